/*
 * Collects a student's registration details through inline fields and a list of rows, then sends
 * them as a UserRegister request. Answers live in the values map, keyed by the labels in
 * categorys. Text rows go to a separate edit page through DataManager and come back in onResume.
 * Sex, education and the two dates are picked in dialogs. Submitting checks the on-screen widgets,
 * asks for confirmation, sends the request, and closes the page when the server reports success.
 * onCreate must call init before initXueliList and initXueli, since the click listeners rely on
 * the dialogs those calls create.
 */
package com.dorlavo.beiligong.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.me.AreaAdapter;
import com.dorlavo.beiligong.view.me.UserInfoAdapter;
import com.dorlavo.beiligong.view.widget.CustomerDatePickerDialoge;
import com.dorlavo.beiligong.view.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataManager;
import unnamed.DataMap;
import unnamed.PageManager;

public class RegisterActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	// 键
	private String key = "";

	private EditText t_name;
	private EditText t_mobile;
	private EditText t_mail;
	private EditText t_idcardnum;
	private TextView t_education;
	private EditText t_professional;
	private EditText t_studentid;

	// 个人信息
	private MyListView mlv;
	private Dialog cancelChangeDialog;

	// 学历信息
	private String[] educations;
	Dialog selectDialog;
	private View selectView;
	private ListView selectList;
	TextView t_sex;
	// user info category
	String[] categorys = { "姓名", "性别", "手机", "邮箱", "身份证后六位", "学历",
			"专业/班级", "入学时间", "毕业时间", "学号" };
	/**
	 * Answers keyed by the labels in categorys, so every lookup goes through categorys[i]. The map
	 * is handed to UserInfoAdapter in init, and each write here is followed by
	 * notifyDataSetChanged.
	 */
	HashMap<String, String> values = new HashMap<String, String>();
	/**
	 * Filled by checkEmpty, which copies each answer under the field name the register request
	 * uses.
	 */
	private JSONObject educationInfo = new JSONObject();
	// 学历
	private JSONArray Xueli_ja;
	/**
	 * Parallel to datas: index i holds the numeric id for the education name at datas[i], so a tap
	 * on dialog row i resolves its id directly.
	 */
	private int[] xueli_ids;
	/**
	 * Id of the chosen education level, sent as the education parameter. It stays 0 until a row in
	 * the education dialog is tapped.
	 */
	private int education_i;

	TextView t_endtime;
	TextView t_starttime;

	String[] sexs = { "男", "女" };

	/**
	 * 性别dialog
	 */
	AlertDialog sexDialog;
	UserInfoAdapter adapter;

	private AreaAdapter areaAdapter;
	/**
	 * Education names shown in the chooser dialog, in the same order as xueli_ids.
	 */
	private List<String> datas = new ArrayList<String>();

	private Dialog sureDialog;
	
	private Dialog errorDialog;

	
	String dateValue;
	DatePickerDialog datePickerDialog;
	/**
	 * Tells the shared date picker which row it serves: 7 for enrolment and 8 for graduation,
	 * matching the indexes in categorys. The single listener reads it when a date is set, so it
	 * must be assigned before show.
	 */
	int datePosition;
	
	
	/**
	 * Walks categorys in order and copies each filled answer into educationInfo. The student
	 * number may stay blank. The scan stops at the first other blank entry and returns true,
	 * leaving educationInfo only partly filled. For education it stores the numeric education_i
	 * rather than the label text. A JSONException from put is printed and the scan goes on.
	 */
	private boolean checkEmpty() {
		boolean isEmpty = false;
		for (int i = 0; i < categorys.length; i++) {
			// the student number is the only optional field
			if (TextUtils.isEmpty(values.get(categorys[i])) && !("学号".equals(categorys[i]))) {
				isEmpty = true;
				break;
			} else {
				try {
					switch (i) {
					case 0:
						educationInfo.put("username", values.get(categorys[i]));
						break;
					case 1:
						educationInfo.put("sex", values.get(categorys[i]));

						break;
					case 2:
						educationInfo.put("mobile", values.get(categorys[i]));

						break;
					case 3:
						educationInfo.put("email", values.get(categorys[i]));

						break;
					case 4:
						educationInfo.put("idcard", values.get(categorys[i]));

						break;
					case 5:
						educationInfo.put("education", education_i);
						break;
					case 6:
						educationInfo.put("majorname", values.get(categorys[i]));
						break;
					case 7:
						educationInfo.put("starttime", values.get(categorys[i]));
						break;
					case 8:
						educationInfo.put("endtime", values.get(categorys[i]));
						break;
					case 9:
						educationInfo.put("schoolid", values.get(categorys[i]));
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return isEmpty;
	}

	/**
	 * Reads the widgets rather than values, and returns false when any of eight required fields is
	 * blank. The major and student number fields are not checked.
	 */
	private boolean checkInfo(){
		boolean isChecked = true;
		
		if(isEmpty(t_name.getText().toString())||isEmpty(t_sex.getText().toString())||isEmpty(t_mobile.getText().toString())||isEmpty(t_mail.getText().toString())
				||isEmpty(t_idcardnum.getText().toString())||isEmpty(t_education.getText().toString())||isEmpty(t_starttime.getText().toString())
				||isEmpty(t_endtime.getText().toString())){
			return isChecked=false;
		}
		return isChecked;
	}
	
	/**
	 * Wires the title bar, the info list and the inline widgets. initDialog runs here so sexDialog
	 * exists before its listeners can fire. selectDialog is only created later, in initXueli
	 * during onCreate.
	 */
	private void init() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("个人信息");
		((TextView) findViewById(R.id.text1)).setText("提交");

		findViewById(R.id.register_agreement).setOnClickListener(this);
		findViewById(R.id.text1).setVisibility(View.VISIBLE);
		findViewById(R.id.text1).setOnClickListener(this);
		// The adapter gets the same categorys array as the index switches in onItemClick, so list
		// rows follow that category order.
		adapter = new UserInfoAdapter(categorys, values, inflater, UserInfoAdapter.FROM_REGISTER);
		mlv = (MyListView) findViewById(R.id.info_listview);
		mlv.setAdapter(adapter);
		mlv.setOnItemClickListener(this);
		initDialog();
		t_name = (EditText) findViewById(R.id.user_name);
		t_sex = (TextView) findViewById(R.id.t_sex);
		t_mobile = (EditText) findViewById(R.id.t_mobile);
		t_mail = (EditText) findViewById(R.id.mail);
		t_idcardnum = (EditText) findViewById(R.id.idcard);
		t_education = (TextView) findViewById(R.id.t_education);
		t_professional = (EditText) findViewById(R.id.t_professional);
		t_starttime = (TextView ) findViewById(R.id.t_starttime);
		t_endtime=(TextView) findViewById(R.id.t_endtime);
		t_studentid = (EditText) findViewById(R.id.t_studentid);
		t_sex.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sexDialog.show();
			}
		});
		t_education.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectDialog.show();
			}
		});
		t_starttime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTimeDialog(7);
			}
		});
		t_endtime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// the graduation date can only be picked once the enrolment date is set
				if (!(values.get(categorys[7])==null || "".equals(values.get(categorys[7])) || values.get(categorys[7]).length() == 0)) {
					showTimeDialog(8);
						} else {
							Toast.makeText(RegisterActivity.this, "请先填写入学时间", Toast.LENGTH_LONG).show();
							}
			}
		});
		
		

	}

	/**
	 * Builds the sex picker and three prompt dialogs once. Every button only dismisses, except
	 * sureDialog's confirm button, which calls request, and cancelChangeDialog's, which leaves
	 * through PageManager.back.
	 */
	private void initDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Index 0 is preselected. A choice is written both into values under categorys[1] and into
		// t_sex, so the list and the inline field agree.
		builder.setSingleChoiceItems(sexs, 0, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				values.put(categorys[1], sexs[which]);
				adapter.notifyDataSetChanged();
				sexDialog.dismiss();
				t_sex.setText(sexs[which]);
			}
		});
		sexDialog = builder.create();
		sexDialog.getWindow().setBackgroundDrawable(null);

		// In all three dialogs the confirming button sits in the negative slot and cancel in the
		// positive slot. Keep that pairing when editing the listeners.
		sureDialog=new AlertDialog.Builder(this).setTitle("提示：")
        .setMessage("确定将您的信息提交给管理员？").setNegativeButton("确定",
        		new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						request();
						dialog.dismiss();
					}
				}).setPositiveButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}

						}).create();
		
		errorDialog=new AlertDialog.Builder(this).setTitle("提示：")
		.setMessage("请填写完整！").setNegativeButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("取消",
		new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog,int which) {
			dialog.dismiss();
		}

		}).create();
		
		cancelChangeDialog = new AlertDialog.Builder(this).setTitle("提示：")
				.setMessage("确定取消？").setNegativeButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								PageManager.back();
							}
						}).setPositiveButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}

						}).create();
	}
//选学历
	private void initXueli() {
		// Builds the education chooser. Its row taps come back to onItemClick, which tells them
		// apart from the form list by the parent id business_list.
		selectView = inflater.inflate(R.layout.business_choise, null);
		selectList = (ListView) selectView.findViewById(R.id.business_list);
		areaAdapter = new AreaAdapter(datas, getLayoutInflater());
		selectList.setAdapter(areaAdapter);
		selectList.setOnItemClickListener(this);
		selectDialog = Util.createDialog(this, selectView);
	}
	/**
	 * Loads education levels from LocalBusiness under the key education: a JSON array of objects
	 * with an int education and a string educationname. A parse failure is printed and leaves
	 * Xueli_ja null, so datas stays empty and xueli_ids is not built.
	 */
	private void initXueliList(){
		if (educations == null) {
			String info = LocalBusiness.getAreaOrWorkType(this, "education");
			
			try {
				 Xueli_ja = new JSONArray(info);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(Xueli_ja!=null){
					xueli_ids=new int[Xueli_ja.length()];
					for(int i=0;i<Xueli_ja.length();i++){
						xueli_ids[i]=Xueli_ja.optJSONObject(i).optInt("education");
						datas.add(Xueli_ja.optJSONObject(i).optString("educationname"));
						}
					}
		}
	}
	/**
	 * Compares against the empty string, so a value of only spaces counts as filled.
	 */
	private boolean isEmpty(String arg) {
		String blank = "";
		return blank.trim().equals(arg) || arg == null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.back:
			cancelChangeDialog.show();
			
			break;
		case R.id.text1:
			if(checkInfo()){
				sureDialog.show();
			}else {
				errorDialog.show();
			}
			
			break;	
		case R.id.register_agreement:
			PageManager.goPage(PageDataKey.AgreementActivity);
			break;


		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registeractivity);
		init();
		initXueliList();
		initXueli();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId() == R.id.business_list) {
			values.put(categorys[5], datas.get(position));
			// Relies on xueli_ids matching datas index for index, as built in initXueliList.
			education_i = xueli_ids[position];
			t_education.setText(datas.get(position));
			adapter.notifyDataSetChanged();
			selectDialog.dismiss();
		}
		
		if (parent.getId() == R.id.info_listview) {
			// The row id is used as an index into categorys, so row ids must follow the category
			// order; for example, id 6 resolves to the major/class label.
			key = categorys[(int) id];
			switch ((int) id) {
			case 0:
				// Text rows pass the category label and its current text, or an empty string when
				// there is none, to the edit page through DataManager. The edited text comes back
				// in onResume.
				DataMap utility1 = DataManager.getData(PageDataKey.editRegisterInfoActivity);
				utility1.put("key", key);
				utility1.put("content", values.containsKey(key) ? values.get(key) : "");
				PageManager.goPage(PageDataKey.editRegisterInfoActivity);
				break;
			case 1:
				sexDialog.show();
				break;
			case 2:
				DataMap utility2 = DataManager.getData(PageDataKey.editRegisterInfoActivity);
				utility2.put("key", key);
				utility2.put("content", values.containsKey(key) ? values.get(key) : "");
				PageManager.goPage(PageDataKey.editRegisterInfoActivity);
				break;
			case 3:
				DataMap utility3 = DataManager.getData(PageDataKey.editRegisterInfoActivity);
				utility3.put("key", key);
				utility3.put("content", values.containsKey(key) ? values.get(key) : "");
				PageManager.goPage(PageDataKey.editRegisterInfoActivity);
				break;
			case 4:
				DataMap utility4 = DataManager.getData(PageDataKey.editRegisterInfoActivity);
				utility4.put("key", key);
				utility4.put("content", values.containsKey(key) ? values.get(key) : "");
				PageManager.goPage(PageDataKey.editRegisterInfoActivity);
				break;
			case 5:
				selectDialog.show();
				break;
			case 6:
				DataMap utility6 = DataManager.getData(PageDataKey.editRegisterInfoActivity);
				utility6.put("key", key);
				utility6.put("content", values.containsKey(key) ? values.get(key) : "");
				PageManager.goPage(PageDataKey.editRegisterInfoActivity);
				break;
			case 7:
				showTimeDialog(7);
				break;
			case 8:
				// Same guard as the inline graduation field: the picker opens only when an
				// enrolment date is already stored.
				if (!(values.get(categorys[7])==null || "".equals(values.get(categorys[7])) || values.get(categorys[7]).length() == 0)) {
				showTimeDialog(8);
					} else {
						Toast.makeText(RegisterActivity.this, "请先填写入学时间", Toast.LENGTH_LONG).show();
						}
				break;
			case 9:
				DataMap utilitya = DataManager.getData(PageDataKey.editRegisterInfoActivity);
				utilitya.put("key", key);
				utilitya.put("content", values.containsKey(key) ? values.get(key) : "");
				PageManager.goPage(PageDataKey.editRegisterInfoActivity);
				break;
			default:
				break;
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelChangeDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (selfData.containsKey("key")) {
			values.put(selfData.getString("key"), selfData.getString("values"));
			adapter.notifyDataSetChanged();
			selfData.remove("key");
			selfData.remove("values");
		}
	}

	/**
	 * Builds the request from the widgets, not from values or educationInfo. Sex is sent as 1 when
	 * the field reads the first label in sexs and 2 otherwise, including when it is empty. The
	 * department, major and class ids and names are sent as empty strings, except majorname, which
	 * comes from t_professional.
	 */
	final void request() {
		EBusinessType.UserRegister.createModel(this).putReqParam("username", t_name.getText().toString().trim())
				.putReqParam("sex", t_sex.getText().toString().equals("男")?1:2)
				.putReqParam("mobile", t_mobile.getText().toString())
				.putReqParam("email", t_mail.getText().toString().trim())
				.putReqParam("idcard",t_idcardnum.getText().toString().trim())
				.putReqParam("education",education_i)
				.putReqParam("departmentid", "")
				.putReqParam("departmentname", "")
				.putReqParam("majorid", "")
				.putReqParam("majorname",t_professional.getText().toString().trim())
				.putReqParam("classid", "")
				.putReqParam("classname", "")
				.putReqParam("starttime",t_starttime.getText().toString().trim())
				.putReqParam("endtime", t_endtime.getText().toString().trim())
				.putReqParam("schoolid", t_studentid.getText().toString().trim()).requestData();
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject info, Object requestBusinessID) {
		super.onSucceed(type, isCache, info, requestBusinessID);
		switch (type) {
		case UserRegister:
			int response= info.optInt("response");
			if (response == 1) {
				Toast.makeText(RegisterActivity.this, "您的注册信息已成功提交，请耐心等待管理员与您联系!", 300).show();
				PageManager.back();
			} else {
				Toast.makeText(RegisterActivity.this, info.optString("failmsg"),300).show();
			}

			break;

		default:
			break;
		}
	}

	
	
	/**
	 * Creates one picker on first use and reuses it for both dates. Because its listener reads
	 * datePosition when a date is set, the most recent call decides which field is written.
	 */
	final void showTimeDialog(int position) {
		this.datePosition = position;
		if (datePickerDialog == null) {
			datePickerDialog = new CustomerDatePickerDialoge(this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// The picker's month is zero-based, hence the +1, and single digits get a
					// leading zero; for example, year Y with monthOfYear 2 and day 7 becomes
					// Y-03-07.
					String s = (monthOfYear + 1 + "");
					String d = (dayOfMonth + "");
					if (s.length() == 1) {
						s = "0" + s;
					}
					if (d.length() == 1) {
						d = "0" + d;
					}
					if (datePosition == 7) {
						// The year is taken from view.getYear() rather than the year argument.
						t_starttime.setText(view.getYear() + "-" + s + "-" + d);
						values.put(categorys[7], view.getYear() + "-" + s + "-" + d);
					} else if (datePosition == 8) {
						if (!(values.get(categorys[7])==null)) {
							// getTime receives the start date first and the end date second. Only
							// a negative result keeps the chosen end date. Otherwise the end date
							// is cleared in both t_endtime and values, and a toast says the end
							// must be later than the start.
							if (getTime(values.get(categorys[7]), view.getYear() + "-" + s + "-" + d) < 0) {
								t_endtime.setText(view.getYear() + "-" + s + "-" + d);
							values.put(categorys[8], view.getYear() + "-" + s + "-" + d);
								} else {
								t_endtime.setText("");
								values.put(categorys[8], "");
								Toast.makeText(RegisterActivity.this, "结束时间要大于开始时间哦", Toast.LENGTH_LONG).show();
									}
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(RegisterActivity.this, "请先填写入学时间", Toast.LENGTH_LONG).show();
								}
					}
				}
			},DatePickerDialog.THEME_HOLO_LIGHT);
		}
		 datePickerDialog.show();
	}
	
	}
