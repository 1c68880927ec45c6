package com.weldelin.mystudypark;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app at its launcher as Android would, follows it until its screen settles, and saves that screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The user accepts the phone-state prompt.
        shadowOf(Flow.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent launch = Flow.app().getPackageManager().getLaunchIntentForPackage(Flow.app().getPackageName());
        // The home screen starts it.
        Flow.app().startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity shown = null;
        Intent[] next = new Intent[1];
        while (true) {
            // The screen has settled when the app starts no other activity for 5 s.
            long quiet = System.currentTimeMillis() + 5000;
            Flow.until(() -> (next[0] = shadowOf(Flow.app()).peekNextStartedActivity()) != null
                    || System.currentTimeMillis() > quiet);
            if (next[0] == null) {
                break;
            }
            shown = Flow.follow(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class));
        }
        System.out.println("Activity: " + shown.getClass().getName());
        // The app's screens show their fragments (android.app.Fragment) in maincontainer.
        android.app.Fragment fragment = shown.getFragmentManager().findFragmentById(R.id.maincontainer);
        System.out.println("Fragment: " + (fragment == null ? "none" : fragment.getClass().getName()));
        View root = shown.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png);
    }
}
