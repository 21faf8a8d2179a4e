/*
 * Lets a grid grow to fit every row instead of scrolling.
 */
package com.dorlavo.beiligong.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A GridView as tall as all its rows, for use inside a scrolling parent. */
public class GridView extends android.widget.GridView {
	public GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two
		// bits carry the mode; AT_MOST with it makes the grid measure all its rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
