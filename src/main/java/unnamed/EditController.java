package unnamed;

import java.util.ArrayList;

/**
 * Holds editor state flags and an object list, and forwards commit and
 * refresh calls to its controller.
 */
public final class EditController {
    ObjectControl owner;
    public DisplayHelper controller;
    public boolean active;
    public boolean visible;
    public boolean dirty;
    public ArrayList<ObjectItem> items;

    /**
     * Launches a commit only when dirty and clears the flag afterwards. The controller commit also
     * needs a controller and active.
     */
    public final void commit() {
        if (this.dirty) {
            owner.launchCommit();
            this.dirty = false;
        }
        if (this.controller != null && this.active) {
            this.controller.commit();
        }
    }

    /**
     * Does nothing when no controller is set.
     */
    public final void refresh() {
        if (this.controller != null) {
            this.controller.refresh();
        }
    }
}
