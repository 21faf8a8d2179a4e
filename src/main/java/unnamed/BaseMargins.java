/*
 * Holds left, top and right margins, all zero, for the style subclasses.
 */
package unnamed;

public class BaseMargins {
	public int marginLeft;
	public int marginTop;
	public int marginRight;

	public BaseMargins() {
		this.marginLeft = 0;
		this.marginTop = 0;
		this.marginRight = 0;
	}
}
