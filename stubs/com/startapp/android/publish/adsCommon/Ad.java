// Stand-in for the StartApp ad SDK: the ad handed to a listener; it holds nothing.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
