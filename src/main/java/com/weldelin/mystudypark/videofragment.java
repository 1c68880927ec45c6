/*
 * Shows the video lists for one chapter, read from a chapter_details.json file in device storage.
 * onCreateView takes the chapter index, class number, chapter name and syllabus from the arguments
 * and builds the path mystudypark/<syllabus>/class_<class>/chapter_<index+1>/chapter_details.json.
 * If that file holds text, it is parsed and the chapter's two video arrays are handed to
 * videolistAdapter. Initialize_Components must run before the arguments are applied, because it
 * binds the header text views that those values fill. User name and phone come from default
 * SharedPreferences.
 */
package com.weldelin.mystudypark;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.mystudypark.Adapter.videolistAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class videofragment extends Fragment {
    private RecyclerView _rvVideo;
    private ImageView _ivBack;
    private FragmentManager fm;
    private int classValue, position;
    private String chaptername;
    private String syllabus;
    private videolistAdapter adapter;
    private SharedPreferences prefs;
    private String username;
    private TextView _tvName,_tvPhone,_tvChapter;
    private JSONArray imageArray;
    private String phonenumber;
    private static final int REQUEST_PERMISSION_PHONE_STATE = 1;
    private boolean checkPermission;
    private JSONArray chapter_video_first;
    private JSONArray chapter_video_second;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_CALENDAR = 1;
    static final Integer WRITE_EXST = 0x3;
    ArrayList<String> chapters;
    public videofragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root.
        View rootview = inflater.inflate(R.layout.fragment_videos, null);
        ((MainActivity) getActivity()).setBottomVisibility();
        Initialize_Components(rootview);

        // This manager is passed on to videolistAdapter.
        fm=getFragmentManager();

        chapters = new ArrayList<String>();

        // Without arguments, position and classValue stay 0 and syllabus stays null, so the path
        // becomes .../null/class_0/chapter_1/chapter_details.json.
        if(getArguments() != null){
            position = getArguments().getInt("position");
            classValue = getArguments().getInt("classValue");
            chaptername = getArguments().getString("chaptername");
            syllabus = getArguments().getString("syllabus");
            _tvChapter.setText(chaptername);
            System.out.println("position......."+position);
            System.out.println("classValue......."+classValue);

        }
        String mystudyparkPath="";
        // From Android 10 (Q) on, the base is the app-specific external files directory. Earlier
        // versions use the shared external storage root, and both append "/mystudypark".
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q)
            mystudyparkPath= String.valueOf(getActivity().getExternalFilesDir(""))+"/mystudypark";
        else
            mystudyparkPath = Environment.getExternalStorageDirectory() + "/mystudypark";

        File videofile = new File(mystudyparkPath);

        // Only the top folder is checked here; the chapter file has its own check below.
        if(videofile.exists()){
            File chapter_file;
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
                // With syllabus "cbse", classValue 8 and position 2 the file is
                // .../mystudypark/cbse/class_8/chapter_3/chapter_details.json. The folder number
                // is one-based, while the array index used below is the zero-based position.
                chapter_file = new File(String.valueOf(getActivity().getExternalFilesDir("")) + "/mystudypark/"+syllabus +"/class_" + classValue + "/chapter_" + (position + 1) + "/chapter_details.json");
            }
            else {
                chapter_file = new File(Environment.getExternalStorageDirectory() + "/mystudypark/"+syllabus +"/class_" + classValue + "/chapter_" + (position + 1) + "/chapter_details.json");
            }

            if(chapter_file.exists()){

                // readFromFile returns "" on a missing or unreadable file, so the length check
                // skips parsing in those cases. Each call reads the file from disk again.
                if(readFromFile(chapter_file)!=null && readFromFile(chapter_file).length()>0){
                    JSONObject jsonOb = null;
                    try {
                        jsonOb = new JSONObject(readFromFile(chapter_file));
                        JSONArray chapter;
                        JSONObject job;
                        // The file holds a "chapters" array, and the object at index position
                        // supplies "chapter_video_first" and "chapter_video_second". A missing key
                        // or an index past the end throws JSONException, which is printed and
                        // leaves the list without an adapter.
                        chapter = jsonOb.getJSONArray("chapters");
                        job = chapter.getJSONObject(position);
                        chapter_video_first = job.getJSONArray("chapter_video_first");
                        chapter_video_second = job.getJSONArray("chapter_video_second");

                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                        _rvVideo.setLayoutManager(mLayoutManager);
                        // The adapter receives both video arrays together with the chapter index,
                        // class number and syllabus.
                        adapter = new videolistAdapter(getActivity(), fm, chapter_video_first,chapter_video_second, position, classValue, syllabus);
                        _rvVideo.setAdapter(adapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                System.out.println("readFromFile()....."+readFromFile(chapter_file));
            }

        }else{
            System.out.println("not exist");
        }

        _ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops this fragment off the back stack, returning to the screen that added it.
                getFragmentManager().popBackStack();
            }
        });

        return rootview;
    }

    /**
     * Binds the header and list views and fills the name and phone labels from the stored "name"
     * and "phone" preferences.
     */
    private void Initialize_Components(View view) {
        _rvVideo = (RecyclerView)view.findViewById(R.id.rvVideo);
        _ivBack = (ImageView)view.findViewById(R.id.ivBack);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        username = prefs.getString("name", null);
        phonenumber=prefs.getString("phone",null);
        _tvName=(TextView)view.findViewById(R.id.tvName);
        _tvPhone=(TextView)view.findViewById(R.id.tvPhone);
        _tvChapter=(TextView)view.findViewById(R.id.tvChapter);

        _tvPhone.setText(phonenumber);
        _tvName.setText(username);
    }

    /**
     * Maps positions 0 to 9 to fixed asset names and reads the whole asset as UTF-8 text.
     * Positions 5 and 7 open the same asset. An IOException is printed and null is returned.
     */
    public String loadJSONFromAsset(int position) {
        String json = null;
        try {
            InputStream inputStream = null;
            if(position == 0){
                inputStream = getActivity().getAssets().open("equaltriangles");
            }else if(position == 1){
                inputStream = getActivity().getAssets().open("equations");
            }else if(position == 2){
                inputStream = getActivity().getAssets().open("polygons");
            }else if(position == 3){
                inputStream = getActivity().getAssets().open("identities");
            }else if(position == 4){
                inputStream = getActivity().getAssets().open("moneymaths");
            }else if(position == 5){
                inputStream = getActivity().getAssets().open("quadrilatorals");
            }else if(position == 6){
                inputStream = getActivity().getAssets().open("ratio");
            }else if(position == 7){
                inputStream = getActivity().getAssets().open("quadrilatorals");
            }else if(position == 8){
                inputStream = getActivity().getAssets().open("negativenumbers");
            }else if(position == 9){
                inputStream = getActivity().getAssets().open("statistics");
            }

            // The buffer is sized from available(), and a single read call fills it.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Reads the file line by line and joins the lines without separators, which keeps JSON text
     * valid. FileNotFoundException and IOException are logged and yield "".
     */
    private String readFromFile(File chapter_file) {
        String ret = "";
        try {
            InputStream inputStream = new FileInputStream(chapter_file);
            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        }catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return ret;
    }
}
