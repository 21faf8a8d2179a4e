/*
 * reset lets one instance serve repeated hit tests without reallocation.
 */
package unnamed;

/** The handle a hit test found: -1 for none. */
final class HitResult {
	int handleIndex = -1;

	void reset() {
		handleIndex = -1;
	}
}
