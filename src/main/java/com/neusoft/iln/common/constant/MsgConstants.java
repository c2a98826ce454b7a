package com.neusoft.iln.common.constant;

import com.neusoft.iln.App;

/**
 * @Description: 消息相关数据常量
 */
public class MsgConstants {

    // 推送消息数量
    public static final String MSG_NUM_KEY = "msgnum" + App.getInstance().getWifiName();
    // 推送消息内容
    public static final String MSG_CONTENT_KEY = "msgcont" + App.getInstance().getWifiName();
    // 推送消息图片
    public static final String MSG_PIC_KEY = "msgpic" + App.getInstance().getWifiName();
    // 推送消息时间
    public static final String MSG_TIME_KEY = "msgtime" + App.getInstance().getWifiName();

}
