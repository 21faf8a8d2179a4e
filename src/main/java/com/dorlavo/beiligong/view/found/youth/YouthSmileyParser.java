/*
 * Defines the smiley codes and how they are drawn. code builds "[sN]", picture draws smiley N as a
 * coloured oval, and addSmileySpans finds codes in text and covers each one with an ImageSpan of
 * its picture. The code characters stay in the text underneath each span. getInstance creates the
 * shared parser on first use.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The smiley set: codes "[s0]".."[s117]", each shown as a dot of its own colour. */
public class YouthSmileyParser {
	/** The first code of each of the five pages, then the number of codes. */
	public static final int[] PAGES = { 0, 23, 46, 72, 95, 118 };
	/**
	 * Matches "[s" followed by one to three digits and "]": "[s5]" and "[s117]" match, but
	 * "[s1000]" and "[s]" do not.
	 */
	private static final Pattern CODE = Pattern.compile("\\[s(\\d{1,3})\\]");
	private static YouthSmileyParser instance;

	public static YouthSmileyParser getInstance() {
		if (instance == null) {
			instance = new YouthSmileyParser();
		}
		return instance;
	}

	public static String code(int i) {
		return "[s" + i + "]";
	}

	public static Drawable picture(int i) {
		GradientDrawable d = new GradientDrawable();
		d.setShape(GradientDrawable.OVAL);
		// The hue is spread evenly over the 118 codes; for example, smiley 59 gets 59 × 360 / 118
		// = 180°. Even codes have full saturation and odd codes half, and brightness is 0.9.
		d.setColor(Color.HSVToColor(new float[] { i * 360f / PAGES[5], i % 2 == 0 ? 1f : .5f, .9f }));
		// 22 density-independent pixels converted with the system density; at density 2 the oval
		// is 44 × 44 px.
		int px = (int) (22 * Resources.getSystem().getDisplayMetrics().density);
		d.setSize(px, px);
		d.setBounds(0, 0, px, px);
		return d;
	}

	/** The text with each code shown as its picture. */
	public CharSequence addSmileySpans(CharSequence text) {
		SpannableStringBuilder b = new SpannableStringBuilder(text);
		Matcher m = CODE.matcher(text);
		while (m.find()) {
			int i = Integer.parseInt(m.group(1));
			// Codes 118 to 999 match the pattern but are past the set, so they get no span and
			// show as plain text.
			if (i < PAGES[5]) {
				b.setSpan(new ImageSpan(picture(i)), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return b;
	}
}
