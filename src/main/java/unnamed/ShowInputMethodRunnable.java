/*
 * When run, asks the system InputMethodManager to show the soft keyboard for the view returned by
 * SpenTextBox.a, with flags 0. The request is made on whatever thread runs the Runnable, so it can
 * be posted to run later.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.samsung.android.sdk.pen.engine.SpenTextBox;

public final class ShowInputMethodRunnable implements Runnable {
   final SpenTextBox textBox;

   public ShowInputMethodRunnable(SpenTextBox textBox) {
      this.textBox = textBox;
   }

   @Override
   public final void run() {
      ((InputMethodManager)this.textBox.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(SpenTextBox.a(this.textBox), 0);
   }
}
