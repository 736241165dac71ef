package com.ts.applocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockTest {
  private static final String BANK = "com.example.bank";
  private final Application app = RuntimeEnvironment.getApplication();

  private void click(LockScreenActivity lock, int... ids) {
    for (int id : ids) {
      lock.findViewById(id).performClick();
    }
  }

  @Test
  public void lockScreenTypesClearsRefusesAndLetsTheRightPasswordThrough() {
    Intent intent = new Intent(app, LockScreenActivity.class).putExtra(LockScreenActivity.BlockedPackageName, BANK);
    LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
    TextView line = lock.findViewById(R.id.Password1);
    View wallpaper = lock.findViewById(R.id.lockLayout1);
    click(lock, R.id.btUnlock, R.id.btNum7, R.id.btNum3);
    assertNull(wallpaper.getAnimation());
    assertEquals("73", line.getText());
    click(lock, R.id.btNumC, R.id.btNum1, R.id.btUnlock);
    assertEquals("", line.getText());
    assertEquals(AnimationUtils.loadAnimation(app, R.anim.shake).getDuration(), wallpaper.getAnimation().getDuration());

    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("password", "42").commit();
    click(lock, R.id.btNum4, R.id.btNum2, R.id.btUnlock);
    assertTrue(lock.isFinishing());
    Intent passed = shadowOf(app).getBroadcastIntents().get(0);
    assertEquals(LockScreenActivity.ACTION_APPLICATION_PASSED, passed.getAction());
    assertEquals(BANK, passed.getStringExtra(LockScreenActivity.EXTRA_PACKAGE_NAME));

    lock = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
    lock.onBackPressed();
    assertTrue(shadowOf(lock).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    assertTrue(lock.isFinishing());
  }
}
