/*
 * On a fresh app with phone state granted and no user stored, the splash screen must start
 * loginactivity with its register button showing.
 */
package com.weldelin.mystudypark;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void anUnknownDeviceGoesOnToRegistration() {
        shadowOf(Flow.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(splashscreen.class).setup();
        loginactivity login = Flow.follow(loginactivity.class);
        assertTrue(login.findViewById(R.id.btnRegister).isShown());
    }
}
