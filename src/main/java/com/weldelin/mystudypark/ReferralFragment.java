/*
 * Shows the user's reward points, referral code and an app description, and lets the user spend
 * the points on one course and class. onCreateView builds the course and class spinners and starts
 * getInformation to fill the description from the server. It also reads the point count from the
 * fragment arguments and user data from default shared preferences, then wires the share and
 * redeem controls. A redeem tap that passes the spinner and point checks opens sharepopup, whose
 * YES button runs RedeemPoint. RedeemPoint finds or creates the Realm Validity row for that user,
 * syllabus and class, posts the redemption, and on success writes the granted start date, end date
 * and day count into that row.
 */
package com.weldelin.mystudypark;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.weldelin.mystudypark.Interface.RetrofitInterface;
import com.weldelin.mystudypark.RealmObj.Validity;
import com.weldelin.mystudypark.pojos.AppDetails;
import com.weldelin.mystudypark.pojos.PointValidation;
import com.weldelin.mystudypark.utils.NetworkUtil;
import com.weldelin.mystudypark.utils.RealmController;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.joda.time.Days;
import org.joda.time.LocalDateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReferralFragment extends Fragment {

    /**
     * Labels for the course spinner. onCreateView clears and refills this list and the three class
     * lists each time it runs, because they are fields that outlive a single view.
     */
    private ArrayList<String> courses = new ArrayList<>();
    /**
     * Class choices shown in the second spinner for KERALA, BANK/PSC and CBSE respectively. Each
     * list starts with the 'Select Class' placeholder, which the redeem handler rejects by its
     * text.
     */
    private ArrayList<String> keralaClasses = new ArrayList<>();
    private ArrayList<String> aptitudeClasses = new ArrayList<>();
    private ArrayList<String> cbseClasses = new ArrayList<>();
    /**
     * Point count parsed from the 'point' argument. It stays 0 when no arguments are passed, so a
     * redeem tap then shows the no-points message. It is reset to 0 after a successful redemption.
     */
    private int pointVal;
    /**
     * Raw string form of the point argument. RedeemPoint sends it unchanged to the server. It is
     * null when the fragment has no arguments.
     */
    private String point;
    private ArrayList<String> chapters;
    private int chapterPosition;
    private ImageView _ivShare;
    private Button _btnRedeem;
    private TextView _tvPoint;
    private TextView _tvDescription;
    private TextView _tvRefferalcode;
    private Spinner _spcourse, _spstd;
    private SharedPreferences prefs;
    private Realm realm;
    /**
     * The first group is read from preferences in onCreateView, and each is null when nothing is
     * stored under its key. syllabus, syllabusdb, classValue and class_val are set by RedeemPoint
     * from the spinner choices. currentdate holds the formatted redemption start time.
     */
    private String username, class_val,syllabus, phonenumber, lastdate, useridval, refercode,syllabusdb,classValue,currentdate,share;
    /**
     * Realm row for the chosen user, syllabus and class. RedeemPoint fetches or creates it, and
     * the success callback later updates it inside a transaction.
     */
    private Validity class_validity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.rewards, null);
        ((MainActivity) getActivity()).setBottomVisibility();
        _ivShare = (ImageView) rootView.findViewById(R.id.ivShare);
        _btnRedeem = (Button) rootView.findViewById(R.id.btnRedeem);
        _tvPoint = (TextView) rootView.findViewById(R.id.tvPoint);
        _tvDescription = (TextView) rootView.findViewById(R.id.tvDescription);
        _tvRefferalcode = (TextView) rootView.findViewById(R.id.tvRefferalcode);
        _spcourse= (Spinner)rootView.findViewById(R.id.spcourse);
        _spstd= (Spinner)rootView.findViewById(R.id.spstd);
        courses.clear();
        keralaClasses.clear();
        aptitudeClasses.clear();
        cbseClasses.clear();
        // Index 0 is a placeholder. The redeem handler compares against this exact text, ignoring
        // case.
        courses.add("Select Course");
        courses.add("KERALA");
        courses.add("CBSE");
        courses.add("BANK/PSC");
        ArrayAdapter<String> courseAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, courses);
        _spcourse.setAdapter(courseAdapter);
        keralaClasses.add("Select Class");
        keralaClasses.add("Class 6");
        keralaClasses.add("Class 7");
        keralaClasses.add("Class 8");
        keralaClasses.add("Class 9");
        keralaClasses.add("Class 10");
        // All three class adapters are built up front and swapped into the class spinner whenever
        // the course changes.
        final ArrayAdapter<String> keralaAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, keralaClasses);
        aptitudeClasses.add("Select Class");
        aptitudeClasses.add("Aptitude");
        final ArrayAdapter<String> aptitudeAdapter= new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, aptitudeClasses);
        cbseClasses.add("Select Class");
        cbseClasses.add("Class 9");
        cbseClasses.add("Class 10");
        final ArrayAdapter<String> cbseAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, cbseClasses);

        // Picks the class list from the selected course text. Choosing 'Select Course' leaves the
        // class spinner's current adapter in place. Until a real course is chosen, the class
        // spinner has no adapter at all.
        _spcourse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (_spcourse.getSelectedItem().toString().equals("KERALA")) {
                    _spstd.setAdapter(keralaAdapter);
                }
                else if (_spcourse.getSelectedItem().toString().equals("CBSE")) {
                    _spstd.setAdapter(cbseAdapter);

                }
                else if (_spcourse.getSelectedItem().toString().equals("BANK/PSC")) {
                    _spstd.setAdapter(aptitudeAdapter);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Starts the asynchronous description request. Its callback only touches _tvDescription,
        // which is already bound above.
        getInformation();
        if(getArguments()!=null)
        {

            point=getArguments().getString("point");
            // The argument must be a decimal integer string. A non-numeric or missing value makes
            // Integer.parseInt throw NumberFormatException.
            pointVal = Integer.parseInt(point);
            _tvPoint.setText("Point " + pointVal);
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        username = prefs.getString("name", null);
        phonenumber = prefs.getString("phone", null);
        lastdate = prefs.getString("lastdate", null);
        useridval = prefs.getString("useridval", null);
        refercode = prefs.getString("myrefcode", null);
        realm = RealmController.with(this).getRealm();
        // The share text embeds refercode twice: once as the referrer parameter and once on its
        // own line. If no code is stored, string concatenation writes the word 'null' in both
        // places.
        share="This app is an easy way to learn mathematics and quantitative aptitude. Please use my referral code while you register for the first time so that both of us can open locked chapters. " +
                "https://play.google.com/store/apps/details?id=com.weldelin.mystudypark&referrer=" + refercode+"\n"+"Referral Code="+refercode;
        _tvRefferalcode.setText("Refferal code : " + refercode);

        // Sends the share text through the system chooser as a plain-text send intent. Any
        // exception thrown while starting it is only logged.
        _ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                    i.putExtra(Intent.EXTRA_TEXT, share);
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        _btnRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The checks run in order: course placeholder, class placeholder, then points.
                // Only a positive pointVal reaches the confirmation dialog. The class check cannot
                // meet a class spinner with no adapter, because a placeholder course already
                // returns at the first check.
                if ( _spcourse.getSelectedItem().toString().equalsIgnoreCase("Select Course")) {

                    Toast.makeText(getActivity(), "Please select course", Toast.LENGTH_LONG).show();
                    return;

                } else if ( _spstd.getSelectedItem().toString().equalsIgnoreCase("Select Class")) {


                    Toast.makeText(getActivity(), "Please select course", Toast.LENGTH_LONG).show();
                    return;

                } else if (pointVal > 0) {
                    sharepopup("Are you sure that you want to use your points for this particular course/class?");
                } else {
                    sharepopupTwo("Sorry. You do not have any points to redeem. Please read 'how to earn points' to know more.");
                }


            }
        });
        return rootView;
    }

    /**
     * Fetches the app description with a new Retrofit client and shows it as HTML. The progress
     * dialog is dismissed in both callbacks. A non-2xx response leaves the description unchanged
     * and shows no message.
     */
    private void getInformation(){
        final ProgressDialog progressDoalog;
        progressDoalog = new ProgressDialog(getActivity());
        progressDoalog.setMessage("Loading..");
        progressDoalog.show();

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        retrofit2.Retrofit retrofit = new retrofit2.Retrofit.Builder()
                .baseUrl("https://learnportal.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<AppDetails> call = retrofitInterface.appdetails();
        call.enqueue(new Callback<AppDetails>() {
            @Override
            public void onResponse(Call<AppDetails> call, Response<AppDetails> response) {
                progressDoalog.dismiss();

                if (response.isSuccessful()) {
                    // A successful response is assumed to carry a body. A false status clears the
                    // description.
                    if (response.body().getStatus()) {


                        // Html.fromHtml turns the server's markup into styled text for the
                        // TextView.
                        _tvDescription.setText(Html.fromHtml(response.body().getAppdetails()));




                    } else {
                        _tvDescription.setText("");



                    }
                }
            }

            @Override
            public void onFailure(Call<AppDetails> call, Throwable t) {
                progressDoalog.dismiss();
                // Uses the context the progress dialog was created with.
                Toast.makeText(progressDoalog.getContext(), "Check network connection", Toast.LENGTH_SHORT).show();
            }
        });


    }
    /**
     * Reached from the YES button of sharepopup, after the spinner checks. It maps the spinner
     * choice to three values: the server's syllabus name (syllabus), the Realm syllabus name
     * (syllabusdb) and a class value. It then makes sure a Validity row exists and posts the
     * redemption.
     */
    private void RedeemPoint() {
        String selItem = _spstd.getSelectedItem().toString();

        if (_spcourse.getSelectedItem().toString().equals("KERALA")) {

            syllabus="kerala";
            syllabusdb="Kerala";
            // Keeps the text after the first space. For example, 'Class 9' gives '9', so the Realm
            // classname becomes 'class9' and the server receives '9'.
            classValue = selItem.substring(selItem.indexOf(" ")+1);
            class_val = (selItem.substring(selItem.indexOf(" ")+1));
        }
        else if (_spcourse.getSelectedItem().toString().equals("CBSE"))
        {
            syllabus="cbse";
            syllabusdb="cbse";
            classValue = selItem.substring(selItem.indexOf(" ")+1);
            class_val = (selItem.substring(selItem.indexOf(" ")+1));
        }  else if (_spcourse.getSelectedItem().toString().equals("BANK/PSC"))
        {
            // BANK/PSC has no numbered class. The Realm row therefore uses classname 'class6' with
            // syllabus 'Aptitude', and the server receives 'Aptitude' as the class.
            syllabus="PSC/BANK";
            syllabusdb="Aptitude";
            classValue ="6";
            class_val = "Aptitude";
        }

        // Find-or-create. If no row matches classname, username and syllabus, an empty one is
        // created in its own transaction. The query is then repeated, so class_validity refers to
        // a stored row either way.
        class_validity = realm.where(Validity.class)
                .equalTo("classname", ("class" + classValue))
                .equalTo("username", username)
                .equalTo("syllabus",syllabusdb)
                .findFirst();
        if (class_validity == null) {
            realm.beginTransaction();
            Validity data = realm.createObject(Validity.class); // Create a new object
            data.setUsername(username);
            data.setClassname("class" + classValue);
            data.setEnddate("");
            data.setStartdate("");
            data.setNodays("");
            data.setSyllabus(syllabusdb);


            realm.commitTransaction();
        }
        class_validity = realm.where(Validity.class)
                .equalTo("classname", ("class" + classValue))
                .equalTo("username", username)
                .equalTo("syllabus",syllabusdb)
                .findFirst();

        // The start date uses year/month/day with 24-hour time plus an AM/PM marker. The English
        // locale keeps the marker text fixed regardless of device language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss aa", Locale.ENGLISH);
        Calendar c = Calendar.getInstance();
        currentdate = sdf.format(c.getTime());


        // Offline, the redeem stops here with a toast. Any Realm row created above keeps its empty
        // dates.
        if (NetworkUtil.isOnline(getActivity())) {
            final ProgressDialog progressDoalog = new ProgressDialog(getActivity());
            progressDoalog.setMessage("Loading");
            progressDoalog.show();

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://learnportal.example/Api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    .build();

            RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
            String status = prefs.getString("district", null);
            System.out.println("district" + status);

            // Sends the raw point string from the arguments rather than pointVal.
            Call<PointValidation> call = retrofitInterface.pointRedeem(useridval, syllabus, class_val,point);
            call.enqueue(new Callback<PointValidation>() {
                @Override
                public void onResponse(Call<PointValidation> call, Response<PointValidation> response) {
                    progressDoalog.dismiss();
                    System.out.println("status..............." + (response.body() != null ? response.body().getStatus() : null));
                    if (response.isSuccessful()) {
                        // A successful response is assumed to carry a body. A false status shows
                        // the server's message instead.
                        if (response.body().getStatus()) {

                            try {

                                System.out.println("values..." + response.body().getTotalDays());
                                prefs.edit().putString("userid", useridval).apply();

                                // totalDays must parse as an integer. A failure jumps to the catch
                                // below, so nothing is saved, no toast shows and the points label
                                // is unchanged.
                                int adddays = Integer.parseInt(response.body().getTotalDays());

                                LocalDateTime currentTime = LocalDateTime.now();

                                LocalDateTime dt = currentTime.plusDays(adddays);
                                // Adding N days and then measuring with Days.daysBetween gives N
                                // back. For example, totalDays '30' yields days 30 and an end date
                                // 30 days after now.
                                Integer days = Days.daysBetween(new LocalDateTime(currentTime), new LocalDateTime(dt)).getDays();

                                // This preference stores LocalDateTime's ISO text. The Realm start
                                // date instead uses the sdf pattern above.
                                prefs.edit().putString("lastdate", currentTime.toString()).apply();
                                // All four fields are written in one transaction. syllabus is set
                                // again to the value the row was looked up by.
                                realm.beginTransaction();
                                class_validity.setNodays(Integer.toString(days));
                                class_validity.setStartdate(currentdate);

                                class_validity.setEnddate(dt.toString());

                                class_validity.setSyllabus(syllabusdb);
                                realm.commitTransaction();

                                // Pops the back stack only when it has an entry. The toast and
                                // point reset below still run afterwards.
                                if (getFragmentManager().getBackStackEntryCount() > 0) {
                                    getFragmentManager().popBackStack();
                                }
                                Toast.makeText(getActivity(), "Success.You can open  " + class_val + " chapter " + days + " days", Toast.LENGTH_LONG).show();

                                // Points are treated as fully spent. The label shows 0, and a
                                // further redeem tap gets the no-points message.
                                pointVal=0;
                                _tvPoint.setText("Point " + pointVal);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {



                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // For a non-2xx response only this log line runs, after the dialog is
                        // dismissed.
                        System.out.println("not successfull");
                    }
                }

                @Override
                public void onFailure(Call<PointValidation> call, Throwable t) {

                    progressDoalog.dismiss();
                    t.printStackTrace();
                }
            });


        } else {
            Toast.makeText(getActivity(), "Check network connection", Toast.LENGTH_SHORT).show();

        }
    }

    // Returns the device ID, falling back to the Wi-Fi MAC address when it is unavailable.
    public String getIMEI() {
        // Returns an empty string when READ_PHONE_STATE is not granted, without trying the MAC. If
        // reading the device ID throws, or the first MAC attempt throws, control reaches the
        // second MAC attempt below. If that also throws, a toast is shown and deviceId is
        // returned, which may be empty or null.
        String deviceId = "";
        try {
            TelephonyManager mngr = (TelephonyManager) getActivity()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                return "";
            }
            deviceId = mngr.getDeviceId();
            if (deviceId != null && !deviceId.equals("")
                    && deviceId.length() != 0) {
                return deviceId;
            } else {
                try {
                    WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wInfo = wifiManager.getConnectionInfo();
                    String macAddress = wInfo.getMacAddress();
                    return macAddress;
                } catch (Exception e) {

                }
            }

        } catch (Exception e) {
        }
        try {
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo = wifiManager.getConnectionInfo();
            String macAddress = wInfo.getMacAddress();
            return macAddress;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "MAC Error", Toast.LENGTH_SHORT).show();
        }
        return deviceId;
    }

    /**
     * Confirmation dialog. YES runs RedeemPoint before dismissing, and NO only dismisses.
     */
    private void sharepopup(String msgg) {

        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());

        builder.setTitle("Confirm");

        builder.setMessage(msgg);

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener(){

            public void onClick(DialogInterface dialog, int which) {


                RedeemPoint();
                dialog.dismiss();

            }

        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {



            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }

        });



        AlertDialog alertDialog=builder.create();

        alertDialog.show();



    }
    /**
     * Single-button information dialog, used when the user has no points to redeem.
     */
    private void sharepopupTwo(String msgg) {

        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());

        builder.setTitle("Message");

        builder.setMessage(msgg);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {



            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }

        });

     

        AlertDialog alertDialog=builder.create();

        alertDialog.show();



    }
}
