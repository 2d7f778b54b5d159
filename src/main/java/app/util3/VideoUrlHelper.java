package app.util3;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoUrlHelper {

    public static String toSpotifyEmbedUrl(String spotifyPlaylist) {

        Uri playlistUri = Uri.parse(spotifyPlaylist);

        String uriParam = playlistUri.getQueryParameter("uri");

        if (!TextUtils.isEmpty(uriParam)) {
            return spotifyPlaylist;
        }

        String path = playlistUri.getPath();

        if (TextUtils.isEmpty(path)) {
            return spotifyPlaylist;
        }

        path = path.replaceAll("/", ":");

        return "https://open.spotify.com/embed?uri=spotify" + path;

    }

    /**
     * Extract YouTube Video ID from a normal / embed / shared YouTube link.
     *
     * @param youtubeVideoUrl The full URL / embed code / whatever of the YouTube Video.
     * @return The ID of the YouTube Video or an empty String if undetectable.
     */
    public static String extractYouTubeId(String youtubeVideoUrl) {

        // The ID is the run of word characters and hyphens after "v/", "V/", "be/", "?v=", "&v="
        // or "embed/". The first match wins. For example, "youtu.be/abc-123?t=5" gives "abc-123".
        final String regex = "((?<=(v|V)/)|(?<=be/)|(?<=(\\?|\\&)v=)|(?<=embed/))([\\w-]++)";

        Pattern compiledPattern = Pattern.compile(regex);
        Matcher matcher = compiledPattern.matcher(youtubeVideoUrl);

        if (matcher.find())
            return matcher.group();

        return "";
    }
}
