/*
 * Sends form-encoded POST requests to the app server in the background, hands each reply to a
 * caller's callback, and reads the device ID. A single shared Api holds the endpoint base. The
 * Context lives in a static field set by newInstance, and every request and getImei use it, so
 * newInstance must run before them. Each request method builds a parameter map and starts an
 * AsyncHTTPPost. That task calls HttpUtils.postData off the main thread, then delivers either the
 * response text or a ServerError to the callback.
 */
package com.weldelin.mystudypark.utils;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;

public class Api {
    private static final String TAG = Api.class.getSimpleName();
    private static Api api;

    private static Context context;
    /**
     * Public and not final, so each endpoint URL is built from whatever base it holds when the
     * request method runs.
     */
    public String URL = "https://app-server.example/Api/";



    /**
     * The callback gets the response text with a null error, or a null result with the
     * ServerError.
     */
    public interface ApiCallback {
        public abstract void done(Object result, ServerError error);
    }

    /**
     * Replaces the stored static context on every call, even though the instance itself is created
     * only once.
     */
    public static Api newInstance(Context context) {
        Api.context = context;
        api = Api.getInstance();
        return api;
    }

    public static Api getInstance() {
        if (api == null)
            api = new Api();
        return api;
    }

    public void register(final String mobile, final String name, ApiCallback listener) {
        final String url = URL + "add_demo_user.aspx";
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("name", name);
        new AsyncHTTPPost(url, params, listener).execute();
    }

    /**
     * Posts six fields; the map is printed to standard output before sending.
     */
    public void couponclaim(final String name, final String mobile, final String code, final String macid, final String pdate, final String sclass, ApiCallback listener) {
        final String url = URL + "claim_coupon.aspx";
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("name", name);
        params.put("code", code);
        params.put("macid", macid);
        params.put("pdate", pdate);
        params.put("sclass", sclass);

        System.out.println("params....." + params);
        new AsyncHTTPPost(url, params, listener).execute();
    }


    /**
     * Without READ_PHONE_STATE permission it returns an empty string. A NullPointerException in
     * the block, such as from a null context before newInstance ran, yields the fixed string
     * "1234" instead.
     */
    public String getImei() {
        TelephonyManager telephonyManager = null;
        String imei;
        try {
            telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";

            }
            imei = telephonyManager.getDeviceId();

        } catch (NullPointerException e) {
            e.printStackTrace();
            imei = "1234";
        }
        return imei;
    }
    /**
     * Inner class, so it reads the outer static context and TAG. The background step returns
     * either a String or a ServerError, and onPostExecute tells them apart by type.
     */
    class AsyncHTTPPost extends AsyncTask {
        private ApiCallback listener;
        private String url;
        private HashMap<String, String> params;
        private ProgressDialog pg;

        AsyncHTTPPost(String url, HashMap<String, String> params, ApiCallback listener) {
            this.url = url;
            this.params = params;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            try {
                System.out.println("urlllllllllllll"+url);
                // postData throws ServerError for no connection, a status other than 200 or 201,
                // or any I/O failure; returning it instead of throwing carries the failure over to
                // the main thread.
                String result = HttpUtils.postData(context, url, params);
                return result;

            } catch (ServerError e) {
                return e;
            }


        }

        @Override
        protected void onPostExecute(Object result) {

            if (listener != null) {
                if (result != null && result instanceof ServerError)
                    listener.done(null, (ServerError) result);
                else if (result != null) {
                    Log.d(TAG, "Url : " + url);
                    Log.d(TAG, "Params : " + params);
                    Log.d(TAG, "Response : " + result.toString());
                    listener.done(result, null);
                }
            }
        }
    }
}
