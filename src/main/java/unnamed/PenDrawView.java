/*
 * Custom View that turns touches into pen strokes and paints the stroke buffers, a cursor circle
 * and framing decorations. handleStrokeEvent rescales each touch into buffer coordinates and
 * starts a stroke on DOWN or on the first in-bounds MOVE. It feeds every step to the
 * StrokeListener and penTool.onTouch until UP, CANCEL or leaving the bounds ends the stroke.
 * handleEraserEvent and handleBrushEvent only move the cursor and set the radius that onDraw
 * circles. setBufferSize must run before strokes or draws, and contentRect, overlayRect and
 * handleBitmaps must be set before onDraw paints the live buffer.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.document.SpenObjectStroke;

import java.util.ArrayList;

final class PenDrawView extends View {

    // ── Constructor parameters ──────────────────────────────────────────────
    private Context context;
    /**
     * Multiplies every fixed inset, border width and handle size in onDraw; with density 2 the
     * 4-unit inset becomes 8 pixels.
     */
    private final float density;

    // ── Paints ──────────────────────────────────────────────────────────────
    private Paint fillPaint;
    private Paint borderPaint;
    Paint copyPaint;           // PorterDuff SRC
    Paint bitmapPaint;
    private Paint cursorPaint;

    // ── Pen tool and settings ───────────────────────────────────────────────
    private PenSettings penSettings = null;
    private PenController penTool = null;
    private PaddingStyle eraserSettings = null;
    private IndicatorStyle brushSettings = null;

    // ── Gesture callback ────────────────────────────────────────────────────
    StrokeListener strokeListener;

    // ── Bitmap buffers ──────────────────────────────────────────────────────
    private Bitmap[] handleBitmaps;   // [0] drawn over the top rect, [1] drawn at the overlay rect
    /**
     * Drawn below the top rect, scaled by viewHeight / scale * zoomLevel; the cursor circles and
     * all decorations are painted only while this buffer exists.
     */
    private Bitmap liveBitmap;        // cleared when a stroke ends
    /**
     * Drawn unscaled below the top rect, inset by 4 * density at the left, right and bottom edges.
     */
    Bitmap strokeBitmap;
    /**
     * Only checked for null, together with the pen class name, when a DOWN arrives.
     */
    Bitmap penBitmap;

    // ── Eraser / brush cursor state ─────────────────────────────────────────
    private PointF cursorPoint = new PointF(-100, -100);
    /**
     * A radius above zero makes onDraw paint its circle; 0 or -100 hides it.
     */
    private float eraserRadius = 0;
    private float brushRadius = 0;
    private boolean cursorActive = false;

    // ── Stroke interaction state ────────────────────────────────────────────
    private boolean strokeEnded = false;
    /**
     * Set by a secondary pointer going down or up; the eraser handler turns the next
     * single-pointer MOVE into a DOWN and clears it.
     */
    private boolean multiTouch = false;
    /**
     * Set when the pen leaves the bounds mid-stroke, so the next in-bounds single-pointer MOVE
     * starts a new stroke.
     */
    private boolean pendingNewStroke = false;

    ArrayList<Bitmap> bitmaps;
    int screenStartX = 0;
    int screenStartY = 0;
    float offsetX = 0, offsetY = 0;
    float zoomLevel = 1.0f;

    // ── Stroke extraction state ─────────────────────────────────────────────
    private float lastX = 0f, lastY = 0f;
    /**
     * History index of the first sample kept after the most recent out-of-bounds sample; 0 means
     * no trimming.
     */
    private int splitIndex = 0;
    /**
     * Non-null means a stroke is in progress; the exit branch and the UP handler test it.
     */
    private MotionEvent lastEvent = null;

    // ── Drawing caches ──────────────────────────────────────────────────────
    Rect srcRect = new Rect();
    RectF dstRect = new RectF();

    // ── Overlay geometry ────────────────────────────────────────────────────
    private int handleWidth = 31;
    private int handleHeight = 34;
    private RectF overlayRect;
    private RectF contentRect;
    int viewWidth = 0;
    int viewHeight = 0;
    /**
     * Together with viewHeight and zoomLevel fixes the touch-to-buffer factor scale / viewHeight /
     * zoomLevel; onDraw uses the inverse to scale the live buffer back.
     */
    float scale = 0f;

    // ── Active pen data ─────────────────────────────────────────────────────
    private String penClassName;
    private SpenObjectStroke currentStroke;

    public PenDrawView(Context context, float density) {
        super(context);
        this.context = context;

        fillPaint = new Paint();

        borderPaint = new Paint();
        borderPaint.setColor(-1771936661);          // 0x9662646B
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density * 4f);

        copyPaint = new Paint();
        copyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        copyPaint.setAntiAlias(true);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setColor(Color.BLACK);

        this.density = density;
    }

    // ── Geometry helpers ────────────────────────────────────────────────────

    static Rect roundOut(RectF rect) {
        return new Rect(
                (int) Math.floor(rect.left),
                (int) Math.floor(rect.top),
                (int) Math.ceil(rect.right),
                (int) Math.ceil(rect.bottom));
    }

    // ── Bitmap sizing ───────────────────────────────────────────────────────

    /**
     * Recreates both bitmap buffers at the given size.
     */
    public final void setBufferSize(int width, int height) {
        if (liveBitmap != null) liveBitmap.recycle();
        liveBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        if (strokeBitmap != null) strokeBitmap.recycle();
        strokeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        if (penTool != null) {
            if (penTool.pen == null) {
                throw new IllegalStateException("E_INVALID_STATE : pen is not loaded");
            }
        }

        viewWidth = width;
        viewHeight = height;
    }

    /** Sets the top rect. */
    public final void setContentRect(RectF contentRect) {
        this.contentRect = contentRect;
    }

    /** Sets the overlay rect and redraws. */
    public final void setOverlayRect(RectF overlayRect) {
        this.overlayRect = overlayRect;
        invalidate();
    }

    /** Sets the pen tool and the pen class name that new strokes take. */
    final void setPenTool(PenController penTool, String penClassName) {
        this.penTool = penTool;
        this.penClassName = penClassName;
    }

    /** Sets the handle bitmaps: [0] over the top rect, [1] at the overlay rect. */
    final void setHandleBitmaps(Bitmap[] handleBitmaps) {
        this.handleBitmaps = handleBitmaps;
    }

    // ── Brush stroke touch handling ─────────────────────────────────────────

    final boolean handleStrokeEvent(MotionEvent event) {
        if (penTool == null) return false;

        strokeEnded = false;

        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // Passed to each penTool.onTouch call; cleared after the synthetic DOWN so the following
        // MOVE call gets an empty rect.
        RectF dirtyRect = new RectF();

        MotionEvent mapped;
        long downTime = event.getDownTime();
        long eventTime = event.getEventTime();
        float xPrecision = event.getXPrecision();
        float yPrecision = event.getYPrecision();
        int deviceId = event.getDeviceId();
        int edgeFlags = event.getEdgeFlags();
        int source = event.getSource();
        int flags = event.getFlags();
        int metaState = event.getMetaState();
        int buttonState = event.getButtonState();

        // Only pointer 0 is copied, so the mapped event always carries a single pointer whatever
        // the event holds.
        MotionEvent.PointerProperties[] pointerPropsArr =
                new MotionEvent.PointerProperties[]{new MotionEvent.PointerProperties()};
        pointerPropsArr[0].toolType = event.getToolType(0);
        MotionEvent.PointerCoords[] pointerCoordsArr =
                new MotionEvent.PointerCoords[]{new MotionEvent.PointerCoords()};
        event.getPointerCoords(0, pointerCoordsArr[0]);

        // Coordinate mapping: historical batch processing
        if (event.getHistorySize() > 0) {
            pointerCoordsArr[0].x = event.getHistoricalX(0) * scale / viewHeight / zoomLevel;
            pointerCoordsArr[0].y = event.getHistoricalY(0) * scale / viewHeight / zoomLevel;
            pointerCoordsArr[0].pressure = event.getHistoricalPressure(0);

            mapped = MotionEvent.obtain(downTime, eventTime, action, 1, pointerPropsArr, pointerCoordsArr,
                    metaState, buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source, flags);

            for (int i = 1; i < event.getHistorySize(); i++) {
                pointerCoordsArr[0].pressure = event.getHistoricalPressure(i);
                pointerCoordsArr[0].x = event.getHistoricalX(i) * scale / viewHeight / zoomLevel;
                pointerCoordsArr[0].y = event.getHistoricalY(i) * scale / viewHeight / zoomLevel;
                mapped.addBatch(event.getHistoricalEventTime(i), pointerCoordsArr, metaState);
            }

            pointerCoordsArr[0].x = event.getX() * scale / viewHeight / zoomLevel;
            pointerCoordsArr[0].y = event.getY() * scale / viewHeight / zoomLevel;
            pointerCoordsArr[0].pressure = event.getPressure();
            mapped.addBatch(event.getEventTime(), pointerCoordsArr, metaState);
        } else {
            pointerCoordsArr[0].x = event.getX(0) * scale / viewHeight / zoomLevel;
            pointerCoordsArr[0].y = event.getY(0) * scale / viewHeight / zoomLevel;
            pointerCoordsArr[0].pressure = event.getPressure(0);

            mapped = MotionEvent.obtain(downTime, eventTime, action, 1, pointerPropsArr, pointerCoordsArr,
                    metaState, buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source, flags);
        }

        // Only handle events inside the buffer bounds
        RectF strokeBounds = new RectF(0, 0, viewWidth, viewHeight);
        if (strokeBounds.contains(event.getX(), event.getY())) {

            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // MagicPen with a pen bitmap requires a loaded pen
                    if (penClassName != null
                            && penClassName.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")
                            && penBitmap != null) {
                        if (penTool.pen == null) {
                            throw new IllegalStateException("E_INVALID_STATE : pen is not loaded");
                        }
                    }

                    pendingNewStroke = false;

                    // Create new stroke object with current pen settings
                    currentStroke = new SpenObjectStroke();
                    currentStroke.a(penClassName);
                    currentStroke.a(penTool.getPenSize());
                    currentStroke.b(penTool.getColor());
                    currentStroke.a(penTool.getAdvancedSetting());
                    currentStroke.b(penTool.isCurveEnabled());
                    currentStroke.b(event.getToolType(0));

                    // The listener sees the new stroke before penTool handles the DOWN.
                    if (strokeListener != null) {
                        strokeListener.onStroke(currentStroke, mapped);
                    }
                    penTool.onTouch(mapped, dirtyRect);
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    if (pendingNewStroke) {
                        // Pen came back after leaving the bounds
                        if (event.getPointerCount() > 1) {
                            // Leaves pendingNewStroke set, so a later single-pointer MOVE retries
                            // the restart.
                            break;                   // more than one pointer: skip
                        }
                        pendingNewStroke = false;
                        lastEvent = null;
                    }

                    // No stroke in progress, as after leaving and re-entering the bounds, so this
                    // MOVE becomes the start of a new stroke.
                    if (lastEvent == null) {
                        // Start a new stroke from this move event
                        event.setAction(MotionEvent.ACTION_DOWN);
                        mapped.setAction(MotionEvent.ACTION_DOWN);

                        currentStroke = new SpenObjectStroke();
                        currentStroke.a(penClassName);
                        currentStroke.a(penTool.getPenSize());
                        currentStroke.b(penTool.getColor());
                        currentStroke.a(penTool.getAdvancedSetting());
                        currentStroke.b(penTool.isCurveEnabled());
                        currentStroke.b(event.getToolType(0));

                        // Find where the stroke enters the drawing area
                        splitIndex = 0;
                        for (int j = mapped.getHistorySize() - 1; j >= 0; j--) {
                            lastX = mapped.getHistoricalX(j) / scale * viewHeight * zoomLevel;
                            lastY = mapped.getHistoricalY(j) / scale * viewHeight * zoomLevel;
                            if (!strokeBounds.contains(lastX, lastY) && j + 1 < mapped.getHistorySize()) {
                                splitIndex = j + 1;
                                break;
                            }
                        }

                        if (splitIndex != 0) {
                            // Rebuilds mapped from splitIndex on, dropping samples taken before
                            // re-entry; pressures come from event because its history indices
                            // match mapped's.
                            pointerCoordsArr[0].x = mapped.getHistoricalX(splitIndex);
                            pointerCoordsArr[0].y = mapped.getHistoricalY(splitIndex);
                            pointerCoordsArr[0].pressure = event.getHistoricalPressure(splitIndex);

                            MotionEvent bounded = MotionEvent.obtain(
                                    downTime, mapped.getEventTime(), mapped.getAction(), 1,
                                    pointerPropsArr, pointerCoordsArr,
                                    metaState, buttonState, xPrecision, yPrecision,
                                    deviceId, edgeFlags, source, flags);

                            for (int j = splitIndex; j < mapped.getHistorySize(); j++) {
                                pointerCoordsArr[0].x = mapped.getHistoricalX(j);
                                pointerCoordsArr[0].y = mapped.getHistoricalY(j);
                                pointerCoordsArr[0].pressure = event.getHistoricalPressure(j);
                                bounded.addBatch(mapped.getHistoricalEventTime(j), pointerCoordsArr, metaState);
                            }
                            pointerCoordsArr[0].x = mapped.getX();
                            pointerCoordsArr[0].y = mapped.getY();
                            pointerCoordsArr[0].pressure = event.getPressure();
                            bounded.addBatch(mapped.getEventTime(), pointerCoordsArr, metaState);
                            mapped = bounded;
                        }

                        // Use first historical point as DOWN event
                        if (mapped.getHistorySize() == 0) {
                            pointerCoordsArr[0].x = mapped.getX();
                            pointerCoordsArr[0].y = mapped.getY();
                            pointerCoordsArr[0].pressure = event.getPressure();
                        } else {
                            pointerCoordsArr[0].x = mapped.getHistoricalX(0);
                            pointerCoordsArr[0].y = mapped.getHistoricalY(0);
                            pointerCoordsArr[0].pressure = event.getHistoricalPressure(0);
                        }

                        MotionEvent downEvent = MotionEvent.obtain(
                                downTime, mapped.getEventTime(), MotionEvent.ACTION_DOWN, 1,
                                pointerPropsArr, pointerCoordsArr,
                                metaState, buttonState, xPrecision, yPrecision,
                                deviceId, edgeFlags, source, flags);

                        penTool.onTouch(downEvent, dirtyRect);
                        dirtyRect.setEmpty();
                    }

                    // The listener gets each MOVE, including the one that just started a stroke.
                    if (strokeListener != null && currentStroke != null) {
                        strokeListener.onStroke(currentStroke, mapped);
                    }

                    // Needed because mapped may have been rewritten to DOWN, directly or through
                    // the rebuilt copy.
                    mapped.setAction(MotionEvent.ACTION_MOVE);
                    penTool.onTouch(mapped, dirtyRect);
                    invalidate();
                    break;
                }

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    strokeEnded = true;

                    // No stroke in progress, e.g. it already ended when the pen left the bounds;
                    // the early return skips the recycle at the end, so mapped is recycled here.
                    if (lastEvent == null) {
                        mapped.recycle();
                        return true;
                    }

                    if (strokeListener != null && currentStroke != null) {
                        strokeListener.onStroke(currentStroke, mapped);
                    }
                    currentStroke = null;

                    penTool.onTouch(mapped, dirtyRect);
                    liveBitmap.eraseColor(Color.TRANSPARENT);
                    invalidate();
                    break;
                }
            }

            // Stores the caller's event while a stroke goes on; an up or cancel ends it. The exit
            // branch needs its action to be exactly ACTION_MOVE, so an event rewritten to DOWN
            // above does not qualify.
            lastEvent = strokeEnded ? null : event;

        } else if (lastEvent != null && lastEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // ── Pen moved outside bounds mid-stroke ─────────────────────
            pendingNewStroke = true;
            // Ends the stroke for the listener only: penTool.onTouch is not called here, and this
            // runs only when the stored event is a plain MOVE.
            mapped.setAction(MotionEvent.ACTION_UP);
            strokeEnded = true;

            if (strokeListener != null && currentStroke != null) {
                strokeListener.onStroke(currentStroke, mapped);
            }
            currentStroke = null;
            lastEvent = null;
            liveBitmap.eraseColor(Color.TRANSPARENT);
        }

        // Safety net: cancel entire stroke if ACTION_CANCEL and nothing ended yet
        if (action == MotionEvent.ACTION_CANCEL && !strokeEnded) {
            // Reached only for a CANCEL outside the bounds that the exit branch did not handle,
            // since an in-bounds CANCEL already set strokeEnded.
            if (strokeListener != null && currentStroke != null) {
                strokeListener.onStroke(currentStroke, mapped);
            }
            currentStroke = null;
            lastEvent = null;
            liveBitmap.eraseColor(Color.TRANSPARENT);
            strokeEnded = true;
        }

        // mapped is recycled once the listener and penTool return, so a listener that keeps the
        // event past onStroke must copy it.
        if (mapped != null) {
            mapped.recycle();
        }
        return true;
    }

    // ── Eraser cursor ───────────────────────────────────────────────────────

    final boolean handleEraserEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        // After a multi-pointer gesture, the next single-pointer move restarts the cursor
        if (action == MotionEvent.ACTION_POINTER_DOWN ||
            action == MotionEvent.ACTION_POINTER_UP) {
            multiTouch = true;
        }

        // Turning the move into a DOWN restarts the cursor, which the POINTER_DOWN or POINTER_UP
        // had hidden through the final else branch.
        if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && multiTouch) {
            multiTouch = false;
            action = MotionEvent.ACTION_DOWN;
        }

        // Shift by the top rect's height to read view coordinates
        event.offsetLocation(0, contentRect.height());
        float x = event.getX();
        float y = event.getY();
        event.offsetLocation(0, -contentRect.height());

        // Scale factor: used to size the cursor relative to the content area
        float scaleRatio = viewHeight * zoomLevel / scale;

        if (eraserSettings == null) {
            eraserSettings = new PaddingStyle();
        }

        if (action == MotionEvent.ACTION_DOWN) {
            cursorActive = true;
            eraserRadius = eraserSettings.scale * scaleRatio / 2f;
            cursorPoint.x = x;
            cursorPoint.y = y;
            cursorPaint.setStrokeWidth(2.0f * scaleRatio);
        } else if (cursorActive) {
            if (action == MotionEvent.ACTION_MOVE) {
                eraserRadius = eraserSettings.scale * scaleRatio / 2f;
                cursorPoint.x = x;
                cursorPoint.y = y;
                cursorPaint.setStrokeWidth(2.0f * scaleRatio);
            } else {
                cursorActive = false;
                eraserRadius = -100.0f;
                brushRadius = -100.0f;
                cursorPoint.x = -100.0f;
                cursorPoint.y = -100.0f;
            }
        }
        invalidate();
        return true;
    }

    // ── Brush cursor ────────────────────────────────────────────────────────

    final boolean handleBrushEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        event.offsetLocation(0, contentRect.height());
        float x = event.getX();
        float y = event.getY();
        event.offsetLocation(0, -contentRect.height());

        float scaleRatio = viewHeight * zoomLevel / scale;

        if (brushSettings == null) {
            brushSettings = new IndicatorStyle();
        }

        if (action == MotionEvent.ACTION_DOWN) {
            cursorActive = true;
            if (brushSettings.columns == 0) {
                brushRadius = 20.0f * scaleRatio / 2f;
            } else if (brushSettings.columns == 1) {
                brushRadius = 40.0f * scaleRatio / 2f;
            }
            cursorPoint.x = x;
            cursorPoint.y = y;
            cursorPaint.setStrokeWidth(2.0f * scaleRatio);
        } else if (cursorActive) {
            // UP, CANCEL and other actions hide the cursor but, unlike the eraser, leave
            // eraserRadius untouched.
            if (action != MotionEvent.ACTION_MOVE
                    && action != MotionEvent.ACTION_POINTER_DOWN
                    && action != MotionEvent.ACTION_POINTER_UP) {
                cursorActive = false;
                brushRadius = -100.0f;
                cursorPoint.x = -100.0f;
                cursorPoint.y = -100.0f;
            } else {
                if (brushSettings.columns == 0) {
                    brushRadius = 20.0f * scaleRatio / 2f;
                } else if (brushSettings.columns == 1) {
                    brushRadius = 40.0f * scaleRatio / 2f;
                }
                cursorPoint.x = x;
                cursorPoint.y = y;
                cursorPaint.setStrokeWidth(2.0f * scaleRatio);
            }
        }
        invalidate();
        return true;
    }

    // ── Rendering ───────────────────────────────────────────────────────────

    @Override
    protected final void onDraw(Canvas canvas) {
        if (strokeBitmap != null && !strokeBitmap.isRecycled()) {
            // Rewrite pixel (0,0) before drawing
            strokeBitmap.setPixel(0, 0, strokeBitmap.getPixel(0, 0));

            // With density 2 and a 1000 by 600 buffer, source (8, 0, 992, 592) maps to a same-size
            // destination shifted down by the top rect's height, trimming edges without scaling.
            srcRect.set(
                    (int)(density * 4f), 0,
                    (int)(strokeBitmap.getWidth() - density * 4f),
                    (int)(strokeBitmap.getHeight() - density * 4f));

            dstRect.set(
                    density * 4f, contentRect.height(),
                    strokeBitmap.getWidth() - density * 4f,
                    contentRect.height() + strokeBitmap.getHeight() - density * 4f);

            canvas.drawBitmap(strokeBitmap, srcRect, roundOut(dstRect), bitmapPaint);
        }

        if (liveBitmap != null && !liveBitmap.isRecycled()) {
            // Rewrite pixel (0,0) before drawing
            liveBitmap.setPixel(0, 0, liveBitmap.getPixel(0, 0));

            srcRect.set(0, 0, liveBitmap.getWidth(), liveBitmap.getHeight());

            // Inverse of the touch mapping: viewHeight 400, scale 800 and zoom 1 give 0.5, so a
            // 1000-pixel-wide buffer is drawn 500 pixels wide.
            float ratio = viewHeight / scale * zoomLevel;
            dstRect.set(
                    0, contentRect.height(),
                    liveBitmap.getWidth() * ratio,
                    contentRect.height() + liveBitmap.getHeight() * ratio);

            canvas.drawBitmap(liveBitmap, srcRect, roundOut(dstRect), bitmapPaint);

            if (eraserRadius > 0) {
                canvas.drawCircle(cursorPoint.x, cursorPoint.y, eraserRadius, cursorPaint);
            }
            if (brushRadius > 0) {
                canvas.drawCircle(cursorPoint.x, cursorPoint.y, brushRadius, cursorPaint);
            }

            // Draw the top rect image at reduced alpha
            fillPaint.setColor(-1771936661);
            srcRect.set(0, 0, viewWidth, (int) contentRect.bottom);
            // Alpha 150 of 255 applies to the top image only and is restored right after, because
            // bitmapPaint also draws the handle and the buffers on the next frame.
            bitmapPaint.setAlpha(150);

            dstRect.set(
                    contentRect.left + density * 4f, contentRect.top + density * 4f,
                    viewWidth - density * 4f, contentRect.bottom);

            // Drawn whole (null source) into the inset top rect; unlike handleBitmaps[1] it has no
            // null check, so it must be set before the live buffer is drawn.
            canvas.drawBitmap(handleBitmaps[0], null, dstRect, bitmapPaint);
            bitmapPaint.setAlpha(255);

            // Fill the overlay rect
            fillPaint.setColor(1199164146);

            // The fill stops 4 * density short of the overlay rect's right and bottom edges.
            dstRect.set(overlayRect.left, overlayRect.top,
                    overlayRect.right - density * 4f, overlayRect.bottom - density * 4f);
            canvas.drawRect(dstRect, fillPaint);

            // Draw the border
            dstRect.set(
                    density * 2f, density * 2f,
                    viewWidth - density * 2f,
                    viewHeight + contentRect.height() - density * 2f);

            // The stroke is 4 * density wide and centered on the path, so the 2 * density inset
            // keeps its outer edge at the view edge, framing the top rect and live area together.
            canvas.drawRect(roundOut(dstRect), borderPaint);

            // Draw the handle centered on the overlay rect's left edge
            if (handleBitmaps[1] != null) {
                srcRect.set(0, 0, handleBitmaps[1].getWidth(), handleBitmaps[1].getHeight());

                // With handleWidth 31, handleHeight 34 and density 2, the handle is 62 by 68
                // pixels, spanning 31 pixels each side of overlayRect.left and ending 4 pixels
                // above its bottom.
                dstRect.set(
                        overlayRect.left - handleWidth / 2f * density,
                        overlayRect.bottom - handleHeight * density - density * 2f,
                        overlayRect.left + handleWidth / 2f * density,
                        overlayRect.bottom - density * 2f);

                canvas.drawBitmap(handleBitmaps[1], srcRect, dstRect, bitmapPaint);
            }
        }

        super.onDraw(canvas);
    }
}
