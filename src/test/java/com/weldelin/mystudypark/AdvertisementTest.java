/*
 * Checks two ways the advertisement screen gets an image. In the first, a blank PNG is saved into
 * the images folder and the ad date is set to now; two Back presses on the home screen then lead
 * to Advertisement, which Flow.follow picks up. In the second, a fresh Advertisement launch for a
 * stored user must fetch images, save two files and show one. Both tests end by waiting for the ad
 * ImageView to get a drawable.
 */
package com.weldelin.mystudypark;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementTest {

    @Test
    public void aSecondBackOnHomeWithinTwoSecondsShowsACachedAd() throws Exception {
        File images = new File(Flow.app().getExternalFilesDir(""), "mystudypark/images");
        images.mkdirs();
        // An 8x8 blank image is enough, because the test only needs some drawable to load from the
        // saved file.
        try (FileOutputStream out = new FileOutputStream(new File(images, "image0.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The current time is stored under adddate before the home screen starts, so the ad check
        // reads a recent date.
        RegistrationTest.prefs().edit().putString("adddate", LocalDateTime.now().toString()).commit();
        MainActivity main = HomeTest.home();
        // The first Back alone does not open the ad; the second Back, pressed right after it, is
        // the one expected to start Advertisement.
        main.onBackPressed();
        main.onBackPressed();
        Advertisement ad = Flow.follow(Advertisement.class);
        Flow.until(() -> ((ImageView) ad.findViewById(R.id.ivAd)).getDrawable() != null);
    }

    @Test
    public void onAFreshInstallTheAdsAreFetchedSavedAndShown() {
        Flow.storeUser("7");
        Advertisement ad = Robolectric.buildActivity(Advertisement.class).setup().get();
        Flow.until(() -> ((ImageView) ad.findViewById(R.id.ivAd)).getDrawable() != null);
        assertEquals(2, new File(Flow.app().getExternalFilesDir(""), "mystudypark/images").list().length);
    }
}
