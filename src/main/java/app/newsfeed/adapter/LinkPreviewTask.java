/*
 * Scrapes a link off the main thread and builds preview data for a post. It prefers the page's
 * meta tags and falls back to the scraper's own title, description and image. The link is the
 * first execute argument. On the main thread the result is stored on the post given at
 * construction, and then the listener is told.
 */
package app.newsfeed.adapter;

import com.olo.pritavel.R;

import android.os.AsyncTask;
import android.text.TextUtils;

import app.navigation.LinkScraper;

import com.solvarix.newsfeed.core.model.Post;
import com.solvarix.uikit.widget.LinkPreviewView;

import java.util.Locale;

public class LinkPreviewTask extends AsyncTask<String, Void, LinkPreviewView.LinkPreviewData> {

    protected Post post;
    protected LinkPreviewListener listener;

    public LinkPreviewTask(Post post, LinkPreviewListener listener) {
        this.post = post;
        this.listener = listener;
    }

    /**
     * Returns the YouTube or Spotify icon resource when the link text contains that host name,
     * checked in that order, or -1 for any other link.
     */
    private int detectProvider(String source) {
        if (source.contains("youtube")) {
            return R.drawable.youtube_icon;
        }
        if (source.toLowerCase(Locale.US).contains("spotify")) {
            return R.drawable.spotify_icon;
        }

        return -1;
    }

    @Override
    protected LinkPreviewView.LinkPreviewData doInBackground(String... params) {
        String link = params[0];

        try {

            LinkScraper linkScraper = new LinkScraper(link, true);

            // When the page has no image meta tag but the link is from a known provider, the
            // provider icon id takes the image's place. Otherwise the image is the meta tag, or
            // the scraper's image URL if that tag is empty. In both branches url, title and
            // description each prefer the meta tag and fall back to the link or the scraped value.
            if (TextUtils.isEmpty(linkScraper.getMetaTag("image")) && detectProvider(link) != -1) {
                return new LinkPreviewView.LinkPreviewData(
                        TextUtils.isEmpty(linkScraper.getMetaTag("url")) ? link : linkScraper.getMetaTag("url"),
                        linkScraper.getMetaTag("type"),
                        TextUtils.isEmpty(linkScraper.getMetaTag("title")) ? linkScraper.getTitle() : linkScraper.getMetaTag("title"),
                        TextUtils.isEmpty(linkScraper.getMetaTag("description")) ? linkScraper.getDescription() : linkScraper.getMetaTag("description"),
                        detectProvider(link),
                        linkScraper.getMetaTag("site_name"));
            } else {
                return new LinkPreviewView.LinkPreviewData(
                        TextUtils.isEmpty(linkScraper.getMetaTag("url")) ? link : linkScraper.getMetaTag("url"),
                        linkScraper.getMetaTag("type"),
                        TextUtils.isEmpty(linkScraper.getMetaTag("title")) ? linkScraper.getTitle() : linkScraper.getMetaTag("title"),
                        TextUtils.isEmpty(linkScraper.getMetaTag("description")) ? linkScraper.getDescription() : linkScraper.getMetaTag("description"),
                        TextUtils.isEmpty(linkScraper.getMetaTag("image")) ? linkScraper.getImageUrl() : linkScraper.getMetaTag("image"),
                        linkScraper.getMetaTag("site_name"));
            }

        } catch (Exception exception) {
            // A scraping error still yields preview data holding the link, plus the provider icon
            // when detectProvider recognizes it, so a failed scrape still produces a preview.
            exception.printStackTrace();
            if (detectProvider(link) != -1) {
                return new LinkPreviewView.LinkPreviewData(link, "", "", "", detectProvider(link), "");
            } else {
                return new LinkPreviewView.LinkPreviewData(link, "", "", "", "", "");
            }
        }
    }

    @Override
    protected void onPostExecute(LinkPreviewView.LinkPreviewData linkPreviewData) {
        super.onPostExecute(linkPreviewData);
        // The preview is stored before the listener runs, so the listener sees the updated post; a
        // null result skips the listener.
        post.setLinkPreview(linkPreviewData);
        if (linkPreviewData != null) {
            listener.onLinkPreviewLoaded(post);
        }
    }
}
