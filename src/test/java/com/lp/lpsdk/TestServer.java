package com.lp.lpsdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.http.ApiUrls;
import com.lp.lpsdk.http.UrlConfig;
import com.lp.lpsdk.server.LocalSdkServer;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.shadows.ShadowLog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The SDK's server stand-in on 127.0.0.1 for the whole run, which every UrlConfig host points at
 * before ApiUrls is built. A test may set its own reply for a URL; until the next test starts,
 * that reply replaces the stand-in's.
 */
public final class TestServer {
    /**
     * Keyed by path and query without the host, the form that request.getPath() gives.
     */
    private static final Map<String, MockResponse> replies = new ConcurrentHashMap<>();
    private static final LocalSdkServer stub = new LocalSdkServer() {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            MockResponse reply = replies.get(request.getPath());
            // A path with no reply set by the test falls through to LocalSdkServer's own replies.
            return reply != null ? reply : super.dispatch(request);
        }
    };
    public static final MockWebServer server = stub.server();
    public static final String host;

    static {
        // Runs on first use of the class. If the start fails, the class is unusable for the whole
        // run.
        try {
            host = stub.start();
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        // Every host must point here before ApiUrls loads, since its URLs are built from these
        // hosts.
        UrlConfig.configVersionUrl = host + LocalSdkServer.CONFIG_PATH;
        UrlConfig.appsMobile2Host = host;
        UrlConfig.gameGiftHost = host;
        UrlConfig.loginHost = host;
        UrlConfig.portHost = host;
        UrlConfig.appsMobileHost = host;
        UrlConfig.appsHost = host;
        UrlConfig.analyzeHost = host;
        UrlConfig.pay3Host = host;
        UrlConfig.gcHost = host;
        UrlConfig.payHost = host;
        // Reading ApiUrls here makes it load now, with the local hosts.
        assertNotNull(ApiUrls.loginUrl);
    }

    /** Starts the server, once, before anything builds ApiUrls. */
    public static void start() {
        // Drops the replies earlier tests set; the server itself keeps running.
        replies.clear();
    }

    /** Starts as a game does: its app info, a signed-in passport and a role. */
    public static void startAsGame() {
        start();
        LPAppInfo.getInstance().init();
        LPCacheInfo.setPassport("p100");
        LPGameInfo.setServerCode("s1");
        LPGameInfo.setRoleId("r7");
        LPGameInfo.setLevel("12");
    }

    public static void reply(String url, String body) {
        reply(url, new MockResponse().setBody(body));
    }

    public static void reply(String url, MockResponse response) {
        // The URL must start with host; for example, host + "/helper.apk" is stored as
        // "/helper.apk".
        replies.put(url.substring(host.length()), response);
    }

    /** The form of the next request to this URL whose form holds the marker; others are skipped. */
    public static String takeForm(String url, String marker) throws InterruptedException {
        String path = url.substring(host.length());
        // Waits up to 5 seconds for each request and consumes the skipped ones, so a later call
        // will not see them.
        for (RecordedRequest request; (request = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            String form = request.getBody().readUtf8();
            if (request.getPath().equals(path) && form.contains(marker)) {
                return form;
            }
        }
        throw new AssertionError("no request to " + path + " with " + marker);
    }

    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    public static boolean logged(String tag, String start) {
        return logs(tag).stream().anyMatch(msg -> msg.startsWith(start));
    }

    /** Runs the main looper until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with about 10 ms of sleep each give roughly five seconds before failing.
        for (int i = 0; i < 500; i++) {
            // Runs main-thread work that background callbacks have posted, then checks again.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
