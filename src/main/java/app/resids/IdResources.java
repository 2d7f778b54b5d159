/*
 * Gives the app's view ids fixed public names, each field aliasing the R.id entry of exactly the
 * same name. A field holds only the id, not a view. Removing an id from every layout removes its
 * R.id entry and stops this class from compiling.
 */
package app.resids;

import com.olo.pritavel.R;

/**
 * Resource ids read by the uikit widgets, helpers and interceptors.
 */
public final class IdResources {
    public static final int app_version = R.id.app_version;
    public static final int autocompleteText = R.id.autocompleteText;
    public static final int carouselIndicators = R.id.carouselIndicators;
    public static final int carouselPager = R.id.carouselPager;
    public static final int checked_text_alternate = R.id.checked_text_alternate;
    public static final int checked_text_default = R.id.checked_text_default;
    /**
     * Android view ids are shared across layouts, so one field here can match a view in several
     * layouts.
     */
    public static final int content_view = R.id.content_view;
    public static final int country_flag = R.id.country_flag;
    public static final int country_list = R.id.country_list;
    public static final int country_name = R.id.country_name;
    public static final int country_search = R.id.country_search;
    public static final int device_model = R.id.device_model;
    public static final int emptyText = R.id.emptyText;
    public static final int error_view = R.id.error_view;
    public static final int label = R.id.label;
    /**
     * The five linkPreview fields keep the camelCase of their ids, unlike the snake_case fields
     * above.
     */
    public static final int linkPreviewDescription = R.id.linkPreviewDescription;
    public static final int linkPreviewImage = R.id.linkPreviewImage;
    public static final int linkPreviewProgress = R.id.linkPreviewProgress;
    public static final int linkPreviewSummary = R.id.linkPreviewSummary;
    public static final int linkPreviewTitle = R.id.linkPreviewTitle;
    public static final int loading_view = R.id.loading_view;
    public static final int os_version = R.id.os_version;
    public static final int secondary_text = R.id.secondary_text;
    public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
    public static final int toolbar = R.id.toolbar;
    public static final int view_pager = R.id.view_pager;
    public static final int webView = R.id.webView;
    public static final int youTubePlayerView = R.id.youTubePlayerView;
    /**
     * The last six fields split by name into a country group and a state group, each with its own
     * id, label id and error id.
     */
    public static final int countryErrorId = R.id.countryErrorId;
    public static final int countryId = R.id.countryId;
    public static final int countryLabelId = R.id.countryLabelId;
    public static final int stateErrorId = R.id.stateErrorId;
    public static final int stateId = R.id.stateId;
    public static final int stateLabelId = R.id.stateLabelId;
}
