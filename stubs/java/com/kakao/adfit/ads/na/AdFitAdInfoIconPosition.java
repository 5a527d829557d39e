// Stand-in for the Kakao AdFit SDK (com.kakao.adfit), which is not served here: it delivers one plain ad per load.
package com.kakao.adfit.ads.na;

/** Where the ad-info icon sits on a native ad. */
public enum AdFitAdInfoIconPosition {
    RIGHT_TOP,
}
