/*
 * Maps each server endpoint name to its path and turns it into a full request URL on demand. The
 * path is fixed when the enum constant is built, while the host is picked from AppConstants.isDev
 * on every getUrl call, so toggling that flag at runtime redirects all later requests.
 * LoginActivity passes Url.login.getUrl() and Url.send_sms.getUrl() straight into StringRequest.
 */
package com.obbemex.tusf.constants;

public enum Url {

    /**
     * 升级
     */
    upgrade("/common/upgrade"),

    /**
     * 意见反馈
     */
    release_feed_back("/sys_notice/release_feed_back"),

    /**
     * 某条动态相关属性（点赞等）
     */
    other_something("/app_user/other_something"),

    /**
     * 我的某条动态相关属性（点赞等）
     */
    my_something("/app_user/my_something"),

    /**
     * 发布人主页
     */
    other_home_page("/app_user/other_home_page"),

    /**
     * 消息列表
     */
    notice_list("/sys_notice/notice_list"),

    /**
     * 推荐人（聊天人）信息
     */
    find_user_info("/app_user/find_user_info"),

    /**
     * 查询群组的名称
     */
    find_group_name("/sys_notice/find_group_name"),

    /**
     * 个人退群
     */
    user_quit_group("/sys_notice/user_quit_group"),

    /**
     * 解散群组
     */
    quit_group("/sys_notice/dismiss"),

    /**
     * 修改群组名称
     */
    group_name_update("/sys_notice/group_name_update"),

    /**
     * 增加群中成员
     */
    group_add_person("/sys_notice/group_add_person"),

    /**
     * 删除群中成员
     */
    group_remove_person("/sys_notice/group_remove_person"),

    /**
     * 群成员
     */
    group_members("/sys_notice/group_members"),

    /**
     * 群账号详情
     */
    group_detail("/sys_notice/group_detail"),

    /**
     * 创建群账号
     */
    create_group("/sys_notice/create_group"),

    /**
     * 创建好友关系
     */
    create_friend_ship("/sys_notice/create_friend_ship"),

    /**
     * 好友关系
     */
    friend_ship_list("/sys_notice/friend_ship_list"),

    /**
     * 展示群账号（通讯录）
     */
    group_list("/sys_notice/group_list"),

    /**
     * 发布二手机
     */
    release_second_hand_car("/second_hand_car/release_second_hand_car"),

    /**
     * 排放等级列表
     */
    emission_standard_list("/second_hand_car/emission_standard_list"),

    /**
     * 二手机详情
     */
    second_hand_car_detail("/second_hand_car/second_hand_car_detail"),

    /**
     * 二手机列表
     */
    second_hand_car_list("/second_hand_car/second_hand_car_list"),

    /**
     * 联系我们
     */
    contact_us("/app_user/contact_us"),

    /**
     * 实名认证
     */
    name_authenticatution("/app_authentication/real_name_auth"),

    /**
     * 机械认证
     */
    advice_authenticatution("/app_authentication/machine_auth"),

    /**
     * 企业认证
     */
    company_authenticatution("/app_authentication/enterprise_au"),

    /**
     * 司机认证
     */
    driver_authenticatution("/app_authentication/driver_au"),

    /**
     * Resolved through getUrl like every other entry; its path sits under the same
     * /app_authentication prefix as the neighbouring authentication entries.
     */
    machine_hand_authenticatution("/app_authentication/machine_hand_auth"),

    /**
     * 机械品种列表
     */
    machine_variety_list("/app_authentication/machine_variety_list"),

    /**
     * 获取用户信息
     */
    get_user_info("/app_user/get_user_info"),

    /**
     * 查看认证详情
     */
    authenticaiton_detail("/app_authentication/authenticaiton_detail"),

    /**
     * 提交意见反馈
     */
    submit_view("/app_user/submit_view"),

    /**
     * 获取首页轮播列表
     */
    index_carousel("/app_release/index_carousel"),

    /**
     * aliyun
     */
    app_aliyun("/app_aliyun/get_result"),

    /**
     * 需求
     */
    release_engineering_requirement("/app_release/release_engineering_requirement"),

    /**
     * 移装设备
     */
    release_shift_device("/app_release/release_shift_device"),

    /**
     * 驾驶员
     */
    release_driver("/app_release/release_driver"),

    /**
     * 食宿
     */
    release_accommodation("/app_release/release_accommodation"),

    /**
     * 工程服务
     */
    release_service("/app_release/release_service"),

    /**
     * 产品销售
     */
    release_product("/app_release/release_product"),

    /**
     * 其他
     */
    release_other("/app_release/release_other"),

    /**
     * 推荐
     */
    recommend("/app_release/recommend"),

    /**
     * 获取设备类型列表
     */
    device_type_list("/app_release/device_type_list"),

    /**
     * 需求库
     */
    requirement_library("/requirement_library/requirement_library"),

    /**
     * 需求库详情
     */
    requirement_detail("/requirement_library/requirement_detail"),

    /**
     * 资源库
     */
    resource_library("/resource_library/resource_library"),

    /**
     * 资源库详情
     */
    resource_detail("/resource_library/resource_detail"),

    /**
     * 路况列表
     */
    road_condition_list("/app_release/road_condition_list"),

    /**
     * 发布路况
     */
    road_condition_release("/app_release/road_condition_release"),

    /**
     * 路况点赞，踩
     */
    useful_or_useless("/app_release/useful_or_useless"),

    /**
     * 临时停车&&停车场停车
     */
    temporary_release("/app_release/temporary_release"),

    /**
     * 我的主页
     */
    my_home_page("/app_user/my_home_page"),

    /**
     * 删除某条动态
     */
    close_something("/app_user/close_something"),

    /**
     * 发送短信验证码
     */
    send_sms("/app_user/send_sms_code"),

    /**
     * 提交用户信息
     */
    submituserinfo("/app_user/submit_user_info"),

    /**
     * 登录
     */
    login("/app_user/login");

    /**
     * Path relative to the host, beginning with a slash in every entry shown; assigned once by the
     * constructor and not reassigned anywhere in this enum.
     */
    private String url;

    /**
     * Enum constructors are implicitly private, so this runs once per constant when Url is first
     * loaded; adding an endpoint means adding a constant with its path.
     */
    Url(String url){
        this.url=url;
    }

    /**
     * Joins host and path by plain concatenation, so exactly one slash separates them: neither
     * host value ends with one and every path starts with one. Example: with isDev false,
     * Url.login yields HOST_NAME followed by /app_user/login, and with isDev true the same call
     * yields HOST_NAME_QA followed by that path. Nothing is cached, so the flag is read fresh on
     * each call.
     */
    public String getUrl(){
        return AppConstants.isDev?AppConstants.HOST_NAME_QA+url:AppConstants.HOST_NAME+url;
    }
}
