package unnamed;

/** Stand-in for the pen engine's display and editor helper. */
public class DisplayHelper {
	public static int mode;
	public int commits, refreshes, flushes;
	public boolean active;
	public float level;

	public static int getMode() {
		return mode;
	}

	public void commit() {
		commits++;
	}

	public void refresh() {
		refreshes++;
	}

	public void flush() {
		flushes++;
	}

	public boolean isActive() {
		return active;
	}

	public float getLevel() {
		return level;
	}
}
