/*
 * Shows the syllabus picker inside MainActivity. Each of three images opens coursesfragment with a
 * "syllabus" argument of "cbse", "kerala" or "Aptitude", replacing maincontainer and adding to the
 * back stack. The header shows the stored name and phone. The floating button opens a dialog with
 * the stored points and a share action carrying the stored referral code; all values are read once
 * from default preferences when the view is created.
 */
package com.weldelin.mystudypark;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class syllabusselectionfragment extends Fragment {

    private ImageView flcbse,kerala,maths;
    private SharedPreferences prefs;
    private FloatingActionButton fab;
    private String username,phonenumber,userId;
    private String refercode,pointval;
    private TextView _tvName,_tvPhone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_syllabus,null);
        ((MainActivity)getActivity()).setBottomVisibility();
        flcbse=(ImageView)view.findViewById(R.id.flcbse);
        kerala=(ImageView)view.findViewById(R.id.kerala);
        maths=(ImageView)view.findViewById(R.id.maths);
        fab=(FloatingActionButton)view.findViewById(R.id.fab);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        username = prefs.getString("name", null);
        phonenumber = prefs.getString("phone", null);
        userId = prefs.getString("userid", null);
        refercode = prefs.getString("myrefcode", null);
        // refercode and pointval come from the "myrefcode" and "pointval" keys that splashscreen
        // stores after a successful lookup; when a key is absent the value is null.
        pointval = prefs.getString("pointval", null);
        _tvName = (TextView)view.findViewById(R.id.tvName);
        _tvPhone = (TextView)view.findViewById(R.id.tvPhone);
        _tvPhone.setText(phonenumber);
        _tvName.setText(username);

        flcbse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("syllabus","cbse");
                Fragment fragment=new coursesfragment();
                fragment.setArguments(bundle);
                // addToBackStack(null) lets Back pop coursesfragment and bring this picker back.
                getFragmentManager().beginTransaction().replace(R.id.maincontainer,fragment).addToBackStack(null).commit();
            }
        });
        kerala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("syllabus","kerala");
                Fragment fragment=new coursesfragment();
                fragment.setArguments(bundle);

                getFragmentManager().beginTransaction().replace(R.id.maincontainer,fragment).addToBackStack(null).commit();
            }
        });
        maths.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                bundle.putString("syllabus","Aptitude");
                Fragment fragment=new coursesfragment();
                fragment.setArguments(bundle);

                getFragmentManager().beginTransaction().replace(R.id.maincontainer,fragment).addToBackStack(null).commit();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharefunction();
            }
        });

        return view;
    }

    /**
     * Builds a fresh untitled dialog on each tap. The share text puts refercode twice, once as the
     * referrer parameter of the store link and once as plain text. The dialog closes whether or
     * not the chooser started.
     */
    public void sharefunction() {
        final Dialog shareDialog= new Dialog(getActivity());
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareDialog.setContentView(R.layout.dialog);
        TextView tvdiapoints=(TextView) shareDialog.findViewById(R.id.tvPoint);
        ImageView imvshare=(ImageView) shareDialog.findViewById(R.id.ivShare);
        tvdiapoints.setText(pointval);
        imvshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shareBody = "This app is an easy way to learn mathematics and quantitative aptitude. Please use my referral code while you register for the first time so that both of us can open locked chapters. https://play.google.com/store/apps/details?id=com.weldelin.mystudypark&referrer=" + refercode +"\nReferral Code=" + refercode;

                try {
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "My application name");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    // createChooser shows the app picker every time instead of using a saved
                    // default.
                    startActivity(Intent.createChooser(sharingIntent, "choose one"));
                }catch(Exception e) {
                    e.printStackTrace();
                }
                shareDialog.dismiss();
            }
        });

        shareDialog.show();
    }
}
