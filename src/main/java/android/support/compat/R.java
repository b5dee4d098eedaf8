package android.support.compat;

public final class R {
    private R() {}

    /** attr definitions for android.support.compat */
    public static final class attr {
        private attr() {}

        /** attribute for FontFamilyFont tag.
         */
        public static final int font = 0x7f0400a5;
        /** attribute for FontFamily tag.
         */
        public static final int fontProviderAuthority = 0x7f0400a7;
        /** attribute for FontFamily tag.
         */
        public static final int fontProviderCerts = 0x7f0400a8;
        /** attribute for FontFamily tag.
         */
        public static final int fontProviderFetchStrategy = 0x7f0400a9;
        /** attribute for FontFamily tag.
         */
        public static final int fontProviderFetchTimeout = 0x7f0400aa;
        /** attribute for FontFamily tag.
         */
        public static final int fontProviderPackage = 0x7f0400ab;
        /** attribute for FontFamily tag.
         */
        public static final int fontProviderQuery = 0x7f0400ac;
        /** attribute for FontFamilyFont tag.
         */
        public static final int fontStyle = 0x7f0400ad;
        /** attribute for FontFamilyFont tag.
         */
        public static final int fontWeight = 0x7f0400ae;
    }

    /** boolean definitions for android.support.compat */
    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 0x7f050000;
    }

    /** color definitions for android.support.compat */
    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 0x7f0600d0;
        public static final int notification_icon_bg_color = 0x7f0600d1;
        public static final int ripple_material_light = 0x7f060100;
        public static final int secondary_text_default_material_light = 0x7f06010f;
    }

    /** dimen definitions for android.support.compat */
    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 0x7f07004d;
        public static final int compat_button_inset_vertical_material = 0x7f07004e;
        public static final int compat_button_padding_horizontal_material = 0x7f07004f;
        public static final int compat_button_padding_vertical_material = 0x7f070050;
        public static final int compat_control_corner_material = 0x7f070051;
        public static final int notification_action_icon_size = 0x7f07008b;
        public static final int notification_action_text_size = 0x7f07008c;
        public static final int notification_big_circle_margin = 0x7f07008d;
        public static final int notification_content_margin_start = 0x7f07008e;
        public static final int notification_large_icon_height = 0x7f07008f;
        public static final int notification_large_icon_width = 0x7f070090;
        public static final int notification_main_column_padding_top = 0x7f070091;
        public static final int notification_media_narrow_margin = 0x7f070092;
        public static final int notification_right_icon_size = 0x7f070093;
        public static final int notification_right_side_padding_top = 0x7f070094;
        public static final int notification_small_icon_background_padding = 0x7f070095;
        public static final int notification_small_icon_size_as_large = 0x7f070096;
        public static final int notification_subtext_size = 0x7f070097;
        public static final int notification_top_pad = 0x7f070098;
        public static final int notification_top_pad_large_text = 0x7f070099;
    }

    /** drawable definitions for android.support.compat */
    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 0x7f0800ca;
        public static final int notification_bg = 0x7f0800cb;
        public static final int notification_bg_low = 0x7f0800cc;
        public static final int notification_bg_low_normal = 0x7f0800cd;
        public static final int notification_bg_low_pressed = 0x7f0800ce;
        public static final int notification_bg_normal = 0x7f0800cf;
        public static final int notification_bg_normal_pressed = 0x7f0800d0;
        public static final int notification_icon_background = 0x7f0800d1;
        public static final int notification_template_icon_bg = 0x7f0800d2;
        public static final int notification_template_icon_low_bg = 0x7f0800d3;
        public static final int notification_tile_bg = 0x7f0800d4;
        public static final int notify_panel_notification_icon_bg = 0x7f0800d5;
    }

    /** id definitions for android.support.compat */
    public static final class id {
        private id() {}

        public static final int action_container = 0x7f090013;
        public static final int action_divider = 0x7f090015;
        public static final int action_image = 0x7f090016;
        public static final int action_text = 0x7f09001c;
        public static final int actions = 0x7f09001e;
        public static final int async = 0x7f090025;
        public static final int blocking = 0x7f09002f;
        public static final int chronometer = 0x7f090046;
        public static final int forever = 0x7f090074;
        public static final int icon = 0x7f09007d;
        public static final int icon_group = 0x7f09007e;
        public static final int info = 0x7f09008d;
        public static final int italic = 0x7f09008e;
        public static final int line1 = 0x7f0900a8;
        public static final int line3 = 0x7f0900a9;
        public static final int normal = 0x7f0900c0;
        public static final int notification_background = 0x7f0900c1;
        public static final int notification_main_column = 0x7f0900c2;
        public static final int notification_main_column_container = 0x7f0900c3;
        public static final int right_icon = 0x7f0900eb;
        public static final int right_side = 0x7f0900ec;
        public static final int tag_transition_group = 0x7f09012e;
        public static final int text = 0x7f09012f;
        public static final int text2 = 0x7f090130;
        public static final int time = 0x7f09013c;
        public static final int title = 0x7f09013d;
    }

    /** integer definitions for android.support.compat */
    public static final class integer {
        private integer() {}

        public static final int status_bar_notification_info_maxnum = 0x7f0a000a;
    }

    /** layout definitions for android.support.compat */
    public static final class layout {
        private layout() {}

        public static final int notification_action = 0x7f0b0042;
        public static final int notification_action_tombstone = 0x7f0b0043;
        public static final int notification_template_custom_big = 0x7f0b004a;
        public static final int notification_template_icon_group = 0x7f0b004b;
        public static final int notification_template_part_chronometer = 0x7f0b004f;
        public static final int notification_template_part_time = 0x7f0b0050;
    }

    /** string definitions for android.support.compat */
    public static final class string {
        private string() {}

        public static final int status_bar_notification_info_overflow = 0x7f0f0110;
    }

    /** style definitions for android.support.compat */
    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 0x7f1000ff;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f100100;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f100102;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f100105;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f100107;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f10017e;
        public static final int Widget_Compat_NotificationActionText = 0x7f10017f;
    }

    /** styleable definitions for android.support.compat */
    public static final class styleable {
        private styleable() {}

        /** Attributes that can be used with a FontFamily. */
        public static final int[] FontFamily = {
            0x7f0400a7, 0x7f0400a8, 0x7f0400a9, 0x7f0400aa,
            0x7f0400ab, 0x7f0400ac
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /** Attributes that can be used with a FontFamilyFont. */
        public static final int[] FontFamilyFont = {
            0x01010532, 0x01010533, 0x0101053f, 0x7f0400a5,
            0x7f0400ad, 0x7f0400ae
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    };
}
