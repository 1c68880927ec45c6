package com.weldelin.mystudypark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Runs the app as Android would: its main looper, the activities it starts, its stored user. */
final class Flow {
    static {
        // Retrofit delivers its callbacks on Android's main thread only when it sees Dalvik.
        System.setProperty("java.vm.name", "Dalvik");
        // Maven starts the server stand-in beside the tests: wait until it answers.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            try (java.net.Socket ignored = new java.net.Socket("127.0.0.1", 443)) {
                break;
            } catch (java.io.IOException notYet) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    private Flow() {
    }

    private static Application started;

    /** The app; each test's app gets its own AsyncTask queue, as a new process would (a task left hanging
     *  by an earlier test would otherwise hold Robolectric's shared one). */
    static Application app() {
        if (started != RuntimeEnvironment.getApplication()) {
            started = RuntimeEnvironment.getApplication();
            try { // Glide's singletons too start anew, as in a new process.
                java.lang.reflect.Method tearDown = com.bumptech.glide.Glide.class.getDeclaredMethod("tearDown");
                tearDown.setAccessible(true);
                tearDown.invoke(null);
                java.lang.reflect.Field manager = com.bumptech.glide.manager.RequestManagerRetriever.class.getDeclaredField("applicationManager");
                manager.setAccessible(true);
                manager.set(com.bumptech.glide.manager.RequestManagerRetriever.get(), null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(java.util.concurrent.Executors.newSingleThreadExecutor(task -> {
                Thread thread = new Thread(task);
                thread.setDaemon(true);
                return thread;
            }));
        }
        return started;
    }

    /** Runs the main looper, then with time moving on until done holds (30 s of real time at most). */
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity the app starts, and starts it as Android would. */
    static <T extends Activity> T follow(Class<T> type) {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(type.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, next[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Runs the steps while the host cannot be reached, as with no network there. */
    static void unreachable(String host, Runnable steps) {
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(uri.getHost().equals(host) ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            steps.run();
        } finally {
            ProxySelector.setDefault(direct);
        }
    }

    /** A registered user, as splashscreen and loginactivity store it. */
    static void storeUser(String userId) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("name", "Asha").putString("phone", "9876543210").putString("district", "Thrissur")
                .putString("useridval", userId).putString("userid", userId).putString("myrefcode", "REF" + userId)
                .putString("pointval", "0").apply();
    }
}
