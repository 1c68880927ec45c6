/*
 * Shows one question image at a time from a chapter stored on external storage, and remembers the
 * last question shown for each chapter in Realm. onCreateView reads the arguments and finds or
 * creates the Selectedchapter record, whose saved position replaces the index passed in. It then
 * parses chapter_details.json from the chapter folder and loads the English image, plus the
 * Malayalam one for the kerala syllabus, with Picasso. Next and previous save the new index to
 * Realm, pop this fragment and push a fresh instance with the same arguments. The solution button
 * opens playvideoActivity with the video names for the current index.
 */
package com.weldelin.mystudypark.testfiles;

import android.app.Fragment;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldelin.mystudypark.R;
import com.weldelin.mystudypark.RealmObj.Selectedchapter;
import com.weldelin.mystudypark.playvideoActivity;
import com.weldelin.mystudypark.utils.RealmController;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class testquestionfragment extends Fragment {

    private ImageView _engquestion;
    private ImageView _malquestion;
    private ImageView _ivBack;
    private TextView _tvChapter;
    private TextView _tvName;
    private TextView _tvPhone;
    private LinearLayout prev, next, _btnEng, _btnMal, _llsolution;
    private Realm realm;

    /**
     * Zero-based question index shared by every click handler. It is only changed just before a
     * new fragment replaces this one.
     */
    int index;
    private int classValue;
    /**
     * Zero-based chapter index. Folder names use position + 1 while the JSON lookup uses position
     * itself, so position 2 reads folder chapter_3 and chapters[2].
     */
    private int position;
    private String chaptername;
    private String syllabus;
    private String username;
    private String phonenumber;
    /**
     * Starts as an empty array rather than null. If the JSON never loads, length() is 0, the next
     * check 0 - 1 > index is false and nothing happens, and the solution handler adds no video
     * names.
     */
    private JSONArray eng_questions = new JSONArray();
    private JSONArray solutionvideo_first = new JSONArray();
    private JSONArray solutionvideo_second = new JSONArray();
    /**
     * Chooses which language image is visible and is passed on to the next or previous fragment
     * through its arguments.
     */
    public boolean isMalayalam = true;

    private SharedPreferences prefs;
    private Selectedchapter chapter_exist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_questions, null);
        realm = RealmController.with(this).getRealm();
        prev = (LinearLayout) view.findViewById(R.id.previous);
        next = (LinearLayout) view.findViewById(R.id.next);
        _engquestion = (ImageView) view.findViewById(R.id.engquestion);
        _malquestion = (ImageView) view.findViewById(R.id.malquestion);
        _ivBack = (ImageView) view.findViewById(R.id.ivBack);
        _llsolution = (LinearLayout) view.findViewById(R.id.llsolution);
        _tvChapter = (TextView) view.findViewById(R.id.tvChapter);

        index = getArguments() != null ? getArguments().getInt("index") : 0;
        classValue = getArguments() != null ? getArguments().getInt("classValue") : 0;
        position = getArguments() != null ? getArguments().getInt("position") : 0;
        chaptername = getArguments() != null ? getArguments().getString("chaptername") : "";

        isMalayalam = getArguments() != null ? getArguments().getBoolean("isMalayalam") : true;
        syllabus = getArguments() != null ? getArguments().getString("syllabus") : "";

        // Record key uses "class" plus the number, so classValue 8 matches "class8". This must
        // match the value written at creation below or the saved position is never found.
        chapter_exist = realm.where(Selectedchapter.class).equalTo("classname", "class" + classValue).equalTo("chaptername", chaptername).equalTo("syllabus", syllabus).findFirst();
        // On the first visit the passed index is stored. On later visits the stored position wins.
        // Because next and previous save the new index before creating the new fragment, that
        // fragment reads back the same value.
        if (chapter_exist == null) {
            realm.beginTransaction();
            chapter_exist = realm.createObject(Selectedchapter.class);
            chapter_exist.setChaptername(chaptername);
            chapter_exist.setClassname("class" + classValue);
            chapter_exist.setSyllabus(syllabus);
            chapter_exist.setSelectedposition(index);
            realm.commitTransaction();
            System.out.println("class created not already available");
        } else {
            index = chapter_exist.getSelectedposition();
            System.out.println("index value......." + chapter_exist.getSelectedposition());
        }
        _btnEng = (LinearLayout) view.findViewById(R.id.btnEng);
        _btnMal = (LinearLayout) view.findViewById(R.id.btnMal);
        // cbse hides both language buttons and kerala shows them. Any other syllabus leaves them
        // as the layout defines.
        if (syllabus.equalsIgnoreCase("cbse")) {
            _btnEng.setVisibility(View.INVISIBLE);
            _btnMal.setVisibility(View.INVISIBLE);
        } else if (syllabus.equalsIgnoreCase("kerala")) {
            _btnEng.setVisibility(View.VISIBLE);
            _btnMal.setVisibility(View.VISIBLE);
        }
        _tvChapter.setText(chaptername);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        username = prefs.getString("name", null);
        phonenumber = prefs.getString("phone", null);

        _tvName = (TextView) view.findViewById(R.id.tvName);
        _tvPhone = (TextView) view.findViewById(R.id.tvPhone);
        _tvPhone.setText(phonenumber);
        _tvName.setText(username);

        if (isMalayalam == true) {
            _engquestion.setVisibility(View.GONE);
            _malquestion.setVisibility(View.VISIBLE);
        } else {

            _engquestion.setVisibility(View.VISIBLE);
            _malquestion.setVisibility(View.GONE);
        }

        if (index == 0) {

            prev.setVisibility(View.INVISIBLE);
        }
        // Previous is shown only past the first question. At index 0 it stays hidden.
        if (index > 0) {

            prev.setVisibility(View.VISIBLE);
        } else {
            prev.setVisibility(View.INVISIBLE);
        }
        File applicationfolder;
        JSONObject chapterDetails;

        /* checking whether the main folder exists */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q the app-specific external folder is used; earlier versions use the
            // shared external storage root. Both end in /mystudypark.
            applicationfolder = new File(getActivity().getExternalFilesDir("") + "/mystudypark");
        } else {
            applicationfolder = new File(Environment.getExternalStorageDirectory() + "/mystudypark");

        }
        // If the root folder is missing nothing is loaded, the question arrays stay empty and next
        // keeps its layout visibility.
        if (!applicationfolder.exists()) {
            System.out.println("file not exist");
        } else {
            File chapJsonFile;
            String directoryPath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                chapJsonFile = new File(getActivity().getExternalFilesDir("") + "/mystudypark/" + syllabus + "/class_" + classValue + "/chapter_" + (position + 1)
                        + "/chapter_details.json");
                directoryPath = getActivity().getExternalFilesDir("") + "/mystudypark/" + syllabus + "/class_" + classValue + "/chapter_" + (position + 1);
            } else {
                chapJsonFile = new File(Environment.getExternalStorageDirectory() + "/mystudypark/" + syllabus + "/class_" + classValue + "/chapter_" + (position + 1)
                        + "/chapter_details.json");
                directoryPath = Environment.getExternalStorageDirectory() + "/mystudypark/" + syllabus + "/class_" + classValue + "/chapter_" + (position + 1);
            }

            // The folder listing is only logged; nothing below uses it.
            File f = new File(directoryPath);
            File[] files = f.listFiles();
            // listFiles() returns null when the chapter folder is missing
            if (files != null) {
                Log.d("Files", "Size: " + files.length);
                for (int i = 0; i < files.length; i++) {
                    Log.d("Files", "FileName:" + files[i].getName());
                }
            }
            if (chapJsonFile.exists()) {
                System.out.println("file exist");
                // readFromFile returns "" rather than null on a missing or unreadable file, so the
                // length check is what skips parsing. The file is read again for each call.
                if (readFromFile(chapJsonFile) != null && readFromFile(chapJsonFile).length() > 0) {
                    try {
                        JSONObject jsonResponse = new JSONObject(readFromFile(chapJsonFile));
                        JSONArray chapterDetailArray = jsonResponse.getJSONArray("chapters");
                        // Picks this chapter's entry from the chapters array by its zero-based
                        // position.
                        chapterDetails = chapterDetailArray.getJSONObject(position);
                        System.out.println("chapterDetails" + chapterDetails);
                        eng_questions = chapterDetails.getJSONArray("quest_eng");
                        solutionvideo_first = chapterDetails.getJSONArray("sol_video_first");
                        solutionvideo_second = chapterDetails.getJSONArray("sol_video_second");
                        String path;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            path = "file://" + getActivity().getExternalFilesDir("") + "/mystudypark/" + syllabus
                                    + "/class_" + classValue + "/chapter_" + (position + 1) + "/";
                        } else {
                            path = "file://" + Environment.getExternalStorageDirectory() + "/mystudypark/" + syllabus
                                    + "/class_" + classValue + "/chapter_" + (position + 1) + "/";

                        }
                        // If index is past the end of quest_eng, get throws JSONException. The
                        // rest of the block, including the next-button visibility, is then
                        // skipped.
                        Picasso.with(getActivity()).load(path + eng_questions.get(index)).into(_engquestion);

                        // quest_mal is read only for kerala, so for other syllabi the Malayalam
                        // view gets no image.
                        if (syllabus.equalsIgnoreCase("kerala")) {
                            JSONArray malayalam_questions = chapterDetails.getJSONArray("quest_mal");
                            Picasso.with(getActivity()).load(path + malayalam_questions.get(index)).into(_malquestion);
                        }
                        // With 5 questions, index 4 gives 4 <= 4 and hides next, while index 3
                        // shows it.
                        if (eng_questions.length() - 1 <= index) {
                            next.setVisibility(View.INVISIBLE);
                        } else {
                            next.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                System.out.println("readFromFile()....." + readFromFile(chapJsonFile));
            }
        }
        _ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getFragmentManager().popBackStack();
            }
        });
        _btnEng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Language buttons change only visibility and the flag. The flag reaches the next
                // fragment through its bundle.
                isMalayalam = false;
                _engquestion.setVisibility(View.VISIBLE);
                _malquestion.setVisibility(View.GONE);
            }
        });
        _btnMal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMalayalam = true;

                _engquestion.setVisibility(View.GONE);
                _malquestion.setVisibility(View.VISIBLE);
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Advances only while another question exists. For 5 questions that means index 0
                // through 3.
                if (eng_questions.length() - 1 > index) {
                    index++;
                    // The index is written to Realm before the new fragment is built, because that
                    // fragment takes its index from the stored record, not from the bundle.
                    realm.beginTransaction();
                    chapter_exist.setSelectedposition(index);
                    realm.commitTransaction();
                    // Pops this fragment's entry before adding the replacement, so stepping
                    // through many questions leaves one back-stack entry for this screen and back
                    // returns to the screen before it.
                    getFragmentManager().popBackStack();
                    final testquestionfragment qf = new testquestionfragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", index);
                    bundle.putInt("position", position);
                    bundle.putInt("classValue", classValue);
                    bundle.putBoolean("isMalayalam", isMalayalam);
                    bundle.putString("chaptername", chaptername);
                    bundle.putString("syllabus", syllabus);
                    qf.setArguments(bundle);
                    getActivity().getFragmentManager().beginTransaction().replace(R.id.maincontainer, qf).addToBackStack(null).commit();
                }
            }
        });

        prev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Mirrors next: steps back only from index 1 or higher, saves the index, then
                // swaps in a new fragment.
                if (index > 0) {
                    index--;
                    realm.beginTransaction();
                    chapter_exist.setSelectedposition(index);
                    realm.commitTransaction();
                    getFragmentManager().popBackStack();
                    final testquestionfragment qf = new testquestionfragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", index);
                    bundle.putInt("position", position);
                    bundle.putInt("classValue", classValue);
                    bundle.putBoolean("isMalayalam", isMalayalam);
                    bundle.putString("chaptername", chaptername);
                    bundle.putString("syllabus", syllabus);
                    qf.setArguments(bundle);
                    getActivity().getFragmentManager().beginTransaction().replace(R.id.maincontainer, qf).addToBackStack(null).commit();
                }
            }
        });

        // Passes the current question's context to the video screen. Each video name is added only
        // when its array is non-empty.
        _llsolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), playvideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("index", index);
                bundle.putInt("position", position);
                bundle.putInt("classValue", classValue);
                bundle.putString("syllabus", syllabus);
                try {
                    if (solutionvideo_first.length() > 0) {
                        bundle.putString("first_video", solutionvideo_first.get(index).toString());
                    }
                    if(solutionvideo_second.length() > 0) {
                        // If this array is shorter than index + 1, get throws. The activity still
                        // starts, possibly with first_video but without second_video.
                        bundle.putString("second_video", solutionvideo_second.get(index).toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        return view;

    }

    /**
     * Reads the whole file into one string in the platform's default charset, or returns "" if it
     * cannot be opened or read.
     */
    private String readFromFile(File chapter_file) {

        String ret = "";

        try {
            FileInputStream inputStream = new FileInputStream(chapter_file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String receiveString = "";


            // readLine strips line endings, so lines are joined with nothing between them. JSON
            // whitespace is unaffected, but a line break inside a string value would be lost.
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
}
