/*
 * Drives the application's onCreate through a sequence of package versions under Robolectric,
 * rewriting the shadowed package info before each call and collecting every version change the app
 * reports into one string that is compared at the end.
 */
package net.ixvovan.androidapp;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AndroidAppTest.App.class)
public class AndroidAppTest {
    public static class App extends AndroidApp {
        String calls = "";

        @Override
        public void onVersionChanged(int from, int to) {
            calls += from + ">" + to + " ";
            // Fails only the first time 3>4 follows 2>3, so the repeated 3>4 in the expected
            // string shows a failed callback gets reported again.
            if (calls.endsWith("2>3 3>4 ")) throw new RuntimeException();
        }
    }

    @Test
    public void reportsEachUpdate() {
        App app = (App) RuntimeEnvironment.getApplication();
        PackageInfo info = Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName());
        for (int version : new int[] {1, 2, 2, 3, 4, 4}) {
            info.versionCode = version;
            // Keeps lastUpdateTime equal to firstInstallTime for version 1 and one step later per
            // version after that, so a repeated version also repeats its update time.
            info.lastUpdateTime = info.firstInstallTime + version - 1;
            try {
                app.onCreate();
            } catch (RuntimeException e) {
            }
        }
        // Versions 1 and the second 2 add nothing; the second 4 repeats 3>4 after the throw.
        assertEquals("0>2 2>3 3>4 3>4 ", app.calls);
    }
}
