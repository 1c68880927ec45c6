/*
 * Runs a payment checkout in a WebView in two steps. A background task first fetches the key text
 * for the order. Back on the main thread, the amount and currency are encrypted with that key and
 * posted to Constants.TRANS_URL together with the plain gateway fields. From then on, the page
 * client ends the screen through showStatus. Every step reads the same launch intent, held in
 * mainIntent.
 */
package com.weldelin.mystudypark.Payment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.weldelin.mystudypark.R;
import com.weldelin.mystudypark.StatusActivity;
import com.weldelin.mystudypark.utils.HttpUtils;
import com.weldelin.mystudypark.utils.ServerError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Posts the order to the payment gateway in a WebView. The amount and currency travel encrypted
 * (enc_val) with the RSA key fetched from rsa_key_url. When the gateway sends the page to
 * redirect_url or cancel_url (with or without a query), the status word in that page's text
 * decides transStatus, and StatusActivity opens with the caller's details.
 */
public class WebViewActivity extends AppCompatActivity {

    /**
     * Sent in this order, each under its own name, with missing extras posted as empty values;
     * enc_val always comes last.
     */
    private static final String[] GATEWAY_FIELDS = {"access_code", "merchant_id", "order_id", "redirect_url", "cancel_url",
            "billing_name", "billing_address", "billing_city", "billing_state", "billing_zip", "billing_country", "billing_tel", "billing_email"};
    /**
     * Copied unchanged to StatusActivity; an extra missing here is passed on as null.
     */
    private static final String[] STATUS_FIELDS = {"phonenumber", "username", "imei", "class_val", "syllabusVal", "district",
            "chapterPosition", "chaptername", "chapternumber"};

    private WebView webview;
    private Intent mainIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mainIntent = getIntent();
        webview = (WebView) findViewById(R.id.webview);
        // The key request is network work, which Android does not allow on the main thread.
        new RenderView().execute();
    }

    /**
     * Fetches the RSA key off the main thread, then posts the encrypted request.
     */
    private class RenderView extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            LoadingDialog.showLoadingDialog(WebViewActivity.this, "Loading...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            HashMap<String, String> params = new HashMap<>();
            params.put("access_code", ServiceUtility.chkNull(mainIntent.getStringExtra("access_code")).toString());
            params.put("order_id", ServiceUtility.chkNull(mainIntent.getStringExtra("order_id")).toString());
            try {
                // The reply text becomes the key; a ServerError yields null, which onPostExecute
                // treats as failure.
                return HttpUtils.postData(WebViewActivity.this, mainIntent.getStringExtra("rsa_key_url"), params);
            } catch (ServerError e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String key) {
            // Closed before either branch, so the dialog never outlives a failed start.
            LoadingDialog.cancelLoading();
            String encVal = null;
            if (key != null) {
                // For amount 100 and currency INR this is "amount", PARAMETER_EQUALS, "100",
                // PARAMETER_SEP, "currency", PARAMETER_EQUALS, "INR".
                String vEncVal = "amount" + Constants.PARAMETER_EQUALS + ServiceUtility.chkNull(mainIntent.getStringExtra("amount"))
                        + Constants.PARAMETER_SEP + "currency" + Constants.PARAMETER_EQUALS + ServiceUtility.chkNull(mainIntent.getStringExtra("currency"));
                // Trimmed so whitespace or a line break around the reply does not become part of
                // the key.
                encVal = RSAUtility.encrypt(vEncVal, key.trim());
            }
            // Reached both when no key came back and when encryption returned null; the gateway
            // page is then never loaded.
            if (encVal == null) {
                Toast.makeText(WebViewActivity.this, "There is some problem.Please try later", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // Needed for the evaluateJavascript call that reads the result page's text.
            webview.getSettings().setJavaScriptEnabled(true);
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // A prefix test, so result URLs carrying a query string still match; other
                    // pages are ignored.
                    if (url.startsWith(mainIntent.getStringExtra("redirect_url")) || url.startsWith(mainIntent.getStringExtra("cancel_url"))) {
                        // WebView hands the script result back on the main thread as a
                        // JSON-encoded string; the status words are still found inside the quotes.
                        view.evaluateJavascript("document.body.innerText", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String text) {
                                // String.valueOf turns a null result into "null", which maps to
                                // Status Not Known!.
                                showStatus(String.valueOf(text));
                            }
                        });
                    }
                }
            });

            StringBuilder postData = new StringBuilder();
            for (String field : GATEWAY_FIELDS) {
                addParameter(postData, field, ServiceUtility.chkNull(mainIntent.getStringExtra(field)).toString());
            }
            addParameter(postData, "enc_val", encVal);
            webview.postUrl(Constants.TRANS_URL, postData.toString().getBytes());
        }
    }

    private void addParameter(StringBuilder postData, String name, String value) {
        // The separator goes only between pairs, so the body starts directly with access_code.
        if (postData.length() > 0) {
            postData.append(Constants.PARAMETER_SEP);
        }
        try {
            postData.append(name).append(Constants.PARAMETER_EQUALS).append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens StatusActivity with the status found in the response page's text and closes this
     * screen.
     */
    private void showStatus(String pageText) {
        // A later finished page can call this again after finish(); the check keeps StatusActivity
        // from opening twice.
        if (isFinishing()) {
            return;
        }
        String status;
        // Checked in this order, so text that contains both Failure and Success counts as
        // declined.
        if (pageText.indexOf("Failure") != -1) {
            status = "Transaction Declined!";
        } else if (pageText.indexOf("Success") != -1) {
            status = "Transaction Successful!";
        } else if (pageText.indexOf("Aborted") != -1) {
            status = "Transaction Cancelled!";
        } else {
            status = "Status Not Known!";
        }
        Intent intent = new Intent(getApplicationContext(), StatusActivity.class);
        for (String field : STATUS_FIELDS) {
            intent.putExtra(field, mainIntent.getStringExtra(field));
        }
        intent.putExtra("code", mainIntent.getStringExtra("order_id"));
        // The same status text goes out under both Message and transStatus.
        intent.putExtra("Message", status);
        intent.putExtra("transStatus", status);
        startActivity(intent);
        // Finishing removes the gateway page from the back stack, so Back does not return to it.
        finish();
    }
}
