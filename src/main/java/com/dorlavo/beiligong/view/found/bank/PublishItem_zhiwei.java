/*
 * Wires the job section and provides two helpers that the company section also uses. input
 * attaches a watcher that copies an EditText's whole text into one JobPublishBean field after
 * every change. pictures makes a button open the system content picker for several images under a
 * given request code. The job section uses code 424, and the statics plist and padapter are
 * cleared each time it is built. The text goes straight into the static
 * PublishActivity.jobPublishBean, so that bean must exist before the user types.
 */
package com.dorlavo.beiligong.view.found.bank;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.bean.JobPublishBean;
import com.dorlavo.beiligong.view.cantacts.group.PicListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The job part of the publish form (lay1): an input per job field, kept in PublishActivity.jobPublishBean, and its pictures. */
public class PublishItem_zhiwei {
	public static ArrayList<String> slist;
	/** the picked pictures ("img" path or URL, "attr"); null until some come back */
	public static List<Map<String, String>> plist;
	public static PicListAdapter padapter;
	public static ListView lv_addpic_zhiwei;

	/**
	 * Setter for one JobPublishBean field, supplied as a lambda for each input.
	 */
	interface Field {
		void set(JobPublishBean bean, String value);
	}

	public PublishItem_zhiwei(View root, PublishActivity activity, PublishBean bean) {
		slist = null;
		plist = null;
		padapter = null;
		lv_addpic_zhiwei = (ListView) root.findViewById(R.id.lv_addpic_zhiwei);
		// Code 424 marks picker results for this section; the company section uses 425.
		pictures(root.findViewById(R.id.bt_addpic_zhiwei), activity, 424);
		input(root, R.id.pub_positionname, (b, s) -> b.positionname = s);
		input(root, R.id.pub_positiontypeid, (b, s) -> b.positiontypeid = s);
		input(root, R.id.pub_hangyetypeidid, (b, s) -> b.hangyetypeidid = s);
		input(root, R.id.pub_zhaopingtypeid, (b, s) -> b.zhaopingtypeid = s);
		input(root, R.id.pub_salary, (b, s) -> b.salary = s);
		input(root, R.id.pub_city, (b, s) -> b.city = s);
		input(root, R.id.pub_xueli, (b, s) -> b.xueli = s);
		input(root, R.id.pub_workjingyan, (b, s) -> b.workjingyan = s);
		input(root, R.id.pub_needcount, (b, s) -> b.needcount = s);
		input(root, R.id.pub_responsibilities, (b, s) -> b.responsibilities = s);
		input(root, R.id.pub_AndroidRequirDetail, (b, s) -> b.AndroidRequirDetail = s);
	}

	/**
	 * Only afterTextChanged does anything. For example, typing "5000" into pub_salary leaves
	 * salary as "5000" after the last keystroke, and clearing the box sets it to "".
	 */
	static void input(View root, int id, final Field field) {
		((EditText) root.findViewById(id)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The bean is looked up on every edit rather than captured at bind time, so a bean
				// replaced later still receives the text; it must not be null at that moment.
				field.set(PublishActivity.jobPublishBean, s.toString());
			}
		});
	}

	/** The button asks the image picker for pictures; its reply comes to onActivityResult with this request code. */
	static void pictures(View button, final Activity activity, final int request) {
		// EXTRA_ALLOW_MULTIPLE only asks the picker for several images, and a picker may still
		// return just one.
		button.setOnClickListener(v -> activity.startActivityForResult(
				new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), request));
	}
}
