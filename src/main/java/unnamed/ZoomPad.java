/*
 * Draws a movable viewport rectangle over a page, dims everything outside it, and keeps a floating
 * panel (panelRect, split into a title strip and a content area) placed beside the viewport so
 * that what lies under the viewport can be drawn on at a larger size. The viewport sits at
 * screenStartX/Y plus panX/panY; it is zoom pixels high and zoom * aspectRatio wide. setPanAndZoom
 * supplies the page scroll (imageX/imageY/imageScale), and clampPosition and adjustPosition keep
 * the viewport within that page, asking the listener to scroll when the viewport crosses a view
 * edge. onTouchEvent moves the viewport, resizes it, drags the panel or moves its separator, and
 * sends touches in the content area to bitmapView and to the listener. When a gesture ends it
 * calls adjustPosition and then updatePad, which moves the panel off the viewport and hands
 * strokeBitmap to listener.insertImage.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.audio.SmpsManager;
import com.samsung.hapticfeedback.HapticEffect;

public final class ZoomPad extends View {
	/**
	 * Sizes multiplied by density where they are used (handleRadius, handleWidth, handleHeight,
	 * buttonWidth, titleHeight) are in dp; handleOffset and minZoom are used as raw pixels.
	 */
	private int handleRadius;
	private int handleOffset;
	private int minZoom;
	private final float density;
	private float defaultZoom;
	private int handleWidth;
	private int handleHeight;
	private int buttonWidth;
	private int titleHeight;
	private int cornerRadius;
	private int edgeInset;
	/**
	 * Gesture chosen on ACTION_DOWN: 0 none, 1 dragging the viewport, 2 resize handle, 3 dragging
	 * the panel by its title, 4 title buttons, 5 content separator, 9 drawing in the content area.
	 */
	private int touchState;
	private Context context;
	private Resources appResources;
	private Paint shadowPaint;
	private Paint buttonPaint;
	private Paint borderPaint;
	/**
	 * Receives scroll requests, insertImage calls and the touches injected from the content area;
	 * onTouchEvent ignores all input while it is null.
	 */
	ViewInputListener listener;
	ZoomPadPanHandler panHandler;
	int viewWidth;
	int viewHeight;
	boolean enabled;
	private int contentWidth;
	private int contentHeight;
	private Bitmap sourceBitmap;
	/**
	 * Maps MotionEvent tool types to the modes onTouchEvent switches on.
	 */
	private SparseIntArray toolTypeModes;
	PenDrawView bitmapView;
	private boolean showHandles;
	private boolean drawing;
	private boolean multiPointer;
	private boolean zoomAllowed;
	private boolean panAllowed;
	private boolean horizontalAllowed;
	private boolean verticalAllowed;
	private boolean scrollAllowed;
	private boolean flingAllowed;
	/**
	 * Viewport offset in pixels from screenStartX/screenStartY; zoom is the viewport height and
	 * zoom * aspectRatio its width.
	 */
	float panX;
	float panY;
	float zoom;
	float aspectRatio;
	/**
	 * Page scroll and viewport position saved by adjustPosition when it relocates the panel, so
	 * that moveToEdge can return to the same column.
	 */
	private float savedImageX;
	private float enterPanX;
	private float enterPanY;
	int screenStartX;
	int screenStartY;
	/**
	 * Page scroll origin and scale from setPanAndZoom; maxX/maxY are the largest scroll values, so
	 * imageX == maxX means the page is at its right end.
	 */
	float imageX;
	float imageY;
	float imageScale;
	float maxX;
	float maxY;
	/**
	 * Only updated when the scale changes, so onLayout sees a difference from maxX/maxY when the
	 * limits change at the same scale.
	 */
	float prevMaxX;
	float prevMaxY;
	float prevScale;
	private PointF lastTouch;
	RectF panelRect;
	/**
	 * Distance from the title's left edge to the content area's left edge; touchState 5 keeps it
	 * between half and four fifths of the title width.
	 */
	private float separatorOffset;
	RectF titleRect;
	RectF contentRect;
	private RelativeLayout parentLayout;
	private HapticEffect hapticEffect;
	private Bitmap[] buttonBitmaps;
	private float lastPenX;
	private float lastPenY;
	private boolean smpsSupported;
	private boolean penInside;
	private SmpsManager smpsManager;
	/**
	 * Pen indices read from smpsManager; -1 means not known yet.
	 */
	private int penIndex1;
	private int penIndex2;
	private int penIndex3;
	private int penIndex4;
	private int selectedPenIndex;
	RectF handleRect;
	/**
	 * Last content event handled in eraser or brush mode; null between strokes, so the next move
	 * inside the area can be turned into a down.
	 */
	private MotionEvent lastEvent;
	/**
	 * Lowest top edge clampBounds allows for the panel.
	 */
	private float topLimit;

	/**
	 * Sets the default sizes, paints and tool-type map, and creates bitmapView with the stroke
	 * handler that reports back to this pad.
	 */
	public ZoomPad(Context context) {
		super(context);
		handleRadius = 17;
		handleOffset = 7;
		minZoom = 30;
		defaultZoom = 30.0F;
		handleWidth = 31;
		handleHeight = 34;
		buttonWidth = 113;
		titleHeight = 49;
		cornerRadius = 1;
		edgeInset = 26;
		touchState = 0;
		appResources = null;
		panHandler = null;
		contentWidth = 0;
		contentHeight = 0;
		toolTypeModes = new SparseIntArray(10);
		showHandles = true;
		drawing = false;
		multiPointer = false;
		zoomAllowed = true;
		panAllowed = true;
		horizontalAllowed = true;
		verticalAllowed = true;
		scrollAllowed = true;
		flingAllowed = true;
		panX = 0.0F;
		panY = 0.0F;
		topLimit = 0.0F;
		zoom = 0.0F;
		aspectRatio = 0.0F;
		enterPanX = 0.0F;
		enterPanY = 0.0F;
		screenStartX = 0;
		screenStartY = 0;
		imageX = 0.0F;
		imageY = 0.0F;
		imageScale = 1.0F;
		maxX = 0.0F;
		maxY = 0.0F;
		prevMaxX = 0.0F;
		prevMaxY = 0.0F;
		prevScale = 1.0F;
		lastTouch = null;
		hapticEffect = null;
		lastPenX = 0.0F;
		lastPenY = 0.0F;
		smpsSupported = false;
		penInside = true;
		smpsManager = null;
		penIndex1 = -1;
		penIndex2 = -1;
		penIndex3 = -1;
		penIndex4 = -1;
		selectedPenIndex = -1;
		handleRect = new RectF();
		lastEvent = null;
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
		buttonBitmaps = new Bitmap[4];
		shadowPaint = new Paint();
		shadowPaint.setColor(855638016);
		buttonPaint = new Paint();
		buttonPaint.setAntiAlias(true);
		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		// The border is 2 dp wide; the same 2 * density gap separates the viewport from the panel
		// in the placement code.
		borderPaint.setStrokeWidth(2.0F * density);
		borderPaint.setColor(-16020522);
		lastTouch = new PointF(0.0F, 0.0F);
		panelRect = new RectF();
		titleRect = new RectF();
		contentRect = new RectF();
		panHandler = new ZoomPadPanHandler(this);

		// If the package is not installed, appResources stays null and only the stack trace is
		// printed.
		try {
			appResources = context.getPackageManager()
					.getResourcesForApplication("com.samsung.android.sdk.spen30");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Keys are MotionEvent tool types; values are the modes onTouchEvent switches on, and
		// unmapped types read back as 0. With these entries a finger gives 1, which neither draws
		// nor erases; stylus and mouse give 2 (stroke) and eraser gives 3.
		toolTypeModes.put(MotionEvent.TOOL_TYPE_FINGER, 1);
		toolTypeModes.put(MotionEvent.TOOL_TYPE_STYLUS, 2);
		toolTypeModes.put(MotionEvent.TOOL_TYPE_ERASER, 3);
		toolTypeModes.put(MotionEvent.TOOL_TYPE_MOUSE, 2);
		bitmapView = new PenDrawView(this.context, density);
		// bitmapView receives the screen origin and page scroll through setScreenStart and
		// setPanAndZoom, so both classes map screen points the same way.
		bitmapView.strokeListener = new ZoomPadStrokeHandler(this);
	}

	// converts a rectangle in screen coordinates into image coordinates
	static void toImageRect(ZoomPad pad, RectF result, RectF screenRect) {
		// Example: screenStartX 40, imageScale 2 and imageX 100 map a screen left edge of 240 to
		// (240 - 40) / 2 + 100 = 200.
		result.left = (screenRect.left - pad.screenStartX) / pad.imageScale + pad.imageX;
		result.right = (screenRect.right - pad.screenStartX) / pad.imageScale + pad.imageX;
		result.top = (screenRect.top - pad.screenStartY) / pad.imageScale + pad.imageY;
		result.bottom = (screenRect.bottom - pad.screenStartY) / pad.imageScale + pad.imageY;
	}

	/**
	 * Redraws the part of every layer under the viewport into strokeBitmap, stretched to fill it,
	 * as a live preview. Does nothing if strokeBitmap is missing or recycled or bitmaps is null.
	 */
	private void renderPreview() {
		if (this.bitmapView != null) {
			PenDrawView view = this.bitmapView;
			RectF padRect = this.getPadRect();
			if (view.strokeBitmap != null && !view.strokeBitmap.isRecycled() && view.bitmaps != null) {
				Canvas canvas = new Canvas(view.strokeBitmap);
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				RectF imageRect = new RectF();
				// Uses bitmapView's own offsets and zoomLevel, which setPanAndZoom and
				// setScreenStart keep equal to this pad's values, to turn the viewport into page
				// coordinates.
				imageRect.left = (padRect.left - view.screenStartX) / view.zoomLevel + view.offsetX;
				imageRect.right = (padRect.right - view.screenStartX) / view.zoomLevel + view.offsetX;
				imageRect.top = (padRect.top - view.screenStartY) / view.zoomLevel + view.offsetY;
				imageRect.bottom = (padRect.bottom - view.screenStartY) / view.zoomLevel + view.offsetY;
				Rect source = new Rect();
				// Floor on the near edges and ceil on the far edges, so the source rectangle
				// covers every page pixel the viewport touches.
				source.left = (int) Math.floor(imageRect.left);
				source.top = (int) Math.floor(imageRect.top);
				source.right = (int) Math.ceil(imageRect.right);
				source.bottom = (int) Math.ceil(imageRect.bottom);
				RectF bounds = new RectF();
				// The target is the whole of bitmapView, so the viewport's part of the page is
				// stretched to fill the enlarged preview.
				bounds.set(0.0F, 0.0F, view.viewWidth, view.viewHeight);
				for (int i = 0; i < view.bitmaps.size(); i++) {
					Bitmap layer = view.bitmaps.get(i);
					if (layer != null && !layer.isRecycled()) {
						// writes one pixel back unchanged so the layer counts as modified
						layer.setPixel(0, 0, layer.getPixel(0, 0));
						// Only the bottom layer uses copyPaint; later layers are drawn over
						// it with bitmapPaint.
						if (i == 0) {
							canvas.drawBitmap(layer, source, PenDrawView.roundOut(bounds), view.copyPaint);
						} else {
							canvas.drawBitmap(layer, source, PenDrawView.roundOut(bounds), view.bitmapPaint);
						}
					}
				}
				// Posted, because this runs during a touch move and bitmapView may need redrawing
				// after the current event.
				view.postInvalidate();
			}
		}

	}

	/**
	 * Integer viewport bounds that cover the float position; e.g. screenStartX 20, panX 10.4, zoom
	 * 100 and aspectRatio 1.5 give left 30 and right ceil(180.4) = 181.
	 */
	private Rect getViewportRect() {
		Rect rect = new Rect();
		rect.left = (int) Math.floor(this.panX + this.screenStartX);
		rect.top = (int) Math.floor(this.panY + this.screenStartY);
		rect.right = (int) Math.ceil(this.panX + this.screenStartX + this.zoom * this.aspectRatio);
		rect.bottom = (int) Math.ceil(this.panY + this.screenStartY + this.zoom);
		return rect;
	}

	public final float getZoom() {
		return this.zoom;
	}

	/**
	 * The pad keeps floored scroll values for its clamping, while bitmapView gets the unrounded x
	 * and y so its page mapping stays exact.
	 */
	public final void setPanAndZoom(float x, float y, float maxX, float maxY, float scale) {
		Log.v("ZoomPad", "setPanAndZoom");
		this.imageX = (float) Math.floor(x);
		this.imageY = (float) Math.floor(y);
		this.maxX = (float) Math.floor(maxX);
		this.maxY = (float) Math.floor(maxY);
		this.imageScale = scale;
		if (this.bitmapView != null) {
			this.bitmapView.offsetX = x;
			this.bitmapView.offsetY = y;
			this.bitmapView.zoomLevel = scale;
		}

		// The prev* limits follow only scale changes; when maxX or maxY change at the same scale
		// they stay different and onLayout keeps scrolling and redrawing the pad.
		if (this.prevScale != this.imageScale) {
			this.prevScale = this.imageScale;
			this.prevMaxX = this.maxX;
			this.prevMaxY = this.maxY;
		}

	}

	/**
	 * Moves the viewport one viewport height down, back to the column it had when the panel was
	 * last relocated, and scrolls the page to that column; stops any pan in progress and removes
	 * pending message 1 first.
	 */
	final void moveToEdge(int direction) {
		if (this.listener != null && this.panHandler != null) {
			this.drawing = false;
			this.panHandler.setPanning(false, 0.0F);
			this.panHandler.removeMessages(1);
			float currentZoom = this.zoom;
			float ratio = this.aspectRatio;
			Log.d("ZoomPad", "STATE_BTN_ENTER=[" + this.enterPanX + ", " + this.enterPanY + "]");
			// Example: panY 100, screenStartY 20 and zoom 150 put the viewport bottom at 270.
			int bottom = (int) (this.panY + this.screenStartY + this.zoom);
			// Nothing moves only when the viewport already ends at the lowest allowed line and the
			// page is scrolled down to maxY.
			if (bottom != this.viewHeight - this.screenStartY || this.imageY != this.maxY) {
				// The step is the viewport height plus the 2 dp gap, e.g. 100 + 150 + 4 = 254 at
				// density 2.
				this.panY = this.panY + this.zoom + 2.0F * this.density;
				this.panX = this.enterPanX;
				this.listener.scrollBy(this.savedImageX, this.imageY);
			}

			// Clamping runs before adjustPosition so that the scroll in adjustPosition sees a
			// viewport already within the page limits.
			this.clampPosition();
			this.adjustPosition(true, 0.0F);
			this.updatePad();
			Log.d("ZoomPad", "direction = 8 [" + this.panX + ", " + this.panY + "]");
			this.invalidate();
		}

	}

	/**
	 * bitmapView gets the same origin because renderPreview reads bitmapView's copy rather than
	 * this pad's.
	 */
	public final void setScreenStart(int x, int y) {
		Log.v("ZoomPad", "setScreenStart");
		this.screenStartX = x;
		this.screenStartY = y;
		if (this.bitmapView != null) {
			this.bitmapView.screenStartX = x;
			this.bitmapView.screenStartY = y;
		}

	}

	public final void setListener(ViewInputListener listener) {
		this.listener = listener;
	}

	/**
	 * With relocatePanel set, first moves the panel off the viewport; then, if the page does not
	 * fit in the view, scrolls the page when the viewport crosses an edge; scrollStep 0 means half
	 * the viewport width.
	 */
	final void adjustPosition(boolean relocatePanel, float scrollStep) {
		if (this.viewWidth != 0 && this.viewHeight != 0) {
			// The test area is the viewport grown by density pixels on each side (2 * density /
			// 2); the panel first tries below it, then above, then left, then right, then the
			// wider free side.
			if (relocatePanel && this.panelRect.intersects(this.screenStartX + this.panX - 2.0F * this.density / 2.0F, this.screenStartY + this.panY - 2.0F * this.density / 2.0F, this.screenStartX + this.panX + this.zoom * this.aspectRatio + 2.0F * this.density / 2.0F, this.screenStartY + this.panY + this.zoom + 2.0F * this.density / 2.0F)) {
				float height = this.panelRect.height();
				this.panelRect.top = this.screenStartY + this.panY + this.zoom + 2.0F * this.density / 2.0F;
				this.panelRect.bottom = this.panelRect.top + height;
				if (this.panelRect.bottom > this.viewHeight) {
					this.panelRect.bottom = this.screenStartY + this.panY - 2.0F * this.density / 2.0F;
					this.panelRect.top = this.panelRect.bottom - height;
				}

				this.clampBounds();
				if (this.panelRect.intersects(this.screenStartX + this.panX - 2.0F * this.density / 2.0F, this.screenStartY + this.panY - 2.0F * this.density / 2.0F, this.screenStartX + this.panX + this.zoom * this.aspectRatio + 2.0F * this.density / 2.0F, this.screenStartY + this.panY + this.zoom + 2.0F * this.density / 2.0F)) {
					float width = this.panelRect.width();
					this.panelRect.right = this.screenStartX + this.panX - 2.0F * this.density / 2.0F;
					this.panelRect.left = this.panelRect.right - width;
					if (this.panelRect.left < 0.0F) {
						this.panelRect.left = this.screenStartX + this.panX + this.zoom * this.aspectRatio + 2.0F * this.density / 2.0F;
						this.panelRect.right = this.panelRect.left + width;
					}

					this.clampBounds();
					if (this.panelRect.intersects(this.screenStartX + this.panX - 2.0F * this.density / 2.0F, this.screenStartY + this.panY - 2.0F * this.density / 2.0F, this.screenStartX + this.panX + this.zoom * this.aspectRatio + 2.0F * this.density / 2.0F, this.screenStartY + this.panY + this.zoom + 2.0F * this.density / 2.0F)) {
						float left = this.screenStartX + this.panX;
						float rightSpace = this.viewWidth - left - this.zoom * this.aspectRatio;
						// When no spot beside the viewport is free, the panel goes to the side
						// with more room: e.g. left 500 and rightSpace 200 pin it to x = 0.
						if (left > rightSpace) {
							this.panelRect.left = 0.0F;
							this.panelRect.right = width + this.panelRect.left;
						} else {
							this.panelRect.right = this.viewWidth;
							this.panelRect.left = this.panelRect.right - width;
						}
					}

					this.clampBounds();
				}
			}

			RectF viewRect = new RectF(0.0F, 0.0F, this.viewWidth, this.viewHeight);
			// scaledBounds is the whole page in view pixels; if it fits inside the view there is
			// nothing to scroll and the viewport is left where it is.
			RectF imageBounds = new RectF(0.0F, 0.0F, this.contentWidth, this.contentHeight);
			RectF scaledBounds = new RectF();
			scaledBounds.left = (imageBounds.left - this.imageX) * this.imageScale;
			scaledBounds.right = (imageBounds.right - this.imageX) * this.imageScale;
			scaledBounds.top = (imageBounds.top - this.imageY) * this.imageScale;
			scaledBounds.bottom = (imageBounds.bottom - this.imageY) * this.imageScale;
			if (!viewRect.contains(scaledBounds)) {
				if (scrollStep == 0.0F) {
					// Example: zoom 150 and aspectRatio 1.5 give a horizontal step of (int) 112.5
					// = 112.
					scrollStep = (int) (this.zoom * this.aspectRatio / 2.0F);
				}

				// Crossing the left edge scrolls left by scrollStep and pins the viewport to the
				// page origin; the right edge pins it screenStartX from the view's right side.
				if (this.screenStartX + this.panX < this.screenStartX) {
					this.listener.scrollBy(this.imageX - scrollStep, this.imageY);
					this.panX = 0.0F;
				}

				if (this.screenStartX + this.panX + this.zoom * this.aspectRatio > this.viewWidth - this.screenStartX) {
					this.listener.scrollBy(this.imageX + scrollStep, this.imageY);
					this.panX = (float) Math.ceil(this.viewWidth - this.screenStartX - this.screenStartX - this.zoom * this.aspectRatio);
				}

				// Vertical scrolls move by a whole viewport height, plus the 2 dp gap downwards,
				// rather than by scrollStep.
				if (this.screenStartY + this.panY < this.screenStartY) {
					this.listener.scrollBy(this.imageX, this.imageY - this.zoom);
					this.panY = 0.0F;
				}

				if (this.screenStartY + this.panY + this.zoom > this.viewHeight - this.screenStartY) {
					// panY moves by the old imageY before the scroll and by the new one after, so
					// any change scrollBy makes to imageY moves panY by the opposite amount.
					this.panY += this.imageY;
					this.listener.scrollBy(this.imageX, this.imageY + this.zoom + 2.0F * this.density);
					this.panY -= this.imageY;
					// Pins to the bottom only when the page cannot scroll further down.
					if (this.screenStartY + this.panY + this.zoom > this.viewHeight - this.screenStartY && this.imageY == this.maxY) {
						this.panY = (float) Math.ceil(this.viewHeight - this.screenStartY - this.screenStartY - this.zoom);
					}
				}
			}

			// Later code and getPadRect work with whole-pixel positions.
			this.panX = (float) Math.floor(this.panX);
			this.panY = (float) Math.floor(this.panY);
			// These saved values are the column moveToEdge returns to.
			if (relocatePanel) {
				this.savedImageX = this.imageX;
				this.enterPanX = this.panX;
				this.enterPanY = this.panY;
			}

			if (this.sourceBitmap != null && this.imageScale <= 1.0F) {
				Bitmap cropped = Bitmap.createBitmap(this.sourceBitmap, (int) this.panX, (int) this.panY, (int) (this.zoom * this.aspectRatio), (int) this.zoom);
				if (cropped != null) {
					if (this.bitmapView.penBitmap != null) {
						this.bitmapView.penBitmap.recycle();
					}

					this.bitmapView.penBitmap = cropped;
				}
			}

		} else {
			this.panX = (float) Math.floor(this.panX);
			this.panY = (float) Math.floor(this.panY);
		}
	}

	/**
	 * Moves the panel off the viewport using the same order of tries as adjustPosition, then
	 * clears strokeBitmap and passes it to listener.insertImage with the viewport in page-origin
	 * coordinates.
	 */
	public final void updatePad() {
		Log.v("ZoomPad", "updatePad");
		float width;
		float height;
		if (this.panelRect.intersects(this.screenStartX + this.panX - 2.0F * this.density / 2.0F, this.screenStartY + this.panY - 2.0F * this.density / 2.0F, this.screenStartX + this.panX + this.zoom * this.aspectRatio + 2.0F * this.density / 2.0F, this.screenStartY + this.panY + this.zoom + 2.0F * this.density / 2.0F)) {
			// moves the panel off the viewport when they overlap
			height = this.panelRect.height();
			this.panelRect.top = this.screenStartY + this.panY + this.zoom + 2.0F * this.density / 2.0F;
			this.panelRect.bottom = this.panelRect.top + height;
			if (this.panelRect.bottom > this.viewHeight) {
				this.panelRect.bottom = this.screenStartY + this.panY - 2.0F * this.density / 2.0F;
				this.panelRect.top = this.panelRect.bottom - height;
			}

			this.clampBounds();
			if (this.panelRect.intersects(this.screenStartX + this.panX - 2.0F * this.density / 2.0F, this.screenStartY + this.panY - 2.0F * this.density / 2.0F, this.screenStartX + this.panX + this.zoom * this.aspectRatio + 2.0F * this.density / 2.0F, this.screenStartY + this.panY + this.zoom + 2.0F * this.density / 2.0F)) {
				width = this.panelRect.width();
				this.panelRect.right = this.screenStartX + this.panX - 2.0F * this.density / 2.0F;
				this.panelRect.left = this.panelRect.right - width;
				if (this.panelRect.left < 0.0F) {
					this.panelRect.left = this.screenStartX + this.panX + this.zoom * this.aspectRatio + 2.0F * this.density / 2.0F;
					this.panelRect.right = this.panelRect.left + width;
				}

				this.clampBounds();
				if (this.panelRect.intersects(this.screenStartX + this.panX - 2.0F * this.density / 2.0F, this.screenStartY + this.panY - 2.0F * this.density / 2.0F, this.screenStartX + this.panX + this.zoom * this.aspectRatio + 2.0F * this.density / 2.0F, this.screenStartY + this.panY + this.zoom + 2.0F * this.density / 2.0F)) {
					float left = this.screenStartX + this.panX;
					float rightSpace = this.viewWidth - left - this.zoom * this.aspectRatio;
					if (left > rightSpace) {
						this.panelRect.left = 0.0F;
						this.panelRect.right = width + this.panelRect.left;
					} else {
						this.panelRect.right = this.viewWidth;
						this.panelRect.left = this.panelRect.right - width;
					}
				}

				this.clampBounds();
			}
		}

		if (this.listener != null && this.bitmapView != null) {
			Bitmap strokeBitmap = this.bitmapView.strokeBitmap;
			if (strokeBitmap == null) {
				Log.v("ZoomPad", "updatePad bitmap is null");
			} else {
				strokeBitmap.eraseColor(Color.TRANSPARENT);
				RectF padRect = this.getPadRect();
				// Removes the screen origin, so the rectangle is relative to where the page starts
				// on screen.
				padRect.offset(-screenStartX, -screenStartY);
				// Both scale factors are the viewport height over the content height: zoom 150,
				// panel height 400 and title height 98 give 150 / 302, about 0.497.
				listener.insertImage(strokeBitmap, padRect, zoom / (panelRect.height() - titleRect.height()),
						zoom / (panelRect.height() - titleRect.height()));
				bitmapView.postInvalidate();
			}

		}

	}

	/**
	 * Clamps zoom first, because the pan limits use the viewport width; then keeps the viewport
	 * within the page's scrolled extent and, at a page edge, inside the view.
	 */
	public final void clampPosition() {
		if (this.viewWidth != 0 && this.viewHeight != 0) {
			// Lower bound first, then the panel width and the view width minus both side margins
			// cap the viewport width.
			if (this.zoom < this.minZoom) {
				this.zoom = this.minZoom;
			}

			if (this.zoom * this.aspectRatio > this.panelRect.width()) {
				this.zoom = this.panelRect.width() / this.aspectRatio;
			}

			if (this.zoom * this.aspectRatio > this.viewWidth - this.screenStartX * 2) {
				this.zoom = (this.viewWidth - this.screenStartX * 2) / this.aspectRatio;
			}

			// panX may go left at most as far as the page is scrolled: imageX 50 at scale 2 limits
			// panX to -100.
			if (this.panX * -1.0F > this.imageX * this.imageScale && this.imageX != 0.0F) {
				this.panX = (float) Math.floor(this.imageX * this.imageScale) * -1.0F;
			}

			if (this.panY * -1.0F > Math.floor(this.imageY * this.imageScale) && this.imageY != 0.0F) {
				this.panY = (float) Math.floor(this.imageY * this.imageScale) * -1.0F;
			}

			// Same limit on the right: the viewport may reach into the part of the page that is
			// still to the right, (maxX - imageX) * imageScale pixels.
			if (this.panX + this.zoom * this.aspectRatio > this.viewWidth + (this.maxX - this.imageX) * this.imageScale && this.imageX != this.maxX) {
				this.panX = (float) Math.ceil(this.viewWidth + (this.maxX - this.imageX) * this.imageScale - this.zoom * this.aspectRatio);
			}

			if (this.panY + this.zoom > this.viewHeight + (this.maxY - this.imageY) * this.imageScale && this.imageY != this.maxY) {
				this.panY = (float) Math.ceil(this.viewHeight + (this.maxY - this.imageY) * this.imageScale - this.zoom);
			}

			// When the page is at an edge there is nothing more to scroll, so the viewport is held
			// inside the view's margins.
			if (this.screenStartX + this.panX < this.screenStartX && this.imageX == 0.0F) {
				this.panX = 0.0F;
			}

			if (this.screenStartX + this.panX + this.zoom * this.aspectRatio > this.viewWidth - this.screenStartX && this.imageX == this.maxX) {
				this.panX = (float) Math.ceil(this.viewWidth - this.screenStartX - this.screenStartX - this.zoom * this.aspectRatio);
			}

			if (this.screenStartY + this.panY < this.screenStartY && this.imageY == 0.0F) {
				this.panY = 0.0F;
			}

			if (this.screenStartY + this.panY + this.zoom > this.viewHeight - this.screenStartY && this.imageY == this.maxY) {
				this.panY = (float) Math.ceil(this.viewHeight - this.screenStartY - this.screenStartY - this.zoom);
			}

		} else {
			this.panX = (float) Math.floor(this.panX);
			this.panY = (float) Math.floor(this.panY);
		}
	}

	/**
	 * Keeps the panel inside the view below topLimit, derives the title and content rectangles
	 * from it, and updates bitmapView's overlay and the parent layout to match.
	 */
	public final void clampBounds() {
		float width = this.panelRect.width();
		float height = this.panelRect.height();
		if (this.panelRect.left < 0.0F) {
			this.panelRect.left = 0.0F;
			this.panelRect.right = width;
		}

		if (this.panelRect.right > this.viewWidth) {
			this.panelRect.right = this.viewWidth;
			this.panelRect.left = this.viewWidth - width;
		}

		if (this.panelRect.top < 0.0F) {
			this.panelRect.top = 0.0F;
			this.panelRect.bottom = height;
		}


		if (this.panelRect.top < this.topLimit) {
			this.panelRect.top = this.topLimit;
			this.panelRect.bottom = this.topLimit + height;
		}

		// The bottom check runs last, so a panel taller than the view ends with its bottom at
		// viewHeight.
		if (this.panelRect.bottom > this.viewHeight) {
			this.panelRect.bottom = this.viewHeight;
			this.panelRect.top = this.viewHeight - height;
		}

		// The title strip is titleHeight dp tall, e.g. 98 px at density 2; the content area starts
		// separatorOffset to the right of the title's left edge.
		this.titleRect.set(this.panelRect.left, this.panelRect.top, this.panelRect.right, this.panelRect.top + this.titleHeight * this.density);
		this.contentRect.set(this.titleRect.left + this.separatorOffset, this.titleRect.bottom, this.titleRect.right, this.panelRect.bottom);
		if (this.bitmapView != null) {
			RectF overlayRect = new RectF(this.contentRect);
			// bitmapView's overlay is expressed relative to the panel's top-left corner.
			overlayRect.offset(-this.panelRect.left, -this.panelRect.top);
			this.bitmapView.setOverlayRect(overlayRect);
		}

		if (this.parentLayout != null) {
			// Rounded up so the layout is never smaller than the float panel.
			RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams((int) Math.ceil(this.panelRect.width()), (int) Math.ceil(this.panelRect.height()));
			params.leftMargin = (int) Math.ceil(this.panelRect.left);
			params.topMargin = (int) Math.ceil(this.panelRect.top);
			this.parentLayout.setLayoutParams(params);
		}

	}

	/**
	 * Float version of getViewportRect, used by renderPreview and updatePad.
	 */
	public final RectF getPadRect() {
		RectF rect = new RectF();
		rect.left = (float) Math.floor(this.screenStartX + this.panX);
		rect.top = (float) Math.floor(this.screenStartY + this.panY);
		rect.right = (float) Math.ceil(this.screenStartX + this.panX + this.zoom * this.aspectRatio);
		rect.bottom = (float) Math.ceil(this.screenStartY + this.panY + this.zoom);
		return rect;
	}

	@Override
	public final boolean isEnabled() {
		return enabled;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		if (this.handleRect != null && this.buttonBitmaps != null) {
			// Four dim rectangles: above, left of, right of and below the viewport, so only the
			// viewport is left clear.
			canvas.drawRect(0.0F, 0.0F, this.viewWidth, this.panY + this.screenStartY, this.shadowPaint);
			canvas.drawRect(0.0F, this.panY + this.screenStartY, this.panX + this.screenStartX, this.panY + this.screenStartY + this.zoom, this.shadowPaint);
			canvas.drawRect(this.panX + this.screenStartX + this.zoom * this.aspectRatio, this.panY + this.screenStartY, this.viewWidth, this.panY + this.screenStartY + this.zoom, this.shadowPaint);
			canvas.drawRect(0.0F, this.panY + this.screenStartY + this.zoom, this.viewWidth, this.viewHeight, this.shadowPaint);
			// The handle is a handleRadius dp square inside the viewport's bottom-right corner,
			// moved handleOffset pixels further up and left; e.g. 17 dp at density 2 is 34 px.
			this.handleRect.set((int) (this.panX + this.screenStartX + this.zoom * this.aspectRatio - this.handleRadius * this.density), (int) (this.panY + this.screenStartY + this.zoom - this.handleRadius * this.density), (int) (this.panX + this.screenStartX + this.zoom * this.aspectRatio), (int) (this.panY + this.screenStartY + this.zoom));
			this.handleRect.offset(-this.handleOffset, -this.handleOffset);
			// Image 3 is shown while the handle is being dragged, image 2 at other times.
			if (this.touchState != 2) {
				if (this.buttonBitmaps[2] != null) {
					canvas.drawBitmap(this.buttonBitmaps[2], null, this.handleRect, this.buttonPaint);
				}
			} else if (this.buttonBitmaps[3] != null) {
				canvas.drawBitmap(this.buttonBitmaps[3], null, this.handleRect, this.buttonPaint);
			}

			canvas.drawRect(getViewportRect(), borderPaint);
			super.onDraw(canvas);
		}
	}

	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		int height = bottom - top;
		if (this.viewWidth != width || this.viewHeight != height) {
			Log.d("ZoomPad", "onLayout w=" + width + " h=" + height);
			this.viewWidth = width;
			this.viewHeight = height;
			float panelWidth = this.panelRect.width();
			float panelHeight = this.panelRect.height();
			this.panelRect.set((this.viewWidth - panelWidth) / 2.0F, this.viewHeight - panelHeight, (this.viewWidth - panelWidth) / 2.0F + panelWidth, this.viewHeight);
			(new Handler()).postDelayed(new ZoomPadScrollRunnable(this), 0L);

		} else if (this.prevMaxX != this.maxX || this.prevMaxY != this.maxY) {
			this.listener.scrollBy(this.imageX, this.imageY);
			this.updatePad();
		}

	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (this.toolTypeModes != null && this.bitmapView != null && this.listener != null) {
			if (this.enabled && !this.listener.onPreTouch(event)) {
				if (this.bitmapView != null) {
					RectF hitRect = new RectF();
					// The mask drops the pointer index, leaving the action itself.
					int action = event.getAction() & MotionEvent.ACTION_MASK;
					float x = event.getX();
					float y = event.getY();
					// Previous point minus current, so subtracting dx and dy moves things with the
					// finger.
					float dx = this.lastTouch.x - x;
					float dy = this.lastTouch.y - y;
					switch (action) {
						case MotionEvent.ACTION_DOWN:
							this.lastTouch.x = x;
							this.lastTouch.y = y;
							// Panel hits are checked before the viewport, so the panel wins where
							// the two overlap.
							if (this.panelRect.contains(x, y)) {
								if (this.titleRect.contains(x, y)) {
									// A band 70 raw pixels either side of the title's center drags
									// the panel; the rightmost buttonWidth * 4 dp of the title is
									// the button area.
									hitRect.set(this.titleRect.left + this.titleRect.width() / 2.0F - 70.0F, this.titleRect.top, this.titleRect.left + this.titleRect.width() / 2.0F + 70.0F, this.titleRect.bottom);
									if (hitRect.contains(x, y)) {
										this.touchState = 3;
									} else {
										hitRect.set(this.titleRect.right - this.buttonWidth * 4 * this.density, this.titleRect.top, this.titleRect.right, this.titleRect.bottom);
										if (hitRect.contains(x, y)) {
											this.touchState = 4;
										} else {
											this.touchState = 0;
										}
									}
								} else {
									// The content area defaults to drawing; a strip handleWidth dp
									// wide centered on its left edge, reaching handleHeight dp up
									// from the bottom, grabs the separator.
									this.touchState = 9;
									hitRect.set(this.contentRect.left - (int) (this.handleWidth / 2.0F * this.density), this.contentRect.bottom - (int) (this.handleHeight * this.density), this.contentRect.left + (int) (this.handleWidth / 2.0F * this.density), this.contentRect.bottom);
									if (hitRect.contains(x, y)) {
										this.touchState = 5;
									}
								}
							} else if (this.getViewportRect().contains((int) x, (int) y)) {
								this.touchState = 1;
								// The resize hit area reaches handleRadius dp beyond the corner on
								// both sides, so it is larger than the drawn handle.
								hitRect.set((int) (this.panX + this.screenStartX + this.zoom * this.aspectRatio - this.handleRadius * this.density), (int) (this.panY + this.screenStartY + this.zoom - this.handleRadius * this.density), (int) (this.panX + this.screenStartX + this.zoom * this.aspectRatio + this.handleRadius * this.density), (int) (this.panY + this.screenStartY + this.zoom + this.handleRadius * this.density));
								hitRect.offset(-this.handleOffset, -this.handleOffset);
								if (hitRect.contains(x, y)) {
									this.touchState = 2;
								}
							} else {
								this.touchState = 0;
							}
							Log.d("ZoomPad", "State=" + this.touchState);
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
						case MotionEvent.ACTION_POINTER_DOWN:
							// Only gestures that move something are finished here; states 4 and 9
							// stay set until the next down, so the rest of a content stroke still
							// goes to the drawing code below.
							if (this.touchState != 1 && this.touchState != 3 && this.touchState != 5 && this.touchState != 2) {
								break;
							}
							if (this.touchState == 2) {
								// After a resize bitmapView receives the final viewport height.
								this.bitmapView.scale = this.zoom;
							}

							this.panX = (float) Math.floor(this.panX);
							this.panY = (float) Math.floor(this.panY);
							// Only a viewport drag relocates the panel and records the entry
							// position; the other gestures only clamp and scroll.
							this.adjustPosition(this.touchState == 1, 0.0F);
							this.updatePad();
							this.touchState = 0;
							this.invalidate();
							break;
						case MotionEvent.ACTION_MOVE:
							if (this.touchState == 1) {
								this.panX -= dx;
								this.panY -= dy;
								this.clampPosition();
							} else if (this.touchState == 2) {
								if (this.zoomAllowed) {
									// The viewport's bottom edge follows the finger: panY 100,
									// screenStartY 20 and finger y 300 give zoom 180, and the
									// width follows through aspectRatio.
									this.zoom = event.getY() - this.panY - this.screenStartY;
									this.zoom = (float) Math.floor(this.zoom);
									this.clampPosition();
								}
							} else if (this.touchState == 3) {
								this.panelRect.offset(-dx, -dy);
								this.clampBounds();
							} else if (this.touchState == 5) {
								this.separatorOffset -= dx;
								// Example: a title 600 px wide keeps separatorOffset between 300
								// and 480.
								if (this.separatorOffset < this.titleRect.width() / 2.0F) {
									this.separatorOffset = this.titleRect.width() / 2.0F;
								}

								if (this.separatorOffset > this.titleRect.width() * 4.0F / 5.0F) {
									this.separatorOffset = this.titleRect.width() * 4.0F / 5.0F;
								}

								this.contentRect.left = this.titleRect.left + this.separatorOffset;
								hitRect.set(this.contentRect);
								hitRect.offset(-this.panelRect.left, -this.panelRect.top);
								this.bitmapView.setOverlayRect(hitRect);
							}

							this.lastTouch.x = x;
							this.lastTouch.y = y;
							if (this.touchState == 1 || this.touchState == 2 || this.touchState == 3 || this.touchState == 5) {
								this.invalidate();
								if (this.touchState == 1 || this.touchState == 2) {
									// Only viewport moves and resizes change what lies under the
									// viewport, so only they redraw the preview.
									this.renderPreview();
								}
							}
					}
				}

				int action = event.getAction() & MotionEvent.ACTION_MASK;
				RectF drawArea = new RectF(0.0F, 0.0F, this.panelRect.width(), this.panelRect.height() - this.titleRect.height());
				// Content-area events are shifted into content coordinates, below the title strip;
				// listener.onPostTouch later receives the shifted event.
				if (this.touchState == 9) {
					event.offsetLocation(-this.panelRect.left, -(this.panelRect.top + this.titleRect.height()));
					// Uses the tool type of the first pointer; tool types not in the map give 0.
					int toolMode = this.toolTypeModes.get(event.getToolType(0));
					float penX = event.getX();
					float penY = event.getY();
					if (event.getPointerCount() < 2 && (toolMode == 2 || toolMode == 3 || toolMode == 4)) {
						// Eraser and brush modes select pen index 4 for the sound at touch down
						// and go back to the selected pen at lift.
						if (this.smpsSupported && this.smpsManager != null && (toolMode == 3 || toolMode == 4)) {
							if (action == MotionEvent.ACTION_DOWN) {
								this.smpsManager.setActivePen(this.penIndex4);
							} else if (action == MotionEvent.ACTION_UP) {
								this.smpsManager.setActivePen(this.selectedPenIndex);
							}
						}

						// keeps the pen inside the drawing area while sound and haptics are played
						float rawX = event.getX();
						float rawY = event.getY();
						float clampedX;
						if (rawX < drawArea.left) {
							clampedX = drawArea.left;
							this.penInside = false;
						} else if (rawX > drawArea.left + drawArea.width()) {
							clampedX = drawArea.left + drawArea.width();
							this.penInside = false;
						} else {
							clampedX = rawX;
						}

						float clampedY;
						if (rawY < drawArea.top) {
							clampedY = drawArea.top;
							this.penInside = false;
						} else if (rawY > drawArea.top + drawArea.height()) {
							clampedY = drawArea.top + drawArea.height();
							this.penInside = false;
						} else {
							clampedY = rawY;
						}

						// The sound is made from the clamped point; when the pen left the area, a
						// lifted copy of the event is sent instead so the sound stops.
						event.setLocation(clampedX, clampedY);
						if (this.penInside) {
							if (this.smpsSupported && this.smpsManager != null) {
								this.smpsManager.generateSound(event);
							}

							if (action == MotionEvent.ACTION_DOWN) {
								this.lastPenX = penX;
								this.lastPenY = penY;
							} else if (action == MotionEvent.ACTION_MOVE) {
								if (this.hapticEffect != null) {
									this.hapticEffect.playEffectByDistance(this.lastPenX, this.lastPenY, penX, penY);
								}

								this.lastPenX = penX;
								this.lastPenY = penY;
							} else if (action == MotionEvent.ACTION_UP && this.hapticEffect != null) {
								this.hapticEffect.stopAllEffect();
							}
						} else if (this.smpsSupported && this.smpsManager != null) {
							int savedAction = event.getAction();
							event.setAction(MotionEvent.ACTION_UP);
							this.smpsManager.generateSound(event);
							event.setAction(savedAction);
						}

						// Restores the real location and resets penInside, so penInside only
						// describes the current event.
						event.setLocation(rawX, rawY);
						this.penInside = true;
					}

					if (event.getPointerCount() >= 2) {
						this.multiPointer = true;
					} else {
						this.multiPointer = false;
					}

					// Stroke mode hands every event to bitmapView, including multi-pointer ones.
					if (toolMode == 2) {
						this.drawing = true;
						this.bitmapView.handleStrokeEvent(event);
					} else {
						this.drawing = false;
						if (toolMode == 3 || toolMode == 4 || toolMode == 5) {
							if (drawArea.contains(event.getX(), event.getY())) {
								// A move with no earlier event, e.g. a pen entering the area from
								// outside, is turned into a down so the handlers see a stroke
								// start.
								if (action == MotionEvent.ACTION_MOVE && this.lastEvent == null) {
									event.setAction(MotionEvent.ACTION_DOWN);
								}

								if (toolMode == 3) {
									this.bitmapView.handleEraserEvent(event);
								} else if (toolMode == 4) {
									this.bitmapView.handleBrushEvent(event);
								}

								// The listener gets the viewport's screen origin and the
								// content-to-viewport scale, and only single-pointer events.
								if (!this.multiPointer) {
									this.listener.injectTouchEvent(event, this.panX + this.screenStartX, this.panY + this.screenStartY, this.zoom / (this.panelRect.height() - this.titleRect.height()), this.zoom / (this.panelRect.height() - this.titleRect.height()));
								}

								if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
									this.renderPreview();
								} else {
									this.updatePad();
								}

								this.lastEvent = event;
							} else if (this.lastEvent != null && (this.lastEvent.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_CANCEL)) {
								event.setAction(MotionEvent.ACTION_UP);
								if (toolMode == 3) {
									this.bitmapView.handleEraserEvent(event);
								} else if (toolMode == 4) {
									this.bitmapView.handleBrushEvent(event);
								}

								if (!this.multiPointer) {
									this.listener.injectTouchEvent(event, this.panX + this.screenStartX, this.panY + this.screenStartY, this.zoom / (this.panelRect.height() - this.titleRect.height()), this.zoom / (this.panelRect.height() - this.titleRect.height()));
								}

								this.lastEvent = null;
								this.updatePad();
							}
						}
					}
				}

				if (this.listener != null) {
					this.listener.onPostTouch(event);
				}
			}

			return true;
		} else {
			return false;
		}
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		Log.d("ZoomPad", "onWindowFocusChanged() - Start");
		if (hasFocus) {
			Log.d("ZoomPad", "onWindowFocusChanged() - hasWindowFocus : true");
			Log.d("ZoomPad", "registerPensoundSolution() - Start");

			try {
				// Reading the field throws NoClassDefFoundError when the class is not present on
				// the device, which leaves sound disabled.
				this.smpsSupported = SmpsManager.isSupport;
			} catch (NoClassDefFoundError e) {
				Log.d("ZoomPad", "Smps is disabled in this model");
				this.smpsSupported = false;
				Log.d("ZoomPad", "onWindowFocusChanged() - End");
				return;
			}

			if (this.smpsSupported && this.smpsManager == null) {
				this.smpsManager = new SmpsManager(this.context);
				if (this.smpsManager != null) {
					this.penIndex1 = this.smpsManager.getPenIndex(1);
					this.penIndex2 = this.smpsManager.getPenIndex(2);
					this.penIndex3 = this.smpsManager.getPenIndex(3);
					this.penIndex4 = this.smpsManager.getPenIndex(4);
					if (this.selectedPenIndex != -1) {
						this.smpsManager.setActivePen(this.selectedPenIndex);
					} else if (this.penIndex1 != -1) {
						this.smpsManager.setActivePen(this.penIndex1);
					}
				}
			}

			Log.d("ZoomPad", "registerPensoundSolution() - End");
		} else {
			Log.d("ZoomPad", "onWindowFocusChanged() - hasWindowFocus : false");
			Log.d("ZoomPad", "unregisterPensoundSolution() - Start");
			if (this.smpsSupported && this.smpsManager != null) {
				this.smpsManager.onDestroy();
				this.smpsManager = null;
			}

			Log.d("ZoomPad", "unregisterPensoundSolution() - End");
		}

		Log.d("ZoomPad", "onWindowFocusChanged() - End");
	}
}
