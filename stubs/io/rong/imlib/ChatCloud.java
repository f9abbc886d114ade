/*
 * Stand-in for RongCloud's cloud side (a chat service that can't be had): issues a token for a
 * user id, as the app's server asks the chat service to do at a first login, and tells which
 * user a token was issued to. Kept in memory in this process.
 */
package io.rong.imlib;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ChatCloud {
    private static final Map<String, String> usersByToken = new HashMap<>();

    public static synchronized String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, userId);
        return token;
    }

    /** null for a token that was never issued */
    public static synchronized String userOf(String token) {
        return usersByToken.get(token);
    }
}
