/*
 * Wires the company section of the publish form. The constructor clears the static picture state,
 * sets the picture button to open the picker with request code 425, and binds each company input.
 * Each bound input writes its text into a field of the shared PublishActivity.jobPublishBean on
 * every edit. Whatever handles the picker result fills the static plist and padapter, so building
 * this section again drops the pictures picked before.
 */
package com.dorlavo.beiligong.view.found.bank;

import android.view.View;
import android.widget.ListView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.cantacts.group.PicListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The company part of the publish form (lay2): an input per company field, kept in PublishActivity.jobPublishBean, and its pictures. */
public class PublishItem_gongsi {
	public static ArrayList<String> slist;
	/** the picked pictures ("img" path or URL, "attr"); null until some come back */
	public static List<Map<String, String>> plist;
	public static PicListAdapter padapter;
	public static ListView lv_addpic_gongsi;

	public PublishItem_gongsi(View root, PublishActivity activity, PublishBean bean) {
		// Resetting here means a freshly built form starts with no pictures; the statics outlive
		// any one instance.
		slist = null;
		plist = null;
		padapter = null;
		lv_addpic_gongsi = (ListView) root.findViewById(R.id.lv_addpic_gongsi);
		// Request code 425 differs from the job section's 424, so the result can be routed to the
		// company picture list.
		PublishItem_zhiwei.pictures(root.findViewById(R.id.bt_addpic_gongsi), activity, 425);
		// These write into the same JobPublishBean the job section fills, not into the bean
		// argument, which this constructor never reads.
		PublishItem_zhiwei.input(root, R.id.pub_commpanyname, (b, s) -> b.commpanyname = s);
		PublishItem_zhiwei.input(root, R.id.pub_Jingyingfanweiid, (b, s) -> b.Jingyingfanweiid = s);
		PublishItem_zhiwei.input(root, R.id.pub_Companyxingzhiid, (b, s) -> b.Companyxingzhiid = s);
		PublishItem_zhiwei.input(root, R.id.pub_companyguimo, (b, s) -> b.companyguimo = s);
		PublishItem_zhiwei.input(root, R.id.pub_companynet, (b, s) -> b.companynet = s);
		PublishItem_zhiwei.input(root, R.id.pub_companyaddress, (b, s) -> b.companyaddress = s);
		PublishItem_zhiwei.input(root, R.id.pub_email, (b, s) -> b.email = s);
		PublishItem_zhiwei.input(root, R.id.pub_AndroidCompanyDetail, (b, s) -> b.AndroidCompanyDetail = s);
	}
}
