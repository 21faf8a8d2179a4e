package unnamed;

/**
 * Marks a listener of a pen canvas view.
 */
public interface ViewListener {
}
