/*
 * Stand-in for RongCloud's Conversation (a chat service no registry serves): its types.
 */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE, GROUP
    }
}
