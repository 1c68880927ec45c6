// Stand-in for the ytplayer library's com.jaedongchicken.ytplayer.YoutubePlayerView: YouTube is
// outside, so this is a plain view that keeps the video id it is given and loads nothing.
package com.jaedongchicken.ytplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class YoutubePlayerView extends View {

    /** The player states of YouTube's player API. */
    public enum STATE {
        UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, CUED, NONE
    }

    public interface YouTubeListener {
        void onReady();

        void onStateChange(STATE state);

        void onPlaybackQualityChange(String arg);

        void onPlaybackRateChange(String arg);

        void onError(String arg);

        void onApiChange(String arg);

        void onCurrentSecond(double second);

        void onDuration(double duration);

        void logs(String arg);
    }

    private String videoId;
    private boolean autoHeight;

    public YoutubePlayerView(Context context) {
        super(context);
    }

    public YoutubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The height follows the width at 16:9. */
    public void setAutoPlayerHeight(Context context) {
        autoHeight = true;
        requestLayout();
    }

    /** Keeps the id; with YouTube outside, no player ever gets ready, so the listener is not called. */
    public void initialize(String videoId, YouTubeListener listener) {
        this.videoId = videoId;
    }

    /** Nothing plays here. */
    public void pause() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (autoHeight) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() * 9 / 16);
        }
    }
}
