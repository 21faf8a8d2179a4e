// Stand-in server area (see StubServer): groups and members, posts with photos, likes and comments, activities, top flags.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class GroupArea {

	static final int PAGE = 10;
	final StubServer s;

	GroupArea(StubServer s) {
		this.s = s;
		s.on("GroupDetail", r -> {
			JSONObject g = group(r.get("groupid"), r.get("type"));
			if (g == null) return StubServer.fail("群不存在");
			JSONArray members = new JSONArray();
			for (String id : keys(g.getJSONObject("members"))) {
				JSONObject u = s.user(id), m = new JSONObject();
				for (String k : new String[] {"userid", "username", "iconimg", "classname", "company", "mobile"}) m.put(k, u.opt(k));
				members.put(m);
			}
			return StubServer.ok().put("groupiconurl", g.opt("groupiconurl")).put("description", g.opt("description")).put("cover", g.opt("cover"))
					.put("masterids", g.get("masterids")).put("isSecret", g.opt("isSecret")).put("isExist", g.getJSONObject("members").has(r.uid()) ? "1" : "0")
					.put("memberlist", members).put("verifyparams", g.opt("verifyparams"));
		});
		s.on("JoinGroup", r -> {
			JSONObject g = group(r.get("groupid"), r.get("type"));
			if (g == null || r.user == null) return StubServer.fail("加入失败");
			if (g.getJSONObject("members").has(r.uid())) return StubServer.fail("您已是该群成员");
			g.getJSONObject("members").put(r.uid(), r.get("verifyparams"));
			return StubServer.ok().put("failmsg", "加入成功");
		});
		s.on("DelGroupMember", r -> {
			JSONObject g = group(r.get("groupid"));
			if (g == null || !admin(g, r.uid())) return StubServer.fail("没有权限");
			String ids = r.get("idlist");
			JSONArray list = ids.startsWith("[") ? new JSONArray(ids) : new JSONArray().put(ids);
			JSONArray masters = g.getJSONArray("masterids");
			for (int i = 0; i < list.length(); i++) {
				String id = list.getString(i);
				if (id.equals(masters.getString(0))) continue;
				g.getJSONObject("members").remove(id);
				for (int j = masters.length() - 1; j > 0; j--) if (masters.getString(j).equals(id)) masters.remove(j);
			}
			return StubServer.ok().put("failmsg", "删除成功");
		});
		s.on("GetDynamicList", r -> {
			if (group(r.get("groupid")) == null) return StubServer.fail("群不存在").put("result", StubServer.code(false).get("result"));
			List<JSONObject> all = sorted("dynamics", r.get("groupid"), "IsTop", "True", "createTime");
			JSONArray out = new JSONArray();
			int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
			for (int i = (page - 1) * PAGE; i < all.size() && i < page * PAGE; i++) out.put(new JSONObject().put("activitylist", view(all.get(i), r.uid())));
			return StubServer.code(true).put("response", 1).put("dynamiclist", out).put("dynamicCount", "" + all.size());
		});
		s.on("GetDynamicInfo", r -> {
			JSONObject d = dynamic(r.get("id"));
			if (d == null) return StubServer.fail("动态不存在");
			d.put("skimcount", d.optInt("skimcount") + 1);
			return StubServer.ok().put("activitylist", view(d, r.uid()));
		});
		s.on("DynamicPraiseManage", r -> {
			JSONObject d = dynamic(r.get("dynamicid"));
			if (d == null || r.user == null) return StubServer.fail("操作失败");
			JSONArray p = d.getJSONArray("praises");
			int i = index(p, r.uid());
			if (i < 0) p.put(r.uid());
			else p.remove(i);
			return StubServer.ok().put("failmsg", "");
		});
		s.on("AddDynamicComment", r -> {
			JSONObject d = dynamic(r.get("dynamicid"));
			if (d == null || r.user == null) return StubServer.fail("评论失败");
			if (r.get("commentcomtent").isEmpty()) return StubServer.fail("请输入内容");
			String id = "" + s.nextId();
			d.getJSONArray("comments").put(new JSONObject().put("commentid", id).put("userid", r.uid()).put("commentcontent", r.get("commentcomtent"))
					.put("commentdate", StubServer.today()).put("commentby", r.get("commentby").isEmpty() ? "0" : r.get("commentby")).put("imgs", r.get("imgs")));
			return StubServer.ok().put("failmsg", "评论成功").put("commentid", id);
		});
		s.on("DeleteDynamicComment", r -> {
			JSONArray ds = s.arr("dynamics");
			for (int i = 0; i < ds.length(); i++) {
				JSONObject d = ds.getJSONObject(i);
				JSONArray cs = d.getJSONArray("comments");
				for (int j = 0; j < cs.length(); j++) {
					if (!cs.getJSONObject(j).optString("commentid").equals(r.get("id"))) continue;
					if (r.user != null && !r.uid().equals(cs.getJSONObject(j).optString("userid")) && !may(d, r.uid())) return StubServer.fail("没有权限");
					cs.remove(j);
					return StubServer.ok().put("failmsg", "删除成功");
				}
			}
			return StubServer.fail("评论不存在");
		});
		s.on("DeleteDynamic", r -> {
			JSONObject d = dynamic(r.get("id"));
			if (d == null) return StubServer.fail("动态不存在").put("result", StubServer.code(false).get("result"));
			if (r.user != null && !may(d, r.uid())) return StubServer.fail("没有权限").put("result", StubServer.code(false).get("result"));
			JSONArray ds = s.arr("dynamics");
			ds.remove(index(ds, d));
			return StubServer.ok().put("failmsg", "删除成功").put("result", StubServer.code(true).get("result"));
		});
		s.on("StickAtDa", r -> top(r.get("type"), r.get("titleId"), true));
		s.on("CanceltopAtDd", r -> top(r.get("type"), r.get("titleId"), false));
		s.on("GetAtCoterie", r -> {
			List<JSONObject> all = sorted("activities", r.get("GroupID"), "IsTop", "1", "CreateTime");
			JSONArray out = new JSONArray();
			int page = r.get("pageIndex").isEmpty() ? 1 : Integer.parseInt(r.get("pageIndex"));
			for (int i = (page - 1) * PAGE; i < all.size() && i < page * PAGE; i++) {
				JSONObject a = new JSONObject(all.get(i).toString());
				a.remove("groupid");
				out.put(new JSONObject().put("AtInfoList", a));
			}
			return new JSONObject().put("atlist", out).put("atCount", "" + all.size()).put("PostUrl", s.db.optString("posturl"));
		});
	}

	static List<String> keys(JSONObject o) {
		List<String> l = new ArrayList<>();
		for (java.util.Iterator<String> i = o.keys(); i.hasNext(); ) l.add(i.next());
		return l;
	}

	static int index(JSONArray a, Object v) {
		for (int i = 0; i < a.length(); i++) if (a.opt(i) == v || a.opt(i).equals(v)) return i;
		return -1;
	}

	JSONObject group(String id) {
		return StubServer.find(s.arr("groups"), "groupid", id);
	}

	// the group of that id if it has that type: its seed's "type", 2 (a group) when absent; 3 is a club
	JSONObject group(String id, String type) {
		JSONObject g = group(id);
		return g != null && g.optString("type", "2").equals(type) ? g : null;
	}

	JSONObject dynamic(String id) {
		return StubServer.find(s.arr("dynamics"), "dynamicid", id);
	}

	static boolean admin(JSONObject g, String uid) {
		return index(g.optJSONArray("masterids"), uid) >= 0;
	}

	// the post's author or an admin of its group
	boolean may(JSONObject d, String uid) {
		return uid.equals(d.optString("userid")) || admin(group(d.optString("groupid")), uid);
	}

	// the group's items of one kind, those whose top key holds the top value first, then newest first
	List<JSONObject> sorted(String kind, String groupid, String topKey, String top, String timeKey) {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = s.arr(kind);
		for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i).optString("groupid").equals(groupid)) l.add(a.optJSONObject(i));
		l.sort((x, y) -> x.optString(topKey).equals(y.optString(topKey)) ? y.optString(timeKey).compareTo(x.optString(timeKey))
				: top.equals(x.optString(topKey)) ? -1 : 1);
		return l;
	}

	JSONObject top(String type, String id, boolean on) throws Exception {
		JSONObject o = "1".equals(type) ? StubServer.find(s.arr("activities"), "Id", id) : dynamic(id);
		if (o != null) o.put("IsTop", "1".equals(type) ? on ? "1" : "2" : on ? "True" : "False");
		return StubServer.code(o != null).put("response", o != null ? 1 : 0);
	}

	JSONObject person(String id) throws Exception {
		JSONObject u = s.user(id);
		return new JSONObject().put("userid", id).put("username", u == null ? "" : u.optString("username"));
	}

	JSONObject view(JSONObject d, String uid) throws Exception {
		JSONObject v = person(d.optString("userid")).put("creatid", d.opt("userid")).put("iconimg", s.user(d.optString("userid")).optString("iconimg"));
		for (String k : new String[] {"dynamicid", "title", "cover", "description", "createTime", "skimcount", "IsTop"}) v.put(k, d.opt(k));
		JSONArray photos = new JSONArray(), praises = new JSONArray(), comments = new JSONArray(), p = d.getJSONArray("praises"), cs = d.getJSONArray("comments");
		for (int i = 0; i < d.getJSONArray("photos").length(); i++) photos.put(new JSONObject().put("photoimg", d.getJSONArray("photos").get(i)));
		for (int i = 0; i < p.length(); i++) praises.put(person(p.getString(i)));
		for (int i = 0; i < cs.length(); i++) {
			JSONObject c = cs.getJSONObject(i), to = StubServer.find(cs, "commentid", c.optString("commentby"));
			JSONObject by = person(to == null ? "" : to.optString("userid"));
			comments.put(person(c.optString("userid")).put("iconimg", s.user(c.optString("userid")).optString("iconimg")).put("commentid", c.opt("commentid"))
					.put("commentcontent", c.opt("commentcontent")).put("commentdate", c.opt("commentdate")).put("commentby", c.opt("commentby"))
					.put("commentbyid", to == null ? "" : by.get("userid")).put("commentbyname", by.get("username")));
		}
		return v.put("photos", photos).put("imgcount", "" + photos.length()).put("praiselist", praises).put("commentlist", comments)
				.put("mezan", index(p, uid) >= 0);
	}
}
