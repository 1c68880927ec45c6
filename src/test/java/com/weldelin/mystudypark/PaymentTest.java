/*
 * Drives the Buy tab through its pickers and its submit button, then follows the form that
 * WebViewActivity posts through a real HTTP round trip. An unpaid order must end on StatusActivity
 * as failed. PostingWebView records the post, and the test plays the browser's part: it posts the
 * form itself, follows the refresh link, and hands the page text back through the client's
 * page-finished callback and the evaluated-script callback. A second test checks the class lists
 * that classdialog builds from the server's charges. The helpers find picker rows in the dialog
 * tagged "dialog".
 */
package com.weldelin.mystudypark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.weldelin.mystudypark.Dialog.classdialog;
import com.weldelin.mystudypark.Interface.RetrofitInterface;
import com.weldelin.mystudypark.Payment.Constants;
import com.weldelin.mystudypark.Payment.WebViewActivity;
import com.weldelin.mystudypark.pojos.Paymentinfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentTest.PostingWebView.class)
public class PaymentTest {

    /** Robolectric's WebView loads nothing; this one also keeps what was posted, as a browser would send it. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * The last URL and body given to postUrl. Both stay null until the page posts.
         */
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            postedData = data;
        }
    }

    @Test
    public void buyTabFillsItsPickersFromTheServerAndAnUnpaidOrderShowsFailed() throws Exception {
        // Grants phone state and stores user 1 before MainActivity is built, so its first
        // lifecycle pass sees them.
        shadowOf(Flow.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Flow.storeUser("1");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_buy);
        // The Buy screen is added asynchronously. tvType exists only once that screen is in place.
        Flow.until(() -> main.findViewById(R.id.tvType) != null);
        // All six fields take the same text; the email field gets its own address form below.
        int[] fields = {R.id.etAddress, R.id.etSchoolname, R.id.etParentname, R.id.etCity, R.id.etState, R.id.etPincode};
        for (int id : fields) {
            ((EditText) main.findViewById(id)).setText("Thrissur 680001");
        }
        ((EditText) main.findViewById(R.id.etEmail)).setText("asha@example.com");
        // One tap on tvType leads through three picks in a row. Each pick waits for its row, since
        // the next list appears only after the previous choice.
        main.findViewById(R.id.tvType).performClick();
        pick(main, "Kerala");
        pick(main, "6");
        pick(main, "1 Year");
        main.findViewById(R.id.tvCountry).performClick();
        pick(main, "India");
        main.findViewById(R.id.btnSubmit).performClick();

        // follow builds WebViewActivity from the intent that was actually started, so the activity
        // sees the extras the submit put there.
        WebViewActivity web = Flow.follow(WebViewActivity.class);
        WebView view = web.findViewById(R.id.webview);
        PostingWebView browser = Shadow.extract(view);
        // The page posts asynchronously, so the test waits until the shadow has recorded it.
        Flow.until(() -> browser.postedUrl != null);
        assertEquals(Constants.TRANS_URL, browser.postedUrl);
        // Replays the captured body as a real form POST to the same URL and keeps the HTML reply.
        String gateway = http(browser.postedUrl, new String(browser.postedData, StandardCharsets.UTF_8));
        // The reply shows the query HTML-escaped, which is why the expected text contains &amp;
        // between the amount and the currency.
        assertTrue(gateway, gateway.contains("(amount=799&amp;currency=INR)"));
        Matcher refresh = Pattern.compile("url=([^\"]+)\"").matcher(gateway);
        assertTrue(gateway, refresh.find());
        String back = refresh.group(1).replace("&amp;", "&");
        // Turns tags into spaces, leaving roughly the page text a script reading the page would
        // get.
        String page = http(back, null).replaceAll("<[^>]*>", " ");
        // Reports the return page as loaded, which is expected to make the activity evaluate
        // script. Its callback then receives the page text JSON-encoded, since WebView passes
        // script results as JSON values.
        browser.getWebViewClient().onPageFinished(view, back);
        browser.getLastEvaluatedJavascriptCallback().onReceiveValue(new Gson().toJson(page));

        // StatusActivity is started only after the script result is handed over. The image showing
        // marks the result as drawn.
        StatusActivity status = Flow.follow(StatusActivity.class);
        TextView message = status.findViewById(R.id.tvmessage);
        Flow.until(() -> status.findViewById(R.id.ivStatus).isShown());
        assertEquals("FAILED!!!", message.getText().toString());
        assertTrue(status.findViewById(R.id.ivRefresh).isShown());
    }

    @Test
    public void classdialogListsTheClassesOfASyllabusFromTheServersCharges() throws Exception {
        // Resets Glide and the AsyncTask queue for this test's app before any request is made.
        Flow.app();
        // Fetches the charges with the app's own Retrofit interface, synchronously, so the same
        // data can be passed to each dialog as an argument.
        Paymentinfo charges = new Retrofit.Builder().baseUrl("http://learnhub.example/Api/")
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(RetrofitInterface.class).getpaymentchargedetails().execute().body();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String[] picked = new String[1];
        // Shows two dialogs under the same tag on one host. The first is at pos 0 and lists 6; the
        // second is at pos 2 and lists Aptitude.
        for (int pos : new int[]{0, 2}) {
            classdialog dialog = new classdialog();
            dialog.setPaymentInfo((text, type, id, catpos) -> picked[0] = type + " " + text);
            Bundle args = new Bundle();
            args.putString("type", "class");
            args.putInt("pos", pos);
            args.putSerializable("paymentrate", charges);
            dialog.setArguments(args);
            dialog.show(host.getFragmentManager(), "dialog");
            // Each show is asynchronous, so the test waits for a row proving that dialog's list is
            // laid out.
            Flow.until(() -> row(host, pos == 0 ? "6" : "Aptitude") != null);
        }
        // With both dialogs added, the tag finds the later one, so only its single row is listed.
        assertEquals("[Aptitude]", rows(host).toString());
        pick(host, "Aptitude");
        assertEquals("class Aptitude", picked[0]);
        // Picking closes the later dialog. Once the pending removal runs, the tag finds the first
        // dialog again, with classes 6 to 10.
        host.getFragmentManager().executePendingTransactions();
        assertEquals("[6, 7, 8, 9, 10]", rows(host).toString());
    }

    /** Taps the row showing text in the picker dialog the screen has open, once it is there. */
    static void pick(Activity activity, String text) {
        Flow.until(() -> row(activity, text) != null);
        row(activity, text).performClick();
    }

    /**
     * Returns the row's name view whose text equals text. It returns null when no picker is open
     * or no created row matches. Only rows the RecyclerView has already created are searched.
     */
    static View row(Activity activity, String text) {
        RecyclerView list = picker(activity);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.textViewName);
            if (name.getText().toString().equals(text)) {
                return name;
            }
        }
        return null;
    }

    static List<String> rows(Activity activity) {
        List<String> shown = new ArrayList<>();
        RecyclerView list = picker(activity);
        // Unlike row, this assumes a picker is open; a null list would throw here.
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewName)).getText().toString());
        }
        return shown;
    }

    /**
     * Returns null while the tagged dialog is absent, being removed or still without a view.
     */
    static RecyclerView picker(Activity activity) {
        Fragment dialog = activity.getFragmentManager().findFragmentByTag("dialog");
        if (dialog == null || dialog.isRemoving() || dialog.getView() == null) {
            return null;
        }
        RecyclerView list = dialog.getView().findViewById(R.id.rvShops);
        // Without a measure and layout pass the RecyclerView creates no child rows. The
        // 10000-pixel height leaves room for every item of these lists.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        return list;
    }

    /** What a browser or another client gets from url: a GET, or a form POST when form is given. */
    static String http(String url, String form) throws IOException {
        // A plain GET unless form is given. An error status makes getInputStream throw
        // IOException, which fails the test.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
