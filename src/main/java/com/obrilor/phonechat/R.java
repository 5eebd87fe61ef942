package com.obrilor.phonechat;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 0x7f050021;
        public static int colorAccent = 0x7f05002f;
        public static int colorPrimary = 0x7f050030;
        public static int colorPrimaryDark = 0x7f050031;
        public static int purple_200 = 0x7f050250;
        public static int purple_500 = 0x7f050251;
        public static int purple_700 = 0x7f050252;
        public static int teal_200 = 0x7f050260;
        public static int teal_700 = 0x7f050261;
        public static int white = 0x7f050267;

        private color() {}
    }

    public static final class drawable {
        public static int camera = 0x7f070060;
        public static int folder = 0x7f070079;
        public static int ic_baseline_cancel_24 = 0x7f07007c;
        public static int ic_cameraicon = 0x7f07007d;
        public static int ic_imageicon = 0x7f07007f;
        public static int ic_launcher_background = 0x7f070081;
        public static int ic_launcher_foreground = 0x7f070082;
        public static int ic_pdficon = 0x7f07008a;
        public static int roundedbg_radnewwhite = 0x7f0700b4;

        private drawable() {}
    }

    public static final class id {
        public static int bttn = 0x7f080064;
        public static int bttn2 = 0x7f080065;
        public static int imgv_camera = 0x7f0800e7;
        public static int imgv_gallery = 0x7f0800e8;
        public static int imgv_pdf = 0x7f0800e9;
        public static int rl_bottomlay = 0x7f080167;
        public static int rl_bottomlay_toolbarone = 0x7f080168;
        public static int rl_camera = 0x7f080169;
        public static int rl_imagegallery = 0x7f08016a;
        public static int rl_main = 0x7f08016b;
        public static int rl_main_mediapopup = 0x7f08016c;
        public static int rl_media = 0x7f08016d;
        public static int rl_pdf = 0x7f08016e;
        public static int viewclose = 0x7f0801ec;
        public static int webView = 0x7f0801ef;
        public static int wvTest = 0x7f0801f7;

        private id() {}
    }

    public static final class layout {
        public static int activity_splash = 0x7f0b001c;
        public static int activity_webview_test = 0x7f0b001d;
        public static int btms_chooser = 0x7f0b001e;
        public static int web_view_clicker = 0x7f0b0079;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0c0000;
        public static int ic_launcher_round = 0x7f0c0001;
        public static int iclaunchersyas = 0x7f0c0002;
        public static int splashsyas = 0x7f0c0003;

        private mipmap() {}
    }

    public static final class string {
        public static int allow_audio = 0x7f0f001b;
        public static int app_name = 0x7f0f001d;
        public static int default_web_client_id = 0x7f0f0038;
        public static int firebase_database_url = 0x7f0f003e;
        public static int gcm_defaultSenderId = 0x7f0f003f;
        public static int google_api_key = 0x7f0f0040;
        public static int google_app_id = 0x7f0f0041;
        public static int google_crash_reporting_api_key = 0x7f0f0042;
        public static int google_storage_bucket = 0x7f0f0043;
        public static int project_id = 0x7f0f0094;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 0x7f100008;
        public static int AppTheme_NoActionBar = 0x7f100009;
        public static int Theme_SYAS = 0x7f10025f;

        private style() {}
    }

    public static final class xml {
        public static int provider_paths = 0x7f120002;

        private xml() {}
    }
}
