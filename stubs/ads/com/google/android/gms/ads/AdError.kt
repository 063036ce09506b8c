// Stand-in for the Google Mobile Ads SDK that never serves an ad.
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)
