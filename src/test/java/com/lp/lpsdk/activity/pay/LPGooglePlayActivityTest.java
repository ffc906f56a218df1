/*
 * Drives the Google Play pay screen under Robolectric against the test server. Each test queues
 * the server's pay-info reply, builds the activity, and then checks the outcome through dialogs,
 * billing helper log lines, recorded forms, toasts and the exchange list. Before each test, setUp
 * sets the payment's item code and game parameter and connects the SDK's exchange listener to that
 * list.
 */
package com.lp.lpsdk.activity.pay;

import static com.lp.lpsdk.TestServer.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lp.lpsdk.TestServer;
import com.lp.lpsdk.bean.LPPayInfo;
import com.lp.lpsdk.googleHelper.IabHelper;
import com.lp.lpsdk.googleHelper.Purchase;
import com.lp.lpsdk.http.ApiUrls;
import com.lp.lpsdk.listener.LPSDKListenerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LPGooglePlayActivityTest {
    /**
     * One entry per exchange-success callback; an empty list means nothing was delivered.
     */
    private final List<String> exchanges = new ArrayList<>();

    @Before
    public void setUp() {
        TestServer.startAsGame();
        LPPayInfo.getInstance().setItemCode("gem60");
        LPPayInfo.getInstance().setParam("game-param");
        LPSDKListenerManager.getInstance().setExchangeListener(() -> exchanges.add("exchanged"));
    }

    private ActivityController<LPGooglePlayActivity> open(String payInfoReply) {
        // The reply is registered before the activity is built, so the activity's first requests
        // already get it.
        TestServer.reply(ApiUrls.googlePlayChangeUrl, payInfoReply);
        return Robolectric.buildActivity(LPGooglePlayActivity.class).setup();
    }

    private AlertDialog awaitDialog() throws InterruptedException {
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void unpaidPurchaseEndsWithFinishDialogThatClosesTheScreen() throws Exception {
        // With no purchase queued, the flow for gem60 is expected to end as cancelled, in the
        // finish dialog.
        ActivityController<LPGooglePlayActivity> screen = open("{\"code\":\"0\"}");
        AlertDialog dialog = awaitDialog();
        assertEquals("User canceled.", shadowOf(dialog).getMessage().toString());
        assertTrue(logged("IabHelper", "purchase flow gem60"));

        // Dismissing the dialog and idling the looper must finish the activity, and destroying the
        // activity must dispose the billing helper.
        dialog.dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        assertTrue(logged("IabHelper", "dispose"));
        assertEquals(List.of(), exchanges);
    }

    @Test
    public void paidPurchaseIsOrderedVerifiedReportedAndDelivered() throws Exception {
        // Queues a successful purchase and sets the order and verify replies before the screen
        // opens.
        IabHelper.setNextPurchase(new Purchase("{\"orderId\":\"GPA.1\"}", "sig-1"));
        TestServer.reply(ApiUrls.loginUrl8, "{\"code\":\"3\"}");
        TestServer.reply(ApiUrls.googlePayFeedBackUrl, "{\"code\":\"1\",\"lpoint\":\"60\"}");
        ActivityController<LPGooglePlayActivity> screen = open("{\"code\":\"0\"}");

        // Waits for delivery, which comes at the end of the order and verify chain.
        TestServer.await(() -> !exchanges.isEmpty());
        // takeForm skips other requests until it finds the order form tagged mobile, and that form
        // must carry the game parameter.
        assertTrue(TestServer.takeForm(ApiUrls.loginUrl8, "tag=mobile").contains("param=game-param"));
        String verify = TestServer.takeForm(ApiUrls.googlePayFeedBackUrl, "dataSignature=sig-1");
        // The purchase JSON travels form-URL-encoded: the braces become %7B and %7D, the quotes
        // become %22 and the colon becomes %3A.
        assertTrue(verify, verify.contains("purchaseData=%7B%22orderId%22%3A%22GPA.1%22%7D"));
        assertTrue(logged("AppsFlyer", "af_purchase"));
        assertEquals("支付完成", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void packageToInstallIsOfferedDownloadedAndOpened() throws Exception {
        TestServer.reply(TestServer.host + "/helper.apk", "apk-bytes");
        // Code "1" offers an install instead of billing, and the dialog must show the
        // dialogContent URL-decoded.
        ActivityController<LPGooglePlayActivity> screen = open("{\"code\":\"1\",\"packageName\":\"com.helper\","
                + "\"url\":\"" + TestServer.host + "/helper.apk\",\"dialogContent\":\"%E8%AF%B7%E5%AE%89%E8%A3%85\"}");
        AlertDialog dialog = awaitDialog();
        assertEquals("请安装", shadowOf(dialog).getMessage().toString());
        assertFalse(logged("IabHelper", "purchase flow"));

        // The positive button must download the APK and then open it with a package-installer VIEW
        // intent on the file provider URI.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        Intent install = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.lp.lpsdk.fileprovider/downloads/helper.apk", install.getData().toString());
    }

    @Test
    public void activityResultReachesTheBillingHelper() throws Exception {
        ActivityController<LPGooglePlayActivity> screen = open("{\"code\":\"0\"}");
        awaitDialog();
        // 10001 matches InventoryQueryTask.PURCHASE_REQUEST_CODE, and -1 is Activity.RESULT_OK.
        screen.get().onActivityResult(10001, -1, new Intent());
        assertTrue(logged("IabHelper", "activity result 10001 -1"));
    }
}
