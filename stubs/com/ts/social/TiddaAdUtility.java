package com.ts.social;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the maker's ad SDK, which can't be had: it fetches no ads. The banner calls put a
 * plain placeholder into the frame they are given; the full-screen ad is a plain placeholder dialog.
 */
public class TiddaAdUtility {
  public static final int AD_STOP = 1;
  public static final int AD_PAUSE = 2;
  public static final int AD_DESTRPY = 3;

  private Activity activity;
  private Dialog fullScreenAd;

  private static TextView placeholder(Activity act, String text) {
    TextView view = new TextView(act);
    view.setText(text);
    view.setGravity(Gravity.CENTER);
    view.setBackgroundColor(Color.rgb(255, 193, 7));
    view.setTextColor(Color.BLACK);
    return view;
  }

  public static void initBannerAd(Activity act, FrameLayout frame, String mode, int refreshSeconds,
      String key, String id1, String id2, String id3) {
    frame.addView(placeholder(act, "Ad"), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT));
  }

  public static void initBannerNativeAd(Activity act, FrameLayout frame, String mode, int refreshSeconds,
      String key, String id1, String id2, String id3) {
    initBannerAd(act, frame, mode, refreshSeconds, key, id1, id2, id3);
  }

  /** Banners here do not refresh, so there is nothing to start or stop. */
  public static void startStopBannerAds(boolean start) {
  }

  public void InitFSAd2(String mode, Activity act, String adId, String adKey, String appId, String appSignature,
      int store, String secret) {
    activity = act;
  }

  public void ShowFSAd2() {
    if (activity == null || activity.isFinishing()) {
      return;
    }
    fullScreenAd = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
    fullScreenAd.setContentView(placeholder(activity, "Full-screen ad (Back closes it)"));
    fullScreenAd.show();
  }

  public void StartFSAd(Activity act) {
  }

  public void ResumeFSAd(Activity act) {
  }

  public void StopFSAd(Activity act, int reason) {
    if (reason == AD_DESTRPY && fullScreenAd != null) {
      fullScreenAd.dismiss();
      fullScreenAd = null;
    }
  }
}
