/*
 * Checks the app-list screen under Robolectric. Each test seeds the package manager and the
 * default SharedPreferences, then opens ApplicationListActivity through startList with the lock on
 * or off. It then checks the shown labels, the impbase marks, the locked set read back through
 * AppLockerPreference, and the activities, dialogs and usage records that follow.
 */
package com.ts.applocker;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import com.ts.utility.usageDB;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ApplicationListActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * Registers a launcher entry, so the package manager's query for MAIN activities in the LAUNCHER
   * category returns it with the given label.
   */
  private void addLauncherApp(String packageName, String label) {
    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new ActivityInfo();
    info.activityInfo.packageName = packageName;
    info.activityInfo.name = packageName + ".Main";
    info.activityInfo.nonLocalizedLabel = label;
    info.activityInfo.applicationInfo = new ApplicationInfo();
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
  }

  /**
   * Writes the lock switch before the activity is built, because the first-run test shows the
   * activity reads it on creation to decide whether to open the settings.
   */
  private ActivityController<ApplicationListActivity> startList(boolean lockOn) {
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("service_enabled", lockOn).commit();
    // Makes AsyncTask work run at once on the calling thread instead of in the background, so
    // whatever the activity loads is done before the checks.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    ActivityController<ApplicationListActivity> list = Robolectric.buildActivity(ApplicationListActivity.class).setup();
    // Runs the main-looper work posted within one second of fake time, delayed posts included.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    return list;
  }

  private List<String> labels(ApplicationListActivity list) {
    return list.listImages.Applications.stream().map(item -> item.Label).collect(Collectors.toList());
  }

  /**
   * A set, because the stored list has no order.
   */
  private HashSet<String> locked() {
    return new HashSet<>(asList(AppLockerPreference.getInstance(app).getApplicationList()));
  }

  @Test
  public void launcherActivityOpensTheAppList() {
    assertTrue(app instanceof AppLockerApplication);
    AppLockerActivity start = Robolectric.buildActivity(AppLockerActivity.class).setup().get();
    assertEquals(ApplicationListActivity.class.getName(),
        shadowOf(start).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void listsLauncherAppsImportantThenLockedThenByLabel() {
    addLauncherApp("com.example.zoo", "Zoo Keeper Deluxe");
    addLauncherApp("com.example.bank", "Bank");
    addLauncherApp("com.example.mail", "Mail");
    addLauncherApp("com.android.settings", "Settings");
    PackageInfo installer = new PackageInfo();
    installer.packageName = "com.android.packageinstaller";
    installer.applicationInfo = new ApplicationInfo();
    installer.applicationInfo.nonLocalizedLabel = "Package installer";
    shadowOf(app.getPackageManager()).installPackage(installer);
    AppLockerPreference.getInstance(app).saveApplicationList(new String[] {"com.example.mail"});

    ApplicationListActivity list = startList(true).get();
    // Worked order: the package installer and Settings come first, then the locked Mail, then the
    // rest by label. The installer is listed even though it has no launcher entry, and App Locker
    // is this app's own entry. Labels longer than twelve characters are cut to twelve, so Zoo
    // Keeper Deluxe shows as Zoo Keeper D.
    assertEquals(asList("Package inst", "Settings", "Mail", "App Locker", "Bank", "Zoo Keeper D"), labels(list));
    // Child 2 is Mail, the one saved as locked, so its impbase view is shown.
    assertEquals(View.VISIBLE, list.gView.getChildAt(2).findViewById(R.id.impbase).getVisibility());
  }

  @Test
  public void firstRunOpensSettingsThenLoadsOrCloses() {
    ApplicationListActivity stillOff = startList(false).get();
    IntentForResult settings = shadowOf(stillOff).getNextStartedActivityForResult();
    // With the lock off, the screen opens the settings for a result under request code 2 instead
    // of loading.
    assertEquals(2, settings.requestCode);
    assertEquals(AppLockerPreferenceActivity.class.getName(), settings.intent.getComponent().getClassName());
    shadowOf(stillOff).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
    // Cancelling while the lock is still off closes the list.
    assertTrue(stillOff.isFinishing());

    ApplicationListActivity turnedOn = startList(false).get();
    // This time the lock is switched on before the result arrives, so the screen stays and loads
    // the list; with no apps added, it holds one entry.
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("service_enabled", true).commit();
    shadowOf(turnedOn).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(turnedOn.isFinishing());
    assertEquals(1, labels(turnedOn).size());
  }

  @Test
  public void tapFlipsTheLockOfAnApp() {
    ApplicationListActivity list = startList(true).get();
    View item = list.gView.getChildAt(0);
    list.gView.performItemClick(item, 0, 0);
    assertEquals(View.VISIBLE, item.findViewById(R.id.impbase).getVisibility());
    // One tap saves this app's package as locked and shows its mark; a second tap removes both.
    assertEquals(new HashSet<>(asList(app.getPackageName())), locked());
    list.gView.performItemClick(item, 0, 0);
    assertEquals(View.INVISIBLE, item.findViewById(R.id.impbase).getVisibility());
    assertEquals(new HashSet<>(), locked());
  }

  @Test
  public void buttonsLockImportantAllOrNone() {
    addLauncherApp("com.android.settings", "Settings");
    ApplicationListActivity list = startList(true).get();
    list.findViewById(R.id.btAll).performClick();
    // Worked case: btAll locks every listed package, btDef keeps only Settings, and btdeselect
    // clears the set.
    assertEquals(new HashSet<>(asList("com.android.settings", app.getPackageName())), locked());
    list.findViewById(R.id.btDef).performClick();
    assertEquals(new HashSet<>(asList("com.android.settings")), locked());
    list.findViewById(R.id.btdeselect).performClick();
    assertEquals(new HashSet<>(), locked());
  }

  @Test
  public void settingsButtonOpensTheSettingsThatThePreferenceReads() {
    ApplicationListActivity list = startList(true).get();
    list.findViewById(R.id.btSettings).performClick();
    AppLockerPreferenceActivity settings = Robolectric.buildActivity(AppLockerPreferenceActivity.class,
        shadowOf(list).getNextStartedActivity()).setup().get();
    ((CheckBoxPreference) settings.findPreference("service_enabled")).setChecked(false);
    ((EditTextPreference) settings.findPreference("password")).setText("4711");
    // Passes only if the settings keys match the ones AppLockerPreference reads.
    assertFalse(AppLockerPreference.getInstance(app).isServiceEnabled());
    assertEquals("4711", AppLockerPreference.getInstance(app).getPassword());
  }

  @Test
  public void backShowsTheFullScreenAdThenCloses() {
    ApplicationListActivity list = startList(true).get();
    list.onBackPressed();
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    // The first Back shows a dialog and keeps the list open; only the second Back closes it.
    assertFalse(list.isFinishing());
    list.onBackPressed();
    assertTrue(list.isFinishing());
  }

  @Test
  public void adsRunThroughTheListsLifeCycle() {
    ActivityController<ApplicationListActivity> list = startList(true);
    // TiddaAdUtility.initBannerAd adds one view to the frame it is given, so the frame holds
    // exactly one child.
    assertEquals(1, ((FrameLayout) list.get().findViewById(R.id.adFrameLayout)).getChildCount());
    list.get().onBackPressed();
    list.pause().stop().destroy();
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void reportsTheDownloadOnceAndEachRun() {
    startList(true);
    startList(true);
    assertTrue(app.getDatabasePath("score.sqlite").exists());
    assertEquals("true", usageDB.getValue("download", "false"));
    // Each start adds one to the count stored under apLockR, so two starts give 2, while the
    // download flag is only ever set to true.
    assertEquals("2", usageDB.getValue("apLockR", "0"));
  }
}
