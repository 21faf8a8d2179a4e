// Stand-in server area (see StubServer): business types and the business circle's list.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

class BusinessArea {

	BusinessArea(StubServer s) {
		s.on("HezuoShanquanTypeList", r -> StubServer.ok().put("typelist", s.arr("businesstypes")));
		s.on("HezuoShanquanList", r -> {
			JSONArray all = s.arr("businesses"), out = new JSONArray();
			int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page")), skip = (page - 1) * 10;
			for (int i = 0; i < all.length() && out.length() < 10; i++) {
				JSONObject b = all.getJSONObject(i);
				if (!r.get("typeid").isEmpty() && !r.get("typeid").equals(b.optString("typeid"))) continue;
				if (!b.optString("shangquanname").contains(r.get("keyword")) || skip-- > 0) continue;
				JSONObject o = new JSONObject();
				for (String k : new String[] {"shangquanid", "shangquanname", "shangquanicon", "isyouhui"}) o.put(k, b.opt(k));
				out.put(o);
			}
			return StubServer.ok().put("shangquanlist", out);
		});
	}
}
