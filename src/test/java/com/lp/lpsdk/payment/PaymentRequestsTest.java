/*
 * Checks the request classes used around payment: pay-type and cash-flow queries, the prize list,
 * the two-step card conversion, and the pay URL builder. Each request object is observed, and its
 * results feed the shared list that awaitResult drains oldest first. The URL builder is called
 * directly, and its output is parsed with Uri. Each LPData carries a numeric request type that
 * tells which call produced it, because several calls post to the same URL.
 */
package com.lp.lpsdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.os.Build;

import com.lp.lpsdk.TestServer;
import com.lp.lpsdk.bean.LPChannelItemBean;
import com.lp.lpsdk.bean.LPData;
import com.lp.lpsdk.bean.LPJiuGongGeInfo;
import com.lp.lpsdk.http.ApiUrls;
import com.lp.lpsdk.util.DeviceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentRequestsTest {
    /**
     * Used both as the canned reply and as the expected result: submitCashFlow passes the raw
     * reply back under beanJSON, and parsePayTypes returns the payTypeName values in array order.
     */
    private static final String PAY_TYPES = "{\"code\":\"003\",\"payTypeArray\":[{\"payTypeName\":\"MyCard\"},"
            + "{\"payTypeName\":\"Google\"}],\"cashFlowItemArray\":[{\"itemCode\":\"mc150\",\"lpoint\":150}]}";
    private Application app;
    /**
     * Starts empty in each test because JUnit builds a fresh instance per test. No observer is
     * added in setUp because each test registers its own request object.
     */
    private final List<LPData> results = new ArrayList<>();

    @Before
    public void setUp() {
        TestServer.startAsGame();
        app = RuntimeEnvironment.getApplication();
    }

    private LPData awaitResult() throws InterruptedException {
        TestServer.await(() -> !results.isEmpty());
        return results.remove(0);
    }

    /**
     * Builds the item shared by the card-conversion and URL tests; its code mc150 and lpoint 150
     * reappear in the expected forms and query parameters.
     */
    private static LPChannelItemBean.CashFlowItemArrayEntity item() {
        LPChannelItemBean.CashFlowItemArrayEntity item = new LPChannelItemBean.CashFlowItemArrayEntity();
        item.setItemCode("mc150");
        item.setPaymentType("mycard");
        item.setCurrency("TWD");
        item.setLpoint(150);
        return item;
    }

    @Test
    public void payTypesHandOnTheRawReplyAndParseTheirNames() throws Exception {
        TestServer.reply(ApiUrls.cashFlowItemsUrl, PAY_TYPES);
        PayTypeRequest request = new PayTypeRequest(app);
        request.addObserver((observable, data) -> results.add((LPData) data));
        request.submitCashFlow("mycard", null, "2");
        LPData result = awaitResult();
        // 877 marks the submitCashFlow result and 876 the queryGpointPay result. Both calls post
        // to cashFlowItemsUrl, so the type is how observers tell them apart.
        assertEquals(877, result.getRequestType());
        assertEquals(PAY_TYPES, result.getData().get("beanJSON"));
        request.queryGpointPay("gp", "tag1", null);
        assertEquals(876, awaitResult().getRequestType());
        String form = TestServer.takeForm(ApiUrls.cashFlowItemsUrl, "cashFlow=gp");
        // "paymentType=&" shows the null third argument posted as an empty value, followed by
        // another field.
        assertTrue(form, form.contains("type=tag1") && form.contains("paymentType=&"));

        assertEquals(Arrays.asList("MyCard", "Google"), request.parsePayTypes(PAY_TYPES));
        // A reply without payTypeArray gives an empty list rather than an error.
        assertEquals(List.of(), request.parsePayTypes("{}"));
    }

    @Test
    public void prizeListGivesParsedBean() throws Exception {
        TestServer.reply(ApiUrls.cashFlowUrl, "{\"code\":\"003\",\"cashFlow\":[{\"name\":\"gem\",\"count\":3}]}");
        PrizeListRequest request = new PrizeListRequest(app);
        request.addObserver((observable, data) -> results.add((LPData) data));
        request.requestPrizeList();
        // The parsed LPJiuGongGeInfo arrives under "beanList", and each cashFlow entry is read
        // back as a map.
        LPJiuGongGeInfo info = (LPJiuGongGeInfo) awaitResult().getData().get("beanList");
        assertEquals("gem", info.getCashFlow().get(0).get("name"));
    }

    @Test
    public void myCardConvertsThenGivesTheAuthUrl() throws Exception {
        // The conversion reply (code "004") supplies passport, siteCode, t, ck and lpoint. The
        // request then posts to the auth-code URL, whose reply (code "011") supplies the url. The
        // awaited result is the one from that second step.
        TestServer.reply(ApiUrls.mycardConvertUrl, "{\"code\":\"004\",\"passport\":\"p100\",\"siteCode\":\"lp_mobile\","
                + "\"t\":\"t1\",\"ck\":\"c1\",\"lpoint\":\"150\"}");
        TestServer.reply(ApiUrls.getMycardAuthCodeUrl, "{\"code\":\"011\",\"url\":\"https://mycard.test/pay?x=1\"}");
        CardConvertRequest request = new CardConvertRequest(app);
        request.addObserver((observable, data) -> results.add((LPData) data));
        request.requestMycardConvert(item());
        LPData result = awaitResult();
        assertEquals(874, result.getRequestType());
        assertEquals("https://mycard.test/pay?x=1", result.getData().get("url"));
        // The t and ck values from the conversion reply are carried into the auth-code form
        // together with the item's code and payment type.
        String form = TestServer.takeForm(ApiUrls.getMycardAuthCodeUrl, "ck=c1");
        assertTrue(form, form.contains("t=t1") && form.contains("itemCode=mc150") && form.contains("paymentType=mycard"));
    }

    @Test
    public void payUrlsCarryItemRoleAndDevice() {
        PayUrlBuilder builder = new PayUrlBuilder(app);
        // Expected device_information: device id, model, "1.0.0", OS release and "android", joined
        // by commas.
        String device = DeviceUtil.getInstance().getDeviceId(app) + "," + Build.MODEL + ",1.0.0,"
                + Build.VERSION.RELEASE + ",android";

        Uri pay = Uri.parse(builder.buildPayUrl(item()));
        // buildPayUrl puts its query after molPinIndexUrl, while buildLpointUrl uses molIndexUrl.
        assertTrue(pay.toString().startsWith(ApiUrls.molPinIndexUrl + "?"));
        // roleid, serverCode and passport are not fields of the item, so the builder reads them
        // from state set up before the test.
        assertEquals("r7", pay.getQueryParameter("roleid"));
        assertEquals("s1", pay.getQueryParameter("serverCode"));
        assertEquals(device, pay.getQueryParameter("device_information"));

        Uri lpoint = Uri.parse(builder.buildLpointUrl(item()));
        assertTrue(lpoint.toString().startsWith(ApiUrls.molIndexUrl + "?"));
        assertEquals("150", lpoint.getQueryParameter("lpoint"));
        assertEquals("p100", lpoint.getQueryParameter("passport"));
    }
}
