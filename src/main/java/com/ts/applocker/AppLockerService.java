/*
 * Watches which app comes to the front by polling usage events on the main looper every half
 * second, and covers any package in the saved list with LockScreenActivity. A broadcast from the
 * lock screen names a package that is then let through until some other app resumes. onCreate
 * registers that receiver and starts polling, and onDestroy stops both, so polls run only while
 * the service lives.
 */
package com.ts.applocker;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.Arrays;

/** Runs while the lock is on: watches the apps that come to the front and covers locked ones with LockScreenActivity. */
public class AppLockerService extends Service implements ActivityStartingListener, Runnable {
  private static final long POLL_MILLIS = 500;

  private final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Start of the next query window: each poll asks for events from here up to now and then moves
   * it to now, so no event is handled twice.
   */
  private long lastQueryTime;
  /**
   * The receiver and the polls both run on the main thread, so this field needs no locking; null
   * means no app is being let through.
   */
  private String passedPackage;

  private final BroadcastReceiver passedReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      passedPackage = intent.getStringExtra(LockScreenActivity.EXTRA_PACKAGE_NAME);
    }
  };

  /** Starts the service when the lock is on, stops it when it is off. */
  public static void update(Context context) {
    Intent intent = new Intent(context, AppLockerService.class);
    if (AppLockerPreference.getInstance(context).isServiceEnabled()) {
      context.startService(intent);
    } else {
      context.stopService(intent);
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    registerReceiver(passedReceiver, new IntentFilter(LockScreenActivity.ACTION_APPLICATION_PASSED),
        Context.RECEIVER_NOT_EXPORTED);
    lastQueryTime = System.currentTimeMillis();
    handler.post(this);
  }

  @Override
  public void onDestroy() {
    handler.removeCallbacks(this);
    unregisterReceiver(passedReceiver);
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void run() {
    long now = System.currentTimeMillis();
    UsageStatsManager usage = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
    UsageEvents events = usage.queryEvents(lastQueryTime, now);
    lastQueryTime = now;
    UsageEvents.Event event = new UsageEvents.Event();
    while (events.getNextEvent(event)) {
      if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
        onActivityStarting(event.getPackageName(), event.getClassName());
      }
    }
    handler.postDelayed(this, POLL_MILLIS);
  }

  @Override
  public void onActivityStarting(String packageName, String activityName) {
    // Resumes of the lock screen itself are skipped, so they neither cover it again nor end a
    // pass.
    if (LockScreenActivity.class.getName().equals(activityName) || packageName.equals(passedPackage)) {
      return;
    }
    passedPackage = null;
    // The list is read again on each event, so edits take effect at once.
    if (Arrays.asList(AppLockerPreference.getInstance(this).getApplicationList()).contains(packageName)) {
      // A service has no task of its own, so the activity needs FLAG_ACTIVITY_NEW_TASK to start at
      // all.
      startActivity(new Intent(this, LockScreenActivity.class)
          .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          .putExtra(LockScreenActivity.BlockedPackageName, packageName)
          .putExtra(LockScreenActivity.BlockedActivityName, activityName));
    }
  }
}
