/*
 * Maps names of views and other identifiable elements to fixed int identifiers, one public static
 * final field per name, so Java code can refer to an element by a symbolic constant instead of a
 * literal number. The class has no methods and no instance state. Callers only read the constants,
 * usually passing one to a view lookup or comparing it with the id of a view that raised an event.
 * Each field is a compile-time constant, so its value is copied into every class that uses it, and
 * a changed value reaches a caller only after that caller is recompiled. The values run from
 * 2131099648 to 2131100347, but the order of the fields in the text does not always follow numeric
 * order.
 */
package com.neusoft.iln;

/**
 * Declared final, so nothing can extend it. Because no constructor is written, the compiler
 * supplies a public no-argument one, but an instance would carry nothing, since every member is
 * static. Field names are case-sensitive Java identifiers, so stroke and STROKE, or AlertTitle and
 * alertTitle, are unrelated constants with different values. Using the wrong case compiles cleanly
 * but yields a different id.
 */
public final class R$id {
	/**
	 * This is the lowest value in the class, so any other value can be read as an offset from
	 * 2131099648. For example, on_line at 2131099652 sits at offset 4 and action_settings at
	 * 2131100347 at offset 699, a span of 700 values.
	 */
	public static final int stroke = 2131099648;
	public static final int fill = 2131099649;
	public static final int no_line = 2131099650;
	public static final int off_line = 2131099651;
	public static final int on_line = 2131099652;
	/**
	 * STROKE and FILL differ from stroke and fill only in letter case. STROKE is 2131099653 while
	 * stroke is 2131099648, so code must use the exact spelling of the constant it means.
	 */
	public static final int STROKE = 2131099653;
	public static final int FILL = 2131099654;
	/**
	 * Button ids like these are typical targets of a click handler that switches on the clicked
	 * view's id. Because each field is a constant expression, it is legal as a case label, which a
	 * non-final or computed int would not be.
	 */
	public static final int BackBtn = 2131099655;
	public static final int InfoBtn = 2131099656;
	public static final int SetupBtn = 2131099657;
	public static final int OrderBtn = 2131099658;
	public static final int DownBtn = 2131099659;
	public static final int SearchBtn = 2131099660;
	public static final int ModeBtn = 2131099661;
	public static final int MapBtn = 2131099662;
	public static final int HeaderBox = 2131099663;
	public static final int HistoryBtn = 2131099664;
	public static final int LogoutBtn = 2131099665;
	public static final int SliderL = 2131099666;
	public static final int SliderR = 2131099667;
	public static final int MainContent = 2131099668;
	public static final int MainTabs = 2131099669;
	public static final int TabVideoBtn = 2131099670;
	public static final int TabMapBtn = 2131099671;
	public static final int TabUserBtn = 2131099672;
	public static final int IconTabBtn = 2131099673;
	public static final int TxtTabBtn = 2131099674;
	public static final int Header = 2131099675;
	public static final int PageTitle = 2131099676;
	/**
	 * ListView, MapView, VideoView and WebView share their names with Android widget classes but
	 * are plain int fields. In code that also imports those widget classes, R$id.WebView is an int
	 * and a bare WebView is the type, so the qualifier decides which one is meant.
	 */
	public static final int ListView = 2131099677;
	public static final int MapView = 2131099678;
	public static final int MapLocBtn = 2131099679;
	public static final int MapReloadBtn = 2131099680;
	public static final int MapZoomInBtn = 2131099681;
	public static final int MapZoomOutBtn = 2131099682;
	public static final int MapWishBtn = 2131099683;
	public static final int MapLayerBtn = 2131099684;
	public static final int VideoView = 2131099685;
	public static final int UserView = 2131099686;
	public static final int AppView = 2131099687;
	public static final int WebView = 2131099688;
	public static final int InfoMapBtn = 2131099689;
	public static final int WebBrowser = 2131099690;
	/**
	 * MapPoiIntro and the Poi fields after it take the consecutive values 2131099691 to
	 * 2131099701. PoiBtn (2131099729), PoiContent (2131099862) and MapPoiInfoBtn (2131100249) lie
	 * elsewhere and are separate ids despite the shared prefix.
	 */
	public static final int MapPoiIntro = 2131099691;
	public static final int PoiImg = 2131099692;
	public static final int PoiName = 2131099693;
	public static final int PoiWifiType = 2131099694;
	public static final int PoiAddr = 2131099695;
	public static final int PoiDistance = 2131099696;
	public static final int PoiCity = 2131099697;
	public static final int PoiHot = 2131099698;
	public static final int PoiOpenTimes = 2131099699;
	public static final int PoiArea = 2131099700;
	public static final int PoiType = 2131099701;
	public static final int WishContent = 2131099702;
	public static final int WiFiConnectBox = 2131099703;
	public static final int WifiSwitchBtn = 2131099704;
	public static final int WifiLinkBox = 2131099705;
	public static final int WifiIcon = 2131099706;
	public static final int WifiLinkDesc = 2131099707;
	public static final int WifiAction = 2131099708;
	public static final int WifiList = 2131099709;
	public static final int WifiControl = 2131099710;
	public static final int ListItemImg = 2131099711;
	public static final int ListItemName = 2131099712;
	public static final int ListItemDesc = 2131099713;
	public static final int ListItemStatus = 2131099714;
	public static final int ListItemArrow = 2131099715;
	public static final int TipTxt = 2131099716;
	public static final int TipLgnoreBtn = 2131099717;
	public static final int TipCloseBtn = 2131099718;
	public static final int AppTip = 2131099719;
	public static final int PosterTip = 2131099720;
	public static final int TipNew = 2131099721;
	/**
	 * EmptyUrl, EmptyList and EmptyContent are consecutive at 2131099722 to 2131099724. EmptyWeb
	 * (2131099901), EmptyWeb_btn (2131100330) and EmptyImg (2131100115) are unrelated values, so a
	 * name that merely resembles one of these finds a different element.
	 */
	public static final int EmptyUrl = 2131099722;
	public static final int EmptyList = 2131099723;
	public static final int EmptyContent = 2131099724;
	public static final int PosterTxt = 2131099725;
	public static final int CenterSpace = 2131099726;
	public static final int CopyRight = 2131099727;
	public static final int StudyView = 2131099728;
	public static final int PoiBtn = 2131099729;
	public static final int AppName = 2131099730;
	public static final int AppLogo = 2131099731;
	public static final int AboutBusiness = 2131099732;
	public static final int AboutPrivacy = 2131099733;
	public static final int AboutWeixin = 2131099734;
	public static final int AboutWeibo = 2131099735;
	public static final int title_left_btn = 2131099736;
	public static final int scrollView1 = 2131099737;
	/**
	 * These settings rows come in pairs, each rl_ value followed by its tv_ or iv_ value at plus
	 * 1. For example, rl_user_nickname is 2131099740 and tv_user_nickname is 2131099741, and
	 * rl_user_place 2131099746 pairs with tv_user_place 2131099747.
	 */
	public static final int rl_user_head_photo = 2131099738;
	public static final int iv_user_photo = 2131099739;
	public static final int rl_user_nickname = 2131099740;
	public static final int tv_user_nickname = 2131099741;
	public static final int rl_user_phone_num = 2131099742;
	public static final int tv_user_phone_num = 2131099743;
	public static final int rl_user_sex = 2131099744;
	public static final int tv_user_sex = 2131099745;
	public static final int rl_user_place = 2131099746;
	public static final int tv_user_place = 2131099747;
	public static final int user_btn_exit_login = 2131099748;
	public static final int LeftBtn = 2131099749;
	public static final int play_list = 2131099750;
	public static final int tv_no_find_any_activity = 2131099751;
	public static final int shareBtn = 2131099752;
	public static final int webview_parent = 2131099753;
	public static final int AboutContent = 2131099754;
	/**
	 * viewpager_select_one through viewpager_select_four take 2131099756 to 2131099759 in
	 * declaration order. Code that indexes them by adding a page number to the first value depends
	 * on that run staying contiguous; naming each field does not.
	 */
	public static final int FirstPager = 2131099755;
	public static final int viewpager_select_one = 2131099756;
	public static final int viewpager_select_two = 2131099757;
	public static final int viewpager_select_three = 2131099758;
	public static final int viewpager_select_four = 2131099759;
	public static final int title_right_btn = 2131099760;
	/**
	 * textView1 holds 2131099762 while ed_fix_nick_name on the next line holds the smaller
	 * 2131099761. Lookups use only the value, so this does no harm, but field order cannot be used
	 * to infer a value or to find an unused number.
	 */
	public static final int textView1 = 2131099762;
	public static final int ed_fix_nick_name = 2131099761;
	public static final int rl_location_show = 2131099763;
	public static final int iv_fix_place_dingwei = 2131099764;
	public static final int user_fix_place_name = 2131099765;
	public static final int fix_place_listview = 2131099766;
	public static final int rl_numol_question = 2131099767;
	public static final int fix_place_name = 2131099768;
	public static final int item_line = 2131099769;
	public static final int title_left_back_btn = 2131099770;
	/**
	 * Two triples follow, rl_ row, setting_ label and switch, each one step apart:
	 * rl_local_service 2131099771, setting_local_service 2131099772, local_service_switch
	 * 2131099773, and then rl_close_wifi through close_wifi_switch at 2131099774 to 2131099776.
	 */
	public static final int rl_local_service = 2131099771;
	public static final int setting_local_service = 2131099772;
	public static final int local_service_switch = 2131099773;
	public static final int rl_close_wifi = 2131099774;
	public static final int setting_close_wifi = 2131099775;
	public static final int close_wifi_switch = 2131099776;
	/**
	 * setting_message_guest is 2131099778 and rl_message_guestBack, declared right after it, is
	 * 2131099777, so the pair is crossed. setting_message_ll and rl_message_ll a few lines down
	 * repeat this with 2131099781 and 2131099780, and G_data_switch at 2131099779 sits between the
	 * two pairs.
	 */
	public static final int setting_message_guest = 2131099778;
	public static final int rl_message_guestBack = 2131099777;
	public static final int G_data_switch = 2131099779;
	public static final int setting_message_ll = 2131099781;
	public static final int rl_message_ll = 2131099780;
	public static final int iln_ll_switch = 2131099782;
	public static final int wUIGridView1 = 2131099783;
	public static final int MsgContent = 2131099784;
	public static final int MsgUser_rl = 2131099785;
	public static final int MsgUser = 2131099786;
	public static final int MsgSubmit = 2131099787;
	public static final int item_iv = 2131099788;
	public static final int item_name = 2131099789;
	public static final int title_login_back = 2131099790;
	public static final int login_phone = 2131099791;
	public static final int login_auth_code = 2131099792;
	public static final int get_auth_code = 2131099793;
	public static final int right_now_login = 2131099794;
	public static final int imageView1 = 2131099795;
	public static final int go_regist = 2131099796;
	/**
	 * Each Tab_ group is button, icon, label, with the icon at the button's value plus 1 and the
	 * label at plus 2. For example, Tab_City_Btn is 2131099803, Tab_City_Icon 2131099804 and
	 * Tab_City_Label 2131099805. TabVideoBtn, TabMapBtn and TabUserBtn near the top are different
	 * constants at 2131099670 to 2131099672.
	 */
	public static final int Tab_Net_Btn = 2131099797;
	public static final int Tab_Net_Icon = 2131099798;
	public static final int Tab_Net_Label = 2131099799;
	public static final int Tab_Video_Btn = 2131099800;
	public static final int Tab_Video_Icon = 2131099801;
	public static final int Tab_Video_Label = 2131099802;
	public static final int Tab_City_Btn = 2131099803;
	public static final int Tab_City_Icon = 2131099804;
	public static final int Tab_City_Label = 2131099805;
	public static final int Tab_User_Btn = 2131099806;
	public static final int Tab_User_Icon = 2131099807;
	public static final int Tab_User_Label = 2131099808;
	public static final int StudyILNView = 2131099809;
	public static final int title_message_back = 2131099810;
	/**
	 * The activity_message, content_message and user_message groups each have seven fields in the
	 * same suffix order, so matching members are exactly 7 apart. For example,
	 * activity_message_num is 2131099817, content_message_num 2131099824 and user_message_num
	 * 2131099831.
	 */
	public static final int activity_message = 2131099811;
	public static final int activity_message_pic = 2131099812;
	public static final int activity_message_center_title = 2131099813;
	public static final int activity_message_center_time = 2131099814;
	public static final int activity_message_center_content = 2131099815;
	public static final int activity_message_center_pic = 2131099816;
	public static final int activity_message_num = 2131099817;
	public static final int content_message = 2131099818;
	public static final int content_message_pic = 2131099819;
	public static final int content_message_center_title = 2131099820;
	public static final int content_message_center_time = 2131099821;
	public static final int content_message_center_content = 2131099822;
	public static final int content_message_center_pic = 2131099823;
	public static final int content_message_num = 2131099824;
	public static final int user_message = 2131099825;
	public static final int user_message_pic = 2131099826;
	public static final int user_message_center_title = 2131099827;
	public static final int user_message_center_time = 2131099828;
	public static final int user_message_center_content = 2131099829;
	public static final int user_message_center_pic = 2131099830;
	public static final int user_message_num = 2131099831;
	public static final int message_center_list = 2131099832;
	public static final int tv_no_any_msg = 2131099833;
	public static final int tag_read_dialog = 2131099834;
	public static final int clear_dialog = 2131099835;
	public static final int msg_cont_title_time = 2131099836;
	public static final int msg_cont_list = 2131099837;
	public static final int ll_pic_text = 2131099838;
	public static final int msg_cont_title = 2131099839;
	public static final int msg_cont_time = 2131099840;
	public static final int msg_cont_pic = 2131099841;
	public static final int msg_cont_content = 2131099842;
	public static final int msg_cont_now_look = 2131099843;
	/**
	 * rl_first, msg_pic_text_iv_first and msg_pic_text_tv_first are 2131099844 to 2131099846. The
	 * second group repeats the layout at plus 3, from rl_second at 2131099847 to
	 * msg_pic_text_tv_second at 2131099849.
	 */
	public static final int rl_first = 2131099844;
	public static final int msg_pic_text_iv_first = 2131099845;
	public static final int msg_pic_text_tv_first = 2131099846;
	public static final int rl_second = 2131099847;
	public static final int msg_pic_text_iv_second = 2131099848;
	public static final int msg_pic_text_tv_second = 2131099849;
	public static final int rl_message_warn = 2131099850;
	public static final int setting_message_warn = 2131099851;
	public static final int wifi_switch = 2131099852;
	public static final int setting_numol_question = 2131099853;
	public static final int act_push_switch = 2131099854;
	public static final int rl_about_i_LN = 2131099855;
	public static final int about_i_LN = 2131099856;
	public static final int new_push_switch = 2131099857;
	public static final int video_download_list = 2131099858;
	public static final int old_look_video = 2131099859;
	public static final int my_video_name = 2131099860;
	public static final int video_save_list = 2131099861;
	public static final int near_content = 2131099862;
	public static final int PoiContent = 2131099863;
	public static final int rl_message_warn_set = 2131099864;
	/**
	 * From here through go_to_order the values are shuffled. setting_function_set (2131099866)
	 * comes before rl_function_set (2131099865), then linearLayout1 jumps to 2131099873 before
	 * rl_clear_hc drops back to 2131099867. The fourteen fields still cover each value from
	 * 2131099865 to 2131099878 exactly once, so the set is complete even though the order is not.
	 */
	public static final int setting_function_set = 2131099866;
	public static final int rl_function_set = 2131099865;
	public static final int linearLayout1 = 2131099873;
	public static final int ll_user_photo = 2131099871;
	public static final int ll_user_login = 2131099872;
	public static final int ll_username = 2131099874;
	public static final int ll_usernum = 2131099875;
	public static final int rl_clear_hc = 2131099867;
	public static final int setting_clear_hc = 2131099868;
	public static final int setting_btn_exit_login = 2131099869;
	/**
	 * ll_fragment_container (2131099877) and show_ll_content (2131099876) are another crossed pair
	 * inside the shuffled block. title_back just below is 2131099870, far under both.
	 */
	public static final int ll_fragment_container = 2131099877;
	public static final int show_ll_content = 2131099876;
	/**
	 * title_back is separate from title_left_back_btn, title_message_back, title_login_back,
	 * title_near_back and the plain back field. Each holds its own value, so only the constant
	 * matching the element being looked up finds it.
	 */
	public static final int title_back = 2131099870;
	public static final int go_to_order = 2131099878;
	public static final int tv_show_ll_no_login = 2131099879;
	public static final int show_ll_g_btn = 2131099880;
	public static final int show_ll_g_line = 2131099881;
	public static final int show_ll_iln_btn = 2131099882;
	public static final int show_ll_iln_line = 2131099883;
	public static final int show_ll_vp = 2131099884;
	public static final int header_right_title = 2131099885;
	public static final int video_fragment_scroll = 2131099886;
	/**
	 * ProgressBar, LoadProgress, wifi_ProgressBar, head_progressBar, galmevel_progressBar
	 * (2131100067) and galmevel_progressBar1 (2131099988) are six distinct ids. The similar names
	 * give no hint which element each belongs to, so the exact constant has to be carried over
	 * when code is moved.
	 */
	public static final int ProgressBar = 2131099887;
	public static final int viewflow = 2131099888;
	public static final int message = 2131099889;
	/**
	 * AlertTitle (2131099890) and alertTitle (2131099973) differ only in the case of the first
	 * letter and are 83 apart. Mixing them up compiles and silently targets a different element.
	 */
	public static final int AlertTitle = 2131099890;
	public static final int AlertMenu = 2131099891;
	public static final int AlertCancelBtn = 2131099892;
	public static final int ItemImg = 2131099893;
	public static final int PressCircle = 2131099894;
	public static final int StatusCircle = 2131099895;
	public static final int IconBtn = 2131099896;
	public static final int WifiContent = 2131099897;
	public static final int WifiListBox = 2131099898;
	public static final int WifiWebBox = 2131099899;
	public static final int WifiWeb = 2131099900;
	public static final int EmptyWeb = 2131099901;
	public static final int rela_get_num = 2131099902;
	public static final int show_dialog_video_iv = 2131099903;
	public static final int dialog_title = 2131099904;
	public static final int show_dialog_video_tv = 2131099905;
	/**
	 * dialog_message (2131099907) comes before show_dialog_video_btn (2131099906), and dialog_sure
	 * (2131099909) before dialog_cancle (2131099908). Each of the four values from 2131099906 to
	 * 2131099909 is used once, just in crossed order.
	 */
	public static final int dialog_message = 2131099907;
	public static final int show_dialog_video_btn = 2131099906;
	public static final int dialog_sure = 2131099909;
	public static final int dialog_cancle = 2131099908;
	public static final int advertise_rlayout_top_view = 2131099910;
	public static final int advertise_btn_close = 2131099911;
	public static final int advertise_tv_title = 2131099912;
	public static final int advertise_webview_content = 2131099913;
	public static final int advertise_progressbar_webview_loadprogress = 2131099914;
	public static final int galmevel_collection_imgvi_back = 2131099915;
	public static final int galmevel_collection_tv_title = 2131099916;
	public static final int galmevel_collection_imgvi_edit = 2131099917;
	public static final int galmevel_collection_lv = 2131099918;
	public static final int galmevel_collection_tv_none = 2131099919;
	public static final int galmevel_divider_navigation_bottom = 2131099920;
	public static final int galmevel_collection_llayout_edit = 2131099921;
	public static final int galmevel_collection_btn_select_all = 2131099922;
	public static final int galmevel_collection_btn_delete = 2131099923;
	public static final int galmevel_serieslist_topbar = 2131099924;
	public static final int galmevel_serieslist_imgvi_back = 2131099925;
	public static final int galmevel_serieslist_tv_title = 2131099926;
	public static final int galmevel_serieslist_gridview = 2131099927;
	public static final int galmevel_frameLayout_fragment = 2131099928;
	public static final int galmevel_fluxcontrol_btn_play = 2131099929;
	public static final int galmevel_fluxcontrol_btn_pause = 2131099930;
	public static final int galmevel_fluxcontrol_btn_obtainflux = 2131099931;
	public static final int ll_text_rl = 2131099932;
	public static final int galmevel_fluxcontrol_tv_showflux = 2131099933;
	public static final int show_ll_progress = 2131099934;
	public static final int galmevel_fluxcontrol_tv_coderate = 2131099935;
	public static final int galmevel_dlna_imgvi_bg = 2131099936;
	public static final int dlna_control_device_describe = 2131099937;
	/**
	 * back is one of several one-word ids, along with pause, time, volume, message, icon, custom,
	 * close, status, update and divider. Their names do not show which element they belong to, so
	 * before renaming or reusing one, every caller that passes or compares it has to be found.
	 */
	public static final int back = 2131099938;
	/**
	 * controlbar is 2131099940, yet dlna_tv_channel_name, declared below the galmevel_tv_info
	 * entry, is 2131099939. The value just under controlbar therefore belongs to a field further
	 * down.
	 */
	public static final int controlbar = 2131099940;
	/**
	 * galmevel_tv_info's value, 2131100008, is far from its neighbours, which sit around 2131099940.
	 * Numerically it falls between galmevel_tv_null and galmevel_text1, so its place in the file says
	 * nothing about its value.
	 */
	public static final int galmevel_tv_info = 2131100008;
	/**
	 * dlna_tv_channel_name fills the value skipped before controlbar. From
	 * mediacontroller_progress onward the values again rise by one per field, from 2131099941 up
	 * to galmevel_tv_null at 2131100007.
	 */
	public static final int dlna_tv_channel_name = 2131099939;
	public static final int mediacontroller_progress = 2131099941;
	public static final int pause = 2131099942;
	public static final int time_current = 2131099943;
	public static final int time_break = 2131099944;
	public static final int time = 2131099945;
	public static final int volume_progress = 2131099946;
	public static final int volume = 2131099947;
	public static final int galmevel_title_layout = 2131099948;
	public static final int galmevel_divide_title_bottom = 2131099949;
	public static final int galmevel_ll_navigation_btn = 2131099950;
	public static final int galmevel_btn_downloading = 2131099951;
	public static final int galmevel_downloading_divider = 2131099952;
	public static final int galmevel_btn_downloaded = 2131099953;
	public static final int galmevel_downloaded_divider = 2131099954;
	public static final int galmevel_ll_btn = 2131099955;
	public static final int galmevel_btn_selectall = 2131099956;
	public static final int galmevel_btn_delete = 2131099957;
	public static final int galmevel_viewPager = 2131099958;
	public static final int galmevel_frameLayout_bottom_fragment = 2131099959;
	public static final int galmevel_iv_back = 2131099960;
	public static final int galmevel_tv_title = 2131099961;
	public static final int galmevel_history_edit = 2131099962;
	public static final int galmevel_lv_play_history = 2131099963;
	public static final int galmevel_none_history_tt = 2131099964;
	public static final int galmevel_history_editll = 2131099965;
	public static final int galmevel_history_selectall = 2131099966;
	public static final int galmevel_history_delete = 2131099967;
	/**
	 * parentPanel through rightSpacer take the sixteen consecutive values 2131099968 to
	 * 2131099983. button3 among them is 2131099981, sitting between btn_negative and btn_positive
	 * rather than next to button1 and button2.
	 */
	public static final int parentPanel = 2131099968;
	public static final int pcenterPanel = 2131099969;
	public static final int topPanel = 2131099970;
	public static final int title_template = 2131099971;
	public static final int icon = 2131099972;
	public static final int alertTitle = 2131099973;
	public static final int titleDivider = 2131099974;
	public static final int contentPanel = 2131099975;
	public static final int customPanel = 2131099976;
	public static final int custom = 2131099977;
	public static final int buttonPanel = 2131099978;
	public static final int leftSpacer = 2131099979;
	public static final int btn_negative = 2131099980;
	public static final int button3 = 2131099981;
	public static final int btn_positive = 2131099982;
	public static final int rightSpacer = 2131099983;
	public static final int galmevel_progress = 2131099984;
	public static final int galmevel_tv_remind = 2131099985;
	public static final int galmevel_textView1 = 2131099986;
	public static final int galmevel_textView2 = 2131099987;
	public static final int galmevel_progressBar1 = 2131099988;
	public static final int galmevel_button_back = 2131099989;
	/**
	 * galmevel_textView_title (2131099990), galmevel_tv_title (2131099961),
	 * galmevel_collection_tv_title and galmevel_serieslist_tv_title are four separate title ids. A
	 * lookup written against one name does not reach an element registered under another.
	 */
	public static final int galmevel_textView_title = 2131099990;
	public static final int galmevel_button_right = 2131099991;
	public static final int galmevel_relativelayout_player = 2131099992;
	public static final int galmevel_video_ctrl_top_land = 2131099993;
	/**
	 * The _land fields have counterparts without that suffix further down, such as
	 * galmevel_back_land (2131099997) and galmevel_back (2131100020), or
	 * galmevel_change_screen_land (2131099996) and galmevel_change_screen (2131100039). Each is
	 * its own value, so handling code must use the one that matches the element it receives.
	 */
	public static final int galmevel_video_ctrl_bottom_land = 2131099994;
	public static final int galmevel_textView_channel_name_land = 2131099995;
	public static final int galmevel_change_screen_land = 2131099996;
	public static final int galmevel_back_land = 2131099997;
	public static final int galmevel_web_refreshlayout = 2131099998;
	public static final int galmevel_web = 2131099999;
	public static final int galmevel_ll_hint = 2131100000;
	public static final int galmevel_middle_view = 2131100001;
	public static final int galmevel_reload_img = 2131100002;
	public static final int galmevel_reload_txt = 2131100003;
	public static final int galmevel_intent_download = 2131100004;
	public static final int galmevel_intent_history = 2131100005;
	public static final int galmevel_progressBar_loading = 2131100006;
	public static final int galmevel_tv_null = 2131100007;
	public static final int galmevel_text1 = 2131100009;
	public static final int galmevel_text2 = 2131100010;
	public static final int galmevel_relative_player = 2131100011;
	public static final int galmevel_videosurfaceview = 2131100012;
	public static final int galmevel_player_progressbar = 2131100013;
	public static final int galmevel_relativelayout_remind = 2131100014;
	public static final int galmevel_imgvi_remind_back = 2131100015;
	public static final int galmevel_txt_remind = 2131100016;
	public static final int galmevel_relative_view = 2131100017;
	public static final int galmevel_imgvi_remind_play = 2131100018;
	public static final int galmevel_relativelayout_video_top = 2131100019;
	public static final int galmevel_back = 2131100020;
	public static final int galmevel_logo = 2131100021;
	public static final int galmevel_textView_channel_name = 2131100022;
	public static final int galmevel_player_llayout_right = 2131100023;
	/**
	 * button_download, button_collect and button_share are consecutive at 2131100024 to
	 * 2131100026. They are unrelated to shareBtn at 2131099752, so a click handler testing one
	 * share id does not match the other.
	 */
	public static final int button_download = 2131100024;
	public static final int button_collect = 2131100025;
	public static final int button_share = 2131100026;
	public static final int galmevel_player_serieslist = 2131100027;
	public static final int galmevel_view_relative_gridview = 2131100028;
	public static final int galmevel_relativelayout_video_bottom = 2131100029;
	public static final int galmevel_relativelayout_video_bottom_small = 2131100030;
	public static final int galmevel_video_bottom_left_corner = 2131100031;
	public static final int galmevel_player_iv_play = 2131100032;
	public static final int galmevel_video_bottom_left_corner_next = 2131100033;
	public static final int galmevel_player_imgvi_play_next = 2131100034;
	public static final int galmevel_player_textview_play_time = 2131100035;
	public static final int galmevel_player_textview_slash = 2131100036;
	public static final int galmevel_textview_play_total_time = 2131100037;
	public static final int galmevel_video_bottom_right_corner = 2131100038;
	public static final int galmevel_change_screen = 2131100039;
	public static final int galmevel_player_imgvi_change_mode = 2131100040;
	public static final int galmevel_video_bottom_right_corner_dlna = 2131100041;
	public static final int galmevel_imgvi_dlna = 2131100042;
	public static final int galmevel_player_tv_series = 2131100043;
	public static final int galmevel_player_tv_resolution = 2131100044;
	public static final int galmevel_seekbar_video = 2131100045;
	public static final int galmevel_layout_volume_hint = 2131100046;
	public static final int galmevel_textView_volume = 2131100047;
	public static final int galmevel_imageView_gesture_hint = 2131100048;
	public static final int galmevel_imgvi_lock = 2131100049;
	public static final int galmevel_textView_vod_network_hint = 2131100050;
	public static final int galmevel_imgvi_center_play = 2131100051;
	public static final int galmevel_imgvi_vod_network_hint = 2131100052;
	public static final int alert_dlna_tv_device = 2131100053;
	public static final int serieslist_item_textview_title = 2131100054;
	public static final int galmevel_collection_item_checkbox = 2131100055;
	public static final int galmevel_collection_item_image = 2131100056;
	public static final int galmevel_collection_item_imgvi_play = 2131100057;
	public static final int galmevel_collection_tv_name = 2131100058;
	public static final int galmevel_cb_select = 2131100059;
	public static final int galmevel_image = 2131100060;
	public static final int ll_info = 2131100061;
	public static final int galmevel_tv_name = 2131100062;
	public static final int galmevel_tv_size = 2131100063;
	public static final int galmevel_ll_progress = 2131100064;
	public static final int galmevel_ll_progress_top = 2131100065;
	public static final int galmevel_tv_progress = 2131100066;
	public static final int galmevel_progressBar = 2131100067;
	public static final int galmevel_tv_downloading_speed = 2131100068;
	public static final int galmevel_btn_start = 2131100069;
	public static final int galmevel_history_checkbox = 2131100070;
	public static final int galmevel_iv_play = 2131100071;
	public static final int galmevel_iv_replay = 2131100072;
	public static final int galmevel_main_fragment_container = 2131100073;
	/**
	 * button1 and button2 are 2131100074 and 2131100075, while button3 is at 2131099981. The three
	 * numbered buttons therefore do not form one run, and no value can be computed from another.
	 */
	public static final int button1 = 2131100074;
	public static final int button2 = 2131100075;
	public static final int find_play_title = 2131100076;
	public static final int find_play_time = 2131100077;
	public static final int find_play_photo = 2131100078;
	public static final int find_play_content = 2131100079;
	public static final int FirstImage = 2131100080;
	public static final int FirstBtns = 2131100081;
	public static final int PrivacyCheck = 2131100082;
	public static final int PrivacyBtn = 2131100083;
	public static final int GoToMain = 2131100084;
	public static final int find_scrollView = 2131100085;
	public static final int framelayout = 2131100086;
	public static final int banner_viewflow = 2131100087;
	public static final int banner_viewflowindic = 2131100088;
	/**
	 * Five triples follow, model, name and right-content, in steps of three. find_video_model is
	 * 2131100089, find_now_video_model 2131100092, find_read_book_model 2131100095,
	 * find_activity_model 2131100098 and find_yaoyiyao_model 2131100101, each with its name at
	 * plus 1 and its content at plus 2.
	 */
	public static final int find_video_model = 2131100089;
	public static final int find_video_name = 2131100090;
	public static final int video_right_content = 2131100091;
	public static final int find_now_video_model = 2131100092;
	public static final int find_now_video_name = 2131100093;
	public static final int now_video_right_content = 2131100094;
	public static final int find_read_book_model = 2131100095;
	public static final int find_read_book_name = 2131100096;
	public static final int read_right_content = 2131100097;
	public static final int find_activity_model = 2131100098;
	public static final int find_activity_name = 2131100099;
	public static final int activity_right_content = 2131100100;
	public static final int find_yaoyiyao_model = 2131100101;
	public static final int find_yaoyiyao_name = 2131100102;
	public static final int yyy_right_content = 2131100103;
	public static final int banner_img = 2131100104;
	public static final int MapFra = 2131100105;
	public static final int MapContent = 2131100106;
	public static final int ListContent = 2131100107;
	public static final int NearFra = 2131100108;
	public static final int title_near_back = 2131100109;
	public static final int main_drawer_layout = 2131100110;
	public static final int map_loc = 2131100111;
	public static final int Activity = 2131100112;
	public static final int wifi_list_menu_btn = 2131100113;
	public static final int map_btn = 2131100114;
	public static final int EmptyImg = 2131100115;
	public static final int WifiOpenBtn = 2131100116;
	public static final int tv_play_start_user = 2131100117;
	public static final int iv_play_dialog_item = 2131100118;
	public static final int ll_show_ll_none = 2131100119;
	public static final int tv_show_ll_none = 2131100120;
	public static final int btn_show_ll_none = 2131100121;
	public static final int ll_scrollview = 2131100122;
	public static final int show_tv_all_ll = 2131100123;
	public static final int show_ll_all_progress = 2131100124;
	public static final int show_ll_lv = 2131100125;
	public static final int loading_ll = 2131100126;
	public static final int show_ll_item_name = 2131100127;
	public static final int show_ll_item_progress = 2131100128;
	public static final int show_ll_item_num = 2131100129;
	public static final int show_ll_item_num_tatol = 2131100130;
	public static final int header_title_bg = 2131100131;
	public static final int my_viewpager = 2131100132;
	public static final int iv_left = 2131100133;
	public static final int iv_right = 2131100134;
	/**
	 * my_video (2131100137), business_right_content (2131100136), UserShare (2131100138),
	 * UserBusiness (2131100135) and UserGuestBook (2131100139) are out of numeric order. Together
	 * they still take each value from 2131100135 to 2131100139 once.
	 */
	public static final int my_video = 2131100137;
	public static final int business_right_content = 2131100136;
	public static final int UserShare = 2131100138;
	public static final int UserBusiness = 2131100135;
	public static final int UserGuestBook = 2131100139;
	public static final int UserVersion = 2131100140;
	public static final int tv_version_name = 2131100141;
	public static final int HasNew = 2131100142;
	public static final int CurrVersion = 2131100143;
	public static final int frm_user_yindao_btn = 2131100144;
	public static final int roundProgressBar1 = 2131100145;
	public static final int what_zhuanshu_liuliang = 2131100146;
	public static final int my_photo = 2131100147;
	public static final int my_account = 2131100148;
	public static final int my_message = 2131100149;
	public static final int video_fragment_container = 2131100150;
	public static final int getui_notification_bg = 2131100151;
	public static final int getui_notification_icon = 2131100152;
	public static final int getui_notification_date = 2131100153;
	public static final int getui_notification_icon2 = 2131100154;
	public static final int getui_notification_style1 = 2131100155;
	public static final int getui_notification_style1_title = 2131100156;
	public static final int getui_notification_style1_content = 2131100157;
	/**
	 * getui_notification__style2_title has two underscores in its name, and that spelling is what
	 * callers must use. Its value, 2131100159, is one above getui_notification_style2
	 * (2131100158), which is declared after it.
	 */
	public static final int getui_notification__style2_title = 2131100159;
	public static final int getui_notification_style2 = 2131100158;
	public static final int getui_notification_style3 = 2131100160;
	public static final int getui_notification_style3_content = 2131100161;
	public static final int getui_notification_style4 = 2131100162;
	public static final int getui_notification_download_content = 2131100163;
	public static final int getui_notification_download_progressbar = 2131100164;
	public static final int getui_bigview_expanded = 2131100165;
	public static final int getui_bigview_banner = 2131100166;
	public static final int getui_notification_headsup = 2131100167;
	public static final int getui_headsup_banner = 2131100168;
	public static final int getui_big_imageView_headsup2 = 2131100169;
	public static final int getui_icon_headsup = 2131100170;
	public static final int getui_title_headsup = 2131100171;
	public static final int getui_time_headsup = 2131100172;
	public static final int getui_message_headsup = 2131100173;
	public static final int getui_big_imageView_headsup = 2131100174;
	public static final int getui_big_text_headsup = 2131100175;
	public static final int getui_big_default_Content = 2131100176;
	public static final int getui_big_defaultView = 2131100177;
	public static final int getui_big_notification_icon = 2131100178;
	public static final int getui_big_notification_date = 2131100179;
	public static final int getui_big_notification_icon2 = 2131100180;
	public static final int getui_big_notification = 2131100181;
	public static final int getui_big_notification_title = 2131100182;
	public static final int getui_big_notification_title_center = 2131100183;
	public static final int getui_big_notification_content = 2131100184;
	public static final int getui_big_bigview_defaultView = 2131100185;
	public static final int getui_big_bigtext_defaultView = 2131100186;
	public static final int head_contentLayout = 2131100187;
	public static final int head_arrowImageView = 2131100188;
	public static final int head_progressBar = 2131100189;
	public static final int head_tipsTextView = 2131100190;
	public static final int scrollView = 2131100191;
	public static final int my_select_dialog_listview = 2131100192;
	public static final int m_background = 2131100193;
	public static final int app_name_title = 2131100194;
	public static final int app_logo = 2131100195;
	public static final int app_logo_province = 2131100196;
	public static final int app_name = 2131100197;
	public static final int app_version = 2131100198;
	public static final int app_size = 2131100199;
	public static final int app_need_size = 2131100200;
	public static final int app_progress = 2131100201;
	public static final int click_upload = 2131100202;
	public static final int upload_status = 2131100203;
	public static final int update = 2131100204;
	public static final int update_msg = 2131100205;
	public static final int update_msg1 = 2131100206;
	public static final int update_msg2 = 2131100207;
	public static final int down_click_linearLayout = 2131100208;
	public static final int other_operation = 2131100209;
	public static final int manage_app = 2131100210;
	public static final int wifi_download = 2131100211;
	public static final int next_time = 2131100212;
	public static final int click_down = 2131100213;
	public static final int click_down_img = 2131100214;
	public static final int maybe = 2131100215;
	public static final int maybe_list = 2131100216;
	/**
	 * Each recommend_lin group has six fields, so the group starts are 6 apart: recommend_lin1
	 * 2131100217, recommend_lin2 2131100223, recommend_lin3 2131100229 and recommend_lin4
	 * 2131100235. Logo, install and pro follow each start at plus 1 to plus 3.
	 */
	public static final int recommend_lin1 = 2131100217;
	public static final int recommend_logo1 = 2131100218;
	public static final int rec_install1 = 2131100219;
	public static final int recommend_pro1 = 2131100220;
	/**
	 * recommend1 (2131100222) is declared before status1 (2131100221). The same crossing repeats
	 * for recommend2 and status2, recommend3 and status3, and recommend4 and status4, so within
	 * each group the last two values are reversed.
	 */
	public static final int recommend1 = 2131100222;
	public static final int status1 = 2131100221;
	public static final int recommend_lin2 = 2131100223;
	public static final int recommend_logo2 = 2131100224;
	public static final int rec_install2 = 2131100225;
	public static final int recommend_pro2 = 2131100226;
	public static final int recommend2 = 2131100228;
	public static final int status2 = 2131100227;
	public static final int recommend_lin3 = 2131100229;
	public static final int recommend_logo3 = 2131100230;
	public static final int rec_install3 = 2131100231;
	public static final int recommend_pro3 = 2131100232;
	public static final int recommend3 = 2131100234;
	public static final int status3 = 2131100233;
	public static final int recommend_lin4 = 2131100235;
	public static final int recommend_logo4 = 2131100236;
	public static final int rec_install4 = 2131100237;
	public static final int recommend_pro4 = 2131100238;
	public static final int recommend4 = 2131100240;
	public static final int status4 = 2131100239;
	public static final int close = 2131100241;
	public static final int DescLabel = 2131100242;
	public static final int DescLabelIcon = 2131100243;
	public static final int DescLabelTxt = 2131100244;
	public static final int StatusLabel = 2131100245;
	public static final int StatusLabelIcon = 2131100246;
	public static final int StatusLabelTxt = 2131100247;
	/**
	 * tv_PoiWifiType (2131100248) and PoiWifiType (2131099694) are distinct ids 554 apart. The
	 * added prefix marks a different constant, not an alias.
	 */
	public static final int tv_PoiWifiType = 2131100248;
	public static final int MapPoiInfoBtn = 2131100249;
	public static final int notification_background = 2131100250;
	public static final int notification_layout = 2131100251;
	public static final int notification_icon = 2131100252;
	public static final int notification_right = 2131100253;
	public static final int notification_right_left = 2131100254;
	public static final int notification_right_top_left = 2131100255;
	public static final int notification_name = 2131100256;
	public static final int notification_version = 2131100257;
	public static final int notification_right_under_left = 2131100258;
	public static final int notification_fullsize = 2131100259;
	public static final int notification_diffsize = 2131100260;
	public static final int notification_update_icon = 2131100261;
	public static final int notification_update_text = 2131100262;
	public static final int download_layout = 2131100263;
	public static final int status = 2131100264;
	public static final int status_img = 2131100265;
	public static final int status_txt = 2131100266;
	public static final int download_app_name = 2131100267;
	public static final int download_app_version = 2131100268;
	public static final int downlaod_progress_horizontal = 2131100269;
	public static final int setup_layout = 2131100270;
	public static final int setup_app_name = 2131100271;
	public static final int setup_app_version = 2131100272;
	public static final int setup_message = 2131100273;
	public static final int setup_icon = 2131100274;
	public static final int setup_text = 2131100275;
	public static final int custom_icon = 2131100276;
	public static final int tv_custom_title = 2131100277;
	public static final int tv_custom_time = 2131100278;
	public static final int tv_custom_content = 2131100279;
	public static final int find_pop_wifi = 2131100280;
	public static final int find_pop_setting = 2131100281;
	public static final int find_pop_help = 2131100282;
	public static final int find_pop_about = 2131100283;
	public static final int pull_to_load_footer_content = 2131100284;
	public static final int pull_to_load_footer_progressbar = 2131100285;
	public static final int pull_to_load_footer_hint_textview = 2131100286;
	public static final int pull_to_refresh_header_content = 2131100287;
	public static final int pull_to_refresh_header_text = 2131100288;
	public static final int pull_to_refresh_header_hint_textview = 2131100289;
	public static final int pull_to_refresh_last_update_time_text = 2131100290;
	public static final int pull_to_refresh_header_time = 2131100291;
	public static final int pull_to_refresh_header_arrow = 2131100292;
	public static final int pull_to_refresh_header_progressbar = 2131100293;
	public static final int pull_iv_city_bg = 2131100294;
	public static final int actionbarLayout = 2131100295;
	public static final int mainRelLayout = 2131100296;
	public static final int titleLayout = 2131100297;
	public static final int titleEditText = 2131100298;
	public static final int closeImageView = 2131100299;
	public static final int divider = 2131100300;
	public static final int textEditText = 2131100301;
	public static final int atLayout = 2131100302;
	public static final int textCounterTextView = 2131100303;
	public static final int hScrollView = 2131100304;
	public static final int imagesLinearLayout = 2131100305;
	public static final int atTextView = 2131100306;
	public static final int atDescTextView = 2131100307;
	public static final int imageView = 2131100308;
	public static final int imageRemoveBtn = 2131100309;
	public static final int backImageView = 2131100310;
	public static final int okImageView = 2131100311;
	public static final int gridView = 2131100312;
	public static final int logoImageView = 2131100313;
	public static final int nameTextView = 2131100314;
	public static final int checkedImageView = 2131100315;
	public static final int textLayout = 2131100316;
	public static final int seekbar = 2131100317;
	/**
	 * These are two triples of consecutive values: tv_gallery, tv_take_picture and
	 * tv_picture_cancel at 2131100318 to 2131100320, then tv_user_boy, tv_user_girl and
	 * tv_sex_cancel at 2131100321 to 2131100323.
	 */
	public static final int tv_gallery = 2131100318;
	public static final int tv_take_picture = 2131100319;
	public static final int tv_picture_cancel = 2131100320;
	public static final int tv_user_boy = 2131100321;
	public static final int tv_user_girl = 2131100322;
	public static final int tv_sex_cancel = 2131100323;
	/**
	 * WebBackBtn, WebRefreshBtn and WebForwardBtn take 2131100324 to 2131100326. They are separate
	 * from BackBtn at 2131099655, so a handler comparing against one does not react to the other.
	 */
	public static final int WebBackBtn = 2131100324;
	public static final int WebRefreshBtn = 2131100325;
	public static final int WebForwardBtn = 2131100326;
	public static final int WebTool = 2131100327;
	public static final int pull_webview = 2131100328;
	public static final int textView2 = 2131100329;
	public static final int EmptyWeb_btn = 2131100330;
	public static final int iv_ad_screen = 2131100331;
	public static final int wifi_ProgressBar = 2131100332;
	public static final int ListItemLevel = 2131100333;
	public static final int WifiPasswordDialog = 2131100334;
	public static final int WifiPasswordInput = 2131100335;
	public static final int WifiSafeType = 2131100336;
	public static final int WifiShowPassword = 2131100337;
	public static final int WifiUserNameInput = 2131100338;
	/**
	 * The upper-case WUI_ names are ordinary int ids like the rest; case only changes the
	 * identifier. WUI_CONN_ICON, WUI_SAFE_ICON and WUI_FREE_ICON are consecutive at 2131100339 to
	 * 2131100341.
	 */
	public static final int WUI_CONN_ICON = 2131100339;
	public static final int WUI_SAFE_ICON = 2131100340;
	public static final int WUI_FREE_ICON = 2131100341;
	public static final int WUI_Loader = 2131100342;
	public static final int LoadProgress = 2131100343;
	public static final int LoadMsg = 2131100344;
	public static final int ToastImg = 2131100345;
	public static final int ToastText = 2131100346;
	/**
	 * action_settings holds the highest value, 2131100347, which is 699 above stroke. A new
	 * constant given a value already used here would make two names refer to the same element, and
	 * a comparison against the view's id could not tell them apart.
	 */
	public static final int action_settings = 2131100347;
}
