// Stand-in for Google Play Games' leaderboards (Games.Leaderboards, play-services-games, not on
// Maven Central; the game calls it under shortened names). Nobody is ever signed in here.
package com.google.android.gms.games.c;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class j {

	/** submitScore(client, leaderboardId, score): nothing to submit to. */
	public static void a(GoogleApiClient client, String leaderboardId, long score) {
	}

	/** getAllLeaderboardsIntent(client) */
	public static Intent a(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
	}
}
