/*
 * Mirrors edits of the text box's editable text into SpenTextBox.e and keeps the view in step.
 * beforeTextChanged makes preparatory calls and, when SpenTextBox.E is enabled, snapshots the old
 * text. onTextChanged passes that snapshot with the change range to SpenTextBox.a, then forwards
 * the inserted text and replaced length to SpenTextBox.e, using the pending count from
 * SpenTextBox.L when it is nonzero. afterTextChanged calls SpenTextBox.c(...).a(), pairing with
 * the .c() call made before the change. Span callbacks do nothing.
 */
package unnamed;

import android.provider.Settings;
import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.TextWatcher;

import com.samsung.android.sdk.pen.engine.SpenTextBox;

public class TextChangeWatcher implements SpanWatcher, TextWatcher {
   /**
    * Old text captured before a change; it is set back to null once passed on.
    */
   private CharSequence previousText;
   final SpenTextBox textBox;

   private TextChangeWatcher(SpenTextBox textBox){
      this.textBox = textBox;
   }

   public TextChangeWatcher(SpenTextBox textBox, byte ignored) {
      this(textBox);
   }

   @Override
   public void onSpanAdded(Spannable spannable, Object span, int start, int end) {
   }

   @Override
   public void onSpanRemoved(Spannable spannable, Object span, int start, int end) {
   }

   @Override
   public void onSpanChanged(Spannable spannable, Object span, int oldStart, int oldEnd, int newStart, int newEnd) {
   }

   @Override
   public void afterTextChanged(Editable editable) {
      SpenTextBox.c(this.textBox).a();
   }

   @Override
   public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      SpenTextBox.B(this.textBox);
      SpenTextBox.c(this.textBox).c();
      SpenTextBox.C(this.textBox).a();
      SpenTextBox.g(this.textBox, true);
      SpenTextBox.D(this.textBox);
      if(SpenTextBox.E(this.textBox).isEnabled()) {
         this.previousText = text.toString();
      }

   }

   @Override
   public void onTextChanged(CharSequence text, int start, int before, int count) {
      try {
         // Groups as focused, or else both selected and shown.
         if(SpenTextBox.E(this.textBox).isEnabled() && (this.textBox.isFocused() || this.textBox.isSelected() && this.textBox.isShown())) {
            SpenTextBox.a(this.textBox, this.previousText, start, before, count);
            this.previousText = null;
         }

         // Without SpenTextBox.e the method returns here, so the content description and the
         // refresh below are skipped.
         if(SpenTextBox.e(this.textBox) == null) {
            return;
         }

         this.textBox.g(true);
         if(!SpenTextBox.F(this.textBox)) {
            if(SpenTextBox.p(this.textBox) != null && SpenTextBox.p(this.textBox).b()) {
               SpenTextBox.p(this.textBox).a();
            }

            String insertedText = text.subSequence(start, start + count).toString();
            // A nonzero before means existing characters were replaced or deleted.
            if(before != 0) {
               if(SpenTextBox.e(this.textBox).n() == null) {
                  return;
               }

               if(insertedText.length() <= 0) {
                  if(!SpenTextBox.G(this.textBox) && !SpenTextBox.H(this.textBox) && !SpenTextBox.I(this.textBox) && !SpenTextBox.J(this.textBox)) {
                     SpenTextBox.c(this.textBox, SpenTextBox.L(this.textBox) + before);
                  } else {
                     SpenTextBox.e(this.textBox).a(start, before);
                     if(!SpenTextBox.K(this.textBox)) {
                        SpenTextBox.f(this.textBox, true);
                     }
                  }
               } else if(SpenTextBox.L(this.textBox) == 0) {
                  SpenTextBox.e(this.textBox).a(insertedText, start, before);
               } else {
                  // A pending count stands in for before as the replaced length and is then reset
                  // to 0. With L at 3 and "ab" typed at 5, this calls a("ab", 5, 3).
                  SpenTextBox.e(this.textBox).a(insertedText, start, SpenTextBox.L(this.textBox));
                  SpenTextBox.c(this.textBox, 0);
               }
            } else if(SpenTextBox.L(this.textBox) == 0) {
               // A pure insertion with no pending count passes only the text.
               SpenTextBox.e(this.textBox).a(insertedText);
            } else {
               SpenTextBox.e(this.textBox).a(insertedText, start, SpenTextBox.L(this.textBox));
               SpenTextBox.c(this.textBox, 0);
            }

            if(count != 0) {
               SpenTextBox.f(this.textBox);
            }

            if(!SpenTextBox.M(this.textBox)) {
               this.textBox.a(true);
            }
         }
      } catch (ConfigException e) {
         // A ConfigException from any call in the try is printed, and the lines below still run.
         e.printStackTrace();
      }

      // Null text becomes an empty string, giving the description "TextBox ".
      String currentText = SpenTextBox.e(this.textBox).n();
      if(currentText == null) {
         currentText = "";
      }

      this.textBox.setContentDescription("TextBox " + currentText);

      String voiceInputService = "com.google.android.googlequicksearchbox/com.google.android.voicesearch.ime.VoiceInputMethodService";
      // The default input method is read from secure settings on every change and compared to one
      // fixed component name.
      String defaultInputMethod = Settings.Secure.getString(SpenTextBox.N(this.textBox).getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
      if(voiceInputService.equals(defaultInputMethod)) {
         // Start 4 with count 3 passes 4 to SpenTextBox.d and 7 to SpenTextBox.e.
         SpenTextBox.d(this.textBox, start);
         SpenTextBox.e(this.textBox, start + count);
         SpenTextBox.O(this.textBox);
      } else {
         // Otherwise makes the same call that RefreshRunnable makes.
         SpenTextBox.j(this.textBox);
      }

   }
}
