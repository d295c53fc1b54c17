/*
 * Static ad state shared across the app: a mutable counter and threshold, plus fixed ad unit
 * settings.
 */
package com.selvatra.brazildatingapp.util;

public class MonetizationHelper {

    public static int admobCounter = 0;
    public static int threshold = 4;
    public static final String version = "1.0";
    public static final String interstitial_ad_unit = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

}
