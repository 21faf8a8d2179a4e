package unnamed;

import android.graphics.RectF;
import android.view.MotionEvent;

/** Stand-in for the engine's pen tool: plain settings; counts the touches it gets. */
public class PenController {
	public PenPlugin pen;
	public float size = 10;
	public int color;
	public String advanced = "";
	public boolean curve;
	public int touches;

	public float getPenSize() {
		return size;
	}

	public int getColor() {
		return color;
	}

	public String getAdvancedSetting() {
		return advanced;
	}

	public boolean isCurveEnabled() {
		return curve;
	}

	public void onTouch(MotionEvent event, RectF dirty) {
		touches++;
	}
}
