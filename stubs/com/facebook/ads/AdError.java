// Stand-in for the Facebook Audience Network SDK: a load error. The stand-in never fails.
package com.facebook.ads;

public class AdError {
}
