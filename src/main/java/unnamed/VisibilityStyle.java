/*
 * Adds a visible flag, true by default, to the inherited margins.
 */
package unnamed;

public final class VisibilityStyle extends BaseMargins {
	public boolean visible;

	public VisibilityStyle() {
		this.visible = true;
	}
}
