/*
 * Drives SDK start-up: it checks the host app's environment, loads app info, downloads the host
 * configuration and asks the server for its switch settings. requestSiteInfo posts request 999
 * through BaseController.request. handleResult turns the reply into global LPStatusControllerInfo
 * flags and then announces isInitSuccess to observers. loadHostConfig downloads the config file
 * into the app's files directory, and HostConfigParser applies it to UrlConfig before the caller
 * hears back. The failure overrides report only request 999, always with isInitSuccess false.
 */
package com.lp.lpsdk.host;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.lp.lpsdk.app.LPApplication;
import com.lp.lpsdk.base.BaseController;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPStatusControllerInfo;
import com.lp.lpsdk.util.JsonUtil;
import com.lp.lpsdk.util.Logger;
import com.lp.lpsdk.http.ApiUrls;
import com.lp.lpsdk.http.HttpClient;
import com.lp.lpsdk.http.HttpRequest;
import com.lp.lpsdk.http.UrlConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * host初始化功能
 */

public class HostInitController extends BaseController {

    /**
     * Read when loadHostConfig runs, so it can be replaced beforehand to fetch a different file.
     */
    public String configUrl = UrlConfig.configVersionUrl;
    /**
     * Same context as the base class; HostConfigParser uses it for event tracking and
     * loadHostConfig for the files directory.
     */
    Context appContext;

    public HostInitController(Context context) {
        super(context);
        appContext = context;
    }

    @Override
    public void handleResult(int requestType, String statusCode, String result, Map<String, Object> otherParams) {
        // Only the site-info reply is handled; other request types are ignored.
        if (requestType == 999) {
            Logger.error(" " + result);
            Logger.debug(" " + result);
            String msg = JsonUtil.getString(result, "msg");
            String excTime = JsonUtil.getString(result, "excTime");
            String nowTime = JsonUtil.getString(result, "nowTime");
            String sec = JsonUtil.getString(result, "sec");
            // Token timeout is the server nowTime minus excTime; for example 1000 and 400 give
            // 600. A missing or non-numeric field makes the reply a failure.
            long outTime;
            try {
                outTime = Long.parseLong(nowTime.trim()) - Long.parseLong(excTime.trim());
            } catch (NumberFormatException e) {
                notifyFailure(requestType, result);
                return;
            }
            // Facebook login is enabled only when openFBButton is exactly 1, while Google login is
            // always switched off. sec is stored as the encryption key.
            LPStatusControllerInfo.setIsFBEnable((JsonUtil.getString(result, "openFBButton").equals("1")));
            LPStatusControllerInfo.setFbTokenOutTime(outTime);
            LPStatusControllerInfo.setIsGoogleLoginEnable(false);
            LPStatusControllerInfo.setNcryptionKey(sec);
            Map<String, Object> params = newParams();
            params.put("isInitSuccess", true);
            notifyResult(params, requestType, true);
        }
    }

    /**
     * 获取服务端允许状态说明
     *
     * @param hasProgress 是否显示进度
     */
    public void requestSiteInfo(boolean hasProgress) {
        Map<String, String> map = new HashMap<>();
        map.put("versionNumber", LPAppInfo.getInstance().getAppVersion());
        map.put("tag", "gplus");
        map.put("scheme", "https");
        map.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        map.put("gameCode", LPAppInfo.getInstance().getGameCode());
        map.put("packageName", LPAppInfo.getInstance().getPackageName());
        map.put("os", LPAppInfo.getInstance().getOs());
        map.put("language", LPAppInfo.getInstance().getLanguage());
        // Request code 999 routes the reply to the only branch in handleResult. The extra
        // arguments "0" and "1" travel with the request to the result callback and to postForm.
        request(new HttpRequest.Builder()
                .url(ApiUrls.iosSwitchUrl)
                .requestCode(999)
                .params(map)
                .showProgress(hasProgress).build(), "0", "1");
    }

    /**
     * Wrapping callback in HostConfigParser means UrlConfig is already updated when the caller's
     * onSuccess runs.
     */
    public void loadHostConfig(HttpClient.DownloadCallback callback, boolean showProgress) {
        download(configUrl, appContext.getFilesDir().getAbsolutePath(),
                new HostConfigParser(this, callback), showProgress);
    }


    /**
     * Both checks only warn with a toast; neither stops start-up.
     */
    public void checkEnvironment(Context context) {
        checkApplication(context);
        checkTargetSdk(context);
    }

    private void checkApplication(Context context) {
        if (LPApplication.getApplicationInstance().getContext() == null) {
            Logger.error(" application is null");
            Toast.makeText(context, "请在manifest.xml中注册application", Toast.LENGTH_SHORT).show();
        }
    }

    private void checkTargetSdk(Context context) {
        Context applicationContext = LPApplication.getApplicationInstance().getContext();
        // With no application context, checkApplication has already shown its warning, so this
        // check stops here.
        if (applicationContext == null) {
            return;
        }
        int value = applicationContext.getApplicationInfo().targetSdkVersion;
        // Build.VERSION_CODES.P is API level 28, the value the toast names.
        if (value < Build.VERSION_CODES.P) {
            Toast.makeText(context, "请将targetSdkVersion改为28", Toast.LENGTH_SHORT).show();
        }
    }

    public void initAppInfo() {
        Logger.debug(" 初始化app参数");
        LPAppInfo.getInstance().init();
    }

    @Override
    protected void notifyFailure(int requestType, String msg) {
        // msg is ignored here, so observers only learn that init failed. Failures of other request
        // types are not reported at all.
        if (requestType == 999) {
            Map<String, Object> params = newParams();
            params.put("isInitSuccess", false);
            notifyResult(params, requestType, false);
        }
    }

    @Override
    public void notifyErrorMessage(int requestType, String msg) {
        // Matches notifyFailure, so both failure paths send observers the same isInitSuccess false
        // result.
        if (requestType == 999) {
            Map<String, Object> params = newParams();
            params.put("isInitSuccess", false);
            notifyResult(params, requestType, false);
        }
    }
}
