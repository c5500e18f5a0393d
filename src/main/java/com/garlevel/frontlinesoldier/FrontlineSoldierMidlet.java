/*
 * Main game activity. The constructor publishes the object as the static instance and registers it
 * for rewarded-ad callbacks. onCreate sets up the rating and exit dialogs and starts the daily
 * reward check with itself as listener. A completed rewarded video goes through grantReward, which
 * uses GlobalStorage keys to pay gems in tiers or, in game state 24, puts play back into state 4.
 * Purchase callbacks pay gems by product position, back presses move GameStateController between
 * states, and saveGame stores the current page before quitting.
 */
package com.garlevel.frontlinesoldier;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.garlevel.adssdk.AnalyticsEvents;
import com.garlevel.adssdk.rewarded.RewardListener;
import com.garlevel.adssdk.rewarded.RewardedAdManager;
import com.garlevel.billing.Product;
import com.garlevel.billing.ProductType;
import com.garlevel.dailyreward.DailyRewardChecker;
import com.garlevel.dailyreward.DailyRewardListener;
import com.garlevel.menu.AmmoRefillMenu;
import com.garlevel.menu.SelectionMenu;
import com.garlevel.menu.ShopPopup;
import com.garlevel.menu.WeaponUpgradeScreen;
import com.garlevel.ratedialog.DialogCloseListener;
import com.garlevel.ratedialog.RatingDialogs;
import com.garlevel.common.SoundManager;
import com.garlevel.util.GameActivity;
import com.garlevel.util.GlobalStorage;
import com.garlevel.util.MathUtil;
import com.garlevel.frontlinesoldiermod.R;
import com.google.android.gms.common.api.GoogleApiClient;

public class FrontlineSoldierMidlet extends GameActivity implements RewardListener, DailyRewardListener, DialogCloseListener {

	/**
	 * Started in onCreate with this activity as both context and listener, so its results arrive
	 * in onReward and onNoReward.
	 */
	public DailyRewardChecker dailyRewardChecker = new DailyRewardChecker();

	@Override
	 public GoogleApiClient getApiClient() {
		 return super.getApiClient();
	 }

	
	@Override
	   public boolean isSignedIn() { 
		   return super.isSignedIn();    
	   }
	   
	@Override
	  public void onSignInFailed() {
	   }
	 @Override
	  public void onSignInSucceeded() {
	  }
	
	
	
	   /**
	    * Runs before onCreate, so getInstance and the rewarded-ad listener are already set when
	    * the activity is created.
	    */
	   public FrontlineSoldierMidlet() {
	        instance = this;
	        RewardedAdManager.getInstance().setRewardListener( this);
	    }

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        RatingDialogs.init("Rate Us", "If you enjoy playing, please take a moment to rate the game.", "Exit",
	                "Do you want to exit the game?", "Yes", "No", "Later", R.drawable.icon, this);
	        dailyRewardChecker.start(this, this, true);
	    }
	    
	    /**
	     * Returns the most recently constructed activity and stays null until the constructor has
	     * run; WaveManager passes it when reading its level resource.
	     */
	    public static FrontlineSoldierMidlet getInstance() {
	        return instance;
	    }
	    
	    private static FrontlineSoldierMidlet instance;
	    
	    
	    @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	    
	      
	    }

	    
	    /**
	     * Pays out one rewarded video. Only the first call per activity checks time: with no
	     * stored time, or more than 4*60*60*1000 = 14,400,000 ms (four hours) since it, the player
	     * is eligible; in the four-hour case the stored counter also restarts at 1. The stored
	     * time is renewed only in those cases, so the window counts from the start of a cycle, not
	     * from the last video.
	     */
	    private void grantReward() {
	    	
	    	if(!rewardChecked){
	    		
	    		Object lastRewardTime = GlobalStorage.getInstance().get("lastrewardtime");
	    		if(lastRewardTime != null) {
	    			// The stored value must be a Long or this cast throws ClassCastException.
	    			long lastTime = (Long) lastRewardTime;
	    			
	    			long timeDiff = System.currentTimeMillis()-lastTime;
	    			if(timeDiff > 4*60*60*1000) {
	    				rewardEligible = true;
	    				GlobalStorage.getInstance().put("rewardVideoCounter", 1);
	    				GlobalStorage.getInstance().put("lastrewardtime", System.currentTimeMillis());
	    				
	    				
	    			} else {
	    				
	    				rewardEligible = false;
	    			}
	    			rewardChecked = true;
	    			
	    		} else {
	    			rewardEligible = true;
	    			rewardChecked = true;
	    			GlobalStorage.getInstance().put("lastrewardtime", System.currentTimeMillis());
	    		}
	    		
	    	}
	    	
	    	// Only eligible runs load the stored counter; otherwise rewardCounter keeps its
	    	// in-memory value, which cannot reach the 20 or 15 tiers because both also require
	    	// eligibility.
	    	if(rewardEligible) {
	    		Object rewardVideoCounter = GlobalStorage.getInstance().get("rewardVideoCounter");
	    		System.out.println("rewardVideoCounter========= "+ rewardVideoCounter);
	    		
	    		if(rewardVideoCounter != null){
	    			rewardCounter = (Integer)rewardVideoCounter; 
	    		}else{
	    			GlobalStorage.getInstance().put("rewardVideoCounter", 1);
	    			rewardCounter = 1;
	    		}
	    	}
	    
	 
	    	// Outside game state 24 the video pays gems in tiers: stored counter 1 pays 20 and
	    	// stores 2, counter 2 pays 15 and stores 3, and every later video pays 10, with the
	    	// increment kept only in memory. Example: a fresh install pays 20, 15, 10, 10.
	    	if (GameStateController.getInstance().getGameState() != 24) {
		    	
	    		if(rewardCounter == 1 && rewardEligible){
	    			rewardAmount = 20;
	    			rewardCounter++;
	    			GlobalStorage.getInstance().put("rewardVideoCounter", rewardCounter);
	    		}else if(rewardCounter == 2 && rewardEligible){
	    			rewardAmount = 15;
	    			rewardCounter++;
	    			GlobalStorage.getInstance().put("rewardVideoCounter", rewardCounter);
	    		}else {
	    			rewardAmount = 10;
	    			rewardCounter++;
	    			
					
	    		}
	    		
		    	grantGems(rewardAmount);
		    	System.out.println("Currency recived==================="+rewardAmount);
		    	 handler2.post(new CongratulationsDialog(this));
		    	    
	    	}else{
	    		// In game state 24 no gems are paid. Instead the state becomes 4, ranged targets
	    		// are marked, takeDamage receives the negated damage taken so far, and the player
	    		// controller is set to state 1.
	    		GameStateController.getInstance().setGameState((byte) 4);
	    		GameEngine.getInstance().markRangedTargets();
		    	GameEngine.getInstance().getPlayerController().takeDamage( - GameEngine.getInstance().getPlayerController().getDamageTaken());
		    	GameEngine.getInstance().getPlayerController().setState((byte)1);
		    	
	    	}
	    	
			
			
			
		}

		@Override
		public void onReward(int rewardCount) {

			GameStateController.dailyRewardDay = rewardCount;

		}

		@Override
		public void onNoReward() {

		}

		@Override
		public void onDialogClosed() {
			// the rating dialog was closed without rating; the game goes on where it was
		}
		
		@Override
		public void onRewarded() {
			 
			grantReward();
		}

		@Override
		public void onSetupFinished() {
			
		}
		

		@Override
		public void grantGems(int gems) {
			
			GameSettings.addGems(gems);
			
		}
		
		/**
		 * Reward state lives only in memory; rewardChecked makes the GlobalStorage time check run
		 * once, on the first rewarded video after construction.
		 */
		int rewardAmount = 0;
		int rewardCounter = 1;
		boolean rewardChecked = false;
		boolean rewardEligible = true;
		
		
		@Override
		public void onPurchased(String productId) {
			// Positions 0, 1 and 2 pay 1000, 3500 and 7500 gems, the amounts named in the
			// createProducts entries in the same order; any other position grants nothing and
			// shows no toast.
			int productPosition = findProductIndex(productId);
			 if (productPosition == 0) {
				 
				 AnalyticsEvents.trackGemsPurchase(0);
				 
			        grantGems(1000);
			        
			        ShopPopup.getInstance().show();
			     
			        showToast("Thanks for the purchase.");
			        
			    } else if (productPosition == 1) {
			    	
			    	AnalyticsEvents.trackGemsPurchase(1);
			    	grantGems(3500);
			    	ShopPopup.getInstance().show();
			    	showToast("Thanks for the purchase.");
			    	
			    } else if (productPosition == 2) {
			    	
			    	AnalyticsEvents.trackGemsPurchase(2);
			    	grantGems(7500);
			    	ShopPopup.getInstance().show();
			    	showToast("Thanks for the purchase.");
			    
				
			}

			
			
		}

		@Override
		public void onPurchaseFailed() {
			showToast("Purchase Failed");
			
		}

		
		/**
		 * Writes pageIndex as the bytes of its decimal text under continueLevelKey, so page 12 is
		 * stored as the two bytes of "12". Sounds are released before quit.
		 */
		public void saveGame(boolean isSaving) {
	        SoundManager.getInstance().release();
	        MathUtil.saveRecord(GameStateController.continueLevelKey, (GameSettings.pageIndex+"").getBytes());
	        quit();
	    }

		
		@Override
		public void onBackPressed() {
			
			// States with no case ignore the back key. Several states come in pairs: 3 goes to 25
			// and 25 back to 3, while 4 goes to 12 when levelProgress is active or to 11
			// otherwise, and both of those return to 4.
			switch (GameStateController.getInstance().getGameState()) {
			case 3:
			{
				SoundManager.getInstance().play(13);
				GameStateController.getInstance().setGameState((byte) 25);
				break;
			}
			case 4:
			{
				if (GameEngine.getInstance().levelProgress.isActive()) {
					GameStateController.getInstance().setGameState((byte) 12);
				} else {
					GameStateController.getInstance().setGameState((byte) 11);
				}
				SoundManager.getInstance().play(19);
				break;
			}
			case 5:
			case 7:
			case 10:
			case 15:
			{
				GameStateController.adShown = true;
				SoundManager.getInstance().play(13);
				GameStateController.getInstance().setGameState((byte) 13);
				break;
			}
			case 11:
			case 12:
			{
				SoundManager.getInstance().play(0);
				GameStateController.getInstance().setGameState((byte) 4);
				break;
			}
			case 21: {
				// State 21 unwinds one step per press. An active overlay is deactivated first. On
				// the next press the preview is hidden and the overlay flag cleared. Only with no
				// overlay does focus go back to the slot.
				if (WeaponUpgradeScreen.overlayActive) {
					if (WeaponUpgradeScreen.getInstance().getOverlay().active) {
						WeaponUpgradeScreen.getInstance().getOverlay().active = false;
					} else {
						WeaponUpgradeScreen.getInstance().getOverlay().setPreviewVisible(false);
						WeaponUpgradeScreen.overlayActive = false;
					}
				} else {
					WeaponUpgradeScreen.getInstance().focusOnSlot();
				}
				break;
			}
			case 22: {
				GameStateController.adShown = true;
				SelectionMenu.getInstance().updatePointer();
				break;
			}
			case 25: {
				GameStateController.getInstance().setGameState((byte) 3);
				break;
			}
			case 26:  {
				SoundManager.getInstance().play(13);
				   ShopPopup.getInstance().triggerCenter();
				break;
			}
			case 27:{
				SoundManager.getInstance().play(13);
				GameStateController.getInstance().setGameState((byte) 4);
				AmmoRefillMenu.getInstance().destroy();
				break;
			}
			
			}

		}

		@Override
		public Product[] createProducts() {
			
			// onPurchased pays by position, so the order of these entries matches its 1000, 3500
			// and 7500 gem amounts.
			return new Product[] {
			        new Product("com.garlevel.frontlinepack1", "Earn 1000 Gems for .99$ only.", ProductType.UNMANAGED),
			        new Product("com.garlevel.frontlinepack2", "Earn 3500 Gems for 2.99$ only.", ProductType.UNMANAGED),
			        new Product("com.garlevel.frontlinepack3", "Earn 7500 Gems for 5.99$ only.", ProductType.UNMANAGED),
			        };
		}
	
		
		@Override
		public Dialog onCreateDialog(int id) {
			// Dialog ids 4 and 5 build the exit and rate dialogs through RatingDialogs; every
			// other id falls through to the superclass.
			if (id == 4) {
				return RatingDialogs.createExitDialog();
			} else if (id == 5) {
				return RatingDialogs.createRateDialog();
			}
			return super.onCreateDialog(id);
		}

	
	
}
