/*
 * Tests UserInfoActivity's profile list, where editable rows open an area, date or work-type
 * dialog and a positive confirmation sends the change. The new value must then appear among the
 * window's texts. start() waits until the loaded profile's area is shown, so every test begins
 * after the first server reply. Further cases cover a refused change, a reply without a profile,
 * row-view recycling and uploading an edited picture through selfData.
 */
package com.dorlavo.beiligong.view.me;

import static com.dorlavo.beiligong.ScreenHost.settle;
import static com.dorlavo.beiligong.ScreenHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.K;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.ScreenHost;
import com.dorlavo.beiligong.business.LocalBusiness;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
	@Rule
	public final ScreenHost.SignedIn phone = new ScreenHost.SignedIn();
	/**
	 * Kept so a test can pause and resume the same instance.
	 */
	private ActivityController<UserInfoActivity> controller;
	private UserInfoActivity a;

	private void start() throws Exception {
		controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
		a = controller.get();
		waitFor(() -> shows("北京 海淀区"));
	}

	private boolean shows(String text) {
		// Collects every text under the decor view, so values in the list rows and in the header
		// both count.
		return ScreenHost.texts(a.getWindow().getDecorView(), new ArrayList<String>()).contains(text);
	}

	/** taps the profile row (index into the labels, below the header) */
	private void row(int index) {
		((ListView) a.findViewById(R.id.mlv)).performItemClick(null, index + 1, index);
	}

	/**
	 * Dialog lists are clicked with the same value for position and id.
	 */
	private static void pick(ListView list, int position) {
		list.performItemClick(null, position, position);
	}

	private static void confirm() {
		// Only the most recent AlertDialog is confirmed, so it must be the one just opened.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void cityOfProvinceSavesAreaThenAreaIsLocked() throws Exception {
		start();
		// Row 3 is the area row.
		row(3);
		ListView areas = (ListView) a.areaDialog.findViewById(R.id.lvContent);
		// The first pick in the province list replaces the list with that province's cities, so
		// item 1 then reads "苏州" and a second pick selects it.
		pick(areas, 1);
		assertEquals("苏州", areas.getAdapter().getItem(1));
		pick(areas, 1);
		confirm();
		waitFor(() -> shows("江苏 苏州"));
		assertFalse(a.areaDialog.isShowing());
		// Once an area has been saved, tapping the row no longer opens the dialog.
		row(3);
		assertFalse(a.areaDialog.isShowing());
	}

	@Test
	public void provinceWithoutCitiesSavesItself() throws Exception {
		start();
		row(3);
		// The province at index 2 has no cities, so a single pick selects it and "香港" is saved as
		// it stands.
		pick((ListView) a.areaDialog.findViewById(R.id.lvContent), 2);
		confirm();
		waitFor(() -> shows("香港"));
	}

	@Test
	public void birthdaySaves() throws Exception {
		start();
		row(8);
		// Months are zero-based in updateDate, so (1990, 0, 5) is shown as "1月5日".
		a.datePickerDialog.updateDate(1990, 0, 5);
		a.datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shows("1月5日"));
	}

	@Test
	public void workTypeAndSubTypeSave() throws Exception {
		start();
		row(11);
		ListView types = (ListView) a.workTypeDialog.findViewById(R.id.lvContent);
		// As with areas, the first pick opens the sub-types and the second picks one, which saves
		// "证券".
		pick(types, 1);
		pick(types, 1);
		confirm();
		waitFor(() -> shows("证券"));
	}

	@Test
	public void refusedChangeShowsFailmsg() throws Exception {
		start();
		// A stale token makes the server refuse the change; its failure message is toasted and the
		// shown birthday keeps the loaded "3月5日".
		LocalBusiness.saveUser(new JSONObject().put("userid", "1").put("token", "stale"));
		row(8);
		a.datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "登录已失效".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shows("3月5日"));
	}

	@Test
	public void replyWithoutProfileKeepsTheScreen() throws Exception {
		// User 99's reply carries no profile; the screen must close its progress dialog and stay
		// open on its title.
		LocalBusiness.saveUser(new JSONObject().put("userid", "99").put("token", "token1"));
		a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(shows("个人信息"));
	}

	@Test
	public void recycledRowWithoutValueShowsNone() throws Exception {
		start();
		ListView list = (ListView) a.findViewById(R.id.mlv);
		BaseAdapter rows = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// A view built from null shows row 0's value; reusing it for row 4, which has no value,
		// must clear the text rather than keep "张伟".
		View recycled = rows.getView(0, null, list);
		assertEquals("张伟", ((TextView) recycled.findViewById(R.id.tv_value)).getText().toString());
		assertEquals("", ((TextView) rows.getView(4, recycled, list).findViewById(R.id.tv_value)).getText().toString());
	}

	@Test
	public void editedPictureIsUploadedAndShown() throws Exception {
		start();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		ImageView icon = (ImageView) a.findViewById(R.id.iv_user_icon);
		// Waiting for the first icon load means the later width check sees the replacement and not
		// the initial picture.
		waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
		controller.pause();
		// The bytes are placed while paused so resume picks them up, uploads them, and stores the
		// returned path under "iconimg".
		a.selfData.put(K.data.editImage.image_b, png.toByteArray());
		controller.resume();
		waitFor(() -> a.getSharedPreferences("user", 0).getString("iconimg", "").contains("/files/f"));
		settle(100);
		// The shown bitmap is the 6 × 4 test image, and the selfData key is consumed after the
		// upload.
		assertEquals(6, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		assertFalse(a.selfData.containsKey(K.data.editImage.image_b));
	}
}
