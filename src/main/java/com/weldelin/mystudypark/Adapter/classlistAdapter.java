/*
 * Shows one card per class number for a syllabus and, when a card is tapped, opens a chapter list
 * fragment for that class. Binding styles the card by syllabus: "kerala" and "cbse" show the class
 * number with a per-class background, while "Aptitude" and "DIPLOMA" show a fixed title and hide
 * the two companion labels. A tap first makes sure a Validity record exists in Realm for this
 * user, class and syllabus. It then reads chapter names from the chapters_name.json asset, packs
 * them into a Bundle and swaps the fragment into the main container on the back stack.
 */
package com.weldelin.mystudypark.Adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.mystudypark.R;
import com.weldelin.mystudypark.RealmObj.Validity;
import com.weldelin.mystudypark.chaptersfragment;
import com.weldelin.mystudypark.utils.RealmController;
import com.weldelin.mystudypark.utils.Utility;

import io.realm.Realm;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class classlistAdapter extends RecyclerView.Adapter<classlistAdapter.MyViewHolder> {

    private final ArrayList<Integer> listClasses;
    private final FragmentManager manager;
    /**
     * Set from the tapped row inside the click handler and used for the Realm query, the JSON key
     * and the bundle, so it always reflects the most recent tap.
     */
    private int clasVal;
    private final Activity context;
    /**
     * Rebuilt from an empty list on every tap, then handed to the fragment's arguments.
     */
    private ArrayList<String> chapters;
    private final String syllabus;
    private final SharedPreferences prefs;
    private final String username;
    private final String phonenumber;
    private final String refercode;
    private final String pointval;
    private final Realm realm;
    private Validity class_validity;

    public classlistAdapter(Activity mainActivity, FragmentManager supportFragmentManager, ArrayList<Integer> classList, String syllabus) {
        this.manager = supportFragmentManager;
        this.listClasses = classList;
        context = mainActivity;
        this.syllabus = syllabus;
        // Preference values are read once here, so a change made after the adapter is built is not
        // seen by its queries or records.
        prefs = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        username = prefs.getString("name",null);
        phonenumber=prefs.getString("phone",null);
        refercode=prefs.getString("myrefcode",null);
        pointval=prefs.getString("pointval",null);
        // One Realm instance serves both the lookup and the record creation in the click handler.
        realm = RealmController.with(mainActivity).getRealm();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.classes_row_new, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {

        // Each JELLY_BEAN branch below sets the same drawable on both sides, so the chosen
        // background does not depend on the API level.
        final int sdk = Build.VERSION.SDK_INT;

        // Syllabus names are matched ignoring case. Only class numbers 6 to 10 get a label and
        // background here, and any other syllabus or class value leaves the row's text, size and
        // background as they were.
        if(syllabus.equalsIgnoreCase("kerala") || syllabus.equalsIgnoreCase("cbse")) {
            // Size 60 suits a one- or two-digit class number, while the longer titles below use
            // 30.
            myViewHolder._txtvstdnum.setTextSize(60);
            if (listClasses.get(i) == 6) {
                myViewHolder._txtvstdnum.setText("6");
                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    myViewHolder._rlContainer.setBackgroundResource(R.drawable.chapters_bg);
                } else {
                    myViewHolder._rlContainer.setBackgroundResource(R.drawable.chapters_bg);
                }
            }

            if (listClasses.get(i) == 7) {
                myViewHolder._txtvstdnum.setText("7");
                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    myViewHolder._rlContainer.setBackgroundResource(R.drawable.chapters_ten_bg);
                } else {
                    myViewHolder._rlContainer.setBackgroundResource(R.drawable.chapters_ten_bg);
                }
            }

            if (listClasses.get(i) == 8) {
                myViewHolder._txtvstdnum.setText("8");
                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    myViewHolder._rlContainer.setBackgroundResource(R.drawable.chapters_eleven__bg);
                } else {
                    myViewHolder._rlContainer.setBackgroundResource(R.drawable.chapters_eleven__bg);
                }
            }

            if (listClasses.get(i) == 9) {
                myViewHolder._txtvstdnum.setText("9");
                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    myViewHolder._rlContainer.setBackgroundResource(R.drawable.chapters_twelve_bg);
                } else {
                    myViewHolder._rlContainer.setBackgroundResource(R.drawable.chapters_twelve_bg);
                }
            }

            if (listClasses.get(i) == 10) {
                myViewHolder._txtvstdnum.setText("10");

                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    myViewHolder._rlContainer.setBackgroundResource(R.drawable.chapters_bg);
                } else {
                    myViewHolder._rlContainer.setBackgroundResource(R.drawable.chapters_bg);
                }
            }
        }else if(syllabus.equalsIgnoreCase("Aptitude")) {

            myViewHolder._txtvstdnum.setTextSize(30);
            myViewHolder._txtvstdnum.setText("Aptitude");
            // The fixed title replaces the class number, so the two companion labels are hidden.
            myViewHolder._txtvth.setVisibility(View.GONE);
            myViewHolder._tvStanderd.setVisibility(View.GONE);
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                myViewHolder._rlContainer.setBackgroundResource(R.drawable.chapters_bg);
            } else {
                myViewHolder._rlContainer.setBackgroundResource(R.drawable.chapters_bg);
            }
        } else if(syllabus.equalsIgnoreCase("DIPLOMA")) {

            myViewHolder._txtvstdnum.setTextSize(30);
            myViewHolder._txtvstdnum.setText("Mathematics 2");
            myViewHolder._txtvth.setVisibility(View.GONE);
            myViewHolder._tvStanderd.setVisibility(View.GONE);
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                myViewHolder._rlContainer.setBackgroundResource(R.drawable.chapters_bg);
            } else {
                myViewHolder._rlContainer.setBackgroundResource(R.drawable.chapters_bg);
            }
        }



        // The listener reads listClasses at the position captured when this row was bound.
        myViewHolder._rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.out.println("class position"+ listClasses.get(i));

                clasVal = listClasses.get(i);

                // The record is keyed as "class" plus the number, so class 8 gives "class8",
                // together with username and syllabus. findFirst returns null when nothing
                // matches.
                class_validity = realm.where(Validity.class).equalTo("classname", "class" + clasVal).equalTo("username",username).equalTo("syllabus",syllabus).findFirst();

                // Create an empty validity record for this class on first access
                if(class_validity == null){
                    System.out.println(" class validity null.....ggg");
                    // Realm accepts writes only inside a transaction. The new record has empty
                    // start, end and day-count strings, so the next tap on this class finds it and
                    // skips creation.
                    realm.beginTransaction();
                    Validity valoph = realm.createObject(Validity.class);
                    valoph.setUsername(username);
                    valoph.setClassname("class"+clasVal);
                    valoph.setEnddate("");
                    valoph.setStartdate("");
                    valoph.setNodays("");
                    valoph.setSyllabus(syllabus);
                    realm.commitTransaction();
                }

                try {


                    System.out.println("class list try ...pppp");
                    JSONObject jsonOb = null;

                    // The asset's top level is keyed by syllabus name, and each syllabus object
                    // holds arrays named "chapter" plus the class, e.g. "chapter8". These key
                    // lookups are case-sensitive, unlike the comparisons above. A missing key
                    // throws JSONException, which the catch below prints, and then no fragment
                    // opens.
                    jsonOb = new JSONObject(Utility.loadJSONFromAsset(context,"chapters_name.json"));
                    JSONObject json = jsonOb.getJSONObject(syllabus);
                    JSONArray chapter;
                    chapters = new ArrayList<>();
                    chapter = json.getJSONArray("chapter"+clasVal);


                    // This loop's i shadows the row position and indexes the chapter array.
                    for (int i =0; i<chapter.length();i++){
                        System.out.println("class list try for loop ...pppp");
                        // kerala and Aptitude entries join "eng_name" and "mal_name" on two lines,
                        // so {"eng_name":"A","mal_name":"B"} becomes "A\nB". cbse and DIPLOMA use
                        // the English name only.
                        if(syllabus.equalsIgnoreCase("kerala")) {
                            String eng = chapter.getJSONObject(i).getString("eng_name")+"\n"+chapter.getJSONObject(i).getString("mal_name");
                            chapters.add(eng);
                        } else if(syllabus.equalsIgnoreCase("cbse")) {
                            String eng = chapter.getJSONObject(i).getString("eng_name");
                            chapters.add(eng);
                        } else if(syllabus.equalsIgnoreCase("Aptitude")) {
                            String eng = chapter.getJSONObject(i).getString("eng_name")+"\n"+chapter.getJSONObject(i).getString("mal_name");
                            chapters.add(eng);
                        } else if(syllabus.equalsIgnoreCase("DIPLOMA")) {
                            String eng = chapter.getJSONObject(i).getString("eng_name");
                            chapters.add(eng);
                        }
                    }

                    chaptersfragment chapterfrag = new chaptersfragment();

                    final Bundle bundle = new Bundle();
                    bundle.putStringArrayList("chapters",chapters);
                    // "position" carries the class number, e.g. 8, not the adapter row index.
                    bundle.putInt("position",clasVal);
                    bundle.putString("syllabus",syllabus);
                    chapterfrag.setArguments(bundle);

                    System.out.println("chapters........ppp..."+chapters);
                    System.out.println("syllabus........ppp..."+syllabus);
                    System.out.println("position........ppp..."+clasVal);
                    // addToBackStack lets the back action return from the chapter list to this
                    // class list.
                    manager.beginTransaction().replace(R.id.maincontainer, chapterfrag).addToBackStack("").commit();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return listClasses.size();
    }

    /**
     * Reads the asset "mystudypark/chapters_name.json" line by line and joins the lines without
     * separators. It returns "" when the asset cannot be opened or read, since both exceptions are
     * logged and ret keeps its initial value.
     */
    private String readFromFile() {
        System.out.println("read from file ...ppp");
        String ret = "";

        try {
            System.out.println("read from file try ...ppp");
            InputStream inputStream = context.getAssets().open("mystudypark/chapters_name.json");

            if ( inputStream != null ) {
                System.out.println("read from file  if...ppp");
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    System.out.println("read from file while ...ppp");
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            System.out.println("read from file catch 1 ...ppp");
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("read from file catch 2...ppp");
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return ret;
    }

    /**
     * Looks up the row's views once per inflation, so each rebinding reuses these references.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public final TextView _txtvstdnum;
        public final TextView _txtvth;
        public final RelativeLayout _rlContainer;
        private final TextView _tvStanderd;

        public MyViewHolder(@NonNull View view) {
            super(view);
            _txtvstdnum = (TextView) view.findViewById(R.id.txtvstdnum);
            _txtvth = (TextView) view.findViewById(R.id.txtvth);
            _rlContainer = (RelativeLayout) view.findViewById(R.id.rlContainer);
            _tvStanderd = (TextView) view.findViewById(R.id.tvStanderd);
        }
    }

}
