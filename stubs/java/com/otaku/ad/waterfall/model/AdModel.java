// Stand-in for the ad service's library (com.otaku.ad.waterfall); see AdsManager.
package com.otaku.ad.waterfall.model;

public class AdModel {
    public AdModel(String platform, String appId, String bannerId, String popupId, String rewardId) {
    }
}
