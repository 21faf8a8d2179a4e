package com.samsung.hapticfeedback;

/** Stand-in for the pen haptics player: counts what it is asked to play. */
public class HapticEffect {
	public int played;
	public boolean stopped;

	public void playEffectByDistance(float x1, float y1, float x2, float y2) {
		// Only counts; the real library plays a haptic effect.
		played++;
	}

	public void stopAllEffect() {
		stopped = true;
	}
}
