// Stand-in for the Kakao AdFit SDK (com.kakao.adfit), which is not served here: it delivers one plain ad per load.
package com.kakao.adfit.ads.na;

/** When a native video ad plays by itself. */
public enum AdFitVideoAutoPlayPolicy {
    NONE,
}
