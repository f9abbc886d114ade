/*
 * Stand-in for RongCloud's PushNotificationMessage (a chat service no registry serves): the chat
 * push a PushMessageReceiver is handed, with the conversation's target id.
 */
package io.rong.push.notification;

import java.io.Serializable;

public class PushNotificationMessage implements Serializable {
    private final String targetId;

    public PushNotificationMessage(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }
}
