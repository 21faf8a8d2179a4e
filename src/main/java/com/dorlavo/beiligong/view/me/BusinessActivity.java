/*
 * Shows partner categories as tabs over a ViewPager and searches partners by keyword. onCreate
 * sets the tab width to a third of the screen, reads the two tab colours, binds the views in init
 * and requests the type list. When onSucceed gets that list, it stores it in infoType and builds
 * the tabs and the pages. Changing page recolours the tabs and sets type_id, which requestSearch
 * sends with the keyword. The search reply hides the pager area and shows a result list backed by
 * BusinessAdapter; tapping a result stores its id and opens the detail page.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.beiligong.ViewPagerAdapter;
import com.dorlavo.jcom.interf.IOnFresh;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DataManager;
import unnamed.PageManager;

public class BusinessActivity extends BaseActivity implements View.OnFocusChangeListener,
		AdapterView.OnItemClickListener, IOnFresh, ViewPager.OnPageChangeListener {
	/**
	 * Tab i matches pager page i; index 0 is the "全部" tab.
	 */
	private TextView[] tv_menu;
	private View[] views;
// 合作商
	private LinearLayout ll_business_menu;
	private HorizontalScrollView hsv_business_top;
	ViewPager vp_business_list;
	private int width = 0;
	/**
	 * The highlighted tab. It starts at 0 to match the tab that initTitleType colours as selected.
	 */
	private int index = 0;
	private int selectColor = 0;
	private int unselectColor = 0;
	private LinearLayout ll_business_main;
	private JSONArray infoType;
	/**
	 * An empty value stands for the "全部" tab; it is sent as "typeid" in requestSearch.
	 */
	private String type_id = "";
	private Button btn_search;
	private ImageView iv_clear_find;
	private EditText et_search;
	private ListView lv_search_result;

	private BusinessAdapter adapter;

	private void requestInfoType() {
		// The reply comes back through onSucceed with type HezuoShanquanTypeList.
		EBusinessType.HezuoShanquanTypeList.createModel(this).requestData();
	}

	public void businessSearch() {
		// Empty text sends no request. Text made only of spaces still does.
		if (!et_search.getText().toString().equals("")) {
			String keywords = et_search.getText().toString();
			Log.i("搜索关键字", keywords);
			requestSearch(keywords);
		}
	}

	public void init() {
		lv_search_result = (ListView) findViewById(R.id.lv_cantacts_group);
		lv_search_result.setOnItemClickListener(this);
		ll_business_main = (LinearLayout) findViewById(R.id.ll_businezz_main);
		((TextView) findViewById(R.id.tv_title_name)).setText("合作商圈");
		// Back, search and clear all go to this activity's onClick, which switches on the view id.
		findViewById(R.id.tv_top_back).setOnClickListener(this);
		hsv_business_top = (HorizontalScrollView) findViewById(R.id.hsv_business_top);
		ll_business_menu = (LinearLayout) findViewById(R.id.ll_business_menu);
		vp_business_list = (ViewPager) findViewById(R.id.vp_business_list);
		et_search = (EditText) findViewById(R.id.et_search_business);
		et_search.setOnFocusChangeListener(this);
		btn_search = (Button) findViewById(R.id.btn_business_search);
		btn_search.setOnClickListener(this);
		iv_clear_find = (ImageView) findViewById(R.id.iv_business_search_clear);
		iv_clear_find.setOnClickListener(this);
	}

	public void initTitleType(JSONArray array) {
		ll_business_menu.removeAllViews();
		// One extra slot is kept for "全部". For example, 3 types give 4 tabs, and tab i shows the
		// typename of item i-1.
		tv_menu = new TextView[array.length() + 1];
		// Every tab shares these params, so each is a third of the screen wide.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;// 设置居中
		for (int i = 0; i < array.length() + 1; i++) {
			TextView tv = new TextView(this);
			tv.setTextSize(16);
			tv.setGravity(Gravity.CENTER);
			tv.setLayoutParams(params);
			if (i == 0) {
				tv.setTextColor(selectColor);
			} else {
				tv.setTextColor(unselectColor);
			}
			if (i == 0) {
				tv.setText("全部");
			} else {
				tv.setText(array.optJSONObject(i - 1).optString("typename"));
			}
			ll_business_menu.addView(tv);
			// An arrow follows each tab and the last one is removed again, so arrows appear only
			// between tabs.
			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.business_arrow);
			ll_business_menu.addView(iv);
			tv_menu[i] = tv;
			if (i == array.length()) {
				ll_business_menu.removeView(iv);
			}
		}

		// The tag is the page index. Setting the page fires onPageSelected, which recolours the
		// tabs and sets type_id.
		for (int i = 0; i < tv_menu.length; i++) {
			tv_menu[i].setTag(i);
			tv_menu[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					vp_business_list.setCurrentItem((Integer) v.getTag());
				}
			});
		}
		// initViews reads the infoType field, not the array argument, so onSucceed must assign
		// infoType before calling initTitleType.
		initViews();
	}

	public void initViews() {
		if (infoType != null) {
			// Page 0 gets an empty JSONObject and page i gets infoType item i-1, giving the same
			// count as the tabs.
			views = new View[infoType.length() + 1];

			for (int i = 0; i < views.length; i++) {
				if (i == 0) {
					views[i] = new ItemBusinessView(this, new JSONObject())
							.getView();
				} else {
					views[i] = new ItemBusinessView(this, infoType
							.optJSONObject(i - 1)).getView();
				}
			}
			vp_business_list.setAdapter(new ViewPagerAdapter(views));
			vp_business_list.setOnPageChangeListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clears the query and returns from the search results to the pager area, hiding both
		// buttons and the keyboard.
		case R.id.iv_business_search_clear:
			iv_clear_find.setVisibility(View.GONE);
			btn_search.setVisibility(View.GONE);

			et_search.setText(null);
			et_search.setSelected(false);
			et_search.clearFocus();

			ll_business_main.setVisibility(View.VISIBLE);
			lv_search_result.setVisibility(View.GONE);

			InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 隐藏软键盘
			imm2.hideSoftInputFromWindow(et_search.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		// The keyboard is hidden and focus dropped before searching.
		case R.id.btn_business_search:

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 隐藏软键盘
			imm.hideSoftInputFromWindow(et_search.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			et_search.setSelected(false);
			et_search.clearFocus();

			businessSearch();
			break;
		case R.id.tv_top_back:
			PageManager.back();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business);
		width = getResources().getDisplayMetrics().widthPixels / 3;// 设置宽
		selectColor = getResources().getColor(R.color.text_blue);
		unselectColor = getResources().getColor(R.color.text_gray);
		init();

		requestInfoType();
	}

	@Override
	public void onErrorResult(EBusinessType type, String error_code,
			String error_msg, Object attachment) {
		super.onErrorResult(type, error_code, error_msg, attachment);
		Log.e("zeng", error_msg + "");
	}

	@Override
	public void onFocusChange(View v, boolean isFocus) {
		// The buttons are hidden only when focus is lost with empty text; otherwise they stay
		// shown.
		if (!isFocus
				&& (et_search.getText() == null || et_search.getText()
						.toString().equals(""))) {
			btn_search.setVisibility(View.GONE);
			iv_clear_find.setVisibility(View.GONE);
		} else {
			btn_search.setVisibility(View.VISIBLE);
			iv_clear_find.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFresh() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// adapter is created only with the search reply, which also makes this list visible, so
		// taps arrive after it exists. The chosen id goes into the page data read by the detail
		// page.
		JSONObject obj = (JSONObject) adapter.getItem(position);
		DataManager.getData(PageDataKey.business).put("shangquanid",
				obj.optString("shangquanid"));
		PageManager.goPage(PageDataKey.businessDetail);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		Log.i("onPageScrollStateChanged(int arg0)",
				"onPageScrollStateChanged arg0=" + arg0);

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		Log.i("onPageScrollStateChanged(int arg0)",
				"onPageScrollStateChanged arg0=" + arg0 + ";arg1=" + arg1
						+ ";arg2=" + arg2);
	}

	@Override
	public void onPageSelected(int position) {
		// Example: moving from page 0 to page 2 greys tab 0, colours tab 2 and sets type_id to the
		// typeid of infoType item 1.
		tv_menu[index].setTextColor(unselectColor);
		index = position;
		tv_menu[index].setTextColor(selectColor);

		if (infoType != null) {
			if (index == 0) {
				type_id = "";
			} else {
				type_id = infoType.optJSONObject(index - 1).optString(
						"typeid");
			}
		}
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache,
			JSONObject response, Object attachment) {
		// A null response is ignored. Each request type decides whether the pager area or the
		// result list is shown.
		if (response != null) {
			if (type == EBusinessType.HezuoShanquanTypeList) {
				ll_business_main.setVisibility(View.VISIBLE);
				lv_search_result.setVisibility(View.GONE);
				infoType = response.optJSONArray("typelist");
				initTitleType(infoType);
			}
			if (type == EBusinessType.HezuoShanquanList) {
				ll_business_main.setVisibility(View.GONE);
				lv_search_result.setVisibility(View.VISIBLE);
				adapter = new BusinessAdapter(this,
						response.optJSONArray("shangquanlist"));
				lv_search_result.setAdapter(adapter);
			}

		}
	}

	public void requestSearch(String key) {
		// Always asks for page 1, filtered by the selected tab's type_id.
		EBusinessType.HezuoShanquanList.createModel(this).putReqParam("page", 1)
				.putReqParam("typeid", type_id).putReqParam("keyword", key)
				.requestData();
	}

}
