/*
 * Shows one activity record from the server at a time, as an image and a date, and lets the user
 * step through the records with two arrow images. onCreateView inflates the layout, binds the
 * views, wires the clicks and then makes the first request. Each click moves the shared index
 * field by one and repeats the request. getActivities sends index and size to the API, and the
 * count field of the response, kept in count, decides which arrows stay visible for the current
 * index. Both callbacks check that the fragment is still attached before they touch views.
 */
package com.weldelin.mystudypark;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldelin.mystudypark.Interface.RetrofitInterface;
import com.weldelin.mystudypark.pojos.ActivityPojo;
import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ActivityFragment extends Fragment implements View.OnClickListener {
    /**
     * Zero-based position of the record asked for. Only onClick changes it, and it is sent as a
     * string with each request.
     */
    private Integer index=0;
    /**
     * Number of records asked for per request. Only the first returned record is ever displayed.
     */
    private Integer size=1;
    private ImageView btnprevious, btnNext,ivPhoto;
    private TextView txtDate;
    /**
     * Total record count from the last successful response. It stays 0 until the first response
     * arrives.
     */
    private int count=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_activity, container, false);
        // The views must be bound before listeners() and getActivities() use the button fields.
        initialize(view);
        listeners();
        getActivities();
        return view;
    }

    private void listeners() {
        btnprevious.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    private void initialize(View view) {
        btnprevious = (ImageView) view.findViewById(R.id.btnprevious);
        btnNext = (ImageView) view.findViewById(R.id.btnNext);
        ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
        txtDate = (TextView) view.findViewById(R.id.txtDate);



    }

    private void getActivities() {


        // Sets arrow visibility before the request, using the previous count, and the callback
        // sets it again once the fresh count is known. On the first call count is 0, so the middle
        // branch compares index with -1.
        if (index == 0) {
            btnNext.setVisibility(View.GONE);
            btnprevious.setVisibility(View.VISIBLE);
        }
        else if (index == count-1){
            btnNext.setVisibility(View.VISIBLE);
            btnprevious.setVisibility(View.GONE);
        }
        else {
            btnNext.setVisibility(View.VISIBLE);
            btnprevious.setVisibility(View.VISIBLE);
        }


        // A new progress dialog is shown for each request, and both callbacks dismiss it.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("please wait...");
        dialog.show();

        System.out.println(".............jj...index..."+index);
        System.out.println(".............jj...size..."+size);
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // A new Retrofit client is built on every call, with Gson turning the JSON body into an
        // ActivityPojo.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://learning.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClientBuilder.build())
                .build();

        RetrofitInterface apiInterface = retrofit.create(RetrofitInterface.class);
        // Index and size go out as strings; for example, index 2 and size 1 become "2" and "1".
        Call<ActivityPojo> activityPojoCall = apiInterface.getActivity(index+"",size+"");
        activityPojoCall.enqueue(new Callback<ActivityPojo>() {
            @Override
            public void onResponse(Call<ActivityPojo> call, Response<ActivityPojo> response) {
                dialog.dismiss();
                // The response can arrive after the fragment is detached. With no host activity,
                // the Picasso context and the dialogs below can't be created, so the callback
                // stops here.
                if (getActivity() == null) return;

                if (response.isSuccessful()){
                    if (response.body().getStatus()){

                        // parseInt throws NumberFormatException when the count text is not a plain
                        // integer.
                        count=Integer.parseInt(response.body().getCount());

                        // Example with count 5: index 0 hides next and shows previous; index 4
                        // shows next and hides previous; index 1 to 3 shows both. A count of 0 or
                        // 1 hides both arrows.
                        if (count>1) {

                            if (index == 0) {
                                btnNext.setVisibility(View.GONE);
                                btnprevious.setVisibility(View.VISIBLE);
                            }

                            else if (index == count-1){
                                btnNext.setVisibility(View.VISIBLE);
                                btnprevious.setVisibility(View.GONE);
                            }
                            else {
                                btnNext.setVisibility(View.VISIBLE);
                                btnprevious.setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            btnNext.setVisibility(View.GONE);
                            btnprevious.setVisibility(View.GONE);
                        }

                        // Only element 0 of the returned list is used. Picasso loads its image
                        // into ivPhoto asynchronously.
                        Picasso.with(getActivity()).load(response.body().getActivity().get(0).getImage()).into(ivPhoto);
                        txtDate.setText(response.body().getActivity().get(0).getDate());
                    }
                    else {
                        // When the server reports no activity, a dialog offers Back, which closes
                        // the dialog and pops this fragment off the back stack at once.
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                        builder1.setMessage("Sorry No Activity Found");
                        builder1.setCancelable(true);

                        builder1.setPositiveButton("Back",
                                new DialogInterface.OnClickListener() {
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
            public void onFailure(Call<ActivityPojo> call, Throwable t) {
                dialog.dismiss();
                // The toast needs the activity as its context, so it is shown only while the
                // fragment is attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "There is some problem.Please try again", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The next arrow lowers index and the previous arrow raises it, and each press sends a
            // new request at once. The ends are guarded only by the hidden arrows.
            case R.id.btnNext:
                index--;
                getActivities();


                break;
            case R.id.btnprevious:

                index++;
                getActivities();

                break;
           }
    }

}
