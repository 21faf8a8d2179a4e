/*
 * Holds an optional DisplayHelper and a flag. flush, isActive and getLevel forward to the helper,
 * falling back to doing nothing, false and 0 while it is null.
 */
package unnamed;

public final class InputStateHolder {
   public DisplayHelper inputEditor;
   public boolean enabled;

   private InputStateHolder() {
      this.inputEditor = null;
      this.enabled = false;
   }

   /**
    * The byte argument is not read; the fields start as null and false.
    */
   public InputStateHolder(byte ignored) {
      this();
   }

   public final void flush() {
      if(this.inputEditor != null) {
         this.inputEditor.flush();
      }

   }

   public final boolean isActive() {
      return this.inputEditor != null?this.inputEditor.isActive():false;
   }

   public final float getLevel() {
      return this.inputEditor != null?this.inputEditor.getLevel():0.0F;
   }
}
