/*
 * Drags the start of a selection while its end stays fixed, mirroring SelectionDragTouchListener.
 * Events that SpenTextBox.a maps to null are skipped, and the current range is reread from
 * SpenTextBox.b on each event. ACTION_DOWN anchors at the start offset and keeps the
 * finger-to-rect-center distance. ACTION_MOVE sets the selection from the offset under the
 * adjusted finger to the fixed end, and ACTION_UP hands the final range to textBox.a in ascending
 * order. SpenTextBox.c(...).c() on down pairs with .a() on up.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;
import android.text.Selection;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.engine.SpenTextBox;

public final class SelectionHandleTouchListener implements View.OnTouchListener {
   final SpenTextBox textBox;
   private final PointF touchOffset;
   /**
    * Last offset applied; a move to the same offset is skipped.
    */
   private int lastOffset;

   public SelectionHandleTouchListener(SpenTextBox textBox) {
      this.textBox = textBox;
      this.touchOffset = new PointF();
      this.lastOffset = 0;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      float[] point = SpenTextBox.a(this.textBox, event.getRawX(), event.getRawY());
      if(point != null) {
         int selectionStart = Selection.getSelectionStart(SpenTextBox.b(this.textBox));
         int selectionEnd = Selection.getSelectionEnd(SpenTextBox.b(this.textBox));
         switch(event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            this.lastOffset = selectionStart;
            Rect cursorRect = SpenTextBox.a(this.textBox, selectionStart);
            if(cursorRect != null) {
               // A rect centered at (40,30) touched at (35,45) stores (5,-15).
               this.touchOffset.set(cursorRect.centerX() - point[0], cursorRect.centerY() - point[1]);
               SpenTextBox.c(this.textBox).c();
               SpenTextBox.a(this.textBox, true);
               SpenTextBox.b(this.textBox, true);
            }
            break;
         case MotionEvent.ACTION_UP:
            // Orders the range: start 2 and end 8 give textBox.a(2, 8), and start 8 and end 2 are
            // left unswapped and also give textBox.a(2, 8).
            if(selectionStart <= selectionEnd) {
               int temp = selectionEnd;
               selectionEnd = selectionStart;
               selectionStart = temp;
            }

            this.textBox.a(selectionEnd, selectionStart, false);
            SpenTextBox.c(this.textBox).a();
            SpenTextBox.b(this.textBox, false);
            break;
         case MotionEvent.ACTION_MOVE:
            int line = SpenTextBox.a(this.textBox, point[1] + this.touchOffset.y);
            int offset = SpenTextBox.a(this.textBox, line, point[0] + this.touchOffset.x);
            // Skips an offset equal to the fixed end, which would collapse the selection, and one
            // equal to the last applied offset.
            if(selectionEnd != offset && this.lastOffset != offset) {
               try {
                  // If vibrate fails with a SecurityException, the failure is only logged.
                  SpenTextBox.d(this.textBox).vibrate(5L);
               } catch (SecurityException e) {
                  Log.d("SpenTextBox", "Vibrator is disabled in this model");
               }

               if(SpenTextBox.b(this.textBox) != null) {
                  int maxOffset;
                  // The selection is set only if the larger of offset and end is within the text
                  // length.
                  if(offset < selectionEnd) {
                     maxOffset = selectionEnd;
                  } else {
                     maxOffset = offset;
                  }

                  if(SpenTextBox.b(this.textBox).length() >= maxOffset) {
                     Selection.setSelection(SpenTextBox.b(this.textBox), offset, selectionEnd);
                     if(SpenTextBox.e(this.textBox) != null) {
                        SpenTextBox.e(this.textBox).a(offset);
                        SpenTextBox.f(this.textBox);
                        this.lastOffset = offset;
                        // The y distance is shifted by SpenTextBox.b's value for the new offset
                        // before the next move.
                        this.touchOffset.set(this.touchOffset.x, this.touchOffset.y + SpenTextBox.b(this.textBox, offset));
                        SpenTextBox.g(this.textBox);
                     }
                  }
               }
            }
         default:
         }
      }

      // Returns true even when the mapped point was null.
      return true;
   }
}
