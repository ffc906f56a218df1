/*
 * Holds the endpoint addresses the SDK calls, each built by joining a host field from UrlConfig
 * with a fixed path. The fields cover login, user and game info, PayPal and other store payment
 * flows, game parameters, customer service and analytics. Interface fields are implicitly static
 * and final, but the UrlConfig hosts are not constants, so each address is computed once, when
 * ApiUrls is first used. Reassigning a UrlConfig host after that point does not change any address
 * already built here.
 */
package com.lp.lpsdk.http;

public interface ApiUrls {

    // iOS 开关
    String iosSwitchUrl = UrlConfig.appsMobileHost + "/switch/ios/index.jsp";

    /**
     * loginUrl through loginUrl9 are separate fields that all resolve to the same login path on
     * the login host.
     */
    String loginUrl = UrlConfig.loginHost + "/login.do";

    String loginUrl2 = UrlConfig.loginHost + "/login.do";

    String loginUrl3 = UrlConfig.loginHost + "/login.do";

    String loginUrl4 = UrlConfig.loginHost + "/login.do";

    String portOpenWebAccessUrl = UrlConfig.portHost + "/partner/portOpenWebAccess.do";

    String loginUrl5 = UrlConfig.loginHost + "/login.do";

    String loginUrl6 = UrlConfig.loginHost + "/login.do";

    String loginUrl7 = UrlConfig.loginHost + "/login.do";

    String loginUrl8 = UrlConfig.loginHost + "/login.do";

    String saveGameParamsUrl = UrlConfig.pay3Host + "/GameParam/saveParams.do";

    String googlePayFeedBackUrl = UrlConfig.pay3Host + "/iapGc/googlePayFeedBack.do";

    String storeOpenElseUrl = UrlConfig.appsMobileHost + "/store/mobile/dict/mobile_store_openElse.jsp";

    String getProductIdUrl = UrlConfig.pay3Host + "/iapGc/getProductID.do";

    String initPayToGameGooglePayUrl = UrlConfig.pay3Host + "/iapGc/initPayToGameGooglePay.do";

    String loginUrl9 = UrlConfig.loginHost + "/login.do";

    String payUrl = UrlConfig.appsHost + "/pay.do";

    String getUserInfoUrl = UrlConfig.loginHost + "/login/getUserInfo.do";

    String getGameInfoUrl = UrlConfig.appsMobileHost + "/store/mobile/dict/mobile_store_getgameInfo_public.jsp";

    /**
     * The address ends in "?", so callers are expected to append query parameters straight after
     * it.
     */
    String serverPoxyUrl = UrlConfig.appsMobile2Host + "/serverPoxy/serverPoxy.html?";

    String getPayItemByGameUrl = UrlConfig.appsMobileHost + "/store/mobile/dict/mobile_store_getPayItemByGame.jsp";

    String mobileGameParamUrl = UrlConfig.payHost + "/mgameparam/mobileGameParam.do";

    String cashFlowUrl = UrlConfig.appsMobileHost + "/store/mobile/dict/mobile_store_cashFlow.jsp";

    String cashFlowItemsUrl = UrlConfig.appsMobileHost + "/store/mobile/dict/mobile_store_cashFlow_items.jsp";

    String molPinIndexUrl = UrlConfig.payHost + "/store/mol/mobile/index_pin.jsp";

    String molIndexUrl = UrlConfig.payHost + "/store/mol/mobile/index.jsp";

    String mycardConvertUrl = UrlConfig.pay3Host + "/iapMc/mycardConvertMobile.do";

    String getMycardAuthCodeUrl = UrlConfig.pay3Host + "/iapMc/getMycardAuthCode.do";

    String googlePlayChangeUrl = UrlConfig.appsMobileHost + "/googleplay_change/index.jsp";

    String serviceIndexUrl = UrlConfig.appsMobileHost + "/service/index_v2.jsp";

    // ── PayPal 支付 ──────────────────────────────────────────────────────

    String isPaySuccessBeforeUrl = UrlConfig.payHost + "/store/paypal/mobile/isPaySuccessBefore.jsp";

    String initPaypalUrl = UrlConfig.payHost + "/store/paypal/mobile/init_paypal.jsp";

    String paypalFeedbackUrl = UrlConfig.payHost + "/store/paypal/mobile/mobile_feeback_paypal.jsp";

    /**
     * The analytics endpoints below are served from the second mobile host rather than the main
     * one.
     */
    String sendFbDataUrl = UrlConfig.appsMobile2Host + "/sendFbData/sendDataNew.do";

    String createRoleIdUrl = UrlConfig.appsMobile2Host + "/sdkAnalyData/cleateRoleID.do";
}
