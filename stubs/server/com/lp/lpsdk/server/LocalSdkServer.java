package com.lp.lpsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the SDK's servers, for the example and the tests: one MockWebServer on 127.0.0.1 at
 * a free port. It serves the host XML, which points every host type at this server, and answers
 * each path that the SDK posts to with the fields its handler reads, computed from the posted form.
 * It keeps a small item catalogue, the orders it has made and the points each passport has bought.
 */
public class LocalSdkServer extends Dispatcher {
    public static final String CONFIG_PATH = "/sdk/android/URL_ConfigVersion.xml";
    private static final String[] HOST_TYPES = {"pay", "apps", "appsmobile", "gamegift", "gc", "login", "pay3", "analyze", "port"};
    /** The replays that an event report asks for, by event name. */
    private static final Map<String, String> REPLAYS = new HashMap<>();
    private final MockWebServer server = new MockWebServer();
    private final Map<String, Integer> points = new ConcurrentHashMap<>();
    private final AtomicInteger orders = new AtomicInteger();

    static {
        REPLAYS.put("lp_complete_registration", "CompleteRegistration");
        REPLAYS.put("lp_tutorial_completion", "TutorialCompletion");
        REPLAYS.put("lp_mobile_level_achieved", "Level");
        REPLAYS.put("lp_add_payment_info", "AddInfo");
        REPLAYS.put("lp_initiated_checkout", "InitiatedCheckout");
        REPLAYS.put("lp_achievement_unlocked", "UnlockedAchievement");
    }

    /** Starts the server and returns its address. */
    public String start() throws IOException {
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public MockWebServer server() {
        return server;
    }

    /** An item of the catalogue: its price in USD and the points it buys, or null. */
    private static String[] item(String itemCode) {
        if ("gem60".equals(itemCode)) {
            return new String[]{"1.99", "60"};
        }
        if ("gem300".equals(itemCode)) {
            return new String[]{"9.99", "300"};
        }
        return null;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        HttpUrl form = HttpUrl.get("http://form/?" + request.getBody().clone().readUtf8());
        try {
            if (path.equals(CONFIG_PATH)) {
                StringBuilder xml = new StringBuilder("<config>");
                for (String type : HOST_TYPES) {
                    xml.append("<url type=\"").append(type).append("\" vlues=\"").append(url()).append("\"/>");
                }
                return new MockResponse().setBody(xml.append("</config>").toString());
            }
            JSONObject reply = answer(path, form);
            return reply == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(reply.toString());
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(500).setBody(e.toString());
        }
    }

    private JSONObject answer(String path, HttpUrl form) throws JSONException {
        String passport = String.valueOf(form.queryParameter("passport"));
        String itemCode = form.queryParameter("itemCode");
        switch (path) {
            case "/switch/ios/index.jsp": {
                long now = System.currentTimeMillis();
                return new JSONObject().put("code", "1").put("nowTime", String.valueOf(now))
                        .put("excTime", String.valueOf(now - 24 * 3600 * 1000L)).put("openFBButton", "1")
                        .put("sec", Integer.toHexString((form.queryParameter("gameCode") + form.queryParameter("packageName")).hashCode()));
            }
            case "/sendFbData/sendDataNew.do": {
                String type = REPLAYS.get(form.queryParameter("eventName"));
                if (type == null) {
                    return new JSONObject().put("code", "1000");
                }
                return new JSONObject().put("code", "1001")
                        .put("sendData", new JSONArray().put(new JSONObject().put("type", type).put("data", "")));
            }
            case "/sdkAnalyData/cleateRoleID.do":
                return new JSONObject().put("code", "1").put("roleID", form.queryParameter("roleID"));
            case "/iapGc/getProductID.do": {
                String[] item = item(itemCode);
                if (item == null) {
                    return new JSONObject().put("code", "1001").put("msg", "unknown item " + itemCode);
                }
                return new JSONObject().put("code", "1000").put("itemCode", itemCode).put("amount", item[0]).put("currency", "USD");
            }
            case "/iapGc/initPayToGameGooglePay.do":
                if (itemCode == null || itemCode.isEmpty()) {
                    return new JSONObject().put("code", "2").put("msg", "itemCode is empty");
                }
                return new JSONObject().put("code", "9")
                        .put("lunplayOrderId", "LP" + orders.incrementAndGet() + "-" + passport + "-" + itemCode);
            case "/store/mobile/dict/mobile_store_openElse.jsp":
                return new JSONObject().put("code", "y".equals(form.queryParameter("isZb")) ? "1" : "0");
            case "/login.do":
                // The session request and the Google Play order (886) share this path.
                return new JSONObject().put("code", "3").put("sessionID", "session-" + passport);
            case "/login/getUserInfo.do": {
                String session = String.valueOf(form.queryParameter("sessionID"));
                Integer total = points.get(session.replaceFirst("^session-", ""));
                return new JSONObject().put("user", new JSONObject().put("totalpoint", total == null ? 0 : total));
            }
            case "/iapGc/googlePayFeedBack.do": {
                String[] item = item(new JSONObject(form.queryParameter("purchaseData")).optString("productId"));
                int lpoint = item == null ? 0 : Integer.parseInt(item[1]);
                points.merge(passport, lpoint, Integer::sum);
                return new JSONObject().put("code", "1").put("passport", passport)
                        .put("lunplayOrderId", "LP" + orders.incrementAndGet()).put("lpoint", String.valueOf(lpoint));
            }
            case "/googleplay_change/index.jsp":
                return new JSONObject().put("code", "0");
            case "/store/mobile/dict/mobile_store_cashFlow_items.jsp":
                return new JSONObject().put("code", "003")
                        .put("payTypeArray", new JSONArray().put(new JSONObject().put("payTypeName", form.queryParameter("cashFlow"))))
                        .put("cashFlowItemArray", new JSONArray()
                                .put(new JSONObject().put("itemCode", "gem60").put("paymentType", form.queryParameter("paymentType"))
                                        .put("currency", "USD").put("lpoint", 60)));
            case "/store/mobile/dict/mobile_store_cashFlow.jsp":
                return new JSONObject().put("code", "003").put("cashFlow", new JSONArray()
                        .put(new JSONObject().put("itemCode", "gem60").put("glevel", form.queryParameter("glevel"))));
            case "/iapMc/mycardConvertMobile.do": {
                String t = String.valueOf(System.currentTimeMillis());
                return new JSONObject().put("code", "004").put("passport", passport)
                        .put("siteCode", form.queryParameter("siteCode")).put("t", t)
                        .put("ck", Integer.toHexString((passport + t).hashCode())).put("lpoint", form.queryParameter("lpoint"));
            }
            case "/iapMc/getMycardAuthCode.do":
                return new JSONObject().put("code", "011")
                        .put("url", url() + "/mycard/pay?ck=" + form.queryParameter("ck") + "&amount=" + form.queryParameter("amount"));
            default:
                return null;
        }
    }
}
