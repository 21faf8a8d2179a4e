/*
 * Shows and edits the signed-in user's profile. onCreate builds a list of fifteen labelled rows
 * under a header holding the avatar, then requests the profile, and every reply flows through
 * onSucceed. The GetPersonalInfo reply is kept in info, and setData copies it into the values map
 * that UserInfoAdapter renders. setData also sets two static flags that the adapter reads to lock
 * the area and work-type rows. Text fields open a separate edit page, while area and work type use
 * two-level list dialogs and birthday uses a date picker; those three end in requestModifyInfo,
 * which resends the whole profile and then reloads it. A new avatar arrives as bytes from the
 * image editing page in onResume, is uploaded, and its returned URL is then saved with a second
 * request.
 */
package com.dorlavo.beiligong.view.me;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.K;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.AreaUtil;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.utils.WorkTypeUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.widget.CustomerDatePickerDialoge;
import com.dorlavo.beiligong.view.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataManager;
import unnamed.PageManager;
import unnamed.DataMap;
import unnamed.ImagePool;

public class UserInfoActivity extends BaseActivity  implements AdapterView.OnItemClickListener{
	private static final String TAG = "UserInfoActivity";
			
	private ImageView iv_user_icon; 
	private View viewHeadView;
	private MyListView mlv; 
	private UserInfoAdapter adapter;
	private ImagePool pool;
	private View imageDialogView;
	private Dialog imageDialog;
	Dialog areaDialog,workTypeDialog;
	private View areaDialogView;
	private ListView lv_area;
	private AreaAdapter areaAdapter;
	/**
	 * Backs areaAdapter and holds either province names or the cities of one province; it is
	 * refilled in place so the adapter keeps the same list.
	 */
	private List<String> areas;

	private View workTypeDialogView;
	private ListView lv_workType;
	private AreaAdapter workTypeAdapter;
	/**
	 * Backs workTypeAdapter in the same way, holding either top-level work types or the sub types
	 * of one.
	 */
	List<String> workTypes;

	//更新头像用到变量
	private byte[] imageBytes;
	/**
	 * Kept after upload so it can be shown once the server accepts the new URL; imageBytes lets it
	 * be decoded again if it has been recycled.
	 */
	private Bitmap bitmap;
	
	//省市修改用变量
	String province,city,workType,subWorkType;
	/**
	 * Static so UserInfoAdapter can read them when drawing arrows; setData sets them from the
	 * server flags, and itemClickListener checks them before opening rows 3 and 11.
	 */
	public static boolean canupdatearea,canupdateworktype;
	///*******个人信息存储数据*********///
	private HashMap<String, String> values = new HashMap<String, String>(); 
	
	/**
	 * Last profile from GetPersonalInfo; it is null until the first reply, and
	 * requestBaseInfoChange does nothing while it is null.
	 */
	JSONObject info;
	DatePickerDialog datePickerDialog;
	
	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		// initDialog must run before the two list dialogs because it assigns the inflater they
		// use; requestInfo comes last so its reply finds the views and adapters ready.
		initView();
		initDialog();
		initAreaDialog();
		initWorkTypeDialog();
		requestInfo();
	}
	
	private void initView() {
		// catagory is a field initializer, so it is already set here even though it is declared
		// further down.
		adapter = new UserInfoAdapter(catagory, values, getLayoutInflater(), UserInfoAdapter.FROM_USERINFO);
		mlv = (MyListView) findViewById(R.id.mlv);
		viewHeadView = getLayoutInflater().inflate(R.layout.head_user_info, null);
		// The header takes list position 0, so item positions are one above the adapter index,
		// which is why itemClickListener works from the item id.
		mlv.addHeaderView(viewHeadView);
		mlv.setAdapter(adapter);
		mlv.setOnItemClickListener(itemClickListener);
		pool=new ImagePool(this);
		pool.setDefaultImage(R.drawable.default_user_icon);
		findViewById(R.id.iv_left).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("个人信息");
		iv_user_icon = (ImageView) viewHeadView.findViewById(R.id.iv_user_icon);
		viewHeadView.findViewById(R.id.tv_change_icon).setOnClickListener(this);
	}
	private void initDialog(){
		inflater=getLayoutInflater();
		imageDialogView=inflater.inflate(R.layout.dialog_edit_image, null);
		imageDialog=Util.createDialog(this, imageDialogView);
		imageDialogView.findViewById(R.id.btn_take_photo).setOnClickListener(this);
		imageDialogView.findViewById(R.id.btn_select_photo).setOnClickListener(this);
		imageDialogView.findViewById(R.id.btn_cancel).setOnClickListener(this);
	}
	private void initAreaDialog(){
		areaDialogView = inflater.inflate(R.layout.dialog_listview, null);
		lv_area = (ListView) areaDialogView.findViewById(R.id.lvContent);
		areas = new ArrayList<String>();
		areaAdapter = new AreaAdapter(areas,getLayoutInflater());
		lv_area.setAdapter(areaAdapter);
		lv_area.setOnItemClickListener(this);
		areaDialog = Util.createDialog(UserInfoActivity.this, areaDialogView);
	}
	/**
	 * Puts the area dialog at province level: type 0 and the province list replace whatever the
	 * shared list held.
	 */
	final void initProvince(){
        areas.clear();
        areas.addAll(AreaUtil.getProvinceList(this));
        areaAdapter.setType(0);
        areaAdapter.notifyDataSetChanged();
    }

    /**
     * Switches the area list to the given province's cities and returns true; when the province
     * has no cities it leaves the list alone and returns false, so the caller submits the province
     * itself.
     */
    private boolean initCity(String province){
        if(AreaUtil.getCityByProvince(this, province) != null && AreaUtil.getCityByProvince(this, province).size() != 0){
            areas.clear();
            areas.addAll(AreaUtil.getCityByProvince(UserInfoActivity.this, province));
            areaAdapter.setType(1);
            areaAdapter.notifyDataSetChanged();
            return true;
        }else{
            return false;
        }
    }


	private void initWorkTypeDialog(){
		workTypeDialogView = inflater.inflate(R.layout.dialog_listview, null);
		lv_workType = (ListView) workTypeDialogView.findViewById(R.id.lvContent);
		workTypes = new ArrayList<String>();
		workTypeAdapter = new AreaAdapter(workTypes,getLayoutInflater());
		lv_workType.setAdapter(workTypeAdapter);
		lv_workType.setOnItemClickListener(workClickListener);
		workTypeDialog = Util.createDialog(UserInfoActivity.this, workTypeDialogView);
	}
	final void initWorkType(){
		workTypes.clear();
		workTypes.addAll(WorkTypeUtil.getWorkTypeList(this));
		workTypeAdapter.setType(0);
		workTypeAdapter.notifyDataSetChanged();
	}
	//由职业分类查询子职业分类
	final boolean initSubWorkType(String workType){
		// Returns false without touching the list when there are no sub types, which lets
		// workClickListener submit the top-level work type.
		if(WorkTypeUtil.getSubWorkTypeByWorkType(this, workType) != null && WorkTypeUtil.getSubWorkTypeByWorkType(this, workType).size() != 0){
			workTypes.clear();
			workTypes.addAll(WorkTypeUtil.getSubWorkTypeByWorkType(UserInfoActivity.this, workType));
			workTypeAdapter.setType(1);
			workTypeAdapter.notifyDataSetChanged();
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Copies info into values, keyed by the row labels in catagory, then refreshes the list; row 4
	 * (education) gets no value. Name and sex are also stored through LocalBusiness.
	 */
	private void setData(){
		pool.loadImage(info.optString("iconimg"), iv_user_icon);  
		values.put(catagory[0], info.optString("username"));
		LocalBusiness.setUserName(info.optString("username"));
		// Sex 1 shows as male and any other value as female.
		values.put(catagory[1], info.optInt("sex")==1?"男":"女");
		LocalBusiness.setUserSex(info.optInt("sex"));
		values.put(catagory[2], info.optString("mobile"));
		// The stored area is an id, so it is shown as its name.
		values.put(catagory[3], AreaUtil.getAreaByID(UserInfoActivity.this, info.optString("area")));
		values.put(catagory[5], info.optString("email"));
		values.put(catagory[6], info.optString("qq"));
		values.put(catagory[7], info.optString("wechat"));
		values.put(catagory[8], info.optString("birthday"));
		values.put(catagory[9], info.optString("company"));
		values.put(catagory[10], info.optString("companyadd"));
		values.put(catagory[11], info.optString("worktypename"));
		values.put(catagory[12], info.optString("position"));
		values.put(catagory[13], info.optString("sign"));
		values.put(catagory[14], info.optString("hobbit"));
		canupdatearea = info.optBoolean("canupdatearea");
		canupdateworktype = info.optBoolean("canupdateworktype");
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws from info when this page comes back to the front, for example after a text field
		// was edited on the edit page.
		if(info!= null){
			setData();
		}
		
		// The image editing page leaves the picture as bytes under image_b; removing them before
		// the upload keeps a later resume from uploading the same picture again.
		if (selfData.getBytes(K.data.editImage.image_b) != null) {
			imageBytes = selfData.getBytes(K.data.editImage.image_b);
			bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
			selfData.remove(K.data.editImage.image_b);
			requestImage(bitmap);
		}
	}
	
	/**条目点击事件**/
	String[] catagory = {"姓名", "性别","手机","地区","教育信息",
			"电子邮箱","QQ","微信","生日","工作单位","单位地址","行业","职位","个性签名","爱好"};
	/**
	 * Row numbers match catagory: 0 and 1 are read-only, 3 and 11 open list dialogs only when the
	 * server allows it, 4 opens the education page and 8 opens a date picker. The remaining rows
	 * open the shared edit page with the JSON key to change.
	 */
	private android.widget.AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int itemPosition,
				long id) {
			// id comes from the adapter's getItemId and is the catagory index without the header
			// offset; for example, tapping the mobile row gives itemPosition 3 but id 2.
			int position=(int) id;
			if(position<2)return;
			if(position== 3 && !canupdatearea)return;
			if(position == 11 && !canupdateworktype)return;
			// Title and info are put before the switch even for rows that return early; only rows
			// that break out of the switch reach goPage.
			DataMap data=DataManager.getData(PageDataKey.infoChange);
			data.put("title", catagory[position]);
			data.put("info", info);
			switch (position) {
			case 2:
				data.put("key", "mobile");
				break;
			case 3:	
				modifyKey = "area";
				// A null province marks the first level of the area dialog for onItemClick.
				province = null;
				city = null;
				initProvince();
				areaDialog.show();
				return;
			case 4://跳转至填写信息
				PageManager.goPage(PageDataKey.educationInfo);
				return;
			case 5:
				data.put("key", "email");
				break;
			
			case 6:
				data.put("key", "qq");
				break;
			case 7:
				data.put("key", "wechat");
				break;
			case 8://修改生日
				// modifyKey names the info field that is updated locally when the modify reply
				// succeeds.
				modifyKey = "birthday";
				showTimeDialog();
				return;
			case 9:
				data.put("key", "company");
				break;
			case 10:
				data.put("key", "companyadd");
				break;
			case 11:
				modifyKey = "worktypename";
				workType = null;
				subWorkType = null;
				initWorkType();
				workTypeDialog.show();
				return;
			case 12:
				data.put("key", "position");
				break;
			case 13:
				data.put("key", "sign");
				break;
			case 14:
				data.put("key", "hobbit");
				break;
			default:
				break;
			}
			PageManager.goPage(PageDataKey.infoChange);
		}
	};
	/**
	 * 修改地区等基本信息
	 * 1修改区域
	 * 2修改生日
	 * 3修改行业
	 */
	String imageUrl = null;
	/**
	 * Both are set by the pickers before requestBaseInfoChange and read back in onSucceed once the
	 * modify call succeeds.
	 */
	String modifyKey,modifyValue;

	/**
	 * kind 1 = area and 3 = work type, both behind a confirm dialog; 2 = birthday, sent directly.
	 * The fields not being changed are taken from info.
	 */
	final void requestBaseInfoChange(int kind,final String value) {
		if(info != null){
			switch (kind) {
			case 1:
				new AlertDialog.Builder(this)
				.setMessage("此信息仅能半年修改一次，是否确认修改")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String area = value;
						// The stored birthday is reformatted by getDateFormat before it is sent
						// back.
						String birthday = getDateFormat(info.optString("birthday"));
						String worktypeid = WorkTypeUtil.getWorkIdByWorkType(UserInfoActivity.this, info.optString("worktypename"));
						LogUtils.i("地区信息>>>>>>>>>>>>>>>>"+String.valueOf(info));
						LogUtils.i("省名>>>>>>"+province);
						// Until this point province holds the chosen province name; here it is
						// replaced by its area id and sent as the Province field.
						province = AreaUtil.getAreaIdByProvince(UserInfoActivity.this, province);
						LogUtils.i("省号>>>>>>"+province);
						requestModifyInfo(area,birthday,worktypeid,province);
						areaDialog.dismiss();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.create()
				.show();
				break;
			case 2:
				// A birthday change resends the stored area unchanged, with an empty Province.
				province ="";
				requestModifyInfo(info.optString("area"), value, WorkTypeUtil.getWorkIdByWorkType(UserInfoActivity.this, info.optString("worktypename")), province);
				break;
			case 3:
				new AlertDialog.Builder(this)
				.setMessage("此信息仅能半年修改一次，是否确认修改")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						province = "";
						String worktypeid = value;
						String birthday = getDateFormat(info.optString("birthday"));
						String area = info.optString("area");
						requestModifyInfo(area,birthday,worktypeid,province);
						workTypeDialog.dismiss();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.create()
				.show();
				break;
			default:
				break;
			}	
		}
	}
	
	/**
	 * Sends every profile field because the request carries the whole record: the four arguments
	 * plus the rest copied from info, so info must be non-null. worktypeid is the only argument
	 * that may be null, and it becomes an empty string. onSucceed matches the reply by the code
	 * modify.
	 */
	final void requestModifyInfo(String area,String birthday,String worktypeid,String province){
		EBusinessType.ModifyPersonInfo.createModel(UserInfoActivity.this)
		.putReqParam("area", area.trim())
		.putReqParam("Province", province.trim())
		.putReqParam("birthday", birthday.trim())
		.putReqParam("company", info.optString("company").trim())
		.putReqParam("hobbit", info.optString("hobbit").trim())
		.putReqParam("email", info.optString("email").trim())
		.putReqParam("mobile", info.optString("mobile").trim())
		.putReqParam("sex", info.optInt("sex"))
		.putReqParam("sign", info.optString("sign").trim())
		.putReqParam("username", info.optString("username").trim())
		.putReqParam("userid", LocalBusiness.getUserId())
		.putReqParam("token", LocalBusiness.getUserToken())
		.putReqParam("position", info.optString("position").trim())
		.putReqParam("worktypeid", worktypeid == null?"":worktypeid.trim())
		.putReqParam("idcard", info.optString("idcard").trim())
		.putReqParam("qq", info.optString("qq").trim())
		.putReqParam("wechat", info.optString("wechat").trim())
		.putReqParam("companyadd", info.optString("companyadd").trim())
		.requestData("modify");
	}
	
	/**请求网络或者外况接口**/
//	图片上传
	private void requestImage(Bitmap bitmap) {
		// Uploads the bitmap as bytes; the FileUpload reply carries the URL that
		// requestPicInfoChange then saves.
		EBusinessType.FileUpload.createModel(UserInfoActivity.this)
		.addImageByteParam(Util.convertBitmapToByte(bitmap))
		.putReqParam("filetype", 1)
		.putReqParam("apptype", 1)
		.requestData("FileUpload");
	}
//	头像信息更改接口
	private void requestPicInfoChange(String imageUrl) {
		EBusinessType.PersonPicUpload.createModel(UserInfoActivity.this)
		.putReqParam("iconurl", imageUrl)
		.putReqParam("iconurl_s", "")
		.putReqParam("token", LocalBusiness.getUserToken())
		.putReqParam("userid", LocalBusiness.getUserId())
		.requestData("PersonPicUpload");
	}
//	个人信息获取接口
	private void requestInfo() {
		// Asks for the user's own profile, so otherid and userid are both the signed-in id.
		EBusinessType.GetPersonalInfo.createModel(UserInfoActivity.this)
		.putReqParam("otherid", LocalBusiness.getUserId())  //其他人id
		.putReqParam("userid", LocalBusiness.getUserId())	//自己的id
		.putReqParam("token", LocalBusiness.getUserToken())
		.requestData("GetPersonalInfo");
	}
	
	/**
	 * Dispatches on the request code that was passed to requestData; a null json is ignored for
	 * every code.
	 */
	@Override
	public void onSucceed(EBusinessType type, boolean isFromCache,final JSONObject json, Object reqCode) {
		super.onSucceed(type, isFromCache, json, reqCode);
		if(json == null) {return;}
		if(reqCode.equals("FileUpload")){//图片上传
			if (json.optInt("response") == 1) {
				// Only the first returned URL is used; it is kept in imageUrl for when the
				// PersonPicUpload reply arrives.
				imageUrl = json.optJSONArray("fileurls").optString(0);
				LogUtils.i("头像url--->" + imageUrl);
				requestPicInfoChange(imageUrl);
			}
		}else if(reqCode.equals("PersonPicUpload")){//头像修改入库成功返回
			if (json.optInt("response") == 1) {
				try {
						info.put("iconimg", imageUrl);
						if (bitmap != null) {
							// A recycled bitmap can't be shown, so it is decoded again from the
							// kept bytes.
							if (bitmap.isRecycled()) {
								bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
							}
							iv_user_icon.setImageBitmap(bitmap);
							LocalBusiness.saveUserPic(this, imageUrl);
							info.put("iconimg", imageUrl);
						}
				} catch (JSONException e) {
				}
			}else{
				Toast.makeText(this, json.optString("failmsg"), 200).show();
			}
		}else if(reqCode.equals("GetPersonalInfo")){//个人信息请求返回结果
			// Replaces info with the new profile, then redraws; a reply without one keeps info.
			JSONObject personalinfo = json.optJSONObject("personalinfo");
			if (personalinfo != null) {
				info = personalinfo;
				setData();
			}
		}else if(reqCode.equals("GetClassDetail")){
		}else if(reqCode.equals("modify")){
			if(json.optInt("response") == 1){
				try {
					Toast.makeText(UserInfoActivity.this, "修改成功！", 200).show();
					// Work type is sent as an id but info stores its name, so the id is turned
					// back into a name; requestInfo then replaces info with the server's copy.
					if(modifyKey.equals("worktypename")){
						info.put(modifyKey, WorkTypeUtil.getWorkTypeByID(this, modifyValue));
					}else{
						info.put(modifyKey, modifyValue);
					}
					requestInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				Toast.makeText(UserInfoActivity.this, json.optString("failmsg"), 200).show();
			}
		}
	}
	
	/****
	 * 地区选择
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id){
		// The first tap picks a province: if it has cities the list switches to them, otherwise
		// the province's area id is submitted. The second tap picks a city of that province and
		// submits its area id.
		if(province == null){
			province = areas.get(position);
			if(!initCity(province)) {
				LogUtils.i("省号>>>>>>"+province);
				modifyValue = AreaUtil.getAreaIdByProvince(UserInfoActivity.this, province);
				LogUtils.i("modifyvalue号>>>>>>"+modifyValue);
				requestBaseInfoChange(1,modifyValue);
			}
		}else{
			// Reloads the same province's cities so that position indexes the city list.
			initCity(province);
			city = areas.get(position);
			modifyValue = AreaUtil.getAreaIdByCity(UserInfoActivity.this, province, city);
			requestBaseInfoChange(1,modifyValue);
		}

	}
	private AdapterView.OnItemClickListener workClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Same two-level flow as the area dialog, with a null workType meaning the top level;
			// modifyValue is cleared first so a stale value is not reused.
			if(workType == null){
				workType = workTypes.get(position);
				modifyValue = "";
				if(!initSubWorkType(workType)){
					modifyValue = WorkTypeUtil.getWorkIdByWorkType(UserInfoActivity.this, workType);
					requestBaseInfoChange(3,modifyValue);
				}
			}else{
				subWorkType = workTypes.get(position);
				modifyValue = WorkTypeUtil.getWorkIdBySubWorkType(UserInfoActivity.this, subWorkType);
				requestBaseInfoChange(3,modifyValue);
			}
		}
	};
	
	/******时间选择器******/
	final void showTimeDialog(){
		// The picker is built once and reused, so the same listener handles every birthday pick.
		if (datePickerDialog == null) {
			datePickerDialog = new CustomerDatePickerDialoge(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear,
											  int dayOfMonth) {
							// monthOfYear is zero-based, so year 2000, month 0, day 5 gives
							// 2000-01-05.
							modifyValue = getDateStr(year)+"-"+getDateStr(monthOfYear+1)+"-"+getDateStr(dayOfMonth);
							requestBaseInfoChange(2, modifyValue);
						}
					}, DatePickerDialog.THEME_TRADITIONAL);
		}
		datePickerDialog.show();
	}
	/**
	 * Pads to two digits: 7 gives 07 and 12 stays 12.
	 */
	final String getDateStr(int code){
		return code<10?"0"+code:code+"";
	}

	/**
	 * Turns text like 3月15日 into 3-15 by splitting on 月 and then 日; null or text without 月 lands
	 * in the catch and yields an empty string.
	 */
	final String getDateFormat(String date){
		String result = "";
		try{
			String[] month = date.split("月");
			String[] day = month[1].split("日");
			result = month[0]+"-"+day[0];
		}catch(Exception e){
			Log.e(TAG, "日期格式错去");
			return result;
		}
		return result;

	}

	@Override
	public void onClick(View v) {
		// Both photo buttons open the image editing page, type 2 for the camera and type 1 for the
		// gallery; the picture comes back through onResume.
		switch (v.getId()) {
		case R.id.iv_left:
			PageManager.back();
			return;
		case R.id.tv_change_icon:
			imageDialog.show();
			return;
		case R.id.btn_take_photo:
			DataManager.getData(PageDataKey.editImage)
			.put(K.data.editImage.type_i, 2);
			PageManager.goPage(PageDataKey.editImage);
			imageDialog.dismiss();
			break;
		case R.id.btn_select_photo:
			DataManager.getData(PageDataKey.editImage)
			.put(K.data.editImage.type_i, 1);
			PageManager.goPage(PageDataKey.editImage);
			imageDialog.dismiss();
			break;
		case R.id.btn_cancel:
			imageDialog.dismiss();
			return;
		default:
			break;
		}
	}
}
