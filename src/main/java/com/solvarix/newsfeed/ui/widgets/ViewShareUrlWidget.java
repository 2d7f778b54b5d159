package com.solvarix.newsfeed.ui.widgets;

import com.olo.pritavel.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvarix.newsfeed.core.model.Post;


/**
 * The ViewShareUrlWidget is responsible for displaying view and share buttons
 * to view a linked article or share a linked article
 */
public class ViewShareUrlWidget extends LinearLayout
{
    /**
     * Only used to decide visibility. The click listeners never receive it.
     */
    private String targetUrl;
    private TextView viewButton;
    private TextView shareButton;

    public ViewShareUrlWidget(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ViewShareUrlWidget(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        initViews();
    }

    private void initViews()
    {
        // Inflate our view
        inflate(getContext(), R.layout.view_share_url_widget, this);

        viewButton = (TextView) findViewById(R.id.view_button);
        shareButton = (TextView) findViewById(R.id.share_button);
    }

    /**
     * A null or empty URL hides the whole widget. Before the first bindPost, the visibility comes
     * from the layout.
     */
    private void updateVisibility()
    {
        if ((targetUrl != null) && !targetUrl.isEmpty())
        {
            setVisibility(VISIBLE);
        } else
        {
            setVisibility(GONE);
        }
    }

    /**
     * Bind a url to the widget
     * @param post The post with the url to bind
     */
    public void bindPost(Post post)
    {
        targetUrl = post.getTargetUrl();

        updateVisibility();
    }

    /**
     * Set an onClickListener for the share button
     * @param clickListener The listener to be attached to the share button
     */
    public void setOnShareClickListener(OnClickListener clickListener)
    {
        // Each call replaces the previous listener on that button.
        shareButton.setOnClickListener(clickListener);
    }

    /**
     * Set an onClickListener for the view button
     * @param clickListener The listener to be attached to the view button
     */
    public void setOnViewClickListener(OnClickListener clickListener)
    {
        viewButton.setOnClickListener(clickListener);
    }
}
