/*
 * Holds X and Y offsets, both zero by default, for subclasses.
 */
package unnamed;

public class BaseOffsets {
	public int offsetX;
	public int offsetY;

	public BaseOffsets() {
		this.offsetX = 0;
		this.offsetY = 0;
	}
}
