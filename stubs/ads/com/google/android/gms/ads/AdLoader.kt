// Stand-in for the Google Mobile Ads SDK that never serves an ad.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd

class AdLoader private constructor() {
    fun loadAd(request: AdRequest) {} // no fill: the native-ad listener never fires

    class Builder(context: Context, adUnitId: String) {
        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder = this

        fun build(): AdLoader = AdLoader()
    }
}
