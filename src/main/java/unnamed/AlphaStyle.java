/*
 * Adds an alpha value, zero by default, to the inherited margins.
 */
package unnamed;

public final class AlphaStyle extends BaseMargins {
	public float alpha;
	
	public AlphaStyle() {
		this.alpha = 0f;
	}
}
