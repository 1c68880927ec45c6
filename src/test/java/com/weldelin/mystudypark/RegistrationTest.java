/*
 * Registers devices through the registration screen and checks what gets stored. register is
 * shared with other tests. On each call it writes a new ANDROID_ID and clears the stored
 * preferences, so every registration looks like a first install. The test registers a referrer,
 * then a second device with the referrer's code.
 */
package com.weldelin.mystudypark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Flow.app());
    }

    /**
     * Where the unpacked chapter data is expected, under the app's external files.
     */
    static File chapters() {
        return new File(Flow.app().getExternalFilesDir(""), "mystudypark/kerala/class_6/chapter_details.json");
    }

    /** Registers a new device through the registration screen; gives the code the server gave it. */
    static String register(String device, String referralCode) {
        shadowOf(Flow.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(Flow.app().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        // commit, not apply, so the preferences are empty before the screen is built.
        prefs().edit().clear().commit();
        loginactivity login = Robolectric.buildActivity(loginactivity.class).setup().get();
        ((Spinner) login.findViewById(R.id.etspinner)).setSelection(9);
        ((EditText) login.findViewById(R.id.etusername)).setText("Asha");
        ((EditText) login.findViewById(R.id.etphone)).setText("9876543210");
        ((EditText) login.findViewById(R.id.etreferral)).setText(referralCode);
        login.findViewById(R.id.btnRegister).performClick();
        // Registration has finished once MainActivity is started, and by then myrefcode holds the
        // new code.
        Flow.follow(MainActivity.class);
        return prefs().getString("myrefcode", null);
    }

    @Test
    public void registeringWithAReferralCodeSavesTheProfileAndUnpacksTheChapters() {
        // nanoTime makes the device ids of this run differ from those of earlier runs.
        String run = "" + System.nanoTime();
        String referrer = register("reg-a-" + run, "");
        String own = register("reg-b-" + run, referrer);
        assertTrue(own.startsWith("REF"));
        assertNotEquals(referrer, own);
        assertEquals("Thrissur", prefs().getString("district", null));
        assertEquals(referrer, prefs().getString("enterdrefer", null));
        Flow.until(() -> chapters().isFile());
    }
}
