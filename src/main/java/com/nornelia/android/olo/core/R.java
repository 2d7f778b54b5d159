package com.nornelia.android.olo.core;

public final class R {

    private R() {
    }

    public static final class integer {
        public static final int cache_max_age_seconds = 2131427339;

        private integer() {
        }
    }

    public static final class string {
        public static final int app_name = 2132017369;
        public static final int olo_api_key = 2132018688;
        public static final int olo_base_url = 2132018689;
        public static final int olo_error_internet_unavailable = 2132018690;
        public static final int olo_generic_error_message = 2132018691;

        private string() {
        }
    }
}
