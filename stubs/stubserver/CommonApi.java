// Stand-in for the app's server, which can't be had: an in-memory replacement for tests and the start command.
package stubserver;

import java.util.Collections;

/** Version check, the two web pages and the network test endpoint. */
public class CommonApi implements Api {

    @Override
    public void register(StubServer server) {
        server.route("/v1x/common/upgrade", req -> Collections.singletonMap("version", server.version()));
        server.route("/v1x/app_user/agreement_user", req -> page("用户服务协议", "欢迎使用本应用，请在使用前仔细阅读本协议。"));
        server.route("/v1x/app_user/about_us", req -> page("关于我们", "本应用为工程机械用户提供设备、司机与企业服务。"));
        server.route("/fox/test/testRequest", req -> Collections.singletonMap("name", req.param("name")));
    }

    @Override
    public void reset() {
        // nothing stored here; the version record lives in StubServer
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
    }
}
