import android.app.Application;
import android.os.Looper;

import com.alibaba.android.ark.AIMAuthToken;
import com.alibaba.android.ark.AIMAuthTokenCallback;
import com.alibaba.android.ark.AIMAuthTokenGotCallback;
import com.alibaba.android.ark.AIMConvChangeListener;
import com.alibaba.android.ark.AIMConvService;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMConvGetSingleConvListener;
import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMEngineStartListener;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupMember;
import com.alibaba.android.ark.AIMGroupMemberChangeListener;
import com.alibaba.android.ark.AIMManager;
import com.alibaba.android.ark.AIMManagerCreateListener;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgContent;
import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMMsgListPreviousMsgsListener;
import com.alibaba.android.ark.AIMMsgListener;
import com.alibaba.android.ark.AIMMsgSendMessage;
import com.alibaba.android.ark.AIMMsgSendMsgListener;
import com.alibaba.android.ark.AIMMsgTextContent;
import com.alibaba.android.ark.AIMNewMessage;
import com.alibaba.android.ark.AIMUserId;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.server.aos.serverkey;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import unnamed.ConvCache;
import unnamed.ConvEventDispatcher;
import unnamed.GroupChangeCallback;
import unnamed.GroupMemberChangeCallback;
import unnamed.IMException;
import unnamed.IMService;
import unnamed.ImConversation;
import unnamed.MediaDownloader;
import unnamed.MediaFileUtil;
import unnamed.UserIdHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Chat with passengers, as the app joins it: the saved driver login logs in to IM with a token from the
 * app's server (a local one here), the page talks to the ajx.im module, and passengers are second devices on the hub.
 */
@RunWith(RobolectricTestRunner.class)
public class ImTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> tokenRequests = new CopyOnWriteArrayList<>();
    private volatile String tokenAnswer = "{\"code\":1,\"data\":{\"accessToken\":\"a\",\"refreshToken\":\"r\"}}";
    private HttpServer server;
    private final String pageId = "page" + System.nanoTime();
    /** What the page's listener heard: {event, payload}. */
    private final List<String[]> page = new CopyOnWriteArrayList<>();
    private final JsFunctionCallback pageListener = args -> page.add(new String[]{(String) args[0], String.valueOf(args[1])});
    private static int seq;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/api/v1/driver/im/login/dingtalk", ex -> {
            tokenRequests.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = tokenAnswer.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        serverkey.set("hostAosLog", "http://localhost:" + server.getAddress().getPort());
        im("addListener", pageId, pageListener);
    }

    @After
    public void tearDown() throws Exception {
        call("logout");
        im("removeListener", pageId, pageListener);
        server.stop(0);
    }

    private static String uid(String name) {
        return name + (++seq) + "_" + System.nanoTime();
    }

    private static Object im(String method, Object... args) throws Exception {
        return Ajx.getInstance().invokeModuleMethod(null, "ajx.im", method, args);
    }

    /** Calls a module method with a callback last and answers what the callback got. */
    private static Object[] call(String method, Object... args) throws Exception {
        List<Object[]> answer = new CopyOnWriteArrayList<>();
        Object[] all = Arrays.copyOf(args, args.length + 1);
        all[args.length] = (JsFunctionCallback) a -> answer.add(a);
        im(method, all);
        await(() -> !answer.isEmpty());
        return answer.get(0);
    }

    private static JSONObject ok(Object[] answer) throws Exception {
        assertNull(String.valueOf(answer[0]), answer[0]);
        return answer.length > 1 ? new JSONObject((String) answer[1]) : null;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(5)) {
            if (System.currentTimeMillis() > end) fail("timed out");
            ShadowLooper.idleMainLooper();
        }
    }

    private List<String> heard(String event) {
        List<String> out = new ArrayList<>();
        for (String[] e : page) if (e[0].equals(event)) out.add(e[1]);
        return out;
    }

    /** The driver signs in: the app saves the login token, which logs the driver in to IM. */
    private void signIn(String uid) throws Exception {
        page.clear();
        app.getSharedPreferences("SharedPreferences", 0).edit()
                .putString("login_token_key", new JSONObject().put("token", "t").put("uid", uid).toString()).apply();
        await(() -> !heard("onConversationListRefreshed").isEmpty());
    }

    private static String text(JSONObject message) throws Exception {
        return message.getJSONObject("content").getString("text");
    }

    /** A passenger's phone: a second device on the hub, logged in directly on the SDK. */
    static final class Peer {
        final AIMManager m;
        final List<AIMMessage> received = new CopyOnWriteArrayList<>();
        final List<String> members = new CopyOnWriteArrayList<>();

        Peer(String uid) {
            AIMEngine engine = AIMEngine.CreateAIMEngine();
            engine.GetSettingService().SetAuthTokenCallback(new AIMAuthTokenCallback() {
                @Override
                public void OnCallback(AIMUserId id, AIMAuthTokenGotCallback got) {
                    got.OnSuccess(new AIMAuthToken("a", "r"));
                }
            });
            engine.Start(new AIMEngineStartListener() {
                @Override public void onSuccess() { }
                @Override public void onFailure(AIMError e) { }
            });
            AIMManager[] created = new AIMManager[1];
            engine.CreateIMManager(new AIMUserId(uid, "ck"), null, new AIMManagerCreateListener() {
                @Override public void onSuccess(AIMManager manager) { created[0] = manager; }
                @Override public void onFailure(AIMError e) { }
            });
            m = created[0];
            m.GetMsgService().AddMsgListener(new AIMMsgListener() {
                @Override public void OnAddedMessages(ArrayList<AIMNewMessage> l) { for (AIMNewMessage n : l) received.add(n.msg); }
                @Override public void OnRemovedMessages(ArrayList<AIMMessage> l) { }
                @Override public void OnStoredMessages(ArrayList<AIMMessage> l) { }
            });
            m.GetGroupService().AddGroupMemberChangeListener(new AIMGroupMemberChangeListener() {
                @Override public void OnAddedMembers(ArrayList<AIMGroupMember> l) { for (AIMGroupMember x : l) members.add("+" + x.uid.uid); }
                @Override public void OnRemovedMembers(ArrayList<AIMGroupMember> l) { for (AIMGroupMember x : l) members.add("-" + x.uid.uid); }
                @Override public void OnUpdatedMembers(ArrayList<AIMGroupMember> l) { }
            });
            m.GetAuthService().Login();
        }

        AIMMessage send(String cid, String text) {
            AIMMsgContent c = new AIMMsgContent();
            c.contentType = AIMMsgContentType.CONTENT_TYPE_TEXT;
            c.textContent = new AIMMsgTextContent(text, "", null);
            AIMMessage[] sent = new AIMMessage[1];
            m.GetMsgService().SendMessage(new AIMMsgSendMessage(cid, c, null, null, null, null, null), new AIMMsgSendMsgListener() {
                @Override public void OnProgress(double p) { }
                @Override public void OnSuccess(AIMMessage msg) { sent[0] = msg; }
                @Override public void OnFailure(AIMError e) { fail(e.toString()); }
            }, null);
            return sent[0];
        }

        AIMConversation conversation(String cid) {
            AIMConversation[] c = new AIMConversation[1];
            m.GetConvService().GetConversation(cid, new AIMConvGetSingleConvListener() {
                @Override public void OnSuccess(AIMConversation conv) { c[0] = conv; }
                @Override public void OnFailure(AIMError e) { fail(e.toString()); }
            });
            return c[0];
        }

        List<AIMMessage> history(String cid) {
            List<AIMMessage> out = new ArrayList<>();
            m.GetMsgService().ListPreviousMsgs(cid, -1, 50, new AIMMsgListPreviousMsgsListener() {
                @Override public void OnSuccess(ArrayList<AIMMessage> l, boolean more) { out.addAll(l); }
                @Override public void OnFailure(ArrayList<ArrayList<AIMMessage>> l, AIMError e) { fail(e.toString()); }
            });
            return out;
        }
    }

    /** Job 1: the saved driver login logs in with the server's token (asked with the device's IMEI); an empty uid and a token error fail. */
    @Test
    @Config(application = unnamed.NetTest.PhoneApp.class)
    public void logIn() throws Exception {
        String u1 = uid("u");
        signIn(u1);
        JSONObject posted = new JSONObject(tokenRequests.get(0));
        assertEquals(u1, posted.getString("appUid"));
        assertEquals("ck-driver", posted.getString("appKey"));
        assertEquals(unnamed.NetTest.IMEI, posted.getString("deviceId"));
        assertEquals(2, im("getLoginStatus"));
        assertTrue(heard("onLoginStatusChanged").contains(new JSONArray().put(2).put(u1).toString()));

        ok(call("logout"));
        assertEquals(-2, new JSONObject((String) call("login", "")[0]).getInt("code"));
        tokenAnswer = "{\"code\":0,\"message\":\"refused\"}";
        String u2 = uid("u");
        assertEquals(-5, new JSONObject((String) call("login", u2)[0]).getInt("code"));
        assertEquals(-52, new JSONObject(heard("onError").get(0)).getInt("code"));
        assertEquals(0, im("getLoginStatus"));
        tokenAnswer = "{\"code\":1,\"data\":{\"accessToken\":\"a\",\"refreshToken\":\"r\"}}";
        signIn(u2); // a failed login leaves its services registered: only that user's login clears them
    }

    /** Job 2: the driver opens a chat with a passenger and sends "hi"; the passenger's reply reaches the page. */
    @Test
    public void singleChat() throws Exception {
        String u1 = uid("u"), u2 = uid("p");
        Peer passenger = new Peer(u2);
        signIn(u1);
        String cid = ok(call("createSingleConversation", u2, "order")).getString("conversationId");
        JSONObject sent = ok(call("sendMessage", cid, new JSONObject().put("contentType", "text").put("text", "hi"), null));
        assertFalse(sent.getString("serverMessageId").isEmpty());
        assertEquals("hi", passenger.received.get(0).content.textContent.text);
        ImConversation mine = IMService.getInstance().getConversation(cid);
        assertEquals("hi", text(mine.toJson().getJSONObject("lastMessage")));
        assertEquals(0, mine.unreadCount);
        AIMConversation theirs = passenger.conversation(cid);
        assertEquals("hi", theirs.lastMsg.content.textContent.text);
        assertEquals(1, theirs.redPoint);

        passenger.send(cid, "yo");
        JSONArray arrived = new JSONArray(heard("onNewMessageListArrived").get(0));
        assertEquals(1, arrived.length());
        assertEquals("yo", text(arrived.getJSONObject(0)));
        assertEquals("order", arrived.getJSONObject(0).getString("bizType"));
    }

    /** The service's pin and notification changes of a conversation reach the page. */
    @Test
    @SuppressWarnings("unchecked")
    public void pinAndMuteReachThePage() throws Exception {
        String u1 = uid("u"), u2 = uid("p");
        new Peer(u2);
        signIn(u1);
        AIMConversation changed = new AIMConversation();
        changed.cid = ok(call("createSingleConversation", u2, null)).getString("conversationId");
        changed.topRank = 5;
        changed.muteNotification = true;
        java.lang.reflect.Field f = AIMConvService.class.getDeclaredField("changeListeners");
        f.setAccessible(true);
        for (AIMConvChangeListener l : (List<AIMConvChangeListener>) f.get(IMService.getInstance().imState.convService)) {
            l.OnConvTopChanged(new ArrayList<>(Collections.singletonList(changed)));
            l.OnConvNotificationChanged(new ArrayList<>(Collections.singletonList(changed)));
        }
        await(() -> !heard("onConversationListNotificationChanged").isEmpty());
        assertEquals(5, new JSONArray(heard("onConversationListTopChanged").get(0)).getJSONObject(0).getInt("topRank"));
        assertTrue(new JSONArray(heard("onConversationListNotificationChanged").get(0)).getJSONObject(0).getBoolean("isMute"));
    }

    /** Job 3: of five messages the last three load, with more before; reading and clearing zero the unread count. */
    @Test
    public void historyAndRead() throws Exception {
        String u1 = uid("u"), u2 = uid("p");
        Peer passenger = new Peer(u2);
        signIn(u1);
        String cid = ok(call("createSingleConversation", u2, null)).getString("conversationId");
        for (int i = 1; i <= 5; i++) passenger.send(cid, "m" + i);
        ImConversation conv = IMService.getInstance().getConversation(cid);
        assertEquals(5, conv.unreadCount);
        Object[] loaded = call("loadMessages", cid, -1, 3);
        assertNull(loaded[0]);
        JSONArray page3 = new JSONArray((String) loaded[1]);
        assertEquals(Arrays.asList("m3", "m4", "m5"), Arrays.asList(text(page3.getJSONObject(0)), text(page3.getJSONObject(1)), text(page3.getJSONObject(2))));
        assertEquals(true, loaded[2]);
        im("markMessagesRead", cid, new String[]{page3.getJSONObject(2).getString("messageId")});
        await(() -> conv.unreadCount == 4);
        ok(call("clearUnreadCount", cid, ""));
        assertEquals(0, conv.unreadCount);
    }

    /** Job 4: a recall reaches both sides; deleting a sent and a local-only message answers once, both gone. */
    @Test
    public void recallAndDelete() throws Exception {
        String u1 = uid("u"), u2 = uid("p");
        Peer passenger = new Peer(u2);
        AIMConversation[] created = new AIMConversation[1];
        passenger.m.GetConvService().CreateSingleConversation(new AIMUserId(u1, "ck"), null,
                new com.alibaba.android.ark.AIMConvCreateSingleConvListener() {
                    @Override public void OnSuccess(AIMConversation c) { created[0] = c; }
                    @Override public void OnFailure(AIMError e) { }
                });
        String cid = created[0].cid;
        String before = passenger.send(cid, "sent before the driver logged in").localid;
        signIn(u1);
        JSONObject first = ok(call("sendMessage", cid, new JSONObject().put("contentType", "text").put("text", "one"), null));
        JSONObject second = ok(call("sendMessage", cid, new JSONObject().put("contentType", "text").put("text", "two"), null));

        ok(call("recallMessage", cid, first.getString("serverMessageId")));
        assertTrue(passenger.history(cid).get(1).isRecall);
        assertEquals(first.getString("messageId"), new JSONArray(heard("onMessageListRecalled").get(0)).getJSONObject(0).getString("messageId"));

        List<Object[]> answers = new CopyOnWriteArrayList<>();
        im("deleteMessages", cid, new String[]{second.getString("messageId"), before}, (JsFunctionCallback) a -> answers.add(a));
        assertEquals(1, answers.size());
        assertNull(answers.get(0)[0]);
        JSONArray left = new JSONArray((String) call("loadMessages", cid, -1, 10)[1]);
        assertEquals(1, left.length());
        assertEquals(first.getString("messageId"), left.getJSONObject(0).getString("messageId"));
    }

    /** Job 5: a group with two passengers; adding, kicking and retitling reach every side's listeners. */
    @Test
    public void groups() throws Exception {
        String u1 = uid("u"), u2 = uid("p"), u3 = uid("p"), u4 = uid("p");
        Peer p2 = new Peer(u2), p3 = new Peer(u3);
        List<String> groupEvents = new CopyOnWriteArrayList<>();
        Object relay = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{GroupChangeCallback.class, GroupMemberChangeCallback.class},
                (proxy, method, args) -> method.getDeclaringClass() == Object.class
                        ? (method.getName().equals("equals") ? proxy == args[0] : (Object) System.identityHashCode(proxy))
                        : groupEvents.add(method.getName() + ":" + args[0]));
        ConvEventDispatcher.groupListeners.add((GroupChangeCallback) relay);
        ConvEventDispatcher.memberListeners.add((GroupMemberChangeCallback) relay);
        try {
            signIn(u1);
            JSONObject group = ok(call("createGroupConversation", new String[]{u2, u3}, "t", null, "chat"));
            assertEquals("t", group.getString("title"));
            assertEquals(3, group.getInt("memberCount"));
            String cid = group.getString("conversationId");

            ok(call("addMembers", cid, "chat", new String[]{u4}));
            ok(call("removeMembers", cid, "chat", new String[]{u4}));
            ok(call("updateTitle", cid, "t2"));
            assertEquals(Arrays.asList("+" + u4, "-" + u4), p2.members);
            assertEquals(Arrays.asList("+" + u4, "-" + u4), p3.members);
            assertEquals("t2", p3.conversation(cid).title);
            String events = groupEvents.toString();
            assertTrue(events, events.contains("OnAdded:[【IMGroupMember】cid:" + cid + ",uid:" + u4));
            assertTrue(events, events.contains("OnRemoved:[【IMGroupMember】cid:" + cid + ",uid:" + u4));
            assertTrue(events, events.contains("OnTitleChanged"));
        } finally {
            ConvEventDispatcher.groupListeners.remove(relay);
            ConvEventDispatcher.memberListeners.remove(relay);
        }
    }

    /** Job 6: image and audio messages carry media ids, which MediaDownloader fetches; a missing one fails. */
    @Test
    public void media() throws Exception {
        String u1 = uid("u"), u2 = uid("p");
        Peer passenger = new Peer(u2);
        signIn(u1);
        String cid = ok(call("createSingleConversation", u2, null)).getString("conversationId");
        File image = new File(app.getCacheDir(), "photo.jpg"), voice = new File(app.getCacheDir(), "voice.amr");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        Files.write(voice.toPath(), new byte[]{4, 5});
        ok(call("sendMessage", cid, new JSONObject().put("contentType", "image").put("localPath", image.getPath())
                .put("mimeType", "image/jpeg").put("width", 4).put("height", 3), null));
        ok(call("sendMessage", cid, new JSONObject().put("contentType", "audio").put("localPath", voice.getPath()).put("duration", 2), null));
        AIMMessage photo = passenger.received.get(0), audio = passenger.received.get(1);
        assertNotNull(photo.content.imageContent.mediaId);
        assertNotNull(audio.content.audioContent.mediaId);

        String path = MediaDownloader.getInstance().downloadFile(photo.content.imageContent.originalUrl, photo.content.imageContent.mediaId, null);
        assertTrue(path, path.endsWith("/im/media/tmp/" + photo.content.imageContent.mediaId)); // the downloader keeps its first app's root
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(path).toPath()));
        assertArrayEquals(new byte[]{4, 5}, Files.readAllBytes(new File(MediaDownloader.getInstance()
                .downloadFile(audio.content.audioContent.url, audio.content.audioContent.mediaId, null)).toPath()));
        try {
            MediaDownloader.getInstance().downloadFile(audio.content.audioContent.url + "x", "x", null);
            fail();
        } catch (IMException e) {
            assertEquals(404, e.code);
        }
    }

    /** Job 7: the driver's uid logging in on another phone kicks this one out; connection changes reach the page. */
    @Test
    public void kickOutAndConnection() throws Exception {
        String u1 = uid("u"), u2 = uid("p");
        new Peer(u2);
        signIn(u1);
        String cid = ok(call("createSingleConversation", u2, null)).getString("conversationId");
        assertEquals(Arrays.asList("1", "2", "3", "4"), heard("onConnectionStatusChanged"));
        new Peer(u1);
        assertEquals(1, heard("onUserKickOut").size());
        assertEquals("0", heard("onConnectionStatusChanged").get(4));
        assertNull(IMService.getInstance().getConversation(cid));
        assertEquals("", UserIdHelper.getCurrentUid());
        assertNull(IMService.getInstance().imState.msgService);
    }

    /** Job 8: signing out logs out and clears the account, the caches and the listeners; a new sign-in hears again. */
    @Test
    public void logOut() throws Exception {
        String u1 = uid("u"), u2 = uid("p");
        Peer passenger = new Peer(u2);
        signIn(u1);
        String cid = ok(call("createSingleConversation", u2, null)).getString("conversationId");
        app.getSharedPreferences("SharedPreferences", 0).edit().remove("login_token_key").apply();
        await(() -> !IMService.getInstance().isLoggedIn());
        assertEquals("", UserIdHelper.getCurrentUid());
        assertNull(IMService.getInstance().getConversation(cid));
        assertNull(IMService.getInstance().imState.convService);
        page.clear();
        passenger.send(cid, "anyone?");
        assertTrue(heard("onNewMessageListArrived").isEmpty());

        signIn(u1);
        passenger.send(cid, "back");
        assertEquals("back", text(new JSONArray(heard("onNewMessageListArrived").get(0)).getJSONObject(0)));
        assertTrue(heard("onConversationListLastMessageChanged").size() > 0);
    }

    /** The voice messages' job 6: the page loads a voice message's file once into the cache, on the main thread; a missing one fails. */
    @Test
    public void voiceMessageCache() throws Exception {
        String u1 = uid("u"), u2 = uid("p");
        new Peer(u2);
        signIn(u1);
        String cid = ok(call("createSingleConversation", u2, null)).getString("conversationId");
        File voice = new File(app.getCacheDir(), "voice.amr");
        Files.write(voice.toPath(), new byte[]{4, 5});
        JSONObject sent = ok(call("sendMessage", cid, new JSONObject().put("contentType", "audio").put("localPath", voice.getPath()).put("duration", 2), null));
        String url = sent.getJSONObject("content").getString("url"), mid = sent.getString("serverMessageId");
        List<String> answers = new CopyOnWriteArrayList<>();
        JsFunctionCallback cb = a -> answers.add((Looper.myLooper() == Looper.getMainLooper()) + " " + a[0] + " " + (a.length > 1 ? a[1] : ""));
        im("loadAudio", url, mid, cb);
        await(() -> answers.size() == 1);
        File cached = new File(MediaFileUtil.getRootPath(), "media/audio/" + mid + ".0");
        assertEquals("true null " + cached.getAbsolutePath(), answers.get(0));
        assertArrayEquals(new byte[]{4, 5}, Files.readAllBytes(cached.toPath()));
        im("loadAudio", url, mid, cb);
        assertEquals(answers.get(0), answers.get(1));
        im("loadAudio", url + "x", "x", cb);
        await(() -> answers.size() == 3);
        assertTrue(answers.get(2), answers.get(2).startsWith("true {\"code\":404"));
    }

    /** The rules the calls rest on: conversation order, the checks before a call reaches the SDK. */
    @Test
    public void rules() throws Exception {
        ConvCache cache = new ConvCache();
        ImConversation a = new ImConversation(), b = new ImConversation(), c = new ImConversation();
        a.conversationId = "a";
        a.modifyTime = 3;
        b.conversationId = "b";
        b.modifyTime = 5;
        c.conversationId = "c";
        c.modifyTime = 1;
        c.topRank = 1;
        cache.mergeConversations(Arrays.asList(a, b, c));
        assertEquals(Arrays.asList(c, b, a), cache.conversations);

        assertEquals(-2, new JSONObject((String) call("getConversationAsync", "")[0]).getInt("code"));
        assertEquals(-4, new JSONObject((String) call("getConversationAsync", "nope")[0]).getInt("code"));
        String u1 = uid("u"), u2 = uid("p");
        new Peer(u2);
        signIn(u1);
        assertEquals(-3, new JSONObject((String) call("login", uid("other"))[0]).getInt("code"));
        String cid = ok(call("createSingleConversation", u2, null)).getString("conversationId");
        assertEquals(-2, new JSONObject((String) call("loadMessages", cid, -1, 100)[0]).getInt("code"));
        assertEquals(-2, new JSONObject((String) call("deleteMessages", cid, new String[0])[0]).getInt("code"));
    }
}
