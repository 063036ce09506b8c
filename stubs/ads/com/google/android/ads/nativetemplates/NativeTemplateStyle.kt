// Stand-in for the Google Mobile Ads SDK that never serves an ad.
package com.google.android.ads.nativetemplates

import android.graphics.drawable.ColorDrawable

class NativeTemplateStyle private constructor(val mainBackgroundColor: ColorDrawable?) {
    class Builder {
        private var mainBackgroundColor: ColorDrawable? = null

        fun withMainBackgroundColor(color: ColorDrawable?): Builder = apply { mainBackgroundColor = color }

        fun build(): NativeTemplateStyle = NativeTemplateStyle(mainBackgroundColor)
    }
}
