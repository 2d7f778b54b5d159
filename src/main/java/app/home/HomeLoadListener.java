package app.home;

/**
 * Callbacks from the home child fragments. The Loaded and Refreshed variants of a source set the
 * same completion flag.
 */
public interface HomeLoadListener {
    public void onTierLoaded();

    public void onRewardsLoaded();

    public void onSummaryLoaded();

    void onTierRefreshed();

    public void onBannersLoaded();

    public void onRewardsRefreshed();

    public void onBannersRefreshed();

    public void onLocationsLoaded();

    void onLocationsRefreshed();

    public void onSummaryRefreshed();

    // Called by the home child fragments: the carousel, the banner, the favourite-location card
    // and the "earn" offers list.
    void onLoadFailed();

    void onRewardsReady();

    void onOffersReady();

    void onOffersFailed();

    void onBannerLoaded();

    void onBannerLoadFailed();

    void onLocationShown();

    void onProfileUnavailable();

    void onContentLoaded();

    void onContentLoadFailed();
}
