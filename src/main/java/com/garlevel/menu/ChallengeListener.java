/*
 * Routes challenge screen events. Control 310 with event code 0 switches to game state 13, and a
 * mission card with event code 4 selects its level on the owning ChallengeMenu.
 */
package com.garlevel.menu;

import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.common.SoundManager;
import com.garlevel.ui.EventListener;
import com.garlevel.ui.GameEvent;

class ChallengeListener
		implements
			EventListener
{

	final ChallengeMenu	menu;


	ChallengeListener( ChallengeMenu m )
	{
		menu = m;
	}


	@Override
	public void onEvent( GameEvent event )
	{
		if( event.getCode() == 0 )
		{
			switch( event.getTarget().getControlId() )
			{
			case 310:
				SoundManager.getInstance().play(13);
				GameStateController.getInstance().setGameState( (byte) 13 );
				break;
			}
		}
			if( event.getCode() == 4 )
			{
				// mission cards start at id 3 and repeat every 6 ids
				for( int i = 3 ; i <= 297 ; i = i + 6 )
				{
					if( event.getTarget().getControlId() == i )
					{
						SoundManager.getInstance().play(13);
						// Integer division maps card ids to zero-based level indexes, e.g. 3 → 0,
						// 9 → 1, 297 → 49.
						menu.selectLevel( i / 6 );
					}
				}
				return;
			}
		
	}
}
