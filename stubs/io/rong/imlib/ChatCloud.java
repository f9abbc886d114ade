/*
 * Stand-in for RongCloud's cloud side (a chat service that can't be had): issues a token for a
 * user id, as the app's server asks the chat service to do at a first login, tells which user a
 * token was issued to, learns each group's members from the app's server, and keeps the messages
 * and each user's conversation list. Kept in memory in this process.
 */
package io.rong.imlib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ChatCloud {
    private static final Map<String, String> usersByToken = new HashMap<>();
    /** messages by conversation: "group/<id>", or "private/<id>/<id>" with the two user ids sorted */
    private static final Map<String, List<Message>> messages = new HashMap<>();
    /** each user's conversations by "<type>/<target id>" */
    private static final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    /** each group's current members by group id */
    private static final Map<String, Set<String>> groupMembers = new HashMap<>();

    public static synchronized String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, userId);
        return token;
    }

    /** The app's server tells a group's members after each change; none for a dismissed group. */
    public static synchronized void setGroupMembers(String groupId, Collection<String> members) {
        groupMembers.put(groupId, new HashSet<>(members));
    }

    /** null for a token that was never issued */
    public static synchronized String userOf(String token) {
        return usersByToken.get(token);
    }

    private static String key(String userId, Conversation.ConversationType type, String targetId) {
        if (type == Conversation.ConversationType.GROUP) {
            return "group/" + targetId;
        }
        return userId.compareTo(targetId) < 0 ? "private/" + userId + "/" + targetId : "private/" + targetId + "/" + userId;
    }

    private static Map<String, Conversation> conversationsOf(String userId) {
        Map<String, Conversation> list = conversations.get(userId);
        if (list == null) {
            list = new HashMap<>();
            conversations.put(userId, list);
        }
        return list;
    }

    private static void putLatest(String owner, Conversation.ConversationType type, String targetId, Message message) {
        Map<String, Conversation> list = conversationsOf(owner);
        Conversation conversation = list.get(type + "/" + targetId);
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
            list.put(type + "/" + targetId, conversation);
        }
        conversation.setLatestMessage(message);
    }

    /**
     * Stores a message and puts it at the top of the sender's conversation with its target and, for
     * a private message, of the receiver's conversation with the sender, for a group message, of
     * each current member's conversation with the group.
     */
    public static synchronized void deliver(Message message) {
        String sender = message.getSenderUserId();
        String key = key(sender, message.getConversationType(), message.getTargetId());
        List<Message> list = messages.get(key);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(key, list);
        }
        list.add(message);
        putLatest(sender, message.getConversationType(), message.getTargetId(), message);
        if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
            putLatest(message.getTargetId(), Conversation.ConversationType.PRIVATE, sender, message);
        } else if (groupMembers.containsKey(message.getTargetId())) {
            for (String member : groupMembers.get(message.getTargetId())) {
                putLatest(member, Conversation.ConversationType.GROUP, message.getTargetId(), message);
            }
        }
    }

    /** The messages of a user's conversation with a target, oldest first. */
    public static synchronized List<Message> messages(String userId, Conversation.ConversationType type, String targetId) {
        List<Message> list = messages.get(key(userId, type, targetId));
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

    /** A user's conversations, latest message first. */
    public static synchronized List<Conversation> conversations(String userId) {
        List<Conversation> list = new ArrayList<>(conversationsOf(userId).values());
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        return list;
    }

    /** null when the user has no such conversation */
    public static synchronized Conversation conversation(String userId, Conversation.ConversationType type, String targetId) {
        return conversationsOf(userId).get(type + "/" + targetId);
    }

    /** Takes the conversation off the user's list; its messages stay. */
    public static synchronized boolean removeConversation(String userId, Conversation.ConversationType type, String targetId) {
        return conversationsOf(userId).remove(type + "/" + targetId) != null;
    }
}
