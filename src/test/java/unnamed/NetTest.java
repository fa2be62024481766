package unnamed;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Base64;

import com.amap.shiva.report.ReportParams;
import com.amap.shiva.report.ResultCallback;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.server.aos.serverkey;
import com.autonavi.utils.encrypt.MD5Util;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;

import blmpkg.com.blm.business.wing.WingApplication;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The network jobs against a local server that the settings point at: signing, xhr, ALC, log upload, shiva, storage. */
@RunWith(RobolectricTestRunner.class)
public class NetTest {
    /** The IMEI of the device that PhoneApp runs on. */
    public static final String IMEI = "861234567890123";

    /**
     * The app on a device with an IMEI that lets it read the phone state: the device's part is played before the app
     * starts (a test's @Config(application = ...) names it; Robolectric finds it only in a named package).
     */
    public static class PhoneApp extends WingApplication {
        @Override
        public void onCreate() {
            shadowOf(this).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            shadowOf((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
            try { // a process starts without IM settings or login manager; Robolectric keeps an earlier test's
                IMService.config = null;
                Field login = IMService.class.getDeclaredField("loginService");
                login.setAccessible(true);
                login.set(IMService.getInstance(), null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    /** One request the server saw. */
    static final class Exchange {
        String method;
        URI uri;
        Headers headers;
        byte[] body;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockingQueue<Exchange> seen = new LinkedBlockingQueue<>();
    private volatile int status = 200;
    private volatile String reply = "{\"code\":1}";
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            Exchange e = new Exchange();
            e.method = ex.getRequestMethod();
            e.uri = ex.getRequestURI();
            e.headers = ex.getRequestHeaders();
            e.body = ex.getRequestBody().readAllBytes();
            seen.add(e);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Trace", "t1");
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
        serverkey.set("hostTravel", base);
        serverkey.set("hostAosLog", base);
    }

    @After
    public void stopServer() throws Exception {
        server.stop(0);
    }

    private Exchange next() throws InterruptedException {
        Exchange e = seen.poll(10, TimeUnit.SECONDS);
        assertNotNull("no request reached the server", e);
        return e;
    }

    /** Runs the main looper (where the answers are delivered) until the value is set. */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", ref.get());
        return ref.get();
    }

    private static String closedUrl() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return "http://localhost:" + s.getLocalPort() + "/x";
        }
    }

    /** The backend's private half of the settings' rsaPublicKey (PKCS#8, Base64): it reads the requests' signatures. */
    private static final String BACKEND_KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQDqxta0IxA1DkSX63GLmgphR/5olit4MbfOb21TedbiR+l4X9Ny"
            + "wo1tUnfxEmCIhwiPNwqztu3Fb1Q8jPeCjXCoSBcdLGe6LAEyH6nlVull23CS9xmVHBDTAbwxNKtm3449pq6b7qc/akdwAeap9xm1"
            + "S4LHG3cclH2MeUJANWYjhVr+qLGrjXu7gNSQoAZVHKr30sZ4KnorF+gvLSiWG79iJaYWwRDO+bxDsjJ6wtKf7/6cWsWHGYk8orXF"
            + "nYDDRGOPTiLZ6UDv2+to9SutEQlrzcTfwvKC2prz+Q3bsGl2HT0jqblp62S2wQGttPXUIwYpBQn6Agxa8/kRF3AzpEwnAgMBAAEC"
            + "ggEAIlrSVC3FU14xH2HujZUO68lTKw6+caok0WpwvwRXM2l+eoTbNjHN7C9jKb2crp3D3OEbCc084eU2mF2wYkQ8NgPGjhhPXWjP"
            + "C/yiKdMb+DGyOW87KRygQaBBX5nrcvRHpjHb3yl/A8KTjYpZrIliE6tnCae1OFNqQ8ICtc6akZvMQOcfJ8awCwnUxOu+Tr06noG/"
            + "rY2OZ31m0ABINTtpLS+SHNdkOwQIIiUolAvf8Qn5pBwGYcUaUBikk/FUmgzRCkl2ChpVPX4t0CyBncCJitGQNmg6XJoJZ8QaNfOF"
            + "ROKhck8zq5bfOdXxbLe0hnRs5xZaYPe+0eivmolP690ZMQKBgQD5D9CNvOFemqqJw3pXNtTrc242QWmYEQe4L0uZIq6WsnTfa9c+"
            + "5JTStdzi4tRNC2a3pNTHL9ol0vPdrp/u8BSsC1sTpnuJgxHx7pcRdYjxXJP/P12W9jDWMq4jx6aoAu00OToH8aUg1SM0r1XW22hF"
            + "bv9O8Lp1jnzzXtsrDLb+1QKBgQDxUSZoMVv7VyMSFQxl9mk9d/8sPCqKhBlPFn0hUoyKbO802fZWeDAvzyWWrObH3WoUdWxoN3EJ"
            + "r/iAutf4InwIsMhklNp8wVG1LyJP+QJR80YTyeu3keJ3qqs6iLM7pXuSQqvBoCQ8EVCevb2jvuJHHqCE+KwgSNIrkdt2uBB1CwKB"
            + "gQCTkvtQAIrJM3u5BUqIQsUGfe7f1wJqSCz6xYtVwWcRg8wcVhnD+kz0TS4EgcKppAfI6LHrFD9+CfDVeZLqUPbuugvNKOgqIq+P"
            + "Wn/IqIvr9575ruIVgOqPAJiOOs5U3ucN+pqX+maNfbzOitWh6X9vJMXCUIErBrKiwaG7cF09wQKBgCHXtqIwIe06yDFWAFogV5wG"
            + "QyQKABFS+1WrGrtcn1cedeGcm75+totN6sCZ2Pe4ppLd8OkgtVqdciVjjrw+4dQ6LrBka8vJNNNLG+3JRzkE/BP0YnlpHTCZH9Bi"
            + "sXgw+gaGER5jfhFqgDry8zCOqZ89vVdIpKMWc1sm5ndc0voHAoGAK2xiSkoSZwqFfiPVNcl4ep0N47sOOKieYZOL8lhdGPbydqj+"
            + "7/vgvUJNUYpPE5mJWOOgzxGygUQ4aSVGokqHppU4kLYmc0Z9fpgQKJ03/8MRT+Fo/jau+FP5AEgbHuXqpYLX26/zvW+K/gdYGlNa"
            + "K/LJxP6NT0+ulz2Ra+nhrc8=";

    /** The app signs with the key and salt its settings ship: the backend reads MD5(values + "@" + salt) back. */
    @Test
    public void signedPostResolvesAliasSignsHeadersAndCarriesCommonParams() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("a", "1");
        AtomicReference<String> answer = new AtomicReference<>();
        new HttpClient(app).post("$aos.sns$/ws/f?x=1&q=a%26b", params, new ArrayList<>(Arrays.asList("a", "_yy_eid")), true,
            (code, body) -> answer.set(code + " " + body));

        Exchange e = next();
        assertEquals("POST", e.method);
        assertEquals("/ws/f", e.uri.getPath());
        assertTrue(e.uri.getRawQuery(), e.uri.getRawQuery().contains("q=a%26b")); // a query value keeps its encoding
        assertEquals(serverkey.getYYEid(), e.headers.getFirst("_yy_eid"));
        assertNotNull(e.headers.getFirst("_yy_ts"));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(BACKEND_KEY, Base64.DEFAULT))));
        String signed = new String(rsa.doFinal(Base64.decode(e.headers.getFirst("_yy_sign"), Base64.DEFAULT)), StandardCharsets.UTF_8);
        assertEquals(MD5Util.getStringMD5("1" + serverkey.getYYEid() + "@0e4a37ebaaae7bc160a58b0688bf652b"), signed);
        JSONObject body = new JSONObject(new String(e.body, StandardCharsets.UTF_8));
        assertEquals("1", body.getString("a"));
        assertEquals(DeviceInfo.getAdiu(), body.getJSONObject("commonParams").getString("adiu"));
        assertEquals("200 {\"code\":1}", await(answer));
        new HttpClient(app).post("$aos.other$" + base + "/ws/g", params, new ArrayList<String>(), true, (code, text) -> { });
        assertEquals("/ws/g", next().uri.getPath()); // an alias the settings lack, before a whole address
    }

    @Test
    public void cipheredPostWhenTheServerAsksAndItsAnswerDeciphered() throws Exception {
        NaviConfig.getInstance().setValid(1);
        NaviConfig.getInstance().setLevel(1);
        reply = WingApplication.mSGImp.getEn("{\"code\":1}", 10, 2);
        AtomicReference<String> answer = new AtomicReference<>();
        new HttpClient(app).post(base + "/c", Collections.singletonMap("a", (Object) "1"), new ArrayList<String>(), false,
            (code, body) -> answer.set(body));

        Exchange e = next();
        assertEquals("1", e.headers.getFirst("encrypt"));
        assertEquals("1", new JSONObject(WingApplication.mSGImp.getDe(new String(e.body, StandardCharsets.UTF_8))).getString("a"));
        assertEquals("{\"code\":1}", await(answer));
        NaviConfig.getInstance().setValid(0);
    }

    @Test
    public void xhrAnswerAndFailureReachThePageAndLeaveNothingPending() throws Exception {
        HttpClient client = new HttpClient(app);
        AtomicReference<Object[]> got = new AtomicReference<>();
        JsFunctionCallback page = args -> {
            got.set(args);
            return null;
        };
        JSONObject req = new JSONObject().put("url", base + "/xhr").put("method", "post").put("isNew", "true")
            .put("body", new JSONObject().put("k", "v")).put("aosSign", new JSONObject().put("sign", new JSONArray().put("k")));
        client.send("path://page/main.page.js", req.toString(), false, page);
        assertEquals(1, client.pending.size());

        Exchange e = next();
        assertEquals("v", new JSONObject(new String(e.body, StandardCharsets.UTF_8)).getString("k"));
        assertNotNull(e.headers.getFirst("_yy_sign"));
        Object[] args = await(got);
        assertEquals(200, args[0]);
        assertEquals("{\"code\":1}", args[1]);
        assertEquals("t1", new JSONObject((String) args[2]).getString("Trace"));
        assertTrue(client.pending.isEmpty());

        got.set(null);
        client.send("path://page/main.page.js", new JSONObject(req.toString()).put("responseType", "arraybuffer").toString(), false, page);
        assertArrayEquals("{\"code\":1}".getBytes(StandardCharsets.UTF_8), (byte[]) await(got)[1]);

        got.set(null);
        client.send("path://page/main.page.js", req.put("url", closedUrl()).toString(), false, page);
        assertEquals(-2, await(got)[0]);
        assertTrue(client.pending.isEmpty());
    }

    @Test
    public void analyticsEventIsRecordedAndUploadedAsGzipJson() throws Exception {
        Analytics.logEvent("native", "login", "x");
        AlcLogManager.uploadLogs();

        Exchange e = next();
        assertEquals("/api/v1/common/log/alc2", e.uri.getPath());
        assertEquals("gzip", e.headers.getFirst("Content-Encoding"));
        JSONObject sent = new JSONObject(new String(new GZIPInputStream(new ByteArrayInputStream(e.body)).readAllBytes(), StandardCharsets.UTF_8));
        assertEquals("yueyue", sent.getString("mode"));
        String content = sent.getString("content");
        assertEquals(MD5Util.getStringMD5(content), sent.getString("md5"));
        assertTrue(sent.getJSONObject("commonParams").has("diu"));
        String line = content.substring(content.indexOf("|paas.main|login|") + "|paas.main|login|".length());
        JSONObject record = new JSONObject(line.substring(0, line.indexOf('\n')));
        assertEquals("login", record.getString("eventCode"));
        assertEquals("x", record.getString("data"));
        assertTrue(record.getLong("logTime") > 0);
        assertTrue(record.getJSONObject("status").has("isfore"));
    }

    @Test
    public void cloudStrategyAnswersTwoOnWifiElseOne() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, new CloudStrategy().currentNetworkStatus());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, new CloudStrategy().currentNetworkStatus());
    }

    @Test
    public void logFilesAreUploadedAndDeletedOn200AndKeptOnError() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File locDir = new File(StorageUtils.getSdRootDir() + "/loc/t1");
        assertTrue(locDir.mkdirs());
        File zip = new File(app.getCacheDir(), "log.zip");
        Files.write(zip.toPath(), "zipdata".getBytes(StandardCharsets.UTF_8));
        String md5 = com.autonavi.minimap.util.MD5Util.getFileMD5(zip);
        AtomicReference<Object[]> done = new AtomicReference<>();
        StorageUtils.uploadLog(zip, false, "t1", args -> {
            done.set(args);
            return null;
        });

        Exchange e = next();
        assertEquals("/api/v1/common/log/file", e.uri.getPath());
        assertTrue(e.uri.getQuery().contains("md5=" + md5));
        assertEquals("zipdata", new String(e.body, StandardCharsets.UTF_8));
        assertNotNull(e.headers.getFirst("_yy_sign"));
        assertEquals(Arrays.asList(true, "t1"), Arrays.asList(await(done)));
        assertFalse(locDir.exists());

        status = 500;
        File crash = new File(app.getFilesDir(), "crash.log");
        Files.write(crash.toPath(), "boom".getBytes(StandardCharsets.UTF_8));
        File zip2 = new File(app.getCacheDir(), "crash.zip");
        Files.write(zip2.toPath(), "z".getBytes(StandardCharsets.UTF_8));
        new AppLogUploadFile(zip2, new File[]{crash}, f -> base + "/api/v1/common/log/file").uploadFile();
        next();
        AtomicReference<String> flagged = new AtomicReference<>();
        for (int i = 0; i < 1000 && flagged.get() == null; i++) {
            shadowOf(getMainLooper()).idle();
            if (new String(Files.readAllBytes(crash.toPath()), StandardCharsets.UTF_8).contains("uploadFailed")) flagged.set("yes");
            Thread.sleep(10);
        }
        assertNotNull(flagged.get());
        assertTrue(zip2.exists());
    }

    @Test
    public void shivaReportIsPostedToItsUrlAndAnUnreachableHostIsAnError() throws Exception {
        String report = ReportParams.buildReport(app, "hello", "116.3", "39.9");
        assertTrue(report.contains("&csid="));
        AtomicReference<String> result = new AtomicReference<>();
        ResultCallback cb = new ResultCallback() {
            @Override
            public void onResult(String resultString) {
                result.set("ok " + resultString);
            }

            @Override
            public void onError(boolean success, int errorCode, String errorMsg) {
                result.set("error " + errorCode);
            }
        };
        assertTrue(com.amap.shiva.report.HttpClient.postAsync(base + "/shiva", report, cb));

        Exchange e = next();
        assertEquals("/shiva", e.uri.getPath());
        assertEquals(report, new String(e.body, StandardCharsets.UTF_8));
        assertEquals("ok {\"code\":1}", await(result));
        result.set(null);
        com.amap.shiva.report.HttpClient.postAsync(closedUrl(), report, cb);
        assertEquals("error 0", await(result));
    }

    @Test
    public void storageReportsSdRootAndVolumesWithSizes() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = new File(Environment.getExternalStorageDirectory(), serverkey.getSdRoot());
        assertEquals(root.getPath(), StorageUtils.getSdRootDir());
        assertTrue(root.isDirectory());

        File internal = new File(app.getFilesDir(), "emulated0");
        File card = new File(app.getFilesDir(), "sdcard1");
        assertTrue(internal.mkdirs() && card.mkdirs());
        StorageManager sm = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);
        UserHandle user = UserHandle.getUserHandleForUid(0);
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("v0", internal, "internal", user, "mounted").build());
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("v1", card, "card", user, "mounted").setIsRemovable(true).build());
        ShadowStatFs.registerStats(internal, 100, 40, 30);
        ShadowStatFs.registerStats(card, 10, 5, 5);

        assertEquals(internal.getPath(), StorageUtils.getInternalVolumePath(app));
        assertEquals(card.getPath(), StorageUtils.getExternalVolumePath(app));
        Field cache = StorageUtils.class.getDeclaredField("volumeCache");
        cache.setAccessible(true);
        StorageVolume first = ((List<StorageVolume>) cache.get(null)).get(0);
        assertEquals(Formatter.formatFileSize(app, 30L * 4096), first.availableSize);
        assertEquals(Formatter.formatFileSize(app, 70L * 4096), first.usedSize);
    }
}
