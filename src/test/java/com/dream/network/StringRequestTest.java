/*
 * Runs StringRequest against the stub server, which StubServerRule starts and resets before each
 * test. The tests cover the text that reaches the listener for a non-JSON body, for an unreachable
 * host, and for a request sent from the test screen. send performs one request and stores its
 * outcome, and each test then asserts on it.
 */
package com.dream.network;

import static org.junit.Assert.assertEquals;

import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.dream.network.test.TestActivity;
import com.obbemex.tusf.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class StringRequestTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * A one-slot array, so the anonymous listener can write into it. Success stores the body and
     * failure stores "failure <code>". JUnit builds a new instance per test, so each test starts
     * with null.
     */
    private final String[] outcome = new String[1];

    private void send(int method, String url, HashMap<String, String> parameters) throws Exception {
        StringRequest request = new StringRequest(method, url, new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                outcome[0] = response;
            }

            @Override
            public void onFailure(HttpError error) {
                outcome[0] = "failure " + error.getCode();
            }
        });
        request.setPostParameters(parameters);
        request.execute();
        // Runs the main looper until either callback has run, failing after 10 s, so the outcome
        // is read only after the reply has been handled.
        StubServerRule.waitFor(() -> outcome[0] != null);
    }

    @Test
    public void bodyThatIsNotAJsonObjectFailsWithCode2() throws Exception {
        send(0, stub.server.hostName() + "/app_user/about_us", new HashMap<String, String>());
        assertEquals("failure 2", outcome[0]);
    }

    @Test
    public void unreachableServerFails() throws Exception {
        // Port 9 on the loopback address has nothing listening, so the request fails on the
        // network.
        send(1, "http://127.0.0.1:9/v1x/common/upgrade", new HashMap<String, String>());
        assertEquals("failure " + HttpRequest.ERROR_NETWORK, outcome[0]);
    }

    @Test
    public void testScreenRequestIsLogged() throws Exception {
        // Set before the screen is built. The name in the query is non-ASCII, and the expected log
        // line below carries the same name.
        TestActivity.url = stub.server.baseUrl() + "/fox/test/testRequest?name=张三";
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        screen.findViewById(com.dream.network.R.id.btn_test).performClick();
        StubServerRule.waitFor(() -> ShadowLog.getLogsForTag("TestActivity").size() > 0);
        assertEquals("response : {\"code\":\"0\",\"msg\":\"成功\",\"result\":{\"name\":\"张三\"}}",
                ShadowLog.getLogsForTag("TestActivity").get(0).msg);
    }
}
