/*
 * Callback that receives the package and activity names of an activity about to start.
 */
package com.ts.applocker;

public interface ActivityStartingListener {
  void onActivityStarting(String packageName, String activityName);
}
