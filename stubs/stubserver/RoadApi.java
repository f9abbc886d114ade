// Stand-in for the app's server, which can't be had: an in-memory replacement for tests and the start command.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Road conditions and temporary notices. A road condition is stored with its files and position under the
 * area it was posted for, listed newest first and paged; each user's "useful"/"useless" vote is stored once and
 * counted. Temporary notices are stored per area and answered by index_carousel for that area, newest first.
 */
public class RoadApi implements Api {


    private final List<Map<String, String>> roads = new ArrayList<>();
    /** road uuid → (user uuid → "1" useful / "0" useless). */
    private final Map<String, Map<String, String>> votes = new HashMap<>();
    private final List<Map<String, String>> notices = new ArrayList<>();
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("/v1x/app_release/road_condition_release", this::release);
        server.route("/v1x/app_release/road_condition_list", this::list);
        server.route("/v1x/app_release/useful_or_useless", this::vote);
        server.route("/v1x/app_release/temporary_release", this::temporaryRelease);
        server.route("/v1x/app_release/index_carousel", this::carousel);
    }

    @Override
    public synchronized void reset() {
        roads.clear();
        votes.clear();
        notices.clear();
    }

    private synchronized Object release(Request req) throws ApiError {
        String userUuid = server.api(UserApi.class).known(req.param("user_uuid"));
        Map<String, String> road = new LinkedHashMap<>();
        road.put("uuid", StubServer.newId());
        road.put("user_uuid", userUuid);
        road.put("area_id", req.require("area_id", "位置不能为空"));
        road.put("content", req.text("content"));
        road.put("road_position", req.text("road_position"));
        road.put("jingwei", req.text("jingwei"));
        for (String part : new String[]{"pic1", "pic2", "pic3", "video_cover", "voice_id"}) {
            Request.Upload file = req.file(part);
            road.put(part, file == null ? "" : server.storeUpload(file));
        }
        road.put("video_id", req.text("video_id"));
        road.put("voice_length", road.get("voice_id").isEmpty() ? "" : req.text("voice_length"));
        if (road.get("content").isEmpty() && road.get("pic1").isEmpty() && road.get("video_id").isEmpty()
                && road.get("voice_id").isEmpty()) {
            throw new ApiError("先添加内容吧");
        }
        road.put("create_date", String.valueOf(System.currentTimeMillis()));
        roads.add(0, road);
        return Collections.singletonMap("uuid", road.get("uuid"));
    }

    private synchronized Object list(Request req) throws ApiError {
        String area = req.require("area_id", "地区不能为空");
        String userUuid = req.text("user_uuid");
        List<Map<String, String>> inArea = new ArrayList<>();
        for (Map<String, String> road : roads) {
            if (road.get("area_id").equals(area)) inArea.add(road);
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> road : StubServer.page(inArea, req.page())) {
            Map<String, String> row = new LinkedHashMap<>(road);
            Map<String, String> byUser = votes.getOrDefault(road.get("uuid"), Collections.emptyMap());
            row.put("useful_count", String.valueOf(Collections.frequency(byUser.values(), "1")));
            row.put("useless_count", String.valueOf(Collections.frequency(byUser.values(), "0")));
            row.put("is_click", byUser.getOrDefault(userUuid, "2"));
            rows.add(row);
        }
        return Collections.singletonMap("roadConditions", rows);
    }

    private synchronized Object vote(Request req) throws ApiError {
        String userUuid = server.api(UserApi.class).known(req.param("user_uuid"));
        String roadUuid = req.require("road_condition_uuid", "路况不存在");
        String type = req.require("type", "类型不能为空");
        if (!type.equals("0") && !type.equals("1")) throw new ApiError("类型不正确");
        boolean found = false;
        for (Map<String, String> road : roads) found |= road.get("uuid").equals(roadUuid);
        if (!found) throw new ApiError("路况不存在");
        Map<String, String> byUser = votes.computeIfAbsent(roadUuid, k -> new HashMap<>());
        if (byUser.containsKey(userUuid)) throw new ApiError("您已经评价过了");
        byUser.put(userUuid, type);
        return Collections.emptyMap();
    }

    private synchronized Object temporaryRelease(Request req) throws ApiError {
        String userUuid = server.api(UserApi.class).known(req.param("user_uuid"));
        Map<String, String> notice = new LinkedHashMap<>();
        notice.put("content", req.require("content", "内容不能为空"));
        notice.put("user_uuid", userUuid);
        notice.put("area_id", req.require("area_id", "位置不能为空"));
        notice.put("work_site", req.text("work_site"));
        notice.put("jingwei", req.text("jingwei"));
        notice.put("create_date", String.valueOf(System.currentTimeMillis()));
        notices.add(0, notice);
        return Collections.emptyMap();
    }

    private synchronized Object carousel(Request req) throws ApiError {
        String area = req.require("area_id", "地区不能为空");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> notice : notices) {
            if (!notice.get("area_id").equals(area)) continue;
            Map<String, String> row = new LinkedHashMap<>(notice);
            Map<String, String> poster = server.api(UserApi.class).user(notice.get("user_uuid"));
            row.put("user_name", poster == null ? "" : poster.get("user_name"));
            rows.add(row);
        }
        return Collections.singletonMap("temporaryReleases", rows);
    }
}
