/*
 * Adds a start offset and a weight, both zero, to the inherited offsets.
 */
package unnamed;

public final class RangeStyle extends BaseOffsets {
	public int startOffset;
	public float weight;

	public RangeStyle() {
		this.startOffset = 0;
		this.weight = 0;
	}
}
