/*
 * Adds a color, opaque black by default, to the inherited margins.
 */
package unnamed;

public final class ColorStyle extends BaseMargins {
	public int color;

	public ColorStyle() {
		this.color = 0xff000000;
	}
}
