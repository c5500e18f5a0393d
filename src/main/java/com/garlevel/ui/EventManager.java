/*
 * Queues events aimed at selectable controls and holds them until the control tree reports ready,
 * then delivers them in FIFO order to each target's listener. handleEvent enqueues an event and
 * records its target as the root. update is polled with the top container: it first waits out a
 * number of calls set by the root's next focus id, then checks the tree with checkResolved and
 * drains the queue. reset empties the queue. The single shared instance also resolves text ids
 * through an optional TextProvider.
 */
package com.garlevel.ui;

/**
 * Event broker that queues events and dispatches them once the secondary
 * behaviors attached to the {@link Control}s in the tree report active.
 */
public class EventManager {
	private static EventManager instance;
	private Queue pendingEvents = new Queue();
	private Control root;
	private int tickCount;
	private boolean busy = false;
	private boolean debugMode = false;
	private boolean running = false;
	private TextProvider textProvider;

	/**
	 * With debug mode on, only the branch that leads to the root is judged: a direct child with
	 * the root's id returns its secondary-behavior state (true when it has none), and a child
	 * container that holds the root is checked alone. If the root is not found, the full check
	 * runs: the container's own secondary behavior must be absent or active, and every descendant
	 * must pass, stopping at the first failure.
	 */
	private boolean checkResolved(ContainerControl c) {
		if (isDebugMode()) {
			// getChildCount is used here as the loop bound.
			for (int i = 0; i < c.getChildCount(); i++) {
				Control control = c.getChild(i);
				if (control.getControlId() == getRoot().getControlId()) {
					return control.getSecondaryBehavior() != null ? control.getSecondaryBehavior().isActive() : true;
				}
				if (control instanceof ContainerControl) {
					ContainerControl cc = (ContainerControl) control;
					if (containsRoot(cc)) {
						return checkResolved(cc);
					}
				}

			}
		}
		boolean result = c.getSecondaryBehavior() == null
		        || c.getSecondaryBehavior() != null && c.getSecondaryBehavior().isActive();
		for (int i = 0; i < c.getChildCount(); i++) {
			Control control = c.getChild(i);
			if (control instanceof ContainerControl) {
				ContainerControl cc = (ContainerControl) control;
				if (!checkResolved(cc)) {
					result = false;
					break;
				}
			} else {
				if (control.getSecondaryBehavior() != null && !control.getSecondaryBehavior().isActive()) {
					result = false;
					break;
				}
			}

		}
		return result;
	}

	/**
	 * Depth-first search of the subtree for a control with the same id as the root, so getRoot()
	 * must be non-null.
	 */
	private boolean containsRoot(ContainerControl c) {
		for (int i = 0; i < c.getChildCount(); i++) {
			Control control = c.getChild(i);
			if (control.getControlId() == getRoot().getControlId()) {
				return true;
			}
			if (control instanceof ContainerControl && containsRoot((ContainerControl) control)) {
				return true;
			}
		}
		return false;
	}

	private EventManager() {
	}

	public static EventManager getInstance() {
		if (instance == null) {
			instance = new EventManager();
		}
		return instance;
	}

	public void setTextProvider(TextProvider textProvider) {
		this.textProvider = textProvider;
	}

	public String getText(int textId) {
		// Returns null when no provider is set or textId is -1.
		return textProvider != null && textId != -1 ? textProvider.getText(textId) : null;
	}

	/**
	 * Dispatches any queued events once all conditions are satisfied.
	 *
	 * @param rootContainer
	 *            the top-most container used to walk the hierarchy.
	 */
	public void update(ContainerControl rootContainer) {
		if (pendingEvents.getCount() > 0) {
			running = true;
			// With nextFocusId 3, the calls that see tickCount 0, 1 and 2 return early and the
			// fourth proceeds; handleEvent sets the root whenever it enqueues, so the root is
			// non-null here.
			if (getRoot().getNextFocusId() > 0 && tickCount++ < getRoot().getNextFocusId()) {
				return;
			}
			busy = true;
			boolean resolved = checkResolved(rootContainer);

			// When the tree is unresolved nothing is dequeued and later updates retry; when it is
			// resolved every queued event is removed, and events whose target or listener is null
			// are dropped without delivery.
			while (resolved && pendingEvents.getCount() > 0) {

				GameEvent event = (GameEvent) pendingEvents.dequeue();
				if (event.getTarget() != null && event.getTarget().getEventListener() != null) {
					event.getTarget().getEventListener().onEvent(event);
				}
			}

		}

	}

	public void setRoot(Control root) {
		this.root = root;
	}

	/**
	 * Enqueues an event if the target supports selection, enabling delayed dispatch.
	 *
	 * @param event
	 *            the event to enqueue.
	 */
	public void handleEvent(GameEvent event) {
		// Events whose target is not selectable are dropped; each accepted event replaces the root
		// and debug mode and restarts the delay count.
		if (event.getTarget().isSelectable()) {
			pendingEvents.enqueue(event);
			setDebugMode(event.getTarget().isHighlighted());
			setRoot(event.getTarget());
			tickCount = 0;
		}
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public boolean isRunning() {
		return running;
	}

	public Control getRoot() {
		return root;
	}

	/**
	 * Same walk as the full check in checkResolved but on primary behaviors: any failing
	 * descendant returns false at once, otherwise the container's own state decides.
	 */
	public boolean checkRequired(ContainerControl c) {
		boolean result = false;
		result = c.getPrimaryBehavior() == null || c.getPrimaryBehavior() != null && c.getPrimaryBehavior().isActive();
		for (int i = 0; i < c.getChildCount(); i++) {

			Control control = c.getChild(i);
			if (control instanceof ContainerControl) {
				ContainerControl cc = (ContainerControl) control;
				if (!checkRequired(cc)) {
					return false;
				}

			} else {

				if (control.getPrimaryBehavior() != null && !control.getPrimaryBehavior().isActive()) {
					return false;
				}
			}

		}
		return result;
	}

	/**
	 * Clears the queue and resets the dispatch state.
	 */
	public void reset() {
		// Root, debug mode and tickCount are left as they are; the shared auto-scroll flag of
		// ScrollContainer is also cleared.
		busy = false;
		pendingEvents.clear();
		running = false;
		ScrollContainer.autoScrolling = false;
	}

	public boolean isBusy() {
		return busy;
	}

	public boolean isDebugMode() {
		return debugMode;
	}
}
