// Stand-in for Google Play Games' entry point (play-services-games, not served here): only its
// leaderboards, which the game calls. Nobody is ever signed in here.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {

	/**
	 * A nested class here, whereas in the library this field has an interface type.
	 */
	public static final Leaderboards Leaderboards = new Leaderboards();

	public static class Leaderboards {

		/** Nothing to submit to. */
		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		}

		public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}
	}
}
