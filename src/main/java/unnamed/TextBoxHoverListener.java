/*
 * Reacts to hover entering and leaving the view, but only while the static flag SpenTextBox.e is
 * true: on enter it passes SpenTextBox.P to SpenTextBox.f, and on exit it passes SpenTextBox.Q to
 * SpenTextBox.g.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.engine.SpenTextBox;

public final class TextBoxHoverListener implements View.OnHoverListener {
   final SpenTextBox textBox;

   public TextBoxHoverListener(SpenTextBox textBox) {
      this.textBox = textBox;
   }

   @Override
   public final boolean onHover(View view, MotionEvent event) {
      if(SpenTextBox.e) {
         if(event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            SpenTextBox.f(this.textBox, SpenTextBox.P(this.textBox));
         } else if(event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            SpenTextBox.g(this.textBox, SpenTextBox.Q(this.textBox));
         }
      }

      // Returning false leaves the hover event unconsumed, so other hover handling still receives
      // it.
      return false;
   }
}
