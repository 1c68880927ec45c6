// Stand-in for the BannerSlider library's ss.com.bannerslider.views.BannerSlider (the library is not
// served by a registry here): our own code, written from how homefragment uses it.
package ss.com.bannerslider.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.DrawableBanner;
import ss.com.bannerslider.banners.RemoteBanner;

/** Holds one ImageView per banner it is given and shows them in turn, one every 3 s. */
public class BannerSlider extends FrameLayout {

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                if (getChildAt(i).getVisibility() == View.VISIBLE) {
                    getChildAt(i).setVisibility(View.GONE);
                    getChildAt((i + 1) % count).setVisibility(View.VISIBLE);
                    break;
                }
            }
            postDelayed(this, 3000);
        }
    };

    public BannerSlider(Context context) {
        super(context);
    }

    public BannerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBanners(List<Banner> banners) {
        removeCallbacks(next);
        removeAllViews();
        for (Banner banner : banners) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (banner instanceof DrawableBanner) {
                imageView.setImageResource(((DrawableBanner) banner).getDrawable());
            } else if (banner instanceof RemoteBanner) {
                // decodeFile reads the string as a path on the device and gives null for an http
                // url, leaving an empty slide, where the library's RemoteBanner loads the image
                // over the network.
                imageView.setImageBitmap(BitmapFactory.decodeFile(((RemoteBanner) banner).getUrl()));
            }
            imageView.setVisibility(getChildCount() == 0 ? View.VISIBLE : View.GONE);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        postDelayed(next, 3000);
    }
}
