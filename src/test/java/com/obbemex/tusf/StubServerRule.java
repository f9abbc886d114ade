package com.obbemex.tusf;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.dream.network.HttpRequest;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.User;
import com.obbemex.tusf.constants.AppConstants;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.RongYunConnectUtils;

import org.json.JSONObject;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;

import stubserver.StubServer;

/**
 * Points the app at the stub server, emptied before each test, and waits for replies to reach
 * the main looper.
 */
public class StubServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Exception {
        server = StubServer.start();
        server.reset();
        AppConstants.HOST_NAME = server.hostName();
        // The app's statics outlive a test in the shared sandbox: each test starts with no
        // NotifyCenter flag set, as a fresh start of the app does (isDev is never changed).
        for (Field flag : NotifyCenter.class.getFields()) {
            if (!flag.getName().equals("isDev")) {
                flag.setBoolean(null, false);
            }
        }
        // FileProvider keeps the first test's cache dir for the whole process; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("condition not reached in 10 s");
            }
            Thread.sleep(10);
        }
    }

    /** Waits until every request the app sent has been answered and its reply handled on the main looper. */
    public static void waitForReplies() throws Exception {
        Field field = HttpRequest.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(null);
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs a user up on the server (SMS code, login, name) and logs the app in as that user, as LoginActivity does. */
    public User loginAs(String mobile, String name) throws Exception {
        User user = signUp(mobile, name);
        NetBarConfig.setUser(user);
        NotifyCenter.isLogin = true;
        NotifyCenter.isLogout = false;
        RongYunConnectUtils.connect(user.getUser_rongyuntoken());
        shadowOf(Looper.getMainLooper()).idle();
        return user;
    }

    /** Signs a user up on the server only (another user of the app); the app's own login is left alone. */
    public User signUp(String mobile, String name) throws Exception {
        JSONObject user = firstLogin(mobile);
        user = post("/app_user/submit_user_info", "user_uuid=" + user.getString("user_uuid") + "&user_name="
                + URLEncoder.encode(name, "UTF-8")).getJSONObject("user");
        return JSONUtils.jsonObjectToBean(User.class, user.toString());
    }

    /** A new user's first login on the server (SMS code, login): the user the server answers, still without a name. */
    public JSONObject firstLogin(String mobile) throws Exception {
        post("/app_user/send_sms_code", "mobile=" + mobile);
        List<String> log = server.log();
        String line = log.get(log.size() - 1);
        String code = line.substring(line.lastIndexOf(' ') + 1);
        return post("/app_user/login", "mobile=" + mobile + "&captcha=" + code).getJSONObject("user");
    }

    /**
     * Posts an entry of the library as that user through the release endpoint of its category (type "1".."7";
     * variety "1" a need, "2" a resource; more: further "&key=value" fields) and returns its uuid.
     */
    public String release(User user, String variety, String type, String title, String more) throws Exception {
        String[] paths = {"release_engineering_requirement", "release_shift_device", "release_driver",
                "release_accommodation", "release_service", "release_product", "release_other"};
        post("/app_release/" + paths[Integer.parseInt(type) - 1], "user_uuid=" + user.getUser_uuid()
                + "&type=" + variety + "&title=" + URLEncoder.encode(title, "UTF-8") + more);
        return post("/app_user/my_something", "user_uuid=" + user.getUser_uuid() + "&type=" + variety + "&page=0")
                .getJSONArray(variety.equals("1") ? "requirementList" : "resourceList").getJSONObject(0).getString("uuid");
    }

    /** The bytes the server serves at that address. */
    public static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return read(in);
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) bytes.write(b, 0, n);
        return bytes.toByteArray();
    }

    /** Posts a url-encoded form to the server and returns the reply's "result"; fails unless its code is "0". */
    public JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.hostName() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        JSONObject reply;
        try (InputStream in = c.getInputStream()) {
            reply = new JSONObject(new String(read(in), StandardCharsets.UTF_8));
        }
        if (!"0".equals(reply.getString("code"))) fail(path + ": " + reply);
        return reply.optJSONObject("result");
    }
}
