// Stand-in for the app's server, which can't be had: an in-memory replacement for tests and the start command.
package stubserver;

import com.alibaba.sdk.android.vod.VodCloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The need and resource library: the seven release_* posts, the library lists and details, my and
 * other users' entries, closing, recommendations and the VOD credentials. Entries are string maps,
 * newest first; variety "1" is a need, "2" a resource; type "1".."7" the category.
 * my_something / other_something / close_something dispatch by type, to the second-hand machines and
 * the ratings for theirs.
 */
public class LibraryApi implements Api {

    private static final String[] RELEASES = {"release_engineering_requirement", "release_shift_device",
            "release_driver", "release_accommodation", "release_service", "release_product", "release_other"};
    private static final String[] LIST_KEYS = {"engineeringRequirementList", "shiftDeviceList", "driverList",
            "accommodationList", "serviceList", "productList", "otherList"};
    private static final String[] DETAIL_KEYS = {"engineeringRequirement", "shiftDevice", "driver",
            "accommodation", "service", "product", "other"};
    private static final String[] RECOMMEND_KEYS = {"engineeringRequireList", "shiftList", "driverList",
            "accommodationList"};
    private static final String[] TEXTS = {"title", "work_site", "device_type_uuid", "voice_length", "video_id",
            "jingwei", "area_id", "city_id", "province_id", "volume"};
    private static final String[] FILES = {"pic1", "pic2", "pic3", "video_cover", "voice_id"};

    private final List<Map<String, String>> entries = new ArrayList<>();
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        for (int i = 0; i < RELEASES.length; i++) {
            String type = String.valueOf(i + 1);
            server.route("/v1x/app_release/" + RELEASES[i], req -> release(req, type));
        }
        server.route("/v1x/requirement_library/requirement_library", req -> library(req, "1"));
        server.route("/v1x/resource_library/resource_library", req -> library(req, "2"));
        server.route("/v1x/requirement_library/requirement_detail", req -> detail(req, "1", "requirement_uuid"));
        server.route("/v1x/resource_library/resource_detail", req -> detail(req, "2", "resource_uuid"));
        server.route("/v1x/app_user/my_something", req -> something(req, true));
        server.route("/v1x/app_user/other_something", req -> something(req, false));
        server.route("/v1x/app_user/close_something", this::close);
        server.route("/v1x/app_release/recommend", this::recommend);
        server.route("/v1x/app_aliyun/get_result", req -> aliyun());
    }

    @Override
    public synchronized void reset() {
        entries.clear();
    }

    private Object release(Request req, String type) throws ApiError {
        String userUuid = server.api(UserApi.class).known(req.require("user_uuid", "请先登录"));
        req.require("title", "标题不能为空");
        String variety = req.param("type");
        if (!"1".equals(variety) && !"2".equals(variety)) throw new ApiError("发布类型错误");
        Map<String, String> e = new LinkedHashMap<>();
        e.put("uuid", StubServer.newId());
        e.put("variety", variety);
        e.put("type", type);
        e.put("user_uuid", userUuid);
        for (String key : TEXTS) e.put(key, req.text(key));
        e.put("descript", req.text("description"));
        for (String key : FILES) {
            Request.Upload file = req.file(key);
            e.put(key, file != null ? server.storeUpload(file) : req.text(key));
        }
        e.put("machine_variety_name", e.get("device_type_uuid").isEmpty() ? "" : StubServer.find(
                server.data().getAsJsonArray("deviceTypeList"), e.get("device_type_uuid"), "设备品种不存在").get("name").getAsString());
        e.put("create_date", String.valueOf(System.currentTimeMillis()));
        e.put("state", "1");
        synchronized (this) {
            entries.add(0, e);
        }
        return Collections.emptyMap();
    }

    private synchronized Object library(Request req, String variety) throws ApiError {
        String type = category(req.param("type"));
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> e : entries) {
            if (e.get("variety").equals(variety) && e.get("type").equals(type) && e.get("state").equals("1")) {
                found.add(row(e, "uuid", "title", "type", "create_date"));
            }
        }
        return Collections.singletonMap(LIST_KEYS[Integer.parseInt(type) - 1], StubServer.page(found, req.page()));
    }

    private synchronized Object detail(Request req, String variety, String idName) throws ApiError {
        Map<String, String> e = find(req.param(idName));
        if (e == null || !e.get("variety").equals(variety)) throw new ApiError("信息不存在");
        Map<String, String> user = server.api(UserApi.class).user(e.get("user_uuid"));
        Map<String, String> d = new LinkedHashMap<>(e);
        d.put("user_name", user == null ? "" : user.get("user_name"));
        d.put("head_pic", user == null ? "" : user.get("user_head_pic"));
        return Collections.singletonMap(DETAIL_KEYS[Integer.parseInt(e.get("type")) - 1], d);
    }

    /** Type "1" needs, "2" resources, "3" second-hand machines, "4" ratings received. */
    private Object something(Request req, boolean own) throws ApiError {
        String type = req.text("type");
        if (type.equals("1") || type.equals("2")) return mine(req, own, type);
        if (type.equals("3")) return server.api(SecondHandApi.class).carsOf(req.text("user_uuid"), req.page());
        if (type.equals("4")) return server.api(ContactApi.class).ratings(req.text("user_uuid"), req.page());
        throw new ApiError("类型错误");
    }

    /** A user's needs (variety "1") or resources ("2"); another user's shows only the open ones. */
    private synchronized Object mine(Request req, boolean own, String variety) throws ApiError {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> e : entriesOf(req.require("user_uuid", "用户不存在"), variety, own)) {
            found.add(row(e, "uuid", "type", "title", "state"));
        }
        return Collections.singletonMap(variety.equals("1") ? "requirementList" : "resourceList", StubServer.page(found, req.page()));
    }

    /** How many needs (variety "1") or resources ("2") a user has: what my_something (own) or other_something lists. */
    public synchronized int countOf(String userUuid, String variety, boolean own) {
        return entriesOf(userUuid, variety, own).size();
    }

    private List<Map<String, String>> entriesOf(String userUuid, String variety, boolean own) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> e : entries) {
            if (e.get("user_uuid").equals(userUuid) && e.get("variety").equals(variety)
                    && (own || e.get("state").equals("1"))) found.add(e);
        }
        return found;
    }

    /** Type "1" a second-hand machine; "2".."8" an entry of category type - 1. */
    private Object close(Request req) throws ApiError {
        String type = req.text("type");
        if (type.equals("1")) {
            server.api(SecondHandApi.class).close(req.text("uuid"));
            return Collections.emptyMap();
        }
        if (!type.matches("[2-8]")) throw new ApiError("类型错误");
        synchronized (this) {
            Map<String, String> e = find(req.param("uuid"));
            if (e == null || Integer.parseInt(e.get("type")) + 1 != Integer.parseInt(type)) {
                throw new ApiError("信息不存在");
            }
            e.put("state", "0");
        }
        return Collections.emptyMap();
    }

    /** Open entries of the other variety in that category, not the asker's own; type "2" also by device type. */
    private synchronized Object recommend(Request req) throws ApiError {
        String type = category(req.param("type"));
        if (Integer.parseInt(type) > RECOMMEND_KEYS.length) throw new ApiError("类型错误");
        String variety = req.text("require_resource");
        String device = req.text("device_type_uuid");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> e : entries) {
            if (e.get("variety").equals(variety) && e.get("type").equals(type) && e.get("state").equals("1")
                    && !e.get("user_uuid").equals(req.param("user_uuid"))
                    && (device.isEmpty() || e.get("device_type_uuid").equals(device))) {
                found.add(row(e, "uuid", "title", "type", "create_date"));
            }
        }
        return Collections.singletonMap(RECOMMEND_KEYS[Integer.parseInt(type) - 1], StubServer.page(found, req.page()));
    }

    private Object aliyun() {
        Map<String, String> sts = new LinkedHashMap<>(VodCloud.issueSts());
        sts.put("CreateUploadVideoRequest_requestId", UUID.randomUUID().toString());
        return sts;
    }

    // ---- helpers ----

    private Map<String, String> find(String uuid) {
        for (Map<String, String> e : entries) {
            if (e.get("uuid").equals(uuid)) return e;
        }
        return null;
    }

    /** The named fields, with the place as "content". */
    private static Map<String, String> row(Map<String, String> e, String... keys) {
        Map<String, String> r = new LinkedHashMap<>();
        for (String k : keys) r.put(k, e.get(k));
        r.put("content", e.get("work_site"));
        return r;
    }

    private static String category(String type) throws ApiError {
        if (type == null || !type.matches("[1-7]")) throw new ApiError("类型错误");
        return type;
    }
}
