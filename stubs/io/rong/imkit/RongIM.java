/*
 * Stand-in for RongCloud IMKit (a chat service no registry serves): connection by token, the
 * user and group info providers and caches, conversations and the blacklist, kept in memory in
 * this process. Callbacks arrive on the main thread.
 */
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.ChatCloud;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface GroupUserInfoProvider {
        GroupUserInfo getGroupUserInfo(String groupId, String userId);
    }

    private static RongIM instance;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static UserInfoProvider userInfoProvider;
    private static GroupInfoProvider groupInfoProvider;
    private static GroupUserInfoProvider groupUserInfoProvider;

    private String currentUserId;
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private final Map<String, Group> groupInfoCache = new HashMap<>();
    private final Map<String, GroupUserInfo> groupUserInfoCache = new HashMap<>();
    private final Set<String> blacklist = new HashSet<>();

    public static void init(Context context) {
        instance = new RongIM();
    }

    public static RongIM getInstance() {
        if (instance == null) {
            throw new IllegalStateException("RongIM.init was not called");
        }
        return instance;
    }

    /** Answers onSuccess with the user the token was issued to, or onTokenIncorrect. */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        final RongIM im = getInstance();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String userId = ChatCloud.userOf(token);
                if (userId == null) {
                    callback.onTokenIncorrect();
                } else {
                    im.currentUserId = userId;
                    callback.onSuccess(userId);
                }
            }
        });
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
    }

    public static void setGroupUserInfoProvider(GroupUserInfoProvider provider, boolean isCacheGroupUserInfo) {
        groupUserInfoProvider = provider;
    }

    /** The id of the connected user, null when not connected. */
    public String getCurrentUserId() {
        return currentUserId;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        groupInfoCache.put(group.getId(), group);
    }

    public void refreshGroupUserInfoCache(GroupUserInfo info) {
        groupUserInfoCache.put(info.getGroupId() + "/" + info.getUserId(), info);
    }

    public void disconnect() {
        currentUserId = null;
    }

    public void logout() {
        currentUserId = null;
        userInfoCache.clear();
        groupInfoCache.clear();
        groupUserInfoCache.clear();
    }

    /** No conversations are kept yet: nothing in the app sends or receives messages so far. */
    public void removeConversation(Conversation.ConversationType type, String targetId) {
    }

    public void addToBlacklist(String userId, RongIMClient.OperationCallback callback) {
        blacklist.add(userId);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void removeFromBlacklist(String userId, RongIMClient.OperationCallback callback) {
        blacklist.remove(userId);
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
