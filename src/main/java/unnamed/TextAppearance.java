/*
 * Bundles text styling fields with these defaults: opaque black, size 10, one line, line spacing
 * 1.3 and family "Roboto-Regular". Shadow, gravity, style and flags default to zero.
 */
package unnamed;

public final class TextAppearance {
	public int textColor;
	public int shadowDx, shadowDy;
	public float textSize;
	public int gravity;
	public String fontFamily;
	public int style;
	public int lineCount;
	public float lineSpacing;
	public int flags;

	public TextAppearance() {
		this.textColor = 0xff000000;
		this.shadowDx = 0;
		this.shadowDy = 0;
		this.textSize = 10f;
		this.fontFamily = "Roboto-Regular";
		this.gravity = 0;
		this.style = 0;
		this.lineCount = 1;
		this.lineSpacing = 1.3f;
		this.flags = 0;
	}
}
