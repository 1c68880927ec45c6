/*
 * Calls Api.register directly and checks both outcomes of its callback. One test expects a server
 * answer whose JSON text holds a true status. The other removes the active network and expects a
 * ServerError with response code 0.
 */
package com.weldelin.mystudypark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.weldelin.mystudypark.utils.Api;
import com.weldelin.mystudypark.utils.ServerError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    /**
     * Slot 0 takes the callback's result and slot 1 its error; register waits until either one is
     * filled.
     */
    private final Object[] answer = new Object[2];

    private void register() {
        Api.newInstance(Flow.app()).register("9876501234", "Asha", (result, error) -> {
            answer[0] = result;
            answer[1] = error;
        });
        Flow.until(() -> answer[0] != null || answer[1] != null);
    }

    @Test
    public void registerGetsTheServersAnswer() {
        register();
        assertTrue(((String) answer[0]).contains("\"status\":true"));
    }

    @Test
    public void registerWithoutAConnectionGivesServerError0() {
        shadowOf((ConnectivityManager) Flow.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        register();
        assertEquals(0, ((ServerError) answer[1]).getResponseCode());
    }
}
