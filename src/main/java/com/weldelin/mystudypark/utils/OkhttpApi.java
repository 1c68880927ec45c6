/*
 * Singleton holding two fixed base URLs for a store service and a static Context set by
 * newInstance. getStores builds latitude and longitude parameters from its string arguments.
 */
package com.weldelin.mystudypark.utils;

import android.content.Context;

import java.util.HashMap;

@SuppressWarnings("ALL")
public class OkhttpApi {
    private static OkhttpApi api;
    public static final String API_URL = "http://store-api.example/Api/";
    public static final String IMAGE_URL = "http://store-api.example/uploads/logo/";

    /**
     * The tag uses Api's class name, not this class's.
     */
    private static final String TAG = Api.class.getSimpleName();
    private static Context context;


    public interface ApiCallback {
        void done(Object result, ServerError error);
    }


    /**
     * Stores the context in a static field on each call; the instance is created only once.
     */
    public static OkhttpApi newInstance(Context context) {
        OkhttpApi.context = context;
        api = OkhttpApi.getInstance();
        return api;
    }

    public static OkhttpApi getInstance() {
        if (api == null)
            api = new OkhttpApi();
        return api;
    }


    public void getStores(final String lat, final String lang, Api.ApiCallback listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("latitude", lat);
        params.put("longitude", lang);
    }


}
