package com.lp.lpsdk.http;

/**
 * 全局 URL 配置类
 * 
 * 包含 SDK 所有服务的基础域名地址，包括 CDN、登录、支付、分析等模块。
 * 修改此处的域名将影响 SDK 与所有后端服务的通信。
 */
public class UrlConfig {
	/**
	 * URL 配置版本文件地址
	 */
	public static String configVersionUrl = "https://cdn.sdk.example/sdk/android/URL_ConfigVersion.xml";

	/**
	 * 应用移动端服务2域名
	 */
	public static String appsMobile2Host = "https://appsmobile2.sdk.example";

	/**
	 * 游戏礼包服务域名
	 */
	public static String gameGiftHost = "https://gamegift.partner.example";

	/**
	 * 登录服务域名
	 */
	public static String loginHost = "https://login.sdk.example";

	/**
	 * port 服务域名
	 */
	public static String portHost = "https://port.sdk.example";

	/**
	 * 应用移动端服务域名
	 */
	public static String appsMobileHost = "https://appsmobile.sdk.example";

	/**
	 * 应用服务域名
	 */
	public static String appsHost = "https://apps.sdk.example";

	/**
	 * 数据分析服务域名
	 */
	public static String analyzeHost = "https://analyze.sdk.example";

	/**
	 * 支付服务域名（pay3）
	 */
	public static String pay3Host = "https://pay3.sdk.example";

	/**
	 * gc 服务域名
	 */
	public static String gcHost = "https://gc.sdk.example";

	/**
	 * 支付服务域名
	 */
	public static String payHost = "https://pay.sdk.example";
}
