/*
 * Drives the job-posting screen (PublishActivity): two tabs, required fields checked in order,
 * pictures picked by activity result and uploaded to the stub server, and publishing with their
 * URLs. Tests read the "params" log tag to see what was sent and the "fan" tag to see that an
 * upload failed. They also read the static picture lists of PublishItem_zhiwei and
 * PublishItem_gongsi, which hold the uploaded URLs. Other tests check retrying after a failed
 * upload and the toast shown when publishing fails.
 */
package com.dorlavo.beiligong.view.found.bank;

import static com.dorlavo.beiligong.ScreenHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.ScreenHost;
import com.dorlavo.beiligong.view.me.MyPositionActivity;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {
	/**
	 * REQUIRED and TOASTS are parallel: TOASTS[i] is expected when REQUIRED[i] is the first empty
	 * field.
	 */
	private static final int[] REQUIRED = { R.id.pub_positionname, R.id.pub_salary, R.id.pub_city, R.id.pub_commpanyname,
			R.id.pub_companyaddress, R.id.pub_email, R.id.pub_AndroidCompanyDetail };
	private static final String[] TOASTS = { "请填写职位名称", "请填写薪资", "请填写工作地点", "请填写单位名称", "请填写单位地址", "请填写招聘邮箱",
			"请填写单位介绍" };
	@Rule
	public final ScreenHost.SignedIn phone = new ScreenHost.SignedIn();
	private PublishActivity a;

	@Before
	public void setUp() throws Exception {
		a = Robolectric.buildActivity(PublishActivity.class, new Intent()).setup().get();
	}

	private void fill() {
		for (int id : REQUIRED) {
			((EditText) a.findViewById(id)).setText(id == R.id.pub_email ? "hr@example.com" : "测试岗位");
		}
	}

	private void submit() {
		// The title bar's right-hand button submits the form.
		a.findViewById(R.id.iv_title_right2).performClick();
	}

	private static void toast(String text) throws Exception {
		// showedToast matches any toast shown so far, not only the latest one.
		waitFor(() -> ShadowToast.showedToast(text));
	}

	@Test
	public void tabsShowOnePartEach() {
		TextView t1 = a.findViewById(R.id.tx_lay_1), t2 = a.findViewById(R.id.tx_lay_2);
		// The selected tab takes the highlight color, the other turns gray, and only the selected
		// tab's layout is visible.
		int pinned = a.getResources().getColor(R.color.publish_tab_selected), gray = a.getResources().getColor(R.color.gray_color);
		t2.performClick();
		assertEquals(View.GONE, a.findViewById(R.id.lay1).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.lay2).getVisibility());
		assertEquals(pinned, t2.getCurrentTextColor());
		assertEquals(gray, t1.getCurrentTextColor());
		t1.performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.lay1).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.lay2).getVisibility());
		assertEquals(pinned, t1.getCurrentTextColor());
		assertEquals(gray, t2.getCurrentTextColor());
	}

	@Test
	public void emptyRequiredFieldToastsInOrderAndSendsNothing() {
		// Each round submits with field i and every later field still empty, expects toast i, and
		// only then fills field i. This shows the fields are checked in array order.
		for (int i = 0; i < REQUIRED.length; i++) {
			submit();
			assertEquals(TOASTS[i], ShadowToast.getTextOfLatestToast());
			((EditText) a.findViewById(REQUIRED[i])).setText("x");
		}
		// No "params" entry means none of the refused submits sent a request.
		assertTrue(ShadowLog.getLogsForTag("params").isEmpty());
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void publishWithoutPicturesClosesAndListsTheJob() throws Exception {
		fill();
		submit();
		toast("职位发布成功");
		assertTrue(a.isFinishing());
		// After publishing, the screen finishes and the user's published list holds 5 rows,
		// including the new job.
		MyPositionActivity list = Robolectric.buildActivity(MyPositionActivity.class).setup().get();
		list.findViewById(R.id.my_position_published).performClick();
		waitFor(() -> ((ListView) list.findViewById(R.id.fragment_position_apply_lv)).getCount() == 5);
		ScreenHost.settle(50);
		assertTrue(ScreenHost.texts(list.findViewById(R.id.fragment_position_apply_lv), new ArrayList<String>()).contains("测试岗位"));
	}

	/**
	 * Clicks the add button and checks its request code. It then writes each byte array to a temp
	 * .png and returns result code 66 with the paths under "list".
	 */
	private List<String> pick(int button, int request, byte[]... files) throws Exception {
		a.findViewById(button).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(request, asked.requestCode);
		ArrayList<String> paths = new ArrayList<String>();
		for (byte[] b : files) {
			File f = File.createTempFile("pic", ".png");
			Files.write(f.toPath(), b);
			paths.add(f.getPath());
		}
		shadowOf(a).receiveResult(asked.intent, 66, new Intent().putExtra("list", paths));
		return paths;
	}

	@Test
	public void picturesUploadThenPublishWithTheirUrls() throws Exception {
		pick(R.id.bt_addpic_zhiwei, 424, new byte[] { 1 }, new byte[] { 2 });
		pick(R.id.bt_addpic_gongsi, 425, new byte[] { 3 });
		// Two job pictures and one company picture; the job list adapter shows the 2 picked.
		assertEquals(2, PublishItem_zhiwei.lv_addpic_zhiwei.getAdapter().getCount());
		fill();
		submit();
		toast("职位发布成功");
		List<String> urls = new ArrayList<String>();
		for (List<Map<String, String>> l : Arrays.asList(PublishItem_zhiwei.plist, PublishItem_gongsi.plist)) {
			for (Map<String, String> m : l) {
				urls.add(m.get("img"));
				// Each uploaded URL points under the server's files/ path.
				assertTrue(m.get("img").startsWith(phone.server.baseUrl() + "files/"));
			}
		}
		for (int i = 0; i < 3; i++) {
			// Downloading the URLs returns the picked bytes in pick order: the two job pictures,
			// then the company picture.
			assertArrayEquals(new byte[] { (byte) (i + 1) }, new URL(urls.get(i)).openStream().readAllBytes());
		}
		String sent = ShadowLog.getLogsForTag("params").get(0).msg;
		// The request text is passed through string2Unicode, so the expected image lists are
		// encoded the same way before the check.
		assertTrue(sent.contains(a.string2Unicode("AndroidImage(" + urls.get(0) + ",);(" + urls.get(1) + ",)")));
		assertTrue(sent.contains(a.string2Unicode("AndroidImage(" + urls.get(2) + ",)")));
	}

	@Test
	public void emptyPicturePicksAreSkipped() throws Exception {
		// One round leaves the job pictures empty and the other the company pictures. Each round
		// starts a fresh activity and resets toasts, so a toast from the first round cannot
		// satisfy the second.
		for (int empty : new int[] { 424, 425 }) {
			a = Robolectric.buildActivity(PublishActivity.class, new Intent()).setup().get();
			pick(R.id.bt_addpic_zhiwei, 424, empty == 424 ? new byte[0][] : new byte[][] { { 1 } });
			pick(R.id.bt_addpic_gongsi, 425, empty == 425 ? new byte[0][] : new byte[][] { { 2 } });
			fill();
			submit();
			toast("职位发布成功");
			ShadowToast.reset();
		}
	}

	@Test
	public void secondSubmitResumesAtTheFailedPicture() throws Exception {
		pick(R.id.bt_addpic_zhiwei, 424, new byte[] { 1 });
		File company = new File(pick(R.id.bt_addpic_gongsi, 425, new byte[] { 3 }).get(0));
		// Deleting the company file after picking makes its upload fail, which the "fan" log entry
		// reports.
		company.delete();
		fill();
		submit();
		waitFor(() -> !ShadowLog.getLogsForTag("fan").isEmpty());
		// With the file restored, a second submit publishes, and each list's URL serves the bytes
		// of the picture it was picked for.
		Files.write(company.toPath(), new byte[] { 3 });
		submit();
		toast("职位发布成功");
		assertArrayEquals(new byte[] { 1 }, new URL(PublishItem_zhiwei.plist.get(0).get("img")).openStream().readAllBytes());
		assertArrayEquals(new byte[] { 3 }, new URL(PublishItem_gongsi.plist.get(0).get("img")).openStream().readAllBytes());
	}

	@Test
	public void failedPublishToastsAndStays() throws Exception {
		fill();
		// The server stops only after the form is filled, so the publish request itself fails; the
		// screen shows a failure toast and stays open.
		phone.server.stop();
		submit();
		toast("职位发布失败");
		assertFalse(a.isFinishing());
	}
}
