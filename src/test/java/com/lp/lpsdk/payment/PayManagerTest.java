/*
 * Checks PayManager's server-backed calls. Each test sets canned server replies through TestServer
 * and triggers one PayManager call. It then waits for the LPData the manager hands its observers
 * and checks both the result map and the form the manager posted. Results arrive asynchronously:
 * the observer registered in setUp appends them to the shared results list, and awaitResult drains
 * that list oldest first. Some tests also check side effects on the LPPayInfo singleton and in
 * FirstPurchaseChecker storage.
 */
package com.lp.lpsdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.lp.lpsdk.TestServer;
import com.lp.lpsdk.bean.LPData;
import com.lp.lpsdk.bean.LPPayInfo;
import com.lp.lpsdk.http.ApiUrls;
import com.lp.lpsdk.util.storage.FirstPurchaseChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    private Application app;
    private PayManager payManager;
    /**
     * Filled from the observer callback and consumed from its front, so each awaited result
     * belongs to the oldest call not yet checked.
     */
    private final List<LPData> results = new ArrayList<>();

    @Before
    public void setUp() {
        TestServer.startAsGame();
        app = RuntimeEnvironment.getApplication();
        payManager = new PayManager(app);
        // Every notification is cast to LPData; a notification of any other type would throw
        // ClassCastException inside the callback.
        payManager.addObserver((observable, data) -> results.add((LPData) data));
    }

    /**
     * Blocks until a result exists, then removes the oldest one, asserts its success flag and
     * returns its data map. Because it removes, two calls need two results.
     */
    private Map<String, Object> awaitResult(boolean success) throws InterruptedException {
        TestServer.await(() -> !results.isEmpty());
        LPData result = results.remove(0);
        assertEquals(success, result.isSuccess());
        return result.getData();
    }

    @Test
    public void itemInfoReachesObserversAndPayInfo() throws Exception {
        // Code "1000" is the reply the test treats as a successful item lookup.
        TestServer.reply(ApiUrls.getProductIdUrl, "{\"code\":\"1000\",\"itemCode\":\"gem60\",\"amount\":\"1.99\",\"currency\":\"USD\"}");
        payManager.queryItemInfo("gem60");
        Map<String, Object> data = awaitResult(true);
        assertEquals("gem60", data.get("itemCode"));
        assertEquals("1.99", data.get("amount"));
        assertEquals("USD", data.get("currency"));
        // Besides reaching observers, the item code is stored in the LPPayInfo singleton, which
        // outlives this test instance.
        assertEquals("gem60", LPPayInfo.getInstance().getItemCode());
        // takeForm picks the form posted to the URL that contains the given fragment; here it
        // shows the package name is sent as packageNameA.
        assertTrue(TestServer.takeForm(ApiUrls.getProductIdUrl, "itemCode=gem60").contains("packageNameA=com.lp.lpsdk"));
    }

    @Test
    public void paymentGivesOrderIdOnCode9AndServerMessageOtherwise() throws Exception {
        // Code "9" is the success case, and the server's lunplayOrderId reaches observers under
        // the key mLPOrderId.
        TestServer.reply(ApiUrls.initPayToGameGooglePayUrl, "{\"code\":\"9\",\"lunplayOrderId\":\"LP-1\"}");
        payManager.requestPayment("gem60", "1.99", "USD");
        assertEquals("LP-1", awaitResult(true).get("mLPOrderId"));
        assertEquals("LP-1", LPPayInfo.getInstance().getLPOrderId());
        String form = TestServer.takeForm(ApiUrls.initPayToGameGooglePayUrl, "itemCode=gem60");
        // roleid is not an argument of requestPayment, so the manager takes r7 from state set up
        // before the call. The form is passed as the assertion message so a failure shows all of
        // it.
        assertTrue(form, form.contains("money=1.99") && form.contains("currency=USD") && form.contains("roleid=r7"));

        // Any code other than "9", here "5", gives a failed result carrying the server's msg; the
        // empty item code is still sent.
        TestServer.reply(ApiUrls.initPayToGameGooglePayUrl, "{\"code\":\"5\",\"msg\":\"no item\"}");
        payManager.requestPayment("", "1.99", "USD");
        assertEquals("no item", awaitResult(false).get("msg"));
    }

    @Test
    public void zbStatusIsOpenOnlyForCode1AndSendsChannel() throws Exception {
        TestServer.reply(ApiUrls.storeOpenElseUrl, "{\"code\":\"1\"}");
        payManager.queryZbStatus();
        // Code "1" maps to isOpen true; without a CHANNEL meta-data value the form carries isZb=n.
        assertEquals(true, awaitResult(true).get("isOpen"));
        assertTrue(TestServer.takeForm(ApiUrls.storeOpenElseUrl, "isZb=").contains("isZb=n"));

        // Editing the mutable package info through Robolectric's shadow changes the CHANNEL
        // meta-data the manager reads on its next query, so "zb01" flips the form to isZb=y.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CHANNEL", "zb01");
        TestServer.reply(ApiUrls.storeOpenElseUrl, "{\"code\":\"0\"}");
        payManager.queryZbStatus();
        // Code "0" is still a successful request; only isOpen becomes false.
        assertEquals(false, awaitResult(true).get("isOpen"));
        assertTrue(TestServer.takeForm(ApiUrls.storeOpenElseUrl, "isZb=").contains("isZb=y"));
    }

    @Test
    public void userLogMarksDevicePaidOnlyWithPoints() throws Exception {
        // The checker reads the same storage that saveUserLog writes.
        FirstPurchaseChecker checker = new FirstPurchaseChecker(app);
        // Two-step chain: the login reply supplies sessionID, which the user-info request then
        // posts; a totalpoint of 5 marks the device as paid.
        TestServer.reply(ApiUrls.loginUrl, "{\"sessionID\":\"sess-1\"}");
        TestServer.reply(ApiUrls.getUserInfoUrl, "{\"user\":{\"totalpoint\":5}}");
        payManager.saveUserLog();
        // saveUserLog finishes asynchronously, so the test waits for the flag instead of reading
        // it at once.
        TestServer.await(checker::isNotFirstPurchase);
        // Confirms the login posted passport p100 and the user-info call carried the session id
        // from the login reply.
        TestServer.takeForm(ApiUrls.loginUrl, "passport=p100");
        TestServer.takeForm(ApiUrls.getUserInfoUrl, "sessionID=sess-1");

        TestServer.reply(ApiUrls.getUserInfoUrl, "{\"user\":{\"totalpoint\":0}}");
        payManager.saveUserLog();
        assertFalse(checker.isNotFirstPurchase());
        // The check is repeated after the "paid before: false" log line appears, so it holds once
        // the asynchronous call has finished, not only at the moment of the call.
        TestServer.await(() -> TestServer.logged("lpSDK", "paid before: false"));
        assertFalse(checker.isNotFirstPurchase());
    }
}
