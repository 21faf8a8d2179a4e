/*
 * Holds a column count, default 1, and a spacing, default 0.
 */
package unnamed;

public final class IndicatorStyle {
	public int columns;
	public float spacing;

	public IndicatorStyle() {
		this.columns = 1;
		this.spacing = 0f;
	}
}
