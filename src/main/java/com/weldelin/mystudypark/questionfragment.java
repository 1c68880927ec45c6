/*
 * Shows one question image from a downloaded chapter, in English or Malayalam, and lets the user
 * step through the questions, switch language and open solution videos. Its settings arrive in the
 * fragment arguments, but a Realm Selectedchapter row keyed by class, chapter and syllabus stores
 * the last question index and replaces the index passed in. The chapter's JSON file on external
 * storage supplies parallel arrays of question image names and solution video names, all read at
 * the same index. Next and previous save the new index, pop this fragment and push a fresh
 * instance with the same arguments, while solution starts playvideoActivity for the current index.
 */
package com.weldelin.mystudypark;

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

import androidx.cardview.widget.CardView;

import com.weldelin.mystudypark.RealmObj.Selectedchapter;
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

public class questionfragment extends Fragment {
    private ImageView _engquestion, _malquestion, _ivBack;
    private TextView _tvName, _tvPhone, _tvChapter, _txtno, _txtvstdnum;
    private CardView _cvnext, _cvprevious, _cveng, _cvmal, _cvsolution;
    private String username, phonenumber;
    private String chapterno, syllabus, chaptername;
    private SharedPreferences prefs;
    private LinearLayout _llengmal;
    private int classValue;
    /**
     * Zero-based position in the question and video arrays; when a stored row exists its saved
     * value replaces the argument.
     */
    int index;
    private Realm realm;
    /**
     * Realm row remembering the last viewed question for this chapter; any change to it must run
     * inside a Realm transaction.
     */
    private Selectedchapter chapter_exist;
    /**
     * Zero-based chapter index into the JSON "chapters" array; the folder on disk is numbered
     * position + 1.
     */
    private int position;
    /**
     * These arrays start empty rather than null, so the length checks in the next and solution
     * listeners see zero when the file is missing or fails to parse.
     */
    private JSONArray eng_questions = new JSONArray();
    private JSONArray solutionvideo_first = new JSONArray();
    private JSONArray solutionvideo_second = new JSONArray();
    /**
     * Carried forward in the arguments on each navigation, so the chosen language survives moving
     * to another question.
     */
    public boolean isMalayalam = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.chapters_two, null);
        ((MainActivity) getActivity()).setBottomVisibility();

        // This Realm instance is used both for the lookup below and for the writes in the next and
        // previous listeners.
        realm = RealmController.with(this).getRealm();

        _engquestion = (ImageView) view.findViewById(R.id.engquestion);
        _malquestion = (ImageView) view.findViewById(R.id.malquestion);
        _ivBack = (ImageView) view.findViewById(R.id.ivBack);
        _tvChapter = (TextView) view.findViewById(R.id.tvChapter);

        _llengmal = (LinearLayout) view.findViewById(R.id.llengmal);
        _cveng = (CardView) view.findViewById(R.id.cvenglish);
        _cvmal = (CardView) view.findViewById(R.id.cvmalayalam);
        _cvnext = (CardView) view.findViewById(R.id.cvnext);
        _cvprevious = (CardView) view.findViewById(R.id.cvprevious);
        _cvsolution = (CardView) view.findViewById(R.id.cvsolution);
        _txtvstdnum = (TextView) view.findViewById(R.id.txtvstdnum);
        // Shown exactly as received and forwarded unchanged to the next instance.
        chapterno = getArguments().getString("chapterno");

        _txtno = (TextView) view.findViewById(R.id.txtNo);
        _txtno.setText(chapterno);


        // Bundle.getInt returns 0 for an absent key, so a missing index means the first question.
        index = getArguments() != null ? getArguments().getInt("index") : 0;
        classValue = getArguments() != null ? getArguments().getInt("classValue") : 0;
        position = getArguments() != null ? getArguments().getInt("position") : 0;
        chaptername = getArguments() != null ? getArguments().getString("chaptername") : "";
        isMalayalam = getArguments() != null ? getArguments().getBoolean("isMalayalam") : true;
        syllabus = getArguments() != null ? getArguments().getString("syllabus") : "";
        // Concatenating with an empty string turns the int into text; TextView.setText(int) would
        // treat the number as a resource id.
        _txtvstdnum.setText("" + classValue);

        // The class key is built as "class" plus the number, so classValue 8 matches rows whose
        // classname is "class8".
        chapter_exist = realm.where(Selectedchapter.class).equalTo("classname", "class" + classValue).equalTo("chaptername", chaptername).equalTo("syllabus", syllabus).findFirst();

        // First visit to this chapter creates the row with the incoming index; later visits use
        // the stored index. Next and previous write their new index before pushing a new instance,
        // so both sources agree on that path.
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

        // The language toggle appears only for the kerala and Aptitude syllabi; any other value
        // leaves the layout's default visibility.
        if (syllabus.equalsIgnoreCase("cbse")){
            _cveng.setVisibility(View.INVISIBLE);
            _cvmal.setVisibility(View.INVISIBLE);
            _llengmal.setVisibility(View.GONE);
        }else if (syllabus.equalsIgnoreCase("kerala")){
            _cveng.setVisibility(View.VISIBLE);
            _cvmal.setVisibility(View.VISIBLE);
            _llengmal.setVisibility(View.VISIBLE);
        }else if (syllabus.equalsIgnoreCase("Aptitude")){
            _cveng.setVisibility(View.VISIBLE);
            _cvmal.setVisibility(View.VISIBLE);
            _llengmal.setVisibility(View.VISIBLE);
        }

        _tvChapter.setText(chaptername);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        username = prefs.getString("name", null);
        phonenumber = prefs.getString("phone", null);

        // Sets only the starting language; both images are loaded further down when available, and
        // the toggle listeners just swap visibility.
        if (isMalayalam == true) {
           _engquestion.setVisibility(View.GONE);
          _malquestion.setVisibility(View.VISIBLE);
        } else {
          _engquestion.setVisibility(View.VISIBLE);
          _malquestion.setVisibility(View.GONE);
      }

        if (index == 0) {
            _cvprevious.setVisibility(View.INVISIBLE);
        }

        // The previous button appears only when an earlier question exists.
        if (index > 0) {
            _cvprevious.setVisibility(View.VISIBLE);
        } else {
            _cvprevious.setVisibility(View.INVISIBLE);
        }

        // From Android Q the content sits in the app-specific external directory, earlier releases
        // use the shared storage root, and every path built below follows the same choice.
        File folder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new File(getActivity().getExternalFilesDir("") + "/mystudypark") : new File(Environment.getExternalStorageDirectory() + "/mystudypark");
        if (folder.exists()) {
            // Folder numbers are one-based: with syllabus kerala, classValue 8 and position 2 the
            // file is mystudypark/kerala/class_8/chapter_3/chapter_details.json.
            int chapter = position + 1;
            File chapter_file;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                chapter_file = new File(getActivity().getExternalFilesDir("") + "/mystudypark" + "/" + syllabus + "/class_" + classValue + "/chapter_" + chapter + "/chapter_details.json");
            else
                chapter_file = new File(Environment.getExternalStorageDirectory() + "/mystudypark" + "/" + syllabus + "/class_" + classValue + "/chapter_" + chapter + "/chapter_details.json");
            System.out.println("chapter file" + chapter_file);
            if (chapter_file.exists()) {
                System.out.println("file exist");
                // readFromFile returns an empty string on failure, so the length test skips files
                // that could not be read; each call rereads the whole file from disk.
                if ((readFromFile(chapter_file) != null) && (readFromFile(chapter_file).length() > 0)) {
                    JSONObject chapterObject = null;
                    try {
                        // The per-chapter file still holds a "chapters" array, and the entry is
                        // picked by position, not by the folder number.
                        chapterObject = new JSONObject(readFromFile(chapter_file)).getJSONArray("chapters")
                                .getJSONObject(position);
                        System.out.println("chapterDetails" + chapterObject);

                        // These arrays are parallel: the English image, Malayalam image and both
                        // solution videos for a question all share the same index.
                        eng_questions = chapterObject.getJSONArray("quest_eng");
                        solutionvideo_first = chapterObject.getJSONArray("sol_video_first");
                        solutionvideo_second = chapterObject.getJSONArray("sol_video_second");

                        // Base file URI ending in a slash, so a bare image name can be appended
                        // directly.
                        String file;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                            file = "file://" + getActivity().getExternalFilesDir("") + "/mystudypark" + "/" + syllabus + "/class_" + classValue + "/chapter_" + chapter + "/";
                        else
                            file = "file://" + Environment.getExternalStorageDirectory() + "/mystudypark" + "/" + syllabus + "/class_" + classValue + "/chapter_" + chapter + "/";
                        // image names are loaded without their extension
                        String eng_name = eng_questions.get(index).toString();
                        // For "q1.png" this gives "q1", and "a.b.png" gives "a.b"; a name with no
                        // dot, or only a leading dot, is kept whole because indexOf must be above
                        // zero.
                        if (eng_name.indexOf(".") > 0)
                            eng_name = eng_name.substring(0, eng_name.lastIndexOf("."));

                        Picasso.with(getActivity()).load(file + eng_name)
                                .into(_engquestion);
                        // Only kerala and Aptitude chapters read a "quest_mal" array; for other
                        // syllabi the Malayalam image is never loaded.
                        if (syllabus.equalsIgnoreCase("kerala")) {
                            JSONArray mal_questions = chapterObject.getJSONArray("quest_mal");
                            String mal_name = mal_questions.get(index).toString();
                            if (mal_name.indexOf(".") > 0)
                                mal_name = mal_name.substring(0, mal_name.lastIndexOf("."));
                            Picasso.with(getActivity()).load(file + mal_name)
                                    .into(_malquestion);
                        }else if (syllabus.equalsIgnoreCase("Aptitude")) {
                            JSONArray mal_questions = chapterObject.getJSONArray("quest_mal");
                            String mal_name = mal_questions.get(index).toString();
                            if (mal_name.indexOf(".") > 0)
                                mal_name = mal_name.substring(0, mal_name.lastIndexOf("."));
                            Picasso.with(getActivity()).load(file + mal_name)
                                    .into(_malquestion);
                        }

                        // With 10 questions and index 9, 9 <= 9 hides next; an empty array gives
                        // -1 and hides it for every index.
                        if (eng_questions.length() - 1 <= index) {
                            _cvnext.setVisibility(View.INVISIBLE);
                        } else {
                            _cvnext.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Logs the raw file content, which reads the file once more.
                System.out.println("readFromFile()....." + readFromFile(chapter_file));
            }
        } else {
            System.out.println("file not exist");
        }

        _ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns at once to whatever screen was on the back stack before this question.
                getFragmentManager().popBackStackImmediate();
            }
        });
        _cveng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No image reload is needed because both language images were loaded during view
                // creation.
                isMalayalam = false;
                _engquestion.setVisibility(View.VISIBLE);
                _malquestion.setVisibility(View.GONE);

            }
        });
        _cvmal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMalayalam = true;
                _engquestion.setVisibility(View.GONE);
                _malquestion.setVisibility(View.VISIBLE);

            }
        });
        _cvnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same bound as the visibility check above, so a click at the last question does
                // nothing.
                if ((eng_questions.length() - 1) > index) {
                    index++;
                    // Saving before the new instance is created means its Realm lookup returns
                    // this same index.
                    realm.beginTransaction();
                    chapter_exist.setSelectedposition(index);
                    realm.commitTransaction();
                    // Popping first and then adding one new entry keeps the back stack from
                    // growing with each step, so back leaves the question screen instead of
                    // replaying earlier questions.
                    getFragmentManager().popBackStack();
                    questionfragment questionfragment = new questionfragment();
                    Bundle b = new Bundle();
                    // Every argument that onCreateView reads is passed on, so the new instance
                    // rebuilds the same chapter at the new index.
                    b.putInt("index", index);
                    b.putInt("position", position);
                    b.putInt("classValue", classValue);
                    b.putBoolean("isMalayalam", isMalayalam);
                    b.putString("chaptername", chaptername);
                    b.putString("syllabus", syllabus);
                    b.putString("chapterno", chapterno);
                    questionfragment.setArguments(b);
                    getActivity().getFragmentManager().beginTransaction().replace(R.id.maincontainer, questionfragment).addToBackStack(null).commit();
                }

            }
        });
        _cvprevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the next listener, with index 0 as the lower bound.
                if (index > 0) {
                    index--;
                    realm.beginTransaction();
                    chapter_exist.setSelectedposition(index);
                    realm.commitTransaction();
                    getFragmentManager().popBackStack();
                    questionfragment questionfragment = new questionfragment();
                    Bundle b = new Bundle();
                    b.putInt("index", index);
                    b.putInt("position", position);
                    b.putInt("classValue", classValue);
                    b.putBoolean("isMalayalam", isMalayalam);
                    b.putString("chaptername", chaptername);
                    b.putString("syllabus", syllabus);
                    b.putString("chapterno", chapterno);
                    questionfragment.setArguments(b);
                    getActivity().getFragmentManager().beginTransaction().replace(R.id.maincontainer, questionfragment).addToBackStack(null).commit();
                }
            }
        });
        // Passes the chapter location and the current question's video names so playvideoActivity
        // can find the videos.
        _cvsolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), playvideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("index", index);
                bundle.putInt("position", position);
                bundle.putInt("classValue", classValue);
                bundle.putString("syllabus", syllabus);
                try {
                    // An empty array omits its key entirely; if the index is past the end of a
                    // non-empty array, get throws, the catch logs it, and the activity still
                    // starts without the remaining video names.
                    if (solutionvideo_first.length() > 0)
                        bundle.putString("first_video", solutionvideo_first.get(index).toString());
                    if (solutionvideo_second.length() > 0)
                        bundle.putString("second_video", solutionvideo_second.get(index).toString());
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
     * Joins the file's lines with no separators, which JSON parsing tolerates because line breaks
     * are only whitespace; returns an empty string when the file cannot be opened or read.
     */
    private String readFromFile(File chapter_file) {

        String ret = "";

        try {
            FileInputStream inputStream = new FileInputStream(chapter_file);

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String receiveString = "";
            StringBuilder stringBuilder = new StringBuilder();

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
