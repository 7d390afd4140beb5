package oms.mmc.fortunetelling.independent.ziwei.util;

/** The ids and labels of the events the legacy Zi Wei screens report (MobclickAgent). */
public final class ElrevanEventIds {
    private ElrevanEventIds() {
    }

    public static final String MINGPAN_SHARE_MENU_EVENT = "mingpan_share";
    public static final String MINGPAN_SHARE_MENU_LABEL = "命盘菜单分享";
    public static final String MINGPAN_SHARE_BUTTON_EVENT = "mingpan_share";
    public static final String MINGPAN_SHARE_BUTTON_LABEL = "命盘按钮分享";
    public static final String MINGPAN_ANALYSIS_EVENT = "mingpan_analysis";
    public static final String MINGPAN_ANALYSIS_LABEL = "命盘分析";
    public static final String LIUNIAN_EVENT = "liunian";
    public static final String LIUNIAN_LABEL = "流年运程";
    public static final String LIUYUE_EVENT = "liuyue";
    public static final String LIUYUE_LABEL = "流月运程";
    public static final String LIURI_EVENT = "liuri";
    public static final String LIURI_LABEL = "流日运程";

    public static final String LIUNIAN_EVENT_ID = "liunian_detail";
    public static final String LIUNIAN_DETAIL_LABEL = "流年运程详批";
    public static final String EVENT_LIUYUE = "liuyue_detail";
    public static final String LABEL_LIUYUE_YUNCHENG = "流月运程详批";
    public static final String LABEL_LIUYUE_PAY = "流月运程支付";

    public static final String EVENT_SETTING_LOGIN = "setting_login";
    public static final String LABEL_SETTING_LOGIN = "更多_用户登录";
    public static final String EVENT_SETTING_ORDER = "setting_order";
    public static final String LABEL_SETTING_ORDER = "更多_我的订单";
    public static final String EVENT_SETTING_NOTIFY = "setting_notify";
    public static final String LABEL_SETTING_NOTIFY = "更多_每日运程提醒";
    public static final String EVENT_SETTING_XUETANG = "setting_xuetang";
    public static final String LABEL_SETTING_XUETANG = "更多_知识学堂";
    public static final String EVENT_SETTING_ZAIXIAN = "setting_zaixian";
    public static final String LABEL_SETTING_ZAIXIAN = "更多_专业测算";
    public static final String EVENT_SETTING_DASHI = "setting_dashi";
    public static final String LABEL_SETTING_DASHI = "更多_大师亲算";
    public static final String EVENT_SETTING_DADE = "setting_dade";
    public static final String LABEL_SETTING_DADE = "更多_大德祈福";

    public static final String MINE_LOGIN_EVENT = "mine_login";
    public static final String MINE_LOGIN_LABEL = "我的_登录";
    public static final String MINE_XUETANG_EVENT = "mine_xuetang";
    public static final String MINE_XUETANG_LABEL = "我的_知识学堂";
    public static final String MINE_YUNCHENG_EVENT = "mine_yuncheng";
    public static final String MINE_YUNCHENG_LABEL = "我的_运程提醒";
    public static final String MINE_CESUAN_EVENT = "mine_cesuan";
    public static final String MINE_CESUAN_LABEL = "我的_在线测算";
}
