/*
 * Lists a chapter's videos as a RecyclerView of image rows, one per entry in the first JSONArray.
 * Tapping a row starts playvideoActivity with a Bundle that holds the video entries at that row
 * index from both arrays, along with the chapter position, class value and syllabus given to the
 * constructor. If the second array has no entry at that index, JSONArray.get throws JSONException.
 * The exception is printed and no activity is started.
 */
package com.weldelin.mystudypark.Adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.mystudypark.R;
import com.weldelin.mystudypark.playvideoActivity;
import com.weldelin.mystudypark.utils.AppPermission;

import org.json.JSONArray;
import org.json.JSONException;

public class videolistAdapter extends RecyclerView.Adapter<videolistAdapter.MyViewHolder> {
    private final FragmentManager manager;
    private final JSONArray chapter_video_first;
    private final JSONArray chapter_video_second;
    JSONArray dataArray = new JSONArray();
    private final Context context;
    /**
     * The chapter position passed to the constructor. It is the same for every row and is sent as
     * "position", instead of the index of the tapped row.
     */
    public int positionVal;
    private final int classval;
    private final String syllabus;
    private AppPermission _AppPermission;

    public videolistAdapter(Context context, FragmentManager manager, JSONArray engchapters,JSONArray second_video, int position, int classval, String syllabus) {
        this.manager = manager;
        this.context = context;
        this.chapter_video_first = engchapters;
        this.chapter_video_second = second_video;
        this.positionVal = position;
        this.classval = classval;
        this.syllabus = syllabus;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView _ivVideo;

        public MyViewHolder(View v) {
            super(v);
            _ivVideo = v.findViewById(R.id.ivVideo);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.videos_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Only the image reacts to taps. The listener captures the bound position, so the row
        // index chooses which video pair is sent.
        holder._ivVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", positionVal);
                    bundle.putInt("classValue", classval);
                    // Each element is converted with toString, so a non-string JSON value is sent
                    // as its JSON text.
                    bundle.putString("first_video", chapter_video_first.get(position).toString());
                    // The second array is read at the same index as the first, so it needs at
                    // least as many entries for every row to work.
                    bundle.putString("second_video", chapter_video_second.get(position).toString());
                    bundle.putString("syllabus", syllabus);
                    Intent intent = new Intent(context, playvideoActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count comes from the first array only; entries beyond its length in the second
        // array are never shown.
        return chapter_video_first.length();
    }

}
