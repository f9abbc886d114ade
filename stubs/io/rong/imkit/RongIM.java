/*
 * Stand-in for RongCloud IMKit (a chat service no registry serves): connection by token, the
 * user and group info providers and caches, conversations and messages and extension modules, kept
 * in memory in this process (messages go through ChatCloud). Callbacks arrive on
 * the main thread. Group nicknames and the blacklist are accepted and change nothing here.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.ChatCloud;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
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

    private String currentUserId;
    /** told when a message is sent or a conversation removed */
    private final DataSetObservable changes = new DataSetObservable();

    public static void init(Context context) {
        instance = new RongIM();
        RongUserInfoManager.getInstance().clear();
        RongExtensionManager.getInstance().reset();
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
                    im.changes.notifyChanged();
                }
            }
        });
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongUserInfoManager.getInstance().setUserInfoProvider(provider);
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        RongUserInfoManager.getInstance().setGroupInfoProvider(provider);
    }

    public static void setGroupUserInfoProvider(GroupUserInfoProvider provider, boolean isCacheGroupUserInfo) {
    }

    /** The id of the connected user, null when not connected. */
    public String getCurrentUserId() {
        return currentUserId;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        RongUserInfoManager.getInstance().setGroupInfo(group);
    }

    public void refreshGroupUserInfoCache(GroupUserInfo info) {
    }

    public void disconnect() {
        currentUserId = null;
        changes.notifyChanged();
    }

    public void logout() {
        currentUserId = null;
        RongUserInfoManager.getInstance().clear();
        changes.notifyChanged();
    }

    /** Opens the activity that handles rong://<package>/conversation/<type>?targetId=…&title=… */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName()));
    }

    /** The connected user's conversations, latest first; empty when not connected. */
    public List<Conversation> getConversationList() {
        return currentUserId == null ? new ArrayList<Conversation>() : ChatCloud.conversations(currentUserId);
    }

    /** The messages of one of the connected user's conversations, oldest first. */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        return currentUserId == null ? new ArrayList<Message>() : ChatCloud.messages(currentUserId, type, targetId);
    }

    /** onSuccess with the conversation, or with null when the connected user has none with that target. */
    public void getConversation(final Conversation.ConversationType type, final String targetId,
                                final RongIMClient.ResultCallback<Conversation> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (currentUserId == null) {
                    callback.onError(RongIMClient.ErrorCode.IPC_DISCONNECT);
                } else {
                    callback.onSuccess(ChatCloud.conversation(currentUserId, type, targetId));
                }
            }
        });
    }

    public void removeConversation(Conversation.ConversationType type, String targetId) {
        removeConversation(type, targetId, null);
    }

    /** Takes the conversation off the connected user's list; the callback may be null. */
    public void removeConversation(final Conversation.ConversationType type, final String targetId,
                                   final RongIMClient.ResultCallback<Boolean> callback) {
        final String userId = currentUserId;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (userId == null) {
                    if (callback != null) {
                        callback.onError(RongIMClient.ErrorCode.IPC_DISCONNECT);
                    }
                    return;
                }
                boolean removed = ChatCloud.removeConversation(userId, type, targetId);
                changes.notifyChanged();
                if (callback != null) {
                    callback.onSuccess(removed);
                }
            }
        });
    }

    /** Sends a message from the connected user; onSuccess once it is stored, onError when not connected. */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final RongIMClient.ResultCallback<Message> callback) {
        final Message message = new Message(type, targetId, currentUserId, content);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RongIMClient.ErrorCode error = deliver(message);
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(error);
                }
            }
        });
    }

    /** As sendMessage, for a picture: onAttached at once, then onProgress 100 and onSuccess, or onError. */
    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                                 String pushContent, String pushData, final RongIMClient.SendImageMessageCallback callback) {
        final Message message = new Message(type, targetId, currentUserId, content);
        callback.onAttached(message);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RongIMClient.ErrorCode error = deliver(message);
                if (error == null) {
                    callback.onProgress(message, 100);
                    callback.onSuccess(message);
                } else {
                    callback.onError(message, error);
                }
            }
        });
    }

    private RongIMClient.ErrorCode deliver(Message message) {
        if (message.getSenderUserId() == null || !message.getSenderUserId().equals(currentUserId)) {
            return RongIMClient.ErrorCode.IPC_DISCONNECT;
        }
        ChatCloud.deliver(message);
        changes.notifyChanged();
        return null;
    }

    /** The stand-in's screens watch for sent messages and removed conversations through this. */
    public void registerObserver(DataSetObserver observer) {
        changes.registerObserver(observer);
    }

    public void unregisterObserver(DataSetObserver observer) {
        changes.unregisterObserver(observer);
    }

    public void addToBlacklist(String userId, RongIMClient.OperationCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void removeFromBlacklist(String userId, RongIMClient.OperationCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
