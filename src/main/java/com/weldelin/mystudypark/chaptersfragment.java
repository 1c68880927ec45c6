/*
 * Shows the chapter list for one class and syllabus and decides, on each chapter tap, whether the
 * stored access period still allows the chapter to open. The tap callback reads a Validity record
 * from Realm, keyed by user name, "class" plus the class number, and syllabus. If its dates and
 * day count still pass, it refreshes the record and opens the chapter screen; otherwise it calls
 * codeenter. codeenter checks the phone-state permission, then either shows the key-entry sheet
 * (sendData) or first looks up or registers the device on the server (checkuserStatus,
 * _Registration). A validated key or a redeemed point claim writes new dates into the same
 * Validity record and opens the chapter, while fields copied from default SharedPreferences at
 * view creation carry the user's details between these steps.
 */
package com.weldelin.mystudypark;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.mystudypark.Adapter.schoollistAdapter;
import com.weldelin.mystudypark.Interface.RetrofitInterface;
import com.weldelin.mystudypark.Payment.PayamoutFragment;
import com.weldelin.mystudypark.RealmObj.Validity;
import com.weldelin.mystudypark.pojos.CodeValidation;
import com.weldelin.mystudypark.pojos.ForgotCode;
import com.weldelin.mystudypark.pojos.MacIdcheck;
import com.weldelin.mystudypark.pojos.PointValidation;
import com.weldelin.mystudypark.pojos.Register;
import com.weldelin.mystudypark.utils.AppPermission;
import com.weldelin.mystudypark.utils.NetworkUtil;
import com.weldelin.mystudypark.utils.RealmController;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.realm.Realm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import okhttp3.OkHttpClient;

import org.joda.time.Days;
import org.joda.time.LocalDateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fragment screen whose fields hold values copied from preferences, the arguments and the last
 * tapped chapter. Asynchronous Retrofit callbacks read and write these fields after the methods
 * that started them have returned.
 */
public class chaptersfragment extends Fragment {

    private RecyclerView _rvChapters;
    ArrayList<String> chapters, classesList;
    private TextView _txtvstdnum;
    private ImageView _ivBack;
    private TextView txtvth, tvStanderd;
    private FragmentManager fm;
    private String username, phonenumber;
    private ProgressDialog dialog;
    private SharedPreferences prefs;
    private Realm realm;
    /**
     * Class number from the "position" argument; it is shown as the header and also builds the
     * Realm key, so 8 becomes "class8".
     */
    private int classValue;
    private String class_val, syllabus;
    private String district;
    private AppPermission appPermission;
    /**
     * Request code passed to requestPermissions in codeenter and matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 999;
    private schoollistAdapter adapter;
    /**
     * The last tapped chapter's position, name and number are kept here so the payment arguments,
     * senCodeData and _funpointRedeem can use them after the tap handler has returned.
     */
    private int chapterPosition;
    private schoollistAdapter.chapterclick chapterclick;
    private String chaptername, chapternumber;
    /**
     * lastdate is an ISO LocalDateTime string written to preferences when a key is validated or
     * points are redeemed; the tap handler refuses to open a chapter while the current time is
     * before it.
     */
    private String lastdate, useridval, currentdate, days, refercode, myrefcode, pointval, promocode;
    /**
     * Managed Realm object looked up once in onCreateView; its setters are only called between
     * realm.beginTransaction and commitTransaction.
     */
    private Validity class_validity;

    /**
     * The framework recreates fragments through a public no-argument constructor, so state travels
     * in the arguments Bundle instead.
     */
    public chaptersfragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout_ attributes on the inflated root view are not applied
        // against the container.
        View view = inflater.inflate(R.layout.chapters_new, null);
        ((MainActivity) getActivity()).setBottomVisibility();
        // Must run before the Realm lookup below, because that query uses the username field read
        // from preferences here.
        Initialize_Components(view);
        fm = getActivity().getFragmentManager();
        appPermission = new AppPermission(getActivity());
        _ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the back stack immediately, returning to whatever screen added this
                // fragment.
                getFragmentManager().popBackStackImmediate();
            }
        });
        // The arguments supply the class number, the chapter titles for the adapter and the
        // syllabus that selects the header style and the server labels.
        if (getArguments() != null) {
            classValue = getArguments().getInt("position");
            chapters = getArguments().getStringArrayList("chapters");
            syllabus = getArguments().getString("syllabus");
            System.out.println("syllabus......." + syllabus);
            // Aptitude and DIPLOMA get a fixed title at size 30 with the ordinal and standard
            // labels hidden; any other syllabus shows the class number at size 60, so class 8
            // displays "8" with both labels visible.
            if (syllabus.equalsIgnoreCase("Aptitude")) {
                _txtvstdnum.setTextSize(30);
                _txtvstdnum.setText("Aptitude");
                txtvth.setVisibility(View.GONE);
                tvStanderd.setVisibility(View.GONE);
            } else if (syllabus.equalsIgnoreCase("DIPLOMA")) {
                _txtvstdnum.setTextSize(30);
                _txtvstdnum.setText("Mathematics 2");
                txtvth.setVisibility(View.GONE);
                tvStanderd.setVisibility(View.GONE);
            } else {
                _txtvstdnum.setText(Integer.toString(classValue));
                _txtvstdnum.setTextSize(60);
                txtvth.setVisibility(View.VISIBLE);
                tvStanderd.setVisibility(View.VISIBLE);
            }
        }
        // Realm comes from RealmController tied to this fragment; the query's findFirst gives null
        // when no record matches, and the tap handler then goes straight to codeenter.
        realm = RealmController.with(this).getRealm();
        // Looked up only once, so a record that is changed through another object or created later
        // is not seen here until the view is created again.
        class_validity = realm.where(Validity.class).equalTo("classname", "class" + classValue).equalTo("username", username).equalTo("syllabus", syllabus).findFirst();
        System.out.println("class val" + classValue);
        System.out.println("username" + username);
        System.out.println("syllabus" + syllabus);
        // Tap callback handed to the adapter; it records the tapped chapter and then works through
        // free_course, record presence, end date, expiry and start date, with every failing check
        // ending in codeenter.
        chapterclick = new schoollistAdapter.chapterclick() {
            @Override
            public void clicked(int position, String chaptertval, String chapterno) {
                System.out.println("ggggggjjjjjjjjjjjjjjjjjkkkkkk" + prefs.getBoolean("free_course", false));
                chapterPosition = position;
                chaptername = chaptertval;
                chapternumber = chapterno;
                // Only when the "free_course" flag is false or missing is the stored validity
                // checked; when it is true the tap goes straight to codeenter.
                if (prefs.getBoolean("free_course", false) == false) {
                    if (class_validity != null) {
                        System.out.println("class_validity.getEnddate()" + class_validity.getEnddate());
                        System.out.println("class_validity.getStartdate()" + class_validity.getStartdate());
                        // An empty end date means no active period, so the tap leads to key entry.
                        if (class_validity.getEnddate() != "" && class_validity.getEnddate().length() != 0) {
                            // checkExpiryCurrentdate returns false when the period has ended, in
                            // which case it has already called codeenter, or when the date cannot
                            // be parsed.
                            if (checkExpiryCurrentdate(class_validity.getEnddate())) {
                                // The start date is only checked for being non-empty here; its
                                // format is not parsed anywhere in this class.
                                if (class_validity.getStartdate() != null && class_validity.getStartdate() != "" && class_validity.getStartdate().length() != 0) {
                                    DateFormat inputDateFomat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss aa", Locale.ENGLISH);
                                    String currentdate = inputDateFomat.format(java.util.Calendar.getInstance().getTime());
                                    try {
                                        // The transaction opens before the date arithmetic so that
                                        // both branches below can change the record and commit.
                                        realm.beginTransaction();
                                        LocalDateTime currentTime = LocalDateTime.now();
                                        // Despite its name, this holds the stored end date parsed
                                        // from its ISO string.
                                        LocalDateTime nowplusoneyear = LocalDateTime.parse(class_validity.getEnddate());
                                        // Joda counts whole days only: from noon on one day to
                                        // 09:00 nine days later gives 8, since the partial last
                                        // day is dropped.
                                        Days elapsedDays = Days.daysBetween(new LocalDateTime(currentTime), new LocalDateTime(nowplusoneyear));
                                        Integer eday = elapsedDays.getDays();
                                        // Stored remaining-day count as text; a non-numeric value
                                        // throws NumberFormatException, which the catch below only
                                        // prints.
                                        int datevalue = Integer.parseInt(class_validity.getNodays());//stored value
                                        LocalDateTime olddate = LocalDateTime.parse(lastdate);
                                        System.out.println("currentDays" + datevalue);
                                        System.out.println("elapsedDays" + elapsedDays.getDays());

                                        // Opens the chapter only if the remaining days have not
                                        // grown past the stored count and the clock is not before
                                        // lastdate. With a stored "30" and an end date 25 days
                                        // away, 25 <= 30 passes and the count becomes "25"; if the
                                        // clock is set back so that 35 days remain, 35 > 30 fails.
                                        if (datevalue >= elapsedDays.getDays() && !currentTime.isBefore(olddate)) {
                                            System.out.println("current and elapsed dates equal or not grater");
                                            // Storing the smaller count makes the next tap compare
                                            // against it, so the count can only shrink while the
                                            // end date stays the same.
                                            class_validity.setNodays(eday.toString());
                                            class_validity.setStartdate(currentTime.toString());
                                            class_validity.setEnddate(nowplusoneyear.toString());
                                            realm.commitTransaction();
                                            // Chapter screen arguments: position, class number,
                                            // chapter title, syllabus and chapter number, the same
                                            // keys that senCodeData later uses.
                                            Bundle b = new Bundle();
                                            b.putInt("position", position);
                                            b.putInt("classValue", classValue);
                                            b.putString("Chapter", chaptertval);
                                            b.putString("syllabus", syllabus);
                                            b.putString("chapterno", chapternumber);
                                            selectionfragment selectionfragment = new selectionfragment();
                                            selectionfragment.setArguments(b);
                                            // Replaces the main container and adds to the back
                                            // stack, so Back returns to this list.
                                            getFragmentManager().beginTransaction().replace(R.id.maincontainer, selectionfragment).addToBackStack(null).commit();
                                        } else {
                                            System.out.println("currentDays lessthan" + datevalue);
                                            System.out.println("elapsedDays lessthan" + elapsedDays.getDays());
                                            // When the check fails, the key sheet is requested and
                                            // the period is cleared, so later taps fail the
                                            // end-date check and go straight to codeenter.
                                            codeenter();
                                            class_validity.setNodays("");
                                            class_validity.setStartdate("");
                                            class_validity.setEnddate("");
                                            realm.commitTransaction();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    codeenter();
                                }
                            } else {
                                // The period has ended; checkExpiryCurrentdate has already called
                                // codeenter, so nothing more happens here.
                                System.out.println("nulll222222222222222222222222222222");
                            }
                        } else {
                            codeenter();
                            System.out.println("nullllllllllllllllllll333333333333333333333333");
                        }
                    } else {
                        codeenter();
                        System.out.println("nullllllllllllllllllllll44444444444444444444444");
                    }
                } else {
                    codeenter();
                }
            }
        };
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        _rvChapters.setLayoutManager(llm);
        // The adapter gets the chapter titles, class and syllabus and reports taps through the
        // callback registered on the next line.
        adapter = new schoollistAdapter(getActivity(), fm, chapters, classValue, syllabus);
        adapter.setchapterclicklistener(chapterclick);
        _rvChapters.setAdapter(adapter);
        return view;
    }

    /**
     * Finds the header views and copies user details from default preferences into fields. These
     * copies are not refreshed when the network callbacks later write new preference values.
     */
    private void Initialize_Components(View view) {
        _rvChapters = (RecyclerView) view.findViewById(R.id.rvChapters);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Stored under "name"; it is also the username key in the Realm query, and null if never
        // saved.
        username = prefs.getString("name", null);
        phonenumber = prefs.getString("phone", null);
        lastdate = prefs.getString("lastdate", null);
        useridval = prefs.getString("useridval", null);
        district = prefs.getString("district", null);
        refercode = prefs.getString("enterdrefer", null);
        myrefcode = prefs.getString("myrefcode", null);
        pointval = prefs.getString("pointval", null);
        promocode = prefs.getString("promocode", null);
        _txtvstdnum = (TextView) view.findViewById(R.id.txtvstdnum);
        txtvth = (TextView) view.findViewById(R.id.txtvth);
        tvStanderd = (TextView) view.findViewById(R.id.tvStanderd);
        _ivBack = (ImageView) view.findViewById(R.id.ivBack);
    }


    /**
     * Shows a small dialog with the user's point value and a share button whose message carries
     * the user's own referral code, both from the preference snapshot.
     */
    public void sharefunction() {
        final Dialog sharedailog = new Dialog(getActivity());
        sharedailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sharedailog.setContentView(R.layout.dialog);
        TextView tvPoint = (TextView) sharedailog.findViewById(R.id.tvPoint);
        ImageView ivShare = (ImageView) sharedailog.findViewById(R.id.ivShare);
        tvPoint.setText(pointval);
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newmessage = "This app is an easy way to learn mathematics and quantitative aptitude. Please use my referral code while you register for the first time so that both of us can open locked chapters. https://play.google.com/store/apps/details?id=com.weldelin.mystudypark&referrer=" + myrefcode + "\n" + "Referral Code=" + myrefcode;
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, newmessage);
                    // createChooser always asks the user to pick a target; any exception, such as
                    // no activity handling the intent, is only printed.
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog closes after the share attempt whether or not it succeeded.
                sharedailog.dismiss();
            }
        });
        sharedailog.show();
    }

    /**
     * Returns the device identifier sent to the server as imei. It returns an empty string without
     * READ_PHONE_STATE, otherwise tries the telephony id and falls back to ANDROID_ID when that id
     * is empty. Any exception switches to the MediaDrm fallback.
     */
    public String getIMEI() {
        String deviceid = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return deviceid;
            }
            deviceid = telephonyManager.getDeviceId();
            deviceid = telephonyManager.getDeviceId();
            // A null, empty or blank telephony id is replaced with the secure ANDROID_ID setting.
            if (deviceid == null || deviceid.equals("") || deviceid.trim().length() == 0) {
                deviceid = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            } else if (deviceid == null || deviceid.equals("") || deviceid.length() == 0) {
                try {
                    deviceid = ((WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
                } catch (Exception e4) {
                    deviceid = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
        } catch (Exception e) {
            // Fall back to the Widevine DRM device id
            UUID WIDEVINE_UUID = new UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L);
            // MediaDrm needs API 18 (JELLY_BEAN_MR2); on older levels deviceid keeps whatever
            // value it had when the exception occurred.
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    MediaDrm mediaDrm = new MediaDrm(WIDEVINE_UUID);
                    byte[] widevineId = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
                    // Arrays.toString renders the bytes as a bracketed, comma-separated list of
                    // signed values, such as "[12, -3, 40]", not as hex.
                    deviceid = Arrays.toString(widevineId);
                }

            } catch (Exception e1) {
                // Last fallback if the DRM lookup also fails.
                deviceid = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return deviceid;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the phone-state request code is handled; a denial is also silent, and the next tap
        // asks again through codeenter.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_PHONE_STATE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Nothing to do; the next chapter tap runs codeenter() again.
                }
        }
    }

    /**
     * Opens the key-entry bottom sheet with three actions: buy a key (tvLink), recover a key for
     * this device (btnForgot), or validate a typed key (btnSubmit). The device id is read once
     * when the sheet opens and reused by all three.
     */
    public void sendData() {
        final String imei = getIMEI();
        final BottomSheetDialog typeDialog = new BottomSheetDialog(getActivity());
        View pView = getActivity().getLayoutInflater().inflate(R.layout.fragment_code_validation, null);
        typeDialog.setContentView(pView);
        final EditText etcode = (EditText) pView.findViewById(R.id.etcode);
        Button btnSubmit = (Button) pView.findViewById(R.id.btnSubmit);
        Button btnForgot = (Button) pView.findViewById(R.id.btnForgot);
        Button tvLink = (Button) pView.findViewById(R.id.tvLink);
        final TextView couponmsg = (TextView) pView.findViewById(R.id.couponmsg);
        String cmsg = "Only the first chapter is free. To access other chapters, a serial key is required, which you can buy online. Huge discounts available now. This offer is valid only for limited perod.";
        couponmsg.setText(Html.fromHtml(cmsg));
        DateFormat inputDateFomat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss aa", Locale.ENGLISH);
        // Sets the currentdate field, which senCodeData and _funpointRedeem later store as the
        // start date in the "yyyy/MM/dd HH:mm:ss aa" format rather than ISO.
        currentdate = inputDateFomat.format(java.util.Calendar.getInstance().getTime());
        // Kerala and CBSE send the class number, for example "8"; Aptitude and DIPLOMA send fixed
        // names. Any other syllabus leaves class_val at its earlier value.
        if (syllabus.equalsIgnoreCase("kerala")) {
            class_val = Integer.toString(classValue);
        } else if (syllabus.equalsIgnoreCase("cbse")) {
            class_val = Integer.toString(classValue);
        } else if (syllabus.equalsIgnoreCase("Aptitude")) {
            class_val = "Aptitude";
        } else if (syllabus.equalsIgnoreCase("DIPLOMA")) {
            class_val = "Mathematics2";
        }

        tvLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtil.isOnline(getActivity())) {
                    String syllabusVal;
                    // Labels sent to the payment screen: Aptitude becomes "PSC/BANK" and DIPLOMA
                    // becomes "Diploma"; the forgot-key and point calls use their own spellings.
                    if (syllabus.equalsIgnoreCase("kerala")) {
                        syllabusVal = "kerala";
                    } else if (syllabus.equalsIgnoreCase("cbse")) {
                        syllabusVal = "cbse";
                    } else if (syllabus.equalsIgnoreCase("Aptitude")) {
                        syllabusVal = "PSC/BANK";
                    } else if (syllabus.equalsIgnoreCase("DIPLOMA")) {
                        syllabusVal = "Diploma";
                    } else {
                        syllabusVal = "";
                    }
                    PayamoutFragment payamoutFragment = new PayamoutFragment();
                    Bundle args = new Bundle();
                    args.putString("phonenumber", phonenumber);
                    args.putString("username", username);
                    args.putString("imei", imei);
                    args.putString("class_val", class_val);
                    args.putString("syllabusVal", syllabusVal);
                    args.putString("district", district);
                    // The position is passed as a String here, unlike the int used in the chapter
                    // screen arguments.
                    args.putString("chapterPosition", String.valueOf(chapterPosition));
                    args.putString("chaptername", chaptername);
                    args.putString("chapternumber", chapternumber);
                    System.out.println("chapternumber,,,,,,,uuu,,,,,," + chapternumber);
                    System.out.println("phonenumber,,,,,,,uuu,,,,,," + phonenumber);
                    System.out.println("username,,,,,,,uuu,,,,,," + username);
                    System.out.println("imei,,,,,,,uuu,,,,,," + imei);
                    System.out.println("class_val,,,,,,,uuu,,,,,," + class_val);
                    System.out.println("syllabusVal,,,,,,,uuu,,,,,," + syllabusVal);
                    System.out.println("district,,,,,,,uuu,,,,,," + district);
                    System.out.println("chapternumber,,,,,,,uuu,,,,,," + chaptername);

                    payamoutFragment.setArguments(args);
                    // Named back stack entry "payment", so Back from the payment screen returns to
                    // this list.
                    getFragmentManager().beginTransaction().replace(R.id.maincontainer, payamoutFragment).addToBackStack("payment").commit();
                } else {
                    Toast.makeText(getActivity(), "Check network connection", Toast.LENGTH_SHORT).show();
                }
                // The sheet closes in both cases, including when offline and only the toast is
                // shown.
                typeDialog.dismiss();
            }
        });
        // Asks the server for a key already issued to this device id, class and syllabus; a
        // returned key is validated at once through senCodeData.
        btnForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtil.isOnline(getActivity())) {
                    final ProgressDialog dialog = new ProgressDialog(getActivity());
                    dialog.setMessage("Loading");
                    dialog.show();
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl("https://studyapp.example/Api/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(builder.build())
                            .build();
                    RetrofitInterface service = retrofit.create(RetrofitInterface.class);
                    String syllabusVal;
                    if (syllabus.equalsIgnoreCase("kerala")) {
                        syllabusVal = "kerala";
                    } else if (syllabus.equalsIgnoreCase("cbse")) {
                        syllabusVal = "cbse";
                    } else if (syllabus.equalsIgnoreCase("Aptitude")) {
                        syllabusVal = "PSC/BANK";
                    } else if (syllabus.equalsIgnoreCase("DIPLOMA")) {
                        // This call sends "DIPLOMA" in upper case, while the payment arguments and
                        // senCodeData send "Diploma".
                        syllabusVal = "DIPLOMA";
                    } else {
                        syllabusVal = "";
                    }
                    System.out.println("imei" + imei);
                    System.out.println("class_val" + class_val);
                    System.out.println("syllabusVal" + syllabusVal);
                    service.forgotCode(imei, class_val, syllabusVal).enqueue(new Callback<ForgotCode>() {
                        @Override
                        public void onResponse(Call<ForgotCode> call, Response<ForgotCode> response) {
                            // The spinner closes on any response; a non-2xx response shows nothing
                            // to the user.
                            dialog.dismiss();
                            if (response.isSuccessful()) {
                                System.out.println(response.body().getCode() + "111111111111");
                                System.out.println(response.body().getMessage() + "222222222");
                                System.out.println(response.body() + "33333333333");
                                if (response.body().getStatus()) {
                                    senCodeData(response.body().getCode(), imei);
                                    typeDialog.dismiss();
                                } else {
                                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ForgotCode> call, Throwable t) {
                            Toast.makeText(getActivity(), "Check network connection", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), "Check network connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard from whichever view holds focus before validating.
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // An empty field shows an inline error and keeps the sheet open.
                if (etcode.getText().toString().length() == 0) {
                    etcode.setError("Please enter key");
                } else if (NetworkUtil.isOnline(getActivity())) {
                    senCodeData(etcode.getText().toString(), imei);
                    // The sheet closes as soon as the request is sent; success or failure is
                    // reported later by senCodeData.
                    typeDialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), "Check network connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        typeDialog.show();
    }

    /**
     * Sends the key with the user details to the server. On success it stores the returned user id
     * and a new period in the Validity record, then opens the tapped chapter; otherwise it shows
     * the server's message or a generic error.
     */
    private void senCodeData(String code, String imei) {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading");
        dialog.show();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://studyapp.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
        RetrofitInterface service = retrofit.create(RetrofitInterface.class);
        String syllabusVal;
        if (syllabus.equalsIgnoreCase("kerala")) {
            syllabusVal = "kerala";
        } else if (syllabus.equalsIgnoreCase("cbse")) {
            syllabusVal = "cbse";
        } else if (syllabus.equalsIgnoreCase("Aptitude")) {
            syllabusVal = "PSC/BANK";
        } else if (syllabus.equalsIgnoreCase("DIPLOMA")) {
            syllabusVal = "Diploma";
        } else {
            syllabusVal = "";
        }
        // District is read from preferences again here, not from the field, so a value saved by
        // checkuserStatus after the view was created is used.
        String district = prefs.getString("district", null);
        System.out.println("district" + district);
        final Call<CodeValidation> call = service.codeValidation(phonenumber, username, code, imei, class_val, syllabusVal, district);
        System.out.println("status..............." + phonenumber + "..." + username + "..." + code + "..." + imei + "..." + class_val + "..." + syllabusVal + "..." + district);
        call.enqueue(new Callback<CodeValidation>() {
            @Override
            public void onResponse(Call<CodeValidation> call, Response<CodeValidation> response) {
                dialog.dismiss();
                System.out.println("status..............." + response.body());
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        try {
                            // Saved under "userid", a different key from the "useridval" that
                            // codeenter checks.
                            prefs.edit().putString("userid", response.body().getUserid()).apply();
                            System.out.println("response.body().getId()" + response.body().getUserid());
                            // The server returns the period length as text; for "365" the end date
                            // is now plus 365 days, and daysBetween gives back exactly 365 for the
                            // stored count.
                            int numofdays = Integer.parseInt(response.body().getTotalDays());
                            LocalDateTime currentDate = LocalDateTime.now();
                            LocalDateTime nowplusoneyear = currentDate.plusDays(numofdays);
                            Days elapsedDays = Days.daysBetween(new LocalDateTime(currentDate), new LocalDateTime(nowplusoneyear));
                            Integer eday = elapsedDays.getDays();
                            // Becomes the lower bound checked on later taps: chapters stay locked
                            // while the device clock reads earlier than this moment.
                            prefs.edit().putString("lastdate", currentDate.toString()).apply();
                            // Writes a new period into the Realm record; any exception in this
                            // block, such as a non-numeric day count, shows the server's message
                            // instead of opening the chapter.
                            realm.beginTransaction();
                            class_validity.setNodays(eday.toString());
                            class_validity.setStartdate(currentdate);
                            class_validity.setEnddate(nowplusoneyear.toString());
                            class_validity.setSyllabus(syllabus);
                            realm.commitTransaction();
                            // Same argument keys as the tap handler, using the chapter remembered
                            // from the last tap.
                            Bundle b = new Bundle();
                            b.putInt("position", chapterPosition);
                            b.putInt("classValue", classValue);
                            b.putString("syllabus", syllabus);
                            b.putString("Chapter", chaptername);
                            b.putString("chapterno", chapternumber);
                            selectionfragment selectionfragment = new selectionfragment();
                            selectionfragment.setArguments(b);
                            getFragmentManager().beginTransaction().replace(R.id.maincontainer, selectionfragment).addToBackStack(null).commit();
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A non-2xx response is only logged; the user sees the spinner close and
                    // nothing else.
                    System.out.println("not successfull");
                }
            }

            @Override
            public void onFailure(Call<CodeValidation> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getActivity(), "There is some problem.Please try later", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    /**
     * Entry point for every path that ends in key entry. On API 23 and above it first needs
     * READ_PHONE_STATE at runtime; below that the permission is granted at install. With the
     * permission, a known user id opens the key sheet and an unknown one starts the device lookup.
     */
    public void codeenter() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!(getActivity().checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                // Only the request is made here; the result handler does not continue, so the user
                // must tap a chapter again after granting.
                requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST_READ_PHONE_STATE);
            } else {
                // useridval is the field read when the view was created, not the current
                // preference value.
                if (useridval != null && useridval.length() > 0) {
                    sendData();
                } else {
                    checkuserStatus();
                }
            }
        } else {
            if (useridval != null && useridval.length() > 0) {
                sendData();
            } else {
                checkuserStatus();
            }
        }
    }

    /**
     * Asks the server whether this device id is already registered. A match saves the user's
     * details to preferences; no match or an HTTP error starts registration instead.
     */
    private void checkuserStatus() {
        String imei = getIMEI();
        System.out.println("imei" + imei);
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading");
        dialog.show();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://studyapp.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
        RetrofitInterface service = retrofit.create(RetrofitInterface.class);

        final Call<MacIdcheck> call = service.checkmacid(imei);
        call.enqueue(new Callback<MacIdcheck>() {
            @Override
            public void onResponse(Call<MacIdcheck> call, Response<MacIdcheck> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        dialog.dismiss();
                        // Only preferences are written; the fields keep their old values, so
                        // useridval stays empty and later taps repeat this lookup until the view
                        // is created again.
                        prefs.edit().putString("name", response.body().getName()).apply();
                        prefs.edit().putString("phone", response.body().getMobile()).apply();
                        prefs.edit().putString("district", response.body().getDistrict()).apply();
                        prefs.edit().putString("useridval", response.body().getUserid()).apply();
                        prefs.edit().putString("myrefcode", response.body().getRefCode()).apply();
                        LocalDateTime currentDate = LocalDateTime.now();
                        // Sets lastdate to now, the lower bound for the clock check in the tap
                        // handler.
                        prefs.edit().putString("lastdate", currentDate.toString()).apply();
                    } else {
                        dialog.dismiss();
                        _Registration();
                    }
                } else {
                    dialog.dismiss();
                    _Registration();
                }
            }

            @Override
            public void onFailure(Call<MacIdcheck> call, Throwable t) {
                dialog.dismiss();
                // The callback may arrive after the fragment has been detached, when getActivity
                // returns null, so the toast is skipped.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "There is some problem.Please try later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Registers this device with the stored user details and any referral code. On success it
     * saves the returned referral code and user id, then opens the key sheet.
     */
    private void _Registration() {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading");
        dialog.show();
        final String imei = getIMEI();
        System.out.println("imei...." + imei);
        // A missing referral code is sent as an empty string rather than null.
        if (refercode == null) {
            refercode = "";
        }
        System.out.println("refercode" + refercode);
        System.out.println("imei" + imei);
        System.out.println("username" + username);
        System.out.println("district" + district);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://studyapp.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
        final Call<Register> call;
        RetrofitInterface service = retrofit.create(RetrofitInterface.class);
        // A non-blank promo code selects the promo registration call; otherwise the plain
        // registration call is used.
        if (promocode != null && !promocode.trim().isEmpty() && promocode.length() > 0) {
            call = service.registration_promo(refercode, imei, username, phonenumber, district, promocode);
        } else {
            call = service.registration(refercode, imei, username, phonenumber, district);
        }
        call.enqueue(new Callback<Register>() {
            @Override
            public void onResponse(Call<Register> call, Response<Register> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    // A successful HTTP response with status false closes the spinner and shows
                    // nothing.
                    if (response.body().getStatus()) {
                        System.out.println("sucess........");
                        prefs.edit().putString("myrefcode", response.body().getRefCode()).apply();
                        prefs.edit().putString("useridval", response.body().getUserid()).apply();
                        sendData();
                    }
                } else {
                    dialog.dismiss();
                    Toast.makeText(getActivity(), "There is some problem.Please try again", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Register> call, Throwable t) {
                dialog.dismiss();
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "There is some problem.Please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns true while the current time is not after the given ISO end date. When it is after,
     * codeenter is called here and false is returned. A parse failure shows "Time Error" and
     * returns false, and a null input returns false without calling codeenter.
     */
    private boolean checkExpiryCurrentdate(String expiry) {
        boolean b = false;
        if (expiry != null) {
            try {
                LocalDateTime currentDate = LocalDateTime.now();
                LocalDateTime expiryend = LocalDateTime.parse(expiry);
                System.out.println("expiry today date" + currentDate);
                System.out.println("expiry end date" + expiryend);
                // A check made exactly at the end instant still counts as valid, because only a
                // later time is treated as expired.
                if (currentDate.isAfter(expiryend)) {
                    codeenter();
                    b = false;
                } else {
                    b = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Time Error", Toast.LENGTH_SHORT).show();
            }

        }
        return b;
    }

    /**
     * Claims the user's referral points for this class. If the server returns an expiry date the
     * class is unlocked the same way as a validated key; otherwise the referral screen opens with
     * the point balance.
     */
    public void _funpointRedeem() {
        if (NetworkUtil.isOnline(getActivity())) {
            getIMEI();
            String class_val;
            // This local always holds the class number, even for Aptitude and DIPLOMA, unlike the
            // class_val field set in sendData.
            class_val = Integer.toString(classValue);

            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Loading");
            dialog.show();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://studyapp.example/Api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(builder.build())
                    .build();
            final RetrofitInterface service = retrofit.create(RetrofitInterface.class);

            String syllabusVal;
            // Labels for this call: CBSE becomes "cbsc" and Aptitude stays "Aptitude", different
            // from the other requests.
            if (syllabus.equalsIgnoreCase("kerala")) {
                syllabusVal = "kerala";
            } else if (syllabus.equalsIgnoreCase("cbse")) {
                syllabusVal = "cbsc";
            } else if (syllabus.equalsIgnoreCase("Aptitude")) {
                syllabusVal = "Aptitude";
            } else if (syllabus.equalsIgnoreCase("DIPLOMA")) {
                syllabusVal = "DIPLOMA";
            } else {
                syllabusVal = "";
            }
            System.out.println("useridval" + useridval);
            System.out.println("syllabusVal" + syllabusVal);
            System.out.println("class_val" + class_val);
            final Call<PointValidation> call = service.pointClaim(useridval, syllabusVal, class_val);
            call.enqueue(new Callback<PointValidation>() {
                @Override
                public void onResponse(Call<PointValidation> call, Response<PointValidation> response) {
                    dialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body().getStatus()) {
                            try {
                                // A non-empty expiry date means the points bought a period; the
                                // period length then comes from getTotalDays, not from the
                                // returned date.
                                if (response.body().getExpiryDate() != null && !response.body().getExpiryDate().equals("")) {
                                    prefs.edit().putString("userid", useridval).apply();
                                    // For a day count of 30 the end date is now plus 30 days and
                                    // the stored count is "30".
                                    int numofdays = Integer.parseInt(response.body().getTotalDays());
                                    LocalDateTime currentDate = LocalDateTime.now();
                                    LocalDateTime nowplusoneyear = currentDate.plusDays(numofdays);
                                    Days elapsedDays = Days.daysBetween(new LocalDateTime(currentDate), new LocalDateTime(nowplusoneyear));
                                    Integer eday = elapsedDays.getDays();
                                    prefs.edit().putString("lastdate", currentDate.toString()).apply();
                                    realm.beginTransaction();
                                    class_validity.setNodays(eday.toString());
                                    // currentdate is the field set in sendData; if the key sheet
                                    // has not been opened, it may still be null.
                                    class_validity.setStartdate(currentdate);
                                    class_validity.setEnddate(nowplusoneyear.toString());
                                    class_validity.setSyllabus(syllabus);
                                    realm.commitTransaction();
                                    // These arguments carry no chapter title or number, unlike the
                                    // ones from the tap handler and senCodeData.
                                    Bundle b = new Bundle();
                                    b.putInt("position", chapterPosition);
                                    b.putInt("classValue", classValue);
                                    b.putString("syllabus", syllabus);
                                    selectionfragment selectionfragment = new selectionfragment();
                                    selectionfragment.setArguments(b);
                                    getFragmentManager().beginTransaction().replace(R.id.maincontainer, selectionfragment).addToBackStack(null).commit();
                                } else {
                                    // No expiry date: the referral screen receives the point
                                    // balance and the class details instead.
                                    Bundle b = new Bundle();
                                    b.putInt("position", chapterPosition);
                                    b.putInt("classValue", classValue);
                                    b.putString("syllabus", syllabus);
                                    b.putString("point", response.body().getPoint());
                                    b.putInt("position", chapterPosition);
                                    ReferralFragment referralfragment = new ReferralFragment();
                                    referralfragment.setArguments(b);
                                    // Named back stack entry "referral", so Back from that screen
                                    // returns to this list.
                                    getFragmentManager().beginTransaction().replace(R.id.maincontainer, referralfragment).addToBackStack("referral").commit();
                                }
                            } catch (Exception e) {
                                // Any exception in this block shows the server's message instead
                                // of navigating.
                                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        System.out.println("not successfull");
                    }
                }

                @Override
                public void onFailure(Call<PointValidation> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(getActivity(), "There is some problem.Please try later", Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                }
            });
        } else {
            // Offline: no request is sent and only the toast is shown.
            Toast.makeText(getActivity(), "Check network connection", Toast.LENGTH_SHORT).show();
        }
    }
}
