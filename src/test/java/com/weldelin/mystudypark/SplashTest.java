/*
 * Checks the splash screen's routes. A device registered earlier goes home with its code, name and
 * chapters back in place. An offline start goes home once the phone-state permission is granted. A
 * failed chapter download closes the loading dialog, and an older installed version shows the
 * update dialog. The first three tests register a device and then clear stored preferences, so the
 * splash screen sees a known device id with nothing stored.
 */
package com.weldelin.mystudypark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void aKnownDeviceGoesStraightToHome() {
        String device = "known-" + System.nanoTime();
        String code = RegistrationTest.register(device, "");
        // With the preferences cleared and the chapter file deleted, the code, the name and the
        // chapters checked below must be restored by the splash path.
        RegistrationTest.prefs().edit().clear().commit();
        RegistrationTest.chapters().delete();
        Robolectric.buildActivity(splashscreen.class).setup();
        Flow.follow(MainActivity.class);
        assertEquals(code, RegistrationTest.prefs().getString("myrefcode", null));
        assertEquals("Asha", RegistrationTest.prefs().getString("name", null));
        Flow.until(() -> RegistrationTest.chapters().isFile());
    }

    @Test
    public void offlineAKnownDeviceGoesHomeOnceThePhonePermissionIsGranted() {
        RegistrationTest.register("offline-" + System.nanoTime(), "");
        RegistrationTest.prefs().edit().clear().commit();
        shadowOf(Flow.app()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // No active network, so home must be reached without any server reply.
        shadowOf((ConnectivityManager) Flow.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        splashscreen splash = Robolectric.buildActivity(splashscreen.class).setup().get();
        Flow.until(() -> shadowOf(splash).getLastRequestedPermission() != null);
        shadowOf(Flow.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Delivers the grant by hand with request code 124, as the screen's own request would
        // return.
        splash.onRequestPermissionsResult(124, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Flow.follow(MainActivity.class);
        Flow.until(splash::isFinishing);
    }

    @Test
    public void aFailedChapterDownloadClosesTheLoadingDialog() {
        RegistrationTest.register("dl-" + System.nanoTime(), "");
        RegistrationTest.prefs().edit().clear().commit();
        // Only the chapter download host is cut off, so the failure hits the download step.
        Flow.unreachable("s3.ap-south-1.amazonaws.com", () -> {
            Robolectric.buildActivity(splashscreen.class).setup();
            Flow.until(() -> "Network problem.Please try again".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
    }

    @Test
    public void aNewerServerVersionShowsTheUpdateDialog() {
        Flow.storeUser("1");
        // Version code 1 makes the server's version newer than the installed one.
        shadowOf(Flow.app().getPackageManager()).getInternalMutablePackageInfo(Flow.app().getPackageName()).versionCode = 1;
        Robolectric.buildActivity(splashscreen.class).setup();
        // The "Loading" ProgressDialog is an AlertDialog too; wait for the one that holds tvText.
        Flow.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvText) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New app version is updated in Playstore.Please Update",
                ((TextView) dialog.findViewById(R.id.tvText)).getText().toString());
    }
}
