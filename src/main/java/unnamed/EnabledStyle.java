/*
 * Adds an enabled flag, true by default, to the inherited margins.
 */
package unnamed;

public final class EnabledStyle extends BaseMargins {
	public boolean enabled;

	public EnabledStyle() {
		this.enabled = true;
	}
}
