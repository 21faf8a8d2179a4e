/*
 * Lays out ten hit regions around an object's bounding rectangle and finds which one a touch point
 * falls in. getHandleRect fills and returns one shared RectF, so each result is only valid until
 * the next call. hitTest walks the handles in order 0 to 9 and stops at the first that contains
 * the point and is allowed for the object, writing its index into the HitResult. When owner.mode
 * is 1 or 2, any handle other than the whole box becomes -1.
 */
package unnamed;

import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

/**
 * Computes hit regions (“handles”) around a bounding rectangle.
 */
public final class HandleLayout {
    private final RectF handleRect = new RectF();
    ObjectControl owner;
    /**
     * Base unit for every handle: corner handles reach 1.5 sizes inside the box and 3 sizes
     * outside it.
     */
    float handleSize;

    /**
     * @param rect bounding box of the object
     */
    final RectF getHandleRect(int handleIndex, RectF rect) {
        boolean isWidthSmallerThanHandle;
        boolean isHeightSmallerThanHandle;
        // Widths and heights are truncated to whole units before the size test, so 59.9 counts as
        // 59.
        int width = (int) Math.abs(rect.width());
        int height = (int) Math.abs(rect.height());

        // Mode 1 hides edge handles only below 4 handle sizes, other modes below 6; with
        // handleSize 10 in mode 1, a 35-wide box loses its top and bottom middle handles but a
        // 45-wide box keeps them.
        if(DisplayHelper.getMode() == 1) {
            isWidthSmallerThanHandle = width < this.handleSize * 4.0f;
            isHeightSmallerThanHandle = height < this.handleSize * 4.0f;
        }
        else {
            isWidthSmallerThanHandle = width < this.handleSize * 6.0f;
            isHeightSmallerThanHandle = height < this.handleSize * 6.0f;
        }

        float twiceSize = this.handleSize * 2.0f;
        switch (handleIndex) {
            case 0: { // rotate handle above the box
                // With handleSize 10 and top 100, this region spans y 20 to 65 and is 30 wide,
                // centered on the box's x center.
                this.handleRect.set(rect.left + (rect.right - rect.left) / 2.0f - (this.handleSize *
                        1.5f), (rect.top - this.handleSize * 4.0f * 1.5f) - 30f + this.handleSize, rect.left + (rect.right - rect.left) / 2.0f + (this
                        .handleSize * 1.5f), (rect.top - this.handleSize * 1.5f) - 30f + this.handleSize);
                break;
            }
            case 1: { // top left
                this.handleRect.set(rect.left - this.handleSize - twiceSize, rect.top - this.handleSize - twiceSize, rect.left + (this.handleSize * 1.5f), rect.top + (this.handleSize * 1.5f));
                break;
            }
            case 2: { // top middle
                this.handleRect.set(rect.centerX() - (this
                        .handleSize * 1.5f), rect.top - twiceSize, rect.centerX() + (this
                        .handleSize * 1.5f), rect.top + (this.handleSize * 1.5f));
                // An all-zero rect contains no point, so a box too narrow for it has no top middle
                // handle to hit.
                if (isWidthSmallerThanHandle) {
                    this.handleRect.set(0.0f, 0.0f, 0.0f, 0.0f);
                    break;
                }
                break;
            }
            case 3: { // top right
                this.handleRect.set(rect.right - (this.handleSize * 1.5f), rect.top - this.handleSize - twiceSize, rect.right + this.handleSize + twiceSize, rect.top + (this.handleSize * 1.5f));
                break;
            }
            case 4: { // middle left
                this.handleRect.set(rect.left - this.handleSize - twiceSize, rect.centerY() - (this
                        .handleSize * 1.5f), rect.left + (this.handleSize * 1.5f), rect.centerY() + (this
                        .handleSize * 1.5f));
                if (isHeightSmallerThanHandle) {
                    this.handleRect.set(0.0f, 0.0f, 0.0f, 0.0f);
                    break;
                }
                break;
            }
            case 5: { // middle right
                this.handleRect.set(rect.right - (this.handleSize * 1.5f), rect.centerY() - (this
                        .handleSize * 1.5f), rect.right + this.handleSize + twiceSize, rect.centerY() + (this
                        .handleSize * 1.5f));
                if (isHeightSmallerThanHandle) {
                    this.handleRect.set(0.0f, 0.0f, 0.0f, 0.0f);
                    break;
                }
                break;
            }
            case 6: { // bottom left
                this.handleRect.set(rect.left - this.handleSize - twiceSize, rect.bottom - (this.handleSize * 1.5f), rect.left + (this.handleSize * 1.5f), rect.bottom + this.handleSize + twiceSize);
                break;
            }
            case 7: { // bottom middle
                this.handleRect.set(rect.centerX() - (this
                        .handleSize * 1.5f), rect.bottom - (this.handleSize * 1.5f), rect.centerX() + (this
                        .handleSize * 1.5f), rect.bottom + this.handleSize + twiceSize);
                if (isWidthSmallerThanHandle) {
                    this.handleRect.set(0.0f, 0.0f, 0.0f, 0.0f);
                    break;
                }
                break;
            }
            case 8: { // bottom right
                this.handleRect.set(rect.right - (this.handleSize * 1.5f), rect.bottom - (this.handleSize * 1.5f), rect.right + this.handleSize + twiceSize, rect.bottom + this.handleSize + twiceSize);
                break;
            }
            case 9: { // the whole box
                // Checked last in hitTest, so any handle that overlaps the box wins over the
                // whole-box region.
                this.handleRect.set(rect.left, rect.top, rect.right, rect.bottom);
                break;
            }
        }
        return this.handleRect;
    }

    protected final void hitTest(RectF bounds, int x, int y, SpenObjectBase object, HitResult result) {
        // Reset first, so every early return leaves the result as reset() sets it.
        result.reset();

        // A box thinner than 0.0001 in either direction, including a negative width or height,
        // gets no hit at all, not even the whole-box region.
        if (bounds.width() < 0.0001f || bounds.height() < 0.0001f) {
            return;
        }

        for (int handle = 0; handle < 10; handle++) {
            if (!getHandleRect(handle, bounds).contains(x, y)) {
                continue;
            }
            // Handle 0 is skipped unless object.i() returns true; skipping lets the loop go on, so
            // the point can still land on the whole box.
            if (handle == 0 && !object.i()) {
                continue;
            }
            // When object.c() returns 2, all eight resize handles are skipped and only handles 0
            // and 9 can match.
            if (handle > 0 && handle <= 8 && object.c() == 2) {
                continue;
            }
            result.handleIndex = handle;
            // In these modes only the whole box can be hit.
            if (owner.mode == 2 ||
                    owner.mode == 1) {
                if (result.handleIndex != 9) {
                    result.handleIndex = -1;
                }
            }
            return;
        }
    }

}
