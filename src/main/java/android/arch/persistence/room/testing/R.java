package android.arch.persistence.room.testing;

public final class R {

    public static final class attr {
        public static final int font = 2130968785;
        public static final int fontProviderAuthority = 2130968787;
        public static final int fontProviderCerts = 2130968788;
        public static final int fontProviderFetchStrategy = 2130968789;
        public static final int fontProviderFetchTimeout = 2130968790;
        public static final int fontProviderPackage = 2130968791;
        public static final int fontProviderQuery = 2130968792;
        public static final int fontStyle = 2130968793;
        public static final int fontWeight = 2130968794;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100060;
        public static final int notification_icon_bg_color = 2131100061;
        public static final int ripple_material_light = 2131100088;
        public static final int secondary_text_default_material_light = 2131100095;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165269;
        public static final int compat_button_inset_vertical_material = 2131165270;
        public static final int compat_button_padding_horizontal_material = 2131165271;
        public static final int compat_button_padding_vertical_material = 2131165272;
        public static final int compat_control_corner_material = 2131165273;
        public static final int notification_action_icon_size = 2131165350;
        public static final int notification_action_text_size = 2131165351;
        public static final int notification_big_circle_margin = 2131165352;
        public static final int notification_content_margin_start = 2131165353;
        public static final int notification_large_icon_height = 2131165354;
        public static final int notification_large_icon_width = 2131165355;
        public static final int notification_main_column_padding_top = 2131165356;
        public static final int notification_media_narrow_margin = 2131165357;
        public static final int notification_right_icon_size = 2131165358;
        public static final int notification_right_side_padding_top = 2131165359;
        public static final int notification_small_icon_background_padding = 2131165360;
        public static final int notification_small_icon_size_as_large = 2131165361;
        public static final int notification_subtext_size = 2131165362;
        public static final int notification_top_pad = 2131165363;
        public static final int notification_top_pad_large_text = 2131165364;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230929;
        public static final int notification_bg = 2131230930;
        public static final int notification_bg_low = 2131230931;
        public static final int notification_bg_low_normal = 2131230932;
        public static final int notification_bg_low_pressed = 2131230933;
        public static final int notification_bg_normal = 2131230934;
        public static final int notification_bg_normal_pressed = 2131230935;
        public static final int notification_icon_background = 2131230936;
        public static final int notification_template_icon_bg = 2131230937;
        public static final int notification_template_icon_low_bg = 2131230938;
        public static final int notification_tile_bg = 2131230939;
        public static final int notify_panel_notification_icon_bg = 2131230940;
    }

    public static final class id {
        public static final int action_container = 2131361809;
        public static final int action_divider = 2131361811;
        public static final int action_image = 2131361813;
        public static final int action_text = 2131361822;
        public static final int actions = 2131361824;
        public static final int async = 2131361845;
        public static final int blocking = 2131361860;
        public static final int chronometer = 2131361884;
        public static final int forever = 2131361979;
        public static final int icon = 2131361995;
        public static final int icon_group = 2131361996;
        public static final int info = 2131362005;
        public static final int italic = 2131362011;
        public static final int line1 = 2131362018;
        public static final int line3 = 2131362019;
        public static final int normal = 2131362054;
        public static final int notification_background = 2131362060;
        public static final int notification_main_column = 2131362062;
        public static final int notification_main_column_container = 2131362063;
        public static final int right_icon = 2131362097;
        public static final int right_side = 2131362098;
        public static final int text = 2131362180;
        public static final int text2 = 2131362181;
        public static final int time = 2131362192;
        public static final int title = 2131362194;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427338;
    }

    public static final class layout {
        public static final int notification_action = 2131492983;
        public static final int notification_action_tombstone = 2131492984;
        public static final int notification_template_custom_big = 2131492993;
        public static final int notification_template_icon_group = 2131492994;
        public static final int notification_template_part_chronometer = 2131492998;
        public static final int notification_template_part_time = 2131492999;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131624382;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689759;
        public static final int TextAppearance_Compat_Notification_Info = 2131689760;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689762;
        public static final int TextAppearance_Compat_Notification_Time = 2131689765;
        public static final int TextAppearance_Compat_Notification_Title = 2131689767;
        public static final int Widget_Compat_NotificationActionContainer = 2131689891;
        public static final int Widget_Compat_NotificationActionText = 2131689892;
    }

    public static final class styleable {
        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;

        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;

        public static final int FontFamily_fontProviderQuery = 5;

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamilyFont_android_fontStyle = 2;

        public static final int FontFamilyFont_android_fontWeight = 1;

        public static final int FontFamilyFont_android_font = 0;

        public static final int FontFamilyFont_font = 3;

        public static final int FontFamilyFont_fontStyle = 4;

        public static final int FontFamilyFont_fontWeight = 5;

        public static final int[] FontFamilyFont = {
            0x01010532, 0x01010533, 0x0101053f, 0x7f0400d1,
            0x7f0400d9, 0x7f0400da
        };

        public static final int[] FontFamily = {
            0x7f0400d3, 0x7f0400d4, 0x7f0400d5, 0x7f0400d6,
            0x7f0400d7, 0x7f0400d8
        };
    }
}
