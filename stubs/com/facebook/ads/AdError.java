// Stand-in for the Facebook Audience Network SDK: a load error. The stand-in's banner fails when offline.
package com.facebook.ads;

public class AdError {
}
