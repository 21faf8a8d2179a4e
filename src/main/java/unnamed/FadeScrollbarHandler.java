/*
 * Computes and draws semi-transparent scrollbar thumbs for a scrollable view and hides them
 * shortly after scrolling stops, using the Handler message queue as the timer. Callers set the
 * view and content sizes first, then call updateThumbPositions on each scroll. drawThumbs paints
 * the cached thumb rectangles while a thumb is active. Each update made while showing restarts a
 * 300 ms delayed message. When that message arrives, handleMessage clears the active flag and
 * notifies the FadeListener.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

/**
 * A simple class that draws a scroll bar in the given position.
 */
public final class FadeScrollbarHandler extends Handler {

	// Dimensions of the scrollbar in pixels.
	private static final int SCROLLBAR_WIDTH = 10;
	private static final int SCROLLBAR_HEIGHT = 10;

	// Fading state.
	private boolean showing = false;
	// Scrollbar enabled states.
	private boolean verticalEnabled = true;
	private boolean horizontalEnabled = true;

	// View and content sizes.
	private int viewWidth;
	private int viewHeight;
	private int contentWidth;
	private int contentHeight;

	private final FadeListener listener;
	/**
	 * True from a position update made while showing until the next fade message. drawThumbs draws
	 * nothing while it is false.
	 */
	private boolean thumbActive = false;

	// The bounds of the thumbs of scrollbars.
	private Rect horizontalThumbRect = new Rect();
	private Rect verticalThumbRect = new Rect();

	// The range and current scroll value.
	private float horizontalScroll;
	private float verticalScroll;
	private float horizontalRange;
	private float verticalRange;

	private Paint thumbPaint = new Paint();

	public FadeScrollbarHandler(FadeListener listener) {
		thumbPaint.setColor(0x805f5f5f);
		this.listener = listener;
	}

	public final boolean isShowing() {
		return showing;
	}

	/** Shows or hides the thumbs. */
	final void setShowing(boolean showing) {
		this.showing = showing;
	}

	public final void updateThumbPositions(float hs, float vs, float hr, float vr) {
		this.horizontalScroll = hs;
		this.verticalScroll = vs;
		this.horizontalRange = hr;
		this.verticalRange = vr;

		if (horizontalRange > 0f && contentWidth > 0) {
			// Thumb length is the visible fraction of the content scaled to the view, in integer
			// arithmetic: a 500 px view over 2000 px content gives a 125 px thumb.
			int hThumbWidth = viewWidth * viewWidth / contentWidth;
			// Maps scroll over range onto the free track. With a 500 px view, a 125 px thumb and a
			// range of 1500, a scroll of 750 gives 376 / 1500 * 750 = 188.
			int left = (int) ((viewWidth - hThumbWidth + 1) / horizontalRange * horizontalScroll);
			// Thumbs sit 10 px in from the bottom edge, and the vertical one 10 px in from the
			// right edge.
			horizontalThumbRect.set(left, viewHeight - SCROLLBAR_HEIGHT - 10,
					left + hThumbWidth, viewHeight - 10);
		}
		if (verticalRange > 0f && contentHeight > 0) {
			int vThumbHeight = viewHeight * viewHeight / contentHeight;
			int top = (int) ((viewHeight - vThumbHeight + 1) / verticalRange * verticalScroll);
			verticalThumbRect.set(viewWidth - SCROLLBAR_WIDTH - 10, top,
					viewWidth - 10, top + vThumbHeight);
		}

		// Positions still update while hidden, so the thumbs are already placed when showing is
		// turned on.
		if (!showing) {
			return;
		}
		thumbActive = true;
		// Removing pending messages first restarts the fade countdown instead of queueing several
		// fades.
		removeMessages(0);
		sendEmptyMessageDelayed(0, 300);
	}

	public final void setViewSize(int viewWidth, int viewHeight) {
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
	}

	public final void setHorizontalEnabled(boolean enable) {
		this.horizontalEnabled = enable;
	}

	public final boolean isHorizontalEnabled() {
		return horizontalEnabled;
	}

	public final boolean isVerticalEnabled() {
		return verticalEnabled;
	}

	public final boolean drawThumbs(Canvas canvas) {
		if (!showing || !thumbActive) return false;
		// A bar is drawn only when it is enabled and its range is positive. The method returns
		// true whenever a thumb is active, even if neither bar was drawn.
		if (horizontalEnabled && horizontalRange > 0f) {
			canvas.drawRect(horizontalThumbRect, thumbPaint);
		}
		if (verticalEnabled && verticalRange > 0f) {
			canvas.drawRect(verticalThumbRect, thumbPaint);
		}
		return true;
	}

	public final void setContentSize(int contentWidth, int contentHeight) {
		this.contentWidth = contentWidth;
		this.contentHeight = contentHeight;
	}

	public final void setVerticalEnabled(boolean enable) {
		this.verticalEnabled = enable;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Any message ends the active period, because the message code is not checked.
		thumbActive = false;
		if (listener != null) {
			listener.onFadeComplete();
		}
	}

}
