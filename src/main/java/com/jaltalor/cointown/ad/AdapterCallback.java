/*
 * Base callback with empty bodies, so a listener overrides only the ad events it reports.
 */
package com.jaltalor.cointown.ad;

public class AdapterCallback {

	public void onAdLoaded(MyAd ad) { }

	public void onAdImpression() { }

	public void onAdClicked() { }

	public void onAdRewarded() { }

	public void onAdClosed() { }

	public void onAdCompleted() { }

	public void onError(MyAdError error) { }
}
