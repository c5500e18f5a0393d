/*
 * A scrollable container control that lays out, draws and routes touch input to a Vector of child
 * controls read from a stream. Touch-down (onTap), drag (onPress) and release (onRelease) move the
 * scroll offsets, start or stop flings, and forward events in local coordinates to the first child
 * hit. Each frame, drawContent applies fling momentum and optional centring, then translates the
 * canvas before rendering the children. selectChild moves the selection, scrolls the chosen child
 * into view and asks parent ScrollContainers to do the same. Drag and pending-focus state is
 * static, so all instances share one gesture; the root container (no parent) computes the drag
 * deltas.
 */
package com.garlevel.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.graphics.CanvasUtil;
import com.garlevel.layout.CachedLayout;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Axis naming is crossed: scrollX2 is applied on the y axis and scrollY2 on the x axis. Likewise
 * contentWidth is the vertical content extent and contentHeight the horizontal one.
 */
public class ScrollContainer extends ContainerControl {

	/**
	 * Vertical scroll offset. drawContent shifts the canvas up by it, and hit tests add it to the
	 * touch y. It is kept between 0 and contentWidth minus the visible height.
	 */
	private int scrollX2;

	/**
	 * Horizontal scroll offset. drawContent shifts the canvas left by it, and hit tests add it to
	 * the touch x.
	 */
	private int scrollY2;

	/**
	 * Children in draw and hit-test order; readFrom replaces the whole Vector and release empties
	 * it.
	 */
	private Vector children;

	/**
	 * Index of the selected child; -1 or any out-of-range value means nothing is selected.
	 */
	private int selectedIndex = 0;

	/**
	 * Enabled child with the smallest y, recomputed by layoutContent; selecting it scrolls with a
	 * start offset of 0.
	 */
	private int firstIndex = -1;

	/**
	 * Enabled child with the smallest x; selecting it scrolls with an end offset of 0.
	 */
	private int lastIndex = -1;

	/**
	 * Scrollbar colour from the stream, passed through UiUtils.ensureAlpha when the bars are
	 * drawn.
	 */
	private int width = 0;

	/**
	 * When 1, scrollbars hide after maxVisible idle frames, and selecting a nested container
	 * scrolls to its selected descendant.
	 */
	private int height = 1;

	/**
	 * Bottom-most child edge when it exceeds the control height, otherwise 0, which turns vertical
	 * scrolling and its bar off.
	 */
	private int contentHeight;
	/**
	 * Right-most child edge when it exceeds the control width, otherwise 0.
	 */
	private int contentWidth;

	// 0: scrollbars always shown, 2: scrolling disabled
	private int layoutMode = 0;

	/**
	 * Scrollbar thickness as a percentage of the control's width or height, never below 2 pixels.
	 */
	private int spacing = 1;

	/**
	 * Number of frames the scrollbars stay drawn after the last scroll change in fading mode.
	 */
	private int maxVisible = 5;

	/**
	 * Frames drawn since a scroll offset last changed; drawScrollbars compares it with maxVisible.
	 */
	private int framesShown = 0;

	/**
	 * Shared by all instances: the first container in a non-smoothing layout pass that finds a
	 * focus target clears it, so the other containers skip initial focusing.
	 */
	private static boolean focusPending = true;

	/**
	 * Offset copied straight into the overflowing axis by layoutContent.
	 */
	private int tempY = 0;

	/**
	 * Control id to focus after layout; -1 means the first focusable child instead.
	 */
	private int focusId = -1;

	private boolean fixedPosition = false;

	/**
	 * Shared drag deltas, last touch point minus current point, computed only by the root
	 * container and reused by nested ones.
	 */
	private static int dragDy = 0;

	private static int lastTouchY = 0;
	private static int dragDx = 0;

	private static int lastTouchX = 0;

	/**
	 * Set while a smoothed scroll is in progress; the root clears the selection after focusFrames
	 * + 1 frames.
	 */
	private static boolean scrollPending = false;

	/**
	 * Frames counted while scrollPending, reset by selectChild and clearSelection.
	 */
	private int frameCounter = 0;

	/**
	 * Time of the last touch-down, used by onRelease to turn drag distance into fling speed.
	 */
	private long touchDownTime = -1;

	private static boolean inputActive = false;

	/**
	 * Amount subtracted from a fling velocity each frame until it reaches zero.
	 */
	private int friction = 20;

	/**
	 * Release velocities smaller than this in magnitude do not start a fling.
	 */
	private int flingThreshold = 60;

	private int touchDownX;

	private int touchDownY;

	/**
	 * Next-focus id of the last child selected in smoothing mode, used as a frame count.
	 */
	private static int focusFrames = 0;

	/**
	 * Horizontal fling speed in fixed point: each frame scrollY2 moves by velocity * 15 >> 7
	 * pixels.
	 */
	private long flingVelocityY;

	private int lastScrollX = -1;

	private int lastScrollY = -1;

	private boolean scrollable = false;

	private Marker host;

	/**
	 * Shared gate for input: touch handlers ignore events until EventManager.checkRequired has
	 * returned true, and onLayout resets it.
	 */
	public static boolean visible = false;

	private long flingVelocityX;

	/**
	 * True when a touch-down only stopped a running fling; onRelease then consumes the release
	 * without dispatching it.
	 */
	public boolean pressed = false;

	private int barLength;

	/**
	 * Set by the scroll setters whenever an offset actually changes; touch-down and release clear
	 * it.
	 */
	private static boolean positionChanged = false;

	/**
	 * Shared flag for a drag that passed the 12-pixel slop; only the root clears it on release.
	 */
	public static boolean dragging = false;

	public static boolean autoScrolling = false;

	/**
	 * When set, a released drag picks a child near an edge band, and drawContent slides it toward
	 * the centre.
	 */
	private boolean centering = false;

	private int centerIndex = 0;

	/**
	 * While scaling, drawContent zooms from currentScale down to minScale by 0.9 per frame, then
	 * fires event 8.
	 */
	private float minScale = 1.0f;

	private float maxScale = 10.0f;

	private float currentScale = maxScale;

	private boolean scaling = false;

	// 2 when the finger last moved left, 3 otherwise
	private static int dragDirection = 2;

	/**
	 * Despite its name, this moves the horizontal offset scrollY2 by dy, as onPress does with
	 * dragDx. It returns true only if the offset changed and does nothing when layoutMode is 2.
	 */
	private boolean scrollVertically(int dy) {
		int origScrollY = scrollY2;
		if (layoutMode == 2) {
			return false;
		}

		// A forward step is applied while the view's far edge is short of contentHeight; once it
		// is reached, the offset is pinned to contentHeight minus the inner width. For example,
		// with scrollY2 100 and dy 20 the offset becomes 120.
		if (dy > 0) {
			if (scrollY2 + getInnerWidth() < contentHeight) {
				setScrollY2(scrollY2 + dy);
			} else {
				setScrollY2(contentHeight - getInnerWidth());
			}

		} else if (dy < 0) {
			// A backward step subtracts the distance and then clamps at 0, so the offset never
			// goes negative.
			if (scrollY2 > 0) {
				setScrollY2(scrollY2 - Math.abs(dy));
			}
			if (scrollY2 < 0) {
				setScrollY2(0);
			}
		}

		// A changed offset during smoothed input marks a pending scroll, so the root later clears
		// the selection.
		if (scrollY2 != origScrollY) {
			if (ScreenConfig.smoothing && inputActive) {
				scrollPending = true;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Moves the vertical offset scrollX2 against contentWidth and the inner height, following the
	 * same rules as scrollVertically.
	 */
	private boolean scrollHorizontally(int dy) {
		int origScrollX = scrollX2;
		if (layoutMode == 2) {
			return false;
		}

		if (dy > 0) {
			if (scrollX2 + getInnerHeight() < contentWidth) {
				setScrollX2(scrollX2 + dy);
			} else {
				setScrollX2(contentWidth - getInnerHeight());
			}

		} else if (dy < 0) {
			if (scrollX2 > 0) {
				setScrollX2(scrollX2 - Math.abs(dy));
			}
			if (scrollX2 < 0) {
				setScrollX2(0);
			}
		}

		if (scrollX2 != origScrollX) {
			if (ScreenConfig.smoothing && inputActive) {
				scrollPending = true;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns a vertical offset that brings c into view given the current offset. When c is a
	 * non-fixed ScrollContainer, the target is the deepest selected descendant, with y positions
	 * summed along the chain. For example, with a height of 100, an offset of 0 and a child at y
	 * 150 with height 40, the bottom (190) is past 100, so the result is 90.
	 */
	private int computeStartOffset(Control c, int offset) {
		int val = 0;
		int totalYpos = 0;
		if (c instanceof ScrollContainer && !((ScrollContainer) c).fixedPosition) {

			// follow the chain of selected children through nested containers
			Control temp = c;
			// Each container's y is added on the way down, so the final control's y ends up
			// relative to this container.
			while (temp instanceof ScrollContainer && !((ScrollContainer) temp).fixedPosition) {
				totalYpos = totalYpos + temp.getPositionY();
				Control next = ((ScrollContainer) temp).getSelectedChild();
				if (next == null) {
					// A container with no selected child becomes the target itself, so its own y
					// is taken back out to avoid counting it twice.
					totalYpos = totalYpos - temp.getPositionY();

					break;
				}
				temp = next;
			}

			if (temp != null) {
				// A target whose bottom reaches the view's bottom edge is aligned to it; a target
				// above the offset is aligned to the top.
				if (temp.getPositionY() + totalYpos + temp.getHeight() >= getHeight() + offset) {
					val = temp.getPositionY() + totalYpos + temp.getHeight() - getHeight();
				} else if (temp.getPositionY() + totalYpos < offset) {
					val = temp.getPositionY() + totalYpos;
				}
			}

		} else {
			if (c.getPositionY() + c.getHeight() >= getHeight() + offset) {
				val = c.getPositionY() + c.getHeight() - getHeight();
			} else if (c.getPositionY() < offset) {
				val = c.getPositionY();
			}
		}

		// A result of 0 means "no change", so the current offset is returned.
		return (val == 0) ? offset : val;
	}

	/**
	 * Gives the parent's inner width minus the widths of the other children that have no
	 * percentage width (explicit width 0 or -2). Siblings are skipped by control id, so children
	 * sharing this control's id are not subtracted either.
	 */
	private static int availableWidth(Control control, ContainerControl parent) {
		int remainingWidth = parent.getInnerWidth();
		for (int i = 0; i < parent.getChildCount(); i++) {
			Control toCheck = parent.getChild(i);
			// siblings without a percentage width (0 or -2) keep their own width
			if ((toCheck.getControlId() != control.getControlId()) && (toCheck.getExplicitWidth() == 0 || toCheck.getExplicitWidth() == -2)) {
				remainingWidth -= toCheck.getWidth();
			}
		}

		return remainingWidth;
	}

	/**
	 * Same as availableWidth, for heights and the parent's inner height.
	 */
	private static int availableHeight(Control control, ContainerControl parent) {
		int remainingHeight = parent.getInnerHeight();
		for (int i = 0; i < parent.getChildCount(); i++) {
			Control toCheck = parent.getChild(i);
			// siblings without a percentage height (0 or -2) keep their own height
			if ((toCheck.getControlId() != control.getControlId()) && (toCheck.getExplicitHeight() == 0 || toCheck.getExplicitHeight() == -2)) {
				remainingHeight -= toCheck.getHeight();
			}
		}

		return remainingHeight;
	}

	/**
	 * Returns true when at least one child is enabled; an empty container yields false.
	 */
	private boolean hasFocusableChild() {
		boolean found = false;
		for (int i = 0; i < children.size(); i++) {
			if (((Control) children.elementAt(i)).isEnabled()) {
				found = true;
				break;
			}
		}

		return found;
	}

	/**
	 * Recomputes the first and last indices and the content extents from the children's current
	 * positions. On the first layout of a non-smoothing pass, it also applies the pending initial
	 * focus.
	 */
	private void layoutContent() {
		firstIndex = -1;
		contentWidth = 0;
		barLength = 0;
		contentHeight = 0;
		int largestX = 0, largestY = 0;

		for (int i = 0; i < children.size(); i++) {
			Control control = (Control) children.elementAt(i);
			// Ties keep the earlier child, and disabled children never become firstIndex.
			if ((firstIndex == -1 || (((Control) children.elementAt(i)).getPositionY() < ((Control) children.elementAt(firstIndex)).getPositionY())) && ((Control) children.elementAt(i)).isEnabled()) {
				firstIndex = i;
			}
			// lastIndex is not reset at the top, so the comparison starts from the index left by
			// an earlier call.
			if ((lastIndex == -1 || (((Control) children.elementAt(i)).getPositionX() < ((Control) children.elementAt(lastIndex)).getPositionX())) && ((Control) children.elementAt(i)).isEnabled()) {
				lastIndex = i;
			}

			// Children marked keep-alive do not count toward the content extents.
			int childY = control.getPositionY() + control.getHeight();
			if (childY > largestX && !control.isKeepAlive()) {
				largestX = control.getPositionY() + control.getHeight();
			}
			int childX = control.getPositionX() + control.getWidth();
			if (childX > largestY && !control.isKeepAlive()) {
				largestY = control.getPositionX() + control.getWidth();
			}
			// With no focusId, children before the first enabled, visible and focusable one are
			// unfocused. With a focusId, the matching child is selected on the first iteration.
			if (!ScreenConfig.smoothing && focusPending) {
				if (focusId == -1) {
					boolean canFocus = canChildFocus(control);
					if (control.isEnabled() && control.isVisible() && canFocus) {
						focusPending = false;
						selectChild(i, false);
					} else {
						control.setFocused(false);
					}
				} else {
					focusPending = false;
					focusMatchingChild();
				}
			}
		}

		// The offset is written to the fields directly, so positionChanged is not raised.
		if (largestX > getHeight()) {
			contentWidth = largestX;
			scrollX2 = tempY;
		}
		if (largestY > getWidth()) {
			contentHeight = largestY;
			scrollY2 = tempY;
		}
	}

	/**
	 * Selects the first child whose id equals focusId without the next-only flag, so it is
	 * scrolled into view. It then recurses into that child when it is a container with its own
	 * focusId.
	 */
	private void focusMatchingChild() {
		for (int i = 0; i < children.size(); i++) {
			if (this.getChild(i).getControlId() == focusId) {
				selectChild(i, false);
				if ((this.getChild(i) instanceof ScrollContainer) && (((ScrollContainer) this.getChild(i)).getFocusId() != -1)) {
					((ScrollContainer) this.getChild(i)).focusMatchingChild();
				}
				break;
			}
		}
	}

	/**
	 * Runs once per frame from drawContent. It moves each overflowing axis by its fling velocity,
	 * stops the fling at either end of the range, and otherwise decays the velocity by friction.
	 */
	private void applyScrollMomentum() {
		if (contentHeight > getWidth() && flingVelocityY != 0) {
			// For example, a velocity of 256 gives 256 * 15 = 3840, shifted right by 7, so the
			// offset moves 30 pixels this frame.
			setScrollY2(scrollY2 + ((int) (flingVelocityY * 15) >> 7));
			if (scrollY2 < 0) {
				setScrollY2(0);
				flingVelocityY = 0;
			} else if (scrollY2 > contentHeight - getWidth()) {
				setScrollY2(contentHeight - getWidth());
				flingVelocityY = 0;
			} else {
				// Decay never crosses zero: a velocity of 15 with friction 20 would become -5, so
				// it is set to 0 instead.
				long newVelocity = (flingVelocityY > 0) ? flingVelocityY - friction : flingVelocityY + friction;

				if (flingVelocityY > 0) {
					if (newVelocity < 0) {
						flingVelocityY = 0;
					} else {
						flingVelocityY = newVelocity;
					}
				}

				if (flingVelocityY < 0) {
					if (newVelocity > 0) {
						flingVelocityY = 0;
					} else {
						flingVelocityY = newVelocity;
					}
				}
			}
		}

		// The same step, clamp and decay applied to the vertical offset against contentWidth and
		// the height.
		if (contentWidth > getHeight() && flingVelocityX != 0) {
			setScrollX2(scrollX2 + (int) (flingVelocityX * 15 >> 7));
			if (scrollX2 < 0) {
				setScrollX2(0);
				flingVelocityX = 0;
			} else if (scrollX2 > contentWidth - getHeight()) {
				setScrollX2(contentWidth - getHeight());
				flingVelocityX = 0;
			} else {
				long newVelocity = (flingVelocityX > 0) ? flingVelocityX - friction : flingVelocityX + friction;

				if (flingVelocityX > 0) {
					if (newVelocity < 0) {
						flingVelocityX = 0;
					} else {
						flingVelocityX = newVelocity;
					}
				}

				if (flingVelocityX < 0) {
					if (newVelocity > 0) {
						flingVelocityX = 0;
					} else {
						flingVelocityX = newVelocity;
					}
				}
			}
		}
	}

	/**
	 * After a slow release in centring mode, this picks the first child overlapping a band 15% of
	 * the width wide. The band sits at the right edge when the finger last moved left, otherwise
	 * at the left edge. For example, a width of 400 gives a right band from 340 to 400.
	 */
	private void pickVisibleChild() {
		if (centering) {
			int centerX = getWidth() >> 1;
			int offset = 15 * getWidth() / 100;
			int toIndex = -1;
			for (int i = 0; i < getChildCount(); i++) {
				boolean intersect2 ;
				if (dragDirection == 2) {
					intersect2 = UiUtils.rectsIntersect(getWidth() - offset, 0, offset, getHeight(), getChild(i).getPositionX() - scrollY2, 0, getChild(i).getWidth(), getHeight());
				} else {
					intersect2 = UiUtils.rectsIntersect(0, 0, offset, getHeight(), getChild(i).getPositionX() - scrollY2, 0, getChild(i).getWidth(), getHeight());
				}
				if (intersect2) {
					toIndex = i;	
					break;
				}
			}

			if (toIndex != -1) {
				centerIndex = toIndex;
			}
		}
	}

	/**
	 * Each frame in centring mode, once dragging has stopped, moves scrollY2 by 10% of the width
	 * toward the point where scrollY2 minus the child's x equals check. On reaching or passing it,
	 * the offset snaps, autoScrolling clears, and the child is selected without scrolling.
	 */
	private void centerSelectedChild() {

		if (centering && !dragging) {
			int slideLength = getWidth() * 10 / 100;
			// check is the margin on each side of the centred child; a width of 400 and a child
			// width of 200 give 100.
			int check = (getWidth() - getChild(centerIndex).getWidth()) >> 1;

			if (scrollY2 - getChild(centerIndex).getPositionX() < check) {
				autoScrolling = true;
				scrollY2 += slideLength;
				if (scrollY2 - getChild(centerIndex).getPositionX() >= check) {
					autoScrolling = false;					
					scrollY2 = Math.abs(check - getChild(centerIndex).getPositionX());
					selectChild(centerIndex, true);
				}
			} else if (scrollY2 - getChild(centerIndex).getPositionX() > check) {
				autoScrolling = true;
				scrollY2 -= slideLength;
				if (scrollY2 - getChild(centerIndex).getPositionX() <= check) {
					autoScrolling = false;
					scrollY2 = Math.abs(check - getChild(centerIndex).getPositionX());
					selectChild(centerIndex, true);
				}
			}
		}
	}

	/**
	 * Horizontal counterpart of computeStartOffset, using x positions and widths to give a value
	 * for scrollY2.
	 */
	private int computeEndOffset(Control c, int offset) {
		int top = 0;
		int totalXpos = 0;

		if (c instanceof ScrollContainer && !((ScrollContainer) c).fixedPosition) {
			Control temp = c;
			while (temp instanceof ScrollContainer && !((ScrollContainer) c).fixedPosition) {
				totalXpos = totalXpos + temp.getPositionX();
				Control next = ((ScrollContainer) temp).getSelectedChild();
				if (next == null) {
					totalXpos = totalXpos - temp.getPositionX();

					break;
				}
				temp = next;
			}

			if (temp != null) {
				if (temp.getPositionX() + totalXpos + temp.getWidth() >= getWidth() + offset) {
					top = temp.getPositionX() + totalXpos + temp.getWidth() - getWidth();
				} else if (temp.getPositionX() + totalXpos < offset) {
					top = temp.getPositionX() + totalXpos;
				}
			}

		} else {
			if (c.getPositionX() + c.getWidth() >= getWidth() + offset) {
				top = c.getPositionX() + c.getWidth() - getWidth();
			} else if (c.getPositionX() < offset) {
				top = c.getPositionX();
			}
		}

		return (top == 0) ? offset : top;
	}

	public ScrollContainer(int controlId) {
		super(controlId);
		scrollX2 = 0;
		children = new Vector();
	}

	/**
	 * A CachedLayout or no handler measures the children through UiUtils; any other handler
	 * supplies its preferred width. Padding is added in both cases.
	 */
	@Override
	public int getDefaultWidth() {

		if ((getLayoutHandler() instanceof CachedLayout) || getLayoutHandler() == null) {
			return UiUtils.computeContentWidth(this) + getPaddingLeft() + getPaddingRight();
		} else {
			return getLayoutHandler().getPreferredWidth(this) + getPaddingLeft() + getPaddingRight();
		}

	}

	@Override
	public int getDefaultHeight() {

		if ((getLayoutHandler() instanceof CachedLayout) || getLayoutHandler() == null) {
			return UiUtils.computeContentHeight(this) + getPaddingTop() + getPaddingBottom();
		} else {
			return getLayoutHandler().getPreferredHeight(this) + getPaddingTop() + getPaddingBottom();
		}

	}

	/**
	 * Children get their behaviours before this container does.
	 */
	@Override
	public void attachBehaviors() {
		for (int i = 0; i < children.size(); i++) {
			((Control) children.elementAt(i)).attachBehaviors();
		}
		super.attachBehaviors();
	}

	@Override
	public void measure() {
		super.measure();
		for (int i = 0; i < children.size(); i++) {
			((Control) children.elementAt(i)).measure();
		}
	}

	/**
	 * Despite its name, this stores the focus id used after layout.
	 */
	public void setX(int focusId) {
		this.focusId = focusId;
	}

	/**
	 * Stores the offset that layoutContent applies when content overflows.
	 */
	public void setY(int tempY) {
		this.tempY = tempY;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setAlignMode(int layoutMode) {
		this.layoutMode = layoutMode;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public void setFadeFrames(int maxVisible) {
		this.maxVisible = maxVisible;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Raising positionChanged only on a real change lets onRelease tell a drag that scrolled from
	 * one that did not.
	 */
	public void setScrollY2(int scrollY2) {
		if (this.scrollY2 != scrollY2) {
			positionChanged = true;
		}
		this.scrollY2 = scrollY2;
	}

	public void setScrollX2(int scrollX2) {
		if (this.scrollX2 != scrollX2) {
			positionChanged = true;
		}
		this.scrollX2 = scrollX2;
	}

	@Override
	public int getChildCount() {
		return children.size();
	}

	@Override
	public Control getChild(int childIndex) {
		// Returns null for indices at or beyond the child count.
		return children.size() > childIndex ? (Control) children.elementAt(childIndex) : null;
	}

	/**
	 * Fields are read in a fixed order: align mode, colour, bar thickness, fade frames, fade flag,
	 * focus id, fixed flag, and then the children. The writer must use the same order.
	 */
	@Override
	public ByteArrayInputStream readFrom(ByteArrayInputStream dis) throws IOException {
		super.readFrom(dis);
		setAlignMode(UiUtils.readValue(dis, 1));
		setWidth(UiUtils.readOptionalSignedInt(dis));
		setSpacing(UiUtils.readValue(dis, 1));
		setFadeFrames(UiUtils.readValue(dis, 1));
		setHeight(UiUtils.readValue(dis, 1));
		setX(UiUtils.readSignedValue(dis, 2));
		setFixedPosition(UiUtils.readBoolean(dis));
		// Each child's parent is set to this container, which the root checks and the scroll
		// propagation walks.
		children = (Vector) ObjectFactory.readObject(dis, ObjectFactory.getInstance());
		for (int i = 0; i < children.size(); i++) {
			((Control) children.elementAt(i)).setParent(this);
		}
		// Closes the stream and returns null rather than the stream.
		dis.close();
		return null;
	}

	/**
	 * Moves the selection to childIndex, firing event 1 when the index changes. When nextOnly is
	 * false, it also scrolls the child into view. An out-of-range index still deactivates the old
	 * child but leaves selectedIndex unchanged.
	 */
	public void selectChild(int childIndex, boolean nextOnly) {

		if (selectedIndex >= 0 && selectedIndex < children.size()) {
			((Control) children.elementAt(selectedIndex)).setActive(false, nextOnly);
		}

		if (childIndex >= 0 && childIndex < children.size()) {
			Control c = (Control) children.elementAt(childIndex);
			// In smoothing mode, all children are unfocused, a pending-input cycle starts, and a
			// nested container's own selection is cleared.
			if (ScreenConfig.smoothing) {
				clearSelection();
				inputActive = true;
				frameCounter = 0;
				focusFrames = c.getNextFocusId();
				if (c instanceof ScrollContainer) {
					((ScrollContainer) c).selectedIndex = -1;
				}
			}
			c.setActive(true, nextOnly);
			if (selectedIndex != childIndex && getEventListener() != null) {
				// event 1: child selected
				getEventListener().onEvent(new GameEvent(1, c, new Integer(childIndex)));
			}
			selectedIndex = childIndex;

			if (!nextOnly) {
				// With the fade flag set and a container child, offsets come from the selected
				// descendant; otherwise this container scrolls itself and the request moves on to
				// the ancestors.
				if (height == 1 && (Control) children.elementAt(selectedIndex) instanceof ContainerControl) {
					Control selectedChild = (Control) children.elementAt(selectedIndex);
					if (contentWidth > getHeight()) {
						if (selectedIndex == firstIndex) {
							setScrollX2(computeStartOffset(selectedChild, 0));
						} else {
							setScrollX2(computeStartOffset(selectedChild, scrollX2));
						}
					}
					if (contentHeight > getWidth()) {
						if (selectedIndex == lastIndex) {
							setScrollY2(computeEndOffset(selectedChild, 0));
						} else {
							setScrollY2(computeEndOffset(selectedChild, scrollY2));
						}
					}
				} else {
					adjustParentX(((Control) children.elementAt(selectedIndex)).getPositionY(), ((Control) children.elementAt(selectedIndex)).getHeight());
					adjustParentY(((Control) children.elementAt(selectedIndex)).getPositionX(), ((Control) children.elementAt(selectedIndex)).getWidth());
				}
			}
		}
	}

	/**
	 * Per-frame drawing. It runs the scale animation, fling and centring, tracks scrollbar fade,
	 * and lets the root drive EventManager and the pending-selection timer. It then draws the
	 * children shifted by both offsets. Exceptions are printed and swallowed.
	 */
	@Override
	public synchronized void drawContent(Canvas g, Paint canvasPaint) {
		try {
			if (scaling) {
				g.save();
				g.scale(currentScale, currentScale, getWidth() >> 1, getHeight() >> 1);
				// Starting at 10, the scale reaches about 1 after ten frames and is then clamped
				// to minScale.
				currentScale -= 0.9f;
				if (currentScale < minScale && currentScale != minScale) {
					currentScale = minScale;

					if (getEventListener() != null) {
						// event 8: scale animation finished
						getEventListener().onEvent(new GameEvent(8, this, null));
					}
				}
			}
			applyScrollMomentum();
			centerSelectedChild();

			// A changed offset restarts the fade count, so fading scrollbars reappear while
			// scrolling.
			if (lastScrollX != scrollX2 && hasHorizontalOverflow()) {
				framesShown = 0;
				lastScrollX = scrollX2;
			}

			if (lastScrollY != scrollY2 && hasVerticalOverflow()) {
				framesShown = 0;
				lastScrollY = scrollY2;
			}

			if (!visible) {
				visible = EventManager.getInstance().checkRequired(this);
			}
			if (ScreenConfig.smoothing && scrollPending && getParent() == null) {
				if (frameCounter >= (focusFrames + 1)) {
					clearSelection();
				} else {
					frameCounter++;
				}
			}

			framesShown++;

			if (getParent() == null) {
				EventManager.getInstance().update(this);
			}

			// ScreenConfig.offsetX is lowered by the vertical offset during child rendering so
			// nested controls see the accumulated shift. Both it and the canvas are restored
			// afterwards.
			g.translate(-scrollY2, -scrollX2);
			ScreenConfig.offsetX -= scrollX2;
			int temp = ScreenConfig.offsetX;
			for (int i = 0; i < children.size(); i++) {
				((Control) children.elementAt(i)).render(g, canvasPaint);
			}
			g.translate(scrollY2, scrollX2);
			ScreenConfig.offsetX += (scrollX2);
       
			if (scaling) {
				g.restore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setEventListener(EventListener listener) {
		super.setEventListener(listener);
		for (int i = 0; i < children.size(); i++) {
			((Control) children.elementAt(i)).setEventListener(listener);
		}
	}

	/**
	 * On activation, a selected child that is disabled or unfocusable is replaced by the first
	 * child that qualifies, and that child is selected. When none qualifies, selectedIndex becomes
	 * -1. Deactivation only unfocuses the selected child.
	 */
	@Override
	public void setActive(boolean active, boolean nextOnly) {
		super.setActive(active, nextOnly);
		if (active) {
			if (selectedIndex >= 0 && selectedIndex < children.size()) {
				Control selectedChild = (Control) children.elementAt(selectedIndex);
				boolean canFocus = canChildFocus(selectedChild);

				if (!selectedChild.isEnabled() || !canFocus) {
					selectedIndex = -1;
					for (int i = 0; i < children.size(); i++) {
						Control c = (Control) children.elementAt(i);
						canFocus = canChildFocus(c);
						if (c.isEnabled() && canFocus) {
							selectedIndex = i;
							break;
						}
					}
				}
				if (selectedIndex != -1) {
					selectChild(selectedIndex, nextOnly);
				}
			}
		} else {
			if (selectedIndex >= 0 && selectedIndex < children.size()) {
				((Control) children.elementAt(selectedIndex)).setFocused(false);
			}
		}
	}

	/**
	 * A non-container child can always take focus; a ScrollContainer needs an enabled child or a
	 * fixed position.
	 */
	public boolean canChildFocus(Control selectedChild) {
		if (((selectedChild instanceof ScrollContainer))) {
			return (((ScrollContainer) selectedChild).hasFocusableChild()) || ((ScrollContainer) selectedChild).isFixedPosition();
		} else {
			return true;
		}
	}

	/**
	 * Unfocuses every child and resets the shared pending-scroll state.
	 */
	public void clearSelection() {
		for (int i = 0; i < children.size(); i++) {
			((Control) children.elementAt(i)).setFocused(false);
		}
		scrollPending = false;
		inputActive = false;
		frameCounter = 0;
		focusFrames = 0;
	}

	/**
	 * Returns this control's y, which adjustParentX adds to a child position to express it in the
	 * parent's coordinates.
	 */
	public int getChildX() {
		return getPositionY();
	}

	public int getChildY() {
		return getPositionX();
	}

	@Override
	public int getWidth() {
		return super.getWidth();
	}

	/**
	 * Clears shared input state, lays out the children and then itself, and recomputes extents
	 * last so that they see the final child positions. Only the root re-arms the initial focus.
	 */
	@Override
	public void onLayout() {
		scrollPending = false;
		inputActive = false;
		visible = false;
		for (int i = 0; i < children.size(); i++) {
			((Control) children.elementAt(i)).onLayout();
		}
		super.onLayout();
		if (getParent() == null) {
			focusPending = true;
		}

		layoutContent();
	}

	/**
	 * Resets both offsets through the setters, re-arms focus, and updates the children after
	 * itself.
	 */
	@Override
	public void update() {
		setScrollY2(0);
		setScrollX2(0);

		focusPending = true;
		super.update();

		for (int i = 0; i < children.size(); i++) {
			((Control) children.elementAt(i)).update();
		}
	}

	@Override
	public void resetPosition() {
		super.resetPosition();

		for (int i = 0; i < children.size(); i++) {
			((Control) children.elementAt(i)).resetPosition();
		}

	}

	/**
	 * After each child is scaled, its decorator offsets, layout handler and behaviours are
	 * refreshed so that they match the new size.
	 */
	@Override
	public void scaleToScreen() {
		super.scaleToScreen();

		for (int i = 0; i < children.size(); i++) {
			Control control = ((Control) children.elementAt(i));
			control.scaleToScreen();
			if (control.getDecorator() != null)
				control.getDecorator().adjustOffsets();
			if (control.getLayoutHandler() != null)
				control.getLayoutHandler().reset();
			if (control.getPrimaryBehavior() != null)
				control.getPrimaryBehavior().onTick();
			if (control.getSecondaryBehavior() != null)
				control.getSecondaryBehavior().onTick();
		}
	}

	/**
	 * Releases the children before clearing the list, so each one can free its own resources.
	 */
	@Override
	public void release() {
		super.release();
		for (int i = 0; i < getChildCount(); i++) {
			((Control) children.elementAt(i)).release();
		}
		children.removeAllElements();
		host = null;

	}

	public boolean isFixedPosition() {
		return fixedPosition;
	}

	public void setFixedPosition(boolean fixedPosition) {
		this.fixedPosition = fixedPosition;
	}

	/**
	 * @return the focusId
	 */
	public int getFocusId() {
		return focusId;
	}

	/**
	 * @return the contentWidth
	 */
	public int getContentWidth() {
		return contentWidth;
	}

	/**
	 * Full reset in a fixed order: events, state, measurement and layout, then behaviours last.
	 */
	public void resetAll() {
		EventManager.getInstance().reset();
		update();
		relayout();
		onLayout();
		attachBehaviors();
	}

	public Control getSelectedChild() {
		if (selectedIndex >= 0 && selectedIndex < children.size()) {
			return ((Control) children.elementAt(selectedIndex));
		}
		return null;
	}

	public void markDirty() {
		active = true;
	}

	/**
	 * Measures and lays out twice. Percentage sizes depend on the measured sizes of siblings, so a
	 * second measure and layout picks up the new base sizes.
	 */
	public void relayout() {
		scaling = false;
		resetPosition();
		measure();
		layoutChildren();
		this.onLayout();
		for (int i = 0; i < children.size(); i++) {
			((Control) children.elementAt(i)).onLayout();
		}
		measure();
		layoutChildren();
		measure();
	}

	/**
	 * True when content extends below the visible height.
	 */
	protected boolean hasHorizontalOverflow() {
		return contentWidth > getHeight();
	}

	protected boolean hasVerticalOverflow() {
		return contentHeight > getWidth();
	}

	/**
	 * Returns the horizontal scroll offset rather than a mode value.
	 */
	@Override
	public int getLayoutMode() {
		return scrollY2;
	}

	/**
	 * Returns the vertical scroll offset.
	 */
	@Override
	public int getOrientation() {
		return scrollX2;
	}

	/**
	 * Scrollbars are drawn before the inherited border, so the border is painted over them.
	 */
	@Override
	protected void drawBorder(Canvas g, Paint canvasPaint) {
		drawScrollbars(g, canvasPaint);

		super.drawBorder(g, canvasPaint);
	}

	/**
	 * Handles finger movement. The root updates the shared deltas and the 12-pixel slop. The move
	 * is offered to the first hit child in local coordinates, then used to scroll vertically by
	 * dragDy and horizontally by dragDx.
	 */
	@Override
	public synchronized boolean onPress(int x, int y) {
		if (!EventManager.getInstance().isRunning() && visible) {
			if (getParent() == null) {
				// Moving the finger up from y 300 to 280 gives a dragDy of 20, which scrolls the
				// content 20 pixels down.
				dragDy = lastTouchY - y;
				dragDx = lastTouchX - x;

				if (dragDx > 0)
					dragDirection = 2;
				else
					dragDirection = 3;

				// ignore small movements until a drag has started
				if (!dragging) {
					// Movements under 12 pixels on both axes are ignored until a drag starts, so a
					// tap is not read as a scroll.
					if (Math.abs(dragDx) < 12 && Math.abs(dragDy) < 12) {
						return false;
					}
					dragging = true;
				}

				lastTouchY = y;
				lastTouchX = x;
			}
			boolean processed = false;

			for (int i = 0; i < children.size(); i++) {
				Control child = (Control) children.elementAt(i);
				if ((child.isEnabled() || child.isInitialized()) && child.isVisible()
				        && UiUtils.hitTest(child, x - getPositionX() - getPaddingLeft() + scrollY2, y - getPositionY() - getPaddingTop() + scrollX2)) {
					// Local coordinates subtract this control's position and padding and add the
					// scroll. For example, an x of 80 on a control at 50 with padding 4 and
					// scrollY2 100 gives 126.
					if (child.onPress(x - getPositionX() - getPaddingLeft() + scrollY2, y - getPositionY() - getPaddingTop() + scrollX2)) {
						processed = true;
						break;
					}
				}
			}

			return processed || (contentWidth > getHeight() && scrollHorizontally(dragDy)) || (contentHeight > getWidth() && scrollVertically(dragDx));
		} else {
			return false;
		}
	}

	/**
	 * A child with a positive explicit size gets that percentage of the space left by fixed-size
	 * siblings. For example, an inner width of 300, a fixed sibling of 100 and 50% give 100.
	 * Nested containers are laid out recursively.
	 */
	@Override
	public void layoutChildren() {
		for (int i = 0; i < children.size(); i++) {
			Control child = (Control) children.elementAt(i);
			if (child.getExplicitWidth() > 0) {
				child.setBaseWidth((availableWidth(child, this) * child.getExplicitWidth() / 100));
			}
			if (child.getExplicitHeight() > 0) {
				child.setBaseHeight((availableHeight(child, this) * child.getExplicitHeight() / 100));

			}
			if (child instanceof ContainerControl) {
				((ContainerControl) child).layoutChildren();
			}
		}
	}

	/**
	 * Handles touch-down. It switches the whole UI to smoothing mode and records the start point
	 * and time for fling speed. It either stops a running fling or passes the tap to the first hit
	 * child that accepts it.
	 */
	@Override
	public synchronized boolean onTap(int x, int y) {
		ScreenConfig.smoothing = true;
		positionChanged = false;
		if (!EventManager.getInstance().isRunning() && visible) {
			if (getParent() == null) {
				lastTouchY = y;
				lastTouchX = x;
			}

			// a tap during a fling only stops the fling
			if (flingVelocityY != 0 || flingVelocityX != 0) {
								
				// pressed stays true, so the matching release is consumed without reaching any
				// child.
				flingVelocityY = 0;
				flingVelocityX = 0;
				touchDownTime = System.currentTimeMillis();
				touchDownX = x;
				touchDownY = y;
				pressed = true;
				return true;
			}

			flingVelocityY = 0;
			flingVelocityX = 0;
			touchDownTime = System.currentTimeMillis();
			touchDownX = x;
			touchDownY = y;
			pressed = false;

			for (int i = 0; i < children.size(); i++) {
				Control child = (Control) children.elementAt(i);
				if ((child.isEnabled() || child.isInitialized()) && child.isVisible()
				        && UiUtils.hitTest(child, x - getPositionX() - getPaddingLeft() + scrollY2, y - getPositionY() - getPaddingTop() + scrollX2)) {
					// A hit child that is not active is selected without scrolling before it
					// receives the tap.
					if (!child.isActive()) {
						selectChild(i, true);
					}
					if (child.onTap(x - getPositionX() - getPaddingLeft() + scrollY2, y - getPositionY() - getPaddingTop() + scrollX2)) {
						return true;
					}
				}
			}
			return super.onTap(x, y);
		} else {
			return false;
		}
	}

	/**
	 * Draws a vertical bar on the right edge and a horizontal bar along the bottom. Each bar is
	 * drawn only when its axis overflows, scrolling is not disabled, and either bars are always
	 * shown or the fade period has not ended.
	 */
	protected void drawScrollbars(Canvas g, Paint canvasPaint) {
		if (contentWidth > getHeight() && layoutMode != 2 && (layoutMode == 0 || (height == 1 && framesShown < maxVisible))) {
			int barHeight = getInnerHeight() - 2;
			barLength = getWidth() * spacing / 100;
			if (barLength < 2) {
				barLength = 2;
			}
			// length of the scrollbar thumb
			int barTop = (int) ((((((long) barHeight * 100) << 14) / contentWidth) * barHeight) / 100 >> 14);
			// This is the percentage of the content above the view's bottom edge. For example,
			// with a bar height of 200, content of 400, an inner height of 202 and scrollX2 at
			// 198, the thumb is 100 long, the value is 100%, the thumb ends at 201 and starts at
			// 101.
			int screenScrollX = (((scrollX2 + getInnerHeight()) << 6) * 100) / contentWidth >> 6;

			int startY = 0;
			if (scrollX2 != 0) {
				startY = (int) ((((long) screenScrollX * (getInnerHeight() - 1)) << 14) / 100 >> 14);
			} else {
				startY = 0;
			}

			// At offset 0 the thumb is pinned to the top.
			int barScrollY = scrollX2 == 0 ? 0 : startY - barTop;

			canvasPaint.setColor(UiUtils.ensureAlpha(width));

			CanvasUtil.strokeRect(getWidth() - barLength - 2, barScrollY, barLength, barTop, g, canvasPaint);

		}
		// Horizontal bar: the same arithmetic with contentHeight, scrollY2 and the inner width,
		// drawn along the bottom edge.
		if (contentHeight > getWidth() && layoutMode != 2 && (layoutMode == 0 || (height == 1 && framesShown < maxVisible))) {

			int barWidth = getInnerWidth() - 2;
			barLength = getHeight() * spacing / 100;
			if (barLength < 2) {
				barLength = 2;
			}

			int barLeft = (int) ((((((long) barWidth * 100) << 14) / contentHeight) * barWidth) / 100 >> 14);

			int screenScrollY = (((scrollY2 + getInnerWidth()) << 6) * 100) / contentHeight >> 6;

			int startX = 0;
			if (scrollY2 != 0) {
				startX = (int) ((((long) screenScrollY * (getInnerWidth() - 1)) << 14) / 100 >> 14);
			} else {
				startX = 0;
			}

			int barScrollX = scrollY2 != 0 ? startX - barLeft : 0;

			canvasPaint.setColor(UiUtils.ensureAlpha(width));

			CanvasUtil.strokeRect(barScrollX, getHeight() - barLength - 2, barLeft, barLength, g, canvasPaint);

		}
	}

	/**
	 * Handles touch-up. After a drag, it derives fling velocities from distance over time, or
	 * picks a child to centre. It then offers the release to the first hit child. When the
	 * touch-down only stopped a fling, the release is consumed.
	 */
	@Override
	public synchronized boolean onRelease(int x, int y) {
		boolean handled;
		if (!EventManager.getInstance().isRunning() && visible) {
			if (ScreenConfig.smoothing) {
				// Clears dragging only when the root's drag changed no offset and scrolling is
				// flagged possible.
				if (getParent() == null && dragging && !positionChanged && scrollable) {
					dragging = false;
				}
				if (inputActive) {
					scrollPending = true;
				}
			}
			positionChanged = false;
			if (!pressed) {
				if (dragging) {
					long elapsed = System.currentTimeMillis() - touchDownTime;
					if (elapsed > 0 && !centering) {
						// start a fling from the drag speed, capped by the scrollable range
						if (contentHeight > getWidth()) {
							// Velocity is twice the distance in pixels per millisecond, with 7
							// fraction bits. For example, 150 pixels in 300 ms gives 300 << 7 /
							// 300 = 128, which is about 15 pixels per frame.
							flingVelocityY = ((touchDownX - x) * 2 << 7) / elapsed;
							// The cap grows with the scrollable range. A range of 600 gives 768000
							// / 1500 + 200 = 712.
							int maxVelocity = ((contentHeight - getWidth()) * 10 << 7) / 1500 + friction * 10;
							if (flingVelocityY < 0) {
								maxVelocity = -maxVelocity;
							}
							if (Math.abs(flingVelocityY) > Math.abs(maxVelocity)) {
								flingVelocityY = maxVelocity;
							}
							// A slow release starts no fling and instead chooses a child to
							// centre.
							if (Math.abs(flingVelocityY) < flingThreshold) {
								flingVelocityY = 0;
								pickVisibleChild();
							}
						}
						if (contentWidth > getHeight()) {
							flingVelocityX = ((touchDownY - y) * 2 << 7) / elapsed;
							int maxVelocity = ((getContentWidth() - getHeight()) * 10 << 7) / 1500 + friction * 10;
							if (flingVelocityX < 0) {
								maxVelocity = -maxVelocity;
							}
							if (Math.abs(flingVelocityX) > Math.abs(maxVelocity)) {
								flingVelocityX = maxVelocity;
							}
							if (Math.abs(flingVelocityX) < flingThreshold) {
								flingVelocityX = 0;
							}
						}
					} else {
						pickVisibleChild();
					}
					touchDownX = x;
					touchDownY = y;
				}
				for (int i = 0; i < children.size(); i++) {
					Control child = (Control) children.elementAt(i);
					if ((child.isInitialized() || child.isEnabled()) && child.isVisible()
					        && UiUtils.hitTest(child, x - getPositionX() - getPaddingLeft() + scrollY2, y - getPositionY() - getPaddingTop() + scrollX2)
					        && child.onRelease(x - getPositionX() - getPaddingLeft() + scrollY2, y - getPositionY() - getPaddingTop() + scrollX2)) {
						return true;
					}
				}
				// A release that no child handles counts as handled only when it ended a drag.
				// Only the root clears dragging afterwards.
				handled = super.onRelease(x, y) && dragging;
				if (dragging && getParent() == null) {
					dragging = false;
				}
				return handled;
			}
			handled = true;
		} else {
			handled = false;
		}
		return handled;
	}

	/**
	 * Scrolls vertically so that a child span at pos with the given size is visible, then passes
	 * the span to an ancestor ScrollContainer. The span is expressed in the ancestor's coordinates
	 * by adding this control's y and subtracting the scroll. For example, with a height of 100, an
	 * offset of 0, pos 120 and size 30, the offset becomes 50.
	 */
	public void adjustParentX(int pos, int size) {
		// Without vertical overflow, layoutContent has left contentWidth at 0, so the span is only
		// shifted by this control's y.
		if (contentWidth <= getHeight()) {
			if (getParent() != null && getParent() instanceof ScrollContainer) {
				((ScrollContainer) getParent()).adjustParentX(getChildX() + pos - contentWidth, size);
			}
		} else {
			// The topmost enabled child uses computeStartOffset from 0, so that nested selections
			// are taken into account.
			if (selectedIndex == firstIndex) {
				setScrollX2(computeStartOffset((Control) children.elementAt(selectedIndex), 0));
			} else if (pos + size >= getHeight() + scrollX2) {
				setScrollX2(pos + size - getHeight());
			} else if (pos < scrollX2) {
				setScrollX2(pos);
			}
			if (getParent() != null && getParent() instanceof ScrollContainer) {
				((ScrollContainer) getParent()).adjustParentX(getChildX() + pos - scrollX2, size);
			}
		}
	}

	/**
	 * Horizontal counterpart of adjustParentX, using x positions, widths and scrollY2.
	 */
	public void adjustParentY(int pos, int size) {
		if (contentHeight <= getWidth()) {
			if (getParent() != null && getParent() instanceof ScrollContainer) {
				((ScrollContainer) getParent()).adjustParentY(getChildY() + pos - contentHeight, size);
			}
		} else {
			if (selectedIndex == lastIndex) {
				setScrollY2(computeEndOffset((Control) children.elementAt(selectedIndex), 0));
			} else if (pos + size >= getWidth() + scrollY2) {
				setScrollY2(pos + size - getWidth());
			} else if (pos < scrollY2) {
				setScrollY2(pos);
			}
			if (getParent() != null && getParent() instanceof ScrollContainer) {
				((ScrollContainer) getParent()).adjustParentY(getChildY() + pos - scrollY2, size);
			}
		}
	}

	/**
	 * Focus changes go through setActive, so the selection is re-checked and scrolled into view.
	 */
	@Override
	public void setFocused(boolean focused) {
		setActive(focused, false);
	}

	/**
	 * Stores the flag and passes it on to every child.
	 */
	@Override
	public void onEnabledChanged(boolean enabled) {
		disabled = enabled;
		for (int i = 0; i < getChildCount(); i++) {
			((Control) children.elementAt(i)).onEnabledChanged(enabled);
		}
	}

	/**
	 * Stores the flag in zoomOnFocus and passes it on to every child.
	 */
	@Override
	public void onSelectedChanged(boolean selected) {
		zoomOnFocus = selected;
		for (int i = 0; i < getChildCount(); i++) {
			((Control) children.elementAt(i)).onSelectedChanged(selected);
		}
	}

	@Override
	public String toString() {
		return "Container- ID: " + getControlId();
	}

}
