/*
 * Detects app updates at startup by comparing a version code saved in private preferences with the
 * package's current one, then calls the subclass's onVersionChanged before saving the new code.
 */
package net.ixvovan.androidapp;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

public abstract class AndroidApp extends Application {
    private final String preferencesName = "VERSION_CONTROLLER";
    private final String installedVersionKey = "INSTALLED_VERSION";

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences sharedPreferences = getSharedPreferences(preferencesName, MODE_PRIVATE);
        // 0 means nothing has been saved yet, so the first update after install reports its
        // previous version as 0.
        int installedVersion = sharedPreferences.getInt(installedVersionKey, 0);
        int currentVersion;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (packageInfo.firstInstallTime == packageInfo.lastUpdateTime) {
                // the current version is just installed
                // always default to 0
                return;
            }
            currentVersion = packageInfo.versionCode;
        } catch (Exception ex) {
            //should never happen;
            currentVersion = 0;
        }
        // The save comes after the callback, so if onVersionChanged throws, nothing is stored and
        // the callback runs again on the next launch.
        if (installedVersion != currentVersion) {
            onVersionChanged(installedVersion, currentVersion);
            sharedPreferences.edit().putInt(installedVersionKey, currentVersion).commit();
        }
    }

    /**
     * Receives the previous and current version codes; either can be 0.
     */
    public abstract void onVersionChanged(int from, int to);
}
