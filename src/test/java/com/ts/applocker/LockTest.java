/*
 * Checks the locking path under Robolectric. Fake usage events stand for apps coming to the front,
 * AppLockerService is run from the start request it left, and the test reads which activities and
 * broadcasts follow. Before each test, setUp saves one locked package, BANK, and switches the lock
 * on; LockScreenActivity is also driven directly through its keypad.
 */
package com.ts.applocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.EventBuilder;

@RunWith(RobolectricTestRunner.class)
public class LockTest {
  private static final String BANK = "com.example.bank";
  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    AppLockerPreference.getInstance(app).saveApplicationList(new String[] {BANK});
    setLock(true);
  }

  /**
   * Writes the preference directly; lockOffStopsTheService shows that this write alone makes the
   * app start or stop the service.
   */
  private void setLock(boolean on) {
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("service_enabled", on).commit();
  }

  private void startService() {
    // Robolectric only records started services, so this takes the start request caused by the
    // lock being switched on in setUp and runs the service by hand; create posts its first poll.
    Intent started = shadowOf(app).getNextStartedService();
    Robolectric.buildService(AppLockerService.class, started).create().startCommand(0, 1);
  }

  private Intent comesToFront(String packageName, String activityName) throws InterruptedException {
    shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(EventBuilder.buildEvent()
        .setPackage(packageName).setClass(activityName).setTimeStamp(System.currentTimeMillis())
        .setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
    Thread.sleep(2); // the service polls up to the wall clock's now, which must pass the event's time
    // One second of fake time lets the posted polls run, half a second apart, so the event is
    // read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // Null when no activity was started.
    return shadowOf(app).getNextStartedActivity();
  }

  private void click(LockScreenActivity lock, int... ids) {
    for (int id : ids) {
      lock.findViewById(id).performClick();
    }
  }

  @Test
  public void lockedAppOpensTheLockScreen() throws InterruptedException {
    startService();
    Intent lock = comesToFront(BANK, BANK + ".Main");
    assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
    assertEquals(BANK, lock.getStringExtra(LockScreenActivity.BlockedPackageName));
    assertEquals(BANK + ".Main", lock.getStringExtra(LockScreenActivity.BlockedActivityName));
    // The service must add FLAG_ACTIVITY_NEW_TASK to start an activity from outside an activity.
    assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
  }

  @Test
  public void passedAppIsLetThroughUntilAnotherAppComesToTheFront() throws InterruptedException {
    startService();
    // Worked trace: Mail is not locked, and the broadcast marks BANK as passed. The lock screen's
    // own resume is ignored and keeps the pass, so BANK is then let through. Mail's resume ends
    // the pass, so the next BANK resume is covered again.
    assertNull(comesToFront("com.example.mail", "com.example.mail.Main"));
    app.sendBroadcast(new Intent(LockScreenActivity.ACTION_APPLICATION_PASSED)
        .putExtra(LockScreenActivity.EXTRA_PACKAGE_NAME, BANK));
    assertNull(comesToFront(app.getPackageName(), LockScreenActivity.class.getName()));
    assertNull(comesToFront(BANK, BANK + ".Main"));
    assertNull(comesToFront("com.example.mail", "com.example.mail.Main"));
    assertEquals(LockScreenActivity.class.getName(), comesToFront(BANK, BANK + ".Main").getComponent().getClassName());
  }

  @Test
  public void lockOffStopsTheService() {
    setLock(false);
    assertEquals(AppLockerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
  }

  @Test
  public void lockScreenTypesClearsRefusesAndLetsTheRightPasswordThrough() {
    Intent intent = new Intent(app, LockScreenActivity.class).putExtra(LockScreenActivity.BlockedPackageName, BANK);
    LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
    TextView line = lock.findViewById(R.id.Password1);
    View wallpaper = lock.findViewById(R.id.lockLayout1);
    click(lock, R.id.btUnlock, R.id.btNum7, R.id.btNum3);
    // Unlock with nothing typed starts no shake.
    assertNull(wallpaper.getAnimation());
    assertEquals("73", line.getText());
    // A wrong entry, here 1 against a password that was never set, clears the line and plays the
    // shake animation; durations are compared because each load gives a new Animation object.
    click(lock, R.id.btNumC, R.id.btNum1, R.id.btUnlock);
    assertEquals("", line.getText());
    assertEquals(AnimationUtils.loadAnimation(app, R.anim.shake).getDuration(), wallpaper.getAnimation().getDuration());

    // Set after the screen was built, so the pass below shows the password is read when Unlock is
    // pressed.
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
