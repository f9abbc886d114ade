// Stand-in for the app's server, which can't be had: an in-memory replacement for tests and the start command.
package stubserver;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The five verifications (real name, machine, enterprise, driver, machine hand) and the device
 * types. A submission is stored with its pictures in state "1" (under review) and sets the user's
 * matching auth state to "1"; a new submission replaces the old one and keeps a picture not sent again.
 */
public class AuthApi implements Api {

    /** One verification type: its number, submit path, detail key, user state, text fields and pictures. */
    private static final class Kind {
        final String type, path, resultKey, userState;
        final String[][] texts; // {parameter, message when empty}
        final String[][] pictures; // {part name, message when missing}

        Kind(String type, String path, String resultKey, String userState, String[][] texts, String[][] pictures) {
            this.type = type;
            this.path = path;
            this.resultKey = resultKey;
            this.userState = userState;
            this.texts = texts;
            this.pictures = pictures;
        }
    }

    private static final Kind[] KINDS = {
            new Kind("1", "real_name_auth", "realNameAuthentication", "user_real_name_auth_state",
                    new String[][]{{"real_name", "姓名不能为空"}, {"id_card_no", "身份证号码不能为空"}},
                    new String[][]{{"id_card_pic_opposite", "身份证反面照片不能为空"}, {"id_card_pic_positive", "身份证正面照片不能为空"}}),
            new Kind("2", "machine_auth", "machineAuthentication", "user_machine_auth_state",
                    new String[][]{{"device_type_uuid", "设备品种不能为空"}},
                    new String[][]{{"nameplate_pic", "铭牌照片不能为空"}, {"left_front_45_pic", "设备左前照片不能为空"},
                            {"right_back_45_pic", "设备右后照片不能为空"}}),
            new Kind("3", "enterprise_au", "enterpriseAuthentication", "user_enterprise_auth_state",
                    new String[][]{{"name", "企业名称不能为空"}, {"address", "企业地址不能为空"}},
                    new String[][]{{"business_license", "营业执照不能为空"}}),
            new Kind("4", "driver_au", "driverAuthentication", "user_driver_auth_state",
                    new String[][]{},
                    new String[][]{{"driver_license_pic", "驾驶证照片不能为空"}, {"occupational_requirements_pic", "从业资格证照片不能为空"}}),
            new Kind("5", "machine_hand_auth", "machineHandAuthentication", "user_machine_hand_auth_state",
                    new String[][]{},
                    new String[][]{{"operation_pic", "操作证照片不能为空"}}),
    };

    /** Records by user uuid + "/" + type. */
    private final Map<String, Map<String, String>> records = new HashMap<>();
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        for (Kind kind : KINDS) {
            server.route("/v1x/app_authentication/" + kind.path, req -> submit(kind, req));
        }
        server.route("/v1x/app_authentication/authenticaiton_detail", this::detail);
        server.route("/v1x/app_release/device_type_list",
                req -> Collections.singletonMap("deviceTypeList", server.data().getAsJsonArray("deviceTypeList")));
    }

    @Override
    public synchronized void reset() {
        records.clear();
    }

    private synchronized Object submit(Kind kind, Request req) throws ApiError {
        UserApi users = server.api(UserApi.class);
        String userUuid = users.known(req.param("user_uuid"));
        Map<String, String> old = records.get(userUuid + "/" + kind.type);
        Map<String, String> record = new LinkedHashMap<>();
        String now = StubServer.now();
        record.put("uuid", StubServer.newId());
        record.put("user_uuid", userUuid);
        record.put("state", "1");
        for (String[] text : kind.texts) record.put(text[0], req.require(text[0], text[1]));
        if (kind.type.equals("2")) record.put("device_type_name", StubServer.find(server.data().getAsJsonArray("deviceTypeList"),
                record.get("device_type_uuid"), "设备品种不存在").get("name").getAsString());
        for (String[] picture : kind.pictures) {
            Request.Upload upload = req.file(picture[0]);
            String url = upload != null ? server.storeUpload(upload) : old == null ? null : old.get(picture[0]);
            if (url == null) throw new ApiError(picture[1]);
            record.put(picture[0], url);
        }
        record.put("createDate", old == null ? now : old.get("createDate"));
        record.put("update_date", now);
        record.put("pass_date", "");
        record.put("fail_date", "");
        record.put("fail_reason", "");
        records.put(userUuid + "/" + kind.type, record);
        users.setAuthState(userUuid, kind.userState, "1");
        return Collections.emptyMap();
    }

    private synchronized Object detail(Request req) throws ApiError {
        String type = req.require("type", "认证类型不能为空");
        for (Kind kind : KINDS) {
            if (!kind.type.equals(type)) continue;
            Map<String, String> record = records.get(req.param("user_uuid") + "/" + type);
            if (record == null) throw new ApiError("没有认证记录");
            return Collections.singletonMap(kind.resultKey, new LinkedHashMap<>(record));
        }
        throw new ApiError("认证类型不存在");
    }

}
