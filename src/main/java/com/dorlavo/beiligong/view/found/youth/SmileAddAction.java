/*
 * Binds a smiley grid to a text box.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

/** Tapping a smiley of a page inserts its code, shown as its picture, at the cursor. */
public class SmileAddAction {
	/**
	 * first is the code of the page's first smiley. For example, with first 23, tapping position 2
	 * inserts "[s25]".
	 */
	public void addAction(GridView grid, final EditText edit, final int first) {
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CharSequence s = YouthSmileyParser.getInstance().addSmileySpans(YouthSmileyParser.code(first + position));
				// getSelectionStart is -1 when the box has no cursor; clamping to 0 puts the
				// smiley at the start instead of throwing. Selected text is not replaced.
				edit.getText().insert(Math.max(0, edit.getSelectionStart()), s);
			}
		});
	}
}
