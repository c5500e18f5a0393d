// Stand-in for Google Play services' GoogleApiClient (com.google.android.gms:play-services-base),
// which is not on Maven Central. Nobody is ever signed in, so the game only passes it around.
package com.google.android.gms.common.api;

/**
 * Has no members or Builder here, unlike the library class.
 */
public class GoogleApiClient {
}
