/*
 * Hands out one shared DataMap per page key, created on the first request and kept until cleared.
 */
package unnamed;

import com.dorlavo.beiligong.PageDataKey;

import java.util.EnumMap;
import java.util.Map;

/**
 * One data bag per page key: what a page is given, and what it leaves for the page that opened it.
 */
public final class DataManager {
	private static final Map<PageDataKey, DataMap> datas = new EnumMap<PageDataKey, DataMap>(PageDataKey.class);

	/**
	 * Never returns null; after clearData the same key yields a new empty bag.
	 */
	public static synchronized DataMap getData(PageDataKey key) {
		DataMap data = datas.get(key);
		if (data == null) {
			data = new DataMap();
			datas.put(key, data);
		}
		return data;
	}

	public static synchronized void clearData(PageDataKey key) {
		datas.remove(key);
	}
}
