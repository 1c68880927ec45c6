// Stand-in for the BannerSlider library's ss.com.bannerslider.banners.Banner (the library is not
// served by a registry here): our own code, written from how homefragment uses it.
package ss.com.bannerslider.banners;

/** One slide of a BannerSlider. */
public abstract class Banner {
}
