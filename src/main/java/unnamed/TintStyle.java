/*
 * Adds a tint color, opaque white by default, to the inherited margins.
 */
package unnamed;

public final class TintStyle extends BaseMargins {
	public int tintColor;

	public TintStyle() {
		this.tintColor = 0xffffffff;
	}
}
