/*
 * Callbacks WaveManager fires once a level's scripted rows are spent.
 */
package com.garlevel.wave;

public interface WaveListener {
	public void onWaveAdvance(int waveNo);  // runs when only stationary units are left
	public void onWaveDone(int waveNo);
}
