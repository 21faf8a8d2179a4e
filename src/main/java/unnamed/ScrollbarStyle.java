/*
 * Adds a fade flag, true by default, and a maximum width and height, both -1, to the inherited
 * margins.
 */
package unnamed;

public final class ScrollbarStyle extends BaseMargins {
	public boolean fadeEnabled;
	public int maxWidth;
	public int maxHeight;

	public ScrollbarStyle() {
		this.fadeEnabled = true;
		this.maxWidth = -1;
		this.maxHeight = -1;
	}
}
