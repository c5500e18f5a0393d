/*
 * Singleton that loads the game's sound assets and plays them by integer key. init must run first:
 * it keeps the Context, creates the SoundPool and calls loadAll, which registers each key as type
 * 0, a sample preloaded into the SoundPool, or type 1, a MediaPlayer that streams the asset anew
 * on each play. playSound routes by type and records SoundPool stream ids per key in streamIds,
 * which stopSound, isPlaying and the two stop tasks read. MediaPlayer playback begins later in
 * onPrepared.
 */
package com.garlevel.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.util.GameActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class SoundManager implements MediaPlayer.OnPreparedListener {
	 private SoundPool soundPool;
	 /**
	  * Key to the sample id from SoundPool.load; only type 0 keys whose asset loaded get an entry.
	  */
	 private HashMap<Integer, Integer> soundIds;
	 private AudioManager audioManager;
	 private Context context;
	 /**
	  * Key to the stream ids SoundPool.play returned and stopSound has not yet cleared; finished
	  * one-shot streams stay listed until then.
	  */
	 Hashtable<Integer,ArrayList<Integer>> streamIds = new Hashtable<Integer,ArrayList<Integer>>();
	 /**
	  * Indexed by key: registerSound inserts at position key, so keys must be registered in
	  * ascending order from 0 with no gaps, or ArrayList.add throws.
	  */
	 ArrayList<SoundEntry> sounds = new ArrayList<SoundEntry>();
	 /**
	  * Blocks every play while set; musicMuted blocks only the music keys 0 and 1.
	  */
	 private boolean soundDisabled= false;
	 private boolean musicMuted  = false;
	 
	 public IntPair menuRange;
	 public IntPair  ingameRange;
	 public static final int BGM_INGAME = 0;
	 public static final int BGM_MENU = 1;
	 public static final int WIN = 2;
	 public static final int LOSE = 3;
	 public static final int BULLET_FIRE = 4;
	 public static final int BLAST = 5;
	 public static final int AIRPLANE = 6;
	 public static final int BULLET_HERO = 7;
	 public static final int KNIEF_HIT = 8;
	 public static final int MISSLE = 9;
	 public static final int CHOPPER_BLADES = 10;
	 public static final int BIG_BOOM = 11;
	 public static final int BIKE = 12;
	 public static final int BUTTON_CLICK = 13; 
	 public static final int PICK_HEALTH = 14;
	 public static final int ENEMY_DIE = 15;
	 public static final int CONGRATULATION = 16;
	 public static final int UNLOCK_POWERUP_FIRST_TIME = 17;
	 public static final int ALIEN_MAN_DIE = 18;
	 public static final int POPUP_CLOSE_AND_PICKUP = 19;
	 public static final int ALLIES_APPEAR = 20;
	 public static final int ALLIES_DISAPPEAR = 21;
	 public static final int BOMB_TOWER = 22;
	 public static final int FLAME_THROWER = 23;
	 public static final int LAZER_SHOOT = 24;
	 public static final int SHOTGUN_SHOOT = 25;
	 public static final int AMMO_PICKUP = 26;
	 public static final int TANK_SHOOT = 27;
	 public static final int TOWER_DESTROY = 28;
	 public static final int HERO_DIE = 29;
	 public static final int CALL_KNIFE_ALLY = 30;
	 public static final int CALL_PISTOL_ALLY = 31;
	 public static final int CALL_BOMBER_ALLY = 32;
	 public static final int CALL_BIKE_ALLY = 33;
	 public static final int CALL_ROCKET_LAUNCHER_ALLY = 34;
	 public static final int CALL_MACHINE_GUNNER_ALLY = 35;
	 public static final int HERO_ENJOY = 36;
	 
	 
	
	 private static SoundManager instance = null;
	    
	    private SoundManager() {
	    }
	    
	    public static synchronized SoundManager getInstance() {
	    	if(instance == null) {
	    		instance = new SoundManager();
	    	}
	    	return instance;
	    }
	    
	    /**
	     * Asset paths are resolved under sound/. Type 0 loads the sample now, which needs
	     * soundPool and soundIds from init; type 1 gets an idle MediaPlayer whose data source is
	     * set at each play.
	     */
	    private void registerSound(int key, int type,String path,Context context) {
	    	SoundEntry entry = new SoundEntry(this,key,type, "sound/"+path);
	    	sounds.add(key, entry);
	    	if(type == 0) {
	    	loadSample(key, entry.getPath(), context);
	    	}
	    	else {
	    		entry.setPlayer(new MediaPlayer());
	    	}
	    }
	    
	    /**
	     * A failure is printed and leaves key out of soundIds; a later play of that key then fails
	     * unboxing the null id inside playSound's catch.
	     */
	    private void loadSample(int key, String path, Context context) {
	    	try {
	    		AssetManager assetManager = context.getAssets();
		    	AssetFileDescriptor descriptor = assetManager.openFd(path);
		        int id = soundPool.load(descriptor, 1);
		        soundIds.put(key, id);
	    	}
	    	catch(Exception e) {
	    		e.printStackTrace();
	    	}
	    }
	    
	    public void play(int key) {
	    	playSound(key, false);
	    }
	    /**
	     * Example: with stageScrollX 500 and screenWidth 800, x from 491 to 1299 plays, since x -
	     * 500 must exceed -10 and stay below 800.
	     */
	    public void playAt(int key,int x) {
	    	// Plays only when x, offset by GameSettings.stageScrollX, is within the screen width,
	    	// with 10 px of slack on the left.
	    	if( x-GameSettings.stageScrollX>-10 && x-GameSettings.stageScrollX<GameSettings.screenWidth){
	    	playSound(key, false);
	    	}
	    }

	    public void playSound(int key, boolean looping) {
	    	if(!GameActivity.pausedGame && GameActivity.screenOn )	{
	    		// Starting one music track stops the other and forces looping; the stop happens
	    		// before the mute check below, so a muted call still silences the other track.
	    		if(key == 0) {
	    		stopSound(1);
		    	looping = true;
	    		}
	    		else if(key == 1) {
	    		stopSound(0);
		    	looping = true;
	    		}
	    	// In effect this returns when all sound is disabled, when GameSettings.layoutLocked is
	    	// set, or when music is muted and the key is a music track.
	    	if(soundDisabled || (musicMuted && soundDisabled) || GameSettings.layoutLocked || (soundDisabled && (key == 0 || key == 1)) || (musicMuted && (key == 0 || key == 1)) ) return;
	    	
	    	SoundEntry entry = null;
	    	try {
	    		entry = sounds.get(key);
	    	}
	    	catch(Exception e) {
	    		e.printStackTrace();
	    	}
	    	
	    	// Type 1: reset returns the player to idle from any state, as setDataSource requires,
	    	// so a track that is playing restarts from its beginning.
	    	if(entry.getPlayerType() == 1) {
	    		try {
		    		MediaPlayer player = entry.getPlayer();
		    		player.reset();
		    		AssetManager assetManager = context.getAssets();
			        AssetFileDescriptor descriptor = assetManager.openFd(entry.getPath());
			    	
			    	// An openFd descriptor covers a slice of the packaged file, so its start
			    	// offset and length must be passed along.
			    	player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset() ,
			                descriptor.getLength());
					descriptor.close();
					try {
						// Playback is started by onPrepared once async preparation ends.
						player.prepareAsync();
						player.setOnPreparedListener(getInstance());
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
			        if(looping) {
				        player.setLooping(true);
			        }
			        entry.setPaused(false);
			        
	    		}
	    		catch(IOException e) {
	    			e.printStackTrace();
	    		}
	    	}
	    	else {
	    		try {
		    		ArrayList<Integer> streamKeys = streamIds.get(key);
		    		if(streamKeys == null) {
		    			streamKeys = new ArrayList<Integer>();
		    			streamIds.put(key, streamKeys);
		    		}
		    		float currenttVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		    		
					int id = 0;
		    		if(looping) {
		    			// -1 loops forever and 0 plays once; stream ids are kept so stopSound and
		    			// isPlaying can find them. A failed play returns 0, which is not stored.
		    			id = soundPool.play(soundIds.get(key), 1, 1, 1, -1, 1);
		    		}
		    		else{
		    			id = soundPool.play(soundIds.get(key), 1, 1, 1, 0, 1);
		    		}
					
		    		
		    		if(id != 0) {
		    			streamKeys.add(id);
		    		}
	    		}
	    		catch(Exception e) {
	    			e.printStackTrace();
	    		}
	    	}
	    	
	    }}
	    
	    /**
	     * Must run before any play, stop or isPlaying call. The SoundPool allows 4 simultaneous
	     * streams; beyond that it stops one to make room.
	     */
	    public void init(Context context) {
	    	this.context = context;
	        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	        soundIds = new HashMap<Integer, Integer>();
	        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	        loadAll(context);
	    }
	    
	    public void stopSound(int key) {
	    	try {
	    	SoundEntry entry = sounds.get(key);
	    	
	    	if(entry.getPlayerType() == 1) {
	    		MediaPlayer player = entry.getPlayer();
	    		// Type 1: stops only a playing player and marks it paused; a stopped MediaPlayer
	    		// cannot start again until reset, which playSound does.
	    		if(player.isPlaying()) {
	    			player.stop();
	    			entry.setPaused(true);
	    		}
	    	}
	    	else {
	    		ArrayList<Integer> streamKeys = streamIds.get(key);
	    		if(streamKeys != null) {
	    			// Stops each tracked stream of the key; the removal sits in finally so an id
	    			// whose stop throws is still dropped before the exception reaches the outer
	    			// catch.
	    			while(streamKeys.size() > 0) {
	    				try {
	    					soundPool.stop(streamKeys.get(0));
	    				}
	    				finally {
	    					streamKeys.remove(0);
	    				}
	    			}
	    		}
	    	}
	    	}
	    	catch(Exception e) {
	    		e.printStackTrace();
	    	}
	    }
	    /**
	     * Registration must follow the key values 0 to 36. An exception stops it midway and is
	     * only printed, leaving later keys missing and the ranges unset.
	     */
	    public void loadAll(Context context) {
	    	try {
		    	registerSound(BGM_INGAME,1, "ingame_bgm.ogg", context);
		    	registerSound(BGM_MENU,1, "menu_bgm.ogg", context);
		    	registerSound(WIN,0, "win.ogg", context);
		    	registerSound(LOSE,0, "lose.ogg", context);
		    	registerSound(BULLET_FIRE,0, "bullet_fire.ogg", context);
		    	registerSound(BLAST,0, "blast.ogg", context);
		    	registerSound(AIRPLANE,1, "airoplane.ogg", context);
		    	registerSound(BULLET_HERO,0, "bullet_hero.ogg", context);
		    	registerSound(KNIEF_HIT,0, "knief_hit.ogg", context);
		    	registerSound(MISSLE,0, "missle.ogg", context);
		    	registerSound(CHOPPER_BLADES,1, "Chopper_Blades.ogg", context);
		    	registerSound(BIG_BOOM,0, "big_boom.ogg", context);
		    	registerSound(BIKE,1, "bike.ogg", context);
		    	registerSound(BUTTON_CLICK,0, "button_click.ogg", context);
		    	registerSound(PICK_HEALTH,0, "health_pickup.ogg", context);
		    	registerSound(ENEMY_DIE,0, "Enemy_Die.ogg", context);
		    	registerSound(CONGRATULATION,0, "congratuation.ogg", context);
		    	registerSound(UNLOCK_POWERUP_FIRST_TIME,0, "unlocks_powerup_first_time.ogg", context);
		    	registerSound(ALIEN_MAN_DIE,0, "alise_man_die.ogg", context);
		    	registerSound(POPUP_CLOSE_AND_PICKUP,0, "popup_Close_and_picup.ogg", context);
		    	registerSound(ALLIES_APPEAR,0, "allise_appear.ogg", context);
		    	registerSound(ALLIES_DISAPPEAR,0, "allise_disappear.ogg", context);
		    	registerSound(BOMB_TOWER,0, "Bomb_Tower.ogg", context);
		    	registerSound(FLAME_THROWER,0, "Flame_Thrower.ogg", context);
		    	registerSound(LAZER_SHOOT,0, "Lazer_Shoot.ogg", context);
		    	registerSound(SHOTGUN_SHOOT,0, "Shotgun_Shoot.ogg", context);
		    	registerSound(AMMO_PICKUP,0, "Ammo_Pickup.ogg", context);
		    	registerSound(TANK_SHOOT,0, "Tank_Shoot.ogg", context);
		    	registerSound(TOWER_DESTROY,0, "Tower_Destroy.ogg", context);
		    	registerSound(HERO_DIE,0, "hero_die.ogg", context);
		    	registerSound(CALL_KNIFE_ALLY,0, "call_knife_ally.ogg", context);
		    	registerSound(CALL_PISTOL_ALLY,0, "call_pistol_ally.ogg", context);
		    	registerSound(CALL_BOMBER_ALLY,0, "call_bomber_ally.ogg", context);
		    	registerSound(CALL_BIKE_ALLY,0, "call_bike_ally.ogg", context);
		    	registerSound(CALL_ROCKET_LAUNCHER_ALLY,0, "call_rocket_launcher_ally.ogg", context);
		    	registerSound(CALL_MACHINE_GUNNER_ALLY,0, "call_machine_gunner_ally.ogg", context);
		    	registerSound(HERO_ENJOY,0, "hero_enjoy.ogg", context);
		    	
		    	menuRange=new IntPair(4, 20);
		    	ingameRange=new IntPair(15, 30);
		    	
	    	}
	    	catch(Exception e) {
	    		System.out.println("=============sound loading problem========");
	    	}
	    }
	    

	    public boolean isSoundDisabled() {
	    	return soundDisabled;
	    }
	    
	    /**
	     * Muting stops both music tracks; unmuting starts none here, so music resumes only with
	     * the next playSound of key 0 or 1.
	     */
	    public void toggleMusic() {
	    	musicMuted = !musicMuted;
	    	if(musicMuted) {
	    		try {
			    	stopSound(BGM_INGAME);
			    	stopSound(BGM_MENU);
	    		}
	    		catch(Exception e) {
	    			e.printStackTrace();
	    		}
	    	}
	    	else if(GameStateController.getInstance().getGameState() != 4 && GameStateController.getInstance().getGameState() != 11) {
	    		GameStateController.getInstance().getGameState();
	    	}
	    }
	    
	    /**
	     * Type 0 keys count as playing while any stream id is still tracked, not while audio is
	     * audible; an unregistered key throws from sounds.get.
	     */
	    public boolean isPlaying(int key) {
	    	SoundEntry entry = sounds.get(key);
	    	boolean isPlaying = false;
	    	if(entry.getPlayerType() == 1) {
	    		isPlaying = entry.getPlayer().isPlaying();
	    	}
	    	else {
	    		ArrayList<Integer> streamKeys = streamIds.get(key);
	    		if(streamKeys != null) {
	    			isPlaying = streamKeys.size() > 0;
	    		}
	    	}
	    	
	    	return isPlaying;
	    }
	    
	    public void toggleSound() {
	    	soundDisabled = !soundDisabled;
	    	if(soundDisabled) {
	    	}
	    }

	    /**
	     * Runs StopSoundsTask on a new thread and returns at once, so streams may still be
	     * sounding when this returns.
	     */
	    public void stopAllSounds() {
	    	new Thread(new StopSoundsTask(this)).start();
	    	
	    }	    

	    /**
	     * Sleeps 100 ms without joining the task, so the stop may be unfinished on return.
	     */
	    public void stopAllSoundsAndMusic() {
	    	new Thread(new StopSoundsAndMusicTask(this)).start();
	    	try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	    }
	    
	    public void release() {
	    	
	    }

		/**
		 * Registered on each MediaPlayer by playSound; starting here means playSound returns
		 * before a streamed track is audible.
		 */
		@Override
		public void onPrepared(MediaPlayer player) {
			player.start();
		}
}
