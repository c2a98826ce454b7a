/*
 * Maps each style name to the int resource ID Android uses to find that style, for code to pass
 * wherever a style resource ID is expected. The class holds only static constants and an empty
 * constructor; it keeps no state and runs no logic. Each value must match the ID the app's
 * resource table assigns to that style, so a number edited here alone would make lookups reach a
 * different style or none.
 */
package com.neusoft.iln;

/**
 * Every field is a static final int set from a literal, so Java copies its value into each class
 * that reads it at compile time; a changed value reaches a reader only after that reader is
 * rebuilt.
 */
public final class R$style
{

    /**
     * Fields are ordered by name, not value: this first entry, 2131493036, is the largest value,
     * while AppBaseTheme's 2131492864 is the smallest, so position says nothing about an ID.
     */
    public static final int AlertActivity_AlertStyle = 2131493036;
    public static final int AlertAnimation = 2131493009;
    public static final int AlertTheme = 2131493008;
    public static final int AnimTools = 2131493015;
    public static final int AnimationActivity = 2131492868;
    public static final int AppBaseTheme = 2131492864;
    public static final int AppTheme = 2131492865;
    public static final int BlackTheme = 2131492866;
    /**
     * CustomDialog (2131492882) and customDialog (2131493012) differ only in letter case; Java
     * treats them as separate fields, so a wrong capital quietly selects the other style.
     */
    public static final int CustomDialog = 2131492882;
    public static final int CustomProgressDialog = 2131492883;
    public static final int NotificationContent = 2131493031;
    public static final int NotificationTitle = 2131493030;
    public static final int ThemeActivity = 2131492867;
    public static final int about_btn = 2131493005;
    public static final int about_list_item = 2131492985;
    public static final int ad_user_top = 2131492986;
    public static final int center_space = 2131493006;
    public static final int checkbox = 2131493001;
    public static final int checkbox_first = 2131493002;
    public static final int color_circle = 2131493017;
    public static final int copyright = 2131492880;
    public static final int customDialog = 2131493012;
    public static final int dialog_windowFullscreen = 2131493033;
    /**
     * The four galmevel_* entries sit ahead of empty_*, so the list is not strictly alphabetical;
     * find a field by its exact name rather than by expected position.
     */
    public static final int galmevel_checkbox_style = 2131493013;
    public static final int galmevel_header_btn = 2131493010;
    public static final int galmevel_header_title = 2131493011;
    public static final int galmevel_style_iv_layout = 2131493014;
    public static final int empty_content = 2131492996;
    public static final int empty_list = 2131492999;
    public static final int empty_url = 2131492997;
    public static final int empty_view = 2131492995;
    public static final int find_item_img = 2131493028;
    public static final int find_item_left_tv = 2131493026;
    public static final int find_item_right_tv = 2131493027;
    public static final int find_pop_textview = 2131493025;
    public static final int first_go_btn = 2131492987;
    public static final int first_gomain_btn = 2131492988;
    public static final int frame_content = 2131492886;
    public static final int full_btn = 2131492937;
    public static final int full_close_btn = 2131492993;
    public static final int h_linear = 2131492878;
    /**
     * A shared prefix does not mean adjacent IDs: header is 2131492905 but header_back_btn, listed
     * next, is 2131492919, so one header_* ID can never be derived from another by adding an
     * offset.
     */
    public static final int header = 2131492905;
    public static final int header_back_btn = 2131492919;
    public static final int header_box = 2131492908;
    public static final int header_btn = 2131492909;
    public static final int header_business_btn = 2131492929;
    public static final int header_cart_btn = 2131492912;
    public static final int header_close_btn = 2131492910;
    public static final int header_down_btn = 2131492915;
    public static final int header_help_btn = 2131492922;
    public static final int header_history_btn = 2131492916;
    public static final int header_info_btn = 2131492911;
    public static final int header_infomap_btn = 2131492925;
    public static final int header_left_box = 2131492907;
    public static final int header_list_btn = 2131492913;
    public static final int header_logout_btn = 2131492921;
    public static final int header_map_btn = 2131492914;
    public static final int header_order_btn = 2131492920;
    public static final int header_replace_btn = 2131492917;
    public static final int header_setup_btn = 2131492918;
    public static final int header_shop_btn = 2131492923;
    public static final int header_status_btn = 2131492924;
    public static final int header_title = 2131492906;
    public static final int header_title_sub = 2131492926;
    public static final int icon_connected = 2131492927;
    public static final int icon_freed = 2131492928;
    public static final int icon_tab_btn = 2131492943;
    public static final int iln_btn = 2131493018;
    public static final int info_content = 2131492989;
    public static final int l = 2131492873;
    public static final int large = 2131492875;
    public static final int layout_content = 2131492885;
    public static final int list = 2131492887;
    public static final int list_content = 2131492991;
    /**
     * The eight list_item_* IDs fill 2131492888 to 2131492895, but in value order they start at
     * list_item_label (2131492888) and list_item_content (2131492889), not at list_item_arrow as
     * listed here.
     */
    public static final int list_item_arrow = 2131492895;
    public static final int list_item_content = 2131492889;
    public static final int list_item_desc = 2131492893;
    public static final int list_item_img = 2131492890;
    public static final int list_item_label = 2131492888;
    public static final int list_item_level = 2131492892;
    public static final int list_item_name = 2131492891;
    public static final int list_item_stauts = 2131492894;
    public static final int list_split_full_line = 2131492897;
    public static final int list_split_line = 2131492896;
    public static final int main_content = 2131492884;
    public static final int map_btn = 2131492945;
    public static final int map_btn_split_line = 2131492948;
    public static final int map_btn_zoomin = 2131492947;
    public static final int map_btn_zoomout = 2131492949;
    public static final int map_btns = 2131492946;
    public static final int map_dialog = 2131492953;
    public static final int map_listview = 2131492960;
    /**
     * map_poi and its map_poi_* variants span 2131492950 to 2131492961, yet map_dialog
     * (2131492953) and map_listview (2131492960) fall inside that span, so a range test on values
     * would also catch those two.
     */
    public static final int map_poi = 2131492950;
    public static final int map_poi_address = 2131492956;
    public static final int map_poi_distance = 2131492955;
    public static final int map_poi_img = 2131492951;
    public static final int map_poi_info_btn = 2131492959;
    public static final int map_poi_list_item = 2131492961;
    public static final int map_poi_maker_box = 2131492954;
    public static final int map_poi_name = 2131492957;
    public static final int map_poi_status = 2131492958;
    public static final int map_poi_wifi = 2131492952;
    public static final int menu_item = 2131492940;
    public static final int menu_item_icon = 2131492942;
    public static final int menu_item_title = 2131492941;
    public static final int menu_left = 2131492934;
    public static final int menu_list = 2131492939;
    public static final int mesage_content_tv = 2131493024;
    public static final int mesage_model_tv = 2131493023;
    public static final int mm = 2131492870;
    public static final int mw = 2131492872;
    public static final int nav_tab_icon = 2131492933;
    public static final int nav_tab_item = 2131492931;
    public static final int nav_tab_label = 2131492932;
    public static final int nav_tabs = 2131492930;
    public static final int normal = 2131492876;
    public static final int note_text = 2131493003;
    public static final int open_btn = 2131493000;
    public static final int play_dialog = 2131493034;
    public static final int play_video_dialog = 2131493035;
    public static final int poi_home_btn = 2131492963;
    public static final int poi_info_item = 2131492962;
    public static final int poi_info_item_label = 2131492964;
    public static final int poi_info_item_val = 2131492965;
    public static final int poster_txt = 2131492900;
    public static final int product_info = 2131492881;
    public static final int r = 2131492874;
    public static final int scale_circle = 2131493016;
    public static final int setting_model_tv = 2131493022;
    public static final int setting_view_up_line = 2131493019;
    public static final int setting_view_up_line_blue = 2131493020;
    public static final int small = 2131492877;
    public static final int study_view = 2131493007;
    public static final int super_dialog = 2131493032;
    public static final int switch_btn = 2131492969;
    public static final int tip_circle = 2131492904;
    public static final int tip_close_btn = 2131492901;
    public static final int tip_content = 2131492898;
    public static final int tip_lgnore_btn = 2131492902;
    public static final int tip_new = 2131492903;
    public static final int tip_txt = 2131492899;
    public static final int tip_view_bar = 2131492994;
    public static final int txt_tab_btn = 2131492944;
    public static final int user_box = 2131492935;
    public static final int user_btn = 2131492936;
    public static final int user_face = 2131492938;
    public static final int user_list_item = 2131492984;
    public static final int user_right_tv = 2131493029;
    public static final int v_linear = 2131492879;
    public static final int vertical_view_line = 2131493021;
    public static final int view_pager = 2131493004;
    public static final int web_content = 2131492990;
    public static final int web_view = 2131492992;
    /**
     * switch_btn (2131492969) has no wifi_ prefix, yet its value lies between wifi_pull_list
     * (2131492968) and wifi_switch_btn (2131492970); grouping by name and grouping by value give
     * different sets.
     */
    public static final int wifi_action = 2131492976;
    public static final int wifi_content_box = 2131492966;
    public static final int wifi_icon = 2131492973;
    public static final int wifi_link_box = 2131492971;
    public static final int wifi_link_desc = 2131492975;
    public static final int wifi_list_box = 2131492967;
    public static final int wifi_list_item = 2131492972;
    public static final int wifi_list_title = 2131492977;
    public static final int wifi_pull_list = 2131492968;
    public static final int wifi_stauts = 2131492974;
    public static final int wifi_switch_btn = 2131492970;
    public static final int wm = 2131492871;
    /**
     * wui_dialog itself has the highest value of its group, 2131492983, after wui_dialog_base
     * through wui_dialog_title at 2131492978 to 2131492982.
     */
    public static final int wui_dialog = 2131492983;
    public static final int wui_dialog_base = 2131492978;
    public static final int wui_dialog_body = 2131492980;
    public static final int wui_dialog_edit = 2131492981;
    public static final int wui_dialog_head = 2131492979;
    public static final int wui_dialog_title = 2131492982;
    public static final int wui_loader = 2131492998;
    public static final int ww = 2131492869;

    /**
     * Empty public constructor; the constants hold the same values whether read through the class
     * or through an instance.
     */
    public R$style()
    {
    }
}
