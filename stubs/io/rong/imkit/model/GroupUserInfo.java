/*
 * Stand-in for RongCloud's GroupUserInfo (a chat service no registry serves): a member's nickname
 * in one group, which the app hands in with the group and user ids; the stand-in's screens show
 * user names only.
 */
package io.rong.imkit.model;

public class GroupUserInfo {
    private final String groupId;
    private final String userId;

    public GroupUserInfo(String groupId, String userId, String nickname) {
        this.groupId = groupId;
        this.userId = userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }
}
