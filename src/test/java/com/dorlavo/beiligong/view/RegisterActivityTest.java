/*
 * Drives the registration screen under Robolectric, with each test getting a fresh activity.
 * Picker dialogs fill the sex, education and date fields, and the end date is checked against the
 * start date. Submitting is refused until every field is set, and a mobile number the server
 * reports as taken keeps the screen open until a new one is accepted. Pressing back asks for
 * confirmation before the screen finishes. The date and submit helpers click a control and then
 * read back the dialog or toast the activity produced.
 */
package com.dorlavo.beiligong.view;

import static com.dorlavo.beiligong.ScreenHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.ScreenHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	@Rule
	public final ScreenHost.SignedIn phone = new ScreenHost.SignedIn();
	private RegisterActivity a;

	@Before
	public void open() throws Exception {
		// Built through setup (create, start, resume) before every test, so picker state and field
		// text never carry over between tests.
		a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	private TextView view(int id) {
		return (TextView) a.findViewById(id);
	}

	/**
	 * Clicks the field to open the activity's shared datePickerDialog, sets the date and confirms
	 * it. Months are zero-based as in DatePicker, so (2010, 8, 1) is shown as 2010-09-01.
	 */
	private void date(int field, int year, int month, int day) {
		view(field).performClick();
		a.datePickerDialog.updateDate(year, month, day);
		a.datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Without idling, the work posted by the positive-button click has not run yet and the
		// field would still hold its old text.
		idle();
	}

	private static void idle() {
		// Runs every task already queued on the paused main looper, such as a dialog's dismissal
		// or a finish() that a click posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog submit(TextView button) {
		button.performClick();
		// This is the dialog the click opened; if the click opened none, it is whatever alert
		// dialog was shown last, or null.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void sexEducationAndDates() {
		view(R.id.t_sex).performClick();
		// Position 1 of the sex list is the second entry; the row view is null because only the
		// list's click listener matters.
		a.sexDialog.getListView().performItemClick(null, 1, 1);
		assertEquals("女", view(R.id.t_sex).getText().toString());
		// The education picker is not kept in a field, so its list is looked up by id inside the
		// latest dialog.
		view(R.id.t_education).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.business_list)).performItemClick(null, 1, 1);
		assertEquals("本科", view(R.id.t_education).getText().toString());
		// Opening the end date before any start date is set only shows a toast and opens no
		// picker.
		view(R.id.t_endtime).performClick();
		assertEquals("请先填写入学时间", ShadowToast.getTextOfLatestToast());
		date(R.id.t_starttime, 2010, 8, 1);
		assertEquals("2010-09-01", view(R.id.t_starttime).getText().toString());
		// 2009-07-01 lies before 2010-09-01, so it is rejected with a toast and the end field
		// stays empty.
		date(R.id.t_endtime, 2009, 6, 1);
		assertEquals("结束时间要大于开始时间哦", ShadowToast.getTextOfLatestToast());
		assertEquals("", view(R.id.t_endtime).getText().toString());
		date(R.id.t_endtime, 2014, 6, 1);
		assertEquals("2014-07-01", view(R.id.t_endtime).getText().toString());
	}

	@Test
	public void submitNeedsAllFieldsThenSendsUntilAccepted() throws Exception {
		// R.id.text1 is the submit control on this screen.
		TextView submit = view(R.id.text1);
		view(R.id.user_name).setText("刘洋");
		view(R.id.t_sex).setText("男");
		view(R.id.t_mobile).setText("13800000001");
		view(R.id.mail).setText("liu@example.com");
		view(R.id.idcard).setText("123456");
		view(R.id.t_starttime).setText("2010-09-01");
		view(R.id.t_endtime).setText("2014-07-01");
		// Every field but education is set, so submitting shows the incomplete-form dialog and
		// sends nothing.
		assertEquals("请填写完整！", shadowOf(submit(submit)).getMessage());
		view(R.id.t_education).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.business_list)).performItemClick(null, 2, 2);
		// In the confirmation dialog, the negative button is the one that sends the form.
		submit(submit).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The server rejects this mobile number as already registered, and the activity must stay
		// open after that toast.
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		// A different number is accepted, and a successful registration finishes the activity.
		view(R.id.t_mobile).setText("13900000009");
		submit(submit).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(a::isFinishing);
	}

	@Test
	public void backAsksBeforeLeaving() {
		// The back key is fed straight to onKeyDown, so the activity's own handler decides what
		// happens instead of the default finish.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定取消？", shadowOf(ask).getMessage());
		assertFalse(a.isFinishing());
		// The negative button confirms leaving here; idle() lets the posted finish run before the
		// check.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(a.isFinishing());
	}
}
