/*
 * Checks the registration screen's validation before anything is sent. A nine-digit phone sets an
 * error on the phone field and opens neither a dialog nor a next screen. With the district picker
 * left at position 0, a toast asks for the district first; once a district is chosen, the empty
 * name gets its own error. The external-storage grant is given before each screen is built.
 */
package com.weldelin.mystudypark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationFormTest {

    @Test
    public void refusesANineDigitPhoneAndSendsNothing() {
        shadowOf(Flow.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        loginactivity login = Robolectric.buildActivity(loginactivity.class).setup().get();
        ((Spinner) login.findViewById(R.id.etspinner)).setSelection(1);
        ((EditText) login.findViewById(R.id.etusername)).setText("Asha");
        EditText phone = login.findViewById(R.id.etphone);
        phone.setText("987654321");
        login.findViewById(R.id.btnRegister).performClick();
        // Runs the looper once, so any dialog or activity start that the click queued would have
        // happened before the nulls are checked.
        Flow.until(() -> true);
        assertEquals("Please enter valid Phone number", phone.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(Flow.app()).getNextStartedActivity());
    }

    @Test
    public void aMissingDistrictOrNameShowsItsMessage() {
        shadowOf(Flow.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        loginactivity login = Robolectric.buildActivity(loginactivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etphone)).setText("9876543210");
        login.findViewById(R.id.btnRegister).performClick();
        assertEquals("Please select district", ShadowToast.getTextOfLatestToast());
        ((Spinner) login.findViewById(R.id.etspinner)).setSelection(1);
        login.findViewById(R.id.btnRegister).performClick();
        assertEquals("Please enter User name", ((EditText) login.findViewById(R.id.etusername)).getError().toString());
    }
}
