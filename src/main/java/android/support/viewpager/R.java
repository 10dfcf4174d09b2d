package android.support.viewpager;

public final class R
{
    public static final class attr
    {
        public static final int font = 2130968817;
        public static final int fontProviderAuthority = 2130968819;
        public static final int fontProviderCerts = 2130968820;
        public static final int fontProviderFetchStrategy = 2130968821;
        public static final int fontProviderFetchTimeout = 2130968822;
        public static final int fontProviderPackage = 2130968823;
        public static final int fontProviderQuery = 2130968824;
        public static final int fontStyle = 2130968825;
        public static final int fontVariationSettings = 2130968826;
        public static final int fontWeight = 2130968827;
        public static final int ttcIndex = 2130969119;
    }
    
    public static final class bool
    {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }
    
    public static final class color
    {
        public static final int notification_action_color_filter = 2131100027;
        public static final int notification_icon_bg_color = 2131100028;
        public static final int ripple_material_light = 2131100039;
        public static final int secondary_text_default_material_light = 2131100041;
    }
    
    public static final class dimen
    {
        public static final int compat_button_inset_horizontal_material = 2131165263;
        public static final int compat_button_inset_vertical_material = 2131165264;
        public static final int compat_button_padding_horizontal_material = 2131165265;
        public static final int compat_button_padding_vertical_material = 2131165266;
        public static final int compat_control_corner_material = 2131165267;
        public static final int notification_action_icon_size = 2131165382;
        public static final int notification_action_text_size = 2131165383;
        public static final int notification_big_circle_margin = 2131165384;
        public static final int notification_content_margin_start = 2131165385;
        public static final int notification_large_icon_height = 2131165386;
        public static final int notification_large_icon_width = 2131165387;
        public static final int notification_main_column_padding_top = 2131165388;
        public static final int notification_media_narrow_margin = 2131165389;
        public static final int notification_right_icon_size = 2131165390;
        public static final int notification_right_side_padding_top = 2131165391;
        public static final int notification_small_icon_background_padding = 2131165392;
        public static final int notification_small_icon_size_as_large = 2131165393;
        public static final int notification_subtext_size = 2131165394;
        public static final int notification_top_pad = 2131165395;
        public static final int notification_top_pad_large_text = 2131165396;
    }
    
    public static final class drawable
    {
        public static final int notification_action_background = 2131230836;
        public static final int notification_bg = 2131230837;
        public static final int notification_bg_low = 2131230838;
        public static final int notification_bg_low_normal = 2131230839;
        public static final int notification_bg_low_pressed = 2131230840;
        public static final int notification_bg_normal = 2131230841;
        public static final int notification_bg_normal_pressed = 2131230842;
        public static final int notification_icon_background = 2131230843;
        public static final int notification_template_icon_bg = 2131230844;
        public static final int notification_template_icon_low_bg = 2131230845;
        public static final int notification_tile_bg = 2131230846;
        public static final int notify_panel_notification_icon_bg = 2131230847;
    }
    
    public static final class id
    {
        public static final int action_container = 2131296270;
        public static final int action_divider = 2131296272;
        public static final int action_image = 2131296273;
        public static final int action_text = 2131296279;
        public static final int actions = 2131296280;
        public static final int async = 2131296286;
        public static final int blocking = 2131296291;
        public static final int chronometer = 2131296300;
        public static final int forever = 2131296334;
        public static final int icon = 2131296342;
        public static final int icon_group = 2131296343;
        public static final int info = 2131296346;
        public static final int italic = 2131296348;
        public static final int line1 = 2131296356;
        public static final int line3 = 2131296357;
        public static final int normal = 2131296372;
        public static final int notification_background = 2131296373;
        public static final int notification_main_column = 2131296374;
        public static final int notification_main_column_container = 2131296375;
        public static final int right_icon = 2131296389;
        public static final int right_side = 2131296390;
        public static final int tag_transition_group = 2131296440;
        public static final int text = 2131296441;
        public static final int text2 = 2131296442;
        public static final int time = 2131296451;
        public static final int title = 2131296452;
    }
    
    public static final class integer
    {
        public static final int status_bar_notification_info_maxnum = 2131361804;
    }
    
    public static final class layout
    {
        public static final int notification_action = 2131492907;
        public static final int notification_action_tombstone = 2131492908;
        public static final int notification_template_custom_big = 2131492915;
        public static final int notification_template_icon_group = 2131492916;
        public static final int notification_template_part_chronometer = 2131492920;
        public static final int notification_template_part_time = 2131492921;
    }
    
    public static final class string
    {
        public static final int status_bar_notification_info_overflow = 2131689517;
    }
    
    public static final class style
    {
        public static final int TextAppearance_Compat_Notification = 2131755277;
        public static final int TextAppearance_Compat_Notification_Info = 2131755278;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755280;
        public static final int TextAppearance_Compat_Notification_Time = 2131755283;
        public static final int TextAppearance_Compat_Notification_Title = 2131755285;
        public static final int Widget_Compat_NotificationActionContainer = 2131755450;
        public static final int Widget_Compat_NotificationActionText = 2131755451;
    }
    
    public static final class styleable
    {
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        
        static {
            FontFamily = new int[] { 2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824 };
            FontFamilyFont = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130968817, 2130968825, 2130968826, 2130968827, 2130969119 };
        }
    }
}
