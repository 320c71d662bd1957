package com.flurry.android.ads.sdk;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int common_google_play_services_unknown_issue = 0x7f0c0025;
        public static final int status_bar_notification_info_overflow = 0x7f0c0041;
        public static final int s1 = 0x7f0c0039;
        public static final int s2 = 0x7f0c003a;
        public static final int s3 = 0x7f0c003b;
        public static final int s4 = 0x7f0c003c;
        public static final int s5 = 0x7f0c003d;
        public static final int s6 = 0x7f0c003e;
        public static final int s7 = 0x7f0c003f;

    }

    public static final class style {
        private style() {
        }

        public static final int Theme_IAPTheme = 0x7f0d010a;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0d00ee;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0d00ef;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0d00f0;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0d00f1;
        public static final int TextAppearance_Compat_Notification = 0x7f0d00ed;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0d015d;
        public static final int Widget_Compat_NotificationActionText = 0x7f0d015e;

    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] AdsAttrs = { 0x7f020022, 0x7f020023, 0x7f020024 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] FontFamily = { 0x7f020093, 0x7f020094, 0x7f020095, 0x7f020096,
                0x7f020097, 0x7f020098 };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamilyFont = { android.R.attr.font, android.R.attr.fontWeight,
                android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings,
                0x7f020091, 0x7f020099, 0x7f02009a, 0x7f02009b, 0x7f020162 };
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;

    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_template_icon_group = 0x7f0a0023;
        public static final int notification_action = 0x7f0a0020;
        public static final int notification_template_part_time = 0x7f0a0025;
        public static final int notification_action_tombstone = 0x7f0a0021;
        public static final int notification_template_part_chronometer = 0x7f0a0024;
        public static final int notification_template_custom_big = 0x7f0a0022;

    }

    public static final class integer {
        private integer() {
        }

        public static final int tile_ad_activity_animation_time = 0x7f080006;
        public static final int google_play_services_version = 0x7f080004;
        public static final int status_bar_notification_info_maxnum = 0x7f080005;

    }

    public static final class id {
        private id() {
        }

        public static final int italic = 0x7f070076;
        public static final int notification_main_column_container = 0x7f070085;
        public static final int forever = 0x7f070068;
        public static final int title = 0x7f0700c8;
        public static final int line1 = 0x7f070079;
        public static final int normal = 0x7f070082;
        public static final int line3 = 0x7f07007a;
        public static final int notification_background = 0x7f070083;
        public static final int icon = 0x7f07006f;
        public static final int async = 0x7f070040;
        public static final int blocking = 0x7f070044;
        public static final int notification_main_column = 0x7f070084;
        public static final int info = 0x7f070074;
        public static final int icon_group = 0x7f070070;
        public static final int action_image = 0x7f070031;
        public static final int action_divider = 0x7f070030;
        public static final int action_text = 0x7f070037;
        public static final int chronometer = 0x7f070052;
        public static final int time = 0x7f0700c7;
        public static final int actions = 0x7f070038;
        public static final int action_container = 0x7f07002e;
        public static final int right_icon = 0x7f070098;
        public static final int text2 = 0x7f0700c4;
        public static final int right_side = 0x7f070099;
        public static final int text = 0x7f0700c3;

    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notify_panel_notification_icon_bg = 0x7f060082;
        public static final int notification_template_icon_low_bg = 0x7f060080;
        public static final int notification_bg_low_pressed = 0x7f06007b;
        public static final int notification_icon_background = 0x7f06007e;
        public static final int notification_bg_low_normal = 0x7f06007a;
        public static final int notification_tile_bg = 0x7f060081;
        public static final int notification_bg = 0x7f060078;
        public static final int notification_bg_low = 0x7f060079;
        public static final int notification_action_background = 0x7f060077;
        public static final int notification_bg_normal = 0x7f06007c;
        public static final int notification_bg_normal_pressed = 0x7f06007d;
        public static final int notification_template_icon_bg = 0x7f06007f;

    }

    public static final class dimen {
        private dimen() {
        }

        public static final int notification_top_pad_large_text = 0x7f05006e;
        public static final int notification_right_icon_size = 0x7f050068;
        public static final int notification_action_text_size = 0x7f050061;
        public static final int notification_media_narrow_margin = 0x7f050067;
        public static final int notification_small_icon_background_padding = 0x7f05006a;
        public static final int notification_right_side_padding_top = 0x7f050069;
        public static final int notification_big_circle_margin = 0x7f050062;
        public static final int compat_button_inset_vertical_material = 0x7f050051;
        public static final int compat_button_inset_horizontal_material = 0x7f050050;
        public static final int notification_main_column_padding_top = 0x7f050066;
        public static final int compat_button_padding_vertical_material = 0x7f050053;
        public static final int notification_large_icon_width = 0x7f050065;
        public static final int notification_subtext_size = 0x7f05006c;
        public static final int compat_control_corner_material = 0x7f050054;
        public static final int compat_button_padding_horizontal_material = 0x7f050052;
        public static final int notification_content_margin_start = 0x7f050063;
        public static final int notification_large_icon_height = 0x7f050064;
        public static final int notification_action_icon_size = 0x7f050060;
        public static final int notification_top_pad = 0x7f05006d;
        public static final int notification_small_icon_size_as_large = 0x7f05006b;

    }

    public static final class color {
        private color() {
        }

        public static final int notification_icon_bg_color = 0x7f040050;
        public static final int notification_action_color_filter = 0x7f04004f;
        public static final int ripple_material_light = 0x7f040060;
        public static final int secondary_text_default_material_light = 0x7f040062;

    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 0x7f030000;

    }

    public static final class attr {
        private attr() {
        }

        public static final int adSize = 0x7f020022;
        public static final int adSizes = 0x7f020023;
        public static final int adUnitId = 0x7f020024;
        public static final int font = 0x7f020091;
        public static final int fontProviderQuery = 0x7f020098;
        public static final int fontStyle = 0x7f020099;
        public static final int fontWeight = 0x7f02009b;
        public static final int fontProviderAuthority = 0x7f020093;
        public static final int fontProviderCerts = 0x7f020094;
        public static final int fontProviderFetchStrategy = 0x7f020095;
        public static final int fontProviderFetchTimeout = 0x7f020096;
        public static final int fontProviderPackage = 0x7f020097;

    }

    public static final class anim {
        private anim() {
        }

        public static final int tile_ad_slide_in_anim = 0x7f010018;
        public static final int tile_ad_slide_out_anim = 0x7f010019;

    }

}
