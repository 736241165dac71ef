/*
 * Follows the chain of screens from the app's launcher activity. It builds each activity in turn,
 * saves a PNG of its window under target/screens, and moves on to the next activity that one
 * started, stopping when none was started.
 */
package com.ts.applocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as a home screen does, with Robolectric as the host: mvn -B test -Dtest=Launch (see README). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
  @Test
  public void start() throws Exception {
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
    // Giving the intent an explicit component lets the loop read the class name from it; the
    // resolved intent alone has none.
    intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
    new File("target/screens").mkdirs();
    while (intent != null) {
      Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      Activity activity = Robolectric.buildActivity(type, intent).setup().get();
      System.out.println("Started " + type.getName());
      View screen = activity.getWindow().getDecorView();
      // Bitmap.createBitmap rejects a zero width or height, so a view that was never laid out
      // still gets a one-pixel image.
      Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
      screen.draw(new Canvas(bitmap));
      try (FileOutputStream out = new FileOutputStream("target/screens/" + type.getSimpleName() + ".png")) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      // Null when the activity started nothing, which ends the loop.
      intent = shadowOf(activity).getNextStartedActivity();
    }
  }
}
