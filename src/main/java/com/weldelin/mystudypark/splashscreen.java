/*
 * Routes the app at launch and, for a device the server recognises, pulls down and unpacks the
 * course archive. When online, it first fetches the server's version record and either blocks the
 * user with an update prompt or continues; when offline, it waits SPLASH_TIME_OUT ms and then
 * continues. Continuing opens MainActivity if a name and phone are already stored. Otherwise it
 * gets READ_PHONE_STATE where needed, reads a device identifier and sends it to checkmacid; a true
 * status stores the returned profile and, once write permission is held, downloads chapters.zip,
 * which is saved and extracted on a background thread. Permission answers arrive in
 * onRequestPermissionsResult, which resumes whichever step asked.
 */
package com.weldelin.mystudypark;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.weldelin.mystudypark.Interface.RetrofitInterface;
import com.weldelin.mystudypark.pojos.MacIdcheck;
import com.weldelin.mystudypark.pojos.Version;
import com.weldelin.mystudypark.utils.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.joda.time.LocalDateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class splashscreen extends Activity {

    /**
     * Delay in milliseconds (3000 = 3 s), used only on the offline path before routing.
     */
    private static int SPLASH_TIME_OUT = 3000;
    /**
     * Request codes 123 and 124 let onRequestPermissionsResult tell the write request from the
     * phone-state request and resume the matching step.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE = 123;
    private SharedPreferences prefs;
    /**
     * Read once in onCreate from the "name" and "phone" keys; when both are non-null, every
     * routing branch skips the device lookup and opens MainActivity.
     */
    private String username,phonenumber;
    /**
     * dialog is the spinner shown by getAppversion. pDialog is created lazily by
     * showProgressDialog, reused afterwards, and closed through dismissProgressDialog.
     */
    private ProgressDialog dialog,pDialog;
    private String imei = "";
    private static final int MY_PERMISSIONS_REQUEST_READ = 124;
    private String version;
    /**
     * Installed integer version code, compared in getAppversion against the server's versioncode
     * string after parsing it.
     */
    private int verCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        System.out.println("splash.....");
        prefs = PreferenceManager.getDefaultSharedPreferences(splashscreen.this);
        username = prefs.getString("name", null);
        phonenumber = prefs.getString("phone", null);
        System.out.println(username);
        System.out.println(phonenumber);
        // Resets the home_dialog flag to false on every launch, before any routing happens.
        prefs.edit().putBoolean("home_dialog", false).apply();

        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only versionCode drives the update check; versionName is kept in version.
        version = pinfo.versionName;
        verCode = pinfo.versionCode;

        // Online: the version-check callbacks do the routing. Offline: routing runs directly after
        // the delay.
        if(NetworkUtil.isOnline(splashscreen.this)) {
            getAppversion();
        }
        else {
            // The Handler is created on the main thread, so run executes there after 3000 ms and
            // can start activities.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (username != null && phonenumber != null) {
                        System.out.println("check online");
                        Intent i = new Intent(splashscreen.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        // From API 23 on, READ_PHONE_STATE must be granted at runtime before
                        // getIMEI can read the device id; on older releases it is granted at
                        // install, so the lookup starts at once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            checkreadphonePermission();
                        } else {
                            dialog = new ProgressDialog(splashscreen.this);
                            dialog.setMessage("Loading");
                            checkuserStatus();
                        }
                    }
                }
            }, SPLASH_TIME_OUT);
        }
    }

    /**
     * The null check makes this safe to call even if showProgressDialog never ran.
     */
    private void dismissProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * A single non-cancelable dialog is reused, so the user cannot close it during the lookup or
     * download; it stays until dismissProgressDialog is called.
     */
    private void showProgressDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(splashscreen.this);
            pDialog.setMessage("Loading");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    private void checkuserStatus() {
        // getIMEI returns "" when READ_PHONE_STATE is missing, and that empty string is what gets
        // sent.
        imei = getIMEI();
        System.out.println("imei" + imei);
        showProgressDialog();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl("https://learning-portal.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build());
        Retrofit retrofit = builder.build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<MacIdcheck> call = retrofitInterface.checkmacid(imei);
        // Retrofit on Android delivers these callbacks on the main thread, so they can touch views
        // and start activities directly.
        call.enqueue(new Callback<MacIdcheck>() {
            @Override
            public void onResponse(Call<MacIdcheck> call, Response<MacIdcheck> response) {
                if (response.isSuccessful()) {
                    // A true status means the server matched the identifier. Its profile fields
                    // are written under the keys that later screens read, and "lastdate" records
                    // the local time of this lookup in ISO form.
                    if (response.body().getStatus()) {
                        prefs.edit().putString("name", response.body().getName()).apply();
                        prefs.edit().putString("phone", response.body().getMobile()).apply();
                        prefs.edit().putString("district", response.body().getDistrict()).apply();
                        prefs.edit().putString("useridval", response.body().getUserid()).apply();
                        prefs.edit().putString("myrefcode", response.body().getRefCode()).apply();
                        prefs.edit().putString("pointval", response.body().getPoint()).apply();
                        System.out.println("response.body().getId()" + response.body().getUserid());
                        LocalDateTime localDateTime = LocalDateTime.now();
                        prefs.edit().putString("lastdate", localDateTime.toString()).apply();
                        // Writing the archive needs storage permission from API 23 on.
                        // checkdownloadPermission downloads at once if it is already granted;
                        // otherwise onRequestPermissionsResult resumes the download.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            checkdownloadPermission();
                        } else {
                            downloadZipFile();
                        }
                    } else {
                        dismissProgressDialog();
                        Intent i = new Intent(splashscreen.this, loginactivity.class);
                        startActivity(i);
                        finish();
                    }
                } else {
                    dismissProgressDialog();
                    Intent i = new Intent(splashscreen.this, loginactivity.class);
                    startActivity(i);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<MacIdcheck> call, Throwable t) {
                dismissProgressDialog();
                Intent i = new Intent(splashscreen.this, loginactivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * No converter is added because the call returns the raw ResponseBody. "chapters.zip" is
     * resolved against the base URL, which ends in "/".
     */
    public void downloadZipFile() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .baseUrl("https://s3.ap-south-1.amazonaws.com/example-bucket/videos/")
                        .client(httpClient.build());
        Retrofit retrofit = builder.build();
        RetrofitInterface downloadService = retrofit.create(RetrofitInterface.class);
        Call<ResponseBody> call = downloadService.downloadFileByUrl("chapters.zip");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    Log.d("TAG", "Got the body for the file");
                    // MainActivity opens right away while the body is still being read. The final
                    // response is captured so the AsyncTask can stream it to disk after the splash
                    // has finished.
                    Intent i = new Intent(splashscreen.this, MainActivity.class);
                    startActivity(i);
                    new AsyncTask<Void, Long, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            saveToDisk(response.body());
                            return null;
                        }
                    }.execute();
                    // The spinner is dismissed only while the activity is not already finishing.
                    if (!splashscreen.this.isFinishing()) {
                        dismissProgressDialog();
                    }
                    finish();
                } else {
                    // On an HTTP error only the spinner is removed, and the splash stays on screen
                    // with no navigation.
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the user sees a toast, and the splash stays open.
                t.printStackTrace();
                Toast.makeText(splashscreen.this, "Network problem.Please try again", Toast.LENGTH_LONG).show();
                dismissProgressDialog();
            }
        });

    }

    /**
     * Runs on the AsyncTask's worker thread. On API 29 and above it writes under the app-specific
     * external files directory, and below that under the external storage root, in a "mystudypark"
     * folder; mkdir creates only that last folder.
     */
    public void saveToDisk(ResponseBody body) {
        try {
            String filePath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                filePath = getExternalFilesDir("") + "/mystudypark";
            } else {
                filePath = Environment.getExternalStorageDirectory() + "/mystudypark";
            }
            System.out.println("Before file path: " + filePath);
            File videosDir = new File(filePath);
            if (!videosDir.exists()) {
                videosDir.mkdir();
            }
            System.out.println("After directory: " + videosDir.exists());
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Copies in 4096-byte chunks until read returns -1. The logged ratio is bytes
                // copied divided by contentLength: 8192 of 16384 logs 0.5. contentLength is -1
                // when the size is unknown, which makes the ratio negative.
                byte[] fileReader = new byte[4096];
                long fileSize = body.contentLength();
                Log.d("TAG", "File Size=" + fileSize);
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(new File(videosDir, "chapters.zip"));
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                    Log.d("TAG", "Progress: " + fileSizeDownloaded + "/" + fileSize + " >>>> " + (float) fileSizeDownloaded / fileSize);
                }
                // Flushed so every byte is in the file before zip4j opens the same path; the
                // stream itself is closed only in finally.
                outputStream.flush();
                Log.d("TAG", "File saved successfully!");
                String source = filePath + "/chapters.zip";
                ZipFile zipFile;
                try {
                    zipFile = new ZipFile(source);
                    // Extraction runs only when every entry resolves inside videosDir; otherwise
                    // nothing is unpacked and chapters.zip is left in place. Any zip error is
                    // printed and ignored.
                    if (entriesStayInside(zipFile, videosDir)) {
                        zipFile.extractAll(filePath);
                    } else {
                        Log.d("TAG", "Zip entry outside target directory, extraction skipped");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("TAG", "Failed to save the file!");
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("TAG", "Failed to save the file!");
        }
    }

    /**
     * Canonical paths resolve "." and ".." segments. With base /x/mystudypark, the entry "a/b.mp4"
     * becomes /x/mystudypark/a/b.mp4 and passes, while "../c" becomes /x/c and fails. Adding the
     * separator to the prefix stops a sibling folder such as /x/mystudypark2 from passing, and an
     * entry equal to the base itself is allowed.
     */
    private static boolean entriesStayInside(ZipFile zipFile, File baseDir) throws ZipException, IOException {
        String basePath = baseDir.getCanonicalPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // getFileHeaders is iterated as raw Objects, so each one is cast to FileHeader.
        for (Object header : zipFile.getFileHeaders()) {
            String entryPath = new File(baseDir, ((FileHeader) header).getFileName()).getCanonicalPath();
            if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true only when the download has started now. A false result means a request is
     * pending, either behind the rationale dialog's yes button or as the system prompt, and it
     * continues in onRequestPermissionsResult under code 123.
     */
    public boolean checkdownloadPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Permission is necessary to write data into SD Card!!!");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(splashscreen.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE);
                }
                return false;
            } else {
                downloadZipFile();
                return true;
            }
        } else {
            downloadZipFile();
            return true;
        }
    }

    /**
     * Same pattern for READ_PHONE_STATE under code 124; once the permission is held, it goes on to
     * checkuserStatus.
     */
    public boolean checkreadphonePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this, android.Manifest.permission.READ_PHONE_STATE)) {
                    System.out.println("first if working........");
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Permission is necessary to read phone state!!!");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            System.out.println("");
                            ActivityCompat.requestPermissions(splashscreen.this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_READ);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    System.out.println("else working........");
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_READ);
                }
                return false;
            } else {
                dialog = new ProgressDialog(splashscreen.this);
                dialog.setMessage("Loading");
                checkuserStatus();
                return true;
            }
        } else {
            dialog = new ProgressDialog(splashscreen.this);
            dialog.setMessage("Loading");
            checkuserStatus();
            return true;
        }
    }

    /**
     * Each request asks for a single permission, so only grantResults[0] is checked. A grant
     * resumes the pending step and a denial closes the activity. An empty result array, which
     * happens when the request is interrupted, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadZipFile();
                } else {
                    if (grantResults.length > 0) {
                        finish();
                    }
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_READ: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkuserStatus();
                } else {
                    if (grantResults.length > 0) {
                        finish();
                    }
                }
                return;
            }
        }
    }

    /**
     * The order is: return "" if READ_PHONE_STATE is missing, then the telephony device id, then
     * ANDROID_ID if that id is blank. If anything in the try throws, for example a
     * SecurityException from getDeviceId, the Widevine device-unique-id is tried, with ANDROID_ID
     * as the last fallback.
     */
    public String getIMEI() {
        String device_unique_id;
        try {
            TelephonyManager mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            device_unique_id = mTelephony.getDeviceId();
            if (device_unique_id == null || device_unique_id.equals("") || device_unique_id.trim().length() == 0) {
                device_unique_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } else if (device_unique_id == null || device_unique_id.equals("") || device_unique_id.length() == 0) {
                try {
                    WifiManager manager = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
                    WifiInfo info = manager.getConnectionInfo();
                    device_unique_id = info.getMacAddress();
                } catch (Exception e2) {
                    device_unique_id = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                }
            }
        } catch (Exception exception) {
            try {
                // Widevine DRM scheme
                final UUID uuid = new UUID(-1301668207276963122L, -6645017420763422227L);
                MediaDrm mediaDrm = new MediaDrm(uuid);
                // Arrays.toString turns the byte array into bracketed decimals, so bytes {1, -2}
                // become "[1, -2]", and that text is the identifier. The MediaDrm instance is
                // released after the read.
                device_unique_id = Arrays.toString(mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID));
                mediaDrm.release();
            } catch (Exception e) {
                device_unique_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

        }
        return device_unique_id;
    }

    /**
     * Shows the spinner, then compares versions. With the installed code 12, a server value of
     * "13" shows the update prompt, while "12" or "11" continues routing. A false status, an HTTP
     * error or a network failure continues routing as if the app were current.
     */
    private void getAppversion() {
        dialog = new ProgressDialog(splashscreen.this);
        dialog.setMessage("Loading");
        dialog.show();

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl("https://learning-portal.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build());
        Retrofit retrofit = builder.build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<Version> call = retrofitInterface.appversion();
        call.enqueue(new Callback<Version>() {
            @Override
            public void onResponse(Call<Version> call, Response<Version> response) {
                // Dismissed first, so the spinner is gone whichever branch follows.
                dialog.dismiss();
                if (response.isSuccessful() && response.body().getStatus()) {
                    if (verCode != 0) {
                        // Integer.parseInt requires the server's versioncode to be a plain decimal
                        // integer string.
                        int webversionCode = Integer.parseInt(response.body().getVersioncode());
                        if (verCode >= webversionCode) {
                            if (username != null && phonenumber != null) {
                                Intent i = new Intent(splashscreen.this, MainActivity.class);
                                startActivity(i);
                                finish();
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    checkreadphonePermission();
                                } else {
                                    dialog = new ProgressDialog(splashscreen.this);
                                    dialog.setMessage("Loading");
                                    checkuserStatus();
                                }
                            }
                        } else {
                            // Update prompt: tapping tvOk opens the Play Store listing and
                            // finishes the splash. Routing does not continue from here.
                            try {
                                LayoutInflater li = LayoutInflater.from(splashscreen.this);
                                View promptsView = li.inflate(R.layout.dialog_layout, null);
                                TextView tvText = (TextView) promptsView.findViewById(R.id.tvText);
                                TextView tvOkay = (TextView) promptsView.findViewById(R.id.tvOk);
                                tvText.setText("New app version is updated in Playstore.Please Update");
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(splashscreen.this);
                                alertDialogBuilder.setView(promptsView);
                                alertDialogBuilder.setTitle("");
                                // diag.setCancelable(false) is what keeps the shown dialog open
                                // against back presses and outside taps.
                                AlertDialog diag = alertDialogBuilder.show();
                                alertDialogBuilder.setCancelable(false);
                                diag.setCancelable(false);
                                tvOkay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.weldelin.mystudypark")));
                                        finish();
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // A false status or an HTTP error is treated like an up-to-date app.
                    if (username != null && phonenumber != null) {
                        Intent i = new Intent(splashscreen.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            checkreadphonePermission();
                        } else {
                            dialog = new ProgressDialog(splashscreen.this);
                            dialog.setMessage("Loading");
                            checkuserStatus();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Version> call, Throwable t) {
                // A failed version check does not block launch; the same routing runs.
                dialog.dismiss();
                if (username != null && phonenumber != null) {
                    Intent i = new Intent(splashscreen.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkreadphonePermission();
                    } else {
                        dialog = new ProgressDialog(splashscreen.this);
                        dialog.setMessage("Loading");
                        checkuserStatus();
                    }
                }
            }
        });
    }
}
