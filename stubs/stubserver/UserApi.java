// Stand-in for the app's server, which can't be had: an in-memory replacement for tests and the start command.
package stubserver;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import io.rong.imlib.ChatCloud;

/** SMS codes, login and the user profile. Users are string maps kept by uuid and by mobile. */
public class UserApi implements Api {

    private static final String[] AUTH_STATES = {"user_real_name_auth_state", "user_machine_auth_state",
            "user_enterprise_auth_state", "user_driver_auth_state", "user_machine_hand_auth_state"};

    private final Map<String, Map<String, String>> usersByUuid = new LinkedHashMap<>();
    private final Map<String, String> uuidByMobile = new HashMap<>();
    private final Map<String, String> codeByMobile = new HashMap<>();
    private final Random random = new Random();
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("/v1x/app_user/send_sms_code", this::sendSmsCode);
        server.route("/v1x/app_user/login", this::login);
        server.route("/v1x/app_user/get_user_info", this::getUserInfo);
        server.route("/v1x/app_user/submit_user_info", this::submitUserInfo);
    }

    @Override
    public synchronized void reset() {
        usersByUuid.clear();
        uuidByMobile.clear();
        codeByMobile.clear();
    }

    /** A copy of the user with that uuid, or null. */
    public synchronized Map<String, String> user(String uuid) {
        Map<String, String> u = uuid == null ? null : usersByUuid.get(uuid.trim());
        return u == null ? null : new LinkedHashMap<>(u);
    }

    /** The trimmed uuid of a known user; throws "用户不存在" otherwise. Every group checks its users here. */
    public synchronized String known(String uuid) throws ApiError {
        return existing(uuid).get("user_uuid");
    }

    /** Sets one of the user's user_*_auth_state fields (a verification's state). */
    public synchronized void setAuthState(String uuid, String stateKey, String state) throws ApiError {
        existing(uuid).put(stateKey, state);
    }

    private Object sendSmsCode(Request req) throws ApiError {
        String mobile = req.require("mobile", "手机号码不能为空");
        String code = String.valueOf(1000 + random.nextInt(9000));
        synchronized (this) {
            codeByMobile.put(mobile, code);
        }
        server.log("SMS to " + mobile + ": " + code);
        return Collections.emptyMap();
    }

    private synchronized Object login(Request req) throws ApiError {
        String mobile = req.text("mobile");
        String captcha = req.text("captcha");
        String code = codeByMobile.get(mobile);
        if (code == null || !code.equals(captcha)) throw new ApiError("验证码错误");
        codeByMobile.remove(mobile);
        String uuid = uuidByMobile.get(mobile);
        if (uuid == null) {
            uuid = StubServer.newId();
            Map<String, String> u = new LinkedHashMap<>();
            u.put("user_uuid", uuid);
            u.put("user_mobile", mobile);
            u.put("user_name", "");
            u.put("user_head_pic", "");
            u.put("user_sex", "");
            u.put("user_birthday", "");
            u.put("user_introduction", "");
            u.put("user_createDate", StubServer.now());
            u.put("user_is_banned", "0");
            for (String state : AUTH_STATES) u.put(state, "0");
            u.put("user_rongyuntoken", ChatCloud.issueToken(uuid));
            usersByUuid.put(uuid, u);
            uuidByMobile.put(mobile, uuid);
        }
        return userResult(usersByUuid.get(uuid));
    }

    private synchronized Object getUserInfo(Request req) throws ApiError {
        return userResult(existing(req.param("user_uuid")));
    }

    private synchronized Object submitUserInfo(Request req) throws ApiError {
        Map<String, String> u = existing(req.param("user_uuid"));
        String name = req.require("user_name", "昵称不能为空");
        u.put("user_name", name);
        for (String key : new String[]{"user_sex", "user_birthday", "user_introduction"}) {
            if (req.param(key) != null) u.put(key, req.param(key));
        }
        Request.Upload head = req.file("user_head_pic");
        if (head != null) u.put("user_head_pic", server.storeUpload(head));
        return userResult(u);
    }

    /** The stored (live) user map; throws "用户不存在" when unknown. */
    private synchronized Map<String, String> existing(String uuid) throws ApiError {
        Map<String, String> u = uuid == null ? null : usersByUuid.get(uuid.trim());
        if (u == null) throw new ApiError("用户不存在");
        return u;
    }

    private static Map<String, Object> userResult(Map<String, String> user) {
        return Collections.singletonMap("user", new LinkedHashMap<>(user));
    }
}
