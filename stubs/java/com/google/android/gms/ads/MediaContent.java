// Stand-in for com.google.android.gms.ads.MediaContent (Google Mobile Ads SDK): a native ad's main
// image or video. The stand-in's blank native ad has empty media content.
package com.google.android.gms.ads;

public interface MediaContent {
}
