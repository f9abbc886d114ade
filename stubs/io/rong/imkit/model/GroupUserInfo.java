/*
 * Stand-in for RongCloud's GroupUserInfo (a chat service no registry serves): a member's nickname
 * in one group, which the app hands in; the stand-in's screens show user names only.
 */
package io.rong.imkit.model;

public class GroupUserInfo {
    public GroupUserInfo(String groupId, String userId, String nickname) {
    }
}
