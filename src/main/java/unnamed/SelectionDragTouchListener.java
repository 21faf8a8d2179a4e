/*
 * Drags the end of a selection while its start stays fixed. SpenTextBox.a maps each event from raw
 * coordinates and a null result skips it, and the current start and end are reread from
 * SpenTextBox.b on every event. ACTION_DOWN anchors at the end offset and stores the
 * finger-to-rect-center distance. ACTION_MOVE sets the selection from the fixed start to the
 * offset under the adjusted finger, and ACTION_UP gives the final range to textBox.a in ascending
 * order. SelectionHandleTouchListener does the same for the start.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;
import android.text.Selection;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.engine.SpenTextBox;

public final class SelectionDragTouchListener implements View.OnTouchListener {
   final SpenTextBox textBox;
   /**
    * Finger-to-rect-center distance, added on each move so the lookup tracks the rect rather than
    * the fingertip.
    */
   private final PointF touchOffset;
   private int lastOffset;

   public SelectionDragTouchListener(SpenTextBox textBox) {
      this.textBox = textBox;
      this.touchOffset = new PointF();
      this.lastOffset = 0;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      float[] point = SpenTextBox.a(this.textBox, event.getRawX(), event.getRawY());
      if(point != null) {
         // Selection.getSelectionStart and getSelectionEnd return -1 when the text has no
         // selection span.
         int selectionStart = Selection.getSelectionStart(SpenTextBox.b(this.textBox));
         int selectionEnd = Selection.getSelectionEnd(SpenTextBox.b(this.textBox));
         switch(event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            this.lastOffset = selectionEnd;
            Rect cursorRect = SpenTextBox.a(this.textBox, selectionEnd);
            if(cursorRect != null) {
               this.touchOffset.set(cursorRect.centerX() - point[0], cursorRect.centerY() - point[1]);
               SpenTextBox.c(this.textBox).c();
               SpenTextBox.a(this.textBox, true);
               SpenTextBox.b(this.textBox, true);
            }
            break;
         case MotionEvent.ACTION_UP:
            // After this step the smaller offset always comes first. Start 3 and end 7 are
            // swapped, giving textBox.a(3, 7); start 9 and end 2 are not swapped and give
            // textBox.a(2, 9).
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
            // Skips an offset that would collapse the selection onto its start, or one that
            // repeats the last applied move.
            if(selectionStart != offset && this.lastOffset != offset) {
               try {
                  // A SecurityException from vibrate is logged and swallowed, so the move still
                  // applies.
                  SpenTextBox.d(this.textBox).vibrate(5L);
               } catch (SecurityException e) {
                  Log.d("SpenTextBox", "Vibrator is disabled in this model");
               }

               if(SpenTextBox.b(this.textBox) != null) {
                  int maxOffset;
                  // The larger of start and offset must not exceed the text length; with length
                  // 10, a drag to 11 is rejected but 10 is accepted.
                  if(selectionStart < offset) {
                     maxOffset = offset;
                  } else {
                     maxOffset = selectionStart;
                  }

                  if(SpenTextBox.b(this.textBox).length() >= maxOffset) {
                     Selection.setSelection(SpenTextBox.b(this.textBox), selectionStart, offset);
                     if(SpenTextBox.e(this.textBox) != null) {
                        SpenTextBox.e(this.textBox).a(offset);
                        SpenTextBox.f(this.textBox);
                        this.lastOffset = offset;
                        // As in the cursor drag, the value SpenTextBox.b returns for the new
                        // offset is added to the y distance.
                        this.touchOffset.set(this.touchOffset.x, this.touchOffset.y + SpenTextBox.b(this.textBox, offset));
                        SpenTextBox.g(this.textBox);
                     }
                  }
               }
            }
         default:
         }
      }

      // Consumes every event, including skipped ones.
      return true;
   }
}
