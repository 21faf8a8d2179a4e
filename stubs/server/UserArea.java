// Stand-in server area (see StubServer): registration, profile, avatar, privacy settings and file uploads.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

class UserArea {

	static final String[] INFO = {"iconimg", "username", "sex", "mobile", "area", "email", "qq", "wechat", "company", "companyadd",
			"position", "sign", "hobbit", "idcard", "canupdatearea", "canupdateworktype"};
	static final String[] EDIT = {"company", "hobbit", "email", "mobile", "sign", "username", "position", "idcard", "qq", "wechat", "companyadd"};

	UserArea(StubServer s) {
		s.on("UserRegister", r -> {
			for (String k : new String[] {"username", "sex", "mobile", "email", "idcard", "education", "starttime", "endtime"}) {
				if (r.get(k).trim().isEmpty()) return StubServer.fail("请填写完整");
			}
			if (!r.get("education").matches("[1-4]")) return StubServer.fail("学历不正确");
			JSONArray regs = s.arr("registrations");
			if (StubServer.find(s.arr("users"), "mobile", r.get("mobile")) != null || StubServer.find(regs, "mobile", r.get("mobile")) != null) {
				return StubServer.fail("该手机号已注册");
			}
			regs.put(new JSONObject(r.p));
			return StubServer.ok().put("failmsg", "");
		});
		s.on("GetPersonalInfo", r -> {
			JSONObject u = r.p.containsKey("otherid") ? s.user(r.get("otherid")) : r.user;
			if (u == null) return StubServer.fail("用户不存在");
			JSONObject info = new JSONObject();
			for (String k : INFO) info.put(k, u.opt(k));
			String[] b = u.optString("birthday").split("-");
			info.put("birthday", b.length < 2 ? "" : Integer.parseInt(b[b.length - 2]) + "月" + Integer.parseInt(b[b.length - 1]) + "日");
			info.put("worktypename", s.db.optJSONObject("worktypes").optString(u.optString("worktypeid")));
			return StubServer.ok().put("personalinfo", info);
		});
		s.on("ModifyPersonInfo", r -> {
			JSONObject u = r.user;
			if (u == null) return StubServer.fail("请先登录");
			boolean area = !r.get("area").isEmpty() && !r.get("area").equals(u.optString("area"));
			boolean work = !r.get("worktypeid").isEmpty() && !r.get("worktypeid").equals(u.optString("worktypeid"));
			if (area && !u.optBoolean("canupdatearea")) return StubServer.fail("地区半年内只能修改一次");
			if (work && !u.optBoolean("canupdateworktype")) return StubServer.fail("行业半年内只能修改一次");
			if (area) u.put("area", r.get("area")).put("canupdatearea", false);
			if (work) u.put("worktypeid", r.get("worktypeid")).put("canupdateworktype", false);
			if (!r.get("birthday").isEmpty()) u.put("birthday", r.get("birthday"));
			if (!r.get("sex").isEmpty()) u.put("sex", Integer.parseInt(r.get("sex")));
			for (String k : EDIT) {
				if (r.p.containsKey(k)) u.put(k, r.get(k));
			}
			return StubServer.ok().put("failmsg", "");
		});
		s.on("FileUpload", r -> {
			if (r.file == null) return StubServer.fail("没有文件");
			String n = r.fileName == null ? "" : r.fileName.replaceAll(".*/", "");
			n = "f" + s.nextId() + (n.contains(".") ? n.substring(n.lastIndexOf('.')) : "");
			s.files.put(n, r.file);
			return StubServer.ok().put("fileurls", new JSONArray().put(r.base + "files/" + n));
		});
		s.on("PersonPicUpload", r -> {
			if (r.user == null) return StubServer.fail("请先登录");
			r.user.put("iconimg", r.get("iconurl"));
			return StubServer.ok().put("failmsg", "");
		});
		s.on("ContactsStatus", r -> r.user == null ? StubServer.fail("请先登录")
				: StubServer.ok().put("verifywhenadd", r.user.optInt("verifywhenadd")).put("visible", r.user.optInt("visible")));
		s.on("ContactsSetting", r -> {
			if (r.user == null) return StubServer.fail("请先登录");
			r.user.put("verifywhenadd", Integer.parseInt(r.get("verifywhenadd"))).put("visible", Integer.parseInt(r.get("visible")));
			return StubServer.ok().put("failmsg", "");
		});
		s.on("CommentStatus", r -> r.user == null ? StubServer.fail("请先登录") : StubServer.ok().put("type", r.user.optInt("commenttype")));
	}
}
