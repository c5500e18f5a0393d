/*
 * Keeps the one activity the game code reaches through statics. The constructor records the
 * instance. onCreate makes the UI handler, then the AppCanvas and the GameView that shows it. The
 * pause and resume callbacks set the sound flags and then pass the event on to the view.
 * Subclasses supply the sign-in callbacks and gem granting.
 */
package com.garlevel.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.garlevel.adssdk.AppOnAdActivity;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The game's activity: it shows the game's canvas in a GameView and keeps the statics the game
 * code reads (the UI handler, pause and screen flags). Sign-in, Facebook and Tapjoy are not in
 * this build, so their calls answer "not signed in" / "not liked" and do nothing.
 */
public abstract class GameActivity extends AppOnAdActivity {

	/** UI handler; set before super.onCreate, which already posts to it. */
	public static Handler handler2;

	/** True drops every ad request. */
	public static boolean premiumUnlocked = false;

	/** Sound plays only while the game is not paused and the screen is on. */
	public static boolean pausedGame = false;
	public static boolean screenOn = true;

	private static GameActivity activity;

	protected GameView gameView;

	public GameActivity() {
		super();
		// The last instance built wins, and getInstance and getContext return null before any is
		// built.
		activity = this;
	}

	public static GameActivity getInstance() {
		return activity;
	}

	public static Context getContext() {
		return activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		handler2 = new Handler();
		super.onCreate(savedInstanceState);
		AppCanvas canvas = AppCanvas.create(this);
		gameView = new GameView(this, canvas);
		setContentView(gameView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		pausedGame = true;
		screenOn = false;
		// gameView is only set at the end of onCreate, so it is checked before use.
		if (gameView != null) {
			gameView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		pausedGame = false;
		screenOn = true;
		if (gameView != null) {
			gameView.onResume();
		}
	}

	public GoogleApiClient getApiClient() {
		return null;
	}

	public boolean isSignedIn() {
		return false;
	}

	public void beginUserInitiatedSignIn() {
		// The failure is reported at once, on the calling thread, through the subclass's
		// onSignInFailed.
		onSignInFailed();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	public abstract void grantGems(int gems);

	public void showToast(final String message) {
		// Posting lets any thread call showToast; handler2 is null until onCreate runs.
		handler2.post(new Runnable() {
			public void run() {
				Toast.makeText(GameActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public boolean isFacebookLiked() {
		return false;
	}

	public boolean likeFacebookPage() {
		return false;
	}

	public void requestTapjoyContent() {
	}

	public void quit() {
		finish();
	}
}
