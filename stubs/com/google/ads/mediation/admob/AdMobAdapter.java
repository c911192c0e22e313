// Stand-in for Google's ads SDK: only the adapter class that an ad request names.
package com.google.ads.mediation.admob;

/**
 * Empty in this stub, unlike the SDK's class, which implements the AdMob mediation adapter.
 */
public class AdMobAdapter {
}
