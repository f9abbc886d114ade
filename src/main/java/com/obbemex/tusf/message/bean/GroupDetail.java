/*
 * Models a group detail response: a code and msg envelope around a result. The result holds the
 * group's own data and its member list, and every field at each level has a getter and setter.
 * Member entries carry their flags as strings rather than booleans.
 */
package com.obbemex.tusf.message.bean;

import java.util.List;

/**
 * 群组详情（group_detail）：群信息与群成员；成员也用于加人、减人的列表
 */
public class GroupDetail {

    /**
     * The status code and message are kept as strings, and nothing in this class checks their
     * values.
     */
    private String code;
    private String msg;
    /**
     * Null until set, so callers check it before reading the group or members.
     */
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * The response payload: one group header plus its members.
     */
    public static class ResultBean {

        private GroupBean group;
        /**
         * The member list, kept in the order it was set; the setter stores the given list itself.
         */
        private List<GroupPersonsBean> groupPersons;

        public GroupBean getGroup() {
            return group;
        }

        public void setGroup(GroupBean group) {
            this.group = group;
        }

        public List<GroupPersonsBean> getGroupPersons() {
            return groupPersons;
        }

        public void setGroupPersons(List<GroupPersonsBean> groupPersons) {
            this.groupPersons = groupPersons;
        }

        /**
         * Group header data; creater_user_uuid holds the id of the group's creator, so it can be
         * compared with a member's user_uuid.
         */
        public static class GroupBean {

            private String group_uuid;
            private String group_name;
            private String group_head_pic;
            private String creater_user_uuid;

            public String getGroup_uuid() {
                return group_uuid;
            }

            public void setGroup_uuid(String group_uuid) {
                this.group_uuid = group_uuid;
            }

            public String getGroup_name() {
                return group_name;
            }

            public void setGroup_name(String group_name) {
                this.group_name = group_name;
            }

            public String getGroup_head_pic() {
                return group_head_pic;
            }

            public void setGroup_head_pic(String group_head_pic) {
                this.group_head_pic = group_head_pic;
            }

            public String getCreater_user_uuid() {
                return creater_user_uuid;
            }

            public void setCreater_user_uuid(String creater_user_uuid) {
                this.creater_user_uuid = creater_user_uuid;
            }

        }

        /**
         * One group member, identified by user_uuid, with display name, avatar and string flags.
         */
        public static class GroupPersonsBean {

            private String user_uuid;
            private String user_name;
            private String head_pic;
            /**
             * isInGroup and isIndex are strings, so any test must compare them with equals against
             * the exact value.
             */
            private String isInGroup;
            private String isIndex;
            /**
             * pinyinName is stored as given; nothing here derives it from user_name.
             */
            private String pinyinName;

            public String getUser_uuid() {
                return user_uuid;
            }

            public void setUser_uuid(String user_uuid) {
                this.user_uuid = user_uuid;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getHead_pic() {
                return head_pic;
            }

            public void setHead_pic(String head_pic) {
                this.head_pic = head_pic;
            }

            public String getIsInGroup() {
                return isInGroup;
            }

            public void setIsInGroup(String isInGroup) {
                this.isInGroup = isInGroup;
            }

            public String getIsIndex() {
                return isIndex;
            }

            public void setIsIndex(String isIndex) {
                this.isIndex = isIndex;
            }

            public String getPinyinName() {
                return pinyinName;
            }

            public void setPinyinName(String pinyinName) {
                this.pinyinName = pinyinName;
            }

        }

    }

}
