// Stand-in for the ad service's library (com.otaku.ad.waterfall); see AdsManager.
package com.otaku.ad.waterfall;

public class NotSupportPlatformException extends Exception {
}
