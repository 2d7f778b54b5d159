/*
 * Stand-in for Firebase Dynamic Links' DynamicLink and its builders (see FirebaseDynamicLinks),
 * with the setters ReferralUtils calls. There is no dynamic-links service to shorten a link: the
 * short link handed back is the long link built from what was given (domain prefix, link and
 * parameters).
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {

    private DynamicLink() {
    }

    public static final class Builder {

        private final Uri.Builder query = new Uri.Builder();
        private String domainUriPrefix;

        Builder() {
        }

        public Builder setLink(Uri link) {
            query.appendQueryParameter("link", String.valueOf(link));
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            query.appendQueryParameter("apn", parameters.packageName);
            return this;
        }

        public Builder setGoogleAnalyticsParameters(GoogleAnalyticsParameters parameters) {
            query.appendQueryParameter("utm_source", parameters.source).appendQueryParameter("utm_medium", parameters.medium);
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            query.appendQueryParameter("st", parameters.title).appendQueryParameter("si", String.valueOf(parameters.imageUrl));
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            Uri link = Uri.parse(domainUriPrefix + "/").buildUpon().encodedQuery(query.build().getEncodedQuery()).build();
            // The task is already complete and never fails, unlike Firebase, whose task completes
            // only when the dynamic-links service answers and fails when that request fails.
            return Tasks.forResult(() -> link);
        }
    }

    public static final class AndroidParameters {

        private final String packageName;

        private AndroidParameters(String packageName) {
            this.packageName = packageName;
        }

        public static final class Builder {

            private final String packageName;

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName);
            }
        }
    }

    public static final class GoogleAnalyticsParameters {

        private final String source;
        private final String medium;

        private GoogleAnalyticsParameters(String source, String medium) {
            this.source = source;
            this.medium = medium;
        }

        public static final class Builder {

            private final String source;
            private String medium;

            public Builder(String source) {
                this.source = source;
            }

            public Builder setMedium(String medium) {
                this.medium = medium;
                return this;
            }

            public GoogleAnalyticsParameters build() {
                return new GoogleAnalyticsParameters(source, medium);
            }
        }
    }

    public static final class SocialMetaTagParameters {

        private final String title;
        private final Uri imageUrl;

        private SocialMetaTagParameters(String title, Uri imageUrl) {
            this.title = title;
            this.imageUrl = imageUrl;
        }

        public static final class Builder {

            private String title;
            private Uri imageUrl;

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(title, imageUrl);
            }
        }
    }
}
