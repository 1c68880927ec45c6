/*
 * Shows one quiz question at a time as an image, lets the user pick one of four options, and
 * grades the pick against the answer that came with the question. onCreateView reads the syllabus
 * and class arguments. initialize binds the views and fills the group header from default
 * SharedPreferences, and getQuiz loads the question at the current index. onClick handles option
 * picks, paging (which changes index and calls getQuiz again) and submit, which runs checkAnswer;
 * checkAnswer updates the highlights and, only while status is "not attended", calls
 * sendData_to_server. Fields such as Selected, answer, status and quizId carry state between these
 * calls and are overwritten on every load.
 */
package com.weldelin.mystudypark;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldelin.mystudypark.Interface.RetrofitInterface;
import com.weldelin.mystudypark.pojos.Quiz;
import com.weldelin.mystudypark.pojos.successPojo;
import com.jaedongchicken.ytplayer.YoutubePlayerView;
import com.squareup.picasso.Picasso;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as the click listener for its own option, paging, submit and terms views; onClick
 * dispatches on the view id.
 */
public class ViewQuizFragment extends Fragment implements View.OnClickListener {
    /**
     * Paging buttons; after each load their visibility is set from index and count.
     */
    private LinearLayout llPrevious;
    private LinearLayout llNext;
    private ImageView ivmain;
    /**
     * The four option views; tapping them sets Selected to "1", "2", "3" or "4" respectively.
     */
    private TextView ivOne,ivTwo,ivThree,ivFour;
    private RadioGroup rgAnswer;
    private TextView txtSubmit;
    private TextView txt_correct,txt_terms;
    private TextView txtGroupName,txtstudentdNameTwo,txtstudentdNameOne,txtstudentdNameThree,txtstudentIdOne,txtstudentIdTwo,txtstudentIdThree,txtNames,txtAnswerStatus;
    private ImageView ivCorrect,llWrong;
    /**
     * Three overlays per option: the plain one (for example rlGreenOne) marks the current pick,
     * the one ending in One is shown after a correct grading and the one ending in Two after a
     * wrong one.
     */
    private RelativeLayout rlGreenFour,rlGreenThree,rlGreenTwo,rlGreenOne,rlGreenFourOne,rlGreenFourTwo,rlGreenThreeOne,rlGreenThreeTwo,rlGreenTwoOne,rlGreenTwoTwo,rlGreenOneOne,rlGreenOneTwo;
    /**
     * index is the zero-based position sent to the quiz API and size the page size; with size 1
     * each request returns a single question.
     */
    private Integer index=0,size=1;
    /**
     * Selected holds the pick as "1" to "4", or "" when none; checkAnswer fills Option_selected
     * with the same pick as "A" to "D" and send_answer_status with "1" or "0" for correct or
     * wrong, before anything is sent.
     */
    private String Selected="",quizId="",status="",Option_selected="",send_answer_status="",groupId,answer,groupName="",studentNameTwo,studentNameOne,studentIdOne,studentIdTwo,textUserIdOne="",textUserIdTwo="",userName,textUserIdThree="";
    /**
     * Total number of quizzes reported by the server, used to decide which paging buttons show.
     */
    private int count;
    private SharedPreferences prefs;
    /**
     * sylabuss and quizclass come from the fragment arguments and are passed to every quiz
     * request; they stay "" when no arguments bundle is given.
     */
    private String useridval,videoId,sylabuss="",quizclass="";
    private ImageView _ivBack;
    /**
     * Hidden during option picks and paging, made visible by checkAnswer only for a wrong answer.
     */
    private YoutubePlayerView youtubePlayerView;
    private ScrollView scrollview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_quiz_new, container, false);
        // Arguments are optional; without them the request filters keep their empty defaults.
        if (getArguments()!=null){
            sylabuss=getArguments().getString("sylabuss");
            quizclass=getArguments().getString("class");
        }
        // initialize must run before setuplisteners, because the listeners go on views it looks
        // up, and txt_terms is only bound at its very end.
        initialize(view);
        setuplisteners();
        // The first load uses index 0.
        getQuiz();
        _ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back returns to the previous entry on the fragment back stack.
                getFragmentManager().popBackStackImmediate();
            }
        });
        return view;
    }
    /**
     * Routes all eight clickable views to this fragment's onClick.
     */
    private void setuplisteners() {
        llPrevious.setOnClickListener(this);
        llNext.setOnClickListener(this);
        ivOne.setOnClickListener(this);
        ivTwo.setOnClickListener(this);
        ivThree.setOnClickListener(this);
        txtSubmit .setOnClickListener(this);
        ivFour.setOnClickListener(this);
        txt_terms.setOnClickListener(this);
    }

    /**
     * Binds every view by id, reads the user and group details from default SharedPreferences, and
     * fills in the group header and padded member ids.
     */
    private void initialize(View view) {
        llPrevious = (LinearLayout) view.findViewById(R.id.llPrevious);
        llNext = (LinearLayout) view.findViewById(R.id.llNext);
        ivmain = (ImageView) view.findViewById(R.id.ivmain);
        ivOne = (TextView) view.findViewById(R.id.ivOne);
        ivTwo = (TextView) view.findViewById(R.id.ivTwo);
        ivThree = (TextView) view.findViewById(R.id.ivThree);
        ivFour = (TextView) view.findViewById(R.id.ivFour);
        rgAnswer = (RadioGroup) view.findViewById(R.id.rgAnswer);
        ivCorrect = (ImageView) view.findViewById(R.id.ivCorrect);
        txtSubmit = (TextView) view.findViewById(R.id.txtSubmit);
        txtGroupName = (TextView) view.findViewById(R.id.txtGroupName);
        txtstudentdNameTwo = (TextView) view.findViewById(R.id.txtstudentdNameTwo);
        txtstudentdNameOne = (TextView) view.findViewById(R.id.txtstudentdNameOne);
        txtstudentdNameThree = (TextView) view.findViewById(R.id.txtstudentdNameThree);
        txtstudentIdOne = (TextView) view.findViewById(R.id.txtstudentIdOne);
        txtstudentIdTwo = (TextView) view.findViewById(R.id.txtstudentIdTwo);
        txtstudentIdThree = (TextView) view.findViewById(R.id.txtstudentIdThree);
        txt_correct = (TextView) view.findViewById(R.id.txt_correct);
        scrollview = (ScrollView) view.findViewById(R.id.scrollview);
        txtNames = (TextView) view.findViewById(R.id.txtNames);
        txtAnswerStatus = (TextView) view.findViewById(R.id.txtAnswerStatus);

        youtubePlayerView = (YoutubePlayerView) view.findViewById(R.id.youtubePlayerView);
        // Lets the player set its own height from the hosting activity.
        youtubePlayerView.setAutoPlayerHeight(getActivity());
        llWrong = (ImageView) view.findViewById(R.id.llWrong);
        rlGreenFour = (RelativeLayout) view.findViewById(R.id.rlGreenFour);
        rlGreenThree = (RelativeLayout) view.findViewById(R.id.rlGreenThree);
        rlGreenTwo = (RelativeLayout) view.findViewById(R.id.rlGreenTwo);
        rlGreenOne = (RelativeLayout) view.findViewById(R.id.rlGreenOne);

        rlGreenFourOne = (RelativeLayout) view.findViewById(R.id.rlGreenFourOne);
        rlGreenFourTwo = (RelativeLayout) view.findViewById(R.id.rlGreenFourTwo);
        rlGreenThreeOne = (RelativeLayout) view.findViewById(R.id.rlGreenThreeOne);
        rlGreenThreeTwo = (RelativeLayout) view.findViewById(R.id.rlGreenThreeTwo);
        rlGreenTwoOne = (RelativeLayout) view.findViewById(R.id.rlGreenTwoOne);
        rlGreenTwoTwo = (RelativeLayout) view.findViewById(R.id.rlGreenTwoTwo);
        rlGreenOneOne = (RelativeLayout) view.findViewById(R.id.rlGreenOneOne);
        rlGreenOneTwo = (RelativeLayout) view.findViewById(R.id.rlGreenOneTwo);
        _ivBack = (ImageView) view.findViewById(R.id.ivBack);

        // All keys default to null when absent; studentIdOne, studentIdTwo and useridval must be
        // stored before this fragment is shown, because .length() is called on each of them below.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        useridval = prefs.getString("useridval", null);
        groupId = prefs.getString("groupId", null);
        groupName = prefs.getString("groupName", null);
        studentNameOne = prefs.getString("studentNameOne", null);
        studentNameTwo = prefs.getString("studentNameTwo", null);
        studentIdOne = prefs.getString("studentIdOne", null);
        studentIdTwo = prefs.getString("studentIdTwo", null);
        userName = prefs.getString("name", null);

        txtGroupName.setText(groupName);

        txtstudentdNameOne.setText(studentNameOne);
        txtstudentdNameTwo.setText(studentNameTwo);
        // The third name slot shows the current user's own name, which matches the "and You"
        // wording in txtNames.
        txtstudentdNameThree.setText(userName);

        System.out.println(studentIdOne.length()+".................length"+studentIdOne);
        // Display ids are "MSP" followed by the id zero-padded to five digits
        if (studentIdOne.length()>=5){
            // An id of five or more characters is used unchanged after the prefix, for example
            // "123456" gives "MSP123456".
            textUserIdOne="MSP"+studentIdOne;
        }else if (studentIdOne.length()==4){
            textUserIdOne="MSP0"+studentIdOne;

        }else if (studentIdOne.length()==3){
            textUserIdOne="MSP00"+studentIdOne;
        }else if (studentIdOne.length()==2){
            // Length 2 gets three zeros, for example "42" becomes "MSP00042".
            textUserIdOne="MSP000"+studentIdOne;
        }else if (studentIdOne.length()==1){
            // Length 1 gets four zeros, for example "7" becomes "MSP00007". An empty id matches no
            // branch, so textUserIdOne keeps its initial "".
            textUserIdOne="MSP0000"+studentIdOne;
        }
        txtstudentIdOne.setText("ID : "+textUserIdOne);

        // Same padding for the second group member's id.
        if (studentIdTwo.length()>=5){
            textUserIdTwo="MSP"+studentIdTwo;
        }else if (studentIdTwo.length()==4){
            textUserIdTwo="MSP0"+studentIdTwo;

        }else if (studentIdTwo.length()==3){
            textUserIdTwo="MSP00"+studentIdTwo;
        }else if (studentIdTwo.length()==2){
            textUserIdTwo="MSP000"+studentIdTwo;
        }else if (studentIdTwo.length()==1){
            textUserIdTwo="MSP0000"+studentIdTwo;
        }
        txtstudentIdTwo.setText("ID : "+textUserIdTwo);

        // Same padding for the logged-in user's own id, which is shown in the third slot.
        if (useridval.length()>=5){
            textUserIdThree="MSP"+useridval;
        }else if (useridval.length()==4){
            textUserIdThree="MSP0"+useridval;

        }else if (useridval.length()==3){
            textUserIdThree="MSP00"+useridval;
        }else if (useridval.length()==2){
            textUserIdThree="MSP000"+useridval;
        }else if (useridval.length()==1){
            textUserIdThree="MSP0000"+useridval;
        }
        txtstudentIdOne.setText("ID : "+textUserIdOne);
        txtstudentIdThree.setText("ID : "+textUserIdThree);
        txtNames.setText(studentNameOne+", "+studentNameTwo+" and You");
        txt_terms = (TextView) view.findViewById(R.id.txt_terms);
    }

    /*API CALLING*/
    private void getQuiz() {
        // Each load shows a progress dialog, and both callbacks dismiss it.
        final ProgressDialog dialog=new ProgressDialog(getActivity());
        dialog.setMessage("please wait...");
        dialog.show();
        System.out.println(".............jj...index..." + index);
        System.out.println(".............jj...size..." +size);
        System.out.println(useridval+".......jj...id");

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // A new OkHttp client and Retrofit instance are built on every call, and responses are
        // parsed from JSON with Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://quizportal.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        RetrofitInterface retrofitInterface=retrofit.create(RetrofitInterface.class);
        // index and size are sent as strings; for example, index 2 with size 1 asks for the third
        // quiz only, filtered by the syllabus and class arguments.
        Call<Quiz> call=retrofitInterface.getQuiz(useridval,""+index ,""+size,sylabuss,quizclass);
        // enqueue runs the request in the background and, on Android, delivers the callbacks on
        // the main thread, so views can be updated directly inside them.
        call.enqueue(new Callback<Quiz>() {
            @Override
            public void onResponse(Call<Quiz> call, Response<Quiz> response) {
                dialog.dismiss();
                // Stops if the fragment was detached while the request was in flight, since there
                // is then no activity for Picasso or dialogs.
                if (getActivity() == null) return;
                if (response.isSuccessful()){
                    // A false status in the body means no quiz was found; that case is handled by
                    // the dialog in the else branch.
                    if (response.body().getStatus()){
                        // count must be a numeric string; Integer.parseInt throws
                        // NumberFormatException on anything else.
                        count=Integer.parseInt(response.body().getCount());
                        // Only the first item of the returned list is read, which matches the page
                        // size of one.
                        quizId=response.body().getQuiz().get(0).getId();
                        status=response.body().getQuiz().get(0).getAnswerStatus();
                        answer=response.body().getQuiz().get(0).getAnswer();
                        // The video id is extracted here, but the player is only initialized
                        // later, when checkAnswer grades a wrong answer.
                        videoId = getYouTubeId(response.body().getQuiz().get(0).getVideo());

                        // The question itself is an image URL that Picasso loads asynchronously
                        // into ivmain.
                        if (response.body().getQuiz().get(0).getQuestion()!=null){
                            Picasso.with(getActivity()).load(response.body().getQuiz().get(0).getQuestion()).into(ivmain);
                        }
                        // For a quiz already attended, the stored letter is mapped back to "1" to
                        // "4" and checkAnswer replays the result; because status is not "not
                        // attended", nothing is sent again. If the letter is none of A to D,
                        // Selected keeps its previous value, which is "" after paging.
                        if (!status.equalsIgnoreCase("not attended")){
                            if (response.body().getQuiz().get(0).getAttendedAnswer().equalsIgnoreCase("A")){
                                Selected = "1";
                            }else if (response.body().getQuiz().get(0).getAttendedAnswer().equalsIgnoreCase("B")){
                                Selected = "2";
                            }else if (response.body().getQuiz().get(0).getAttendedAnswer().equalsIgnoreCase("C")){
                                Selected = "3";
                            }else if (response.body().getQuiz().get(0).getAttendedAnswer().equalsIgnoreCase("D")){
                                Selected = "4";
                            }
                            checkAnswer();
                        }
                        System.out.println("kk...."+status);
                        // Previous raises index and Next lowers it, so at index 0 only Previous
                        // shows and at count - 1 only Next shows. With count 3: index 0 shows
                        // Previous, index 1 shows both, index 2 shows Next.
                        if (count>1){
                            if (index == 0) {
                                llNext.setVisibility(View.GONE);
                                llPrevious.setVisibility(View.VISIBLE);
                            } else if (index == (count - 1)) {
                                llNext.setVisibility(View.VISIBLE);
                                llPrevious.setVisibility(View.GONE);
                            } else {
                                llNext.setVisibility(View.VISIBLE);
                                llPrevious.setVisibility(View.VISIBLE);
                            }
                        }else{
                            // A single quiz hides both paging buttons.
                            llNext.setVisibility(View.GONE);
                            llPrevious.setVisibility(View.GONE);
                        }
                        System.out.println(".............jj...size..." +videoId);
                    }else {
                        // With no quiz found, the only action offered is Back, which pops this
                        // fragment.
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                        builder1.setMessage("Sorry No Home Quiz Found");
                        builder1.setCancelable(true);
                        builder1.setPositiveButton("Back", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                getFragmentManager().popBackStackImmediate();
                            }
                        });
                        AlertDialog alert11 = builder1.create();
                        alert11.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Quiz> call, Throwable t) {
                // On failure the dialog is dismissed and a toast is shown; the previously shown
                // question stays on screen while index keeps the value the paging click gave it.
                dialog.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "There is some problem.Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /*CLICKLISTENER*/
    @Override
    public void onClick(View v) {
        // Each option case hides the result icons, the video and the other options' result
        // overlays, shows the tapped option's plain overlay, and records the pick in Selected;
        // nothing is graded until submit.
        switch (v.getId()) {
            case R.id.ivFour:
                ivCorrect.setVisibility(View.GONE);
                llWrong.setVisibility(View.GONE);
                youtubePlayerView.setVisibility(View.GONE);
                rlGreenThreeOne.setVisibility(View.GONE);
                rlGreenTwoOne.setVisibility(View.GONE);
                rlGreenOneOne.setVisibility(View.GONE);
                rlGreenThreeTwo.setVisibility(View.GONE);
                rlGreenTwoTwo.setVisibility(View.GONE);
                rlGreenOneTwo.setVisibility(View.GONE);
                rlGreenThree.setVisibility(View.GONE);
                rlGreenTwo.setVisibility(View.GONE);
                rlGreenOne.setVisibility(View.GONE);
                rlGreenFour.setVisibility(View.VISIBLE);
                Selected = "4";
                break;
            case R.id.ivOne:
                ivCorrect.setVisibility(View.GONE);
                llWrong.setVisibility(View.GONE);
                youtubePlayerView.setVisibility(View.GONE);
                rlGreenFourOne.setVisibility(View.GONE);
                rlGreenTwoOne.setVisibility(View.GONE);
                rlGreenThreeOne.setVisibility(View.GONE);
                rlGreenFourTwo.setVisibility(View.GONE);
                rlGreenTwoTwo.setVisibility(View.GONE);
                rlGreenThreeTwo.setVisibility(View.GONE);
                rlGreenTwo.setVisibility(View.GONE);
                rlGreenThree.setVisibility(View.GONE);
                rlGreenOne.setVisibility(View.VISIBLE);
                rlGreenFour.setVisibility(View.GONE);
                Selected = "1";
                break;
            case R.id.ivThree:
                ivCorrect.setVisibility(View.GONE);
                llWrong.setVisibility(View.GONE);
                youtubePlayerView.setVisibility(View.GONE);
                rlGreenFourOne.setVisibility(View.GONE);
                rlGreenTwoOne.setVisibility(View.GONE);
                rlGreenOneOne.setVisibility(View.GONE);
                rlGreenFourTwo.setVisibility(View.GONE);
                rlGreenTwoTwo.setVisibility(View.GONE);
                rlGreenOneTwo.setVisibility(View.GONE);
                rlGreenThree.setVisibility(View.VISIBLE);
                rlGreenTwo.setVisibility(View.GONE);
                rlGreenOne.setVisibility(View.GONE);
                rlGreenFour.setVisibility(View.GONE);
                Selected = "3";
                break;
            case R.id.ivTwo:
                ivCorrect.setVisibility(View.GONE);
                llWrong.setVisibility(View.GONE);
                youtubePlayerView.setVisibility(View.GONE);
                rlGreenFourOne.setVisibility(View.GONE);
                rlGreenThreeOne.setVisibility(View.GONE);
                rlGreenOneOne.setVisibility(View.GONE);
                rlGreenFourTwo.setVisibility(View.GONE);
                rlGreenThreeTwo.setVisibility(View.GONE);
                rlGreenOneTwo.setVisibility(View.GONE);
                rlGreenTwo.setVisibility(View.VISIBLE);
                rlGreenThree.setVisibility(View.GONE);
                rlGreenOne.setVisibility(View.GONE);
                rlGreenFour.setVisibility(View.GONE);
                Selected = "2";
                break;
            // Next clears every overlay and the pick, moves one position down with index - 1, and
            // reloads; getQuiz only shows this button when index is above 0 and count is above 1.
            case R.id.llNext:
                ivCorrect.setVisibility(View.GONE);
                llWrong.setVisibility(View.GONE);
                rlGreenTwo.setVisibility(View.GONE);
                rlGreenThree.setVisibility(View.GONE);
                rlGreenOne.setVisibility(View.GONE);
                rlGreenFour.setVisibility(View.GONE);
                rlGreenThreeOne.setVisibility(View.GONE);
                rlGreenThreeTwo.setVisibility(View.GONE);
                youtubePlayerView.setVisibility(View.GONE);
                rlGreenTwoOne.setVisibility(View.GONE);
                rlGreenTwoTwo.setVisibility(View.GONE);
                rlGreenOneOne.setVisibility(View.GONE);
                rlGreenOneTwo.setVisibility(View.GONE);
                rlGreenFourOne.setVisibility(View.GONE);
                rlGreenFourTwo.setVisibility(View.GONE);
                txt_correct.setVisibility(View.GONE);
                Selected = "";
                index = index - 1;
                getQuiz();
                break;

            // Previous does the same reset but moves one position up with index + 1; getQuiz only
            // shows this button while index is below count - 1.
            case R.id.llPrevious:
                ivCorrect.setVisibility(View.GONE);
                llWrong.setVisibility(View.GONE);
                rlGreenTwo.setVisibility(View.GONE);
                rlGreenThree.setVisibility(View.GONE);
                rlGreenOne.setVisibility(View.GONE);
                rlGreenFour.setVisibility(View.GONE);
                youtubePlayerView.setVisibility(View.GONE);
                rlGreenFourOne.setVisibility(View.GONE);
                rlGreenFourTwo.setVisibility(View.GONE);
                rlGreenThreeOne.setVisibility(View.GONE);
                rlGreenThreeTwo.setVisibility(View.GONE);
                rlGreenTwoOne.setVisibility(View.GONE);
                rlGreenTwoTwo.setVisibility(View.GONE);
                rlGreenOneOne.setVisibility(View.GONE);
                rlGreenOneTwo.setVisibility(View.GONE);
                txt_correct.setVisibility(View.GONE);
                Selected = "";
                index = index + 1;
                getQuiz();
                break;

            // Grades only when an option is picked; after paging, Selected is "" until an option
            // is tapped, so a toast is shown instead.
            case R.id.txtSubmit:
                if (!Selected.equalsIgnoreCase("")) {
                    checkAnswer();
                } else {
                    Toast.makeText(getActivity(), "select one option", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.txt_terms:
                // Opens the terms screen in the activity's main container and adds the transaction
                // to the back stack, so Back returns here.
                getFragmentManager().beginTransaction().replace(R.id.maincontainer, new TermsandConditionFragment()).addToBackStack("").commit();
                break;
        }
    }


    /*API CALLING*/
    private void sendData_to_server() {
        // Records one attempt for the group: group id, user id, quiz id, correct flag, chosen
        // letter and group name.
        final ProgressDialog dialog=new ProgressDialog(getActivity());
        dialog.setMessage("sending please wait...");
        dialog.show();
        System.out.println("kk...groupId....." +groupId+",useridval....."+useridval+",quizId....."+quizId+",send_answer_status....."+send_answer_status+",Option_selected....."+Option_selected);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://quizportal.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        RetrofitInterface retrofitInterface=retrofit.create(RetrofitInterface.class);
        // checkAnswer sets send_answer_status and Option_selected just before calling this, so
        // they match the pick being sent.
        Call<successPojo> call=retrofitInterface.getAnswer(groupId,useridval,quizId,send_answer_status,Option_selected,groupName);
        call.enqueue(new Callback<successPojo>() {
            @Override
            public void onResponse(Call<successPojo> call, Response<successPojo> response) {
                dialog.dismiss();
                if (response.isSuccessful()){
                    // Once the server confirms, status becomes "attended", so later submits of
                    // this quiz show the result without sending again. On a failed or false
                    // response, status stays "not attended" and the next submit retries.
                    if (response.body().getStatus()){
                        status = "attended";
                        System.out.println("kk...attended");
                    }
                }
            }

            @Override
            public void onFailure(Call<successPojo> call, Throwable t) {
                // A network failure leaves status unchanged, so submitting again resends the
                // attempt.
                dialog.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "There is some problem.Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    /**
     * Grades Selected against answer and shows the outcome. The pick is compared in digit form, so
     * Selected "3" counts as correct only when answer is "3". answer must be non-null, so a quiz
     * has to be loaded first.
     */
    private void checkAnswer() {
        if (answer.equalsIgnoreCase(Selected)) {

            youtubePlayerView.setVisibility(View.GONE);
            llWrong.setVisibility(View.GONE);
            ivCorrect.setVisibility(View.VISIBLE);
            txt_correct.setVisibility(View.VISIBLE);

            // The scroll is posted so that it runs after the newly shown views are laid out, which
            // brings the correct-answer text into view.
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.fullScroll(View.FOCUS_DOWN);
                }
            });

            // Each branch maps the digit to a letter (4 to D, down to 1 to A), marks the attempt
            // correct with "1", replaces the option's plain overlay with its correct overlay, and
            // sends only if the quiz was not attended yet.
            if (Selected.equalsIgnoreCase("4")) {
                Option_selected = "D";
                send_answer_status = "1";
                rlGreenFourOne.setVisibility(View.VISIBLE);
                rlGreenFour.setVisibility(View.GONE);
                rlGreenFourTwo.setVisibility(View.GONE);
                if (status.equalsIgnoreCase("not attended")) {
                    sendData_to_server();
                }
            } else if (Selected.equalsIgnoreCase("3")) {
                Option_selected = "C";
                send_answer_status = "1";
                rlGreenThreeOne.setVisibility(View.VISIBLE);
                rlGreenThree.setVisibility(View.GONE);
                rlGreenThreeTwo.setVisibility(View.GONE);
                if (status.equalsIgnoreCase("not attended")) {
                    sendData_to_server();
                }
            } else if (Selected.equalsIgnoreCase("2")) {
                Option_selected = "B";
                send_answer_status = "1";
                rlGreenTwoOne.setVisibility(View.VISIBLE);
                rlGreenTwo.setVisibility(View.GONE);
                rlGreenTwoTwo.setVisibility(View.GONE);
                if (status.equalsIgnoreCase("not attended")) {
                    sendData_to_server();
                }
            } else if (Selected.equalsIgnoreCase("1")) {
                Option_selected = "A";
                send_answer_status = "1";
                rlGreenOneOne.setVisibility(View.VISIBLE);
                rlGreenOne.setVisibility(View.GONE);
                rlGreenOneTwo.setVisibility(View.GONE);
                if (status.equalsIgnoreCase("not attended")) {
                    sendData_to_server();
                }
            }

        } else {
            // Wrong answer: the video is shown instead of the correct-answer text, and each branch
            // below marks the attempt with "0" and shows that option's wrong overlay.
            llWrong.setVisibility(View.VISIBLE);
            youtubePlayerView.setVisibility(View.VISIBLE);
            ivCorrect.setVisibility(View.GONE);
            txt_correct.setVisibility(View.GONE);

            if (Selected.equalsIgnoreCase("4")) {
                Option_selected = "D";
                send_answer_status = "0";
                rlGreenFourOne.setVisibility(View.GONE);
                rlGreenFour.setVisibility(View.GONE);
                rlGreenFourTwo.setVisibility(View.VISIBLE);
                if (status.equalsIgnoreCase("not attended")) {
                    sendData_to_server();
                }
            } else if (Selected.equalsIgnoreCase("3")) {
                Option_selected = "C";
                send_answer_status = "0";
                rlGreenThreeOne.setVisibility(View.GONE);
                rlGreenThree.setVisibility(View.GONE);
                rlGreenThreeTwo.setVisibility(View.VISIBLE);
                if (status.equalsIgnoreCase("not attended")) {
                    sendData_to_server();
                }
            } else if (Selected.equalsIgnoreCase("2")) {
                Option_selected = "B";
                send_answer_status = "0";
                rlGreenTwoOne.setVisibility(View.GONE);
                rlGreenTwo.setVisibility(View.GONE);
                rlGreenTwoTwo.setVisibility(View.VISIBLE);
                if (status.equalsIgnoreCase("not attended")) {
                    sendData_to_server();
                }
            } else if (Selected.equalsIgnoreCase("1")) {
                Option_selected = "A";
                send_answer_status = "0";
                rlGreenOneOne.setVisibility(View.GONE);
                rlGreenOne.setVisibility(View.GONE);
                rlGreenOneTwo.setVisibility(View.VISIBLE);
                if (status.equalsIgnoreCase("not attended")) {
                    sendData_to_server();
                }
            }
            // The player is initialized with the id parsed in getQuiz on every wrong grading; when
            // parsing found no id, the value passed is "error". All listener callbacks are left
            // empty.
            youtubePlayerView.initialize(videoId, new YoutubePlayerView.YouTubeListener() {
                @Override
                public void logs(String arg) {
                }

                @Override
                public void onApiChange(String arg) {
                }

                @Override
                public void onCurrentSecond(double second) {
                }

                @Override
                public void onDuration(double duration) {
                }

                @Override
                public void onError(String arg) {
                }

                @Override
                public void onPlaybackQualityChange(String arg) {
                }

                @Override
                public void onPlaybackRateChange(String arg) {
                }

                @Override
                public void onReady() {
                }

                @Override
                public void onStateChange(YoutubePlayerView.STATE state) {
                }
            });

            // Paused immediately after initialization, so playback is left to the user.
            youtubePlayerView.pause();
        }
    }


    private String getYouTubeId(String youTubeUrl) {
        String pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(youTubeUrl);

        if (matcher.find()) {
            return matcher.group();
        } else {
            // When no recognised form matches, the literal "error" is returned and later passed to
            // the player.
            return "error";
        }
    }


}
