/*
 * Checks EventTracker under Robolectric by reading log lines under the analytics tags and the
 * forms recorded by the test server. A tracked event must appear under every tag and be posted
 * with the game's role. The reply code of that post decides whether the events listed in the reply
 * are replayed. Registration also posts the role, a debug switch shows the event in a popup, and
 * reportPurchase uses FirstPurchaseChecker to spot repeat buyers.
 */
package com.lp.lpsdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.lp.lpsdk.TestServer.logged;
import static com.lp.lpsdk.TestServer.logs;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lp.lpsdk.TestServer;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.http.ApiUrls;
import com.lp.lpsdk.util.storage.FirstPurchaseChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    private Application app;

    @Before
    public void setUp() {
        TestServer.startAsGame();
        app = RuntimeEnvironment.getApplication();
        // Default replies: code 1000 for event posts, which the last replay test expects to replay
        // nothing, and code 1 for role posts.
        TestServer.reply(ApiUrls.sendFbDataUrl, "{\"code\":\"1000\"}");
        TestServer.reply(ApiUrls.createRoleIdUrl, "{\"code\":\"1\"}");
    }

    @Test
    public void trackedEventReachesEveryServiceAndTheServer() throws Exception {
        EventTracker.getInstance().trackLpEventSimple(app, LPEventsConstants.LP_INITIATED_CHECKOUT);

        // One checkout event is expected twice under the FacebookEvents tag, once by its standard
        // name and once by its lp name.
        assertTrue(logs("FacebookEvents").containsAll(List.of("fb_mobile_initiated_checkout", "lp_initiated_checkout")));
        assertTrue(logged("FirebaseAnalytics", "begin_checkout "));
        assertTrue(logged("FirebaseAnalytics", "lp_initiated_checkout "));
        assertFalse(logged("FirebaseAnalytics", "tutorial_complete"));
        assertTrue(logged("AppsFlyer", "lp_initiated_checkout {"));
        // The server post carries the event name and the role id r7 that startAsGame set.
        String form = TestServer.takeForm(ApiUrls.sendFbDataUrl, "eventName=lp_initiated_checkout");
        assertTrue(form, form.contains("roleID=r7"));
    }

    @Test
    public void replyCode1001ReplaysItsEventsAndSkipsUnknownTypes() throws Exception {
        // Code 1001 lists events to replay: Level with empty data, an unknown Bogus type, and
        // Purchase with 30.
        TestServer.reply(ApiUrls.sendFbDataUrl, "{\"code\":\"1001\",\"sendData\":["
                + "{\"type\":\"Level\",\"data\":\"\"},{\"type\":\"Bogus\",\"data\":\"1\"},"
                + "{\"type\":\"Purchase\",\"data\":\"30\"}]}");
        EventTracker.getInstance().trackLpEventSimple(app, "lp_login_end");

        TestServer.await(() -> logged("FacebookEvents", "purchase "));
        // Level must replay with the game level 12 from startAsGame, and Purchase as 30 TWD, so
        // the Bogus item must not stop the Purchase that follows it.
        assertTrue(logged("FacebookEvents", "fb_mobile_level_achieved Bundle[{fb_level=12}]"));
        assertTrue(logged("FacebookEvents", "purchase 30 TWD"));
    }

    @Test
    public void otherReplyCodeReplaysNothing() throws Exception {
        TestServer.reply(ApiUrls.sendFbDataUrl, "{\"code\":\"1000\",\"sendData\":[{\"type\":\"Level\",\"data\":\"\"}]}");
        EventTracker.getInstance().trackLpEventSimple(app, "lp_login_start");
        TestServer.takeForm(ApiUrls.sendFbDataUrl, "eventName=lp_login_start");
        // No event marks the absence of a replay, so the test sleeps and idles the looper to give
        // any replay time to happen before checking that none did.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("FacebookEvents", "lp_login_start"));
        assertFalse(logged("FacebookEvents", "fb_mobile_level_achieved"));
    }

    @Test
    public void registrationSendsTheRoleAndTracksItsFailure() throws Exception {
        // A 500 reply on the role URL is expected to be tracked as error_sendRoleMsgBack under the
        // AppsFlyer tag.
        TestServer.reply(ApiUrls.createRoleIdUrl, new MockResponse().setResponseCode(500));
        EventTracker.getInstance().trackLpEventSimple(app, LPEventsConstants.LP_COMPLETE_REGISTRATION);

        assertTrue(logged("FirebaseAnalytics", "sign_up "));
        String form = TestServer.takeForm(ApiUrls.createRoleIdUrl, "roleID=r7");
        // The passport p100 and the server code s1 come from startAsGame.
        assertTrue(form, form.contains("passport=p100") && form.contains("serverCode=s1"));
        TestServer.await(() -> logged("AppsFlyer", "error_sendRoleMsgBack "));
    }

    @Test
    public void debugSwitchInDebuggableAppShowsEventOnGameActivity() throws Exception {
        // The popup is tested with the app marked debuggable and with the lp_debug meta-data,
        // which Logger.isDebug reads, set to "true".
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        info.metaData.putString("lp_debug", "true");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The game activity is registered for the popup and cleared at the end of the test, so
        // later tests do not see it.
        LPAppInfo.getInstance().setGameActivity(game);

        EventTracker.getInstance().trackLpEventSimple(game, LPEventsConstants.LP_TUTORIAL_COMPLETION);
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow popup = EventTracker.getInstance().getPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's content is a LinearLayout whose first child is a TextView holding the
        // tracked event name.
        TextView line = (TextView) ((LinearLayout) popup.getContentView()).getChildAt(0);
        assertEquals(LPEventsConstants.LP_TUTORIAL_COMPLETION, line.getText().toString());
        popup.dismiss();
        LPAppInfo.getInstance().setGameActivity(null);
    }

    @Test
    public void purchaseIsReportedAndRepeatPurchaseTracked() {
        // After setPaid(false) the report counts as a first purchase, so lp_not_first_purchase
        // must not be tracked; after setPaid(true) it must be.
        new FirstPurchaseChecker(app).setPaid(false);
        EventTracker.getInstance().reportPurchase(app, "4.99");
        assertTrue(logged("FacebookEvents", "purchase 4.99 USD"));
        assertTrue(logs("AppsFlyer").stream().anyMatch(msg -> msg.startsWith("af_purchase") && msg.contains("af_revenue=4.99")));
        assertFalse(logged("AppsFlyer", "lp_not_first_purchase"));

        new FirstPurchaseChecker(app).setPaid(true);
        EventTracker.getInstance().reportPurchase(app, "4.99");
        assertTrue(logged("AppsFlyer", "lp_not_first_purchase"));
    }
}
