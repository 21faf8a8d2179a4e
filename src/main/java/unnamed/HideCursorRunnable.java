/*
 * Defers one call, textBox.f(false), to whichever thread or queue runs this Runnable.
 */
package unnamed;

import com.samsung.android.sdk.pen.engine.SpenTextBox;

public final class HideCursorRunnable implements Runnable {
   final SpenTextBox textBox;

   public HideCursorRunnable(SpenTextBox textBox) {
      this.textBox = textBox;
   }

   @Override
   public final void run() {
      this.textBox.f(false);
   }
}
