/*
 * Shows one group post in detail: a header with author, cover, title and text, the post's photos
 * as list rows, and a footer with the like and comment bar, the likers' names and the comment
 * thread, plus a bottom input bar with a paged emoji panel. onResume asks for the post, and
 * onSucceed parses the reply into bean and hands it to setData, which fills every part of the
 * page. Liking, commenting, replying and deleting each send a request, and their results also come
 * back through onSucceed, which updates bean and either redraws part of the page or reloads the
 * post. onCreate must inflate topView and footView before initView looks up their children.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.found.bank.city.ListUtil;
import com.dorlavo.beiligong.view.found.youth.SmileAddAction;
import com.dorlavo.beiligong.view.found.youth.YouthSmileyParser;
import com.dorlavo.beiligong.view.huihua.ChatPagerAdapter;
import com.dorlavo.beiligong.view.huihua.SimleyAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheMode;
import unnamed.DataManager;
import unnamed.PageManager;

/**
 * Detail screen for one post; the post id arrives in selfData under "dynamicid", and every server
 * reply is routed through the BaseActivity callbacks overridden below.
 */
public class PostDetail extends BaseActivity {
	private static final String TAG = "DongtaiDetail";
	private ImageView iv_back;
	private RelativeLayout dynamic_toplay;
	private ImageView iv_dynamic_toplay;
	private ImageView iv_userImg;
	private ImageView iv_show;
	private TextView dynamic_other;
	private TextView dynamic_title;
	private TextView tv_content;
	private TextView tv_zan;
	private TextView tv_comment;
	private ImageView image_zan;
	private ImageView iv_comment_first_icon;
	private LinearLayout ll_comment;
	private LinearLayout ll_zan;
	private LinearLayout layout_comment;
	private ImageView image_zan1;
	private TextView tv_zan1;
	private TextView tv_delete;
	private RelativeLayout lay_bottom;
	/**
	 * Divider under the likers line; setZanList hides it when nobody has liked the post.
	 */
	private LinearLayout lay_line;// 横线
	private JSONArray photoArray;
	/**
	 * Read from page data in onCreate and sent by both requestDate and sendComment.
	 */
	private String dynamicId;// 动态id
	// 输入view
	EditText contentEditText = null;// 内容输入框
	// 表情view
	private ChatPagerAdapter myAdapter;
	private List<View> mListViews;
	private ViewPager myViewPager;
	RelativeLayout simle_lay;
	private RelativeLayout rl_bottom;// 底部输入布局
	Button btn_send;
	private ImageButton camera;// 表情切换按钮
	/**
	 * Last post parsed from GetDynamicInfo; the like and comment branches of onSucceed edit its
	 * lists in place before redrawing or reloading.
	 */
	private DynamicBean bean;
	YouthSmileyParser parser;
	String commentcontent_s;

	private GridView gridView1;
	private GridView gridView2;
	private GridView gridView3;
	private GridView gridView4;
	private GridView gridView5;

	/**
	 * Draft of the comment being written, filled when a comment or reply starts and completed with
	 * text and server id when AddDynamicComment succeeds.
	 */
	CommentList iCommentItem;
	/**
	 * Like entry for the current user, built just before the like request and appended to
	 * bean.zanlist only if the reply turns out to be a like.
	 */
	ZanList myZan;

	/**
	 * Five page-indicator dots, one per emoji page, in the same order as the pager pages.
	 */
	ImageView[] imag = new ImageView[5];
	/**
	 * True means the emoji button will open the emoji panel next (keyboard mode); false means the
	 * panel is showing and the next press returns to the keyboard.
	 */
	boolean inputTag = true;
	/**
	 * Index of the comment the user confirmed for deletion, set in showDeleteCommentDialog and
	 * read when DeleteDynamicComment succeeds.
	 */
	public int commentPostion = -1;

	private ListView lv_imageDetail;
	private View topView;
	private View footView;
	private ImgsAdapter adapter;

	/**
	 * Inflates with no parent, so the layout's root layout params are not applied; used for the
	 * emoji pager pages.
	 */
	private View addView(int id) {
		LayoutInflater factory = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = factory.inflate(id, null);
		return view;
	}

	/**
	 * The activity itself is the click listener; onClick tells the three views apart by id.
	 */
	private void initAction() {
		iv_back.setOnClickListener(this);
		camera.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}

	/**
	 * 表情布局
	 */
	private void initSimleView() {
		// 底部点
		imag[0] = (ImageView) findViewById(R.id.pagec_custom);
		imag[1] = (ImageView) findViewById(R.id.pagec_line);
		imag[2] = (ImageView) findViewById(R.id.pagec_civchat);
		imag[3] = (ImageView) findViewById(R.id.pagec_offline_btn);
		imag[4] = (ImageView) findViewById(R.id.pagec_default);

		// Each emoji page is a separate layout with its own grid, numbered 1 to 5 for its
		// SimleyAdapter.
		View view5_1 = addView(R.layout.chat_face_one);
		View view5_2 = addView(R.layout.chat_face_two);
		View view5_3 = addView(R.layout.chat_face_three);
		View view5_4 = addView(R.layout.chat_face_four);
		View view5_5 = addView(R.layout.chat_face_five);

		myViewPager = (ViewPager) findViewById(R.id.pagec_face_viewpager);
		mListViews = new ArrayList<View>();
		myAdapter = new ChatPagerAdapter(mListViews);

		gridView1 = (GridView) view5_1.findViewById(R.id.gridview1);
		SimleyAdapter simleyAdapter1 = new SimleyAdapter(
				PostDetail.this, 1);
		gridView1.setAdapter(simleyAdapter1);

		gridView2 = (GridView) view5_2.findViewById(R.id.gridview2);
		SimleyAdapter simleyAdapter2 = new SimleyAdapter(
				PostDetail.this, 2);
		gridView2.setAdapter(simleyAdapter2);

		gridView3 = (GridView) view5_3.findViewById(R.id.gridview3);
		SimleyAdapter simleyAdapter3 = new SimleyAdapter(
				PostDetail.this, 3);
		gridView3.setAdapter(simleyAdapter3);

		gridView4 = (GridView) view5_4.findViewById(R.id.gridview4);
		SimleyAdapter simleyAdapter4 = new SimleyAdapter(
				PostDetail.this, 4);
		gridView4.setAdapter(simleyAdapter4);

		gridView5 = (GridView) view5_5.findViewById(R.id.gridview5);
		SimleyAdapter simleyAdapter5 = new SimleyAdapter(
				PostDetail.this, 5);
		gridView5.setAdapter(simleyAdapter5);

		// The order pages are added here is the page index that onPageSelected passes to
		// setBottom.
		mListViews.add(view5_1);
		mListViews.add(view5_2);
		mListViews.add(view5_3);
		mListViews.add(view5_4);
		mListViews.add(view5_5);
		myViewPager.setAdapter(myAdapter);
		myViewPager.setCurrentItem(0);
		myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int i) {
				Log.d("k", "onPageScrollStateChanged - " + i);
			}

			@Override
			public void onPageScrolled(int i, float v, int i1) {
				Log.d("kk", "onPageScrolled - " + i);
			}

			@Override
			public void onPageSelected(int i) {
				Log.d("kk", "onPageSelected - " + i);
				// Only a settled page selection moves the dot; the other two callbacks just log.
				setBottom(imag, i);
			}
		});

		// 表情添加动作
		SmileAddAction smileAddAction = new SmileAddAction();
		// Each grid is tied to the input box with its own starting number, given in page order;
		// the gaps are not equal (23, 23, 26, 23), so a page's value cannot be computed from its
		// index.
		smileAddAction.addAction(gridView1, contentEditText, 0);
		smileAddAction.addAction(gridView2, contentEditText, 23);
		smileAddAction.addAction(gridView3, contentEditText, 46);
		smileAddAction.addAction(gridView4, contentEditText, 72);
		smileAddAction.addAction(gridView5, contentEditText, 95);
		// Touching the input box hides the emoji panel and send button; returning false lets the
		// EditText still handle the touch so the keyboard can open.
		contentEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 获得焦点
				contentEditText.requestFocusFromTouch();
				simle_lay.setVisibility(View.GONE);
				btn_send.setVisibility(View.GONE);
				return false;
			}
		});
	}

	/**
	 * Header and footer children are looked up in topView and footView, the input bar in the
	 * activity layout, so onCreate must inflate those two views first.
	 */
	private void initView() {
		iv_back = (ImageView) topView.findViewById(R.id.mtopbanner_back);
		dynamic_toplay = (RelativeLayout) topView.findViewById(R.id.lay_dynamic_toplay);
		iv_dynamic_toplay = (ImageView) topView.findViewById(R.id.iv_dynamic_toplay);
		iv_userImg = (ImageView) topView.findViewById(R.id.iv_head);
		dynamic_other = (TextView) topView.findViewById(R.id.dynamic_other);
		dynamic_title = (TextView) topView.findViewById(R.id.dynamic_title);
		tv_content = (TextView) topView.findViewById(R.id.tv_content);

		tv_delete = (TextView) footView.findViewById(R.id.tv_delete);
		ll_zan = (LinearLayout) footView.findViewById(R.id.ll_zan);
		image_zan = (ImageView) footView.findViewById(R.id.image_zan);
		tv_zan = (TextView) footView.findViewById(R.id.tv_zan);
		ll_comment = (LinearLayout) footView.findViewById(R.id.ll_comment);
		iv_comment_first_icon = (ImageView) footView
				.findViewById(R.id.iv_comment_first_icon);
		tv_comment = (TextView) footView.findViewById(R.id.tv_comment);
		lay_bottom = (RelativeLayout) footView.findViewById(R.id.lay_bottom);
		image_zan1 = (ImageView) footView.findViewById(R.id.image_zan1);
		tv_zan1 = (TextView) footView.findViewById(R.id.tv_zan1);
		lay_line = (LinearLayout) footView.findViewById(R.id.lay_line);
		layout_comment = (LinearLayout) footView
				.findViewById(R.id.layout_comment);

		contentEditText = (EditText) findViewById(R.id.chat_msg_content);
		simle_lay = (RelativeLayout) findViewById(R.id.simple_viewpager_ll);
		rl_bottom = (RelativeLayout) findViewById(R.id.layout_btm);
		btn_send = (Button) findViewById(R.id.btn_send); // 发送-按钮
		camera = (ImageButton) findViewById(R.id.chat_camera); // 表情切换按钮

		// Must follow the contentEditText lookup, because the emoji grids and the touch listener
		// capture that field.
		initSimleView();

		lv_imageDetail = (ListView) findViewById(R.id.lv_imageDetail);
		// Headers and footers are attached here because older ListView versions require them
		// before setAdapter, which happens only later in setData.
		lv_imageDetail.addHeaderView(topView);
		lv_imageDetail.addFooterView(footView);

		// The input bar stays hidden until setViewAble(1) is called from a comment or reply tap.
		rl_bottom.setVisibility(View.GONE);// 隐藏底部输入布局
	}

	/**
	 * 获取动态详情
	 */
	private void requestDate() {
		// onSucceed does not look at isCached, so every reply delivered for this request redraws
		// the whole page through setData.
		EBusinessType.GetDynamicInfo.createModel(this)
				.putReqParam("_@cacheType", CacheMode.ShowCacheAndNet)
				.putReqParam("id", dynamicId).requestData();
	}

	/**
	 * 删除一条评论
	 */
	final void requestDelComment(String commenid) {
		// The result is handled in onSucceed, which removes bean.commentlist at commentPostion
		// only when the response code is 1.
		EBusinessType.DeleteDynamicComment.createModel(this).putReqParam("id",
				commenid).requestData();

	}

	/**
	 * 表情底部原点
	 */
	final void setBottom(ImageView[] imag, int index) {
		// Marks only the dot at index as current; for example index 2 highlights the third dot and
		// resets the other four, and an index outside 0 to 4 leaves all five off.
		Log.e("kk", "选中" + index);
		for (int i = 0; i < imag.length; i++) {
			if (index == i) {
				imag[i].setImageDrawable(getResources().getDrawable(
						R.drawable.icon_about_cur));
			} else {
				imag[i].setImageDrawable(getResources().getDrawable(
						R.drawable.icon_about_off));
			}
		}
	}

	/**
	 * 设置中间布局
	 */
	private void setCenterViewData(final DynamicBean bean) {

		// The label shows the action a tap will perform: "取消赞" when the user has already liked,
		// otherwise "赞".
		if (bean.meZan) {
			tv_zan.setText("取消赞");
			image_zan.setImageResource(R.drawable.wenzhangxiangqing_01_zandianji);
		} else {
			tv_zan.setText("赞");
			image_zan.setImageResource(R.drawable.wenzhangxiangqing_01_zanmoren);
		}
		// Only the post's author sees the delete link.
		if (bean.userid.equals(LocalBusiness.getUserId())) {
			tv_delete.setVisibility(View.VISIBLE);
		} else {
			tv_delete.setVisibility(View.GONE);
		}
		// Listeners are set again on every call so they capture the bean from the latest load.
		tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { //弹出删除提示框
				showDeleteDialog(bean);
			}
		});
		ll_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 点赞
				// myZan is prepared before the request because onSucceed appends it to zanlist if
				// the toggle was a like.
				myZan = new ZanList();
				myZan.userid = LocalBusiness.getUserId();
				myZan.username = LocalBusiness.getUserName();
				requestDynamicZanManage(bean.dynamicId);
			}
		});
		ll_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 评论
				setViewAble(1);// 显示底部输入布局
				iCommentItem = new CommentList();
				// A commentBy of "0" marks a top-level comment; setComment("0") stores the same
				// value, which sendComment sends as commentby.
				iCommentItem.commentBy = "0";
				iCommentItem.commentById = "";
				iCommentItem.commentByName = "";
				iCommentItem.commentDate = "";
				iCommentItem.dynamicId = bean.dynamicId;
				iCommentItem.userId = LocalBusiness.getUserId();
				iCommentItem.userName = LocalBusiness.getUserName();
				setComment("0");
				setEditextHit(1, "");
			}
		});

	}

	/**
	 * 设置评论列表
	 */
	private void setCommentView(final DynamicBean bean) {
		int nickColor = getResources().getColor(R.color.blue);
		int commentColor = getResources().getColor(R.color.darkgray);
		// The whole comment block is rebuilt on every call; removeAllViews drops the rows from the
		// previous load.
		if (bean.commentlist.size() == 0) {
			layout_comment.setVisibility(View.GONE);
		} else {
			layout_comment.setVisibility(View.VISIBLE);
			layout_comment.removeAllViews();
			for (int i = 0; i < bean.commentlist.size(); i++) {

				// Final copies so each row's listeners keep their own comment and position.
				final int commentPosition = i;
				final CommentList list = bean.commentlist.get(i);
				// 第一层布局
				View view_comment = inflater.inflate(
						R.layout.dynamic_comment_item, null);
				inflater.inflate(R.layout.dynamic_reply_item, null);

				layout_comment.addView(view_comment);

				TextView tv_comentcontent = (TextView) view_comment
						.findViewById(R.id.tv_comentcontent);
				TextView tv_comment_user = (TextView) view_comment
						.findViewById(R.id.tv_comment_user);
				TextView responsed = (TextView) view_comment
						.findViewById(R.id.responsed);
				TextView tv_response_user = (TextView) view_comment
						.findViewById(R.id.tv_response_user);

				final TextView tv_delete = (TextView) view_comment
						.findViewById(R.id.tv_delete);

				String commentbypeoplename = list.commentByName; // 被回复人姓名
				String commentowner = list.userName; // 评论人姓名
				String commentcontent = list.commentContent; // 评论内容
				final String beicommentid = list.commentById; // 被回复人id
				// 设置评论内容
				tv_delete.setVisibility(View.GONE);
				// Builds one colored line. For owner "A", target "B" and text "hi" the result is
				// "A回复B: hi", with A at 0 to 1 in blue, 回复 at 1 to 3 in gray, B at 3 to 4 in blue
				// and ": hi" at 4 to 8 in gray.
				SpannableStringBuilder sp = new SpannableStringBuilder();
				int len;
				// No reply target means a top-level comment, shown as "A: hi" with the name in
				// blue and the rest in gray.
				if (TextUtils.isEmpty(commentbypeoplename)) {
					sp.append(commentowner);
					len = sp.length();
					sp.setSpan(new ForegroundColorSpan(nickColor), 0, len,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					sp.append(": " + commentcontent);
					sp.setSpan(new ForegroundColorSpan(commentColor), len,
							sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					tv_comment_user.setText(commentowner);
					responsed.setText("");
					tv_response_user.setText("");
				} else {
					sp.append(commentowner);
					len = sp.length();
					sp.setSpan(new ForegroundColorSpan(nickColor), 0, len,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					sp.append("回复");
					sp.setSpan(new ForegroundColorSpan(commentColor), len,
							sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					len = sp.length();
					sp.append(commentbypeoplename);
					sp.setSpan(new ForegroundColorSpan(nickColor), len,
							sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					len = sp.length();
					sp.append(": " + commentcontent);
					sp.setSpan(new ForegroundColorSpan(commentColor), len,
							sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					tv_comment_user.setText(commentowner);
					responsed.setText("回复");
					tv_response_user.setText(commentbypeoplename);
				}
				// parser is set in onCreate; addSmileySpans runs over the colored text so emoji
				// codes in comments are drawn as smileys.
				if (parser != null) {
					tv_comentcontent.setText(parser.addSmileySpans(sp));
				} else {
					tv_comentcontent.setText(sp);
				}
				// 点击评论人
				tv_comment_user.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Profile navigation always works the same way: put friendId into the
						// myPhoto page data, then open that page.
						DataManager.getData(PageDataKey.myPhoto).put("friendId",
								list.userId);
						PageManager.goPage(PageDataKey.myPhoto);
					}
				});
				// 点击被回复人
				tv_response_user.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.e(
								"fan",
								"点击被回复的人" + beicommentid
										+ "------finalItem.beihuifupeoplename"
										+ list.commentByName);
						DataManager.getData(PageDataKey.myPhoto).put("friendId",
								list.commentById);
						PageManager.goPage(PageDataKey.myPhoto);

					}
				});
				// 点击评论布局
				view_comment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping your own comment toggles its delete link; tapping anyone else's
						// starts a reply to it.
						if (list.userId.equals(LocalBusiness.getUserId())) { // 自己的评论布局上，弹出删除按钮
							if (tv_delete.getVisibility() == View.GONE) {
								tv_delete.setVisibility(View.VISIBLE);
							} else {
								tv_delete.setVisibility(View.GONE);
							}
						} else {
							tv_delete.setVisibility(View.GONE);
							setViewAble(1); // 显示底部输入布局
							iCommentItem = new CommentList();
							// A reply records the parent comment id as commentBy and the replied
							// user's id and name, which drive the "回复" form when shown.
							iCommentItem.commentBy = list.commentId;
							iCommentItem.commentById = list.userId;
							iCommentItem.commentByName = list.userName;
							iCommentItem.commentDate = "";
							iCommentItem.dynamicId = list.dynamicId;
							iCommentItem.userId = LocalBusiness.getUserId();
							iCommentItem.userName = LocalBusiness.getUserName();
							setEditextHit(2, list.userName);
							setComment(list.commentId);// 回复
						}
					}
				});
				// 点击删除评论按钮
				tv_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
								showDeleteCommentDialog(list, commentPosition); // 提示用户是否删除评论	
					}
				});
			}
		}
	}

	/**
	 * Type 1 clears the hint, type 2 shows "回复<name>:", and any other type leaves the current
	 * hint.
	 */
	final void setEditextHit(int type, String nickname) {// 设置输入框提示
		if (type == 1) {
			contentEditText.setHint("");
		} else if (type == 2) {
			contentEditText.setHint("回复" + nickname + ":");
		}
	}

	/**
	 * Type 1 shows the input bar at once and, 100 ms later on the main thread, opens the emoji
	 * panel and send button and hides the keyboard; any other type hides the bar.
	 */
	final void setViewAble(int type) {// 显示底部输入布局
		if (type == 1) {
			rl_bottom.setVisibility(View.VISIBLE);
			// 表情开关
			inputTag = true;
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {
				public void run() {
					simle_lay.setVisibility(View.VISIBLE);
					btn_send.setVisibility(View.VISIBLE);
					// The panel is now showing, so the next emoji-button press should switch back
					// to the keyboard.
					inputTag = false;
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(
									getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 100);

			contentEditText.setFocusable(true);
		} else {
			rl_bottom.setVisibility(View.GONE);
			// 表情开关
			inputTag = false;
		}
	}

	/**
	 * 设置点赞人列表显示
	 */
	private SpannableStringBuilder setZanAction(TextView textView,
			ZanList item) {

		// The whole username becomes one clickable span that opens that user's profile.
		SpannableStringBuilder builder = new SpannableStringBuilder(
				item.username);
		ClickableSpan clickableSpan = new CustomizedClickableSpan(item);
		builder.setSpan(clickableSpan, 0, item.username.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return builder;
	}

	/**
	 * Liker name span: tapping opens the liker's profile. updateDrawState does not call super, so
	 * the name is drawn in blue at alpha 200 without the default link underline.
	 */
	class CustomizedClickableSpan extends ClickableSpan {
		private ZanList item;

		public CustomizedClickableSpan(ZanList item) {
			this.item = item;
		}

		@Override
		public void onClick(View view) {
			DataManager.getData(PageDataKey.myPhoto).put("friendId", item.userid);
			PageManager.goPage(PageDataKey.myPhoto);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(R.color.blue));
			ds.setAlpha(200);
		}
	}

	/**
	 * 设置评论赞布局是否显示
	 */
	private void setZanAndCommentView(DynamicBean item) {

		// The footer area for likes and comments is hidden only when both lists are empty.
		if (item.zanlist.size() == 0 && item.commentlist.size() == 0) {
			lay_bottom.setVisibility(View.GONE);
		} else {
			lay_bottom.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置赞列表
	 */
	private void setZanList(final DynamicBean item) {
		if (item.zanlist.size() == 0) {
			image_zan1.setVisibility(View.GONE);
			tv_zan1.setVisibility(View.GONE);
			lay_line.setVisibility(View.GONE);// 横线
		} else {
			image_zan1.setVisibility(View.VISIBLE);
			tv_zan1.setVisibility(View.VISIBLE);
			lay_line.setVisibility(View.VISIBLE);

		}
		// Names are rebuilt from empty and joined with commas and no trailing comma; likers A, B,
		// C give "A,B,C".
		tv_zan1.setText("");
		for (int i = 0; i < item.zanlist.size(); i++) {
			if (i == item.zanlist.size() - 1) {
				tv_zan1.append(setZanAction(tv_zan1, item.zanlist.get(i)));
			} else {
				tv_zan1.append(setZanAction(tv_zan1, item.zanlist.get(i)));
				tv_zan1.append(",");
			}
		}
		// Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
		tv_zan1.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * 显示评论删除提示
	 */
	final void showDeleteCommentDialog(final CommentList list, final int position) {
		// The position is stored only when the user confirms, just before the delete request goes
		// out.
		new AlertDialog.Builder(this).setTitle("提示：").setMessage("是否确认删除？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						commentPostion = position;
						requestDelComment(list.commentId);

					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}

	/**
	 * 显示删除提示
	 */
	final void showDeleteDialog(final DynamicBean dynamicbean) {
		// Confirming sends the post delete request; on success onSucceed leaves the page.
		new AlertDialog.Builder(this)
				.setTitle("提示：")
				.setMessage("是否确认删除？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestDelDynamic(dynamicbean.dynamicId);
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create().show();
	}

	/**
	 * 设置数据
	 */
	private void setData(final DynamicBean item) {

		// ----顶部布局设置----
		ImageLoader.getInstance().displayImage(item.iconimg, iv_userImg,
				MyApplication.gerenImg);
		// Fills the header from the bean; the image loader calls use per-type default options from
		// MyApplication.
		dynamic_title.setText(item.title);
		ImageLoader.getInstance().displayImage(item.cover,
				iv_dynamic_toplay, MyApplication.qunConver);
		iv_dynamic_toplay.setScaleType(ScaleType.CENTER_CROP);

		dynamic_other.setText("By " + item.username + "  " + item.createTime);
		tv_content.setText(item.content);

		// photoArray is set in onSucceed before setData runs, so the adapter receives the photos
		// of the current load; an existing adapter is reused and given the new array.
		if (adapter == null) {
			adapter = new ImgsAdapter(this, photoArray);
		} else {
			adapter.setArrayDate(photoArray);
		}
		lv_imageDetail.setAdapter(adapter);

		// 显示赞和评论
		setZanAndCommentView(item);
		// 添加赞列表
		setZanList(item);
		// 添加中间栏
		setCenterViewData(item);
		// 添加评论列表
		setCommentView(item);
	}

	/**
	 * Back peels one layer per press: first the emoji panel, then the input bar, and only then
	 * leaves the page. The repeat count check ignores auto-repeat from a held key, and other keys
	 * go to the default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (simle_lay.getVisibility() == View.VISIBLE) {
				inputTag = true;
				simle_lay.setVisibility(View.GONE);
			} else if (rl_bottom.getVisibility() == View.VISIBLE) {
				inputTag = true;
				rl_bottom.setVisibility(View.GONE);
				simle_lay.setVisibility(View.GONE);
			} else {
				PageManager.back();
			}
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	private JSONObject data;

	@Override
	public void onCancel(EBusinessType type, Object reqParam) {
		super.onCancel(type, reqParam);
	}

	@Override
	public void onClick(View view) {
		// super.onClick runs first, then this class handles back, emoji toggle and send.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.mtopbanner_back:

			PageManager.back();
			break;
		case R.id.chat_camera:// 表情和键盘的切换
			// In keyboard mode the press shows the emoji panel and hides the keyboard; in emoji
			// mode it hides the panel and opens the keyboard on the input box. The send button
			// stays visible in both cases.
			if (inputTag) {
				simle_lay.setVisibility(View.VISIBLE);
				btn_send.setVisibility(View.VISIBLE);
				inputTag = false;
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				inputTag = true;
				simle_lay.setVisibility(View.GONE);
				btn_send.setVisibility(View.VISIBLE);
				((InputMethodManager) contentEditText.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.showSoftInput(contentEditText, 0);
			}
			break;
		case R.id.btn_send:// 发送
			sendComment();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout and inflater come first, then header and footer, then view
		// lookup and listeners.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_contact_detail);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		topView = inflater.inflate(R.layout.dynamic_detail_top_view, null);
		footView = inflater.inflate(R.layout.dynamic_detail_foot_view, null);
		// photoArray is still null here; setData swaps in the loaded photos later.
		adapter = new ImgsAdapter(this, photoArray);
		initView();
		initAction();
		dynamicId = selfData.getString("dynamicid");
		parser = YouthSmileyParser.getInstance();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onErrorResult(EBusinessType type, String errorCode,
			String errorMsg, Object reqParam) {
		super.onErrorResult(type, errorCode, errorMsg, reqParam);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the post every time the page comes to the front, so changes made elsewhere
		// appear on return.
		requestDate();
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCached,
			JSONObject result, Object reqParam) {
		super.onSucceed(type, isCached, result, reqParam);
		// A null result is ignored; otherwise the branch is chosen by request type.
		if (result != null) {
			if (EBusinessType.GetDynamicInfo.equals(type)) {// 动态详情
				JSONObject jsonObject = result.optJSONObject("activitylist");
				photoArray = jsonObject.optJSONArray("photos");
				// The post object is read from "activitylist" in the reply.
				bean = new DynamicBean(result.optJSONObject("activitylist"));
				setData(bean);
			} else if (EBusinessType.DynamicPraiseManage.equals(type)) {// 点赞或取赞
				// meZan before the toggle tells which way the request went: true means it was an
				// unlike, so the current user's entry is removed by user id; false means it was a
				// like, so myZan is appended.
				if (bean.meZan) {
					Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
					image_zan
							.setImageResource(R.drawable.wenzhangxiangqing_01_zanmoren);
					tv_zan.setText("赞");
					bean.meZan = false;
					ListUtil.removeListElement(bean.zanlist,
							LocalBusiness.getUserId());
				} else {
					bean.meZan = true;
					Toast.makeText(this, "赞", Toast.LENGTH_SHORT).show();
					image_zan
							.setImageResource(R.drawable.wenzhangxiangqing_01_zandianji);
					tv_zan.setText("取消赞");
					bean.zanlist.add(myZan);

				}
				// 刷新赞列表
				setZanAndCommentView(bean);
				setZanList(bean);
			} else if (EBusinessType.DeleteDynamic.equals(type)) {// 删除动态
				int code = result.optInt("response");
				String failmsg = result.optString("failmsg");
				// Response code 1 means success, and the server's failmsg text is shown in both
				// cases; only success leaves the page.
				if (code == 1) { // 删除成功，返回上一页
					Toast.makeText(this, failmsg, Toast.LENGTH_SHORT).show();
					PageManager.back();
				} else {
					Toast.makeText(this, failmsg, Toast.LENGTH_SHORT).show();// 删除失败，显示提示信息
				}
			} else if (EBusinessType.AddDynamicComment.equals(type)) { // 添加评论
				int code = result.optInt("response");
				String failmsg = result.optString("failmsg");
				if (code == 1) {
					AndroidUtils.Toast(PostDetail.this, failmsg);
					// 关闭表情键盘
					inputTag = true;
					rl_bottom.setVisibility(View.GONE);
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(
									getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					simle_lay.setVisibility(View.GONE);

					// The text is read again from the input box when the reply arrives, before the
					// box is cleared.
					iCommentItem.commentContent = contentEditText.getText()
							.toString();
					iCommentItem.commentId = result.optString("commentid");
					// The local append shows the comment at once; requestDate then reloads the
					// post so the server's list replaces it.
					bean.commentlist.add(iCommentItem);
					contentEditText.setText("");
					requestDate();
				} else {
					AndroidUtils.Toast(PostDetail.this, failmsg);
				}
			} else if (EBusinessType.DeleteDynamicComment.equals(type)) {// 删除评论列表中的一条评论
				int code = result.optInt("response");
				String failmsg = result.optString("failmsg");
				if (code == 1) {
					// Removes by the index saved when the delete was confirmed, then reloads the
					// post.
					bean.commentlist.remove(commentPostion);
                    Toast.makeText(this, failmsg, Toast.LENGTH_SHORT).show();
					requestDate();

				} else {
					Toast.makeText(this, failmsg, Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	/**
	 * 删除动态
	 */
	public void requestDelDynamic(String dynamicid) {
		// The result arrives in onSucceed under DeleteDynamic.
		EBusinessType.DeleteDynamic.createModel(this).putReqParam("id",
				dynamicid).batching().requestData();
	}

	/**
	 * 点赞/取赞
	 */
	public void requestDynamicZanManage(String dynamicid) {
		// Toggles the like on the server; onSucceed uses bean.meZan to decide whether it was a
		// like or an unlike.
		EBusinessType.DynamicPraiseManage.createModel(this).putReqParam(
				"dynamicid", dynamicid).batching().requestData();
	}

	/**
	 * 发送评论
	 */
	public void sendComment() {
		// Only an exactly empty string is rejected; text made of spaces is sent. commentBy carries
		// "0" or the parent comment id stored by setComment.
		commentcontent_s = contentEditText.getText().toString();
		if ("".equals(commentcontent_s)) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
		} else {
			// 发送评论
			EBusinessType.AddDynamicComment.createModel(this)
					.putReqParam("dynamicid", dynamicId)
					.putReqParam("commentcomtent", commentcontent_s)
					.putReqParam("commentby", commentBy)
					.putReqParam("imgs", imgs).batching()
					.requestData();
		}
	}

	String imgs = "";
	/**
	 * Set by setComment before a comment or reply is written, and read by sendComment.
	 */
	String commentBy = "";

	/**
	 * Hides the keyboard, then records the comment this one answers: "0" for a top-level comment,
	 * or the parent comment's id for a reply.
	 */
	public void setComment(String commentBy) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		this.commentBy = commentBy;
	}

}
