package cn.calvebex;

public final class R {
    public static final class anim {

        public static final int alpha_in = 0x7f040000;

        public static final int alpha_out = 0x7f040001;

        public static final int layout_bottom_to_top_slide = 0x7f040002;
        public static final int slide_right = 0x7f040003;
    }

    public static final class attr {

        public static final int auto_activeColor = 0x7f010001;

        public static final int auto_inactiveColor = 0x7f010002;

        public static final int auto_radius = 0x7f010003;

        public static final int auto_centered = 0x7f010004;

        public static final int auto_fadeOut = 0x7f010005;

        public static final int auto_inactiveType = 0x7f010006;

        public static final int auto_activeType = 0x7f010007;

        public static final int auto_circleSeparation = 0x7f010008;

        public static final int auto_activeRadius = 0x7f010009;

        public static final int auto_sidebuffer = 0x7f010000;

        public static final int activeColor = 0x7f01000b;

        public static final int inactiveColor = 0x7f01000c;

        public static final int radius = 0x7f01000d;

        public static final int centered = 0x7f01000e;

        public static final int fadeOut = 0x7f01000f;

        public static final int inactiveType = 0x7f010010;

        public static final int activeType = 0x7f010011;

        public static final int sidebuffer = 0x7f01000a;
    }

    public static final class color {

        public static final int black = 0x7f060000;
        public static final int white = 0x7f060001;
        public static final int gray = 0x7f060003;
        public static final int light_gray = 0x7f060004;
        public static final int blue = 0x7f060002;
        public static final int green = 0x7f060005;
        public static final int pink = 0x7f060006;
        public static final int yellow = 0x7f060007;
        public static final int cr_text_normal = 0x7f060008;
        public static final int cr_text_selected = 0x7f060009;
        public static final int dividing_line_bg = 0x7f06000a;
        public static final int selected_bg = 0x7f06000b;
        public static final int picture_title_bg = 0x7f06000c;
    }

    public static final class dimen {

        public static final int default_progressbar_width = 0x7f070000;
        public static final int default_progressbar_height = 0x7f070001;
        public static final int default_category_child_avatar_height = 0x7f070002;
        public static final int default_post_picture_height = 0x7f070003;
        public static final int more_activity_item_title_width = 0x7f070004;
        public static final int about_image_height = 0x7f070005;
        public static final int btn_back_width = 0x7f070006;
        public static final int btn_back_height = 0x7f070007;
        public static final int btn_rotate_width = 0x7f070008;
        public static final int btn_rotate_height = 0x7f070009;
        public static final int default_title_bg_height = 0x7f07000a;
        public static final int my_tooyii_category_avatar_width = 0x7f07000b;
        public static final int my_tooyii_category_avatar_height = 0x7f07000c;
        public static final int category_detail_image_height = 0x7f07000d;
        public static final int picture_title_height = 0x7f07000e;
        public static final int book_avatar_width = 0x7f07000f;
        public static final int book_avatar_height = 0x7f070010;
        public static final int picture_title_bg_height = 0x7f070011;
        public static final int en_avatar_width = 0x7f070012;
        public static final int en_avatar_height = 0x7f070013;
    }

    public static final class drawable {

        public static final int ic_launcher = 0x7f020012;
        public static final int ic_default_small_image = 0x7f020010;
        public static final int ic_default_big_image = 0x7f02000d;
        public static final int ic_default_pic_image = 0x7f02000f;
        public static final int ic_main_1_normal = 0x7f020015;
        public static final int ic_main_2_normal = 0x7f020017;
        public static final int ic_main_3_normal = 0x7f020019;
        public static final int ic_main_4_normal = 0x7f02001b;
        public static final int ic_main_5_normal = 0x7f02001d;
        public static final int ic_avatar_border = 0x7f020008;
        public static final int ic_main_1_pressed = 0x7f020016;
        public static final int ic_main_2_pressed = 0x7f020018;
        public static final int ic_main_3_pressed = 0x7f02001a;
        public static final int ic_main_4_pressed = 0x7f02001c;
        public static final int ic_main_5_pressed = 0x7f02001e;
        public static final int ic_back_normal = 0x7f020009;
        public static final int ic_back_pressed = 0x7f02000a;
        public static final int ic_main_tab_selected = 0x7f020020;
        public static final int ic_main_tab_bar_bg = 0x7f02001f;
        public static final int ic_data_empty_bg = 0x7f02000c;
        public static final int ic_reload_data_bg = 0x7f020027;
        public static final int ic_arrow = 0x7f020007;
        public static final int ic_titlebg = 0x7f02002d;
        public static final int ic_pulltorefresh_arrow = 0x7f020026;
        public static final int ic_up_arrow = 0x7f02002e;
        public static final int ic_down_arrow = 0x7f020011;
        public static final int ic_bold_arrow = 0x7f02000b;
        public static final int ic_search = 0x7f020028;
        public static final int ic_picture_title_bg = 0x7f020025;
        public static final int ic_more_items_bg = 0x7f020023;
        public static final int ic_setting_items_bg = 0x7f02002a;
        public static final int ic_more_about = 0x7f020021;
        public static final int ic_setting = 0x7f020029;
        public static final int ic_more_setting = 0x7f020024;
        public static final int ic_more_guide = 0x7f020022;
        public static final int ic_loading_icon = 0x7f020014;
        public static final int ic_loading_bk_gray = 0x7f020013;
        public static final int switch_handle_dark = 0x7f020031;
        public static final int ic_share_togger_off = 0x7f02002b;
        public static final int ic_share_togger_on = 0x7f02002c;
        public static final int widget_sprit_line = 0x7f020035;
        public static final int ic_welcome_bg = 0x7f02002f;
        public static final int boot11 = 0x7f020001;
        public static final int avatar_bg_white = 0x7f020000;
        public static final int boot22 = 0x7f020002;
        public static final int ic_default_book_image = 0x7f02000e;
        public static final int btn_back = 0x7f020003;
        public static final int detail_tabbar_shadow = 0x7f020005;
        public static final int category_folder_layout_click = 0x7f020004;
        public static final int progress_large = 0x7f020030;
        public static final int en_01 = 0x7f020006;
        public static final int test1 = 0x7f020032;
        public static final int test2 = 0x7f020033;
        public static final int test3 = 0x7f020034;
    }

    public static final class id {

        public static final int stroke = 0x7f050000;
        public static final int fill = 0x7f050001;
        public static final int btn_back = 0x7f050002;
        public static final int btn_default_reload = 0x7f050005;
        public static final int lyt_default_reload = 0x7f050004;
        public static final int lyt_default_load = 0x7f050003;
        public static final int lyt_about_us = 0x7f050006;
        public static final int lst_default_list = 0x7f050008;
        public static final int lyt_default_list_empty = 0x7f050009;
        public static final int tv_default_list_empty = 0x7f05000a;
        public static final int lyt_default_list_load = 0x7f05000b;
        public static final int lyt_default_list_reload = 0x7f05000c;
        public static final int btn_default_list_reload = 0x7f05000d;
        public static final int layerslayout = 0x7f05000e;
        public static final int lyt_encyclopedia_category_1 = 0x7f050010;
        public static final int tv_encyclopedia_category_name = 0x7f05000f;
        public static final int lyt_encyclopedia_category_2 = 0x7f050011;
        public static final int lyt_encyclopedia_category_3 = 0x7f050012;
        public static final int lyt_encyclopedia_category_4 = 0x7f050013;
        public static final int lyt_encyclopedia_category_5 = 0x7f050014;
        public static final int lyt_encyclopedia_category_6 = 0x7f050015;
        public static final int lyt_encyclopedia_category_7 = 0x7f050016;
        public static final int lyt_encyclopedia_category_8 = 0x7f050017;
        public static final int lyt_encyclopedia_category_9 = 0x7f050018;
        public static final int lyt_encyclopedia_category_10 = 0x7f050019;
        public static final int lyt_container = 0x7f05001a;
        public static final int viewflow = 0x7f05001b;
        public static final int viewflowindic = 0x7f05001c;
        public static final int lyt_book_zero = 0x7f05001d;
        public static final int iv_book_img_zero = 0x7f05001e;
        public static final int tv_book_name_zero = 0x7f05001f;
        public static final int tv_book_authur_zero = 0x7f050020;
        public static final int lyt_book_one = 0x7f050021;
        public static final int iv_book_img_one = 0x7f050022;
        public static final int tv_book_name_one = 0x7f050023;
        public static final int tv_book_authur_one = 0x7f050024;
        public static final int lyt_digest = 0x7f050025;
        public static final int iv_digest_avatar = 0x7f050026;
        public static final int tv_digest_name = 0x7f050027;
        public static final int tv_digest_author = 0x7f050028;
        public static final int lyt_encyclopedia_category = 0x7f050029;
        public static final int tv_encyclopedia_category_parent_name = 0x7f05002a;
        public static final int lyt_encyclopedia = 0x7f05002b;
        public static final int lyt_encyclopedia_title = 0x7f05002c;
        public static final int tv_encyclopedia_title = 0x7f05002d;
        public static final int tv_encyclopedia_description = 0x7f05002e;
        public static final int iv_encyclopedia_avatar = 0x7f05002f;
        public static final int iv_child_avatar = 0x7f050030;
        public static final int lyt_recommend = 0x7f050034;
        public static final int tv_recommend_name = 0x7f050036;
        public static final int tv_recommend_author = 0x7f050037;
        public static final int iv_recommend_avatar = 0x7f050035;
        public static final int lyt_picture = 0x7f050031;
        public static final int iv_picture_img = 0x7f050032;
        public static final int tv_picture_name = 0x7f050033;
        public static final int lyt_setting = 0x7f05003b;
        public static final int lyt_about = 0x7f05003c;
        public static final int lyt_indic = 0x7f05003d;
        public static final int tab_lyt = 0x7f050038;
        public static final int tab_icon = 0x7f050039;
        public static final int tab_label = 0x7f05003a;
        public static final int lyt_pull_to_refresh_head_content = 0x7f050043;
        public static final int iv_indic_down_arrow = 0x7f050040;
        public static final int iv_indic_up_arrow = 0x7f050041;
        public static final int tv_indic = 0x7f05003e;
        public static final int tv_indic_unit = 0x7f05003f;
        public static final int tv_introduction = 0x7f050042;
        public static final int pb_pull_to_refresh_head_progressBar = 0x7f050045;
        public static final int tv_pull_to_refresh_head_arrow = 0x7f050044;
        public static final int tv_pull_to_refresh_head_tips = 0x7f050046;
        public static final int tv_pull_to_refresh_head_last_updated = 0x7f050047;
        public static final int reload = 0x7f050048;
        public static final int btn_reloading = 0x7f050049;
        public static final int wv_website = 0x7f05004a;
        public static final int pb_load_state = 0x7f05004b;
        public static final int lyt_font_size = 0x7f05004c;
        public static final int lyt_picture_download = 0x7f05004d;
        public static final int iv_picture_download_no = 0x7f05004e;
        public static final int iv_picture_download_off = 0x7f05004f;
        public static final int lyt_clear_cache = 0x7f050050;
        public static final int lyt_version_update = 0x7f050052;
        public static final int tv_version = 0x7f050053;
        public static final int tv_clear_cache_size = 0x7f050051;
        public static final int lyt_clear_load = 0x7f050054;
        public static final int lyt_spread = 0x7f050055;
        public static final int lyt_spread_avatar = 0x7f050056;
        public static final int imgView = 0x7f050057;
        public static final int tv_about_introduction = 0x7f050007;
        public static final int imgViewName = 0x7f050058;
        public static final int imgViewLayout = 0x7f05005b;
        public static final int framelayout = 0x7f05005a;
        public static final int vf_header = 0x7f050059;
        public static final int lyt_guide = 0x7f05005c;
    }

    public static final class layout {

        public static final int about_activity = 0x7f030000;
        public static final int book_activity = 0x7f030001;
        public static final int default_pull_1_refresh_list_layout = 0x7f030002;
        public static final int default_pull_2_refresh_list_layout = 0x7f030003;
        public static final int default_pull_refresh_list_layout = 0x7f030004;
        public static final int encyclopedia_activity = 0x7f030005;
        public static final int encyclopedia_category_activity = 0x7f030006;
        public static final int guide_activity = 0x7f030007;
        public static final int item_book_folder_lst = 0x7f030008;
        public static final int item_digest_folder_lst = 0x7f030009;
        public static final int item_encyclopedia_category_folder_lst = 0x7f03000a;
        public static final int item_encyclopedia_folder_lst = 0x7f03000b;
        public static final int item_guide_lst = 0x7f03000c;
        public static final int item_picture_child_lst = 0x7f03000d;
        public static final int item_picture_folder_lst = 0x7f03000e;
        public static final int item_recommend_folder_lst = 0x7f03000f;
        public static final int loading = 0x7f030010;
        public static final int main_activity = 0x7f030011;
        public static final int main_tab_indicator = 0x7f030012;
        public static final int more_activity = 0x7f030013;
        public static final int picture_activity = 0x7f030014;
        public static final int picture_child_activity = 0x7f030015;
        public static final int pull_to_refresh_header = 0x7f030016;
        public static final int recommend_activity = 0x7f030017;
        public static final int reloading = 0x7f030018;
        public static final int rss_activity = 0x7f030019;
        public static final int setting_activity = 0x7f03001a;
        public static final int spread_header_view = 0x7f03001b;
        public static final int viewflow = 0x7f03001c;
        public static final int viewflow_image_item = 0x7f03001d;
        public static final int welcome_activity = 0x7f03001e;
    }

    public static final class string {

        public static final int app_name = 0x7f080000;
        public static final int main_url = 0x7f080001;

        public static final int main_tab_1 = 0x7f080002;
        public static final int main_tab_2 = 0x7f080003;
        public static final int main_tab_3 = 0x7f080004;
        public static final int main_tab_4 = 0x7f080005;
        public static final int main_tab_5 = 0x7f080006;
        public static final int main_tab_5_1 = 0x7f080007;
        public static final int main_tab_5_2 = 0x7f080008;
        public static final int main_tab_5_3 = 0x7f080009;

        public static final int pull_to_refresh_pull_faild = 0x7f08000a;
        public static final int pull_to_refresh_pull_label = 0x7f08000b;
        public static final int pull_to_refresh_release_label = 0x7f08000c;
        public static final int pull_to_refresh_refreshing_label = 0x7f08000d;
        public static final int pull_to_refresh_tap_label = 0x7f08000e;
        public static final int pull_to_refresh_refresh_updated_label = 0x7f08000f;

        public static final int touch_to_reloading = 0x7f080010;
        public static final int loading = 0x7f080011;
        public static final int load_failed = 0x7f080012;
        public static final int empty = 0x7f080013;
        public static final int network_error = 0x7f080015;
        public static final int loadingstr = 0x7f080014;
        public static final int book_authur = 0x7f080016;
        public static final int rss_name = 0x7f080017;
        public static final int tip = 0x7f080018;
        public static final int font_size_tip = 0x7f080019;
        public static final int font_size = 0x7f08001a;
        public static final int font_size_explanation = 0x7f08001b;
        public static final int font_size_small = 0x7f08001c;
        public static final int font_size_middle = 0x7f08001d;
        public static final int font_size_big = 0x7f08001e;
        public static final int picture_download = 0x7f08001f;
        public static final int picture_download_explanation = 0x7f080020;
        public static final int clear_cache = 0x7f080021;
        public static final int clear_loading = 0x7f080023;
        public static final int are_you_sure_clear_this_cache = 0x7f080022;
        public static final int yes_cache = 0x7f080024;
        public static final int no_cache = 0x7f080025;
        public static final int version = 0x7f080026;
        public static final int version_explanation = 0x7f080027;
        public static final int are_you_sure_download_this_update = 0x7f080028;
        public static final int version_ok = 0x7f080029;
        public static final int version_cancel = 0x7f08002a;
        public static final int quit = 0x7f08002b;
        public static final int ok = 0x7f08002c;
        public static final int cancel = 0x7f08002d;
        public static final int no_net = 0x7f08002e;

        public static final int news_url = 0x7f08002f;
        public static final int book_url = 0x7f080030;
        public static final int baike_url = 0x7f080031;

        public static final int encyclopedia_tab_1 = 0x7f080032;
        public static final int encyclopedia_tab_2 = 0x7f080034;
        public static final int encyclopedia_tab_3 = 0x7f080036;
        public static final int encyclopedia_tab_4 = 0x7f080038;
        public static final int encyclopedia_tab_5 = 0x7f08003a;
        public static final int encyclopedia_tab_6 = 0x7f08003c;
        public static final int encyclopedia_tab_7 = 0x7f08003e;
        public static final int encyclopedia_tab_8 = 0x7f080040;
        public static final int encyclopedia_tab_9 = 0x7f080042;
        public static final int encyclopedia_tab_10 = 0x7f080044;

        public static final int encyclopedia_tab_en_1 = 0x7f080033;
        public static final int encyclopedia_tab_en_2 = 0x7f080035;
        public static final int encyclopedia_tab_en_3 = 0x7f080037;
        public static final int encyclopedia_tab_en_4 = 0x7f080039;
        public static final int encyclopedia_tab_en_5 = 0x7f08003b;
        public static final int encyclopedia_tab_en_6 = 0x7f08003d;
        public static final int encyclopedia_tab_en_7 = 0x7f08003f;
        public static final int encyclopedia_tab_en_8 = 0x7f080041;
        public static final int encyclopedia_tab_en_9 = 0x7f080043;
        public static final int encyclopedia_tab_en_10 = 0x7f080045;
    }

    public static final class style {

        public static final int AppBaseTheme = 0x7f090000;

        public static final int AppTheme = 0x7f090001;

        public static final int activity_noTitle_activity = 0x7f090002;
    }

    public static final class styleable {

        public static final int[] AutoScrollViewFlow = { 0x7f010000 };

        public static final int AutoScrollViewFlow_auto_sidebuffer = 0;

        public static final int[] AutoScrollCircleFlowIndicator = { 0x7f010001,
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009 };

        public static final int AutoScrollCircleFlowIndicator_auto_activeColor = 0;

        public static final int AutoScrollCircleFlowIndicator_auto_inactiveColor = 1;

        public static final int AutoScrollCircleFlowIndicator_auto_radius = 2;

        public static final int AutoScrollCircleFlowIndicator_auto_centered = 3;

        public static final int AutoScrollCircleFlowIndicator_auto_fadeOut = 4;

        public static final int AutoScrollCircleFlowIndicator_auto_inactiveType = 5;

        public static final int AutoScrollCircleFlowIndicator_auto_activeType = 6;

        public static final int AutoScrollCircleFlowIndicator_auto_circleSeparation = 7;

        public static final int AutoScrollCircleFlowIndicator_auto_activeRadius = 8;

        public static final int[] ViewFlow = { 0x7f01000a };

        public static final int ViewFlow_sidebuffer = 0;

        public static final int[] CircleFlowIndicator = { 0x7f01000b, 0x7f01000c,
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011 };

        public static final int CircleFlowIndicator_activeColor = 0;

        public static final int CircleFlowIndicator_inactiveColor = 1;

        public static final int CircleFlowIndicator_radius = 2;

        public static final int CircleFlowIndicator_centered = 3;

        public static final int CircleFlowIndicator_fadeOut = 4;

        public static final int CircleFlowIndicator_inactiveType = 5;

        public static final int CircleFlowIndicator_activeType = 6;

    }

}
