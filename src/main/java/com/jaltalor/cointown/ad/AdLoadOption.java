/*
 * Per-placement load bookkeeping: a state flag checked through isLoading and isFailed, plus the
 * listener, size and a second cache slot. For layered loading it holds an array of LayerState,
 * each tracking its finished slots and one cached ad per slot.
 */
package com.jaltalor.cointown.ad;

import java.util.ArrayList;
import java.util.List;

public class AdLoadOption {

	public static final int STATE_LOADING = 0;
	public static final int STATE_LOADED = 1;
	public static final int STATE_FAILED = 2;

	public static class LayerState
	{
		public LayerState(int slotNum)
		{
			caches = new MyAd[slotNum];
		}
		public List<Integer> doneSlots = new ArrayList<>();
		public int allSlots = 0;
		public MyAd caches[];

		boolean isDone()
		{
			// allSlots starts at 0, so a fresh LayerState counts as done until allSlots is set. A
			// slot number added twice to doneSlots is counted twice.
			return doneSlots.size() == allSlots;
		}
	};

	// common
	public long lastLoadMillis = 0;
	public MyAdListener listener;
	public int state = STATE_LOADED; //0:loading 1:loaded 2:failed
	public MyAdSize size;

	// multi-layer loading
	public int curLayer = -1;
	public int cachedLayer = 9999;
	public int failCount = 0;
	public LayerState[] allLayers;

	public boolean isLoading() { return state == STATE_LOADING; }
	public boolean isFailed() { return state == STATE_FAILED; }

	// second cache
	public MyAd secondCache;
}
