// Stand-in for the BannerSlider library's ss.com.bannerslider.banners.RemoteBanner (the library is
// not served by a registry here): our own code, written from how homefragment uses it.
package ss.com.bannerslider.banners;

/** A slide showing the image at a url; here a local file path. */
public class RemoteBanner extends Banner {

    private final String url;

    public RemoteBanner(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
