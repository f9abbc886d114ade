/*
 * Static helpers around the RongIM SDK. connect opens the IM connection from the app's main
 * process only, and on success registers the stored NetBarConfig user through setUserInfo. The
 * set*Info methods each register a single-entry provider and push the entry into the SDK cache.
 * RongLogout disconnects, logs out and removes conversations for an id, and the blacklist helpers
 * pass an id straight to the SDK.
 */
package com.obbemex.tusf.utils;

import android.net.Uri;
import android.util.Log;

import com.dream.base.BaseApplication;
import com.obbemex.tusf.App;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.base.NetBarConfig;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * 融云链接工具类
 */

public class RongYunConnectUtils {
    public static final String TAG = "RongYunConnectUtils";


    /**
     * In a secondary process the current process name differs from the package name, so no
     * connection is attempted there.
     */
    public static void connect(String Token) {
        Log.e(TAG, "connect:  准备调用token = " + Token);
        if (BaseApplication.getInstance().getApplicationInfo().packageName.equals(App.getCurProcessName(BaseApplication.getInstance().getApplicationContext()))) {
            Log.e(TAG, "connect:  开始调用");
            /**
             * 建立与服务器的连接
             */
            RongIM.connect(Token, new RongIMClient.ConnectCallback() {
                /**
                 * Token 错误
                 */
                @Override
                public void onTokenIncorrect() {
                    Log.d(TAG, "Connection--onTokenIncorrect");
                }

                /**
                 * 连接融云成功
                 * @param userid 当前 token 对应的用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    Log.d(TAG, "Connection--onSuccess" + userid);

                    // Reads NetBarConfig.getUser() three times, so a user must already be stored
                    // when the connection succeeds; the head picture string is parsed into a Uri.
                    UserInfo userInfo = new UserInfo(NetBarConfig.getUser().getUser_uuid(), NetBarConfig.getUser().getUser_name(),//来自服务器个人信息
                            Uri.parse(NetBarConfig.getUser().getUser_head_pic()));
                    setUserInfo(userInfo);
                    if (MainActivity.mainActivity != null) {

                    }
                }

                /**
                 * 连接融云失败
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.d(TAG, "Connection--onError--code--" + errorCode);
                }
            });
        }
    }

    /**
     * The one-element array lets the anonymous provider set a flag. The result is true only if the
     * SDK called getUserInfo before this method returned; a later lookup sets the flag but cannot
     * change the value already returned.
     */
    public static boolean setUserInfo(final UserInfo userInfo) {
        final boolean[] isSuccess = {false};
        /**
         * 设置用户信息的提供者，供 RongIM 调用获取用户名称和头像信息
         */
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                // The provider knows only this userInfo; any other userId gets null.
                isSuccess[0] = true;

                return userId.equals(userInfo.getUserId()) ? userInfo : null;
            }
        }, true);
        // Puts this entry into the SDK cache right away, apart from any provider lookup.
        RongIM.getInstance().refreshUserInfoCache(userInfo);
        return isSuccess[0];
    }

    public static boolean setGroupInfo(final Group group) {
        // This follows the same pattern as setUserInfo. Only this group's id gets the group.
        final boolean[] isSuccess = {false};
        /**
         * 设置群组信息的提供者，供 RongIM 调用获取群组名称和头像信息
         */
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String groupId) {
                isSuccess[0] = true;

                return groupId.equals(group.getId()) ? group : null;
            }
        }, true);
        // Puts the group into the SDK cache right away, as setUserInfo does for users.
        RongIM.getInstance().refreshGroupInfoCache(group);
        return isSuccess[0];
    }

    public static boolean setGroupUserInfo(final GroupUserInfo groupUserInfo) {
        // This follows the same pattern as setUserInfo. Only this entry's group and user id get
        // the entry.
        final boolean[] isSuccess = {false};
        /**
         * 设置群组内用户信息的提供者
         */
        RongIM.setGroupUserInfoProvider(new RongIM.GroupUserInfoProvider() {
            @Override
            public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
                isSuccess[0] = true;

                return groupId.equals(groupUserInfo.getGroupId()) && userId.equals(groupUserInfo.getUserId()) ? groupUserInfo : null;
            }
        }, true);
        // Puts the member entry into the SDK cache right away.
        RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
        return isSuccess[0];
    }

    /**
     * 断开连接，退出登录并删除会话
     */
    public static void RongLogout(String id) {
        // Disconnects before logging out, then removes the private and the group conversation
        // whose target is this same id; at a ban this id is the user's own uuid.
        RongIM.getInstance().disconnect();//断开链接
        RongIM.getInstance().logout();//退出登录账号
        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, id);
        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, id);
    }

    /**
     * 将User_id添加到黑名单
     */
    public static void RongAddBlack(String id) {
        // A null callback means the result of the call is not reported back here.
        RongIM.getInstance().addToBlacklist(id, null);
    }

    /**
     * 将User_id从黑名单移除
     */
    public static void RongRemoveBlack(String id) {
        // Same as RongAddBlack: no callback, so the outcome is not observed.
        RongIM.getInstance().removeFromBlacklist(id, null);
    }
}
