/*
 * Lets the user drag a single cursor offset through the text by touching a view. SpenTextBox.a
 * first maps each event from raw screen coordinates, and a null result skips the event.
 * ACTION_DOWN records the starting offset from SpenTextBox.e and the distance from the finger to
 * the center of that offset's rect. ACTION_MOVE turns finger plus distance into a line and offset
 * and moves the selection there, and ACTION_UP finishes through textBox.a. The
 * SpenTextBox.c(...).c() call on down is paired with .a() on up.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.engine.SpenTextBox;

public final class CursorDragTouchListener implements View.OnTouchListener {
   final SpenTextBox textBox;
   /**
    * Finger-to-rect-center distance. A center of (100,50) touched at (90,70) stores (10,-20), so a
    * later move to (120,80) is looked up at (130,60).
    */
   private final PointF touchOffset;
   /**
    * Last offset applied, used to skip moves that land on the same offset.
    */
   private int lastOffset;
   /**
    * Set by any applied move; ACTION_UP passes the offset twice to textBox.a only when this stays
    * false.
    */
   private boolean moved;

   public CursorDragTouchListener(SpenTextBox textBox) {
      this.textBox = textBox;
      this.touchOffset = new PointF();
      this.lastOffset = 0;
      this.moved = false;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      float[] point = SpenTextBox.a(this.textBox, event.getRawX(), event.getRawY());
      if(point != null) {
         SpenTextBox.h(this.textBox);
         switch(event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            if(SpenTextBox.e(this.textBox) != null) {
               int cursorOffset = SpenTextBox.e(this.textBox).o();
               this.lastOffset = cursorOffset;
               Rect cursorRect = SpenTextBox.a(this.textBox, cursorOffset);
               if(cursorRect != null) {
                  RectF cursorRectF = new RectF(cursorRect);
                  this.touchOffset.set(cursorRectF.centerX() - point[0], cursorRectF.centerY() - point[1]);
                  SpenTextBox.c(this.textBox).c();
                  SpenTextBox.a(this.textBox, true);
                  SpenTextBox.b(this.textBox, true);
                  this.moved = false;
               }
            }
            break;
         case MotionEvent.ACTION_UP:
            if(SpenTextBox.e(this.textBox) != null) {
               if(!this.moved && SpenTextBox.i(this.textBox) != null) {
                  this.textBox.a(SpenTextBox.e(this.textBox).o(), SpenTextBox.e(this.textBox).o());
               }

               this.textBox.a(SpenTextBox.e(this.textBox).o(), false);
               SpenTextBox.c(this.textBox).a();
               SpenTextBox.b(this.textBox, false);
            }
            break;
         case MotionEvent.ACTION_MOVE:
            int line = SpenTextBox.a(this.textBox, point[1] + this.touchOffset.y);
            int offset = SpenTextBox.a(this.textBox, line, point[0] + this.touchOffset.x);
            // The length check accepts an offset equal to the length, so the last position after
            // the final character is reachable.
            if(this.lastOffset != offset && SpenTextBox.b(this.textBox) != null && SpenTextBox.b(this.textBox).length() >= offset) {
               Selection.setSelection(SpenTextBox.b(this.textBox), offset);
               if(SpenTextBox.e(this.textBox) != null) {
                  SpenTextBox.e(this.textBox).a(offset);
                  SpenTextBox.f(this.textBox);
                  // The y distance grows by the value SpenTextBox.b returns for the new offset, so
                  // the next lookup starts from the adjusted position.
                  this.touchOffset.set(this.touchOffset.x, this.touchOffset.y + SpenTextBox.b(this.textBox, offset));
                  this.lastOffset = offset;
                  this.moved = true;
                  SpenTextBox.g(this.textBox);
                  this.textBox.invalidate();
               }
            }
         }
      }

      // Returns true for every event, even skipped ones, so the view keeps receiving the rest of
      // the gesture.
      return true;
   }
}
