// Stand-in for com.google.firebase.dynamiclinks.DynamicLink (Firebase Dynamic Links SDK) with its
// Builder and the AndroidParameters, GoogleAnalyticsParameters and SocialMetaTagParameters builders.
// There is no shortening server: buildDynamicLink gives the long dynamic link (the domain URI
// prefix, with the link and the parameters as query: link, apn, utm_source, utm_medium,
// utm_campaign, st, sd, si), and buildShortDynamicLink completes with a ShortDynamicLink whose
// link is that long link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {
    private final Uri uri;

    private DynamicLink(Uri uri) {
        this.uri = uri;
    }

    @NonNull
    public Uri getUri() {
        return uri;
    }

    public static final class Builder {
        private static final String[] QUERY_ORDER =
                {"link", "apn", "utm_source", "utm_medium", "utm_campaign", "st", "sd", "si"};

        private final Bundle parameters = new Bundle();
        private String domainUriPrefix;

        Builder() {
        }

        @NonNull
        public Builder setLink(@NonNull Uri link) {
            parameters.putString("link", link.toString());
            return this;
        }

        @NonNull
        public Builder setDomainUriPrefix(@NonNull String domainUriPrefix) {
            if (domainUriPrefix.startsWith("https://") || domainUriPrefix.startsWith("http://")) {
                this.domainUriPrefix = domainUriPrefix;
            } else {
                this.domainUriPrefix = "https://" + domainUriPrefix;
            }
            return this;
        }

        @NonNull
        public Builder setAndroidParameters(@NonNull AndroidParameters androidParameters) {
            parameters.putAll(androidParameters.parameters);
            return this;
        }

        @NonNull
        public Builder setGoogleAnalyticsParameters(@NonNull GoogleAnalyticsParameters analyticsParameters) {
            parameters.putAll(analyticsParameters.parameters);
            return this;
        }

        @NonNull
        public Builder setSocialMetaTagParameters(@NonNull SocialMetaTagParameters socialMetaTagParameters) {
            parameters.putAll(socialMetaTagParameters.parameters);
            return this;
        }

        @NonNull
        public DynamicLink buildDynamicLink() {
            if (domainUriPrefix == null) {
                throw new IllegalArgumentException(
                        "FDL domain is missing. Set with setDomainUriPrefix() or setDynamicLinkDomain().");
            }
            Uri prefix = Uri.parse(domainUriPrefix);
            Uri.Builder builder = prefix.buildUpon();
            String path = prefix.getPath();
            if (path == null || path.isEmpty()) {
                builder.path("/");
            }
            for (String key : QUERY_ORDER) {
                String value = parameters.getString(key);
                if (value != null) {
                    builder.appendQueryParameter(key, value);
                }
            }
            return new DynamicLink(builder.build());
        }

        @NonNull
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            Uri longLink = buildDynamicLink().getUri();
            // The result answers only getShortLink, with none of the preview link or warnings that
            // the server's answer carries.
            ShortDynamicLink result = () -> longLink;
            return Tasks.forResult(result);
        }

        /** {@code suffix} is one of ShortDynamicLink.Suffix; without a server it changes nothing. */
        @NonNull
        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            return buildShortDynamicLink();
        }
    }

    public static final class AndroidParameters {
        final Bundle parameters;

        private AndroidParameters(Bundle parameters) {
            this.parameters = parameters;
        }

        public static final class Builder {
            private final Bundle parameters = new Bundle();

            public Builder(@NonNull String packageName) {
                parameters.putString("apn", packageName);
            }

            @NonNull
            public AndroidParameters build() {
                return new AndroidParameters(parameters);
            }
        }
    }

    public static final class GoogleAnalyticsParameters {
        final Bundle parameters;

        private GoogleAnalyticsParameters(Bundle parameters) {
            this.parameters = parameters;
        }

        public static final class Builder {
            private final Bundle parameters = new Bundle();

            public Builder() {
            }

            @NonNull
            public Builder setSource(@NonNull String source) {
                parameters.putString("utm_source", source);
                return this;
            }

            @NonNull
            public Builder setMedium(@NonNull String medium) {
                parameters.putString("utm_medium", medium);
                return this;
            }

            @NonNull
            public Builder setCampaign(@NonNull String campaign) {
                parameters.putString("utm_campaign", campaign);
                return this;
            }

            @NonNull
            public GoogleAnalyticsParameters build() {
                return new GoogleAnalyticsParameters(parameters);
            }
        }
    }

    public static final class SocialMetaTagParameters {
        final Bundle parameters;

        private SocialMetaTagParameters(Bundle parameters) {
            this.parameters = parameters;
        }

        public static final class Builder {
            private final Bundle parameters = new Bundle();

            public Builder() {
            }

            @NonNull
            public Builder setTitle(@NonNull String title) {
                parameters.putString("st", title);
                return this;
            }

            @NonNull
            public Builder setDescription(@NonNull String description) {
                parameters.putString("sd", description);
                return this;
            }

            @NonNull
            public Builder setImageUrl(@NonNull Uri imageUrl) {
                parameters.putString("si", imageUrl.toString());
                return this;
            }

            @NonNull
            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(parameters);
            }
        }
    }
}
