package com.veltario.app;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int ic_launcher_background = 2131034223;
        public static final int purple_200 = 2131034888;
        public static final int purple_500 = 2131034889;
        public static final int purple_700 = 2131034890;
        public static final int teal_200 = 2131034903;
        public static final int teal_700 = 2131034904;
        public static final int white = 2131034907;

        private color() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131427356;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_foreground = 2131558401;
        public static final int ic_launcher_round = 2131558402;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755036;
        public static final int gcm_defaultSenderId = 2131755083;
        public static final int google_api_key = 2131755084;
        public static final int google_app_id = 2131755085;
        public static final int main_activity_title = 2131755105;
        public static final int project_id = 2131755195;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_veltario = 2131821173;

        private style() {
        }
    }

    public static final class xml {
        public static final int file_paths = 2131951616;

        private xml() {
        }
    }
}
