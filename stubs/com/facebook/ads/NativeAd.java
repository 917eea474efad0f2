// Stand-in for the Facebook Audience Network SDK: a native ad, which the app declares but never loads.
package com.facebook.ads;

public class NativeAd {
}
