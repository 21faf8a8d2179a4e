package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

/** Stand-in for the pen engine's object control, the base of the object classes. */
public class ObjectControl {
	public int mode;
	public int commits;
	public int flip;

	public void launchCommit() {
		commits++;
	}

	public Resources getResources() {
		return Resources.getSystem();
	}

	protected void applyFlip(int flipFlags, SpenObjectBase object) {
		flip ^= flipFlags;
	}

	protected void drawObject(Canvas canvas, Rect bounds, SpenObjectBase object) {
	}

	protected void onReset() {
		flip = 0;
	}
}
