/*
 * Hosts the main screen, where a bottom navigation bar swaps fragments in one container, and at
 * start-up it reads the stored profile and checks two stored dates against the device clock. A
 * device identifier is read once at creation and reused for payment arguments and registration. It
 * stays an empty string until READ_PHONE_STATE is granted, after which the permission callback
 * reads it again. The rewards tab chains two network calls: a lookup by device identifier, then a
 * registration request if the lookup does not confirm the user. Either success stores the returned
 * values in default shared preferences and shows ReferralFragment with the returned points.
 */
package com.weldelin.mystudypark;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.weldelin.mystudypark.Interface.RetrofitInterface;
import com.weldelin.mystudypark.Payment.PayamoutFragment;
import com.weldelin.mystudypark.pojos.MacIdcheck;
import com.weldelin.mystudypark.pojos.Register;
import com.weldelin.mystudypark.utils.NetworkUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.UUID;

import okhttp3.OkHttpClient;

import org.joda.time.LocalDateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivity extends AppCompatActivity {
    private BottomNavigationView bottomNavigationView;
    private Button _btnClick;
    private SharedPreferences prefs;
    /**
     * Device identifier from getIMEI. It is empty until READ_PHONE_STATE is granted, is refreshed
     * by onRequestPermissionsResult, and is passed to PayamoutFragment and sent by _Registration.
     */
    private String imei = "";
    /**
     * These profile values are read from preferences only in onCreate, so values that
     * checkuserStatus later writes back to preferences reach these fields only when the activity
     * is next created.
     */
    private String username, district, phonenumber, valid;
    private String systemdate, refercode, pointval, promocode;
    /**
     * Shared by checkuserStatus and _Registration; each creates a new dialog here, and its
     * callback dismisses whichever dialog the field holds at that moment.
     */
    private ProgressDialog dialog;
    /**
     * Parses both stored dates with the pattern yyyy-MM-dd hh:mm:ss; it must be assigned before
     * either expiry check runs.
     */
    private SimpleDateFormat dateFormat;
    private FloatingActionButton fab;
    /**
     * Only MY_PERMISSIONS_REQUEST_READ has its own branch in onRequestPermissionsResult; the
     * call-permission result goes to the superclass.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL = 123;
    private static final int MY_PERMISSIONS_REQUEST_READ = 124;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_container);
        // Keys read here must match those written elsewhere; a missing key yields null, and each
        // consumer below treats null differently.
        prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        // If READ_PHONE_STATE is missing, this starts the permission request and stores an empty
        // string; onRequestPermissionsResult replaces it after a grant.
        imei = getIMEI();
        district = prefs.getString("district", null);
        username = prefs.getString("name", null);
        phonenumber = prefs.getString("phone", null);
        valid = prefs.getString("expiry", null);
        systemdate = prefs.getString("systemdate", null);

        refercode = prefs.getString("myrefcode", null);
        pointval = prefs.getString("pointval", null);
        promocode = prefs.getString("promocode", null);

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        setBottomVisibility();

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Clears the whole back stack before every tab switch, so entries never pile up
                // across tabs and only the payment screen's entry can be on it.
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                switch (item.getItemId()) {
                    case R.id.action_home:
                        getFragmentManager().beginTransaction().replace(R.id.maincontainer, new homefragment()).commit();
                        break;
                    case R.id.action_buy:
                        Bundle bundle = new Bundle();
                        bundle.putString("phonenumber", phonenumber);
                        bundle.putString("username", username);
                        bundle.putString("imei", imei);
                        bundle.putString("district", district);
                        PayamoutFragment f = new PayamoutFragment();
                        f.setArguments(bundle);
                        // Only the payment screen goes on the back stack, so Back from it pops to
                        // the previous fragment instead of reaching the home-screen exit logic.
                        getFragmentManager().beginTransaction().replace(R.id.maincontainer, f).addToBackStack("").commit();
                        break;
                    case R.id.action_rewards:
                        // The rewards lookup needs a network, and the isFinishing guard keeps it
                        // from opening a progress dialog on a closing activity.
                        if (NetworkUtil.isOnline(MainActivity.this)) {
                            if(!isFinishing()) {
                                checkuserStatus();
                            }
                        } else {
                            Toast.makeText(MainActivity.this, "Check network connection", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.action_help:
                        // checkCallPermission returns false while it asks for the permission, so
                        // after a grant the user must tap Help again; no call is placed
                        // automatically.
                        if(checkCallPermission()) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:" + Uri.encode("5550100200".trim())));
                            startActivity(callIntent);
                        }
                        break;
                }
                // Returning true lets the bar mark the tapped item as selected, even when the
                // rewards branch only showed a toast.
                return true;
            }
        });
        System.out.println("system date...." + systemdate);
        System.out.println("valid date...." + valid);
        System.out.println("phone...." + phonenumber);
        System.out.println("username...." + username);
        System.out.println("imei1....." + imei);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        // Both checks run inside the print statements for their side effects: each may show a
        // "Validity Expired" dialog and set validity_info to 1 in preferences, while their boolean
        // results are only printed.
        System.out.println("checkExpiryCurrentdate(systemdate)" + checkExpiryCurrentdate(systemdate));
        System.out.println("checkExpiry(valid)" + checkExpiry(valid));
        // Home is committed without a back stack entry, so onBackPressed finds an empty stack
        // while it is shown and applies the double-press exit.
        getFragmentManager().beginTransaction().replace(R.id.maincontainer, new homefragment()).commit();
    }

    public void setBottomVisibility() {
        bottomNavigationView.setVisibility(View.VISIBLE);
    }

    /**
     * GONE also frees the bar's layout space, unlike INVISIBLE; setBottomVisibility restores it.
     */
    public void setInvisibleBottomVisibility() {
        bottomNavigationView.setVisibility(View.GONE);
    }

    /**
     * Returns true when the call can be placed now: on releases before API 23 (runtime permissions
     * don't apply) or when CALL_PHONE is already granted. Otherwise it shows an explanation dialog
     * whose Yes button asks, or asks directly, and returns false in both cases.
     */
    private boolean checkCallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.CALL_PHONE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MainActivity.this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Permission is necessary to make the Call!!!");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CALL_PHONE},
                            MY_PERMISSIONS_REQUEST_CALL);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }


    /**
     * Looks up this device's account on the server. A successful response with true status stores
     * name, phone, district, user id, referral code and the current local time as lastdate, then
     * opens ReferralFragment with the returned points. A false status or a non-2xx response falls
     * through to _Registration, and a transport failure only shows a toast.
     */
    private void checkuserStatus() {
        // Reads the identifier afresh into a local that shadows the field, so the lookup uses the
        // current value while _Registration later sends the field.
        String imei = getIMEI();
        System.out.println("imei" + imei);
        dialog = new ProgressDialog(MainActivity.this);
        dialog.setMessage("Loading");
        dialog.show();
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
        // A new client is built on every call, with Gson mapping the JSON body to MacIdcheck; the
        // relative endpoint comes from RetrofitInterface.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.learning-portal.example/Api/").addConverterFactory(GsonConverterFactory.create()).client(builder.build()).build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<MacIdcheck> call = retrofitInterface.checkmacid(imei);
        call.enqueue(new Callback<MacIdcheck>() {
            @Override
            public void onResponse(Call<MacIdcheck> call, Response<MacIdcheck> response) {
                // Dismissed before branching, so the new dialog that _Registration creates is not
                // the one closed here.
                dialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        prefs.edit().putString("name", response.body().getName()).apply();
                        prefs.edit().putString("phone", response.body().getMobile()).apply();
                        prefs.edit().putString("district", response.body().getDistrict()).apply();
                        prefs.edit().putString("useridval", response.body().getUserid()).apply();
                        prefs.edit().putString("myrefcode", response.body().getRefCode()).apply();
                        LocalDateTime mLocalDateTime = LocalDateTime.now();
                        // Joda's LocalDateTime.toString gives ISO-8601 local date-time text
                        // without a zone offset.
                        prefs.edit().putString("lastdate", mLocalDateTime.toString()).apply();
                        Bundle bundle = new Bundle();
                        System.out.println("point........" + response.body().getPoint());
                        bundle.putString("point", response.body().getPoint());
                        ReferralFragment f = new ReferralFragment();
                        f.setArguments(bundle);
                        // commitAllowingStateLoss is used because the response can arrive after
                        // the activity has saved its state, where a plain commit would throw
                        // IllegalStateException.
                        getFragmentManager().beginTransaction().replace(R.id.maincontainer, f).commitAllowingStateLoss();
                    } else {
                        if(!isFinishing()) {
                            _Registration();
                        }
                    }
                } else {
                    if(!isFinishing()) {
                        _Registration();
                    }
                }
            }

            @Override
            public void onFailure(Call<MacIdcheck> call, Throwable t) {
                // A failed lookup does not fall through to registration; the user must tap Rewards
                // again to retry.
                dialog.dismiss();
                if (getApplicationContext() != null) {
                    Toast.makeText(MainActivity.this, "There is some problem.Please try later", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Uses the IMEI, falling back to ANDROID_ID or the MediaDrm unique id when it is unavailable
    private String getIMEI() {
        String imei = "";
        System.out.println("Inside IMEI1");
        try {
            System.out.println("Inside TRY");
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

            // Without READ_PHONE_STATE the method asks for it, with an explanation dialog when the
            // system suggests one, and returns an empty string at once instead of waiting for the
            // answer.
            if (ContextCompat.checkSelfPermission(MainActivity.this,
                    Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale
                        (MainActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                    System.out.println("first if working........");
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MainActivity.this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Permission is necessary to read phone state!!!");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            System.out.println("");
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_READ);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    System.out.println("else working........");
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE},
                            MY_PERMISSIONS_REQUEST_READ);
                }
                return "";
            } else {
                // getDeviceId can return null; a null, empty or all-blank result takes the
                // ANDROID_ID branch below.
                imei = telephonyManager.getDeviceId();
                System.out.println("Imei1: " + imei);

                if (imei != null && !imei.equals("") && imei.trim().length() != 0) {
                    if (imei == null || imei.equals("") || imei.length() == 0) {
                        try {
                            imei = ((WifiManager) getApplicationContext()
                                    .getSystemService(Context.WIFI_SERVICE))
                                    .getConnectionInfo().getMacAddress();
                            System.out.println("Imei3: " + imei);
                        } catch (Exception e2) {
                            imei = Settings.Secure.getString(getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                            System.out.println("catch Imei4: " + imei);
                        }
                    }
                } else {
                    imei = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    System.out.println("Imei2: " + imei);
                }

            }
        } catch (Exception e) {
            // Any exception while reading lands here, such as a SecurityException from
            // getDeviceId. The identifier then comes from MediaDrm, or from ANDROID_ID if that
            // fails too.
            System.out.println("mainCatch: ");
            // The fixed UUID selects the DRM scheme the MediaDrm instance is created for; if the
            // device lacks that scheme, the constructor throws and the inner catch uses
            // ANDROID_ID.
            UUID uuid = new UUID(-1301668207276963122L,
                    -6645017420763422227L);
            try {
                MediaDrm mediaDrm = new MediaDrm(uuid);
                // Arrays.toString turns the byte array into bracketed, comma-separated signed byte
                // values, so this identifier has a different form from the other sources.
                imei = Arrays.toString(mediaDrm
                        .getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID));
                // Release is reached only when reading the property succeeds.
                mediaDrm.release();
                System.out.println("Imei5: " + imei);
            } catch (Exception e5) {
                imei = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                System.out.println("Imei6: " + imei);
            }
        }
        System.out.println("End of IMEI func");
        System.out.println("imei" + imei);
        return imei;
    }

    /**
     * Handles only the phone-state request. A grant re-reads the identifier into the field, a
     * denial finishes the activity, and an empty result array from an interrupted request does
     * nothing; every other request code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ: {
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    imei = getIMEI();
                } else if (grantResults.length > 0) {
                    finish();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Registers this device using the profile fields cached in onCreate and the identifier field.
     * On a successful response with true status it stores the new referral code and user id and
     * opens ReferralFragment with the points. A false status only closes the dialog without a
     * message, while a non-2xx response or transport failure shows a toast.
     */
    private void _Registration() {
        dialog = new ProgressDialog(MainActivity.this);
        dialog.setMessage("Loading");
        dialog.show();
        System.out.println("imei...." + imei);
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
        RetrofitInterface mRetrofitInterface = new Retrofit.Builder().baseUrl("https://api.learning-portal.example/Api/").addConverterFactory(GsonConverterFactory.create()).client(builder.build()).build().create(RetrofitInterface.class);
        // A null referral code is sent as an empty string, and the field keeps that value
        // afterwards.
        if (refercode == null) {
            refercode = "";
        }
        System.out.println("refercode" + refercode);
        System.out.println("imei" + imei);
        System.out.println("username" + username);
        Call<Register> call;
        // The trim check already rejects empty text: a code of "" or "   " goes to the plain
        // endpoint, and "ABC" goes to the promo one with the same five values plus the code.
        if (promocode != null && !promocode.trim().isEmpty() && promocode.length() > 0) {
            call = mRetrofitInterface.registration_promo(refercode, imei, username, phonenumber, district, promocode);
        } else {
            call = mRetrofitInterface.registration(refercode, imei, username, phonenumber, district);
        }
        call.enqueue(new Callback<Register>() {
            @Override
            public void onResponse(Call<Register> call, final Response<Register> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    // response.body() is read only after isSuccessful, since error responses carry
                    // no parsed Register body.
                    if (response.body().getStatus()) {
                        System.out.println("sucess........");
                        prefs.edit().putString("myrefcode", response.body().getRefCode()).apply();
                        prefs.edit().putString("useridval", response.body().getUserid()).apply();
                        Bundle b = new Bundle();
                        b.putString("point", response.body().getPoint());
                        ReferralFragment f = new ReferralFragment();
                        f.setArguments(b);
                        getFragmentManager().beginTransaction().replace(R.id.maincontainer, f).commitAllowingStateLoss();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "There is some problem.Please try again", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Register> call, Throwable t) {
                dialog.dismiss();
                if (getApplicationContext() != null) {
                    Toast.makeText(getApplicationContext(), "There is some problem.Please try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Returns true only when the stored expiry parses and is still in the future. A past expiry
     * shows the dialog, records validity_info as 1 and returns false. A null date returns false
     * silently, and unparseable text shows a "Time Error" toast and returns false.
     */
    private boolean checkExpiry(String date) {
        if (date != null) {
            Calendar expiryDate = Calendar.getInstance();
            try {
                // The text must match dateFormat's pattern, otherwise parse throws ParseException
                // and the catch below runs.
                expiryDate.setTime(dateFormat.parse(date));
                if (expiryDate.before(Calendar.getInstance())) {
                    AlertDialog dialog = new AlertDialog.Builder(this).create();
                    dialog.setTitle("Validity Expired");
                    dialog.setMessage("Contact Administrator| Contact +91 5550100200");
                    dialog.show();
                    prefs.edit().putInt("validity_info", 1).apply();
                    return false;
                } else {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                Toast.makeText(MainActivity.this, "Time Error", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Mirrors checkExpiry with the comparison reversed: the stored system date must not be later
     * than the device's current time. A stored value ahead of the device clock shows the same
     * dialog, sets validity_info to 1 and returns false; null and parse failures behave as in
     * checkExpiry.
     */
    private boolean checkExpiryCurrentdate(String date) {
        if (date != null) {
            Calendar expiryDate = Calendar.getInstance();
            try {
                expiryDate.setTime(dateFormat.parse(date));
                // With a stored time one hour ahead of the device clock, after() is true and the
                // dialog shows; a stored time equal to or earlier than now returns true.
                if (expiryDate.after(Calendar.getInstance())) {
                    AlertDialog dialog = new AlertDialog.Builder(this).create();
                    dialog.setTitle("Validity Expired");
                    dialog.setMessage("Contact Administrator| Contact +91 5550100200");
                    dialog.show();
                    prefs.edit().putInt("validity_info", 1).apply();
                    return false;
                } else {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                Toast.makeText(MainActivity.this, "Time Error", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Set by the first Back on the home fragment and cleared by a delayed runnable 2000 ms later,
     * so leaving needs a second press inside that window.
     */
    boolean doubleBackToExitPressedOnce = false;
    @Override
    public void onBackPressed() {
        android.app.Fragment currentFragment = getFragmentManager().findFragmentById(R.id.maincontainer);

        // Order matters: a non-empty back stack is popped first, so the exit logic applies only
        // when home is shown with nothing stacked. Any other fragment without a stack entry, such
        // as ReferralFragment, is replaced by home instead.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else if(currentFragment instanceof homefragment && !doubleBackToExitPressedOnce) {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(MainActivity.this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show();
            // new Handler() binds to the calling thread's looper, here the main thread, so the
            // reset runs on the main thread as well.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        } else if(currentFragment instanceof homefragment) {
            // On the second press, the default handling runs, then Advertisement is started and
            // this activity finishes, so the app always leaves through that screen.
            super.onBackPressed();
            Intent intent = new Intent(getApplicationContext(), Advertisement.class);
            startActivity(intent);
            finish();
        } else {
            getFragmentManager().beginTransaction().replace(R.id.maincontainer, new homefragment()).commit();
        }
    }
}
