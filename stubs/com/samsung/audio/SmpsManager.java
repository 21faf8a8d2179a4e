package com.samsung.audio;

import android.content.Context;
import android.view.MotionEvent;

import java.util.ArrayList;

/** Stand-in for the pen sound device manager: pen index n is n; keeps the active pen and the actions sounded. */
public class SmpsManager {
	public static boolean isSupport;
	public int activePen = -1;
	public final ArrayList<Integer> sounds = new ArrayList<>();
	public boolean destroyed;

	public SmpsManager(Context context) {
	}

	public int getPenIndex(int type) {
		return type;
	}

	public void setActivePen(int index) {
		activePen = index;
	}

	public void generateSound(MotionEvent event) {
		// Records the action only and plays no pen sound, unlike the real manager.
		sounds.add(event.getAction());
	}

	public void onDestroy() {
		destroyed = true;
	}
}
