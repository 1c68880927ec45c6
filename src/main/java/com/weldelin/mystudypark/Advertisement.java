/*
 * Full-screen activity that shows one ad image, picked at random from an images folder on external
 * storage, and refreshes that folder from the server when needed. onCreate reads the saved user id
 * and the date of the last refresh from the default shared preferences. If there is no date, or
 * the date is more than seven days old, it downloads when the network is up and otherwise shows
 * the cached images. getAdfromServer empties the folder, saves each returned image as imageN.png
 * in a background task, then shows one image, storing the new date only if every download
 * succeeded. A server status of false instead empties the folder and opens MainActivity.
 */
package com.weldelin.mystudypark;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.weldelin.mystudypark.Interface.RetrofitInterface;
import com.weldelin.mystudypark.pojos.Adresponse;
import com.weldelin.mystudypark.utils.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.ExecutionException;

import okhttp3.OkHttpClient;

import org.joda.time.Days;
import org.joda.time.LocalDateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Advertisement extends Activity {
    Timer timer;
    int currentPage = 0;
    private ProgressDialog dialogval;
    /**
     * Listing of the images folder taken by setAdvertisement. The two string arrays below hold the
     * paths and names of these files at the same indices.
     */
    private File[] listFile;
    private String[] FileNameStrings;
    private String[] FilePathStrings;
    private ImageView ivAd,ivClose;
    private ProgressBar bottom_progress_bar;
    final long DELAY_MS = 3000;
    final long PERIOD_MS = 6000;
    private String userId,adddate;
    private SharedPreferences prefs;
    private ViewPager vpAdvertisment;
    /**
     * Static flag set in onCreate and onStart and cleared in onStop. setAdvertisement loads into
     * ivAd only while it is true, so a download that finishes after the activity stops draws
     * nothing.
     */
    static boolean active = false;

    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("onStart works");

        active = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
        System.out.println("on stop works");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adview);
        // setAdvertisement can run from onCreate before onStart, so the flag must already be true
        // here.
        active = true;
        ivAd = (ImageView) findViewById(R.id.ivAd);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        bottom_progress_bar = (ProgressBar) findViewById(R.id.bottom_progress_bar);
        vpAdvertisment = (ViewPager) findViewById(R.id.vpAdvertisment);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        prefs = PreferenceManager.getDefaultSharedPreferences(Advertisement.this);
        // The user id may be absent; getAdfromServer replaces null with an empty string.
        userId = prefs.getString("userid", null);
        // Holds LocalDateTime.toString() text, written only after a fully successful download, and
        // parsed back below.
        adddate=prefs.getString("adddate",null);
        LocalDateTime now=LocalDateTime.now();
        if (adddate!=null) {
            LocalDateTime then = new LocalDateTime(adddate);
            // daysBetween counts whole days. A refresh saved 8 days ago gives 8 and triggers a
            // download, while exactly 7 keeps the cache.
            Integer daysDifference = Days.daysBetween(then, now).getDays();
            System.out.println("daysDifference"+daysDifference);
            // Refresh the cached ads from the server once they are older than a week
            if (daysDifference>7){
                if (NetworkUtil.isOnline(Advertisement.this)) {

                    getAdfromServer();
                } else {
                    // When offline, this falls back to whatever images are already cached.
                    setAdvertisement();

                }
            }
            else {
                setAdvertisement();
            }
        }
        else {
            // With no refresh date yet, either on first run or because earlier downloads failed,
            // the app fetches when online.
            if (NetworkUtil.isOnline(Advertisement.this)) {

                getAdfromServer();
            } else {
                setAdvertisement();

            }
        }
    }

    /**
     * Lists the images folder and loads one random file into ivAd with Glide. It bypasses Glide's
     * memory and disk caches, so a file rewritten under the same name is read again.
     */
    private void setAdvertisement() {
        String ExternalStorageDirectoryPath = "";
        // From Android 10 (Q) on, the folder sits under the app-specific external files directory;
        // older versions put it under the shared external storage root. The same choice is
        // repeated wherever the folder is used.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            ExternalStorageDirectoryPath = getExternalFilesDir("") + "/mystudypark/images";
        else
            ExternalStorageDirectoryPath = Environment.getExternalStorageDirectory() + "/mystudypark/images";


        File targetDirectory = new File(ExternalStorageDirectoryPath);
        if (!targetDirectory.exists()) {
            // mkdir creates only the last folder level. If it fails, isDirectory below is false
            // and nothing is shown.
            targetDirectory.mkdir();


        }
        if (targetDirectory.isDirectory()) {
            // listFiles returns null on an I/O error, and the null check then skips the rest.
            listFile = targetDirectory.listFiles();
            if (listFile != null) {
                System.out.println("listFile length" + targetDirectory.listFiles());

                FilePathStrings = new String[listFile.length];
                FileNameStrings = new String[listFile.length];
                for (int j = 0; j < listFile.length; j++) {
                    System.out.println("list files.....");

                    FilePathStrings[j] = listFile[j].getAbsolutePath();
                    FileNameStrings[j] = listFile[j].getName();
                }
                if (FileNameStrings.length > 0) {  // Show one randomly chosen cached image
                    Random random = new Random();
                    // nextInt(n) returns 0 to n-1; for example, three cached files give index 0, 1
                    // or 2.
                    String add = FilePathStrings[random.nextInt(FilePathStrings.length)];
                if (active) {
                    // Using the application context ties this Glide request to the app's lifecycle
                    // rather than to this activity's.
                    Glide.with(getApplicationContext())
                            .load(add)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(ivAd);
                }
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Asks the server for the ad list of the stored user and drives the refresh. The bottom
     * progress bar stays visible until a callback runs.
     */
    private void getAdfromServer() {
        if (userId == null) {
            userId = "";
        }
        System.out.println("user id......lll...."+userId);

        bottom_progress_bar.setVisibility(View.VISIBLE);
        System.out.println(userId + "this is aduserid");
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://learning.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClientBuilder.build())
                .build();

        RetrofitInterface apiInterface = retrofit.create(RetrofitInterface.class);
        Call<Adresponse> adresponseCall = apiInterface.advertisement(userId);
        adresponseCall.enqueue(new Callback<Adresponse>() {
            @Override
            public void onResponse(Call<Adresponse> call, final Response<Adresponse> response) {
                bottom_progress_bar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    System.out.print(userId);
                    // A true status means new images follow. Every file directly inside the folder
                    // is deleted first so old and new ads don't mix, and the results of delete are
                    // ignored.
                    if (response.body().getStatus()) {
                        String ExternalStorageDirectoryPath = "";
                        File toRemove;
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            ExternalStorageDirectoryPath = getExternalFilesDir("") + "/mystudypark/images";
                        }
                        else {
                            ExternalStorageDirectoryPath = Environment.getExternalStorageDirectory() + "/mystudypark/images";
                        }
                        File dir = new File(ExternalStorageDirectoryPath);
                        if (dir.exists()) {
                            String[] children = dir.list();
                            if (children != null) {
                                for (int i = 0; i < children.length; i++) {
                                    System.out.println("files deleted");
                                    toRemove = new File(dir, children[i]);
                                    toRemove.delete();

                                }
                            }

                        }
                        // Downloads run off the main thread. onPreExecute and onPostExecute run on
                        // the main thread, where the progress bar and image view may be touched.
                        new AsyncTask<Void, Long, Void>() {
                            boolean failed;

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();

                                bottom_progress_bar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            protected Void doInBackground(Void... params) {


                                try {

                                    // Each URL is loaded in turn. get() blocks this background
                                    // thread until the bitmap is decoded. An interruption or a
                                    // load error ends the loop and sets failed, and the images
                                    // saved before it stay on disk.
                                    for (int i=0;i<response.body().getAdvertisement().size();i++)
                                    {
                                        Bitmap bitmap = Glide
                                                .with(Advertisement.this)
                                                .load(response.body().getAdvertisement().get(i))

                                                .asBitmap()
                                                .into(-1, -1)
                                                .get();
                                        // Files are named by list position as image0, image1 and
                                        // so on, in the folder that setAdvertisement reads.
                                        saveToInternalStorage(bitmap,Advertisement.this,"image"+i);
                                    }



                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    failed = true;
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                    failed = true;
                                }

                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                bottom_progress_bar.setVisibility(View.GONE);
                                // An image is shown even after a failure, using whatever was
                                // saved. The date is stored only when nothing failed, so the next
                                // launch tries again.
                                setAdvertisement();
                                if (!failed) {
                                    LocalDateTime now=LocalDateTime.now();
                                    prefs.edit().putString("adddate",now.toString()).apply();
                                }
                            }


                        }.execute();
                    } else {

                        // A false status clears the cache so no outdated ad remains, then goes
                        // straight to MainActivity and closes this screen.
                        File toRemove;
                        String ExternalStorageDirectoryPath = "";
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                            ExternalStorageDirectoryPath = getExternalFilesDir("") + "/mystudypark/images";
                        else
                            ExternalStorageDirectoryPath = Environment.getExternalStorageDirectory() + "/mystudypark/images";
                        File dir = new File(ExternalStorageDirectoryPath);
                        if (dir.exists()) {
                            String[] children = dir.list();
                            if (children != null) {
                                for (int i = 0; i < children.length; i++) {
                                    System.out.println("files deleted");
                                    toRemove = new File(dir, children[i]);
                                    toRemove.delete();

                                }
                            }

                        }

                        Intent intent = new Intent(Advertisement.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<Adresponse> call, Throwable t) {
                // On a network failure only the progress bar is hidden; no image is loaded here
                // and no date is saved.
                t.printStackTrace();
                bottom_progress_bar.setVisibility(View.GONE);
            }


        });
    }
    /**
     * Writes the bitmap as <imagename>.png into the same external images folder, creating missing
     * parent folders with mkdirs. It returns the folder's absolute path, not the file's.
     */
    private String saveToInternalStorage(Bitmap theBitmap, Activity activity, String imagename) {


        String ExternalStorageDirectoryPath = "";
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            ExternalStorageDirectoryPath = getExternalFilesDir("") + "/mystudypark/images";
        else
            ExternalStorageDirectoryPath = Environment.getExternalStorageDirectory() + "/mystudypark/images";

        File file = new File(ExternalStorageDirectoryPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        File myPath = new File(file,imagename+ ".png");
        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(myPath);
            // PNG is lossless, so the quality value of 100 has no effect. Any exception while
            // opening or writing is printed and swallowed, so the caller cannot tell whether the
            // file exists.
            theBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("absolutepath ", file.getAbsolutePath());
        return file.getAbsolutePath();
    }

}
