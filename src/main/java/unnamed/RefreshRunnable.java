/*
 * Defers a call of SpenTextBox.j on the held text box until this Runnable is run.
 */
package unnamed;

import com.samsung.android.sdk.pen.engine.SpenTextBox;

public final class RefreshRunnable implements Runnable {
   final SpenTextBox textBox;

   public RefreshRunnable(SpenTextBox textBox) {
      this.textBox = textBox;
   }

   @Override
   public final void run() {
      SpenTextBox.j(this.textBox);
   }
}
