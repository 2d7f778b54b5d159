package app.navigation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches a web page once, in the constructor, and reads its link-preview data: the Open Graph
 * meta tags ("og:title", "og:image"...), or the plain "name" meta tags, the page title, the
 * description meta tag and the first image. Runs on the calling thread; call it off the main
 * thread.
 */
public class LinkScraper {

    private static final Pattern META = Pattern.compile("<meta\\s+([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTR = Pattern.compile("([a-zA-Z:_-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')");
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern IMG = Pattern.compile("<img\\s+[^>]*src\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    private final Map<String, String> metaTags = new HashMap<>();
    private String title;
    private String imageUrl;

    /**
     * @param url             the page to read
     * @param followRedirects whether HTTP redirects are followed
     */
    public LinkScraper(String url, boolean followRedirects) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(followRedirects);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            parse(read(in));
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private void parse(String html) {
        Matcher meta = META.matcher(html);
        while (meta.find()) {
            String key = null;
            String content = null;
            Matcher attr = ATTR.matcher(meta.group(1));
            while (attr.find()) {
                String name = attr.group(1).toLowerCase(Locale.US);
                String value = attr.group(3) != null ? attr.group(3) : attr.group(4);
                if (name.equals("property") || name.equals("name")) {
                    key = value.toLowerCase(Locale.US);
                } else if (name.equals("content")) {
                    content = value;
                }
            }
            if (key != null && content != null) {
                // An Open Graph tag wins over a plain tag of the same name.
                String plain = key.startsWith("og:") ? key.substring(3) : key;
                if (key.startsWith("og:") || !metaTags.containsKey(plain)) {
                    metaTags.put(plain, content);
                }
            }
        }
        Matcher t = TITLE.matcher(html);
        title = t.find() ? t.group(1).trim() : "";
        Matcher img = IMG.matcher(html);
        imageUrl = img.find() ? img.group(1) : "";
    }

    /** The content of the "og:name" meta tag (or of the "name" one), or null. */
    public String getMetaTag(String name) {
        return metaTags.get(name);
    }

    public String getTitle() {
        return title;
    }

    /** The plain description meta tag, or "". */
    public String getDescription() {
        String description = metaTags.get("description");
        return description == null ? "" : description;
    }

    /** The source of the page's first image, or "". */
    public String getImageUrl() {
        return imageUrl;
    }
}
