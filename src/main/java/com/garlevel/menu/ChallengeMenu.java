/*
 * Runs the mission selection screen and keeps the player's progress. That progress is
 * StageData.startingLevel, where missions with a lower index are playable, and one medal character
 * per mission in medalTypes; both are saved as records. show() reads those records, builds the
 * screen, styles 35 mission cards and scrolls to the current one. ChallengeListener calls
 * selectLevel() when a card is chosen, and completeLevel() stores a finished mission's medal from
 * computeMedal(). Each card takes six control ids from 3 + 6 × index: the card, its title at +1
 * and three star images at +3 to +5.
 */
package com.garlevel.menu;

import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.frontlinesoldier.units.Tower;
import com.garlevel.frontlinesoldier.units.Unit;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.graphics.FrameSet;
import com.garlevel.ui.Control;
import com.garlevel.ui.ResourceCache;
import com.garlevel.ui.ScrollContainer;
import com.garlevel.ui.UiUtils;
import com.garlevel.ui.control.ImageControl;
import com.garlevel.ui.control.TextControl;
import com.garlevel.util.MathUtil;

public class ChallengeMenu {

	private static ChallengeMenu ins;

	private ScrollContainer menu;
	private int currentLevel;
	/**
	 * One character per zero-based mission, '0' to '3' stars; show() replaces it from the
	 * "medaltype" record when one exists.
	 */
	public StringBuffer medalTypes = new StringBuffer( "0000000000000000000000000000000000000000000000" );
				/**
				 * Fill paint shared by all medal cards; show() gives it a lighting filter before
				 * the cards are styled.
				 */
				Paint paint = new Paint();

	private ChallengeMenu()
	{
	}

	public static ChallengeMenu getInstance()
	{
		if( ins == null )
		{
			ins = new ChallengeMenu();
		}
		return ins;
	}

	private void scaleMedals()
	{
		Control medal = null;
		// Only the first 35 cards are styled; setupMissions hides cards 35 to 49.
		for( int i = 0 ; i < 35 ; i++ )
		{
			medal = UiUtils.findControlById( menu, 3 + ( i * 6 ) );
			medal.setZoomScale( 1.025f );
			medal.onSelectedChanged( true );
			medal.setFillPaint( paint );
		}
	}

	private void setupMissions()
	{
		Control mission = null;
		for( int i = 0 ; i < 50; i++ )
		{
			// Cards 0 to 34 get a title and their medal. The rest are hidden, and a lookup or cast
			// failure there is printed while the loop goes on.
			if( i < 35 )
			{
				mission = UiUtils.findControlById( menu, 4 + ( i * 6 ) );
				((TextControl)mission).setText( "Mission-" + ( i + 1 ) );
				updateMedal( i );
			}
			else
			{
				try
				{
					mission = UiUtils.findControlById( menu, 3 + ( i * 6 ) );
					((ScrollContainer)mission).setVisible( false );
					((ScrollContainer)mission).setKeepAlive( true );
				}
				catch (Exception e) {
					System.out.println("======== menuchallenges exception.");
				}
			}
		}
		ScrollContainer holder = ( (ScrollContainer)UiUtils.findControlById( menu, 2 ) ); // this is the scrollMenu.
		holder.setExtraHeight( GameSettings.scaleBySmallHeight( holder.getExtraHeight() ) );
		holder.setExtraWidth( GameSettings.scaleBySmallWidth( holder.getExtraWidth() ) );
		// now setting holder y just upon loading the menu.
		if(currentLevel < 32){
		Control posMaker = UiUtils.findControlById( menu, 3 + ( Math.max( currentLevel, 1 ) * 6 ) - 6 );
		holder.setY( posMaker.getPositionY() );
		}
		else{
			Control posMaker = UiUtils.findControlById( menu, 3 + ( 32 * 6 ) - 6 );
			holder.setY( posMaker.getPositionY() );
		}
	}


	public void updateMedal( int i )
	{
		// Only unlocked missions (index below startingLevel) show stars. Other missions, and
		// indexes past the end of medalTypes, get -1, which lands in setMedal's default branch.
		if( ( medalTypes != null )
				&& ( i < StageData.startingLevel )
				&& ( i < medalTypes.length() )
				&& ( i >= 0 ) )
		{
			try
			{
				setMedal( i, medalTypes.charAt( i ) );
			}
			catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
		else
		{
			setMedal( i, -1 );
		}
	}


	public void onRelease( int x, int y )
	{
		if( menu != null )
		{
			menu.onRelease( x, y );
		}
	}


	public void draw( Canvas g , Paint paint)
	{
		if( menu != null )
		{
			{
				// Centres the splash image and covers it with a faint black overlay before the
				// screen renders on top.
				CanvasUtil.drawBitmapAligned(g,GameSettings.splashImage.getBitmap(), ( GameSettings.screenWidth >> 1 ) - ( GameSettings.splashImage.getWidth() >> 1 ), ( GameSettings.screenHeight >> 1 ) - ( GameSettings.splashImage.getHeight() >> 1 ), 0,paint);

				paint.setColor( 0x44000000);
				CanvasUtil.fillRect(0,0, GameSettings.screenWidth, GameSettings.screenHeight , g , paint);

				menu.render( g, paint );
			}
		}
	}


	public void show()
	{
		try
		{
			paint .setColorFilter( new LightingColorFilter(-1,MathUtil.shadeColor(0xFFFFFFFF,-0.9f)));
			
			// A missing "challange" record keeps the current startingLevel. An unparsable one
			// throws and also skips the medal read below, because both share one try block.
			byte [] b = MathUtil.loadRecord( "challange" );
			
			if( b != null )
			{
				StageData.startingLevel = Integer.parseInt( new String( b ) );
			}
			b = MathUtil.loadRecord( "medaltype" );
			
			if( b != null )
			{
				medalTypes = new StringBuffer( new String( b ));
			}
			else
			{
				// With no saved medals, the default string only grows by one '0'.
				medalTypes.append('0');
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		// The scroll target is kept between visits; only a value of zero or less falls back to
		// startingLevel − 1.
		if( currentLevel <= 0 )
		{
			currentLevel = StageData.startingLevel - 1;
		}

		GameSettings.cardBigImage.load();
		GameSettings.starImages[0].load();
		GameSettings.starImages[1].load();
		GameSettings.buttonsImage.load();
		GameSettings.buttonsSelectedImage.load();
		GameSettings.homeIcon.load();

		GameSettings.drawer.setPaletteIndex( 10 );

		ResourceCache.getInstance().putObject(0,GameSettings.drawer);
		ResourceCache.getInstance().putBitmap(0,GameSettings.cardBigImage.getBitmap());
		ResourceCache.getInstance().putBitmap(1,GameSettings.starImages[0].getBitmap());
		ResourceCache.getInstance().putBitmap(2,GameSettings.starImages[1].getBitmap());
		ResourceCache.getInstance().putBitmap(3,GameSettings.buttonsImage.getBitmap());
		ResourceCache.getInstance().putBitmap(4,GameSettings.buttonsSelectedImage.getBitmap());
		ResourceCache.getInstance().putBitmap(5,GameSettings.homeIcon.getBitmap());
		try
		{
			menu = UiUtils.loadScreen( FrameSet.readResource( "/menu_challenges.menuex",
					FrontlineSoldierMidlet.getInstance() ), 480,320, GameSettings.screenWidth, GameSettings.screenHeight, GameSettings.musicEnabled );
			UiUtils.findControlById( menu, 1 ).setUsePalette( true );
			UiUtils.findControlById( menu, 1 ).setPalette( new int [] {  0xBB041322 , 0xBB110101 });
			( (TextControl)UiUtils.findControlById( menu, 309 ) ).setFontIndex( 10 );
			// Order matters: the paint filter and currentLevel are set above, scaleMedals needs
			// the built screen, and setupMissions reads medalTypes and currentLevel.
			scaleMedals();
			setupMissions();
			menu.setEventListener( new ChallengeListener( this ) );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		// Runs after the try block whether or not the screen was built.
		reload();
	}


	public void selectLevel( int level )
	{
		currentLevel = level;
		// Choosing a locked mission only updates currentLevel. The next state depends on overall
		// progress, not on the chosen mission: startingLevel above 5 gives 21, 3 to 5 gives 22,
		// and 2 or less gives 14.
		if( level < StageData.startingLevel )
		{
			GameEngine.getInstance().getLevelProgress().startLevel(level);
			
			if (StageData.startingLevel > 5) {
				GameStateController.getInstance().setGameState( (byte) 21 );
			}  else if (StageData.startingLevel > 2) {
				GameStateController.getInstance().setGameState( (byte) 22 );
			}else {
			
				GameStateController.getInstance().setGameState( (byte) 14 );
			}
		}
	}


	public void onTap( int x, int y )
	{
		if( menu != null )
		{
			menu.onTap( x, y );
		}
	}


	public void reload()
	{
		UiUtils.reinitScreen( menu );
	}


	public void hide()
	{
		menu.release();
		ResourceCache.getInstance().clear();
	}


	public void completeLevel( int level )
	{
		// Finishing the newest unlocked mission unlocks the next one and saves it.
		if( level == StageData.startingLevel )
		{
			StageData.startingLevel = level + 1;
			MathUtil.saveRecord( "challange", String.valueOf( StageData.startingLevel ).getBytes() );
		}

		if( level <= StageData.startingLevel )
		{
			// Replaces the medal at index level − 1 and pads the end. "1200" with level 2 and
			// medal '3' becomes "13200", then "1300", then "13000", so each call makes the string
			// one character longer.
			medalTypes.insert( level - 1, computeMedal() );
			medalTypes.deleteCharAt( level );
			medalTypes.append( '0' );
			MathUtil.saveRecord( "medaltype", medalTypes.toString().getBytes() );
			currentLevel = level;
		}
	}


	public void onPress( int x, int y )
	{
		if( menu != null )
		{
			menu.onPress( x, y );
		}
	}


	public void setMedal( int level, int medal )
	{
		// Card base id. The switch falls through: '3' fills stars +5, +4 and +3, '2' fills +4 and
		// +3, '1' fills +3, and '0' fills none. Level 1 with '2' sets ids 13 and 12.
		level = 3 + ( level * 6 );
		switch( medal )
		{
		case '3':
			((ImageControl)UiUtils.findControlById(menu, level+5)).setFrame(GameSettings.starImages[1].getBitmap());
		case '2':
			((ImageControl)UiUtils.findControlById(menu, level+4)).setFrame(GameSettings.starImages[1].getBitmap());
		case '1':
			((ImageControl)UiUtils.findControlById(menu, level+3)).setFrame(GameSettings.starImages[1].getBitmap());
		case '0':
			;break;
		// Any other value, including -1 from updateMedal, calls onEnabledChanged(true) on the card
		// container itself.
		default:{
			((ScrollContainer)UiUtils.findControlById(menu, level)).onEnabledChanged(true);
		}break;
		}
	}


	public char computeMedal()
	{

		Unit tower = null;
		
		// If there are several Towers, the last one in the unit list is kept.
		for( int i = 0 ; i <  GameEngine.getInstance().getUnitManager().getUnits().size() ; i++ )
		{
			if( (GameEngine.getInstance().getUnitManager().getUnits().elementAt( i ) instanceof Tower ))
			{
				tower = (Unit) GameEngine.getInstance().getUnitManager().getUnits().elementAt( i );
			}
		}

		int percentageT;
		if(tower!=null){
		// Adds the tower's and the player's health percentages and passes the sum to
		// getPercentOfTotal with 200, giving one combined score.
		percentageT = MathUtil.getPercentOfTotal(tower.getMaxHealth(), tower.getHealth()) +
		MathUtil.getPercentOfTotal(GameEngine.getInstance().getPlayerController().getMaxHealth(),
		GameEngine.getInstance().getPlayerController().getHealth()) ;

		percentageT = MathUtil.getPercentOfTotal(200, percentageT );
		
		}else{
			// Without a tower the score is 5, which maps to one star.
			percentageT = 5;
		}
		
		// When GameSettings.pageIndex is below 8 the score is forced to 90, which always gives
		// three stars.
		if(GameSettings.pageIndex<8){
			percentageT = 90;
		}

		char ret;
		 // A score of 80 or more gives '3', 40 to 79 gives '2', 1 to 39 gives '1', and 0 or less
		 // gives '0'.
		 if(percentageT >= 80){
			
			ret = '3';
			}			
			else if(percentageT >= 40){
			
			 ret = '2';
			}
			else if(percentageT >= 1){
			
			 ret = '1';
			 }
			else{
			
			ret = '0';
			}
		
		return ret;
	}
}
