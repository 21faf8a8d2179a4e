/*
 * Adds a text string, null by default, to the inherited margins.
 */
package unnamed;

public final class FontNameStyle extends BaseMargins {
	public String text;
}
