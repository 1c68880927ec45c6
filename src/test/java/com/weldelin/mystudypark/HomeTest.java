/*
 * Checks the home screen: the padded user id, the ad banner, leaving before replies arrive, and
 * the invite share. home() is shared with other test classes. Before MainActivity is built, it
 * grants phone state, stores user 7 and creates the app's folder under external files.
 */
package com.weldelin.mystudypark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ss.com.bannerslider.views.BannerSlider;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static MainActivity home() {
        shadowOf(Flow.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Flow.storeUser("7");
        new File(Flow.app().getExternalFilesDir(""), "mystudypark").mkdirs();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeShowsThePaddedUserIdAndTheAdsTheServerNames() {
        MainActivity main = home();
        // The id is zero-padded to five digits after the prefix, so user 7 becomes MSP00007.
        assertEquals("ID : MSP00007", ((TextView) main.findViewById(R.id.txthomeuserid)).getText().toString());
        BannerSlider slider = main.findViewById(R.id.vpbanner);
        // Ads arrive asynchronously, so the main looper keeps running until the slider holds three
        // children.
        Flow.until(() -> slider.getChildCount() == 3);
        assertEquals(2, new File(Flow.app().getExternalFilesDir(""), "mystudypark/images").list().length);
        assertNotNull(((ImageView) slider.getChildAt(2)).getDrawable());
    }

    @Test
    public void leavingHomeBeforeItsAdsArriveIsNoCrash() throws Exception {
        shadowOf(Flow.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The stored user's id comes from ContestTest.register, so the home fragment's requests
        // carry that id.
        Flow.storeUser(ContestTest.register("Asha"));
        FragmentManager screens = Robolectric.buildActivity(MainActivity.class).setup().get().getFragmentManager();
        screens.beginTransaction().replace(R.id.maincontainer, new homefragment()).commitNow();
        screens.beginTransaction().replace(R.id.maincontainer, new Fragment()).commitNow(); // left before the replies
        // Keeps the looper running for three seconds of real time, so replies that arrive after
        // the fragment was replaced are delivered. The test passes if nothing throws.
        long replied = System.currentTimeMillis() + 3000;
        Flow.until(() -> System.currentTimeMillis() > replied);
    }

    @Test
    public void inviteSharesTheUsersReferralCode() {
        home().findViewById(R.id.cvinvite).performClick();
        // The started intent carries the share intent inside EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(Flow.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Referral Code=REF7"));
    }
}
