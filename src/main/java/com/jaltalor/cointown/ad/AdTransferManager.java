/*
 * Singleton map from string id to any object, used to pass objects between components by id. put
 * overwrites an existing id, get returns null when the id is absent, and the map is not
 * synchronized.
 */
package com.jaltalor.cointown.ad;

import java.util.HashMap;

public class AdTransferManager {

	private static class SingleInstanceHolder {
		private static AdTransferManager INSTANCE = new AdTransferManager();
	}

	public static AdTransferManager instance() {
		return SingleInstanceHolder.INSTANCE;
	}

	private AdTransferManager(){}

	private HashMap<String, Object> mAdMap = new HashMap<>();

	public void put(String id, Object obj) {
		mAdMap.put(id, obj);
	}

	public Object get(String id) {
		return mAdMap.get(id);
	}

	public void remove(String id) {
		mAdMap.remove(id);
	}
}
