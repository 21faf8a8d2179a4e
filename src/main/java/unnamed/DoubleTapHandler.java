/*
 * Handles the double tap reported by a GestureDetector for a SpenTextBox; the single-tap
 * confirmation and double-tap event callbacks are not consumed. onDoubleTap does nothing more when
 * SpenTextBox.q is true. Otherwise, if SpenTextBox.s is positive, it converts the tap to a line
 * and character offset and passes textBox.a the word bounds from WordBounds, or the bare offset
 * when the character is whitespace or no bounds are found. When SpenTextBox.s is not positive,
 * offset 0 is used instead.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.engine.SpenTextBox;

public final class DoubleTapHandler implements GestureDetector.OnDoubleTapListener {
   final SpenTextBox textBox;

   private DoubleTapHandler(SpenTextBox textBox){
      this.textBox = textBox;
   }

   /**
    * The byte argument is not read.
    */
   public DoubleTapHandler(SpenTextBox textBox, byte ignored) {
      this(textBox);
   }

   @Override
   public final boolean onSingleTapConfirmed(MotionEvent event) {
      return false;
   }

   @Override
   public final boolean onDoubleTap(MotionEvent event) {
      // Stays true on every path except a null SpenTextBox.e.
      boolean handled = true;
      if(SpenTextBox.q(this.textBox)) {
         handled = true;
      } else {
         if(SpenTextBox.r(this.textBox)) {
            this.textBox.b();
         }

         SpenTextBox.j(this.textBox, false);
         if(SpenTextBox.s(this.textBox) > 0) {
            if(SpenTextBox.e(this.textBox) == null) {
               handled = false;
            } else {
               String text = SpenTextBox.e(this.textBox).n();
               if(text == null) {
                  return handled;
               }

               // Map the tap position into text box coordinates
               float[] point = new float[]{event.getX(), event.getY()};
               // Inverting into the matrix from SpenTextBox.u before mapping reverses the
               // transform held by SpenTextBox.t.
               SpenTextBox.t(this.textBox).invert(SpenTextBox.u(this.textBox));
               SpenTextBox.u(this.textBox).mapPoints(point);
               point[1] += SpenTextBox.b(SpenTextBox.v(this.textBox));
               int line = SpenTextBox.a(this.textBox, point[1]);
               int offset = SpenTextBox.b(this.textBox, line, point[0]);
               if(SpenTextBox.w(this.textBox) == null || SpenTextBox.x(this.textBox) == null) {
                  return handled;
               }

               // When the tap lands on the offset stored for this line in SpenTextBox.x but lies
               // right of that entry's right edge in SpenTextBox.w, the next offset is used.
               if(offset == SpenTextBox.x(this.textBox)[line] && SpenTextBox.w(this.textBox)[offset].right < point[0]) {
                  ++offset;
               }

               char tappedChar;
               // Past the end, the last character is tested; text "hi" with offset 2 tests 'i'.
               if(offset >= text.length()) {
                  tappedChar = text.charAt(offset - 1);
               } else {
                  tappedChar = text.charAt(offset);
               }

               // Codes 32, 9, 10 and 13 are space, tab, line feed and carriage return; for these,
               // textBox.a gets the bare offset rather than word bounds.
               if(tappedChar != 32 && tappedChar != 9 && tappedChar != 10 && tappedChar != 13) {
                  WordBounds bounds = new WordBounds((byte)0);
                  if(SpenTextBox.a(this.textBox, offset, bounds)) {
                     this.textBox.a(bounds.start, bounds.end, false);
                  } else {
                     this.textBox.a(offset, false);
                  }
               } else {
                  this.textBox.a(offset, false);
                  this.textBox.a(offset, offset);
               }
            }
         } else {
            // With SpenTextBox.s not positive, no tap position is computed and offset 0 is passed.
            if(SpenTextBox.i(this.textBox) != null) {
               this.textBox.a(0, 0);
            }

            this.textBox.a(0, false);
            SpenTextBox.h(this.textBox);
         }
      }

      return handled;
   }

   @Override
   public final boolean onDoubleTapEvent(MotionEvent event) {
      return false;
   }
}
