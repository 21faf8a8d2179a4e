/*
 * Job-posting screen with two tabs, one for the position and one for the company, whose submit
 * button checks the static jobPublishBean and then runs a chain of image uploads before posting.
 * requestFileUpLoad starts each upload, and its reply in onSucceed swaps the local path for the
 * returned URL and starts the next one, with uploadStage and upPosition recording where the chain
 * stands. Once the images are sent, publish() posts the bean's fields and both image lists, and
 * PublishCallback passes the outcome to MessageHandler. The picked images live in static lists and
 * adapters on PublishItem_zhiwei and PublishItem_gongsi, which onActivityResult fills.
 */
package com.dorlavo.beiligong.view.found.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.bean.JobPublishBean;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.group.PicListAdapter;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HttpParams;
import unnamed.PageManager;

public class PublishActivity extends BaseActivity {

	private View rootView;
	private LinearLayout lay1, lay2;
	private TextView tx_lay_1, tx_lay_2;
	private PublishItem_zhiwei iPublishItem_zhiwei;
	private PublishItem_gongsi iPublishItem_gongsi;
	/**
	 * Shared with both tab helpers; in this class only requestData reads it, while the submit
	 * button checks jobPublishBean instead.
	 */
	public PublishBean iBean;

	/**
	 * One static instance for the whole class, replaced in every onCreate; onClick validates it
	 * and publish() reads it.
	 */
	public static JobPublishBean jobPublishBean;

	private TextView iv_title_right2;

	/**
	 * Only ever set forward to 1 or 2 and never reset within an instance, so after a finished
	 * upload chain a later tap goes straight to publish().
	 */
	private int uploadStage = 0;
	// 0：上传职位图片阶段 ； 1：上传公司图片阶段 ；2：发布阶段

	private int upPosition;

	/**
	 * PublishCallback reaches this through activity.handler, so the toast and finish in
	 * MessageHandler run here rather than in the HTTP callback.
	 */
	Handler handler = new MessageHandler(this);

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.ac_publish_idea, null);
		setContentView(rootView);
		iBean = new PublishBean();
		// Every text field starts as an empty string rather than null, so publish() can call
		// replace on the two detail fields even if they were never filled.
		jobPublishBean = new JobPublishBean();
		jobPublishBean.userid = LocalBusiness.getUserId();
		jobPublishBean.commpanyname = "";
		jobPublishBean.Jingyingfanweiid = "";
		jobPublishBean.Companyxingzhiid = "";
		jobPublishBean.companyguimo = "";
		jobPublishBean.companynet = "";
		jobPublishBean.companyaddress = "";
		jobPublishBean.AndroidCompanyDetail = "";
		jobPublishBean.positionname = "";
		jobPublishBean.zhaopingtypeid = "";
		jobPublishBean.positiontypeid = "";
		jobPublishBean.hangyetypeidid = "";
		jobPublishBean.salary = "";
		jobPublishBean.city = "";
		jobPublishBean.xueli = "";
		jobPublishBean.workjingyan = "";
		jobPublishBean.needcount = "";
		jobPublishBean.email = "";
		jobPublishBean.responsibilities = "";
		jobPublishBean.AndroidRequirDetail = "";
		initView();
	}

	private void initView() {

		findViewById(R.id.iv_title_back).setOnClickListener(this);

		iv_title_right2 = (TextView) findViewById(R.id.iv_title_right2);
		iv_title_right2.setVisibility(View.VISIBLE);
		iv_title_right2.setText("提交");
		iv_title_right2.setTextSize(14);
		iv_title_right2.setGravity(Gravity.CENTER_VERTICAL);
		iv_title_right2.setTextColor(getResources().getColor(R.color.bottom_bg));
		iv_title_right2.setOnClickListener(this);

		((TextView) findViewById(R.id.tv_title)).setText("发布职位");
		tx_lay_1 = (TextView) findViewById(R.id.tx_lay_1);
		tx_lay_2 = (TextView) findViewById(R.id.tx_lay_2);
		lay1 = (LinearLayout) findViewById(R.id.lay1);
		lay2 = (LinearLayout) findViewById(R.id.lay2);

		tx_lay_1.setOnClickListener(this);
		tx_lay_2.setOnClickListener(this);
		// Both helpers get the same root view and iBean; the image code below then works through
		// their static lists, adapters and list views.
		iPublishItem_zhiwei = new PublishItem_zhiwei(rootView, this, iBean);
		iPublishItem_gongsi = new PublishItem_gongsi(rootView, this, iBean);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 424 brings back position images and 425 company images; only result code 66
		// with a non-null "list" extra is handled.
		switch (requestCode) {
		case 424:
			if (resultCode == 66 && data.getSerializableExtra("list") != null) {
				// Each pick is appended to the existing plist before a new adapter is set, so
				// picking 2 images and then 3 leaves a list of 5.
				PublishItem_zhiwei.slist = (ArrayList<String>) data.getSerializableExtra("list");
				getZhiweiList(PublishItem_zhiwei.slist);
				PublishItem_zhiwei.padapter = new PicListAdapter(this, PublishItem_zhiwei.plist);
				PublishItem_zhiwei.lv_addpic_zhiwei.setAdapter(PublishItem_zhiwei.padapter);
			}
			break;
		case 425:
			if (resultCode == 66 && data.getSerializableExtra("list") != null) {
				PublishItem_gongsi.slist = (ArrayList<String>) data.getSerializableExtra("list");
				getGongsiList(PublishItem_gongsi.slist);
				PublishItem_gongsi.padapter = new PicListAdapter(this, PublishItem_gongsi.plist);
				PublishItem_gongsi.lv_addpic_gongsi.setAdapter(PublishItem_gongsi.padapter);
			}
			break;
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_back:
			PageManager.back();
			break;
		case R.id.iv_title_right2:
			// Checks seven required fields in this order and toasts only the first empty one;
			// nothing is uploaded until all of them pass.
			if (isEmpty(jobPublishBean.positionname)) {
				Toast.makeText(this, "请填写职位名称", 1000).show();
			} else if (isEmpty(jobPublishBean.salary)) {
				Toast.makeText(this, "请填写薪资", 1000).show();
			} else if (isEmpty(jobPublishBean.city)) {
				Toast.makeText(this, "请填写工作地点", 1000).show();
			} else if (isEmpty(jobPublishBean.commpanyname)) {
				Toast.makeText(this, "请填写单位名称", 1000).show();
			} else if (isEmpty(jobPublishBean.companyaddress)) {
				Toast.makeText(this, "请填写单位地址", 1000).show();
			} else if (isEmpty(jobPublishBean.email)) {
				Toast.makeText(this, "请填写招聘邮箱", 1000).show();
			} else if (isEmpty(jobPublishBean.AndroidCompanyDetail)) {
				Toast.makeText(this, "请填写单位介绍", 1000).show();
			} else {
				// Starts the upload chain, or resumes it after a failure, at the current stage's
				// image, skipping a stage without images. With none left, it goes straight to
				// publish().
				if (uploadStage == 0 && PublishItem_zhiwei.plist != null && !PublishItem_zhiwei.plist.isEmpty()) {
					// Example with 2 position images and 1 company image: this uploads position
					// image 0, the first reply uploads image 1, the second switches to stage 1 and
					// uploads company image 0, and the third calls publish().
					requestFileUpLoad(PublishItem_zhiwei.plist.get(upPosition).get("img"));
				} else if (uploadStage < 2 && PublishItem_gongsi.plist != null && !PublishItem_gongsi.plist.isEmpty()) {
					// Reached at stage 0 with no position images, or at stage 1; upPosition keeps
					// its value, so a chain stopped inside the company images picks up at that
					// index.
					uploadStage = 1;
					requestFileUpLoad(PublishItem_gongsi.plist.get(upPosition).get("img"));
				} else {
					// With no images left, stage 2 also makes every later tap publish again
					// without uploading.
					uploadStage = 2;
					publish();
				}
			}
			break;
		case R.id.tx_lay_1:
			changTab(1);
			break;
		case R.id.tx_lay_2:
			changTab(2);
			break;
		}
	}

	/**
	 * Any index other than 1 selects the second tab.
	 */
	private void changTab(int index) {
		if (index == 1) {
			tx_lay_1.setTextColor(getResources().getColor(R.color.publish_tab_selected));
			tx_lay_2.setTextColor(getResources().getColor(R.color.gray_color));
			lay1.setVisibility(View.VISIBLE);
			lay2.setVisibility(View.GONE);
		} else {
			tx_lay_1.setTextColor(getResources().getColor(R.color.gray_color));
			tx_lay_2.setTextColor(getResources().getColor(R.color.publish_tab_selected));
			lay1.setVisibility(View.GONE);
			lay2.setVisibility(View.VISIBLE);
		}
	}

	private boolean scanWeb(String webName) {
		// 判断内容中是否含有以http://开头的网址
		String reg = "http://(([a-zA-z0-9]|-){1,}\\.){1,}[a-zA-z0-9]{1,}-*";
		Pattern pat = Pattern.compile(reg);
		Matcher mat = pat.matcher(webName);
		return mat.find();
	}

	/**
	 * "".equals(null) is false, so null reaches the second test and counts as empty; a string of
	 * spaces such as " " is not empty and passes the checks in onClick.
	 */
	private boolean isEmpty(String content) {
		if ("".trim().equals(content) || content == null) {
			return true;
		}
		return false;
	}

	/**
	 * Validates the iBean fields, position tab first and then company tab, toasting the first
	 * missing one, then checks the email format and sends everything through a publishzhaoping
	 * model whose reply is handled in onSucceed.
	 */
	private void requestData() {
		if (iBean.z_name.name.length() == 0) {
			Toast.makeText(this, "请输入职位名称", 1000).show();
		} else if (iBean.z_zhiweileixing.name.length() == 0) {
			Toast.makeText(this, "请选择职位类别", 1000).show();
		} else if (iBean.z_hangyeleibie.name.length() == 0) {
			Toast.makeText(this, "请选择行业类别", 1000).show();
		} else if (iBean.z_zhaopinleixing.name.length() == 0) {
			Toast.makeText(this, "请选择招聘类型", 1000).show();
		} else if (iBean.z_yuexing.name.length() == 0) {
			Toast.makeText(this, "请选择月薪", 1000).show();
		} else if (iBean.z_gongzuodidian.name.length() == 0) {
			Toast.makeText(this, "请选择工作地点", 1000).show();
		} else if (iBean.z_xueli.name.length() == 0) {
			Toast.makeText(this, "请选择学历要求", 1000).show();
		} else if (iBean.z_gongzuojingyan.name.length() == 0) {
			Toast.makeText(this, "请选择工作经验", 1000).show();
		} else if (iBean.z_zhaopinrenshu.name.length() == 0) {
			Toast.makeText(this, "请输入招聘人数", 1000).show();
		} else if (iBean.z_yaoqiu.name.length() == 0) {
			Toast.makeText(this, "请输入任职要求", 1000).show();
		} else if (iBean.c_name.name.length() == 0) {
			Toast.makeText(this, "请输入公司名称", 1000).show();
		} else if (iBean.c_guimo.name.length() == 0) {
			Toast.makeText(this, "请选择公司规模", 1000).show();
		} else if (iBean.c_xingzhi.name.length() == 0) {
			Toast.makeText(this, "请选择公司性质", 1000).show();
		} else if (iBean.c_fanwei.name.length() == 0) {
			Toast.makeText(this, "请输入经营范围", 1000).show();
		} else if (iBean.c_wangzhi.name.length() == 0) {
			Toast.makeText(this, "请输入公司网址", 1000).show();
		} else if (iBean.c_dizhi.name.length() == 0) {
			Toast.makeText(this, "请输入公司地址", 1000).show();
		} else {
			String wangzhi = iBean.c_wangzhi.name;
			if (iBean.c_gongsijieshao.name.length() == 0) {
				Toast.makeText(this, "请输入公司介绍", 1000).show();
			} else if (iBean.c_email.name.length() == 0) {
				Toast.makeText(this, "请输入招聘邮箱", 1000).show();
			} else if (!Util.emailFormat(iBean.c_email.name)) {
				Toast.makeText(this, "请输入正确的邮箱", 1000).show();
			} else {
				// Values picked from a list send their id, while typed ones (position name,
				// headcount, requirements, company name, scope, site, address, introduction,
				// email) send their name text.
				BaseModel dataModel = EBusinessType.publishzhaoping.createModel(this);
				dataModel.putReqParam("userid", LocalBusiness.getUserId());
				dataModel.putReqParam("token", LocalBusiness.getUserToken());
				// 职位信息:
				dataModel.putReqParam("positionname", iBean.z_name.name);
				dataModel.putReqParam("positiontypeid", iBean.z_zhiweileixing.id);
				dataModel.putReqParam("hangyetypeidid", iBean.z_hangyeleibie.id);
				dataModel.putReqParam("zhaopingtypeid", iBean.z_zhaopinleixing.id);
				dataModel.putReqParam("city", iBean.z_gongzuodidian.id);
				dataModel.putReqParam("salary", iBean.z_yuexing.id);
				dataModel.putReqParam("xueli", iBean.z_xueli.id);
				dataModel.putReqParam("workjingyan", iBean.z_gongzuojingyan.id);
				dataModel.putReqParam("needcount", iBean.z_zhaopinrenshu.name);
				dataModel.putReqParam("positionneed", iBean.z_yaoqiu.name);
				// 公司信息:
				dataModel.putReqParam("commpanyname", iBean.c_name.name);
				dataModel.putReqParam("Jingyingfanweiid", iBean.c_fanwei.name);
				dataModel.putReqParam("Companyxingzhiid", iBean.c_xingzhi.id);
				dataModel.putReqParam("companyguimo", iBean.c_guimo.id);
				dataModel.putReqParam("companynet", iBean.c_wangzhi.name);
				dataModel.putReqParam("companyaddress", iBean.c_dizhi.name);
				dataModel.putReqParam("companyintroduce", iBean.c_gongsijieshao.name);
				dataModel.putReqParam("email", iBean.c_email.name);
				dataModel.requestData();
			}
		}

	}

	@Override
	public void onSucceed(EBusinessType eBusiness, boolean isCache, JSONObject data, Object obj) {
		super.onSucceed(eBusiness, isCache, data, obj);
		// Reply to the publishzhaoping model request: hides the soft keyboard from the focused
		// view, shows a toast and leaves the page.
		if (eBusiness == EBusinessType.publishzhaoping) {
			Log.e("fan", "arg2" + data);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
			PageManager.back();
		} else if (eBusiness == EBusinessType.FileUpload) {
			// Only the first entry of "fileurls" is used, which matches the single image sent per
			// request.
			JSONArray array = data.optJSONArray("fileurls");
			String url = array.optString(0);
			switch (uploadStage) {
			case 0:
				// Overwrites the local path with the server URL in the same map, so from here on
				// this entry holds the uploaded address.
				PublishItem_zhiwei.plist.get(upPosition).put("img", url);
				// upPosition indexes the image being uploaded in the current stage's list; it
				// advances after each reply and returns to 0 when the stage changes.
				upPosition++;
				if (upPosition < PublishItem_zhiwei.plist.size()) {
					requestFileUpLoad(PublishItem_zhiwei.plist.get(upPosition).get("img"));
				} else {
					// Moving to stage 1 resets upPosition so the company list starts at index 0;
					// with no company images the chain ends here and publishes.
					uploadStage = 1;
					upPosition = 0;
					if (PublishItem_gongsi.plist != null && !PublishItem_gongsi.plist.isEmpty()) {
						requestFileUpLoad(PublishItem_gongsi.plist.get(upPosition).get("img"));
					} else {
						// 没有公司图片，直接发布
						uploadStage = 2;
						publish();
					}
				}
				break;
			case 1:
				// Same steps as stage 0 for the company list; after its last image the chain moves
				// to stage 2 and publishes.
				PublishItem_gongsi.plist.get(upPosition).put("img", url);
				upPosition++;
				if (upPosition < PublishItem_gongsi.plist.size()) {
					requestFileUpLoad(PublishItem_gongsi.plist.get(upPosition).get("img"));
				} else {
					uploadStage = 2;
					upPosition = 0;
					publish();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 提交信息接口
	 */
	private void publish() {
		// Reads only jobPublishBean and the two image lists, not iBean, and posts them to the
		// publishzhaoping endpoint; PublishCallback then turns the reply into message 426 or 427.
		HttpParams params = new HttpParams();
		params.put("token", LocalBusiness.getUserToken());
		params.put("userid", jobPublishBean.userid);
		params.put("commpanyname", jobPublishBean.commpanyname);
		params.put("Jingyingfanweiid", jobPublishBean.Jingyingfanweiid);
		params.put("Companyxingzhiid", jobPublishBean.Companyxingzhiid);
		params.put("companyguimo", jobPublishBean.companyguimo);
		params.put("companynet", jobPublishBean.companynet);
		params.put("companyaddress", jobPublishBean.companyaddress);
		// Each "<" becomes "$%$" and each double quote is backslash-escaped, and only then are the
		// literal "AndroidImage" and the image list appended, so the list is left unchanged; the
		// whole string then goes through string2Unicode. Example: a"b with one image U and empty
		// attr becomes a\"bAndroidImage(U,) before encoding.
		params.put("AndroidCompanyDetail",
				string2Unicode(jobPublishBean.AndroidCompanyDetail.replace("<", "$%$").replace("\"", "\\\"")
						+ "AndroidImage" + getGongsiImgsAttr()));
		params.put("positionname", jobPublishBean.positionname);
		params.put("zhaopingtypeid", jobPublishBean.zhaopingtypeid);
		params.put("positiontypeid", jobPublishBean.positiontypeid);
		params.put("hangyetypeidid", jobPublishBean.hangyetypeidid);
		params.put("salary", jobPublishBean.salary);
		params.put("city", jobPublishBean.city);
		params.put("xueli", jobPublishBean.xueli);
		params.put("workjingyan", jobPublishBean.workjingyan);
		params.put("needcount", jobPublishBean.needcount);
		params.put("email", jobPublishBean.email);
		params.put("responsibilities", jobPublishBean.responsibilities);
		params.put("AndroidRequirDetail",
				string2Unicode(jobPublishBean.AndroidRequirDetail.replace("<", "$%$").replace("\"", "\\\"")
						+ "AndroidImage" + getZhiweiImgsAttr()));
		Log.i("params", params.getParams().toString());
		SIKJHttp.getInstance().post(UrlConst.getPortUrl() + "publishzhaoping", params, new PublishCallback(this));
	}

	public String string2Unicode(String string) {
		if (string == null) {
			string = "";
		}
		// 1000 is only the starting capacity; the buffer grows for longer input.
		StringBuffer unicode = new StringBuffer(1000);
		unicode.setLength(0);
		for (int i = 0; i < string.length(); i++) {
			char c = string.charAt(i);
			unicode.append("\\u");
			String tmp = Integer.toHexString(c >>> 8); // 取出高8位
			if (tmp.length() == 1) {
				unicode.append("0");
			}
			unicode.append(tmp);
			tmp = Integer.toHexString(c & 0xFF); // 取出低8位
			if (tmp.length() == 1) {
				unicode.append("0");
			}
			unicode.append(tmp);
		}
		return new String(unicode);
	}

	/**
	 * 获取招聘者公司图片地址
	 */
	private String getGongsiImgsAttr() {
		// Returns "" when there is no company adapter; otherwise it re-reads plist from the
		// adapter and joins each map as "(img,attr)" with ";" between them, so "(u1,)" and
		// "(u2,x)" give "(u1,);(u2,x)". A missing key is appended as the text "null".
		StringBuffer sBuffer = new StringBuffer();
		if (PublishItem_gongsi.padapter != null) {
			PublishItem_gongsi.plist = PublishItem_gongsi.padapter.getList();
			for (int i = 0; i < PublishItem_gongsi.plist.size(); i++) {
				Map<String, String> map = PublishItem_gongsi.plist.get(i);
				sBuffer.append("(").append(map.get("img")).append(",").append(map.get("attr")).append(")");
				if (i != PublishItem_gongsi.plist.size() - 1) {
					sBuffer.append(";");
				}
			}
			return sBuffer.toString();
		}
		return sBuffer.toString();
	}

	/**
	 * 获取招聘者公司图片集合
	 */
	private void getGongsiList(List<String> slist2) {
		// Creates the static list on first use and appends one map per path with an empty "attr";
		// paths are not de-duplicated, so picking the same image twice adds two entries.
		if (PublishItem_gongsi.plist == null) {
			PublishItem_gongsi.plist = new ArrayList<Map<String, String>>();
		}
		for (int index = 0; index < slist2.size(); index++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("img", slist2.get(index));
			map.put("attr", "");
			PublishItem_gongsi.plist.add(map);
		}
	}

	/**
	 * 获取招聘者职位图片地址
	 */
	private String getZhiweiImgsAttr() {
		// Same format and empty-adapter rule as getGongsiImgsAttr, for the position images.
		StringBuffer sBuffer = new StringBuffer();
		if (PublishItem_zhiwei.padapter != null) {
			PublishItem_zhiwei.plist = PublishItem_zhiwei.padapter.getList();
			for (int i = 0; i < PublishItem_zhiwei.plist.size(); i++) {
				Map<String, String> map = PublishItem_zhiwei.plist.get(i);
				sBuffer.append("(").append(map.get("img")).append(",").append(map.get("attr")).append(")");
				if (i != PublishItem_zhiwei.plist.size() - 1) {
					sBuffer.append(";");
				}
			}
			return sBuffer.toString();
		}
		return sBuffer.toString();
	}

	/**
	 * 获取招聘者职位图片集合
	 */
	private void getZhiweiList(List<String> slist2) {
		// Same as getGongsiList, but fills the position image list.
		if (PublishItem_zhiwei.plist == null) {
			PublishItem_zhiwei.plist = new ArrayList<Map<String, String>>();
		}
		for (int index = 0; index < slist2.size(); index++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("img", slist2.get(index));
			map.put("attr", "");
			PublishItem_zhiwei.plist.add(map);
		}
	}

	// 上传图片
	private void requestFileUpLoad(String imgPath) {
		// Sends one image per request; the reply arrives in onSucceed's FileUpload branch, which
		// starts the next upload or calls publish().
		BaseModel dataModel = EBusinessType.FileUpload.createModel(this);
		dataModel.addImageFilePathParam(imgPath);
		dataModel.putReqParam("filetype", 1).requestData();
	}

	@Override
	public void onErrorResult(EBusinessType e, String errId, String msg, Object obj) {
		// Only logs and leaves uploadStage and upPosition unchanged, which is why the next submit
		// tap restarts at the image that failed.
		super.onErrorResult(e, errId, msg, obj);
		Log.e("fan", "onErrorResult" + msg);
	}

}
