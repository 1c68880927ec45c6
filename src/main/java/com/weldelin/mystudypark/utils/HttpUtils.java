/*
 * Posts a map of parameters as a form body to a URL and returns the response body as text, or
 * throws ServerError. It checks connectivity first, writes key=value pairs, accepts only status
 * 200 or 201, and reads the reply line by line. The reader is closed and the connection dropped on
 * every path.
 */
package com.weldelin.mystudypark.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

@SuppressWarnings("ALL")
public class HttpUtils {

    /**
     * In milliseconds, as setReadTimeout takes them, so a stalled response waits up to 50 seconds.
     */
    private static final int READ_TIMEOUT = 50000;

    public static String postData(Context context, String url, HashMap<String, String> params) throws ServerError {


        // Code 0 means no connectivity and is raised before any connection is opened.
        if (!ConnectionUtils.isConnectedToInternet(context))
            throw new ServerError(0);


        URL obj;
        String sr;
        BufferedReader br = null;
        HttpURLConnection con = null;
        try {
            obj = new URL(url);
            con = (HttpURLConnection) obj.openConnection();

            con.setDoOutput(true);
            con.setReadTimeout(READ_TIMEOUT);
            OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());

            String data = "";
            if (params != null) {
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    // values are form-encoded so that '&' or '=' in them cannot add or alter parameters
                    data += key + "=" + URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8") + "&";
                }
            }
            wr.write(data);
            wr.flush();
            wr.close();


            // ServerError is a Throwable and not an Exception, so this throw passes the catch
            // below and reaches the caller with the real status.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK && con.getResponseCode() != HttpURLConnection.HTTP_CREATED)
                throw new ServerError(con.getResponseCode());


            br = new BufferedReader(new InputStreamReader(con.getInputStream()));
            StringBuilder sb = new StringBuilder();
            while ((sr = br.readLine()) != null) {
                // Line breaks are normalized to "\n", and the result ends with one whenever any
                // line was read.
                sb.append(sr + "\n");

            }
            return sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
            throw new ServerError(1);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
