/*
 * Builds a group of three: the signed-in user, whose id comes from default shared preferences,
 * plus two members found by id. A typed id is normalized and looked up over the network. A hit
 * waits in a pending row until the add button moves it into the first free of two member slots,
 * whose ids are gathered in list. Tapping the syllabus field fetches payment data and opens a
 * dialog. Its callback stores the syllabus and reopens the dialog for the class. Send checks the
 * name, two distinct members, syllabus and class, then posts the group and clears the back stack
 * on success.
 */
package com.weldelin.mystudypark;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldelin.mystudypark.Dialog.paymentdialog;
import com.weldelin.mystudypark.Interface.RetrofitInterface;
import com.weldelin.mystudypark.pojos.MobileSearchPojo;
import com.weldelin.mystudypark.pojos.Paymentinfo;
import com.weldelin.mystudypark.pojos.successPojo;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CreateGroupFragment extends Fragment implements View.OnClickListener {

    /**
     * Every request in this fragment is built on this base, so the RetrofitInterface paths resolve
     * relative to it.
     */
    private static final String BASE_URL = "https://learninghub.example/Api/";

    private ImageView iv_close, iv_search;
    private EditText edtSearch;
    private TextView txtAdd;
    private RelativeLayout rl_searchresult, rlsend;
    private TextView txtname, txtmobile;
    /**
     * Signed-in user's id, or null when the preference key is absent. Searches that normalize to
     * it are refused, and it leads the id string sent when the group is created.
     */
    private String useridval;
    private SharedPreferences prefs;
    private LinearLayout llgroupname;
    private ImageView iv_close1, iv_close2;
    private TextView txtname1, txtmobile1;
    private RelativeLayout rl_searchresultOne, rl_searchresultTwo;
    private TextView txtname2, txtmobile2;
    /**
     * Ids of the members in the two slots, in the order they were added. Send requires more than
     * one entry and uses the first two.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Id of the last search hit waiting for the add button. Empty means nothing is pending; add,
     * close and a completed add all reset it.
     */
    private String student_id = "";
    private Object studentid1 = "";
    /**
     * Name of the pending hit, copied into whichever slot add fills; studentmobile1 below does the
     * same for the mobile number.
     */
    private String studentname1 = "";
    private String studentmobile1 = "";
    /**
     * Id held by slot one. Its close button removes this value from list, and send refuses when it
     * equals studentid3.
     */
    private String studentid2 = "";
    private String studentname2 = "";
    private String studentmobile2 = "";
    /**
     * Id held by slot two, with the same role as studentid2.
     */
    private String studentid3 = "";
    private ImageView _ivBack;
    private ImageView iv_close_pop;
    /**
     * Normalized id from the last search, sent to getMobile by getSearch.
     */
    private String searchId = "";
    private EditText edt_group_name;
    private TextView tvType, tvClass;
    /**
     * Payment data from the last successful fetch. It is passed to the class dialog as
     * "paymentrate".
     */
    private Paymentinfo Paymentinforesponse;
    /**
     * Syllabus text chosen in the dialog. Until it is set, the class picker and validate both
     * refuse to continue.
     */
    private String Syllabustype ="";
    /**
     * Position the dialog reported with the syllabus choice, handed back when the class dialog
     * opens.
     */
    private int position =0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_group, container, false);
        initializeComponents(view);
        setuplisteners();
        // The keyboard's search action runs the same checks as the search icon in onClick.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (edtSearch.getText().toString().length() > 0) {

                        // A bare "MSP" is rejected. Other text is parsed into searchId as shown in
                        // the branches below.
                        if (!edtSearch.getText().toString().equalsIgnoreCase("MSP")) {

                            if (edtSearch.getText().toString().contains("P")) {
                                // For "MSP0042", splitting on "P" gives ["MS", "0042"], so index 1
                                // is the text after the first P up to any next P; contains("P")
                                // guarantees that index exists.
                                String connectid = edtSearch.getText().toString().split("P", -1)[1];
                                String studentid = connectid.trim();
                                // The lookahead keeps the last digit: "0042" becomes "42" and
                                // "000" becomes "0".
                                searchId = studentid.replaceFirst("^0+(?!$)", "");
                                // The user's own id is rejected case-insensitively; with a null
                                // useridval, equalsIgnoreCase returns false and the search goes
                                // ahead.
                                if (searchId.equalsIgnoreCase(useridval)) {
                                    Toast.makeText(getActivity(), "You are alreay in this group, please choose another id ", Toast.LENGTH_SHORT).show();
                                } else {
                                    getSearch();
                                }


                            } else if (edtSearch.getText().toString().contains("p")) {
                                String connectid = edtSearch.getText().toString().split("p", -1)[1];
                                String studentid = connectid.trim();
                                searchId = studentid.replaceFirst("^0+(?!$)", "");
                                if (searchId.equalsIgnoreCase(useridval)) {
                                    Toast.makeText(getActivity(), "You are alreay in this group, please choose another id ", Toast.LENGTH_SHORT).show();
                                } else {
                                    getSearch();
                                }
                            } else {
                                // Text without any P is only stripped of leading zeros, with no
                                // trim.
                                searchId = edtSearch.getText().toString().replaceFirst("^0+(?!$)", "");

                                if (searchId.equalsIgnoreCase(useridval)) {
                                    Toast.makeText(getActivity(), "You are alreay in this group, please choose another id ", Toast.LENGTH_SHORT).show();
                                } else {
                                    getSearch();
                                }
                            }


                        } else {
                            Toast.makeText(getActivity(), "Please enter a valid id", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        edtSearch.setError("Enter Id");
                    }
                }
                // Returning false lets the keyboard's default handling of the action continue.
                return false;
            }
        });

        // Fields outlive the view when the fragment returns from the back stack, so a list that
        // already holds two ids shows the group name and send views again.
        if (list.size() == 2) {
            llgroupname.setVisibility(View.VISIBLE);
            rlsend.setVisibility(View.VISIBLE);
        }
        _ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStackImmediate();

            }
        });

        // The dialog reports choices here. For type "syllabus" it stores the choice and opens the
        // class dialog at once; for type "class" it only fills tvClass. Every dialog opener passes
        // this object, so it must be set before any tap.
        payment = new paymentdialog.paymentinfodialog() {
            @Override
            public void businessinfo(String text, String type,String id,int pos) {
                System.out.println("tvType..........."+type);
                if(type.equalsIgnoreCase("syllabus")) {
                    // "PSC/BANK" gets a different label on screen, but Syllabustype keeps the raw
                    // text, and that is what sendGroup sends.
                    if(text.equalsIgnoreCase("PSC/BANK"))
                        tvType.setText("Math for competitive exams");
                    else
                        tvType.setText(text);

                    Syllabustype = text;
                    position = pos;
                    // Reopens the dialog in class mode with the same payment data and the position
                    // of the chosen syllabus.
                    paymentdialog alert = new paymentdialog();
                    alert.setPaymentInfo(payment);
                    Bundle bundle = new Bundle();
                    bundle.putString("text", text);
                    bundle.putString("type", "class");
                    bundle.putInt("pos", position);
                    bundle.putSerializable("paymentrate",Paymentinforesponse);
                    alert.setArguments(bundle);

                    alert.show(getFragmentManager(), "dialog");
                }else if(type.equalsIgnoreCase("class")) {
                    tvClass.setText(text);
                }
            }

        };

        return view;
    }

    private void setuplisteners() {
        iv_close.setOnClickListener(this);
        txtAdd.setOnClickListener(this);
        iv_close1.setOnClickListener(this);
        iv_close2.setOnClickListener(this);
        rlsend.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        tvType.setOnClickListener(this);
        tvClass.setOnClickListener(this);
    }

    private void initializeComponents(View view) {
        edtSearch = view.findViewById(R.id.edtSearch);
        edt_group_name = view.findViewById(R.id.edt_group_name);
        txtname = view.findViewById(R.id.txtname);
        txtmobile = view.findViewById(R.id.txtmobile);
        iv_close = view.findViewById(R.id.iv_close);
        txtAdd = view.findViewById(R.id.txtAdd);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        useridval = prefs.getString("useridval", null);
        rl_searchresult = view.findViewById(R.id.rl_searchresult);
        llgroupname = view.findViewById(R.id.llgroupname);
        rlsend = view.findViewById(R.id.rlsend);
        txtname1 = view.findViewById(R.id.txtname1);
        txtmobile1 = view.findViewById(R.id.txtmobile1);
        iv_close1 = view.findViewById(R.id.iv_close1);
        txtname2 = view.findViewById(R.id.txtname2);
        txtmobile2 = view.findViewById(R.id.txtmobile2);
        iv_close2 = view.findViewById(R.id.iv_close2);
        rl_searchresultOne = view.findViewById(R.id.rl_searchresultOne);
        rl_searchresultTwo = view.findViewById(R.id.rl_searchresultTwo);
        _ivBack = view.findViewById(R.id.ivBack);
        iv_search = view.findViewById(R.id.iv_search);
        tvType = view.findViewById(R.id.tvType);
        tvClass = view.findViewById(R.id.tvClass);

    }

    @Override
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.txtAdd:

                // Add acts only when a search hit is pending; the search box is cleared either
                // way.
                if (student_id != "") {

                    // The first empty slot is judged by its name text, so a slot emptied by its
                    // close button is reused.
                    if (txtname1.getText().toString().length() == 0) {
                        rl_searchresultOne.setVisibility(View.VISIBLE);
                        list.add(student_id);
                        studentid2 = student_id;
                        txtname1.setText(studentname1);
                        txtmobile1.setText(studentmobile1);
                        student_id = "";
                        rl_searchresult.setVisibility(View.GONE);
                        // Send shows only once both slots hold ids, i.e. list has two entries.
                        if(list.size() >1){

                            rlsend.setVisibility(View.VISIBLE);
                        }else {
                            rlsend.setVisibility(View.GONE);
                        }

                    } else if (txtname2.getText().toString().length() == 0) {
                        rl_searchresultTwo.setVisibility(View.VISIBLE);
                        list.add(student_id);
                        studentid3 = student_id;
                        txtname2.setText(studentname1);
                        txtmobile2.setText(studentmobile1);
                        student_id = "";
                        rl_searchresult.setVisibility(View.GONE);
                        if(list.size() >1){

                            rlsend.setVisibility(View.VISIBLE);
                        }else {
                            rlsend.setVisibility(View.GONE);
                        }


                    }else {
                        // With both slots full, the hit stays pending and nothing is added.
                        Toast.makeText(getActivity(),"maximum 3 members in a group",Toast.LENGTH_SHORT).show();
                    }
                }
                edtSearch.setText("");
                break;
            case R.id.iv_close:
                // Dismisses the pending hit without adding it.
                rl_searchresult.setVisibility(View.GONE);
                txtmobile.setText("");
                txtname.setText("");
                student_id = "";
                break;
            case R.id.iv_close1:
                // Removes this slot's id from list by value, so the other slot's entry stays.
                list.remove(studentid2);
                rl_searchresultOne.setVisibility(View.GONE);
                txtname1.setText("");
                txtmobile1.setText("");
                studentid2 = "";
                if(list.size()>1){
                    rlsend.setVisibility(View.VISIBLE);
                }else {
                    rlsend.setVisibility(View.GONE);
                }

                break;
            case R.id.iv_close2:
                list.remove(studentid3);
                rl_searchresultTwo.setVisibility(View.GONE);
                txtname2.setText("");
                txtmobile2.setText("");
                studentid3 = "";
                if(list.size() >1){

                    rlsend.setVisibility(View.VISIBLE);
                }else {
                    rlsend.setVisibility(View.GONE);
                }
                break;

            // Checks run in order: members, group name, distinct members, then syllabus and class.
            // The first failure shows a toast.
            case R.id.rlsend:

                if (list.size() > 1) {

                    if (edt_group_name.getText().toString().length() > 0) {
                        // Both slots can hold the same id if the same person is added twice; this
                        // comparison refuses to send such a group.
                        if (!studentid2.equalsIgnoreCase(studentid3)) {
                            if (validate()) {
                                sendGroup();
                            }
                        } else {
                            Toast.makeText(getActivity(), "please add different person", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "please enter the group name", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(), "please select group member", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.iv_search:

                if (edtSearch.getText().toString().length() > 0) {

                    if (!edtSearch.getText().toString().equalsIgnoreCase("MSP")) {

                        if (edtSearch.getText().toString().contains("P")) {
                            String connectid = edtSearch.getText().toString().split("P", -1)[1];
                            String studentid = connectid.trim();
                            searchId = studentid.replaceFirst("^0+(?!$)", "");
                            if (searchId.equalsIgnoreCase(useridval)) {
                                Toast.makeText(getActivity(), "You are alreay in this group, please choose another id ", Toast.LENGTH_SHORT).show();
                            } else {
                                getSearch();
                            }


                        } else if (edtSearch.getText().toString().contains("p")) {
                            String connectid = edtSearch.getText().toString().split("p", -1)[1];
                            String studentid = connectid.trim();
                            searchId = studentid.replaceFirst("^0+(?!$)", "");
                            if (searchId.equalsIgnoreCase(useridval)) {
                                Toast.makeText(getActivity(), "You are alreay in this group, please choose another id ", Toast.LENGTH_SHORT).show();
                            } else {
                                getSearch();
                            }
                        } else {
                            searchId = edtSearch.getText().toString().replaceFirst("^0+(?!$)", "");

                            if (searchId.equalsIgnoreCase(useridval)) {
                                Toast.makeText(getActivity(), "You are alreay in this group, please choose another id ", Toast.LENGTH_SHORT).show();
                            } else {
                                getSearch();
                            }
                        }


                    } else {
                        Toast.makeText(getActivity(), "Please enter a valid id", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    edtSearch.setError("Enter Id");
                }

                break;
            // Class options depend on the syllabus, so the old class is cleared. The fetch then
            // opens the syllabus dialog.
            case R.id.tvType:

                tvClass.setText("");
               getPaymentdetails();

                break;
            case R.id.tvClass:
                // The class dialog needs a chosen syllabus, and it reuses the stored payment data
                // and position.
                if(Syllabustype.length()!=0) {
                    paymentdialog alert = new paymentdialog();
                    alert.setPaymentInfo(payment);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("type", "class");
                    bundle1.putInt("pos", position);
                    bundle1.putSerializable("paymentrate",Paymentinforesponse);
                    alert.setArguments(bundle1);

                    alert.show(getFragmentManager(), "dialog");
                }else {
                    Toast.makeText(getActivity(), "Select Syllabus", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Returns true only when a syllabus was chosen and the class text is non-empty; otherwise it
     * toasts the first missing item.
     */
    private boolean validate() {

        boolean check = false;

        if(Syllabustype.length()==0){
            Toast.makeText(getActivity(), "Select syllabus", Toast.LENGTH_SHORT).show();
        }else if(tvClass.getText().toString().length()==0){
            Toast.makeText(getActivity(), "Select class", Toast.LENGTH_SHORT).show();
        }else {
            check=true;
        }

        return check;
    }

    /**
     * Posts the new group. With user "7" and list ["42", "58"], the member string is "7,42,58".
     * The caller has already ensured list has at least two entries.
     */
    private void sendGroup() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("please wait...");
        dialog.show();
        String setids = useridval + "," + list.get(0) + "," + list.get(1);
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
        // A new OkHttp client and Retrofit instance are built on every call.
        RetrofitInterface RetroInterface = retrofit.create(RetrofitInterface.class);
        Call<successPojo> call = RetroInterface.getAddGroup(setids, useridval, edt_group_name.getText().toString(),Syllabustype, tvClass.getText().toString());
        call.enqueue(new Callback<successPojo>() {
            @Override
            public void onResponse(Call<successPojo> call, Response<successPojo> response) {
                dialog.dismiss();
                // The progress dialog is dismissed first. If the fragment is detached, the
                // response is dropped.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    FragmentManager fm = getFragmentManager();
                    // popBackStack only queues the pop, so the count stays fixed during the loop;
                    // one pop per entry empties the back stack.
                    for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                        fm.popBackStack();
                    }
                }
            }

            @Override
            public void onFailure(Call<successPojo> call, Throwable t) {
                dialog.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "There is some problem.Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Looks up searchId. A true status fills the pending row and the student_id, name and mobile
     * fields. A false status hides the row and shows a bottom-sheet popup.
     */
    private void getSearch() {

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("please wait...");
        dialog.show();
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
        RetrofitInterface RetroInterface = retrofit.create(RetrofitInterface.class);
        Call<MobileSearchPojo> call = RetroInterface.getMobile(searchId);
        call.enqueue(new Callback<MobileSearchPojo>() {
            @Override
            public void onResponse(Call<MobileSearchPojo> call, Response<MobileSearchPojo> response) {
                dialog.dismiss();
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        rl_searchresult.setVisibility(View.VISIBLE);
                        txtname.setText(response.body().getStudentname());
                        txtmobile.setText(response.body().getMobile());
                        student_id = response.body().getId();
                        studentname1 = response.body().getStudentname();
                        studentmobile1 = response.body().getMobile();
                    } else {
                        rl_searchresult.setVisibility(View.GONE);

                        // This sheet shadows the outer progress dialog, so the close icon below
                        // dismisses only the sheet.
                        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.wrong_phonenumber_popup, null, true);
                        dialog.setContentView(view);

                        iv_close_pop = view.findViewById(R.id.iv_close_pop);

                        // On show, the sheet is forced to the expanded state so the popup is fully
                        // visible.
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

                                FrameLayout bottomSheet = (FrameLayout) d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                        });

                        iv_close_pop.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();

                            }
                        });

                        dialog.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<MobileSearchPojo> call, Throwable t) {

                dialog.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "There is some problem.Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Dialog callback shared by every payment dialog opened here; it is assigned in onCreateView.
     */
    paymentdialog.paymentinfodialog payment;

    /**
     * Fetches the payment charges. On a true status it stores them and opens the dialog in
     * syllabus mode.
     */
    void getPaymentdetails() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.show();
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
        RetrofitInterface RetroInterface = retrofit.create(RetrofitInterface.class);
        Call<Paymentinfo> call = RetroInterface.getpaymentchargedetails();
        call.enqueue(new Callback<Paymentinfo>() {
            @Override
            public void onResponse(Call<Paymentinfo> call, Response<Paymentinfo> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // The data is stored even when the fragment is no longer shown; the dialog
                        // opens only if the fragment is attached and visible.
                        Paymentinforesponse = response.body();
                        System.out.println("Paymentinforesponse"+String.valueOf(Paymentinforesponse));
                        if(getActivity()!=null && isVisible()) {
                            paymentdialog alert = new paymentdialog();
                            alert.setPaymentInfo(payment);
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "syllabus");
                            bundle.putSerializable("paymentrate", response.body());
                            alert.setArguments(bundle);

                            alert.show(getFragmentManager(), "dialog");
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<Paymentinfo> call, Throwable t) {
                dialog.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "There is some problem.Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
