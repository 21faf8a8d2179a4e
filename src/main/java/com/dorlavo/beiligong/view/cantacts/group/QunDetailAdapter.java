/*
 * Lists a group's posts and runs one comment flow across them. A member taps a row's comment
 * label, which records that post in current and shows the bottom bar. sendComment then posts the
 * bar's text for that post, and onSucceed adds one to its count and hides the bar and smiley
 * panel. setView must run before any comment tap, because bottom, input and smiley are set only
 * there. A row tap hands the post's dynamicId to the post detail page through DataManager, then
 * opens it with PageManager.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.view.found.youth.YouthSmileyParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.DataManager;
import unnamed.PageManager;
import unnamed.ToastUtil;

/**
 * The group page's posts, each with its comment count. A row opens its post; its 评论 shows the
 * page's input bar, and sendComment sends the bar's text as a comment on that post.
 */
public class QunDetailAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, IBusinessHandle {
	private final QunDetailActivity activity;
	private final ArrayList<DynamicBean> posts;
	/**
	 * Parallel to posts: row i shows commentCounts.get(i), so both lists must stay the same length
	 * and in the same order.
	 */
	private final ArrayList<Integer> commentCounts;
	private View bottom, smiley;
	private EditText input;
	private boolean isAdmain, isMember;
	/**
	 * Index into posts of the post being commented on. It is -1 until a member taps a comment
	 * label and keeps its value after a send.
	 */
	private int current = -1;

	public QunDetailAdapter(QunDetailActivity activity, ArrayList<DynamicBean> posts, ArrayList<Integer> commentCounts) {
		this.activity = activity;
		this.posts = posts;
		this.commentCounts = commentCounts;
	}

	/**
	 * Only bottom, input and smiley are kept; isCache and smileyButton are accepted but not
	 * stored.
	 */
	public void setView(View bottom, boolean isCache, EditText input, ImageButton smileyButton, View smiley) {
		this.bottom = bottom;
		this.input = input;
		this.smiley = smiley;
	}

	public void setIsAdmain(boolean isAdmain) {
		this.isAdmain = isAdmain;
	}

	public void setIsMember(boolean isMember) {
		this.isMember = isMember;
	}

	@Override
	public int getCount() {
		return posts.size();
	}

	@Override
	public DynamicBean getItem(int position) {
		return posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.item_qun_post, parent, false);
		}
		DynamicBean post = posts.get(position);
		ImageLoader.getInstance().displayImage(post.iconimg, (ImageView) view.findViewById(R.id.iv_post_head), MyApplication.headPic);
		((TextView) view.findViewById(R.id.tv_post_name)).setText(post.username);
		((TextView) view.findViewById(R.id.tv_post_title)).setText(post.title);
		((TextView) view.findViewById(R.id.tv_post_content)).setText(YouthSmileyParser.getInstance().addSmileySpans(post.content));
		TextView comment = (TextView) view.findViewById(R.id.tv_post_comment);
		comment.setText("评论 " + commentCounts.get(position));
		comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Non-members get a prompt, and current and the bar stay unchanged.
				if (!isMember) {
					ToastUtil.show(activity, "你不是群成员，请点击申请加入吧");
					return;
				}
				current = position;
				bottom.setVisibility(View.VISIBLE);
				input.requestFocus();
			}
		});
		return view;
	}

	/** Opens the tapped post; the list's header and footer rows have no id. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// id rather than position indexes posts, because position also counts any header rows
		// above the first post.
		if (id >= 0) {
			DataManager.getData(PageDataKey.postDetail).put("dynamicid", posts.get((int) id).dynamicId);
			PageManager.goPage(PageDataKey.postDetail);
		}
	}

	public void sendComment() {
		String text = input.getText().toString();
		// The same prompt covers both cases: no post chosen yet, or empty text. Text of only
		// spaces is not empty and is sent.
		if (current < 0 || "".equals(text)) {
			ToastUtil.show(activity, "请输入内容");
			return;
		}
		// current goes along as the request tag, so onSucceed updates the post that was sent even
		// if another comment label is tapped before the reply arrives.
		EBusinessType.AddDynamicComment.createModel(this).putReqParam("dynamicid", posts.get(current).dynamicId)
				.putReqParam("commentcomtent", text).putReqParam("commentby", "").putReqParam("imgs", "").batching()
				.requestData(current);
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
		// failmsg is shown for every reply, so on success the server's message is the user's
		// confirmation.
		ToastUtil.show(activity, json.optString("failmsg"));
		if (json.optInt("response") == 1) {
			int i = (Integer) tag;
			// The tag is the post index given to requestData. For example, a count of 3 becomes 4,
			// and notifyDataSetChanged redraws the label as "评论 4".
			commentCounts.set(i, commentCounts.get(i) + 1);
			input.setText("");
			bottom.setVisibility(View.GONE);
			smiley.setVisibility(View.GONE);
			notifyDataSetChanged();
		}
	}

	@Override
	public void onErrorResult(EBusinessType type, String code, String msg, Object tag) {
		ToastUtil.show(activity, "操作失败,请重试");
	}

	@Override
	public void onCancel(EBusinessType type, Object tag) {
	}

	@Override
	public Context getContext() {
		return activity;
	}
}
