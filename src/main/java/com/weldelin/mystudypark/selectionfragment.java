/*
 * Shows one chapter of a syllabus: reads the chapter's arguments, fills the header, loads the
 * chapter's two video lists from a bundled JSON asset into a RecyclerView, and offers to download
 * the chapter's zip of materials when its folder is missing. A download is a Retrofit call whose
 * response body is streamed to external storage on an AsyncTask, unzipped into the class folder,
 * and followed by a rebuild of the video list. Every storage path is built from syllabus, classval
 * and chapterVal, which onCreateView sets from the arguments and downloadZipFile recomputes, so
 * they must be set before any path is built. The questions screen opens only once the chapter
 * folder exists, and download prompts appear only after write permission is granted.
 */
package com.weldelin.mystudypark;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.mystudypark.Adapter.videolistAdapter;
import com.weldelin.mystudypark.Interface.RetrofitInterface;
import com.weldelin.mystudypark.utils.NetworkUtil;
import com.weldelin.mystudypark.utils.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import net.lingala.zip4j.core.ZipFile;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Listens for taps on the question, download and header views and sends each through the one
 * onClick switch.
 */
public class selectionfragment extends Fragment implements View.OnClickListener {
    /**
     * Request code shared by both permission checks and matched again in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE = 123;
    private LinearLayout _llquestion;
    private TextView _tvChapter;
    private RecyclerView _rvVideo;
    private TextView _txtvNumber;
    private ImageView _ivBack;
    /**
     * Horizontal 0 to 100 dialog shown while the zip is being written, created in onPreExecute.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Indeterminate "Loading" dialog shown while the request waits for a response; the
     * DialogInterface parameters named dialog in the alert handlers shadow it.
     */
    private ProgressDialog dialog;
    /**
     * Zero-based index into the "chapters" array of the asset JSON; the chapter number shown in
     * file names is position + 1.
     */
    private int position;
    private TextView _txtvstdnum;
    private RelativeLayout _rlHead;
    private int classValue;
    private TextView txtvth;
    private TextView tvStanderd;
    private String syllabus;
    private String rootDir;
    /**
     * The two arrays taken from the chosen chapter entry and handed to videolistAdapter.
     */
    private JSONArray chapter_video_first;
    private JSONArray chapter_video_second;
    private HttpURLConnection c;
    /**
     * Archive name on the server and on disk, for example position 2 gives chapterVal 3 and
     * "chapter_3.zip".
     */
    private String zipname;
    private String classval;
    private int chapterVal;
    private videolistAdapter adapter;
    private LinearLayout _ll_download;
    private String chaptername,chapterno;
    /**
     * Free space in whole megabytes, set in downloadfile and read later by its YES handler.
     */
    private long megAvailable;
    private NetworkInfo networkInfo;
    private SharedPreferences prefs;
    /**
     * Read from the default shared preferences; each is null when its key was never saved.
     */
    private String username, phonenumber,myrefcode,pointval;


    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selection_new, null);
        ((MainActivity) getActivity()).setBottomVisibility();
        // Must run before SetOnclick_Listener, which registers listeners on the views this
        // assigns.
        Initialize_Components(view);
        SetOnclick_Listener();
        // The back arrow has its own listener, which pops the back stack immediately rather than
        // scheduling the pop.
        _ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStackImmediate();
            }
        });

        // Without arguments the fields keep their defaults (position 0, classValue 0, syllabus
        // null), and the paths and names built later contain those values.
        if (getArguments() != null) {

            position=getArguments().getInt("position");
            classValue=getArguments().getInt("classValue");
            chaptername=getArguments().getString("Chapter");
            syllabus=getArguments().getString("syllabus");
            chapterno=getArguments().getString("chapterno");
            System.out.println("syllabus at selection"+syllabus);

            _tvChapter.setText(chaptername);

            _txtvNumber.setText(chapterno);

            // A missing "syllabus" argument makes this call throw. Aptitude and DIPLOMA show a
            // fixed small label and hide the two views beside it; any other syllabus shows the
            // class number in large text.
            if (syllabus.equalsIgnoreCase("Aptitude")){
                _txtvstdnum.setTextSize(10);
                _txtvstdnum.setText("Aptitude");
                txtvth.setVisibility(View.GONE);
                tvStanderd.setVisibility(View.GONE);
            }else if (syllabus.equalsIgnoreCase("DIPLOMA")){
                _txtvstdnum.setTextSize(10);
                _txtvstdnum.setText("Mathematics 2");
                txtvth.setVisibility(View.GONE);
                tvStanderd.setVisibility(View.GONE);
            }else {
                _txtvstdnum.setText(Integer.toString(classValue));
                _txtvstdnum.setTextSize(40);
                txtvth.setVisibility(View.VISIBLE);
                tvStanderd.setVisibility(View.VISIBLE);
            }


            // For example position 0 and classValue 10 give chapterVal 1, "chapter_1.zip" and
            // "class_10".
            chapterVal = position + 1;
            zipname = "chapter_" + chapterVal + ".zip";
            classval = "class_" + classValue;
        }


       // Connectivity is sampled once, when the view is created, for the download offer. Taps on
       // the download views and the YES button in downloadfile check it again when pressed.
       networkInfo = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The automatic prompt comes first; getVideos then fills the list from the bundled asset,
        // so the list appears whether or not the materials are downloaded.
        _fundownload();
        getVideos();
        return view;
    }

    /**
     * Offers the download without a tap only when permission is already granted, the network
     * sampled at view creation is connected and the chapter folder is absent. When permission is
     * missing, checkdownloadPermission starts a request and returns false, and a grant later
     * reaches onRequestPermissionsResult.
     */
    private void _fundownload() {

        if (checkdownloadPermission()) {
            if (networkInfo != null && networkInfo.isConnected()) {

                String fileRootPath = null;
                // From Android Q the app-specific external directory is used, below it the shared
                // external storage root, for example
                // <root>/mystudypark/<syllabus>/class_10/chapter_1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    fileRootPath=getActivity().getExternalFilesDir("")+"/mystudypark/" + syllabus + "/"+classval +"/chapter_" + chapterVal ;
                }else {
                    fileRootPath=Environment.getExternalStorageDirectory() + "/mystudypark/" + syllabus + "/"+classval +"/chapter_" + chapterVal ;
                }

                // The presence of this folder is what marks the chapter as downloaded. Extraction
                // writes into the class folder, so the folder appears only if the archive holds an
                // entry of that name.
                if (!new File(fileRootPath).exists()) {
                    downloadfile("Do you want to download tutorial videos and solution videos?");
                }
            }
        }else {
            System.out.println("no permission");
        }

    }

    /**
     * Builds the video list from the asset file
     * mystudypark/<syllabus>/class_<n>/chapter_details.json by taking chapters[position]. Any
     * JSONException, including a position past the end of the array, is only printed, and the list
     * keeps whatever adapter it had before.
     */
    private void getVideos() {
        String filepath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            filepath = getActivity().getExternalFilesDir("")+"/mystudypark";
        }else {
            filepath = Environment.getExternalStorageDirectory() + "/mystudypark";
        }
        File file=new File(filepath);
        try {
            JSONObject obj = new JSONObject(Utility.loadchapterJSONFromAsset(getActivity(),"mystudypark/" + syllabus + "/class_" + classValue + "/" + "chapter_details.json"));
            JSONArray m_jArry = obj.getJSONArray("chapters");
            JSONObject jo_inside = m_jArry.getJSONObject(position);
            chapter_video_first = jo_inside.getJSONArray("chapter_video_first");
            chapter_video_second = jo_inside.getJSONArray("chapter_video_second");


            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            // set Layout Manager
            _rvVideo.setLayoutManager(linearLayoutManager);

            // A new adapter is created on every call, so a call after a download replaces the old
            // one with one built from the same arrays.
            adapter = new videolistAdapter(getActivity(), getFragmentManager(),chapter_video_first, chapter_video_second,position,classValue,syllabus);
            _rvVideo.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * Returns the whole file as one string, or "" when the file is missing or unreadable.
     */
    private String readFromFile(File file) {

        String ret = "";

        try {
            FileInputStream inputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String receiveString = "";
            // readLine strips line terminators, so the lines "a" and "b" are joined as "ab".
            while ((receiveString = bufferedReader.readLine()) != null) {
                stringBuilder.append(receiveString);
            }

            inputStream.close();
            ret = stringBuilder.toString();
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return ret;
    }


    private void SetOnclick_Listener() {
        _llquestion.setOnClickListener(this);
        _ll_download.setOnClickListener(this);
        _rlHead.setOnClickListener(this);

    }

    /**
     * Also loads the user values from preferences; sharefunction reads pointval and myrefcode.
     */
    private void Initialize_Components(View view) {

        _llquestion = view.findViewById(R.id.llquestion);
        _tvChapter = view.findViewById(R.id.tvChapter);
        _rvVideo = view.findViewById(R.id.rvVideo);
        _ll_download = view.findViewById(R.id.ll_download);
        _txtvNumber = view.findViewById(R.id.txtvNumber);
        _ivBack = view.findViewById(R.id.ivBack);
        _txtvstdnum = view.findViewById(R.id.txtvstdnum);
        _rlHead = view.findViewById(R.id.rlHead);
        txtvth = view.findViewById(R.id.txtvth);
        tvStanderd = view.findViewById(R.id.tvStanderd);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        username = prefs.getString("name", null);
        phonenumber = prefs.getString("phone",null);
        myrefcode = prefs.getString("myrefcode", null);
        pointval = prefs.getString("pointval",null);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // NonConstantResourceId is suppressed because R ids are not final constants in library
        // modules, and this switch uses them as case labels.
        switch (v.getId()) {
            // Opens the questions only when the chapter folder exists; otherwise it asks to
            // download.
            case R.id.llquestion: {
                String filepath = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    filepath=getActivity().getExternalFilesDir("")+"/mystudypark/" + syllabus + "/"+classval+"/chapter_" + chapterVal;
                }else {
                    filepath=Environment.getExternalStorageDirectory() + "/mystudypark/" + syllabus + "/"+classval+"/chapter_" + chapterVal;
                }
            File fileRootPath=new File(filepath);

                if (fileRootPath.exists()){
                    // Removes the downloaded archive from the class folder before moving on, since
                    // extraction has already run.
                    delete_zip_file();

                    Bundle bundle = new Bundle();
                    bundle.putInt("position",position);
                    bundle.putInt("classValue",classValue);
                    bundle.putString("chaptername",chaptername);
                    bundle.putString("syllabus",syllabus);
                    bundle.putString("chapterno",chapterno);
                    Fragment fr = new questionfragment();
                    fr.setArguments(bundle);
                    // Replacing the container and adding to the back stack lets Back return to
                    // this chapter screen.
                    getFragmentManager().beginTransaction().replace(R.id.maincontainer, fr).addToBackStack(null).commit();

                }else {
                    downloadfile("Please download the materials for this chapter by clicking the download button in this page. Do you want to download now?");

                }

                break;
            }

            // Manual download: unlike the automatic prompt, it checks connectivity at tap time and
            // still offers a fresh download when the folder exists. Without permission nothing is
            // shown except the permission request.
            case R.id.ll_download:
                if (checkdownloadPermission()) {

                    if (NetworkUtil.isOnline(getActivity())) {

                        String fileRootPath = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            fileRootPath=getActivity().getExternalFilesDir("")+"/mystudypark/" + syllabus + "/"+classval +"/chapter_" + chapterVal ;
                        }else {
                            fileRootPath=Environment.getExternalStorageDirectory() + "/mystudypark/" + syllabus + "/"+classval +"/chapter_" + chapterVal ;
                        }

                        if (new File(fileRootPath).exists()) {
                            downloadfile("File already exists. Are you sure to download?");
                        }else {
                            downloadfile("Do you want to download tutorial videos and solution videos?");
                        }



                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();

                    }
                }



                break;

            // Registered only if ivBack is given this listener; the view's own listener set in
            // onCreateView pops immediately instead.
            case R.id.ivBack:
                getFragmentManager().popBackStack();
                break;

            // The header repeats the download button's flow step for step.
            case R.id.rlHead:
                if (checkdownloadPermission()) {

                    if (NetworkUtil.isOnline(getActivity())) {
                        String fileRootPath = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            fileRootPath=getActivity().getExternalFilesDir("")+"/mystudypark/" + syllabus + "/"+classval +"/chapter_" + chapterVal ;
                        }else {
                            fileRootPath=Environment.getExternalStorageDirectory() + "/mystudypark/" + syllabus + "/"+classval +"/chapter_" + chapterVal ;
                        }

                        if (new File(fileRootPath).exists()) {
                            downloadfile("File already exists. Are you sure to download?");
                        }else {
                            downloadfile("Do you want to download tutorial videos and solution videos?");
                        }

                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();

                    }
                }
                break;
        }
    }

    /**
     * Shows a dialog with the user's points and a share icon; tapping the icon sends a referral
     * message through the system chooser and closes the dialog.
     */
    public void sharefunction(){

        final Dialog ShowDialog;
        ShowDialog = new Dialog(getActivity());
        ShowDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ShowDialog.setContentView(R.layout.dialog);
        TextView tvpoint = ShowDialog.findViewById(R.id.tvPoint);
        ImageView ivShare = ShowDialog.findViewById(R.id.ivShare);

        // A null pointval, when the preference was never saved, leaves the text view empty.
        tvpoint.setText(pointval);
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String concatenation turns a null myrefcode into the text "null" in both places
                // it appears.
                String shareBody="This app is an easy way to learn mathematics and quantitative aptitude. " +
                        "Please use my referral code while you register for the first time so that both of us can open locked chapters. "
                        + "https://play.google.com/store/apps/details?id=com.weldelin.mystudypark&referrer="+myrefcode
                        +"\nReferral Code="+myrefcode;

                // Any failure to start the chooser is only printed, so the dialog below is
                // dismissed either way.
                try {
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "My application name");

                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

                    startActivity(Intent.createChooser(sharingIntent, "choose one"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ShowDialog.dismiss();
            }
        });

        ShowDialog.show();
    }


    /**
     * Measures free space before showing the confirmation; the YES handler then checks
     * connectivity again and needs more than 300 MB before downloadZipFile runs.
     */
    private void downloadfile(String message) {
        // Measures the primary external storage volume, whichever directory the files will later
        // go to.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The product is taken in long before dividing by 1048576 bytes per MB; for example
            // 4096-byte blocks times 100000 free blocks is 409600000 bytes, which gives 390 after
            // integer division.
            megAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong() / 1048576;
            Log.e("", "Available MB : " + megAvailable);

        }
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setTitle("Confirm");
        alert.setMessage(message);



        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                if (NetworkUtil.isOnline(getActivity())) {

                    // Strictly greater, so exactly 300 MB is refused with the memory toast.
                    if (megAvailable>300){
                        System.out.println("megavialable"+megAvailable);

                        downloadZipFile();
                    }else {
                        Toast.makeText(getActivity(), "Memory is not available.Please delete files from internal memory.", Toast.LENGTH_SHORT).show();
                    }




                } else {

                    Toast.makeText(getActivity(), "Check network connection", Toast.LENGTH_SHORT).show();
                }

                // This dialog is the handler's DialogInterface parameter, not the ProgressDialog
                // field of the same name.
                dialog.dismiss();

            }
        });


        alert.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                    }
                });


        AlertDialog alertDialog = alert.create();

        alertDialog.show();

    }


    /**
     * Shows a single-button message; it must run on the UI thread, which is why the background and
     * callback paths post it through runOnUiThread.
     */
    public void AlertDialogwithOkButton(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setTitle("Confirm");
        alert.setMessage(message);


        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();

            }
        });

        AlertDialog alertDialog = alert.create();

        alertDialog.show();

    }


    /**
     * Deletes <class folder>/<zipname> when the class folder exists; a missing folder or file is
     * silently ignored. It depends on zipname and classval already being set.
     */
    private void delete_zip_file() {
        String filepath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            filepath=getActivity().getExternalFilesDir("")+"/mystudypark/" + syllabus + "/"+classval;
        }else {
            filepath=Environment.getExternalStorageDirectory() + "/mystudypark/" + syllabus + "/"+classval;
        }
        File f = new File(filepath);
        if (f.isDirectory()) {
            File ZipFile_fullPath = new File(filepath + "/" + zipname);
            if (ZipFile_fullPath.delete()) {
                System.out.println("file deleted......");
            }
        }
    }

    /**
     * Returns true at once below Android M, where permissions are granted at install. Otherwise it
     * returns false while the request is pending, after first showing an explanation dialog when
     * the system says one should be shown.
     */
    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // The request is made only from this dialog's positive button; the dialog is
                    // cancelable, so dismissing it makes no request.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage("Read external permission is necessary to watch videos!!!");
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_WRITE);
                        }
                    });
                    builder.create().show();
                } else {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_WRITE);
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
     * Adds up sizes recursively, returning 0 for null or a non-directory. Each subdirectory adds
     * its own length() as well as its contents: two files of 10 and 20 bytes plus a subfolder
     * reporting 4096 that holds 5 bytes gives 10 + 20 + 4096 + 5 = 4131.
     */
    public static long getFolderSize(File foldername) {

        long foldersize = 0;

        if (foldername == null) {

            return 0;
        }

        if (!foldername.isDirectory()) {

            return 0;
        }

        File[] filelist = foldername.listFiles();

        for (int i = 0; i < filelist.length; i++) {

            if (filelist[i].isFile()) {

                foldersize += filelist[i].length();

            } else if (filelist[i].isDirectory()) {

                foldersize += filelist[i].length();
                foldersize += getFolderSize(filelist[i]);
            }
        }

        return foldersize;
    }

    /**
     * On a grant the download starts at once, without the confirmation or free-space check that
     * downloadfile applies. An empty result array, as with an interrupted request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadZipFile();
                }
                break;
            }
        }
    }

    /**
     * Same flow as checkPermission, with a different explanation message; the download paths use
     * this one.
     */
    public boolean checkdownloadPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage("Permission is necessary to write data into SD Card!!!");
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_WRITE);
                        }
                    });
                    builder.create().show();
                } else {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_WRITE);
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
     * Recomputes the names, shows the Loading dialog, builds a Retrofit client whose base URL
     * depends on the syllabus, and asks the interface for zipname under that base. The body is
     * then written and extracted on an AsyncTask.
     */
    public void downloadZipFile() {

        // Derived from the same position and classValue as in onCreateView, so they keep the same
        // values, and they are set here even when this runs straight from the permission callback.
        chapterVal = position + 1;
        zipname = "chapter_" + chapterVal + ".zip";
        classval = "class_" + classValue;
        System.out.println("zip name" + zipname);
        System.out.println("class val" + classval);
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading");

        dialog.show();


        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        Retrofit.Builder builder = null;
        // Aptitude and Diploma map to fixed server folders and any other syllabus uses its own
        // name; each base ends with the class folder and "/", which Retrofit requires of a base
        // URL.
        if (syllabus.equalsIgnoreCase("Aptitude")){
            builder = new Retrofit.Builder()
                    .baseUrl("https://s3.ap-south-1.amazonaws.com/example-bucket/myStudyparkVideos/competitive/" + classval + "/");
        }else if (syllabus.equalsIgnoreCase("Diploma")){
            builder=new Retrofit.Builder()
                    .baseUrl("https://s3.ap-south-1.amazonaws.com/example-bucket/myStudyparkVideos/diploma/" + classval + "/");
        }else {
            builder = new Retrofit.Builder()
                    .baseUrl("https://s3.ap-south-1.amazonaws.com/example-bucket/myStudyparkVideos/" + syllabus + "/" + classval + "/");
        }

        // No converter factory is added; Retrofit's built-in converters return a raw ResponseBody.
        Retrofit retrofit =
                builder.client(httpClient.build()).build();
        RetrofitInterface downloadService = retrofit.create(RetrofitInterface.class);

        Call<ResponseBody> call = downloadService.downloadFileByUrl(zipname);
        // enqueue runs the request off the main thread, and on Android Retrofit delivers these
        // callbacks on the main thread.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // The user may have left this screen while the request ran.
                if (!isAdded()) {
                    dialog.dismiss();
                    return;
                }

                // On success the Loading dialog closes before the progress dialog opens in
                // onPreExecute.
                if (response.isSuccessful()) {
                    Log.d("TAG", "Got the body for the file");

                    dialog.dismiss();

                    // Reading the body is network I/O, which Android forbids on the main thread,
                    // so the stream is copied to disk here in the background.
                    new AsyncTask<Void, String, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            // getActivity() returns null once the fragment is detached, and every
                            // path below needs it.
                            if (!isAdded()) return null;
                            try {
                                String fileRootPath = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    System.out.println("Android 11");
                                    // The syllabus folder is made first and the class folder under
                                    // it next; the zip lands in and is extracted into the class
                                    // folder.
                                    fileRootPath=getActivity().getExternalFilesDir("")+"/mystudypark/" + syllabus ;
                                }else {
                                    System.out.println("Android 10");
                                    fileRootPath=Environment.getExternalStorageDirectory() + "/mystudypark/" + syllabus ;
                                }
                                File root = new File(fileRootPath);

                                // mkdirs creates any missing parent as well. If it still fails,
                                // opening the output stream fails with an IOException, and the
                                // failure alert is shown.
                                if (!root.exists()) {
                                    System.out.println("file not exist");
                                    root.mkdirs();
                                }

                                String rootDir=null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    System.out.println("Android 11 test");
                                    rootDir=getActivity().getExternalFilesDir("")+"/mystudypark/" + syllabus + "/"+classval;
                                }else {
                                    System.out.println("Android 10 test");
                                    rootDir=Environment.getExternalStorageDirectory() + "/mystudypark/" + syllabus + "/"+classval;
                                }
                                System.out.println("rootDir>>>>>>>>>>>>>>" + rootDir);
                                File destLoc = new File(rootDir);


                                if (!destLoc.exists()) {
                                    destLoc.mkdirs();
                                    System.out.println("file created.................");
                                }

                                InputStream inputStream = null;
                                OutputStream outputStream = null;

                                try {

                                    // The body is copied in chunks of up to 4096 bytes.
                                    byte[] fileReader = new byte[4096];

                                    long fileSizeDownloaded = 0;

                                    // contentLength() is -1 when the server gives no length, and
                                    // the percentages below then come out negative.
                                    Log.d("TAG", "File Size=" + response.body().contentLength());

                                    inputStream = response.body().byteStream();
                                    outputStream = new FileOutputStream(new File(destLoc, zipname));

                                    while (true) {

                                        int read = inputStream.read(fileReader);

                                        if (read == -1) {
                                            break;
                                        }

                                        outputStream.write(fileReader, 0, read);

                                        fileSizeDownloaded += read;
                                        // Percentage of bytes written, truncated to int and sent
                                        // as a String; for example 1048576 of 4194304 bytes gives
                                        // 25. One update is published per chunk.
                                        publishProgress("" + (int) ((float) fileSizeDownloaded / response.body().contentLength() * 100.0F));
                                        System.out.println("progress value..."+(int) ((float) fileSizeDownloaded / response.body().contentLength() * 100.0F));
                                        Log.d("TAG", "Progress: " + fileSizeDownloaded + "/" + response.body().contentLength() + " >>>> " + (float) fileSizeDownloaded / response.body().contentLength());

                                    }

                                    outputStream.flush();

                                    Log.d("TAG", "File saved successfully!");

                                    // Uses the local rootDir, which shadows the unused field of
                                    // the same name.
                                    String zipPath = rootDir + "/" + zipname;

                                    try {
                                        ZipFile zipFile = new ZipFile(zipPath);
                                        zipFile.extractAll(rootDir);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Rethrowing extraction errors as IOException sends them
                                        // to the catch below, so a bad archive shows the same
                                        // failure alert as a failed write.
                                        throw new IOException(e);
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();

                                    Log.d("TAG", "Failed to save the file!");
                                    // Checked again because the user may have left during the
                                    // download.
                                    if (!isAdded()) return null;
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AlertDialogwithOkButton("Download failed..Please try again");
                                        }
                                    });
                                } finally {
                                    // A failure while closing throws IOException to the outer
                                    // catch, which shows the failure alert as well.
                                    if (inputStream != null) {
                                        inputStream.close();
                                    }

                                    if (outputStream != null) {
                                        outputStream.close();
                                    }
                                }
                            } catch (IOException e) {
                                // Catches failures from the finally block's close calls.
                                e.printStackTrace();

                                Log.d("TAG", "Failed to save the file!");
                                if (!isAdded()) return null;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialogwithOkButton("Download failed..Please try again");
                                    }
                                });

                            }
                            return null;
                        }

                        @Override
                        protected void onProgressUpdate(String... progress) {
                            // Turns the percentage string back into the progress bar's value.
                            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            // Runs on the UI thread before doInBackground; the dialog cannot be
                            // cancelled by the user.
                            mProgressDialog = new ProgressDialog(getActivity());
                            mProgressDialog.setTitle("chapter " + chapterVal);
                            mProgressDialog.setMessage("Downloading, Please Wait!");
                            mProgressDialog.setIndeterminate(false);
                            mProgressDialog.setCancelable(false);
                            mProgressDialog.setMax(100);
                            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            mProgressDialog.show();
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);
                            // Dismiss the progress dialog after the file has been downloaded
                            mProgressDialog.dismiss();
                            if (!isAdded()) return;

                            // Rebuilds the list once the background work ends, whether the write
                            // succeeded or failed.
                            getVideos();
                        }
                    }.execute();
                } else {
                    // A non-2xx response, such as 404 for a missing chapter archive, only shows
                    // the connection alert; the isAdded check above ensures getActivity() is not
                    // null here.
                    dialog.dismiss();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialogwithOkButton("Connection failed.Please try again");
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                dialog.dismiss();

                if (selectionfragment.this.isVisible()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialogwithOkButton("Connection failed.Please try again");
                        }
                    });
                }


            }
        });


    }


    /**
     * Writes a body to <external root>/mystudypark/<classval> with no syllabus level and extracts
     * it there, on the calling thread and without progress reporting.
     */
    public void saveToDisk(ResponseBody body) {
        try {
            String rootDir = Environment.getExternalStorageDirectory() + "/mystudypark/" + classval;
            File mydir = new File(rootDir);
            if (!mydir.exists()) {
                // mkdir creates only the last folder, so when mystudypark does not exist this
                // fails and opening the output stream throws, which is only logged.
                mydir.mkdir();
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                long fileSizeDownloaded = 0;

                Log.d("TAG", "File Size=" + body.contentLength());

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(new File(mydir, zipname));

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("TAG", "Progress: " + fileSizeDownloaded + "/" + body.contentLength() + " >>>> " + (float) fileSizeDownloaded / body.contentLength());
                }

                outputStream.flush();

                Log.d("TAG", "File saved successfully!");
                // Extracts beside the zip, and extraction errors are only logged, unlike
                // downloadZipFile.
                String zipPath = rootDir + "/" + zipname;
                try {
                    ZipFile zipFile = new ZipFile(zipPath);
                    zipFile.extractAll(rootDir);
                } catch (Exception e) {
                    e.printStackTrace();
                                    /*do nothing*/
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("TAG", "Failed to save the file!");
                // A write failure returns after logging; no alert is shown on this path.
                return;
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
            return;
        }
    }

}
