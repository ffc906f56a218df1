/*
 * Checks HostInitController under Robolectric against the test server. The tests cover downloading
 * the host config XML into UrlConfig, reporting download failures to the caller's callback, the
 * environment check's warning toasts, app info, and the site-info request whose reply sets the
 * status switches and notifies observers. setUp builds the controller on the application and
 * collects each observer notification and each download callback for the tests to inspect.
 */
package com.lp.lpsdk.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.lp.lpsdk.TestServer;
import com.lp.lpsdk.app.LPApplication;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPData;
import com.lp.lpsdk.bean.LPStatusControllerInfo;
import com.lp.lpsdk.http.ApiUrls;
import com.lp.lpsdk.http.HttpClient;
import com.lp.lpsdk.http.UrlConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class HostInitControllerTest {
    private Application app;
    private HostInitController controller;
    private final List<LPData> results = new ArrayList<>();
    private final List<String> downloads = new ArrayList<>();

    /**
     * Records "ok" plus the downloaded file's name on success and "failed" on failure, so a test
     * can compare the whole list at once.
     */
    private final HttpClient.DownloadCallback downloadCallback = new HttpClient.DownloadCallback() {
        @Override
        public void onSuccess(File file) {
            downloads.add("ok " + file.getName());
        }

        @Override
        public void onFailure(String error) {
            downloads.add("failed");
        }
    };

    @Before
    public void setUp() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        controller = new HostInitController(app);
        controller.addObserver((observable, data) -> results.add((LPData) data));
    }

    @Test
    public void hostConfigSetsEveryKnownHostAndIgnoresUnknownTypes() throws Exception {
        // pay3Host is saved because the config has no pay3 entry, so that host must keep its
        // value.
        String pay3 = UrlConfig.pay3Host;
        // Each url element maps its type attribute to a host taken from its vlues attribute; the
        // pay4 type is unknown and must change nothing.
        TestServer.reply(UrlConfig.configVersionUrl, "<config>"
                + "<url type=\"pay\" vlues=\"http://pay.test\"/><url type=\"apps\" vlues=\"http://apps.test\"/>"
                + "<url type=\"appsmobile\" vlues=\"http://am.test\"/><url type=\"gamegift\" vlues=\"http://gift.test\"/>"
                + "<url type=\"gc\" vlues=\"http://gc.test\"/><url type=\"login\" vlues=\"http://login.test\"/>"
                + "<url type=\"analyze\" vlues=\"http://analyze.test\"/><url type=\"port\" vlues=\"http://port.test\"/>"
                + "<url type=\"pay4\" vlues=\"http://unknown.test\"/></config>");
        controller.loadHostConfig(downloadCallback, false);

        TestServer.await(() -> !downloads.isEmpty());
        // The hosts are checked right after the callback fires, so they must already be set by
        // then.
        assertEquals(List.of("ok URL_ConfigVersion.xml"), downloads);
        assertEquals("http://pay.test", UrlConfig.payHost);
        assertEquals("http://apps.test", UrlConfig.appsHost);
        assertEquals("http://am.test", UrlConfig.appsMobileHost);
        assertEquals("http://gift.test", UrlConfig.gameGiftHost);
        assertEquals("http://gc.test", UrlConfig.gcHost);
        assertEquals("http://login.test", UrlConfig.loginHost);
        assertEquals("http://analyze.test", UrlConfig.analyzeHost);
        assertEquals("http://port.test", UrlConfig.portHost);
        assertEquals(pay3, UrlConfig.pay3Host);
        // A successful parse is tracked as lp_host_download_success under the AppsFlyer tag.
        assertTrue(TestServer.logged("AppsFlyer", "lp_host_download_success "));
    }

    @Test
    public void failedEmptyOrMalformedDownloadTracksExceptionAndReachesCaller() throws Exception {
        // A 404 must reach the callback as a failure and be tracked as lp_host_download_exception.
        TestServer.reply(UrlConfig.configVersionUrl, new MockResponse().setResponseCode(404));
        controller.loadHostConfig(downloadCallback, false);
        TestServer.await(() -> !downloads.isEmpty());
        assertTrue(TestServer.logged("AppsFlyer", "lp_host_download_exception "));

        // Truncated XML must also fail, without tracking a download success.
        TestServer.reply(UrlConfig.configVersionUrl, "<config><url type=\"pay\"");
        controller.loadHostConfig(downloadCallback, false);
        TestServer.await(() -> downloads.size() == 2);
        assertFalse(TestServer.logged("AppsFlyer", "lp_host_download_success "));

        // An empty config URL must fail at once, because the third failure is expected in the list
        // without any wait.
        controller.configUrl = "";
        controller.loadHostConfig(downloadCallback, false);
        assertEquals(List.of("failed", "failed", "failed"), downloads);
    }

    @Test
    public void environmentCheckWarnsOnlyForLowTargetSdk() {
        // A freshly built activity is expected to pass the check, so no toast appears.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        new HostInitController(game).checkEnvironment(game);
        assertNull(ShadowToast.getLatestToast());

        // Lowering targetSdkVersion to 27 must show the toast that asks for 28.
        app.getApplicationInfo().targetSdkVersion = 27;
        controller.checkEnvironment(app);
        assertEquals("请将targetSdkVersion改为28", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(application = Application.class)
    public void environmentCheckWarnsWhenApplicationIsNotRegistered() throws Exception {
        // The test runs with the plain Application class, and clearing LPApplication's static
        // instance by reflection makes the SDK's application appear unregistered.
        Field instance = LPApplication.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        controller.checkEnvironment(app);
        assertEquals("请在manifest.xml中注册application", ShadowToast.getTextOfLatestToast());
        // The count shows that this is the only toast, so the target SDK warning did not also
        // fire.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void appInfoComesFromPackageAndManifest() {
        // The expected values are the test app's package name, version name, game code and site
        // code, with os fixed to android.
        controller.initAppInfo();
        LPAppInfo info = LPAppInfo.getInstance();
        assertEquals("com.lp.lpsdk", info.getPackageName());
        assertEquals("1.0.0", info.getAppVersion());
        assertEquals("android", info.getOs());
        assertEquals("lpgame", info.getGameCode());
        assertEquals("lp_mobile", info.getSiteCode());
    }

    @Test
    public void acceptedSiteInfoSetsSwitchesAndReportsInitSuccess() throws Exception {
        controller.initAppInfo();
        // Code 1 accepts the site. nowTime 1000 and excTime 400 are expected to give a token
        // timeout of 600, their difference. openFBButton 1 turns FB on, and sec becomes the
        // encryption key.
        TestServer.reply(ApiUrls.iosSwitchUrl, "{\"code\":\"1\",\"nowTime\":\"1000\",\"excTime\":\"400\","
                + "\"openFBButton\":\"1\",\"sec\":\"k9\"}");
        controller.requestSiteInfo(false);

        TestServer.await(() -> !results.isEmpty());
        assertEquals(999, results.get(0).getRequestType());
        assertEquals(true, results.get(0).getData().get("isInitSuccess"));
        assertEquals(600, LPStatusControllerInfo.getFbTokenOutTime());
        assertTrue(LPStatusControllerInfo.isFBEnable());
        // The reply has no Google login field, so that switch must stay off.
        assertFalse(LPStatusControllerInfo.isGoogleLoginEnable());
        assertEquals("k9", LPStatusControllerInfo.getNcryptionKey());
        // The form carries the site code and game code set up by initAppInfo, along with the tag
        // gplus.
        String form = TestServer.takeForm(ApiUrls.iosSwitchUrl, "siteCode=lp_mobile");
        assertTrue(form, form.contains("tag=gplus") && form.contains("gameCode=lpgame"));
    }

    @Test
    public void refusedCodeMissingTimesOrNetworkFailureReportsInitFailure() throws Exception {
        // Three failures in a row: a refused code 2, a dropped connection, and code 1 without
        // nowTime or excTime. Each one must notify observers once, with isSuccess false and
        // isInitSuccess false.
        TestServer.reply(ApiUrls.iosSwitchUrl, "{\"code\":\"2\",\"msg\":\"closed\"}");
        controller.requestSiteInfo(false);
        TestServer.await(() -> results.size() == 1);

        // DISCONNECT_AT_START closes the socket before any reply, so the request fails at the
        // network level.
        TestServer.reply(ApiUrls.iosSwitchUrl, new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        controller.requestSiteInfo(false);
        TestServer.await(() -> results.size() == 2);

        TestServer.reply(ApiUrls.iosSwitchUrl, "{\"code\":\"1\",\"msg\":\"busy\"}");
        controller.requestSiteInfo(false);
        TestServer.await(() -> results.size() == 3);
        for (LPData result : results) {
            assertFalse(result.isSuccess());
            assertEquals(false, result.getData().get("isInitSuccess"));
        }
    }
}
