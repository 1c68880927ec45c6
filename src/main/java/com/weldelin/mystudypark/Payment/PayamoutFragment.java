/*
 * Collects a student's course choice and billing details, registers the purchase with the web API,
 * then opens WebViewActivity to take the payment. Tapping the type field calls getPaymentdetails,
 * which fetches the rates and shows a paymentdialog in "syllabus" mode. Picking a syllabus reopens
 * that dialog in "class" mode, and picking a class calls getDuration, which shows a durationdialog
 * that fills in the duration, amount and durationId. Submit runs validate and then
 * sendvaluestoserver, whose successful reply supplies the order id for the payment intent. The
 * selections live in shared fields that the click handlers clear whenever an earlier choice
 * changes.
 */
package com.weldelin.mystudypark.Payment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldelin.mystudypark.Dialog.countrystateDialog;
import com.weldelin.mystudypark.Dialog.durationdialog;
import com.weldelin.mystudypark.Dialog.paymentdialog;
import com.weldelin.mystudypark.Interface.RetrofitInterface;
import com.weldelin.mystudypark.MainActivity;
import com.weldelin.mystudypark.R;
import com.weldelin.mystudypark.pojos.Durationmain;
import com.weldelin.mystudypark.pojos.Paymentinfo;
import com.weldelin.mystudypark.pojos.successPojo;
import com.weldelin.mystudypark.utils.StringUtils;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as the single click listener for the submit button and the four picker fields; onClick
 * tells them apart by view id.
 */
public class PayamoutFragment extends Fragment implements View.OnClickListener {
    private TextView tvType,tvDuration,tvCountry,tvClass;
    private EditText etName,etAddress,etMobile,etSchoolname,etCity,etState,etPincode,etEmail,etParentname;
    private Button btnSubmit;
    private ImageView _ivBack;
    /**
     * Callback objects created in onCreateView and handed to each dialog, so every dialog reports
     * its pick back into this fragment's fields and views.
     */
    private countrystateDialog.countrystateinfodialog countrystateObj;
    private durationdialog.paymentinfodialog durationpayment;
    private paymentdialog.paymentinfodialog payment;
    /**
     * Empty until a duration is picked, and reset whenever the class or type is chosen again, so
     * the id sent to the server always matches the visible duration.
     */
    private String durationId ="";
    /**
     * Last rates response with a true status from getPaymentdetails, passed as "paymentrate" to
     * the class dialogs; it is still null until that call succeeds.
     */
    private Paymentinfo Paymentinforesponse;
    private String phonenumber,username,imei,district,chapterPosition,chaptername,chapternumber;
    public String BILLING_NAME;
    public String BILLING_ADDRESS;
    public String BILLING_CITY;
    /**
     * The default state and country are overwritten from the form in sendvaluestoserver before any
     * intent is built.
     */
    public String BILLING_STATE = "Kerala";
    public String BILLING_ZIP;
    public String BILLING_COUNTRY = "India";
    public String BILLING_TEL;
    public String BILLING_EMAIL;
    /**
     * Order id taken from the registration response and sent to the payment screen as "order_id".
     */
    public String ORDERID;
    private SharedPreferences prefs;
    /**
     * These gateway values go into the payment intent after passing through ServiceUtility.chkNull
     * and trim.
     */
    public static final String MERCHANTID = "YOUR_MERCHANT_ID";
    public static final String ACCESSCODE = "YOUR_ACCESS_CODE";
    public static final String REDIRECTURL = "https://learnhub.example/Api/ccavenue_response.aspx";
    public static final String CANCELURL = "https://learnhub.example/Api/ccavenue_response.aspx";
    public static final String RSAKEYURL = "https://learnhub.example/Api/GetRSA.aspx";
    /**
     * Country names offered by the country picker, which receives the list under the key
     * "countrystate".
     */
    ArrayList<String> countries = new ArrayList<>();
    /**
     * Index of the chosen syllabus in its dialog, passed as "pos" to the class and duration
     * dialogs.
     */
    private int position = 0;
    private String syllabusVal = "";
    /**
     * amount holds the text after the comma in the chosen duration and goes to the payment screen
     * unchanged; Syllabustype keeps the raw syllabus name, which can differ from the label shown
     * in tvType.
     */
    private String amount="",Syllabustype ="";
    private Integer AMOUNT ;
    private Integer AMOUNT1 ;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with no parent view means the layout's root layout parameters are not applied
        // against a container.
        View v = inflater.inflate(R.layout.fragment_payment_details,null);
        ((MainActivity) getActivity()).setInvisibleBottomVisibility();

        // Arguments are optional, and without them the contact fields stay null. The same values
        // are prefilled into the form and forwarded to the payment screen.
        if (getArguments() != null) {
            phonenumber = getArguments().getString("phonenumber");
            username = getArguments().getString("username");
            imei = getArguments().getString("imei");
            district = getArguments().getString("district");
            chapterPosition = getArguments().getString("chapterPosition");
            chaptername = getArguments().getString("chaptername");
            chapternumber = getArguments().getString("chapternumber");
            System.out.println(phonenumber+"...........vvv..........phonenumber");
            System.out.println(username+"...........vvv..........username");
            System.out.println(imei+"...........vvv..........imei");
            System.out.println(district+"...........vvv..........district");
            System.out.println(chapterPosition+"...........vvv..........chapterPosition");
            System.out.println(chaptername+"...........vvv..........chaptername");
            System.out.println(chapternumber+"...........vvv..........chapternumber");

        }
        countries.add("Afghanistan");countries.add("Albania");countries.add("Algeria");countries.add("Argentina");
        countries.add("Australia");countries.add("Bahrain");countries.add("Bangladesh");countries.add("Belgium");
        countries.add("Bhutan");countries.add("Brazil");countries.add("Bulgaria");countries.add("Canada");
        countries.add("Central African Republic");countries.add("Colombia");countries.add("Egypt");countries.add("Finland");
        countries.add("France");countries.add("Germany");countries.add("Greece");countries.add("India");countries.add("Indonesia");
        countries.add("Iran");
        countries.add("Iraq");
        countries.add("Italy");
        countries.add("Malaysia");
        countries.add("Maldives");
        countries.add("New Zealand");
        countries.add("Oman");
        countries.add("Pakistan");
        countries.add("Russia");
        countries.add("Saudi Arabia");
        countries.add("Russia");
        countries.add("Singapore");
        countries.add("South Africa");
        countries.add("Spain");
        countries.add("Sri Lanka");
        countries.add("United Arab Emirates");
        countries.add("Sri Lanka");
        countries.add("United Kingdom");
        countries.add("United States of Americ");
        countries.add("Zimbabwe");



        // Views must be looked up before Setup_Listeners and the back-button listener run, because
        // both dereference the fields that Initialize_Components assigns.
        Initialize_Components(v);
        Setup_Listeners();
        _ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops back to the previous fragment at once, without submitting anything.
                getFragmentManager().popBackStackImmediate();
            }
        });
        // Only the chosen name is kept; the type argument from the country dialog is ignored.
        countrystateObj = new countrystateDialog.countrystateinfodialog() {
            @Override
            public void countrystateinfo(String name, String type) {
                tvCountry.setText(name);
            }
        };

        // name arrives as "<duration>,<amount>"
        durationpayment = new durationdialog.paymentinfodialog() {
            @Override
            public void businessinfo(String name, String type, String id,int pos) {
                // For example, a name of "6 Months,1500" shows "6 Months" and sets amount to
                // "1500". A name without a comma would make ss[1] throw.
                String[] ss = name.split(",");
                tvDuration.setText(ss[0]);
                amount=ss[1];
                durationId=id;
            }
        };


        // One callback serves both the syllabus and the class steps; the type argument tells which
        // dialog produced the pick.
        payment = new paymentdialog.paymentinfodialog() {
            @Override
            public void businessinfo(String name, String type, String id,int pos) {
                System.out.println("tvType..........."+type);
                // The display label may be remapped ("PSC/BANK" is shown under another label), but
                // Syllabustype keeps the raw name that the server receives.
                if (type.equalsIgnoreCase("syllabus")){
                    if (name.equalsIgnoreCase("PSC/BANK")){
                        tvType.setText("Math for competitive exams");
                    }else{
                        tvType.setText(name);
                    }

                    Syllabustype = name;
                    position = pos;
                    // Opens the class dialog immediately, chained from the syllabus pick, with the
                    // chosen name, its position and the stored rates.
                    paymentdialog pp = new paymentdialog();
                    pp.setPaymentInfo(payment);
                    Bundle b = new Bundle();
                    b.putString("text",name);
                    b.putString("type","class");
                    b.putInt("pos",position);
                    b.putSerializable("paymentrate",Paymentinforesponse);
                    pp.setArguments(b);
                    pp.show(getFragmentManager(),"dialog");
                } else if (type.equalsIgnoreCase("class")){
                    tvClass.setText(name);
                    getDuration();
                }
            }
        };
        return v;
    }




    /**
     * Builds a new Retrofit client on each call and asks for the durations matching the class text
     * and Syllabustype. Only a successful HTTP reply with a true status opens the duration dialog.
     */
    private void getDuration() {

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading..");
        // The progress dialog is dismissed only in onResponse; onFailure does nothing.
        dialog.show();
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://learnhub.example/Api/").addConverterFactory(GsonConverterFactory.create()).client(builder.build()).build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<Durationmain> call = retrofitInterface.GetDuration(tvClass.getText().toString(),Syllabustype);
        call.enqueue(new Callback<Durationmain>() {
            @Override
            public void onResponse(Call<Durationmain> call, Response<Durationmain> response) {
                dialog.dismiss();
                System.out.println("tvClass...."+tvClass.getText().toString());
                System.out.println("tvType...."+Syllabustype);
                System.out.println("response...."+response);
                if(response.isSuccessful()){
                    if (response.body().getStatus()){
                        // Tapping the duration field before a class is chosen still sends the
                        // request, and the empty class is reported here once the reply arrives.
                        if(!(tvClass.getText().toString().length()==0)){
                            durationdialog d = new durationdialog();
                            d.setPaymentInfo(durationpayment);
                            Bundle b = new Bundle();
                            b.putString("type","duration");
                            b.putInt("pos",position);
                            // The whole Durationmain body goes to the dialog, which builds the
                            // "<duration>,<amount>" names that durationpayment splits.
                            b.putSerializable("paymentrate",response.body());
                            d.setArguments(b);
                            d.show(getFragmentManager(),"dialog");
                        }
                        else{
                            Toast.makeText(getActivity(),"Select Class",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        System.out.println("response.body().getStatus()"+response.body().getStatus());
                    }
                }
                else
                {
                    System.out.println("not success");
                }
            }
            @Override
            public void onFailure(Call<Durationmain> call, Throwable t) {

            }
        });

    }



    /**
     * Every view here is sent to the shared onClick, which switches on the view id.
     */
    private void Setup_Listeners() {
        btnSubmit.setOnClickListener(this);
        tvClass.setOnClickListener(this);
        tvDuration.setOnClickListener(this);
        tvType.setOnClickListener(this);
        tvCountry.setOnClickListener(this);
    }

    private void Initialize_Components(View v) {
        etName = (EditText)v.findViewById(R.id.etName);
        tvType = (TextView)v.findViewById(R.id.tvType);
        tvDuration = (TextView)v.findViewById(R.id.tvDuration);
        etAddress = (EditText)v.findViewById(R.id.etAddress);
        tvCountry = (TextView)v.findViewById(R.id.tvCountry);
        etMobile = (EditText)v.findViewById(R.id.etMobile);
        etSchoolname = (EditText)v.findViewById(R.id.etSchoolname);
        tvClass = (TextView)v.findViewById(R.id.tvClass);
        etCity = (EditText)v.findViewById(R.id.etCity);
        etState = (EditText)v.findViewById(R.id.etState);
        etPincode = (EditText)v.findViewById(R.id.etPincode);
        etEmail = (EditText)v.findViewById(R.id.etEmail);
        btnSubmit = (Button)v.findViewById(R.id.btnSubmit);
        etParentname = (EditText)v.findViewById(R.id.etParentname);
        _ivBack = (ImageView)v.findViewById(R.id.ivBack);

        // Prefills name and mobile from the fragment arguments; both fields stay editable.
        etName.setText(username);
        etMobile.setText(phonenumber);


    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnSubmit:
                if (validate()){
                    sendvaluestoserver();
                }
            break;
            case R.id.tvClass:
                // Durations depend on the class, so choosing the class again discards the old
                // duration, amount and id.
                tvDuration.setText("");
                amount="";
                durationId="";
                // The class dialog needs a syllabus picked first; Syllabustype is set only from
                // the syllabus dialog, which opens only after Paymentinforesponse is stored.
                if (!(Syllabustype.length()==0)){
                paymentdialog p = new paymentdialog();
                p.setPaymentInfo(payment);
                Bundle b = new Bundle();
                b.putString("type","class");
                b.putInt("pos",position);
                b.putSerializable("paymentrate",Paymentinforesponse);
                p.setArguments(b);
                p.show(getFragmentManager(),"dialog");}
                else{
                    Toast.makeText(getActivity(),"Select Syallabus",Toast.LENGTH_SHORT).show();
                }
            break;
            case R.id.tvDuration:
                // Durations are fetched again from the server on every tap rather than cached.
                getDuration();
            break;
            case R.id.tvCountry:
                countrystateDialog dd = new countrystateDialog();
                dd.setcountrystateInfo(countrystateObj);
                Bundle b = new Bundle();
                b.putString("type","country");
                b.putStringArrayList("countrystate",countries);
                dd.setArguments(b);
                dd.show(getFragmentManager(),"dialog");
            break;
            case R.id.tvType:
                // Choosing the type restarts the whole chain, clearing the class and duration
                // before the rates are fetched again.
                tvClass.setText("");
                tvDuration.setText("");
                amount="";
                durationId="";

                getPaymentdetails();

            break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, marking that field with
     * an error or showing a toast. It returns true only when every check passes.
     */
    private boolean validate() {
        if(etName.getText().toString().length()==0){
            etName.setError("Name");
        }
        else if (Syllabustype.length()==0){
            Toast.makeText(getActivity(),"Select syllabus",Toast.LENGTH_SHORT).show();
        }
        else if(tvClass.getText().toString().length()==0){
            Toast.makeText(getActivity(),"Select class",Toast.LENGTH_SHORT).show();
        }
        else if(tvDuration.getText().toString().length()==0){
            Toast.makeText(getActivity(),"Select duration",Toast.LENGTH_SHORT).show();
        }
        else if(etAddress.getText().toString().length()==0){

            etAddress.setError("Address");
        }
        else if(tvCountry.getText().toString().length()==0){
            Toast.makeText(getActivity(),"Select country",Toast.LENGTH_SHORT).show();
        }
        else if(etMobile.getText().toString().length()==0 || etMobile.getText().toString().length()<10 || etMobile.getText().toString().length()>12)
        {
            etMobile.setError("Mobile number");
        }
        else if(etSchoolname.getText().toString().length()==0){
            etSchoolname.setError("School name");
        }
        else if(etParentname.getText().toString().length()==0){
            etParentname.setError("Parent name");
        }
        else if(etCity.getText().toString().length()==0){
            etCity.setError("City");
        }
        else if(etState.getText().toString().length()==0){
            etState.setError("State");
        }
        else if(etPincode.getText().toString().length()==0){
            etPincode.setError("Pincode");
        }
        else if(etEmail.getText().toString().length()==0 || (!(StringUtils.isValidEmail(etEmail.getText().toString()))))
        {


            etEmail.setError("Enter Valid Email");
        }
        else {
            return true;
        }
        return false;
    }

    /**
     * Sends 13 form values to registrationPayment, using durationId rather than the visible
     * duration text. A successful reply triggers the hand-off to the payment screen.
     */
    private void sendvaluestoserver() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading..");
        dialog.show();
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://learnhub.example/Api/").addConverterFactory(GsonConverterFactory.create()).client(builder.build()).build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        // The argument order must match the RetrofitInterface.registrationPayment signature, since
        // every argument is a plain String.
        Call<successPojo> call = retrofitInterface.registrationPayment(etName.getText().toString(),etSchoolname.getText().toString(),
                Syllabustype,tvClass.getText().toString(),durationId,etParentname.getText().toString(),etAddress.getText().toString(),
                etCity.getText().toString(),etState.getText().toString(),tvCountry.getText().toString(),etPincode.getText().toString(),etMobile.getText().toString(),etEmail.getText().toString());


        System.out.println("name"+etName.getText().toString());
        System.out.println("etSchoolname"+etSchoolname.getText().toString());
        System.out.println("tvType"+Syllabustype);
        System.out.println("tvClass"+tvClass.getText().toString());
        System.out.println("durationId"+durationId);
        System.out.println("etParentname"+etParentname.getText().toString());
        System.out.println("etAddress"+etAddress.getText().toString());
        System.out.println("etCity"+etCity.getText().toString());
        System.out.println("etState"+etState.getText().toString());
        System.out.println("tvCountry"+tvCountry.getText().toString());
        System.out.println("etPincode"+etPincode.getText().toString());
        System.out.println("etMobile"+etMobile.getText().toString());
        System.out.println("etEmail"+etEmail.getText().toString());
        call.enqueue(new Callback<successPojo>() {
            @Override
            public void onResponse(Call<successPojo> call, Response<successPojo> response) {
                dialog.dismiss();
                System.out.println("response...."+response);
                if (response.isSuccessful()){
                    // Only a true status proceeds to payment; a false status or a failed HTTP
                    // reply leaves the form open.
                    if (response.body().getStatus()){

                        BILLING_NAME =etName.getText().toString();
                        BILLING_ADDRESS = etAddress.getText().toString();
                        BILLING_CITY = etCity.getText().toString();
                        BILLING_STATE=etState.getText().toString();
                        BILLING_ZIP=etPincode.getText().toString();
                        BILLING_COUNTRY=tvCountry.getText().toString();
                        BILLING_TEL=etMobile.getText().toString();
                        BILLING_EMAIL=etEmail.getText().toString();
                        // The server's id is appended to an empty string so it can be stored as
                        // the text order id.
                        ORDERID = response.body().getId()+"";
                        /*start transaction*/


                        if(Syllabustype.equalsIgnoreCase("Diploma")){
                            syllabusVal = "DIPLOMA";
                        }
                        else{
                            syllabusVal = Syllabustype;
                        }

                        // The gateway fields go through ServiceUtility.chkNull, toString and trim,
                        // while amount and the student context are passed raw.
                        Intent i = new Intent(getActivity(), WebViewActivity.class);
                        i.putExtra("access_code",ServiceUtility.chkNull(ACCESSCODE).toString().trim());
                        i.putExtra("merchant_id", ServiceUtility.chkNull(MERCHANTID).toString().trim());
                        i.putExtra("order_id", ServiceUtility.chkNull(ORDERID).toString().trim());
                        i.putExtra("currency",ServiceUtility.chkNull("INR").toString().trim());
                        i.putExtra("amount",amount);
                        i.putExtra("redirect_url",ServiceUtility.chkNull(REDIRECTURL).toString().trim());
                        i.putExtra("cancel_url",ServiceUtility.chkNull(CANCELURL).toString().trim());
                        i.putExtra("rsa_key_url",ServiceUtility.chkNull(RSAKEYURL).toString().trim());
                        i.putExtra("billing_name",ServiceUtility.chkNull(BILLING_NAME).toString().trim());
                        i.putExtra("billing_address",ServiceUtility.chkNull(BILLING_ADDRESS).toString().trim());
                        i.putExtra("billing_city",ServiceUtility.chkNull(BILLING_CITY).toString().trim());
                        i.putExtra("billing_state",ServiceUtility.chkNull(BILLING_STATE).toString().trim());
                        i.putExtra("billing_zip",ServiceUtility.chkNull(BILLING_ZIP).toString().trim());
                        i.putExtra("billing_country",ServiceUtility.chkNull(BILLING_COUNTRY).toString().trim());
                        i.putExtra("billing_tel",ServiceUtility.chkNull(BILLING_TEL).toString().trim());
                        i.putExtra("billing_email",ServiceUtility.chkNull(BILLING_EMAIL).toString().trim());
                        i.putExtra("phonenumber",phonenumber);
                        i.putExtra("username",username);
                        i.putExtra("imei",imei);
                        i.putExtra("class_val",tvClass.getText().toString());
                        i.putExtra("syllabusVal",syllabusVal);
                        i.putExtra("district",district);
                        i.putExtra("chapterPosition",chapterPosition);
                        i.putExtra("chaptername",chaptername);
                        i.putExtra("chapternumber",chapternumber);
                        startActivity(i);
                        // Clears the whole back stack, so returning from the payment activity does
                        // not land on this already-submitted form.
                        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                    }
                    else{
                        System.out.println("response.body().getStatus()"+response.body().getStatus());
                    }
                }
                else
                {
                    System.out.println("not success");
                }
            }

            @Override
            public void onFailure(Call<successPojo> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches the rate table, stores it in Paymentinforesponse, and opens the syllabus dialog from
     * it.
     */
    void getPaymentdetails(){
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.show();
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://learnhub.example/Api/").addConverterFactory(GsonConverterFactory.create()).client(builder.build()).build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<Paymentinfo> call = retrofitInterface.getpaymentchargedetails();

        call.enqueue(new Callback<Paymentinfo>() {
            @Override
            public void onResponse(Call<Paymentinfo> call, Response<Paymentinfo> response) {
                dialog.dismiss();
                if(response.isSuccessful()){
                    if(response.body().getStatus()) {
                        Paymentinforesponse = response.body();

                        System.out.println("Paymentinforesponse" + Paymentinforesponse);
                        // The reply can arrive after the user has left, so the dialog is shown
                        // only while the fragment is attached and visible; the rates are stored
                        // either way.
                        if (getActivity() != null && isVisible()) {
                            paymentdialog p = new paymentdialog();
                            p.setPaymentInfo(payment);
                            Bundle b = new Bundle();
                            b.putString("type", "syllabus");
                            b.putSerializable("paymentrate", response.body());
                            p.setArguments(b);
                            p.show(getFragmentManager(), "dialog");
                        }
                    }
                }


            }

            @Override
            public void onFailure(Call<Paymentinfo> call, Throwable t) {

            }
        });
    }


}
