/*
 * Runs a timed blink loop for a SpenTextBox on this handler's looper, using message code 1 posted
 * every 600 ms. start turns blinking on and queues the first tick, reschedule restarts the 600 ms
 * wait without changing the blinking flag, and stop clears the flag and drops pending ticks; each
 * first passes true or false to SpenTextBox.a. handleMessage flips the value given to
 * SpenTextBox.a on each tick, so one full on/off cycle takes 1200 ms.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.samsung.android.sdk.pen.engine.SpenTextBox;

import java.lang.ref.WeakReference;

public final class CursorBlinkHandler extends Handler {
   /**
    * Weak so that queued messages do not keep the text box reachable; each method does nothing
    * once it has been collected.
    */
   private final WeakReference<SpenTextBox> mRef;
   /**
    * Only while this is true does a tick queue the next one.
    */
   private boolean blinking;

   public CursorBlinkHandler(SpenTextBox textBox) {
      this.blinking = false;
      this.mRef = new WeakReference<>(textBox);
   }

   public final void start() {
      if(this.mRef != null) {
         SpenTextBox textBox = this.mRef.get();
         if(textBox != null) {
            SpenTextBox.a(textBox, true);
            this.blinking = true;
            // Removing first keeps at most one code-1 message queued from these methods, so
            // repeated start calls do not speed up the blink.
            this.removeMessages(1);
            this.sendEmptyMessageDelayed(1, 600L);
         }
      }
   }

   public final void reschedule() {
      if(this.mRef != null) {
         SpenTextBox textBox = this.mRef.get();
         if(textBox != null) {
            SpenTextBox.a(textBox, true);
            this.removeMessages(1);
            // A call 400 ms into a wait pushes the next tick to 600 ms from now; when not
            // blinking, nothing is queued again.
            if(this.blinking) {
               this.sendEmptyMessageDelayed(1, 600L);
            }

         }
      }
   }

   public final void stop() {
      if(this.mRef != null) {
         SpenTextBox textBox = this.mRef.get();
         if(textBox != null) {
            SpenTextBox.a(textBox, false);
            this.blinking = false;
            this.removeMessages(1);
         }
      }
   }

   @Override
   public final void handleMessage(Message message) {
      if(this.mRef != null) {
         SpenTextBox textBox = this.mRef.get();
         if(textBox != null) {
            switch(message.what) {
            case 1:
               textBox.invalidate();
               if(this.blinking) {
                  this.removeMessages(1);
                  // Passes the negation of SpenTextBox.n, so the state alternates on each tick.
                  SpenTextBox.a(textBox, !SpenTextBox.n(textBox));
                  this.sendEmptyMessageDelayed(1, 600L);
               }
            default:
               super.handleMessage(message);
            }
         }
      }
   }
}
