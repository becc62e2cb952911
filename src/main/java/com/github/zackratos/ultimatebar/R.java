package com.github.zackratos.ultimatebar;

public final class R {

    public static final class styleable {

        public static final int[] CoordinatorLayout = { 2130772279, 2130772280};

        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;

        public static final int[] CoordinatorLayout_Layout = {16842931, 2130772281, 2130772282,
                2130772283, 2130772284, 2130772285, 2130772286};

        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_behavior = 1;
        public static final int CoordinatorLayout_Layout_layout_anchor = 2;
        public static final int CoordinatorLayout_Layout_layout_keyline = 3;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;

        public static final int[] FontFamily = {2130772311, 2130772312, 2130772313, 2130772314,
                2130772315, 2130772316};

        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;


        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095,
                2130772317, 2130772318, 2130772319};

        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_fontWeight = 5;

    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131427452;
        public static final int TextAppearance_Compat_Notification_Info = 2131427453;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131427454;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427638;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131427639;
        public static final int TextAppearance_Compat_Notification_Media = 2131427455;
        public static final int TextAppearance_Compat_Notification_Time = 2131427456;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131427457;
        public static final int TextAppearance_Compat_Notification_Title = 2131427458;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131427459;
        public static final int Widget_Compat_NotificationActionContainer = 2131427460;
        public static final int Widget_Compat_NotificationActionText = 2131427461;
        public static final int Widget_Support_CoordinatorLayout = 2131427761;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131296274;
    }

    public static final class layout {
        public static final int notification_action = 2130969100;
        public static final int notification_action_tombstone = 2130969101;
        public static final int notification_media_action = 2130969102;
        public static final int notification_media_cancel_action = 2130969103;
        public static final int notification_template_big_media = 2130969104;
        public static final int notification_template_big_media_custom = 2130969105;
        public static final int notification_template_big_media_narrow = 2130969106;
        public static final int notification_template_big_media_narrow_custom = 2130969107;
        public static final int notification_template_custom_big = 2130969108;
        public static final int notification_template_icon_group = 2130969109;
        public static final int notification_template_lines_media = 2130969110;
        public static final int notification_template_media = 2130969111;
        public static final int notification_template_media_custom = 2130969112;
        public static final int notification_template_part_chronometer = 2130969113;
        public static final int notification_template_part_time = 2130969114;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131558405;
        public static final int status_bar_notification_info_maxnum = 2131558409;
    }

    public static final class id {
        public static final int action0 = 2131756765;
        public static final int action_container = 2131756762;
        public static final int action_divider = 2131756769;
        public static final int action_image = 2131756763;
        public static final int action_text = 2131756764;
        public static final int actions = 2131756778;
        public static final int async = 2131755116;
        public static final int blocking = 2131755117;
        public static final int bottom = 2131755092;
        public static final int cancel_action = 2131756766;
        public static final int chronometer = 2131756774;
        public static final int end = 2131755096;
        public static final int end_padder = 2131756780;
        public static final int forever = 2131755118;
        public static final int icon = 2131755191;
        public static final int icon_group = 2131756779;
        public static final int info = 2131756775;
        public static final int italic = 2131755119;
        public static final int left = 2131755098;
        public static final int line1 = 2131755021;
        public static final int line3 = 2131755022;
        public static final int media_actions = 2131756768;
        public static final int none = 2131755055;
        public static final int normal = 2131755067;
        public static final int notification_background = 2131756777;
        public static final int notification_main_column = 2131756771;
        public static final int notification_main_column_container = 2131756770;
        public static final int right = 2131755099;
        public static final int right_icon = 2131756776;
        public static final int right_side = 2131756772;
        public static final int start = 2131755100;
        public static final int status_bar_latest_event_content = 2131756767;
        public static final int tag_transition_group = 2131755032;
        public static final int text = 2131755033;
        public static final int text2 = 2131755034;
        public static final int time = 2131756773;
        public static final int title = 2131755038;
        public static final int top = 2131755101;
    }

    public static final class drawable {
        public static final int notification_action_background = 2130838619;
        public static final int notification_bg = 2130838620;
        public static final int notification_bg_low = 2130838621;
        public static final int notification_bg_low_normal = 2130838622;
        public static final int notification_bg_low_pressed = 2130838623;
        public static final int notification_bg_normal = 2130838624;
        public static final int notification_bg_normal_pressed = 2130838625;
        public static final int notification_icon_background = 2130838626;
        public static final int notification_template_icon_bg = 2130839245;
        public static final int notification_template_icon_low_bg = 2130839246;
        public static final int notification_tile_bg = 2130838627;
        public static final int notify_panel_notification_icon_bg = 2130838628;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131362019;
        public static final int compat_button_inset_vertical_material = 2131362020;
        public static final int compat_button_padding_horizontal_material = 2131362021;
        public static final int compat_button_padding_vertical_material = 2131362022;
        public static final int compat_control_corner_material = 2131362023;
        public static final int notification_action_icon_size = 2131363090;
        public static final int notification_action_text_size = 2131363091;
        public static final int notification_big_circle_margin = 2131363092;
        public static final int notification_content_margin_start = 2131361889;
        public static final int notification_large_icon_height = 2131363093;
        public static final int notification_large_icon_width = 2131363094;
        public static final int notification_main_column_padding_top = 2131361890;
        public static final int notification_media_narrow_margin = 2131361891;
        public static final int notification_right_icon_size = 2131363095;
        public static final int notification_right_side_padding_top = 2131361886;
        public static final int notification_small_icon_background_padding = 2131363096;
        public static final int notification_small_icon_size_as_large = 2131363097;
        public static final int notification_subtext_size = 2131363098;
        public static final int notification_top_pad = 2131363099;
        public static final int notification_top_pad_large_text = 2131363100;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131623936;
        public static final int notification_icon_bg_color = 2131624668;
        public static final int notification_material_background_media_default_color = 2131624669;
        public static final int primary_text_default_material_dark = 2131624678;
        public static final int ripple_material_light = 2131624724;
        public static final int secondary_text_default_material_dark = 2131624728;
        public static final int secondary_text_default_material_light = 2131624729;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131492864;
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130771971;
        public static final int font = 2130772318;
        public static final int fontProviderAuthority = 2130772311;
        public static final int fontProviderCerts = 2130772314;
        public static final int fontProviderFetchStrategy = 2130772315;
        public static final int fontProviderFetchTimeout = 2130772316;
        public static final int fontProviderPackage = 2130772312;
        public static final int fontProviderQuery = 2130772313;
        public static final int fontStyle = 2130772317;
        public static final int fontWeight = 2130772319;
        public static final int keylines = 2130772279;
        public static final int layout_anchor = 2130772282;
        public static final int layout_anchorGravity = 2130772284;
        public static final int layout_behavior = 2130772281;
        public static final int layout_dodgeInsetEdges = 2130772286;
        public static final int layout_insetEdge = 2130772285;
        public static final int layout_keyline = 2130772283;
        public static final int statusBarBackground = 2130772280;
    }

}
