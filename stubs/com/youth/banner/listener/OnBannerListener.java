/**
 * Stand-in for the youth banner 1.x library (not served here), written for this build from how the
 * app calls it: told which page of the banner was clicked.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
