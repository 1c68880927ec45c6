package com.weldelin.mystudypark.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utility {

    /**
     * Reads the asset file as UTF-8 text. Returns "" if it is missing or unreadable.
     */
    public static String loadJSONFromAsset(Context context, String fileName) {
        String json = "";
        try {
            InputStream is = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            is.close();
            json = out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Reads a chapter_details.json under assets, e.g. mystudypark/kerala/class_6/chapter_details.json.
     */
    public static String loadchapterJSONFromAsset(Context context, String filePath) {
        return loadJSONFromAsset(context, filePath);
    }
}
