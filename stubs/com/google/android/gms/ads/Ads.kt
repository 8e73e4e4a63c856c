// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here. It has only the
// members that MainActivity calls. There is no network: loadAd makes an ad ready at once, the
// banner shows a plain "Ad" placeholder, and show() uses the interstitial up and reports it closed.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

object MobileAds {
    fun initialize(context: Context, applicationCode: String) {}
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdListener {
    open fun onAdClosed() {}
}

class AdView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun loadAd(request: AdRequest) {
        text = "Ad"
    }
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var isLoaded = false
        private set
    private var listener: AdListener? = null

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    fun loadAd(request: AdRequest) {
        isLoaded = true
    }

    fun show() {
        if (isLoaded) {
            isLoaded = false
            listener?.onAdClosed()
        }
    }
}
