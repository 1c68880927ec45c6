// Stand-in for the BannerSlider library's ss.com.bannerslider.banners.DrawableBanner (the library
// is not served by a registry here): our own code, written from how homefragment uses it.
package ss.com.bannerslider.banners;

/** A slide showing a drawable resource. */
public class DrawableBanner extends Banner {

    private final int drawable;

    public DrawableBanner(int drawable) {
        this.drawable = drawable;
    }

    public int getDrawable() {
        return drawable;
    }
}
