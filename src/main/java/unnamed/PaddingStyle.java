/*
 * Holds an index, default 0, and a scale, default 10.
 */
package unnamed;

public final class PaddingStyle {
	public int index;
	public float scale;

	public PaddingStyle() {
		this.index = 0;
		this.scale = 10f;
	}
}
