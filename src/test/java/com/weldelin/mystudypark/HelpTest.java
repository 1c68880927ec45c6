/*
 * Checks the Help tab of the bottom navigation. On its first selection it must ask for CALL_PHONE
 * and start no call. Once that permission is granted, selecting it again must start a call intent
 * for the help line. Home comes from HomeTest.home, so the stored user and the phone-state grant
 * are already in place.
 */
package com.weldelin.mystudypark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void helpAsksForCallPhoneAndOnceGrantedCallsTheHelpLine() {
        MainActivity main = HomeTest.home();
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.action_help);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Drains every intent started so far, so that none of them may be a call before the grant.
        for (Intent started; (started = shadowOf(Flow.app()).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CALL, started.getAction());
        }
        shadowOf(Flow.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Moves to Home first, so the next selection of Help is a fresh selection and not a
        // reselection of the shown tab.
        nav.setSelectedItemId(R.id.action_home);
        nav.setSelectedItemId(R.id.action_help);
        Intent call = shadowOf(Flow.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100200", call.getDataString());
    }
}
