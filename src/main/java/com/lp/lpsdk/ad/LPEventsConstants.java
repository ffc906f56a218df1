/*
 * Event name strings for EventTracker.trackLpEvent. When passed there, each value is sent
 * unchanged as the event name to Facebook, AppsFlyer, Firebase and the report server. The last six
 * are the names trackLpEvent also maps onto standard Facebook and Firebase events; the others pass
 * through unmapped. LP_NOT_FIRST_PURCHASE is the one EventTracker itself emits, after a repeat
 * purchase.
 */
package com.lp.lpsdk.ad;

/**
 * @Title: LPEventsConstants
 * @Description: 定义事件常量
 */
public class LPEventsConstants {

    /*
     * sdk启动开始
     * */
    public static final String LP_INIT = "lp_init";
    /*
     * sdk启动完成
     * */
    public static final String LP_INIT_END = "lp_init_end";
    /*
     * 调起登录页
     * */
    public static final String LP_LOGIN_START = "lp_login_start";
    /**
     * Facebook自动登录
     */
    public static final String LP_LOGIN_FACEBOOK_AUTO = "lp_login_facebook_auto";
    /**
     * 角色登录
     */
    public static final String LP_ROLE_LOGIN = "lp_role_login";
    /**
     * 用户点击游客登录
     */
    public static final String LP_LOGIN_SW = "lp_login_sw";
    /**
     * 用户点击平台登录
     */
    public static final String LP_LOGIN_PLATFORM = "lp_login_platform";
    /*
     * 授权登录完成
     * */
    public static final String LP_LOGIN_END = "lp_login_end";

    /*
     * 调起支付页
     * */
    public static final String LP_PAY_START = "lp_pay_start";

    /**
     * Outcomes of a host download. Like most names here, they get no special mapping in
     * trackLpEvent.
     */
    public static final String LP_HOST_DOWNLOAD_EXCEPTION = "lp_host_download_exception";
    public static final String LP_HOST_DOWNLOAD_SUCCESS = "lp_host_download_success";

    /**
     * Facebook 登录
     */
    public static final String LP_LOGIN_FACEBOOK_FIRST = "lp_login_facebook_first";

    /**
     * 用户退出登录
     */
    public static final String LP_LOGOUT = "lp_logout";

    /**
     * 权限弹窗-点击确认
     */
    public static final String LP_PERMISSION_GRANTED = "lp_permission_granted";
    /**
     * 权限弹窗-点击拒绝
     */
    public static final String LP_PERMISSION_DENIED = "lp_permission_denied";

    /**
     * 权限弹窗-拒绝勾选下次不再提醒
     */
    public static final String LP_PERMISSION_NEVER_ASK = "lp_permission_never_ask";

    /**
     * 权限设置
     */
    public static final String LP_PERMISSION_SETTING = "lp_permission_setting";

    /**
     * 授权失败后用户选择退出
     */
    public static final String LP_PERMISSION_EXIT = "lp_permission_exit";

    /**
     * 不是首冲
     */
    public static final String LP_NOT_FIRST_PURCHASE = "lp_not_first_purchase";

    // 添加支付信息
    public static final String LP_ADD_PAYMENT_INFO = "lp_add_payment_info";
    // 解锁成就
    public static final String LP_ACHIEVEMENT_UNLOCKED = "lp_achievement_unlocked";
    // 注册
    public static final String LP_COMPLETE_REGISTRATION = "lp_complete_registration";
    // 通过新手
    public static final String LP_TUTORIAL_COMPLETION = "lp_tutorial_completion";
    // 开始购物
    public static final String LP_INITIATED_CHECKOUT = "lp_initiated_checkout";
    // 等级提升
    public static final String LP_MOBILE_LEVEL_ACHIEVED = "lp_mobile_level_achieved";


}
