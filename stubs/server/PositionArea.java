// Stand-in server area (see StubServer): job positions published, applied for and saved.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

class PositionArea {

	static final String[] ROW = {"positionid", "positionname", "companyname", "xueli", "salary", "updatetime", "isdelete", "isauthor"};

	PositionArea(StubServer s) {
		s.on("MyPosition", r -> list(s, r.user == null ? null : "1".equals(r.get("type")) ? "saved" : "applied", r.uid(), ""));
		s.on("PostionSearchList", r -> list(s, "1".equals(r.get("getmylist")) ? r.user == null ? null : "userid" : "", r.uid(), r.get("keywords")));
		s.on("DeletePosition", r -> {
			JSONArray a = s.arr("positions");
			for (int i = 0; i < a.length(); i++) {
				if (a.getJSONObject(i).optString("positionid").equals(r.get("positionid"))) {
					a.remove(i);
					return StubServer.code(true);
				}
			}
			return StubServer.code(false);
		});
		s.on("OpenPosition", r -> {
			JSONObject p = position(s, r.get("positionid"));
			if (p != null) p.put("isauthor", r.get("action"));
			return StubServer.code(p != null);
		});
		s.on("FavouriteNews", r -> {
			JSONObject p = position(s, r.get("favorcontent").trim());
			if (p == null || r.user == null) return StubServer.code(false);
			JSONObject saved = p.getJSONObject("saved");
			if (saved.remove(r.uid()) == null) saved.put(r.uid(), true);
			return StubServer.code(true);
		});
		s.on("ApplyPosition", r -> {
			JSONObject p = position(s, r.get("positionid"));
			if (p == null || r.user == null) return StubServer.code(false);
			p.getJSONObject("applied").put(r.uid(), r.get("card"));
			return StubServer.code(true);
		});
		s.on("publishzhaoping", r -> {
			if (r.user == null || r.get("positionname").isEmpty()) return StubServer.fail("职位发布失败").put("result", StubServer.code(false).get("result"));
			JSONObject p = new JSONObject(r.p);
			p.remove("token");
			p.put("positionid", "" + s.nextId()).put("companyname", r.get("commpanyname")).put("userid", r.uid())
					.put("updatetime", StubServer.today().substring(0, 10)).put("isdelete", "0").put("isauthor", "1")
					.put("applied", new JSONObject()).put("saved", new JSONObject());
			s.arr("positions").put(p);
			return StubServer.ok().put("failmsg", "职位发布成功").put("result", StubServer.code(true).get("result"));
		});
	}

	static JSONObject position(StubServer s, String id) {
		return StubServer.find(s.arr("positions"), "positionid", id);
	}

	// by: "applied"/"saved" (the user's key in that map), "userid" (published by the user), "" (all open ones); null: no user
	static JSONObject list(StubServer s, String by, String uid, String keywords) throws Exception {
		if (by == null) return StubServer.code(false);
		JSONArray a = s.arr("positions"), out = new JSONArray();
		for (int i = 0; i < a.length(); i++) {
			JSONObject p = a.getJSONObject(i);
			boolean mine = by.isEmpty() ? "1".equals(p.optString("isauthor")) : by.equals("userid") ? uid.equals(p.optString("userid")) : p.getJSONObject(by).has(uid);
			if (!mine || !p.optString("positionname").contains(keywords)) continue;
			JSONObject o = new JSONObject();
			for (String k : ROW) o.put(k, p.opt(k));
			out.put(o);
		}
		return StubServer.code(true).put("positionlist", out);
	}
}
