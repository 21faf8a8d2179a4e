package unnamed;

/** An entry of EditController's object list. */
public final class ObjectItem {
}
