/*
 * Drives the home screen of a study app: it builds the view from saved preferences, shows a banner
 * slider and a bundled video, and turns taps on course cards into navigation to a course list. On
 * creation it asks a server how many free days the user has and keeps that count in
 * SharedPreferences. One-time dialogs are gated by boolean preference flags. On resume it
 * refreshes the banner images, downloading them again when no download date is recorded or the
 * last one is more than seven days old, and otherwise showing the copies cached on external
 * storage. A tapped syllabus card turns the free-days count into a Realm Validity record, and the
 * days left on it decide the "free_course" flag before the course fragment opens. Preferences, the
 * cached image folder and that Realm record are the state shared between these paths.
 */
package com.weldelin.mystudypark;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.weldelin.mystudypark.Interface.RetrofitInterface;
import com.weldelin.mystudypark.RealmObj.Validity;
import com.weldelin.mystudypark.pojos.Adresponse;
import com.weldelin.mystudypark.pojos.GroupSearchPojo;
import com.weldelin.mystudypark.pojos.NewFreeDay;
import com.weldelin.mystudypark.utils.NetworkUtil;
import com.weldelin.mystudypark.utils.RealmController;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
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

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.DrawableBanner;
import ss.com.bannerslider.banners.RemoteBanner;
import ss.com.bannerslider.views.BannerSlider;

public class homefragment extends Fragment implements View.OnClickListener {

    /**
     * Request code sent with the CALL_PHONE permission request so the permission result callback
     * can tell this request apart from others.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL = 123;
    /**
     * Base URL for every Retrofit client built in this class; Retrofit requires a base URL that
     * ends with a slash, as this one does.
     */
    private static final String ROOT_URL = "https://learnapp.example/Api/";
    private CardView _cvcbse, _cvpsc, _cvkerala, _cvinvite, _cvcontest, _cvdiploma;
    private SharedPreferences prefs;
    private TextView txthomeuserid, tvContact;
    private String username, phonenumber, userId, adddate, useridval, selectedSyllabus, refercode, pointval;
    private String  message;
    private VideoView _vvadvertise;
    private File[] listFile;
    private String FilePathStrings[];
    private String FileNameStrings[];
    private ImageView _ivContact,_ivlogout;
    private ProgressDialog dialogval;
    /**
     * Set true when this fragment's view is created; being static, one value is shared by every
     * instance of the class rather than kept per fragment.
     */
    static boolean active = false;

    int currentPage = 0;
    Timer timer;
    final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 3000; // time in milliseconds between successive task executions.
    /**
     * Display form of the user id, built in Initialize_Components; for example "42" becomes
     * "MSP00042".
     */
    private String textUserId ="";

    /**
     * Refreshes the banner images every time the fragment resumes. adddate holds the preference
     * value read when the view was created, so a download that finishes later during the same view
     * updates preferences but not this field. Example: a stored date 10 days ago gives 10 > 7, so
     * it fetches when online; a date exactly 7 days ago uses the cached images only.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Pausing and seeking to 2 ms leaves the bundled video stopped near its start each time
        // the screen comes back.
        if (_vvadvertise != null) {
            _vvadvertise.pause();
            _vvadvertise.seekTo(2);
        }
        LocalDateTime dateTime = LocalDateTime.now();
        if (adddate != null) {
            // adddate must be a string in the form LocalDateTime.toString writes in
            // getAdfromServer's onPostExecute, or this constructor throws.
            LocalDateTime startDate = new LocalDateTime(adddate);
            LocalDateTime enddate = new LocalDateTime(dateTime);
            // Only whole days count, so 7 days and 23 hours still gives 7 and does not trigger a
            // download.
            Integer differencedate = Days.daysBetween(startDate, enddate).getDays();
            System.out.println("date difference" + differencedate);
            if (differencedate > 7) {
                if (NetworkUtil.isOnline(getActivity())) {
                    getAdfromServer();
                } else {
                    setAdvertisement();
                }
            } else {
                setAdvertisement();
            }
        } else {
            // No recorded download date means nothing has been fetched yet, so the server is asked
            // whenever a network is present.
            if (NetworkUtil.isOnline(getActivity())) {
                getAdfromServer();
            } else {
                setAdvertisement();
            }
        }
    }



    /**
     * Inflates the home layout and runs the one-time setup. Initialize_Components must run first
     * because it sets prefs and the card fields that the rest of this method and SetclickListener
     * use. The host activity is cast to MainActivity, so this fragment only works inside that
     * activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_new, null);
        Initialize_Components(view);
        ((MainActivity) getActivity()).setBottomVisibility();
        // A false "home_dialog" means the subscription notice has not been shown yet; once shown
        // the flag is set true, so the notice appears at most once until logout clears
        // preferences.
        boolean isFirstRun = prefs.getBoolean("home_dialog",false);
        if(!isFirstRun) {
            // The value just written is false, so the inner check passes and the notice is shown
            // in this branch.
            prefs.edit().putBoolean("home_dialog", false).apply();
            if (!prefs.getBoolean("home_dialog",false)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("The first chapter of all courses will be free. To open other chapters, the annual subscription charge is only Rs.799/- now. This offer is only for a limited period.");
                builder.setCancelable(true);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder.create();
                alert11.show();
                prefs.edit().putBoolean("home_dialog", true).apply();
            }
        }
        // Stores an explicit false when "free" is absent or false; getDate reads this flag so the
        // free-days message is shown only once.
        if(!prefs.getBoolean("free",false))
        {
            prefs.edit().putBoolean("free" , false).apply();
        }
        // Same for "server_fail", which lets getDate show the connection-error message only once.
        if(!prefs.getBoolean("server_fail",false))
        {
            prefs.edit().putBoolean("server_fail" , false).apply();
        }

        SetclickListener();
        System.out.println(useridval + "userid");
        active = true;
        // Starts the free-days request; its callbacks can finish after the view is gone, which is
        // why they check isAdded before building dialogs.
        getDate();
        return view;
    }

    /**
     * When a network is present, asks the server through getfreedate with useridval how many free
     * days the user gets. The answer is saved under "days" as the raw string, and Datefun later
     * turns it into a Realm validity record. Both branches of the Realm check send the same
     * request and handle the answer the same way; the lookup only decides which branch runs.
     * "free" guards the free-days message and "server_fail" guards the error message, so each
     * appears once.
     */
    private void getDate() {
        if(isNetworkConnected()) {
            // Looks up the validity record keyed by classname "all", syllabus "all" and the
            // current user name; Datefun is the method that creates this record.
            Validity classValidity =  RealmController.with(getActivity()).getRealm().where(Validity.class).equalTo("classname", "all").equalTo("username", username).equalTo("syllabus", "all").findFirst();
            if(classValidity == null)
            {
                System.out.println("wporking");
                // A new OkHttp client and Retrofit instance are built on each call; nothing is
                // kept between calls.
                OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
                Retrofit retroObj = new Retrofit.Builder()
                        .baseUrl(ROOT_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient.build())
                        .build();
                Call<NewFreeDay> adCall = retroObj.create(RetrofitInterface.class).getfreedate(useridval);
                System.out.println("api call" + useridval);
                // enqueue runs the request off the main thread and delivers onResponse or
                // onFailure on the main thread, so dialogs can be built directly in the callbacks.
                adCall.enqueue(new Callback<NewFreeDay>() {
                    @Override
                    public void onResponse(Call<NewFreeDay> call, Response<NewFreeDay> response) {
                        if (response.isSuccessful()) {
                            System.out.println("response is successfull");
                            if (response.body().getStatus()) {
                                // Setting "server_fail" true after a good answer also stops any
                                // later connection-error message from appearing.
                                prefs.edit().putBoolean("server_fail", true).apply();
                                System.out.println("status is true");
                                System.out.println(response.body().getFreedays()+"this is free days");
                                prefs.edit().putString("days" , response.body().getFreedays()).apply();
                                // Expects the free-days value as a decimal integer string; "5"
                                // gives fre = 5 and, if "free" is still false, the message below.
                                int fre = Integer.parseInt(response.body().getFreedays());
                                System.out.println("free days..."+ fre);
                                // isAdded stops a dialog from being built after the fragment has
                                // left its activity, when getActivity would return null.
                                if(!prefs.getBoolean("free",false)&&fre > 0 && isAdded()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setMessage("All courses are opened for  " + response.body().getFreedays() + " days. After that period, the first chapters will be open");
                                    builder.setCancelable(true);
                                    builder.setPositiveButton(
                                            "Ok",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                                    AlertDialog alert11 = builder.create();
                                    alert11.show();
                                    // Marks the free-days message as shown, so later visits skip
                                    // it even if the server still reports free days.
                                    prefs.edit().putBoolean("free" , true).apply();
                                }
                            } else {
                                // A false status is handled like a connection failure: the error
                                // message shows once, and the flag then suppresses it.
                                if(!prefs.getBoolean("server_fail",false) && isAdded()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setMessage("Cannot Establish Server Connection. Now you can start using First Chapter. Other Chapters will be available soon.");
                                    builder.setCancelable(true);
                                    builder.setPositiveButton(
                                            "Ok",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                                    AlertDialog alert11 = builder.create();
                                    alert11.show();
                                    prefs.edit().putBoolean("server_fail",true).apply();
                                }
                                System.out.println("status is false");
                            }
                        } else {
                            // Non-2xx HTTP responses take the same one-time error path.
                            System.out.println("this is response else");
                            if(!prefs.getBoolean("server_fail",false) && isAdded()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage("Cannot Establish Server Connection. Now you can start using First Chapter. Other Chapters will be available soon.");
                                builder.setCancelable(true);
                                builder.setPositiveButton(
                                        "Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alert11 = builder.create();
                                alert11.show();
                                prefs.edit().putBoolean("server_fail", true).apply();
                            }
                        }
                    }

                    // Network and parsing failures also take the same one-time error path.
                    @Override
                    public void onFailure(Call<NewFreeDay> call, Throwable t) {
                        System.out.println("response failure");
                        if(!prefs.getBoolean("server_fail",false) && isAdded()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("Cannot Establish Server Connection. Now you can start using First Chapter. Other Chapters will be available soon.");
                            builder.setCancelable(true);
                            builder.setPositiveButton(
                                    "Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert11 = builder.create();
                            alert11.show();
                            prefs.edit().putBoolean("server_fail",true).apply();
                        }
                    }
                });

            }
            else
            {
                // Same request and handling as the branch above; this branch runs when a validity
                // record already exists for the user.
                OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
                Retrofit retroObj = new Retrofit.Builder()
                        .baseUrl(ROOT_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient.build())
                        .build();
                Call<NewFreeDay> adCall = retroObj.create(RetrofitInterface.class).getfreedate(useridval);
                System.out.println("api call" + useridval);
                adCall.enqueue(new Callback<NewFreeDay>() {
                    @Override
                    public void onResponse(Call<NewFreeDay> call, Response<NewFreeDay> response) {
                        if (response.isSuccessful()) {
                            System.out.println("response is successfull");
                            if (response.body().getStatus()) {
                                prefs.edit().putBoolean("server_fail", true).apply();
                                System.out.println("status is true");
                                System.out.println(response.body().getFreedays()+"this is free days");
                                prefs.edit().putString("days" , response.body().getFreedays()).apply();
                                int fre = Integer.parseInt(response.body().getFreedays());
                                System.out.println("free days..."+ fre);
                                if(!prefs.getBoolean("free",false)&&fre > 0 && isAdded()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setMessage("All courses are opened for  " + response.body().getFreedays() + " days. After that period, the first chapters will be open");
                                    builder.setCancelable(true);
                                    builder.setPositiveButton(
                                            "Ok",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                                    AlertDialog alert11 = builder.create();
                                    alert11.show();
                                    prefs.edit().putBoolean("free" , true).apply();
                                }

                            } else {
                                if(!prefs.getBoolean("server_fail",false) && isAdded()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setMessage("Cannot Establish Server Connection. Now you can start using First Chapter. Other Chapters will be available soon.");
                                    builder.setCancelable(true);
                                    builder.setPositiveButton(
                                            "Ok",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                                    AlertDialog alert11 = builder.create();
                                    alert11.show();
                                    prefs.edit().putBoolean("server_fail",true).apply();
                                }
                                System.out.println("status is false");
                            }
                        } else {
                            System.out.println("this is response else");
                            if(!prefs.getBoolean("server_fail",false) && isAdded()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage("Cannot Establish Server Connection. Now you can start using First Chapter. Other Chapters will be available soon.");
                                builder.setCancelable(true);
                                builder.setPositiveButton(
                                        "Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alert11 = builder.create();
                                alert11.show();
                                prefs.edit().putBoolean("server_fail", true).apply();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NewFreeDay> call, Throwable t) {
                        System.out.println("response failure");
                        if(!prefs.getBoolean("server_fail",false) && isAdded()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("Cannot Establish Server Connection. Now you can start using First Chapter. Other Chapters will be available soon.");
                            builder.setCancelable(true);
                            builder.setPositiveButton(
                                    "Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert11 = builder.create();
                            alert11.show();
                            prefs.edit().putBoolean("server_fail",true).apply();
                        }
                    }
                });
            }
            System.out.println("after api call");
        }
        else
        {
            // Without a network the error message shows at once. No isAdded check is used here
            // because this runs synchronously from onCreateView, while the fragment is attached.
            if(!prefs.getBoolean("server_fail",false)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Cannot Establish Server Connection. Now you can start using First Chapter. Other Chapters will be available soon.");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder.create();
                alert11.show();
                prefs.edit().putBoolean("server_fail", true).apply();
            }
        }
    }


    /**
     * Returns true when the system reports an active network entry; it checks nothing beyond that,
     * and needs a non-null activity.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Fetches the list of advertisement image URLs for userId and replaces the cached banner
     * images with them. On a true status the old files are deleted first. The new images are then
     * downloaded in a background AsyncTask and saved as image0.png, image1.png and so on, after
     * which setAdvertisement reloads the slider and the download date is recorded. On a false
     * status the cached files are only deleted. Network failures only print the stack trace and
     * leave the images and the date as they were.
     */
    private void getAdfromServer() {
        // An empty string is sent in place of a missing user id.
        if (userId == null) {
            userId = "";
        }
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retroObj = new Retrofit.Builder()
                .baseUrl(ROOT_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        Call<Adresponse> adCall = retroObj.create(RetrofitInterface.class).advertisement(userId);
        adCall.enqueue(new Callback<Adresponse>() {
            @Override
            public void onResponse(Call<Adresponse> call, final Response<Adresponse> response) {
                // The response can arrive after the fragment is detached; returning early here
                // keeps getActivity from being used when it is null.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    System.out.print(userId);
                    if (response.body().getStatus()) {
                        System.out.println("advertisment..."+response.body().getAdvertisement().size());
                        String path ="";
                        // From Android 10 (Q) onward the app-specific external folder is used, and
                        // older versions use the shared external storage root. The same choice is
                        // repeated in saveToInternalStorage and setAdvertisement, and all three
                        // must agree or the cached images will not be found.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            path = getActivity().getExternalFilesDir("") + "/mystudypark/images";
                        }else
                        {
                            path = Environment.getExternalStorageDirectory() + "/mystudypark/images";
                        }
                        File file = new File(path);
                        // Old images are deleted before the download so a shorter list from the
                        // server leaves no stale files behind; list returns null when the path is
                        // not a readable directory.
                        if (file.exists()) {
                            String[] fileNames = file.list();
                            if (fileNames != null) {
                                for (int i = 0; i < fileNames.length; i++) {
                                    System.out.println("files deleted");
                                    new File(file, fileNames[i]).delete();
                                }
                            }
                        }
                        // The downloads run in doInBackground because the blocking get() on
                        // Glide's result waits until the bitmap is decoded, and that wait must not
                        // happen on the main thread.
                        new AsyncTask<Void, Long, Void>() {
                            // Set when any download is interrupted or fails. The download date is
                            // then not recorded, so the next resume tries again.
                            boolean failed;

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();

                            }

                            @Override
                            protected Void doInBackground(Void... voids) {
                                try {
                                    // Each image is saved under its list index; for example, the
                                    // third URL becomes image2.png.
                                    for (int i = 0; i < response.body().getAdvertisement().size(); i++) {
                                        Activity activity = getActivity();
                                        // An image is skipped whenever the fragment is not visible
                                        // at that moment, so leaving the screen during a download
                                        // leaves fewer files than URLs.
                                        if (activity != null && homefragment.this.isVisible()) {
                                            Bitmap bitmap =
                                                    Glide.with(activity).load(response.body().getAdvertisement().get(i))
                                                            .asBitmap()
                                                            .into(-1, -1)
                                                            .get();
                                            saveToInternalStorage(bitmap, activity, "image" + i);
                                        }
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
                                // setAdvertisement returns without change if the view is already
                                // gone.
                                setAdvertisement();
                                // Only a run without an exception stores the date, and onResume
                                // compares against that date to decide when the next download is
                                // due.
                                if (!failed) {
                                    LocalDateTime date = LocalDateTime.now();
                                    prefs.edit().putString("adddate", date.toString()).apply();
                                }
                            }
                        }.execute();
                    } else {
                        // With a false status no new images are fetched and the cached files are
                        // removed; adddate is left as it was, so banners are rebuilt from the
                        // bundled drawable alone when setAdvertisement next runs.
                        String path = "";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            path = getActivity().getExternalFilesDir("") + "/mystudypark/images";
                        }else
                        {
                            path = Environment.getExternalStorageDirectory() + "/mystudypark/images";
                        }
                        File file = new File(path);
                        if (file.exists()) {
                            String[] fileNames = file.list();
                            for (int i = 0; i < fileNames.length; i++) {
                                System.out.println("files deleted");
                                new File(file, fileNames[i]).delete();
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<Adresponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Writes a bitmap as a PNG named imagename + ".png" into the images folder, creating the
     * folder when needed, and overwrites any existing file of that name. Write errors are printed
     * and otherwise ignored. The method returns the folder path rather than the file path, whether
     * or not the write succeeded.
     */
    private String saveToInternalStorage(Bitmap bitmapImage, Activity c, String imagename) {
        String path="";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = c.getExternalFilesDir("") + "/mystudypark/images";
        }else
        {
           path = Environment.getExternalStorageDirectory() + "/mystudypark/images";
        }
        File folder = new File(path);
        // mkdirs also creates missing parent folders such as "mystudypark".
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File mypath = new File(folder, imagename + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("absolutepath ", folder.getAbsolutePath());
        return folder.getAbsolutePath();
    }

    /**
     * Sends taps on all six cards to onClick; the card fields must already be set by
     * Initialize_Components.
     */
    private void SetclickListener() {
        _cvcbse.setOnClickListener(this);
        _cvkerala.setOnClickListener(this);
        _cvpsc.setOnClickListener(this);
        _cvinvite.setOnClickListener(this);
        _cvdiploma.setOnClickListener(this);
        _cvcontest.setOnClickListener(this);
    }

    /**
     * Loads the user's saved values from the default SharedPreferences and binds the views.
     * adddate and useridval read here are later used by onResume, getDate and getContest. The
     * banner slider starts with the single bundled drawable, and setAdvertisement later adds
     * cached images after it.
     */
    private void Initialize_Components(View v) {
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        username = prefs.getString("name", null);
        phonenumber = prefs.getString("phone", null);
        userId = prefs.getString("userid", null);
        System.out.println(userId+".................id");
        refercode = prefs.getString("myrefcode", null);
        pointval = prefs.getString("pointval", null);
        adddate = prefs.getString("adddate", null);
        useridval = prefs.getString("useridval", null);
        txthomeuserid = v.findViewById(R.id.txthomeuserid);
        _cvcbse = v.findViewById(R.id.cvcbse);
        _cvkerala = v.findViewById(R.id.cvkerala);
        _cvpsc = v.findViewById(R.id.cvpsc);
        _cvinvite = v.findViewById(R.id.cvinvite);
        _cvcontest = v.findViewById(R.id.cvcontest);
        BannerSlider bannerSlider = (BannerSlider) v.findViewById(R.id.vpbanner);
        List<Banner> banners = new ArrayList<>();
//add banner using resource drawable
        banners.add(new DrawableBanner(R.drawable.banner_three));
        bannerSlider.setBanners(banners);
        _vvadvertise = v.findViewById(R.id.vvadvertise);
        _cvdiploma = v.findViewById(R.id.cvdiploma);
        // The media controller gives the bundled video play and seek controls, anchored to the
        // video view.
        MediaController mc = new MediaController(getActivity());
        mc.setAnchorView(_vvadvertise);
        _vvadvertise.setMediaController(mc);
        // android.resource URI that points at the raw video packaged with the app.
        String videoUrl = "android.resource://" + getActivity().getPackageName() + "/" + R.raw.myapp;
        System.out.println(videoUrl);
        Uri uri = Uri.parse(videoUrl);
        _vvadvertise.setVideoURI(uri);
        _vvadvertise.requestFocus();
        _vvadvertise.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The video does not keep the screen on while it plays.
                mediaPlayer.setScreenOnWhilePlaying(false);
            }
        });
        // pad the user id with zeros to five digits after the "MSP" prefix
        if(useridval.length()>=5)
        {
            // Examples: "123456" is kept whole as "MSP123456"; "42" has length 2 and gives
            // "MSP00042"; "7" gives "MSP00007"; an empty string falls through to the last branch
            // and gives "MSP0000".
            textUserId = "MSP"+useridval;
        }
        else if(useridval.length()==4)
        {
            textUserId = "MSP0"+useridval;
        }
        else if(useridval.length()==3)
        {
            textUserId = "MSP00"+useridval;
        }
        else if(useridval.length()==2)
        {
            textUserId = "MSP000"+useridval;
        }
        else
        {
            textUserId = "MSP0000"+useridval;
        }
        txthomeuserid.setText("ID : "+textUserId);
    }

    /**
     * Rebuilds the banner slider from the bundled drawable followed by every file in the image
     * folder, in the order listFiles returns them, which File does not promise to sort. Returns
     * without change if the view is gone or the folder is missing. An existing empty folder leaves
     * only the bundled banner.
     */
    private void setAdvertisement() {
        if (getView() == null) {
            return;
        }
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = getActivity().getExternalFilesDir("") + "/mystudypark/images";
        } else {
            path = Environment.getExternalStorageDirectory() + "/mystudypark/images";
        }
        // listFiles returns null when the folder does not exist, which is checked next.
        listFile = new File(path).listFiles();
        if (listFile == null) {
            return;
        }
        FilePathStrings = new String[listFile.length];
        List<Banner> banners = new ArrayList<>();
        banners.add(new DrawableBanner(R.drawable.banner_three));
        for (int j = 0; j < listFile.length; j++) {
            FilePathStrings[j] = listFile[j].getAbsolutePath();
            // Each cached file is added to the slider as a RemoteBanner, using its absolute path
            // as the source.
            banners.add(new RemoteBanner(FilePathStrings[j]));
        }
        ((BannerSlider) getView().findViewById(R.id.vpbanner)).setBanners(banners);
    }
    /**
     * Stops the video player whenever the fragment leaves the foreground; onResume pauses the
     * video and seeks it back near the start.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (_vvadvertise != null) {
            _vvadvertise.stopPlayback();
        }
    }

    /**
     * Maps each card to a syllabus key that is handed to Datefun, or to the invite and contest
     * actions. The keys "cbse", "Aptitude", "kerala" and "DIPLOMA" are passed unchanged as the
     * syllabus argument of coursesfragment.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cvcbse:
                selectedSyllabus = "cbse";
                Datefun(selectedSyllabus);
                break;
            case R.id.cvpsc:
                selectedSyllabus = "Aptitude";
                Datefun(selectedSyllabus);
                break;
            case R.id.cvkerala:
                selectedSyllabus = "kerala";
                Datefun(selectedSyllabus);
                break;
            case R.id.cvinvite:
                inviteFriend();
                break;
            case R.id.cvcontest:
                getContest();
                break;
            case R.id.cvdiploma:
                selectedSyllabus = "DIPLOMA";
                Datefun(selectedSyllabus);
                break;
        }
    }

    /**
     * Syllabus and class of the user's existing group. They are set from the group response and
     * read when the quiz option in the bottom sheet is tapped.
     */
    private String quizSylabuss ="";
    private String quizClass ="";
    /**
     * Asks the server whether useridval already belongs to a group and opens a bottom sheet for
     * either case. With a group, its id, name and two members are saved to preferences, and the
     * sheet offers the activity screen or the quiz screen. Without a group, the sheet leads to the
     * terms screen with key "created". HTTP errors and network failures show nothing.
     */
    private void getContest() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retroObj = new Retrofit.Builder()
                .baseUrl(ROOT_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        Call<GroupSearchPojo> groupCall = retroObj.create(RetrofitInterface.class).getGroup(useridval);
        groupCall.enqueue(new Callback<GroupSearchPojo>() {
            @Override
            public void onResponse(Call<GroupSearchPojo> call,final Response<GroupSearchPojo> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.body().getStatus())
                    {
                        prefs.edit().putString("groupId", response.body().getId()).apply();
                        prefs.edit().putString("groupName", response.body().getGroupname()).apply();
                        // Members are read at index 0 and 1, so the response must list at least
                        // two users or get(1) throws.
                        prefs.edit().putString("studentNameOne", response.body().getUserDetails().get(0).getStudentname()).apply();
                        prefs.edit().putString("studentNameTwo", response.body().getUserDetails().get(1).getStudentname()).apply();
                        prefs.edit().putString("studentIdOne", response.body().getUserDetails().get(0).getUserId()).apply();
                        prefs.edit().putString("studentIdTwo", response.body().getUserDetails().get(1).getUserId()).apply();
                        quizSylabuss = response.body().getSyllabus();
                        quizClass = response.body().getStudentclass();
                        System.out.println(response.body().getId()+"....group.....");

                        BottomSheetDialog taskDialog = new BottomSheetDialog(getActivity());
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.existed_group_popup, null, true);
                        taskDialog.setContentView(view);
                        rlLayoutOne = (RelativeLayout) view.findViewById(R.id.rlLayoutOne);
                        rlLayoutTwo = (RelativeLayout) view.findViewById(R.id.rlLayoutTwo);
                        // Forces the sheet fully expanded as soon as it shows, instead of opening
                        // at its collapsed height.
                        taskDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                                BottomSheetBehavior.from(bottomSheet)
                                        .setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                        });
                        rlLayoutOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each option replaces the main container and adds the change to
                                // the back stack, so Back returns to this screen.
                                getFragmentManager().beginTransaction().replace(R.id.maincontainer, new ActivityFragment()).addToBackStack("").commit();
                                taskDialog.dismiss();
                            }
                        });
                        rlLayoutTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                // The argument keys are "sylabuss" and "class", spelled exactly as
                                // here.
                                bundle.putString("sylabuss", quizSylabuss);
                                bundle.putString("class", quizClass);
                                Fragment fragment = new ViewQuizFragment();
                                fragment.setArguments(bundle);
                                getFragmentManager().beginTransaction().replace(R.id.maincontainer, fragment).addToBackStack("").commit();
                                taskDialog.dismiss();
                            }
                        });
                        taskDialog.show();
                    }
                    else {
                        BottomSheetDialog taskDialog = new BottomSheetDialog(getActivity());
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.create_group_popup, null, true);
                        taskDialog.setContentView(view);
                        rlLayout = (RelativeLayout) view.findViewById(R.id.rlLayout);
                        taskDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                                BottomSheetBehavior.from(bottomSheet)
                                        .setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                        });
                        rlLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                // Tells the terms screen, through the "key" argument, that a group
                                // is being created.
                                bundle.putString("key","created");
                                Fragment fragment = new TermsandConditionFragment();
                                fragment.setArguments(bundle);
                                getFragmentManager().beginTransaction().replace(R.id.maincontainer, fragment).addToBackStack("").commit();
                                taskDialog.dismiss();
                            }
                        });
                        taskDialog.show();
                    }

                }
            }

            @Override
            public void onFailure(Call<GroupSearchPojo> call, Throwable t) {

            }
        });
    }

    /**
     * Views of the most recent bottom sheet; each getContest response overwrites them.
     */
    private RelativeLayout rlLayout;
    private RelativeLayout rlLayoutOne;
    private RelativeLayout rlLayoutTwo;

    /**
     * Works out whether the free period is still running, stores the result in "free_course", and
     * then always opens coursesfragment with syllabus s. A positive "days" value saved by getDate
     * leads to a Realm Validity record per user name, with classname and syllabus "all". On first
     * use that record is created with an end date of now plus that many days. Later calls count
     * the whole days left until that end date and rewrite the record, or clear it when the stored
     * count is smaller than the days left. Any other "days" value sets "free_course" false.
     */
    private void Datefun(String s) {

        String days = prefs.getString("days",null);
        Validity classValidity = null;
        boolean isExpired = true;
        // Null, empty or "0" skip the Realm work; a negative number passes this test but is caught
        // by the next check.
        if (days != null && days != "" && days.length() > 0&&!(days.equals("0"))) {
            if(Integer.parseInt(days) > 0)
            {
                System.out.println("working after if ");
             // number of days to add
                int daysvalue = Integer.parseInt(days);
                LocalDateTime now = LocalDateTime.now();
                // Example: "10" read at noon gives an end date ten days later at noon; this end
                // date is used only when the record is new.
                LocalDateTime endDate = now.plusDays(daysvalue);
                Realm realm = RealmController.with(getActivity()).getRealm();
                System.out.println(endDate+"this is end date");
                classValidity =  realm.where(Validity.class).equalTo("classname", "all" ).equalTo("username", username).equalTo("syllabus","all").findFirst();
                // First use for this user: the record is created inside a transaction and then
                // queried again, so classValidity refers to the stored object.
                if(classValidity == null)
                {
                    realm.beginTransaction();
                    classValidity = realm.createObject(Validity.class);
                    classValidity.setUsername(username);
                    classValidity.setClassname("all");
                    classValidity.setEnddate(endDate.toString());
                    classValidity.setStartdate(now.toString());
                    classValidity.setNodays(days);
                    classValidity.setSyllabus("all");
                    realm.commitTransaction();
                    // "datevalue" is reset to false whenever a new record is created.
                    prefs.edit().putBoolean("datevalue", false).apply();
                    classValidity =  realm.where(Validity.class).equalTo("classname","all").equalTo("username", username).equalTo("syllabus","all").findFirst();
                }
                System.out.println(classValidity+"this is class validity");
                if (classValidity != null)
                {
                    System.out.println("class validity is checking ==null ");
                    // A cleared record, with an empty end date, skips this block, so "free_course"
                    // keeps whatever value it already had.
                    if( classValidity.getEnddate()!=""&&classValidity.getEnddate().length() != 0 )
                    {
                        System.out.println(" class validity enddate  checking =null and !=0");
                        // checkExpiryCurrentdate returns true while the end date has not passed,
                        // so a true isExpired here means the free period is still running.
                        isExpired = checkExpiryCurrentdate(classValidity.getEnddate());
                        if (isExpired) {
                            System.out.println("check expiry current date");
                            if (classValidity.getStartdate() != null
                                    && classValidity.getStartdate() != ""
                                    && classValidity.getStartdate().length() != 0) {
                                try {
                                    System.out.println("before realm and after classvalidity.getstart date");
                                    // The transaction is opened before parsing so the record can
                                    // be changed in either branch below.
                                    realm.beginTransaction();
                                    LocalDateTime date = LocalDateTime.now();
                                    LocalDateTime endate = LocalDateTime.parse(classValidity.getEnddate());
                                    LocalDateTime current = new LocalDateTime(date);
                                    LocalDateTime endDate1 = new LocalDateTime(endate);
                                    // Whole days from now to the stored end date; for example, an
                                    // end date 6 days and 5 hours ahead gives 6.
                                    Integer differencedate =Days.daysBetween(current, endDate1).getDays();
                                    System.out.println(differencedate+"day diff");
                                    int currentDays = Integer.parseInt(classValidity.getNodays());
                                    System.out.println("currentDays" + currentDays);
                                    int elapsedDays = differencedate;
                                    System.out.println("elapsedDays" + elapsedDays);

                                    // Example: a stored count of "10" with 6 days left gives 10 <
                                    // 6 false, so the else branch stores "6", moves the start date
                                    // to now, keeps the end date and sets "free_course" true. A
                                    // stored count smaller than the days left clears the count,
                                    // start and end, and sets it false.
                                    if (currentDays < elapsedDays) {
                                        System.out.println("currentDays lessthan" + currentDays);
                                        System.out.println("elapsedDays lessthan" + elapsedDays);
                                        classValidity.setNodays("");
                                        classValidity.setStartdate("");
                                        classValidity.setEnddate("");
                                        realm.commitTransaction();
                                        prefs.edit().putBoolean("free_course",false).apply();
                                    } else {
                                        System.out.println(elapsedDays+"this is the day difference");
                                        System.out.println(currentDays+"this is the current day");
                                        System.out.println("current and elapsed dates equal or not grater");
                                        // The remaining days are stored, so each later call
                                        // compares against a count that shrinks as the end date
                                        // nears.
                                        classValidity.setNodays(elapsedDays+"");
                                        classValidity.setStartdate(now.toString());
                                        classValidity.setEnddate(endate.toString());
                                        realm.commitTransaction();
                                        prefs.edit().putBoolean("free_course",true).apply();
                                        System.out.println("saved value......"+prefs.getBoolean("free_course",false));
                                    }
                                } catch (Exception e) {
                                    // Parse errors are printed here, and "free_course" is not
                                    // written on this path.
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                // A record without a start date counts as not free.
                                prefs.edit().putBoolean("free_course",false).apply();
                            }

                        } else {
                            // The end date has already passed, so the free period is over.
                            prefs.edit().putBoolean("free_course",false).apply();
                        }
                    }

                }
            }
            else
            {
                prefs.edit().putBoolean("free_course",false).apply();
            }
        }
        else
        {
            prefs.edit().putBoolean("free_course",false).apply();
        }
        System.out.println("s value....."+s);
        // Navigation to the course list happens whatever the free-course result was.
        Bundle bundle = new Bundle();
        bundle.putString("syllabus", s);
        coursesfragment courses = new coursesfragment();
        courses.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(R.id.maincontainer, courses).addToBackStack(null).commit();
    }

    /**
     * Returns true when the string parses and the current time is not after it, so an end date
     * equal to now still counts as valid. Returns false for null, for a date that has passed, and
     * on a parse error, which also shows a "Time Error" toast. Example: an end date of tomorrow
     * gives true, and yesterday gives false.
     */
    private boolean checkExpiryCurrentdate(String date) {
        try {
            if (date != null) {
                LocalDateTime today = LocalDateTime.now();
                LocalDateTime expiry = LocalDateTime.parse(date);
                System.out.println("expiry today date" + today);
                System.out.println("expiry end date" + date);
                if (today.isAfter(expiry)) {
                    System.out.println("expiry today date  if " + today);
                    System.out.println("expiry end date if " + date);
                    return false;
                } else {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Time Error", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Opens the system share chooser with a fixed invite text that holds the referral code twice,
     * once as a link parameter and once on its own line. A null refercode becomes the text "null"
     * through string concatenation. Any failure to start the chooser is printed and ignored.
     */
    public void inviteFriend() {
        String message = "This app is an easy way to learn mathematics and quantitative aptitude. Please use my referral code while you register for the first time so that both of us can open locked chapters. " +
                "https://play.google.com/store/apps/details?id=com.weldelin.mystudypark&referrer=" + refercode + "\nReferral Code=" + refercode;

        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
            intent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(intent, "choose one"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a small untitled dialog with the saved point value and a share button. The button
     * sends the same invite text as inviteFriend and then closes the dialog.
     */
    public void sharefunction() {
        final Dialog dialog;
        TextView txtpoints;
        ImageView ivshare;
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        txtpoints = dialog.findViewById(R.id.tvPoint);
        ivshare = dialog.findViewById(R.id.ivShare);
        // pointval is the value read from preferences when the view was created; a TextView shows
        // a null value as empty text.
        txtpoints.setText( pointval);
        ivshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = "This app is an easy way to learn mathematics and quantitative aptitude. Please use my referral code while you register for the first time so that both of us can open locked chapters. " +
                        "https://play.google.com/store/apps/details?id=com.weldelin.mystudypark&referrer=" + refercode + "\nReferral Code=" + refercode;

                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                    intent.putExtra(Intent.EXTRA_TEXT, message);
                    startActivity(Intent.createChooser(intent, "choose one"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Asks for confirmation before logging out. Yes clears every value in the default
     * SharedPreferences, including the one-time dialog flags, the user ids and the free-days data,
     * then starts loginactivity and finishes the host activity so Back cannot return here.
     */
    private void logout() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Log Out");
        alert.setMessage("Are you sure want to logout?");
        // Html.fromHtml lets the button labels carry a font color.
        alert.setPositiveButton(Html.fromHtml("<font color='#000'>Yes</font>"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().clear().apply();
                Intent logout = new Intent(getActivity(), loginactivity.class);
                startActivity(logout);
                getActivity().finish();
            }
        });
        alert.setNegativeButton(Html.fromHtml("<font color='#000'>No</font>"), new DialogInterface.OnClickListener() {
            public void onClick (DialogInterface dialog, int which){
                dialog.cancel();
            }
        });
        alert.show();
    }

    /**
     * Shows a bottom-aligned syllabus picker with cbse and kerala choices, each opening
     * coursesfragment directly. Unlike onClick, this path skips Datefun, so "free_course" is not
     * recalculated.
     */
    public void customType_submit() {
        final View v = LayoutInflater.from(getActivity()).inflate(R.layout.sylabuss_selection, null);
        // ContextThemeWrapper applies the CustomDialog style to this dialog only.
        AlertDialog alertDelete = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.CustomDialog)).create();
        // The window is available right after create, so its gravity can be set before show.
        alertDelete.getWindow().setGravity(Gravity.BOTTOM);
        alertDelete.setView(v);
        v.findViewById(R.id.cbCbse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("syllabus", "cbse");
                Fragment Courses = new coursesfragment();
                Courses.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.maincontainer, Courses).addToBackStack(null).commit();
                alertDelete.dismiss();
            }
        });
        v.findViewById(R.id.cbKerala).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("syllabus", "kerala");
                Fragment Courses = new coursesfragment();
                Courses.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.maincontainer, Courses).addToBackStack(null).commit();
                alertDelete.dismiss();
            }
        });
        alertDelete.show();

    }

    /**
     * Returns true when CALL_PHONE is already granted, or on devices older than Android 6 (M),
     * where permissions are granted at install. Otherwise it starts a request and returns false.
     * The answer arrives later through the activity's permission callback with
     * MY_PERMISSIONS_REQUEST_CALL, so callers must try again after that callback.
     */
    private boolean checkCallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    android.Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        android.Manifest.permission.CALL_PHONE)) {

                    //explain to the user why the call permission is needed
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // Set the dialog title
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");

                    // Set the dialog message
                    builder.setMessage("Permission is necessary to make the Call!!!");
                    // The permission request starts only when the user taps Yes; dismissing the
                    // dialog requests nothing.
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{android.Manifest.permission.CALL_PHONE},
                                    MY_PERMISSIONS_REQUEST_CALL);
                        }
                    });
                    // Create the alert dialog
                    AlertDialog dialog = builder.create();
                    dialog.show();

                } else {
                    // With no explanation to show, the system permission prompt appears at once.
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{android.Manifest.permission.CALL_PHONE},
                            MY_PERMISSIONS_REQUEST_CALL);
                }
                return false;
            } else {
                return true;
            }

        }
        return true;
    }
}
