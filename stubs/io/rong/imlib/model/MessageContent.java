/*
 * Stand-in for RongCloud's MessageContent (a chat service no registry serves): the body of a message.
 */
package io.rong.imlib.model;

public abstract class MessageContent {
}
