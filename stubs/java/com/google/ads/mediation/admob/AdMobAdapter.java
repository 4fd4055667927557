// Stand-in for Google Mobile Ads' AdMob mediation adapter: the key class for AdMob's network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
