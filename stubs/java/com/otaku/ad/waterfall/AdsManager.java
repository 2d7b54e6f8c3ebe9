// Stand-in for the ad service's library (com.otaku.ad.waterfall), which is not rebuilt here: it
// shows no ads. Only the members that the app calls.
package com.otaku.ad.waterfall;

import android.content.Context;
import android.view.ViewGroup;

import com.otaku.ad.waterfall.listener.PopupAdsListener;
import com.otaku.ad.waterfall.model.AdModel;

public class AdsManager {
    private static final AdsManager sInstance = new AdsManager();

    public static AdsManager getInstance() {
        return sInstance;
    }

    public void init(Context context, boolean testMode, AdModel... models) throws NotSupportPlatformException {
    }

    /** Leaves the banner container empty. */
    public void showBanner(ViewGroup container) {
    }

    /** No popup is shown, so none can close: the listener hears that showing failed. */
    public void showPopup(PopupAdsListener listener) {
        listener.OnShowFail();
    }

    public void muteAdsForever() {
    }
}
