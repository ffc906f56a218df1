package com.lp.lpsdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lp.lpsdk.http.ApiUrls;
import com.lp.lpsdk.http.UrlConfig;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.shadows.ShadowLog;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * One local server on 127.0.0.1 for the whole run, which every UrlConfig host points at before
 * ApiUrls is built. Each test sets the replies of the paths it uses; other paths answer 404.
 */
public final class TestServer {
    public static final MockWebServer server = new MockWebServer();
    public static final String host;
    private static final Map<String, MockResponse> replies = new ConcurrentHashMap<>();

    static {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse reply = replies.get(request.getPath());
                return reply != null ? reply : new MockResponse().setResponseCode(404);
            }
        });
        try {
            server.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        host = "http://127.0.0.1:" + server.getPort();
        UrlConfig.configVersionUrl = host + "/URL_ConfigVersion.xml";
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
        assertNotNull(ApiUrls.loginUrl);
    }

    /** Starts the server, once, before anything builds ApiUrls. */
    public static void start() {
    }

    public static void reply(String url, String body) {
        reply(url, new MockResponse().setBody(body));
    }

    public static void reply(String url, MockResponse response) {
        replies.put(url.substring(host.length()), response);
    }

    /** The form of the next request to this URL whose form holds the marker; others are skipped. */
    public static String takeForm(String url, String marker) throws InterruptedException {
        String path = url.substring(host.length());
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
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
