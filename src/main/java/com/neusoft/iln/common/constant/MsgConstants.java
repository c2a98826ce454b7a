package com.neusoft.iln.common.constant;

import com.neusoft.iln.App;

/**
 * @Description: 消息相关数据常量
 */
public class MsgConstants {

    // 推送消息数量
    public static final String MSG_NUM_KEY = table("msgnum");
    // 推送消息内容
    public static final String MSG_CONTENT_KEY = table("msgcont");
    // 推送消息图片
    public static final String MSG_PIC_KEY = table("msgpic");
    // 推送消息时间
    public static final String MSG_TIME_KEY = table("msgtime");

    /**
     * The table of this kind for the signed-in user, quoted as one SQL name, since the user id
     * may hold any character.
     */
    private static String table(String kind) {
        return "\"" + (kind + App.getInstance().getWifiName()).replace("\"", "\"\"") + "\"";
    }

}
