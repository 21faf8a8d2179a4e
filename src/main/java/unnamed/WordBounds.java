/*
 * The constructor ignores its argument, leaving start and end at 0.
 */
package unnamed;

/** A word's start and end offsets in a text. */
public final class WordBounds {
	public int start;
	public int end;

	public WordBounds(byte ignored) {
	}
}
