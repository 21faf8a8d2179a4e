package unnamed;

import android.view.inputmethod.InputMethodManager;

import com.samsung.android.sdk.pen.engine.SpenTextBox;

/**
 * "input_method" is the input method service; flags 0 ask for a plain, explicit show.
 */
public final class ShowKeyboardRunnable implements Runnable {
   final SpenTextBox textBox;

   public ShowKeyboardRunnable(SpenTextBox textBox) {
      this.textBox = textBox;
   }

   @Override
   public final void run() {
      ((InputMethodManager)this.textBox.getContext().getSystemService("input_method")).showSoftInput(SpenTextBox.a(this.textBox), 0);
   }
}
