/*
 * Pairs a label string with a float weight and sets no defaults.
 */
package unnamed;

public final class LabelEntry {
	public String label;
	public float weight;
}
