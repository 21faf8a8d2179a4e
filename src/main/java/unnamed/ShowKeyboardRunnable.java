/*
 * Makes the same soft-input request as ShowInputMethodRunnable. On run, it looks up the
 * InputMethodManager through the text box's context and passes it the view from SpenTextBox.a.
 * Either class can be posted to defer that request.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.samsung.android.sdk.pen.engine.SpenTextBox;

/**
 * Flags 0 ask for a plain, explicit show.
 */
public final class ShowKeyboardRunnable implements Runnable {
   final SpenTextBox textBox;

   public ShowKeyboardRunnable(SpenTextBox textBox) {
      this.textBox = textBox;
   }

   @Override
   public final void run() {
      ((InputMethodManager)this.textBox.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(SpenTextBox.a(this.textBox), 0);
   }
}
