// Stand-in for the app's server, which can't be had: an in-memory replacement for tests and the start command.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The mine tab: the user's counters (my_home_page, counted by the groups that keep the entries),
 * the service phone (contact_us, from data.json) and the feedback the users submit (submit_view).
 */
public class MineApi implements Api {

    private final List<Map<String, String>> feedback = new ArrayList<>();
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("/v1x/app_user/my_home_page", this::myHomePage);
        server.route("/v1x/app_user/contact_us",
                req -> Collections.singletonMap("contactUs", server.data().get("contactUs")));
        server.route("/v1x/app_user/submit_view", this::submitView);
    }

    @Override
    public synchronized void reset() {
        feedback.clear();
    }

    /** The feedback received so far, oldest first: user_uuid, content, create_date. */
    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    private Object myHomePage(Request req) throws ApiError {
        return counts(server.api(UserApi.class).known(req.require("user_uuid", "请先登录")), true);
    }

    /** A user's counters as a profile page shows them; another user's (own false) count only open entries. */
    public Map<String, String> counts(String uuid, boolean own) {
        Map<String, String> counts = new LinkedHashMap<>();
        counts.put("requierment_count", String.valueOf(server.api(LibraryApi.class).countOf(uuid, "1", own)));
        counts.put("resouce_count", String.valueOf(server.api(LibraryApi.class).countOf(uuid, "2", own)));
        counts.put("second_hand_car_count", String.valueOf(server.api(SecondHandApi.class).countOf(uuid)));
        counts.put("feed_back_count", server.api(ContactApi.class).ratings(uuid, 0).get("user_count").toString());
        return counts;
    }

    private Object submitView(Request req) throws ApiError {
        String uuid = server.api(UserApi.class).known(req.require("user_uuid", "请先登录"));
        String content = req.require("content", "内容不能为空");
        Map<String, String> f = new LinkedHashMap<>();
        f.put("user_uuid", uuid);
        f.put("content", content);
        f.put("create_date", String.valueOf(System.currentTimeMillis()));
        synchronized (this) {
            feedback.add(f);
        }
        return Collections.emptyMap();
    }
}
