/*
 * Collects the constants, all strings but one int, used as analytics event names and attribute
 * keys, partly grouped by comments into function, push engine, error, message center and playback
 * sets. Every member is a public static final with a literal value, so the compiler copies the
 * value into each class that uses it, and a change takes effect only where those classes are
 * recompiled. Values are case-sensitive and several constants share a value, so two different
 * names can yield the same string.
 */
package galmevel.base.util;

/**
 * Analytics数据统计事件常量
 */
public class AnalyticsEventConsts {
	/**
	 * 添加收藏
	 */
	public static final String ADD = "Add_Fav";
	/**
	 * 播放失败
	 */
	public static final String PLAY_ERROR = "Play_Error";
	/**
	 * 播放开始
	 */
	public static final String PLAY_START = "View";
	/**
	 * 播放中停止
	 */
	public static final String PLAY_STOP = "player_stop";
	/**
	 * EVENT_ID and EVENT_FLAG hold plain lower-case keys, unlike the mixed-case event names
	 * declared above them.
	 */
	public static final String EVENT_ID = "eventid";
	
	public static final String EVENT_FLAG = "flag";
	/**
	 * last time keep alive was reported
	 */
	public static final String LAST_KEEP_ALIVE_REPORT_TIME="last_keep_alive_report_time";
	public static final String USER_ID = "userid";
	
	public static final String DO_ID = "doid";
	public static final String CP_ID = "cpid";
	public static final String CP_NAME = "cpname";
	/**
	 * GALMEVEL_APPKEY and APPKEY are different strings, galmevel_appkey and appkey, so they name
	 * two separate keys.
	 */
	public static final String GALMEVEL_APPKEY = "galmevel_appkey";
	public static final String APPKEY = "appkey";
	public static final String IMEI = "imei";
	public static final String MAC = "mac";
	public static final String NETWORK = "network";
	public static final String SYSTEM_INFO = "systeminfo";
	public static final String OPERATION_SYSTEM = "operation_system";
	public static final String OS_VERSION = "os_version";
	/**
	 * The value keeps its capital M, unlike the lower-case keys around it; a case-sensitive lookup
	 * with manufacturer would not match.
	 */
	public static final String MANUFACTURER = "Manufacturer";
	public static final String DEVICE_TYPE = "device_type";
	public static final String RESOLUTION = "resolution";
	/**
	 * The key is the single letter l, not the constant's name.
	 */
	public static final String LANGUAGE = "l";
	public static final String MARKETID = "marketid";
	public static final String APPLICATION_START = "applicationstart";
	/**
	 * The exit value carries no application prefix, unlike APPLICATION_START's applicationstart.
	 */
	public static final String APPLICATION_EXIT = "exit";
	
	public static final String ACTION_TYPE = "action_type";
	public static final String ATTRIBUTE = "attribute";
	public static final String VIDEOIDPOS = "videoidpos";
	public static final String LENGTH = "length";
	public static final String POSITION = "position";
	public static final String ISKEEP = "iskeep";
	public static final String TAOBAO = "ad_taobao";
	
	//FUNCTION KEY
	public static final String FUN_reserve = "fun_reserve";
	/**
	 * Same string as CON_CANCELRESERVE below, so an event built from either constant carries the
	 * same value.
	 */
	public static final String FUN_cancelreserve ="fun_cancelreserve";
	public static final String FUN_SUBSCRIBE = "fun_subscribe";
	/**
	 * Same string as CON_RECORD below.
	 */
	public static final String FUN_record = "fun_record";
	public static final String FUN_delrecord = "fun_delrecord";
	public static final String FUN_KEEPON = "fun_keepon";
	public static final String FUN_confirmrecord="fun_confirmrecord";
	public static final String FUN_neednotrecord="fun_neednotrecord";
	public static final String FUN_register="fun_register";
	public static final String FUN_registercommit="fun_registercommit";
	public static final String FUN_changeavatar="fun_changeavatar";
	public static final String FUN_modifynickname="fun_modifynickname";
	public static final String FUN_bindingmicroblog="fun_bindingmicroblog";
	public static final String FUN_changepwd="fun_changepwd";
	public static final String FUN_cancelfavorite="fun_cancelfavorite";
	public static final String FUN_CANCELSUBSCRIBE="fun_cancelsubscribe";
	public static final String FUN_forgetpwd="fun_forgetpwd";
	public static final String FUN_cpc="fun_cpc";
	public static final String FUN_cpm="fun_cpm";
	public static final String FUN_logindopool="fun_logindopool";
	public static final String FUN_loginsina="fun_loginsina";
	public static final String FUN_logintencent="fun_logintencent";
	public static final String FUN_logoff="fun_logoff";
	public static final String FUN_favorite="fun_favorite";
	public static final String FUN_cancelrecord="fun_cancelrecord";
	public static final String FUN_RESERVE_NOTIFY="fun_reserve_notify";
	public static final String FUN_share="fun_share";
	public static final String FUN_loginconfirm="fun_loginconfirm";

	//PUSHENGINE
	public static final String PUSH_ENGINE="pushengine";
	/**
	 * The push names share the pushengine prefix, except MSGID, FIRST_TIME and REFERRER, which are
	 * plain keys.
	 */
	public static final String PUSH_ENGINE_GET_MESSAGE="pushengine_getmessage";
	public static final String PUSH_ENGINE_KEEP_ALIVE="pushengine_keepalive";
	public static final String MSGID="msgid";
	/**
	 * Stored under ftime, not first_time.
	 */
	public static final String FIRST_TIME="ftime";
	/**
	 * The value is spelled referer, with a single r in the middle; lookups must use that spelling.
	 */
	public static final String REFERRER="referer";
	public static final String PUSHENGINE_STARTAPP="pushengine_startapp";
	public static final String PUSHENGINE_CLICKMESSAGE="pushengine_clickmessage";

	public static final String CON_SETTING="con_setting";
	public static final String CON_HOME="con_home";
	public static final String CON_FIND="con_find";
	public static final String CON_SEARCH="con_search";
	public static final String CON_CHANNELLIST="con_channellist";
	/**
	 * The only int member of the class, declared among the screen names; comparing or switching on
	 * it needs an int, not a string.
	 */
	public static final int CHANNELLIST = 2;
	
	public static final String CON_EXPLATE="con_explate";
	public static final String CON_FINDPLATE="con_findplate";
	public static final String CON_HOMEFINDPLATE="con_homefindplate";
	public static final String CON_vodlist="con_vodlist";
	public static final String CON_REFRESH="con_refresh";
	public static final String CON_voddetail="con_voddetail";
	public static final String CON_MORELIST="con_morelist";
	public static final String CON_CPLIST="con_cplist";
	public static final String CON_GUIDE="con_guide";
	public static final String CON_APPS="con_apps";
	public static final String CON_CP="con_cp";
	public static final String CON_CANCELUPDATE="con_cancelupdate";
	public static final String CON_UPDATE="con_update";
	public static final String CON_synopsis="con_synopsis";
	public static final String CON_MYFAVORITE="con_myfavorite";
	public static final String CON_PERSONALINFO="con_personalinfo";
	public static final String CON_MYRECORD="con_myrecord";
	public static final String CON_CACHE="con_cache";
	public static final String CON_FEEDBACK="con_feedback";
	public static final String CON_MENU="con_menu";
	public static final String CON_RECOMMEND="con_recommend";
	public static final String CON_LASTVIEW="con_lastview";
	public static final String CON_ISCONNET="con_isconnet";
	public static final String CON_LOGIN="con_login";
	public static final String CON_ABOUT="con_about";
	public static final String CON_DELRECORD="con_delrecord";
	public static final String CON_MYRESERVE="con_myreserve";
	/**
	 * Despite the CON_ prefix this holds fun_cancelreserve, the same value as FUN_cancelreserve.
	 */
	public static final String CON_CANCELRESERVE="fun_cancelreserve";
	/**
	 * Likewise holds fun_record, equal to FUN_record.
	 */
	public static final String CON_RECORD="fun_record";
	public static final String CON_EPGLIST="con_epglist";
	public static final String CON_SUBMITFEEDBACK="con_submitfeedback";
	public static final String CON_TOPICTYPE="con_topictype";
	public static final String CON_VODTYPE="con_vodtype";
	public static final String CON_RECOMMENDTYPE="con_recommendtype";
	public static final String CON_CHANNELLISTTYPE="con_channellisttype";
	public static final String CON_EPGLISTTYPE="con_epglisttype";
	/**
	 * Same value as CON_CHANNELLISTTYPE, so the two names are interchangeable.
	 */
	public static final String CON_CHANNELLISTTYEP="con_channellisttype";
	//Error Code Key
	public static final String ERROR_CODE="error_code";
	/**
	 * Uses a hyphen, error-2, where the neighboring keys use underscores.
	 */
	public static final String ERROR_CODE_2="error-2";
	public static final String ERROR_CODE_WHAT="error_code_what";
	public static final String ERROR_CODE_EXTRA="error_code_extra";
	// 消息中心
	public static final String MSGCENTER="msgcenter";
	public static final String PID="pid";
	public static final String STAY_TYPE="staytype";
	public static final String STAY_TIME="staytime" ; //页面停留时间
	public static final String APP_VERSION="app_v"; //Application version
	public static final String TNAME="tname";
	public static final String TPID="tpid";
	public static final String UPDATE="update";
	public static final String PREVIOUS_VERSION="previousversion";
	public static final String VIDEO_ID="videoid";
	public static final String VIDEO_ID_THIRDPARTY="v3id";
	public static final String VIDEO_NAME="videoname";
	
	public static final String VIDEO_TYPE="videotype";
	public static final String VIDEO_URL="url";
	public static final String VIDEO_FLAG="videoflag";
	public static final String VIDEO_SERIESNAME="seriesname";
	public static final String VIDEO_VODNAME="vodname";
	public static final String VIDEO_LIVENAME="livename";
	public static final String VIDEO_TABNAME="tabname";
	/**
	 * Differs from PLAY_START's value View only by case: equals keeps them apart, while
	 * equalsIgnoreCase would treat them as one.
	 */
	public final static String VIEW = "view";
	public final static String START_TIME="startdt";
	public final static String STOP_TIME="stopdt";
	/**
	 * The share group extends the playing_share value with a target suffix: _sina, _qq or _sinaqq.
	 */
	public static final String PLAY_SHARE="playing_share";
	public static final String PLAY_SHARE_SINA="playing_share_sina";
	public static final String PLAY_SHARE_QQ="playing_share_qq";
	public static final String PLAY_SHARE_SINAQQ="playing_share_sinaqq";
	// 频道
	public static final String PlAY_FAV= "playing_Favorite";
	/**
	 * PlAY_FAV's value above has a capital F, playing_Favorite, while this and the other playing_
	 * values are lower case except playing_allChannelList.
	 */
	public static final String PLAY_FAV_CANCEL="playing_cancelfavorite";
	/**
	 * The three rate keys differ only in the letter before rate: h, m or l.
	 */
	public static final String PLAY_HRATE = "playing_hrate";
	public static final String PLAY_MRATE = "playing_mrate";
	public static final String PLAY_LRATE = "playing_lrate";
	public static final String PLAY_FSCREEN= "playing_fscreen";
	public static final String PLAY_FSCREEN_CANCEL="playing_cancelfscreen";
	public static final String PLAY_LOCK="playing_lock";
	public static final String PLAY_UNLOCK="playing_unlock";
	/**
	 * Its value start_play doesn't use the playing_ prefix of the surrounding player keys.
	 */
	public static final String PLAY_START_EXTERNAL="start_play";
	
	public static final String SHOW_ID="showid";
	public static final String SHOW_NAME="showname";
	/**
	 * Stored as Login_ID, in mixed case, not as session_id.
	 */
	public static final String SESSION_ID="Login_ID";
	public static final String APN="access_point";
	public static final String ALLCH="playing_allChannelList";
	public static final String IS_SUB="issub";
	
	/**
	 * The crash keys use camelCase values, crashInfo and exceptionMessage, unlike the snake_case
	 * keys elsewhere.
	 */
	public static final String CRASH_INFO="crashInfo";
	public static final String EXCEPTION_MESSAGE="exceptionMessage";
	public static final String CUSTOM_EVENT="custom_event";
	public static final String APPRECOMMEND="apprecommend";
	public static final String PLAY_ID="play_id";
	/**
	 * Carries the fun_ prefix of the function keys although it is declared at the end of the
	 * class.
	 */
	public static final String FUN_SHOWEPG="fun_showepg";
}
