package com.garlevel.ui;

/**
 * Marker interface without members.
 */
public interface Marker {

}
