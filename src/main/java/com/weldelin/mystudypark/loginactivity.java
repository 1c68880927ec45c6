/*
 * Runs a registration screen with a district spinner, name and phone fields, and optional referral
 * and promo fields that radio groups show or hide. The Register button and any editor action on
 * the referral field both go through checkdownloadPermission. That method gets storage write
 * permission when needed, then validates the form and, if the device is online, calls
 * _Registration. _Registration posts the form and, except when the server answers with a false
 * status, goes on to downloadZipFile when write permission is held. downloadZipFile fetches a
 * chapters archive, stores the form values in the default SharedPreferences, opens MainActivity,
 * and saves and unpacks the archive on a background task.
 */
package com.weldelin.mystudypark;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.weldelin.mystudypark.Interface.RetrofitInterface;
import com.weldelin.mystudypark.pojos.Register;
import com.weldelin.mystudypark.utils.ConnectionUtils;
import com.weldelin.mystudypark.utils.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.joda.time.LocalDateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class loginactivity extends Activity implements View.OnClickListener {
    private EditText _etUsername, _etPhonenumber, _etreferral, _etpromo;
    private Button _btnRegister;
    private ConnectionUtils _connection;
    private RadioGroup rg_refferal, rgpromo;
    private RadioButton rbrefferalyes, rbrefferalno, rbpromoyes, rbpromono;
    /**
     * referCode is filled from the "refervalue" preference in Initialize_Components to prefill the
     * referral field; _Registration reads its own locals rather than these fields.
     */
    private String referCode, username, phonenumber;
    private ProgressDialog dialog;
    private SharedPreferences prefs;
    private SimpleDateFormat dateFormat;
    private Spinner _etspinner;
 /**
  * The first entry is a placeholder that _funValidate rejects; list order is the order shown in
  * the spinner.
  */
 List<String>districts=new ArrayList<>();
    /**
     * The same request code is passed to requestPermissions and matched in
     * onRequestPermissionsResult, which resumes registration.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE=123;

    /**
     * Fills the district list, binds views, then attaches listeners; the listeners below
     * dereference fields that only Initialize_Components assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_new);
        districts.add("Select District");
        districts.add("Out of Kerala");
        districts.add("Thiruvananthapuram");
        districts.add("Kollam");
        districts.add("Alappuzha");
        districts.add("Pathanamthitta");
        districts.add("Kottayam");
        districts.add("Idukki");
        districts.add("Ernakulam");
        districts.add("Thrissur");
        districts.add("Palakkad");
        districts.add("Malappuram");
        districts.add("Kozhikode");
        districts.add("Wayanad");
        districts.add("Kannur");
        districts.add("Kasargod");
        // Must run before SetclickListener and the listener setup, or those fields are still null.
        Initialize_Components();
        SetclickListener();

        // The adapter shows the districts list as filled above.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, districts);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _etspinner.setAdapter(arrayAdapter);
        // Any editor action on the referral field, such as the keyboard's done key, starts the
        // same permission, validation and registration path as the Register button.
        _etreferral.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                checkdownloadPermission();
                // Returning false leaves the keyboard's default action handling in place.
                return false;
            }
        });

        // The referral field is visible only while "yes" is checked; hiding it keeps its text, and
        // _Registration still sends that text.
        rg_refferal.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbrefferalyes) {

                    _etreferral.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rbrefferalno) {
                    _etreferral.setVisibility(View.GONE);

                }
            }
        });

        // The promo field is toggled the same way; hidden promo text that is not blank still
        // selects the promo endpoint in _Registration.
        rgpromo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbpromoyes) {
                    _etpromo.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rbpromono) {
                    _etpromo.setVisibility(View.GONE);
                }

            }

        });
    }

    private void SetclickListener() {
        this._btnRegister.setOnClickListener(this);
    }

    /**
     * Binds views, prepares the connection helper and prefs, prefills the referral field from the
     * "refervalue" preference, and creates the single ProgressDialog that both network calls
     * share.
     */
    private void Initialize_Components() {
        /* Editext components*/
        this._etUsername = (EditText) findViewById(R.id.etusername);
        this._etPhonenumber = (EditText) findViewById(R.id.etphone);
        this._btnRegister = (Button) findViewById(R.id.btnRegister);
        this._etspinner = (Spinner) findViewById(R.id.etspinner);
        this._etreferral = (EditText) findViewById(R.id.etreferral);
        this._etpromo = (EditText) findViewById(R.id.etpromo);
        _connection = new ConnectionUtils();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // When "refervalue" was never stored, getString returns the null default, and
        // setText(null) leaves the field empty.
        referCode = prefs.getString("refervalue", null);
        _etreferral.setText(referCode);
        // A single dialog instance is shown in _Registration and dismissed by whichever later
        // callback ends the flow.
        dialog = new ProgressDialog(loginactivity.this);
        dialog.setMessage("Loading");
        rg_refferal = (RadioGroup) findViewById(R.id.rg_refferal);
        rbrefferalyes = (RadioButton) findViewById(R.id.rbrefferalyes);
        rbrefferalno = (RadioButton) findViewById(R.id.rbrefferalno);
        rgpromo = (RadioGroup) findViewById(R.id.rgpromo);
        rbpromoyes = (RadioButton) findViewById(R.id.rbpromoyes);
        rbpromono = (RadioButton) findViewById(R.id.rbpromono);


    }

    @Override
    public void onClick(View view) {
        // Only the Register button is wired to this listener.
        switch (view.getId()) {
            case R.id.btnRegister:
                checkdownloadPermission();
                break;
        }
    }

    /**
     * Reads the form, shows the progress dialog, builds a Gson-converting Retrofit client for this
     * call, and enqueues either the promo or the plain registration request; Retrofit delivers the
     * callbacks on the main thread, so they can touch views and the dialog.
     */
    private void _Registration() {
        String imei = getIMEI();
        System.out.println("imei...."+imei);
        String username = _etUsername.getText().toString();
        String phonenumber = _etPhonenumber.getText().toString();
        // The spinner always has items, so getSelectedItem returns a district name or the
        // placeholder, and _funValidate has already rejected the placeholder.
        String district = _etspinner.getSelectedItem().toString();
        String promoCode = _etpromo.getText().toString();
        String referCode = _etreferral.getText().toString();
        if (referCode == null) {
            referCode = "";
        }
        System.out.println("refercode" + referCode);
        System.out.println("imei" + imei);
        System.out.println("username" + username);
        System.out.println("phone_no" + phonenumber);
        System.out.println("district" + district);
        System.out.println("promoCode" + promoCode);
        dialog.show();
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://registration.example/Api/").addConverterFactory(GsonConverterFactory.create()).client(builder.build()).build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<Register> call;
        // Example: a promo text of "  " trims to empty and uses registration(...) with five
        // arguments, while "ABC" uses registration_promo(...) with the promo as a sixth argument.
        if (promoCode != null && !promoCode.trim().equals("") && promoCode.length() > 0) {
            call = retrofitInterface.registration_promo(referCode, imei, username, phonenumber, district, promoCode);
        } else {
            call = retrofitInterface.registration(referCode, imei, username, phonenumber, district);
        }
        call.enqueue(new Callback<Register>() {

            @Override
            public void onResponse(Call<Register> call, Response<Register> response) {

                // There are three outcomes: HTTP success with a true status, HTTP success with a
                // false status, and a non-2xx response.
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // Stores the server's referral code, user id and points; each edit is
                        // applied asynchronously on its own.
                        prefs.edit().putString("myrefcode", response.body().getRefCode()).apply();
                        prefs.edit().putString("useridval", response.body().getUserid()).apply();
                        prefs.edit().putString("pointval", response.body().getPoint()).apply();

                        // Below Android M, storage permission is granted at install time, so the
                        // download starts directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int hasStoragePermission = ContextCompat.checkSelfPermission(loginactivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
                                downloadZipFile();
                            } else {
                                Toast.makeText(loginactivity.this,"Writing Permission disabled",Toast.LENGTH_LONG).show();
                            }
                        } else {
                            downloadZipFile();
                        }
                    } else {
                        // A false status is the only case that stops the flow; the server's
                        // message is shown and the user stays on this screen.
                        dialog.dismiss();
                        Toast.makeText(loginactivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A non-2xx reply clears the saved referral code and user id but still
                    // continues to the download, so the user can proceed without a registered id.
                    System.out.println("is sucessfull else");
                    dialog.dismiss();
                    prefs.edit().putString("myrefcode", "").apply();
                    prefs.edit().putString("useridval", "").apply();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int hasStoragePermission = ContextCompat.checkSelfPermission(loginactivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
                            downloadZipFile();
                        } else {
                           Toast.makeText(loginactivity.this,"Writing Permission disabled",Toast.LENGTH_LONG).show();
                        }
                    } else {
                        downloadZipFile();
                    }
                }
            }

            // Network failure is handled like a non-2xx reply: saved ids are cleared and the
            // download is still attempted.
            @Override
            public void onFailure(Call<Register> call, Throwable t) {

                System.out.println("failure block");
                dialog.dismiss();
                prefs.edit().putString("myrefcode", "").apply();
                prefs.edit().putString("useridval", "").apply();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasStoragePermission = ContextCompat.checkSelfPermission(loginactivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
                        downloadZipFile();
                    } else {
                        Toast.makeText(loginactivity.this,"Writing Permission disabled",Toast.LENGTH_LONG).show();
                    }
                } else {
                    downloadZipFile();
                }
            }
        });
    }

    /**
     * Returns an empty string when READ_PHONE_STATE is not granted. A non-blank telephony device
     * id is returned as is, and a null or blank id is replaced by ANDROID_ID. If the telephony
     * lookup throws, the method tries the MediaDrm device-unique property and then ANDROID_ID.
     */
    public String getIMEI() {


        String deviceId = null;
        try {
            TelephonyManager mTelephonyMgr;
            mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
           if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // This empty string is sent as the imei value by _Registration.
            return "";
            }
            deviceId = mTelephonyMgr.getDeviceId();

            if (deviceId != null && !deviceId.equals("") && deviceId.trim().length() != 0) {
                if (deviceId == null || deviceId.equals("") || deviceId.length() == 0) {


                    try {
                        WifiManager wifiMan = (WifiManager) getApplicationContext().getSystemService(
                                WIFI_SERVICE);

                        WifiInfo wifiInfo = wifiMan.getConnectionInfo();

                        deviceId = wifiInfo.getMacAddress();


                    } catch (Exception e) {

                        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                    }


                }
            } else {
                // For example, null, "" or "   " from getDeviceId all fall through to ANDROID_ID.
                deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            // Widevine DRM scheme UUID
            final UUID uuid = new UUID(-1301668207276963122L, -6645017420763422227L);
            // The property bytes are formatted with Arrays.toString, so the id is a bracketed list
            // of signed decimal numbers rather than hex; the MediaDrm is released after reading.
            try {
                final MediaDrm wvDrm = new MediaDrm(uuid);
                deviceId = Arrays.toString(wvDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID));
                wvDrm.release();
            } catch (Exception ex) {
                // If the DRM lookup also throws, ANDROID_ID is the last fallback.
                deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            }
        }


        return deviceId;
    }

    /**
     * This Retrofit instance has no converter, so the archive comes back as a raw ResponseBody;
     * "chapters.zip" is resolved against the base URL.
     */
    public void downloadZipFile() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://s3.ap-south-1.amazonaws.com/sample-bucket/course-videos/").client(builder.build()).build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<ResponseBody> call = retrofitInterface.downloadFileByUrl("chapters.zip");
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                // On success the form values and a timestamp go to preferences, MainActivity
                // starts, and the archive is written in the background; MainActivity may therefore
                // open before the files exist on disk.
                if (response.isSuccessful()) {
                    Log.d("TAG", "Got the body for the file");
                    prefs.edit().putString("name", loginactivity.this._etUsername.getText().toString()).apply();
                    prefs.edit().putString("phone", loginactivity.this._etPhonenumber.getText().toString()).apply();
                    prefs.edit().putString("district", loginactivity.this._etspinner.getSelectedItem().toString()).apply();
                    prefs.edit().putString("enterdrefer", loginactivity.this._etreferral.getText().toString()).apply();
                    prefs.edit().putString("promocode", loginactivity.this._etpromo.getText().toString()).apply();
                    LocalDateTime dateTime = LocalDateTime.now();
                    // Stores the ISO-8601 text that LocalDateTime.toString() produces for the
                    // current local time.
                    prefs.edit().putString("lastdate", dateTime.toString()).apply();
                    Intent _homePage = new Intent(loginactivity.this, MainActivity.class);
                    startActivity(_homePage);
                    // The task keeps a reference to the response body, and finish() does not
                    // cancel it, so the write goes on after this activity closes.
                    new AsyncTask<Void, Long, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            saveToDisk(response.body());
                            return null;
                        }
                    }.execute();
                    // finish() removes the registration screen from the back stack once
                    // MainActivity has been started.
                    finish();
                    dialog.dismiss();
                } else {
                    // A non-2xx download only closes the dialog; no message is shown and the user
                    // stays on this screen.
                    dialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                // A transport failure shows a retry message and closes the dialog; nothing is
                // written to preferences.
                Toast.makeText(loginactivity.this, "Network problem.Please try again", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });
    }

    /**
     * Runs on the AsyncTask worker thread. It picks a "mystudypark" directory, streams the body
     * into chapters.zip in 4096-byte chunks while logging progress, then unpacks it in place.
     * Extraction errors are only printed, and I/O errors, including a failed close in the finally
     * block, land in the outer catch.
     */
    public void saveToDisk(ResponseBody body) {
        try {
            String path = "";
            System.out.println("Login Before file creation");
            // From Android Q the app-specific external files directory is used; earlier versions
            // use the root of shared external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = getExternalFilesDir("") + "/mystudypark";
            } else {
                path = Environment.getExternalStorageDirectory() + "/mystudypark";
            }
            System.out.println("login Before file path: " + path);
            File directory = new File(path);
            if (!directory.exists()) {
                // mkdir creates only the last path level, so the parent directory must already
                // exist.
                directory.mkdir();
            }
            System.out.println("login After directory: " + directory.exists());
            InputStream is = null;
            OutputStream os = null;
            try {
                Log.d("TAG", "File Size=" + body.contentLength());
                is = body.byteStream();
                os = new FileOutputStream(new File(directory, "chapters.zip"));
                byte[] data = new byte[4096];
                int count;
                int progress = 0;
                // read returns -1 at end of stream; each pass writes exactly the count bytes just
                // read.
                while ((count = is.read(data)) != -1) {
                    os.write(data, 0, count);
                    progress += count;
                    // Example: after three full chunks against a 1,000,000-byte body, this logs
                    // "12288/1000000 >>>> 0.012288"; an unknown length reports -1, which makes the
                    // ratio negative.
                    Log.d("TAG", "Progress: " + progress + "/" + body.contentLength() + " >>>> " + (float) progress / body.contentLength());
                }
                os.flush();
                Log.d("TAG", "File saved successfully!");
                // This is the same file the loop just wrote, under the same directory path.
                String zipFilename = path + "/chapters.zip";
                try {
                    ZipFile zipFile = new ZipFile(zipFilename);
                    extractWithinFolder(zipFile, path);
                } catch (Exception e) {
                    // A failed extraction is only printed; chapters.zip stays on disk.
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("TAG", "Failed to save the file!");
                return;
            } finally {
                // Both streams are closed even after a failure; an IOException from close
                // propagates to the outer catch.
                if (is != null) is.close();
                if (os != null) os.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("TAG", "Failed to save the file!");
            return;
        }
    }

    /**
     * Checks every entry before extracting anything, so a single entry that resolves outside
     * destPath throws and nothing is unpacked. Both paths are canonicalized and end with a
     * separator. With destPath "/x/mystudypark", the entry "a/b.mp4" gives
     * "/x/mystudypark/a/b.mp4/", which passes. The entry "../a.txt" gives "/x/a.txt/", which
     * fails. The trailing separator stops a sibling such as "/x/mystudyparkOther" from matching as
     * a prefix.
     */
    private static void extractWithinFolder(ZipFile zipFile, String destPath) throws Exception {
        String base = new File(destPath).getCanonicalPath() + File.separator;
        for (Object header : zipFile.getFileHeaders()) {
            String entryName = ((FileHeader) header).getFileName();
            String target = new File(destPath, entryName).getCanonicalPath() + File.separator;
            if (!target.startsWith(base)) {
                throw new IOException("Zip entry outside of target directory: " + entryName);
            }
        }
        // extractAll runs only after every header has passed the check.
        zipFile.extractAll(destPath);
    }

    /**
     * Returns false only when a permission request was started, with the flow resuming in
     * onRequestPermissionsResult. It returns true otherwise, even when validation fails or the
     * device is offline.
     */
    public boolean checkdownloadPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // This is true after an earlier denial, so an explanation dialog is shown and the
                // request is made only after the user taps yes.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Permission is necessary to write data into SD Card!!!");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            ActivityCompat.requestPermissions(loginactivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE);
                }
                return false;
            } else {
                // Permission is already held, so the order is validation, then the connectivity
                // check, then registration.
                if (_funValidate()) {
                    if (NetworkUtil.isOnline(this)) {
                        _Registration();
                    } else{
                        Toast.makeText(loginactivity.this, "Check network connection", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        } else {
            // Below Android M the install-time grant applies, so the same validate, connectivity,
            // register order runs directly.
            if (_funValidate()) {
                if (NetworkUtil.isOnline(this)) {
                    _Registration();
                } else{
                    Toast.makeText(loginactivity.this, "Check network connection", Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }

    }


    /**
     * A grant resumes the validate, connectivity, register order. A denial closes this activity.
     * An empty result, as with an interrupted request, does nothing and leaves the user on the
     * screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (_funValidate()) {
                        if (NetworkUtil.isOnline(this)) {
                            _Registration();
                        } else{
                            Toast.makeText(loginactivity.this, "Check network connection", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else if (grantResults.length > 0) {
                    finish();
                    return;
                }
            }
        }
    }

    /**
     * Checks the district, then the name, then the phone, and stops at the first failure, so only
     * one error shows at a time. The name check is on the raw length, so a name of only spaces
     * passes. The phone must be 10 to 12 characters after trimming, and inner spaces count: "98765
     * 43210" has 11 characters and passes, while "987654321" has 9 and fails.
     */
    private boolean _funValidate() {
        // Compares against the placeholder first entry of the districts list.
        if (_etspinner.getSelectedItem().toString().equalsIgnoreCase("Select District")){
            Toast.makeText(loginactivity.this, "Please select district", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (_etUsername.getText().length() == 0) {
            _etUsername.setError("Please enter User name");
            return false;
        }
        if (_etPhonenumber.getText().toString().trim().length() == 0 || _etPhonenumber.getText().toString().trim().length() > 12
                || _etPhonenumber.getText().toString().trim().length() < 10) {
            _etPhonenumber.setError("Please enter valid Phone number");
            return false;
        }

        return true;
    }

}
