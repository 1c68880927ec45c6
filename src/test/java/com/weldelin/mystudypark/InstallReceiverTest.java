/*
 * Sends the install-referrer broadcast with a referrer string, then reads what the registration
 * screen puts in its referral field. A short code is kept. A utm-source value and a
 * twelve-character value leave the field empty.
 */
package com.weldelin.mystudypark;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {

    private String referralFieldAfter(String referrer) {
        Flow.app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(Flow.app().getPackageName()).putExtra("referrer", referrer));
        // A condition that is already true just runs the main looper once, so the broadcast is
        // handled before the screen is built.
        Flow.until(() -> true);
        loginactivity login = Robolectric.buildActivity(loginactivity.class).setup().get();
        return ((EditText) login.findViewById(R.id.etreferral)).getText().toString();
    }

    @Test
    public void aShortReferrerFillsTheRegistrationsReferralField() {
        assertEquals("REF00007", referralFieldAfter("REF00007"));
    }

    @Test
    public void aUtmSourceReferrerIsNotKept() {
        assertEquals("", referralFieldAfter("utm-source=play"));
    }

    @Test
    public void aReferrerOfTwelveCharactersIsCleared() {
        assertEquals("", referralFieldAfter("REF000070000"));
    }
}
