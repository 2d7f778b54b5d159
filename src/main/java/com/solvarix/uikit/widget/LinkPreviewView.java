/*
 * Previews a link: it inflates its own layout of image, title, summary, description and progress
 * bar, and shows the progress bar until data is bound. reset clears the fields and shows progress
 * again, for example before reuse; bindPreview fills them from a LinkPreviewData, rendering
 * summary and description as HTML and taking the image either from a drawable resource or from a
 * URL loaded with a placeholder.
 */
package com.solvarix.uikit.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resids.DrawableIds;
import app.resids.IdResources;
import app.resids.LayoutIds;
import app.util3.ImageLoader;

public class LinkPreviewView extends RelativeLayout {
    public LinkPreviewView(Context context, AttributeSet attrs) {
        // Delegates with a default style attribute of 0, so both constructors end in initViews.
        this(context, attrs, 0);
    }

    public LinkPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /*************
     * Variables *
     *************/

    private ImageView imageView;
    private TextView descriptionView;
    private TextView titleView;
    private TextView summaryView;
    private ProgressBar progressBar;

    /***********
     * Methods *
     ***********/

    private void initViews() {
        // Inflates the preview layout into this view, so the child lookups below search that
        // layout.
        View.inflate(getContext(), LayoutIds.linkPreview, this);

        imageView = (ImageView) findViewById(IdResources.linkPreviewImage);
        summaryView = (TextView) findViewById(IdResources.linkPreviewSummary);
        descriptionView = (TextView) findViewById(IdResources.linkPreviewDescription);
        titleView = (TextView) findViewById(IdResources.linkPreviewTitle);
        progressBar = (ProgressBar) findViewById(IdResources.linkPreviewProgress);
    }

    public void reset() {
        // Shows the progress bar and empties every field, including the image, so stale content
        // does not remain while new data loads.
        progressBar.setVisibility(VISIBLE);
        summaryView.setText("");
        descriptionView.setText("");
        titleView.setText("");
        imageView.setImageDrawable(null);
    }

    public void bindPreview(Context context, LinkPreviewData data) {
        progressBar.setVisibility(GONE);
        // A null or empty summary clears the view; anything else is parsed as HTML, so markup in
        // it is rendered.
        if (TextUtils.isEmpty(data.getSummary())) {
            summaryView.setText("");
        } else {
            Spanned summaryText = Html.fromHtml(data.getSummary());
            summaryView.setText(summaryText);
        }

        if (TextUtils.isEmpty(data.getDescription())) {
            descriptionView.setText("");
        } else {
            Spanned descriptionText = Html.fromHtml(data.getDescription());
            descriptionView.setText(descriptionText);
        }

        // The title is set as plain text, without HTML parsing.
        titleView.setText(data.getTitle());

        // The flag is set only by the resource-id constructor, so data built with an image URL
        // always goes through the loader, with the placeholder shown until the image arrives.
        if (data.isUseImageRes()) {
            imageView.setImageResource(data.getImageResId());
        } else {
            ImageLoader.createBuilder(context).load(data.getImageUrl()).placeholder(DrawableIds.linkPreviewPlaceholder).into(imageView);
        }
    }

    /**
     * Preview content with no setters; the two constructors differ only in the image source, a URL
     * or a drawable resource id.
     */
    public static class LinkPreviewData {
        private String title;
        private String siteName;
        private String summary;
        private String description;

        private String imageUrl;
        private String url;

        private int imageResId;
        private boolean useImageRes;

        public LinkPreviewData(String title, String siteName, String summary, String description, String imageUrl, String url) {
            this.title = title;
            this.siteName = siteName;
            this.summary = summary;
            this.description = description;
            this.imageUrl = imageUrl;
            this.url = url;
        }

        public LinkPreviewData(String title, String siteName, String summary, String description, int imageResId, String url) {
            this.title = title;
            this.siteName = siteName;
            this.summary = summary;
            this.description = description;
            this.imageResId = imageResId;
            // Marks this instance as resource-backed; imageUrl stays null.
            this.useImageRes = true;
            this.url = url;
        }

        /***********
         * Getters *
         ***********/

        public String getDescription() {
            return description;
        }

        public int getImageResId() {
            return imageResId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getSummary() {
            return summary;
        }

        public String getTitle() {
            return title;
        }

        public boolean isUseImageRes() {
            return useImageRes;
        }
    }
}
