/*
 * Checks the rewards tab after fresh registrations: the referrer's points, the redeem refusal, the
 * tab still opening after the activity was stopped, and the loading dialog closing when the app
 * details' host cannot be reached. RegistrationTest.register gives each test new device ids.
 */
package com.weldelin.mystudypark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    @Test
    public void theRewardsTabShowsTheReferrersPointsAndRedeemIsRefused() {
        String referrer = "rew-a-" + System.nanoTime();
        String code = RegistrationTest.register(referrer, "");
        RegistrationTest.register("rew-b-" + System.nanoTime(), code);
        // The second registration left that device's id in place. The id is set back to the
        // referrer's, whose points and code the screen must show.
        Settings.Secure.putString(Flow.app().getContentResolver(), Settings.Secure.ANDROID_ID, referrer);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_rewards);
        Flow.until(() -> main.findViewById(R.id.tvDescription) != null
                && ((TextView) main.findViewById(R.id.tvDescription)).getText().toString().contains("How to earn points"));
        // One referral shows as 10 points for the referrer.
        assertEquals("Point 10", ((TextView) main.findViewById(R.id.tvPoint)).getText().toString());
        assertEquals("Refferal code : " + code, ((TextView) main.findViewById(R.id.tvRefferalcode)).getText().toString());
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_buy);
        Flow.until(() -> main.findViewById(R.id.tvType) != null);
        main.onBackPressed(); // back from Buy shows the same rewards screen again, its lists once
        Flow.until(() -> main.findViewById(R.id.spcourse) != null);
        // A list filled again on return would hold more than four entries.
        assertEquals(4, ((Spinner) main.findViewById(R.id.spcourse)).getCount());

        ((Spinner) main.findViewById(R.id.spcourse)).setSelection(1);
        // Choosing course 1 refills spstd asynchronously, so the test waits for its six entries
        // before picking.
        Flow.until(() -> ((Spinner) main.findViewById(R.id.spstd)).getCount() == 6);
        ((Spinner) main.findViewById(R.id.spstd)).setSelection(1);
        main.findViewById(R.id.btnRedeem).performClick();
        // Confirms the redeem dialog; the refusal arrives later as a toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.until(() -> "Points cannot be redeemed for this course now".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theRewardsOpenWhenTheStatusArrivesAfterTheAppWasLeft() {
        RegistrationTest.register("rew-d-" + System.nanoTime(), "");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_rewards);
        // Pauses, saves state and stops before the status reply is handled, so the reply is
        // handled after onSaveInstanceState. ReferralFragment must still end up in maincontainer.
        controller.pause().saveInstanceState(new Bundle()).stop();
        Flow.until(() -> main.getFragmentManager().findFragmentById(R.id.maincontainer) instanceof ReferralFragment);
    }

    @Test
    public void withoutTheAppDetailsTheLoadingDialogClosesWithAMessage() {
        RegistrationTest.register("rew-c-" + System.nanoTime(), "");
        // Inside this block connections to that host fail, while other hosts are reached directly.
        Flow.unreachable("learnportal.example", () -> { // the app details' host
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_rewards);
            Flow.until(() -> "Check network connection".equals(ShadowToast.getTextOfLatestToast()));
            // Beyond the toast, the loading dialog must no longer be showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
    }
}
