/*
 * Gives WallpaperManager.getDrawable a fixed solid colour in tests, so code that reads the
 * wallpaper gets a drawable without a system image.
 */
package com.ts.applocker;

import android.app.WallpaperManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Replaces Robolectric's WallpaperManager shadow, which can't load at SDK 35: the wallpaper is plain dark blue. */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {
  /**
   * A new drawable on each call.
   */
  @Implementation
  protected Drawable getDrawable() {
    return new ColorDrawable(Color.rgb(26, 35, 126));
  }
}
