/*
 * A mutable holder for one int index that callers read and write directly.
 */
package unnamed;

public final class IndexHolder {

    public int index;

}
