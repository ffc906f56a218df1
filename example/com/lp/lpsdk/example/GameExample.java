package com.lp.lpsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.lp.lpsdk.activity.pay.LPGooglePlayActivity;
import com.lp.lpsdk.ad.EventTracker;
import com.lp.lpsdk.ad.LPEventsConstants;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPData;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.bean.LPStatusControllerInfo;
import com.lp.lpsdk.host.HostInitController;
import com.lp.lpsdk.http.HttpClient;
import com.lp.lpsdk.http.UrlConfig;
import com.lp.lpsdk.payment.PayManager;
import com.lp.lpsdk.server.LocalSdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The game's part, run under Robolectric against the local server stand-in: start-up, host
 * configuration, the role, one tracked event and the payment of one item. It prints what the
 * SDK's observers and callbacks receive and what the stand-ins log.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    private final List<LPData> results = new ArrayList<>();

    @Test
    public void run() throws Exception {
        java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        String server = new LocalSdkServer().start();
        UrlConfig.configVersionUrl = server + LocalSdkServer.CONFIG_PATH;
        UrlConfig.appsMobile2Host = server;
        System.out.println("server stand-in at " + server);

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Context app = game.getApplicationContext();
        LPAppInfo.getInstance().setGameActivity(game);

        HostInitController init = new HostInitController(app);
        init.addObserver((observable, data) -> results.add((LPData) data));
        init.checkEnvironment(game);
        System.out.println("checkEnvironment: toast " + ShadowToast.getTextOfLatestToast());
        init.initAppInfo();
        LPAppInfo info = LPAppInfo.getInstance();
        System.out.println("initAppInfo: " + info.getPackageName() + " " + info.getAppVersion() + " "
                + info.getGameCode() + " " + info.getSiteCode() + " " + info.getLanguage());

        final List<String> download = new ArrayList<>();
        init.loadHostConfig(new HttpClient.DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                download.add("downloaded " + file.getName());
            }

            @Override
            public void onFailure(String error) {
                download.add("failed " + error);
            }
        }, false);
        waitFor(() -> !download.isEmpty());
        System.out.println("loadHostConfig: " + download.get(0) + "; pay3 host " + UrlConfig.pay3Host);
        printStandIns("loadHostConfig");

        init.requestSiteInfo(false);
        print("requestSiteInfo", next());
        System.out.println("  FB login " + LPStatusControllerInfo.isFBEnable() + ", FB token time-out "
                + LPStatusControllerInfo.getFbTokenOutTime() + " ms, key " + LPStatusControllerInfo.getNcryptionKey());

        LPCacheInfo.setPassport("player1001");
        LPGameInfo.setServerCode("s1");
        LPGameInfo.setRoleId("role42");
        LPGameInfo.setLevel("1");
        LPGameInfo.setRoleName("Hero");
        EventTracker.getInstance().trackLpEventSimple(game, LPEventsConstants.LP_COMPLETE_REGISTRATION);
        waitFor(() -> ShadowLog.getLogsForTag("FacebookEvents").stream().anyMatch(item -> item.msg.contains("Bundle")));
        printStandIns("trackLpEvent " + LPEventsConstants.LP_COMPLETE_REGISTRATION);

        PayManager pay = new PayManager(app);
        pay.addObserver((observable, data) -> results.add((LPData) data));
        pay.queryItemInfo("gem60");
        Map<String, Object> item = print("queryItemInfo gem60", next());
        pay.requestPayment((String) item.get("itemCode"), (String) item.get("amount"), (String) item.get("currency"));
        print("requestPayment", next());

        LPGooglePlayActivity screen = Robolectric.buildActivity(LPGooglePlayActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("LPGooglePlayActivity: dialog \"" + shadowOf(dialog).getMessage() + "\"");
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("  closed after the dialog: " + screen.isFinishing());
        printStandIns("pay screen");
    }

    private LPData next() throws InterruptedException {
        waitFor(() -> !results.isEmpty());
        return results.remove(0);
    }

    private static Map<String, Object> print(String step, LPData result) {
        System.out.println(step + ": request " + result.getRequestType() + ", success " + result.isSuccess()
                + ", " + result.getData());
        return result.getData();
    }

    private static void printStandIns(String step) {
        System.out.println(step + ", as the stand-ins logged it:");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.matches("AppsFlyer|FacebookEvents|FirebaseAnalytics|IabHelper")) {
                System.out.println("  " + item.tag + ": " + item.msg);
            }
        }
        ShadowLog.clear();
    }

    /** Runs the main looper, where the SDK hands its results, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("no answer from the SDK");
        }
    }
}
