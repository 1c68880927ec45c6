/*
 * Validates a code with the server for one user, syllabus and class, and on success records the
 * granted access period in Realm. onCreate reads the request values from intent extras and maps
 * the syllabus and class to the names used in Realm. It then finds or creates that user's Validity
 * row and calls getCallCoupon. On success getCallCoupon shows a success image, writes the start
 * date, end date and day count to the row, and opens MainActivity after a delay. Any failure shows
 * a failed state and the refresh control, which repeats the same call.
 */
package com.weldelin.mystudypark;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.weldelin.mystudypark.Interface.RetrofitInterface;
import com.weldelin.mystudypark.RealmObj.Validity;
import com.weldelin.mystudypark.pojos.CodeValidation;
import com.weldelin.mystudypark.utils.RealmController;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.joda.time.Days;
import org.joda.time.LocalDateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StatusActivity extends AppCompatActivity {

    private ImageView ivStatus;
    private TextView tvmessage, ivRefresh;
    /**
     * Most of these are copied from intent extras in onCreate. syllabusVal1 and class_val2 are the
     * Realm forms derived from syllabusVal and class_val.
     */
    private String message, phonenumber, imei, username, class_val, syllabusVal,syllabusVal1="", class_val2,district,code,chaptername,chapternumber,chapterPosition;
    /**
     * Delay in milliseconds between a successful validation and the switch to MainActivity.
     */
    private static final long SPLASH_TIME_OUT =2000;
    private SharedPreferences prefs;
    /**
     * Realm row for this user, class and syllabus. onCreate sets it before the first
     * getCallCoupon, so the success path always has a row to update.
     */
    private Validity class_validity;
    private Realm realm;
    private String currentdate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        System.out.println("working...........");
        ivRefresh = (TextView) findViewById(R.id.ivRefresh);
        tvmessage = (TextView) findViewById(R.id.tvmessage);
        Intent mainIntent = getIntent();
        ivStatus = (ImageView) findViewById(R.id.ivStatus);
        // Any extra that is not supplied reads as null. syllabusVal must be present, because the
        // checks below call equalsIgnoreCase on it.
        phonenumber = mainIntent.getStringExtra("phonenumber");
        message = mainIntent.getStringExtra("Message");
        imei = mainIntent.getStringExtra("imei");
        username = mainIntent.getStringExtra("username");
        class_val = mainIntent.getStringExtra("class_val");
        syllabusVal = mainIntent.getStringExtra("syllabusVal");
        district = mainIntent.getStringExtra("district");
        code = mainIntent.getStringExtra("code");
        chapterPosition = mainIntent.getStringExtra("chapterPosition");
        chaptername = mainIntent.getStringExtra("chaptername");
        chapternumber = mainIntent.getStringExtra("chapternumber");

        // Maps the syllabus extra to the Realm syllabus name, ignoring case. An unmatched value
        // leaves syllabusVal1 at its initial value.
        if (syllabusVal.equalsIgnoreCase("Kerala")) {
            syllabusVal1 = "kerala";

        } else if (syllabusVal.equalsIgnoreCase("CBSE")) {
            syllabusVal1 = "cbse";


        } else if (syllabusVal.equalsIgnoreCase("PSC/BANK")) {
            syllabusVal1 = "Aptitude";


        } else if (syllabusVal.equalsIgnoreCase("Diploma")) {
            syllabusVal1 = "DIPLOMA";


        }
        // Diploma and PSC/BANK have no numbered class, so their rows use 'class6'. Other syllabi
        // use the class extra, so class_val '9' gives classname 'class9'.
        if(syllabusVal.equalsIgnoreCase("Diploma")||syllabusVal.equalsIgnoreCase("PSC/BANK")) {

            class_val2 = "6";
            System.out.println("  bbb  .........if");


        }else {

            class_val2=class_val;
            System.out.println("  bbb  .........else");

        }

        realm = RealmController.with(this).getRealm();
        // Find-or-create. A missing row is created empty in its own transaction, then the query
        // runs again so class_validity refers to the stored row.
        class_validity = realm.where(Validity.class)
                .equalTo("classname", ("class"+class_val2))
                .equalTo("username", username)
                .equalTo("syllabus",syllabusVal1)
                .findFirst();
        if (class_validity == null) {
            realm.beginTransaction();
            Validity data = realm.createObject(Validity.class); // Create a new object
            data.setUsername(username);
            data.setClassname("class" + class_val2);
            data.setEnddate("");
            data.setStartdate("");
            data.setNodays("");
            data.setSyllabus(syllabusVal1);
            realm.commitTransaction();
        }
        class_validity = realm.where(Validity.class)
                .equalTo("classname", ("class"+class_val2))
                .equalTo("username", username)
                .equalTo("syllabus",syllabusVal1)
                .findFirst();

        getCallCoupon();

        System.out.println("mainIntent.getStringExtra(\"transStatus\")" + mainIntent.getStringExtra("transStatus"));

        // The refresh control is made visible only by the failure paths. Tapping it reruns the
        // whole request with the same extras.
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getCallCoupon();

            }
        });




    }

    /**
     * Each call builds a new Retrofit client and shows a progress dialog, which is dismissed in
     * every callback before the UI changes.
     */
    private void getCallCoupon() {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Loading");
        loading.show();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://learnportal.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        // Sends the original syllabus extra and class value, not the Realm forms derived from
        // them.
        Call<CodeValidation> call = retrofitInterface.codeValidation(phonenumber, username, code, imei,class_val,syllabusVal,district);
        call.enqueue(new Callback<CodeValidation>() {
            @Override
            public void onResponse(Call<CodeValidation> call, Response<CodeValidation> response) {
                loading.dismiss();
                if (response.isSuccessful()) {
                    // A successful response is assumed to carry a body. A false status shows the
                    // failed state with the server's message.
                    if (response.body().getStatus()) {
                        System.out.println(" ooo status true..........");
                        try {
                            ivStatus.setBackgroundResource(R.drawable.success);
                            ivStatus.setVisibility(View.VISIBLE);
                            tvmessage.setText("SUCCESS!!!");
                            tvmessage.setTextColor(Color.parseColor("#47983B"));
                            Toast.makeText(StatusActivity.this, ""+response.body().getMessage(), Toast.LENGTH_SHORT).show();

                            System.out.println(" ooo try..........");

                            System.out.println("c" + response.body().getUserid());
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss aa", Locale.ENGLISH);
                            Calendar c = Calendar.getInstance();
                            currentdate = sdf.format(c.getTime());
                            // totalDays must parse as an integer. On failure the catch shows the
                            // server message, but the success image and text set above stay
                            // visible, and no redirect is scheduled.
                            int adddays = Integer.parseInt(response.body().getTotalDays());

                            LocalDateTime currentTime = LocalDateTime.now();

                            LocalDateTime dt = currentTime.plusDays(adddays);
                            // Adding N days and measuring with Days.daysBetween gives N back. For
                            // example, totalDays '365' stores Nodays '365' and an end date 365
                            // days after now.
                            Integer days = Days.daysBetween(new LocalDateTime(currentTime), new LocalDateTime(dt)).getDays();

                            prefs.edit().putString("lastdate", currentTime.toString()).apply();
                            // Only the day count and the two dates are written. The syllabus keeps
                            // the value the row was created with.
                            realm.beginTransaction();
                            class_validity.setNodays(Integer.toString(days));
                            class_validity.setStartdate(currentdate);
                            class_validity.setEnddate(dt.toString());
                            realm.commitTransaction();
                            // After SPLASH_TIME_OUT milliseconds MainActivity starts and this
                            // activity finishes, so Back does not return to the status screen.
                            new Handler().postDelayed(new Runnable() {
                               @Override
                               public void run() {
                                   Intent in = new Intent(getApplicationContext(), MainActivity.class);
                                   startActivity(in);
                                   finish();

                               }
                           }, SPLASH_TIME_OUT);
                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println(" ooo catch exception..........");
                            Toast.makeText(StatusActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        System.out.println(" ooo status else.........");
                        ivStatus.setBackgroundResource(R.drawable.failed);
                        ivStatus.setVisibility(View.VISIBLE);
                        tvmessage.setText("FAILED!!!");
                        ivRefresh.setVisibility(View.VISIBLE);
                        tvmessage.setTextColor(Color.parseColor("#D63A3A"));
                        Toast.makeText(StatusActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();

                    }
                } else {
                    System.out.println("not successfull");
                    // A non-2xx response gets the same failed state as a false status, but with a
                    // fixed message.
                    ivStatus.setBackgroundResource(R.drawable.failed);
                    ivStatus.setVisibility(View.VISIBLE);
                    tvmessage.setText("FAILED!!!");
                    ivRefresh.setVisibility(View.VISIBLE);
                    tvmessage.setTextColor(Color.parseColor("#D63A3A"));
                    Toast.makeText(StatusActivity.this, "There is some problem.Please try later", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CodeValidation> call, Throwable t) {

                // Network or parsing failures also show the failed state and the refresh control,
                // with the stack trace logged.
                loading.dismiss();
                ivStatus.setBackgroundResource(R.drawable.failed);
                tvmessage.setText("FAILED!!!");
                ivStatus.setVisibility(View.VISIBLE);
                ivRefresh.setVisibility(View.VISIBLE);
                tvmessage.setTextColor(Color.parseColor("#D63A3A"));
                Toast.makeText(StatusActivity.this, "There is some problem.Please try later", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });

    }

    public void showToast(String msg) {
        // Prefixes the message with 'Toast: ' and shows it for the long duration.
        Toast.makeText(this, "Toast: " + msg, Toast.LENGTH_LONG).show();

    }

}
