/*
 * Holds downloaded banners in a singleton created on first use. downloadBanners fetches a
 * BannerContainer from a URL with cacheTime caching, stores its banners and then notifies the
 * caller's listener; getBanner looks up the stored banners by id. Lookups before a successful
 * download return null.
 */
package banners;

import com.cyrolor.framework.nnhomescreens.banners.model.Banner;
import com.cyrolor.framework.nnhomescreens.banners.model.BannerContainer;
import com.cyrolor.framework.nnhomescreens.banners.model.Banners;

import app.settings.SettingsManager;

import network.requests.GenericRequest;

import telemetry.CollectionUtils;

import java.util.ArrayList;

public final class BannerManager {
    public static final int cacheTime;
    public static BannerManager instance;
    public Banners banners;

    public interface BannerDownloadListener {
        void onBannerDownloadErrorResponse(Throwable th);

        void onBannerDownloadResponse(Banners banners);
    }

    static {
        // A setting of -1 falls back to 3600000; any other value is used exactly as stored.
        cacheTime = SettingsManager.getInstance().getInteger("BannersCacheTime").intValue() == -1 ? 3600000 : SettingsManager.getInstance().getInteger("BannersCacheTime").intValue();
    }

    public static BannerManager getInstance() {
        if (instance == null) {
            instance = new BannerManager();
        }
        return instance;
    }

    public void downloadBanners(String str, final BannerDownloadListener bannerDownloadListener) {
        ((GenericRequest.Builder) ((GenericRequest.Builder) ((GenericRequest.Builder) ((GenericRequest.Builder) GenericRequest.init(BannerContainer.class).url(str)).listener(response -> {
            Banners downloaded = ((BannerContainer) response).getBanners();
            // Banners are stored before the listener runs, so getBanner called from inside the
            // callback already sees them.
            setBanners(downloaded);
            bannerDownloadListener.onBannerDownloadResponse(downloaded);
        })).errorListener(error -> bannerDownloadListener.onBannerDownloadErrorResponse((Throwable) error))).cache(cacheTime)).go();
    }

    /**
     * Collects each stored banner whose id matches any given id, ignoring case, in argument order.
     * A repeated id adds the same banner twice. The matches are merged into one Banner, and null
     * is returned when nothing matches or no banners are stored.
     */
    public Banner getBanner(String... strArr) {
        ArrayList<Banner> arrayList = new ArrayList<>();
        if (this.banners != null) {
            for (String str : strArr) {
                for (Banner banner : this.banners.getBanners()) {
                    if (banner.getID().equalsIgnoreCase(str)) {
                        arrayList.add(banner);
                    }
                }
            }
            if (!CollectionUtils.isEmpty(arrayList)) {
                return new Banner(arrayList);
            }
        }
        return null;
    }

    public void setBanners(Banners banners) {
        this.banners = banners;
    }
}
