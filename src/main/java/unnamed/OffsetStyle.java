/*
 * Adds a single offset, zero by default, to the inherited X and Y offsets.
 */
package unnamed;

public final class OffsetStyle extends BaseOffsets {
	public int offset;

	public OffsetStyle() {
		this.offset = 0;
	}
}
