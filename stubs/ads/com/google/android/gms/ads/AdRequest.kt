// Stand-in for the Google Mobile Ads SDK that never serves an ad.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
