// Stand-in for the app's server, which can't be had: an in-memory replacement for tests and the start command.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.ChatCloud;

/**
 * Friendships, groups (creator and members, told to the chat service after each change), ratings per rated user, notices per user and other users' pages.
 * Users themselves come from {@link UserApi}.
 */
public class ContactApi implements Api {


    private static final String[][] AUTH_STATES = {{"real_name_auth_state", "user_real_name_auth_state"},
            {"machine_auth_state", "user_machine_auth_state"}, {"enterprise_auth_state", "user_enterprise_auth_state"},
            {"driver_auth_state", "user_driver_auth_state"}, {"machine_hand_auth_state", "user_machine_hand_auth_state"}};

    private static class GroupRecord {
        String uuid;
        String name;
        String creator;
        final Set<String> members = new LinkedHashSet<>();
    }

    private final Map<String, Set<String>> friends = new LinkedHashMap<>();
    private final Map<String, GroupRecord> groups = new LinkedHashMap<>();
    private final List<Map<String, String>> ratings = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> notices = new LinkedHashMap<>();
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("/v1x/sys_notice/create_friend_ship", this::createFriendShip);
        server.route("/v1x/sys_notice/friend_ship_list", this::friendShipList);
        server.route("/v1x/sys_notice/group_list", this::groupList);
        server.route("/v1x/sys_notice/create_group", this::createGroup);
        server.route("/v1x/sys_notice/group_detail", this::groupDetail);
        server.route("/v1x/sys_notice/group_members", this::groupMembers);
        server.route("/v1x/sys_notice/find_group_name", this::findGroupName);
        server.route("/v1x/sys_notice/group_name_update", this::groupNameUpdate);
        server.route("/v1x/sys_notice/group_add_person", this::groupAddPerson);
        server.route("/v1x/sys_notice/group_remove_person", this::groupRemovePerson);
        server.route("/v1x/sys_notice/user_quit_group", this::userQuitGroup);
        server.route("/v1x/sys_notice/dismiss", this::dismiss);
        server.route("/v1x/sys_notice/release_feed_back", this::releaseFeedBack);
        server.route("/v1x/sys_notice/notice_list", this::noticeList);
        server.route("/v1x/app_user/other_home_page", this::otherHomePage);
    }

    @Override
    public synchronized void reset() {
        friends.clear();
        groups.clear();
        ratings.clear();
        notices.clear();
    }

    /** Adds a notice to a user's list (newest first); other endpoint groups call it too. */
    public synchronized void notice(String userUuid, String type, String typeId, String content) {
        Map<String, String> n = new LinkedHashMap<>();
        n.put("type", type);
        n.put("typeId", typeId);
        n.put("content", content);
        n.put("create_date", StubServer.now());
        notices.computeIfAbsent(userUuid, k -> new ArrayList<>()).add(0, n);
    }

    /** The ratings a user received, one page, with their count and average ("type" 4 of my_something/other_something). */
    public synchronized Map<String, Object> ratings(String userUuid, int page) {
        List<Map<String, String>> mine = new ArrayList<>();
        double sum = 0;
        for (Map<String, String> r : ratings) {
            if (r.get("bei_user_uuid").equals(userUuid)) {
                mine.add(0, r);
                sum += Integer.parseInt(r.get("score"));
            }
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : StubServer.page(mine, page)) {
            Map<String, String> rater = person(r.get("user_uuid"));
            Map<String, String> row = new LinkedHashMap<>();
            row.put("user_uuid", r.get("user_uuid"));
            row.put("user_name", rater.get("user_name"));
            row.put("user_head_pic", rater.get("head_pic"));
            row.put("score", r.get("score"));
            row.put("content", r.get("content"));
            row.put("create_date", r.get("create_date"));
            rows.add(row);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("user_count", String.valueOf(mine.size()));
        result.put("avg_score", mine.isEmpty() ? "0" : String.format("%.1f", sum / mine.size()));
        result.put("userList", rows);
        return result;
    }

    // ---- friends ----

    private synchronized Object createFriendShip(Request req) throws ApiError {
        String one = server.api(UserApi.class).known(req.param("user_uuid1"));
        String two = server.api(UserApi.class).known(req.param("user_uuid2"));
        if (one.equals(two)) throw new ApiError("不能和自己建立关系");
        friends.computeIfAbsent(one, k -> new LinkedHashSet<>()).add(two);
        friends.computeIfAbsent(two, k -> new LinkedHashSet<>()).add(one);
        return Collections.emptyMap();
    }

    private synchronized Object friendShipList(Request req) throws ApiError {
        String me = server.api(UserApi.class).known(req.param("user_uuid"));
        List<Map<String, String>> list = new ArrayList<>();
        for (String uuid : friends.getOrDefault(me, Collections.emptySet())) {
            Map<String, String> p = person(uuid);
            Map<String, String> f = new LinkedHashMap<>();
            f.put("friend_uuid", uuid);
            f.put("friend_name", p.get("user_name"));
            f.put("friend_head_pic", p.get("head_pic"));
            list.add(f);
        }
        return Collections.singletonMap("friendShips", list);
    }

    // ---- groups ----

    private synchronized Object groupList(Request req) throws ApiError {
        String me = server.api(UserApi.class).known(req.param("user_uuid"));
        List<Map<String, String>> mine = new ArrayList<>();
        for (GroupRecord g : groups.values()) {
            if (g.members.contains(me)) mine.add(0, groupJson(g));
        }
        return Collections.singletonMap("groupList", StubServer.page(mine, req.page()));
    }

    private synchronized Object createGroup(Request req) throws ApiError {
        String creator = server.api(UserApi.class).known(req.param("user_uuid"));
        List<String> picked = uuids(req.param("user_uuid_json"));
        if (picked.isEmpty()) throw new ApiError("请选择群成员");
        GroupRecord g = new GroupRecord();
        g.uuid = StubServer.newId();
        g.creator = creator;
        g.members.add(creator);
        g.members.addAll(picked);
        StringBuilder name = new StringBuilder();
        for (String uuid : g.members) {
            if (name.length() > 0) name.append("、");
            name.append(person(uuid).get("user_name"));
        }
        g.name = name.length() > 20 ? name.substring(0, 20) : name.toString();
        groups.put(g.uuid, g);
        ChatCloud.setGroupMembers(g.uuid, g.members);
        return Collections.singletonMap("group", groupJson(g));
    }

    private synchronized Object groupDetail(Request req) throws ApiError {
        GroupRecord g = existingGroup(req.param("group_uuid"));
        Map<String, String> group = groupJson(g);
        group.put("creater_user_uuid", g.creator);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("group", group);
        result.put("groupPersons", members(g));
        return result;
    }

    private synchronized Object groupMembers(Request req) throws ApiError {
        return Collections.singletonMap("groupPersons", members(existingGroup(req.param("group_uuid"))));
    }

    private synchronized Object findGroupName(Request req) throws ApiError {
        return Collections.singletonMap("group_name", existingGroup(req.param("group_uuid")).name);
    }

    private synchronized Object groupNameUpdate(Request req) throws ApiError {
        GroupRecord g = existingGroup(req.param("group_uuid"));
        if (!g.creator.equals(req.param("user_uuid"))) throw new ApiError("只有群主才能修改群名称");
        g.name = req.require("name", "群名称不能为空").trim();
        return Collections.emptyMap();
    }

    private synchronized Object groupAddPerson(Request req) throws ApiError {
        GroupRecord g = existingGroup(req.param("group_uuid"));
        List<String> picked = uuids(req.param("user_uuid_json"));
        if (picked.isEmpty()) throw new ApiError("请选择要添加的好友");
        g.members.addAll(picked);
        ChatCloud.setGroupMembers(g.uuid, g.members);
        return Collections.emptyMap();
    }

    private synchronized Object groupRemovePerson(Request req) throws ApiError {
        GroupRecord g = existingGroup(req.param("group_uuid"));
        if (!g.creator.equals(req.param("user_uuid"))) throw new ApiError("只有群主才能移除成员");
        List<String> picked = uuids(req.param("user_uuid_json"));
        if (picked.isEmpty() || picked.contains(g.creator)) throw new ApiError("请选择要移除的成员");
        g.members.removeAll(picked);
        ChatCloud.setGroupMembers(g.uuid, g.members);
        return Collections.emptyMap();
    }

    private synchronized Object userQuitGroup(Request req) throws ApiError {
        GroupRecord g = existingGroup(req.param("group_uuid"));
        String me = req.param("user_uuid");
        if (g.creator.equals(me)) throw new ApiError("群主只能解散群组");
        if (!g.members.remove(me)) throw new ApiError("你不在该群中");
        ChatCloud.setGroupMembers(g.uuid, g.members);
        return Collections.emptyMap();
    }

    private synchronized Object dismiss(Request req) throws ApiError {
        GroupRecord g = existingGroup(req.param("group_uuid"));
        if (!g.creator.equals(req.param("user_uuid"))) throw new ApiError("只有群主才能解散群组");
        groups.remove(g.uuid);
        ChatCloud.setGroupMembers(g.uuid, Collections.<String>emptySet());
        return Collections.emptyMap();
    }

    // ---- ratings and notices ----

    private synchronized Object releaseFeedBack(Request req) throws ApiError {
        String rater = server.api(UserApi.class).known(req.param("user_uuid"));
        String rated = server.api(UserApi.class).known(req.param("bei_user_uuid"));
        if (rater.equals(rated)) throw new ApiError("不能评价自己");
        String score = req.require("score", "请选择评分");
        if (!score.matches("[1-5]")) throw new ApiError("评分无效");
        Map<String, String> r = new LinkedHashMap<>();
        r.put("user_uuid", rater);
        r.put("bei_user_uuid", rated);
        r.put("score", score);
        r.put("content", req.require("content", "请填写评语"));
        r.put("create_date", StubServer.now());
        ratings.add(r);
        notice(rated, "feed_back", rater, person(rater).get("user_name") + "评价了你：" + r.get("content"));
        return Collections.emptyMap();
    }

    private synchronized Object noticeList(Request req) throws ApiError {
        String me = server.api(UserApi.class).known(req.param("user_uuid"));
        return Collections.singletonMap("sysNoticeList",
                StubServer.page(notices.getOrDefault(me, Collections.emptyList()), req.page()));
    }

    // ---- other users' pages ----

    private synchronized Object otherHomePage(Request req) throws ApiError {
        String uuid = server.api(UserApi.class).known(req.param("other_user_uuid"));
        Map<String, String> u = server.api(UserApi.class).user(uuid);
        Map<String, String> page = new LinkedHashMap<>();
        page.put("user_uuid", uuid);
        page.put("user_name", u.get("user_name"));
        page.put("user_sex", u.get("user_sex"));
        page.put("user_head_pic", u.get("user_head_pic"));
        page.put("user_age", age(u.get("user_birthday")));
        page.put("user_introduction", u.get("user_introduction"));
        page.putAll(server.api(MineApi.class).counts(uuid, false));
        for (String[] state : AUTH_STATES) page.put(state[0], u.get(state[1]));
        return Collections.singletonMap("user", page);
    }

    // ---- helpers ----

    private Map<String, String> person(String uuid) {
        Map<String, String> u = server.api(UserApi.class).user(uuid);
        Map<String, String> p = new LinkedHashMap<>();
        p.put("user_uuid", uuid);
        String name = u == null ? "" : u.get("user_name");
        p.put("user_name", name == null || name.isEmpty() ? (u == null ? uuid : u.get("user_mobile")) : name);
        p.put("head_pic", u == null || u.get("user_head_pic") == null ? "" : u.get("user_head_pic"));
        return p;
    }

    private List<Map<String, String>> members(GroupRecord g) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String uuid : g.members) list.add(person(uuid));
        return list;
    }

    private static Map<String, String> groupJson(GroupRecord g) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("group_uuid", g.uuid);
        m.put("group_name", g.name);
        m.put("group_head_pic", "");
        return m;
    }

    private GroupRecord existingGroup(String uuid) throws ApiError {
        GroupRecord g = uuid == null ? null : groups.get(uuid.trim());
        if (g == null) throw new ApiError("群组不存在");
        return g;
    }

    /** The known user uuids in a [{"user_uuid":"…"},…] text. */
    private List<String> uuids(String json) throws ApiError {
        List<String> list = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) return list;
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            String uuid = server.api(UserApi.class).known(e.getAsJsonObject().get("user_uuid").getAsString());
            if (!list.contains(uuid)) list.add(uuid);
        }
        return list;
    }

    private static String age(String birthday) {
        if (birthday == null || !birthday.matches("\\d{4}.*")) return "";
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4)));
    }
}
