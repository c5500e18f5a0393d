/*
 * Shows a full-screen black page with a centred title above a scrolling text panel built from the
 * named text source. Touch movement and presses outside the soft keys go to the ScrollableText,
 * which does the scrolling. Choosing index 1, whether by selection or by an index change, returns
 * the game to state 3. The widget registers itself as its own index listener in the constructor.
 */
package com.garlevel.menu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garlevel.common.TouchSlotWidget;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.listener.IndexListener;
import com.garlevel.graphics.BitmapFont;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.util.ScrollableText;

public class MessageScreen extends TouchSlotWidget implements IndexListener{

	
	ScrollableText contentPanel;
	 
	private String message;
	private String title;
	

	private int posY;
	private int posX;
		 
	
	public MessageScreen(BitmapFont headerfont,String leftSoftKey,String rightSoftKey,String title ,String fileName) {
		
		super(leftSoftKey,rightSoftKey);
		
		prepare();
		
		this.message=message;
		this.title=title;
		GameSettings.pauseArrowImage.load();
		// The panel height leaves room for the top margin, the measured height of fileName and a
		// 25-pixel gap; for example screen 320, margin 20 and measure 16 give 320 - 36 - 25 = 259.
		contentPanel= new ScrollableText(fileName, headerfont, GameSettings.screenWidth, GameSettings.screenHeight-(MenuLayout.topMargin+headerfont.measureString(fileName))-25 , GameSettings.pauseArrowImage.getBitmap(),272);
		setListener(this);
		onEnter();
	}
	
	
	
	
	 /**
	  * Loads the arrow bitmap that the constructor passes to the ScrollableText.
	  */
	 public void prepare() {
		  
		 GameSettings.pauseArrowImage.load();
	}

	@Override
	public void onIndexSelected(int index) {
	    switch (index) {
	      case 1:
	  
	      GameStateController.getInstance().setGameState((byte) 3);
	      onEnter();
	    }
	   }


	@Override
	protected void onHover(int tx, int ty, int touchId) {
		
		contentPanel.onDrag(tx, ty);
	}

	@Override
	protected void onPressOutside(int tx, int ty, int touchId) {
		contentPanel.onPress(tx, ty);
	}

	@Override
	protected void onReleaseOutside(int tx, int ty, int touchId) {
		
		
	}

	

	@Override
	protected void drawContent(Canvas canvas, Paint paint) {
		
		paint.setColor(Color.BLACK);
		CanvasUtil.fillRect(0, 0, GameSettings.screenWidth, GameSettings.screenHeight, canvas, paint);
		
		  int rerturnButtonY =GameSettings.screenHeight- (MenuLayout.topMargin + getFontHeight());
	      
	      posX=0;
	      posY=MenuLayout.topMargin;
	      
	      // The 25-pixel shift below the title matches the 25 subtracted from the panel height in
	      // the constructor.
	      contentPanel.draw(canvas, posX, posY+25, paint);
	      
	      GameSettings.drawer.setPaletteIndex(2);
	      
	      GameSettings.drawer.drawTextPainted(canvas, title, GameSettings.screenWidth >> 1, posY, 20, paint);
	      
	
	}




	
	
	   public void onEnter() {
	    }

	   @Override
	   public void onIndexChanged(int index) {
	    switch (index) {
	      case 1:
	   
	      GameStateController.getInstance().setGameState((byte) 3);
	      break;
	    }
	   }

	
	
	
	  

}
