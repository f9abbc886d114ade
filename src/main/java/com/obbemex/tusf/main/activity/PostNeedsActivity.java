/*
 * Collects a need or resource posting (title, description, location, device type, pictures, an
 * optional video and a held-to-record voice clip) and posts it as a multipart form to an endpoint
 * chosen by the type extra. initData reads the type and variety extras and shows the fields that
 * type needs. TextChange enables the title-bar complete button once the required fields are
 * filled, and the button's handler runs the same checks again. Without a video the form goes
 * straight to release; with one, getStstoken fetches upload credentials, uploads the video and
 * cover, stores the returned video_id and only then calls release. The voice clip comes from
 * touchListener, the chronometer tick listener and MediaUtils, which leave its file in voice_path
 * for release to attach.
 */
package com.obbemex.tusf.main.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.dream.base.BaseActivity;
import com.dream.base.common.LogUtil;
import com.dream.base.common.StringUtil;
import com.dream.base.common.ToastUtil;
import com.dream.base.widget.CommonTitleView;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.tusf.App;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.main.adapter.AddimgandvideoAdapter;
import com.obbemex.tusf.main.bean.DeviceTypeList;
import com.obbemex.tusf.main.utils.MediaUtils;
import com.obbemex.tusf.utils.BitmapUtils;
import com.obbemex.tusf.utils.ImageLoaderHelper;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;
import com.obbemex.tusf.view.MyGridView;
import com.obbemex.tusf.view.SeatPickerDialog;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.lljjcoder.style.citypickerview.CityPickerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

public class PostNeedsActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches for a recording result; the result_type extra
     * then chooses between a toast and a video player.
     */
    private static final int REQUEST_RECORD = 2001;
    EditText et_need_title, et_need_place, et_need_descrip;
    TextView voice_add, tv_need_type, tv_place, tv_need_or_rescourse, tv_voice_time, tv_video;
    ImageView voice_play, iv_delete_voice, iv_delete_video, video_cover;
    MyGridView img_grid;
    /**
     * Static, so these values outlive this activity and are shared by every instance of it.
     * delete_video, a successful post and onDestroy clear them.
     */
    public static String videoPath = "";
    /**
     * Set by a successful upload in getStstoken; release sends it as video_id only while it is
     * nonempty.
     */
    public static String video_id = "";
    /**
     * Local path of the video cover. onResume displays it, the upload sends it as the cover image,
     * and release attaches the file as video_cover, named by the text after its last slash.
     */
    public static String imageUrl = "";
    /**
     * title is the label shown in tv_need_type. type is the posting kind "1" to "7", which picks
     * the visible fields, the checks and the endpoint; initData reads both from the launching
     * intent.
     */
    String title = "", type = "", filePath = "";
    int min = 2000000, max = 30000000, gop = 5;
    String[] eff_dirs;
    /**
     * Created and initialised in findViews, paused and resumed with the activity, and released in
     * onDestroy.
     */
    VODSVideoUploadClient vodsVideoUploadClient;
    RelativeLayout rl_voice_play;
    FrameLayout fr_video_cover;
    AddimgandvideoAdapter imageAdapter;
    private MediaUtils mediaUtils;
    private FunctionConfig functionConfig;
    private Chronometer chronometer;
    private ImageView micIcon;
    private TextView info;
    private RelativeLayout audioLayout;
    /**
     * Y position of the finger when it went down on the record button, relative to that view; MOVE
     * and UP subtract it from the current Y to detect a cancel drag.
     */
    private int startY = 0;
    /**
     * Tracks whether mediaplayer is playing the voice clip, so the play button toggles between
     * start and pause; the completion listener sets it back to false.
     */
    boolean isplaying = false;
    LinearLayout viewloader_load;
    /**
     * Backing list handed to the picture grid adapter; release reads the pictures back through
     * imageAdapter.list.
     */
    public ArrayList<PhotoInfo> paths = new ArrayList<>();

    /**
     * Set only by TextChange; while it is false the complete button ignores taps and its text
     * stays grey.
     */
    boolean iscanclick = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The audio recorder writes into the external storage root. The target name is picked once
        // per activity, so every recording made in one instance gets the same .m4a name.
        mediaUtils = new MediaUtils(this);
        mediaUtils.setRecorderType(MediaUtils.MEDIA_AUDIO);
        mediaUtils.setTargetDir(new File(Environment.getExternalStorageDirectory(), ""));
        mediaUtils.setTargetName(UUID.randomUUID() + ".m4a");
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    /**
     * Location ids and the work_site text, filled either by the city picker in Choose or by
     * SearchCityActivity's result; release sends them only for types 1 to 4.
     */
    String area_id = "";
    String city_id = "";
    String province_id = "";
    String work_site = "";
    /**
     * Path of the saved voice clip and its chronometer text such as "00:07". Both are cleared
     * together when the clip is dropped, and release attaches the clip only while voice_path is
     * nonempty.
     */
    String voice_path = "";
    String voice_length = "";

    /**
     * Rows that initData shows or hides for the current type and variety; their edit fields feed
     * TextChange.
     */
    LinearLayout ll_need_place, ll_need_vareity, ll_need_area, ll_need_volume;
    EditText et_need_vareity, et_need_area, et_need_volume;

    /**
     * Initialised in findViews, then configured and shown each time Choose runs.
     */
    CityPickerView mCityPickerView = new CityPickerView();
    private String ProvinceName = "";
    private String CityName = "";
    private String District = "";
    private Dialog seatDialog;

    /**
     * Device type names, rebuilt from devicetypes in the same order on each tap of the device type
     * row, so an index into data is the same index into devicetypes.
     */
    ArrayList<String> data = new ArrayList<>();
    List<DeviceTypeList> devicetypes = new ArrayList<>();
    /**
     * uuid of the picked device type, sent for types 2 and 3; it keeps its earlier value if a pick
     * matches no name.
     */
    String device_type_uuid = "";
    /**
     * Posting variety from the intent: "1" gives the need titles and "2" the resource titles.
     * release sends it as the request's type field.
     */
    String variety = "";

    @Override
    protected void initTitleView() {
        super.initTitleView();
        // Starts grey, the disabled colour that TextChange also uses, because no field is filled
        // yet.
        CommonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_999999));
        commonTitleView.setRightString(R.string.complete, new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until TextChange has enabled the button. The checks below then
                // run again in order, and the first failing one shows its toast and stops.
                if (iscanclick) {
                    if (StringUtils.isEmpty(et_need_title.getText().toString().trim())) {
                        ToastHelper.shortShow(instance, "标题不能为空");
                    } else if ((type.equals("2") || type.equals("3")) && StringUtils.isEmpty(et_need_vareity.getText().toString().trim())) {
                        ToastHelper.shortShow(instance, "设备类型不能为空");
                    } else if ((type.equals("1") || type.equals("2") || type.equals("3")) && StringUtils.isEmpty(work_site)) {
                        ToastHelper.shortShow(instance, "工地位置不能为空");
                    } else {
                        // Type 4 needs a volume, plus the area for variety "1" or the place for
                        // variety "2".
                        if (type.equals("4")) {
                            if (StringUtils.isEmpty(et_need_volume.getText().toString().trim())) {
                                ToastHelper.shortShow(instance, "大概容量不能为空");
                                return;
                            }
                            if (variety.equals("1")) {
                                if (StringUtils.isEmpty(et_need_area.getText().toString().trim())) {
                                    ToastHelper.shortShow(instance, "期望区域不能为空");
                                    return;
                                }
                            } else if (variety.equals("2") && StringUtils.isEmpty(et_need_place.getText().toString().trim())) {
                                ToastHelper.shortShow(instance, "所在位置不能为空");
                                return;
                            }
                        }
                        if (StringUtils.isEmpty(et_need_descrip.getText().toString())) {
                            ToastHelper.shortShow(instance, "描述不能为空");
                        } else {
                            // For a type outside "1" to "7", url stays empty.
                            String url = "";
                            if (type.equals("1")) {
                                url = Url.release_engineering_requirement.getUrl();
                            } else if (type.equals("2")) {
                                url = Url.release_shift_device.getUrl();
                            } else if (type.equals("3")) {
                                url = Url.release_driver.getUrl();
                            } else if (type.equals("4")) {
                                url = Url.release_accommodation.getUrl();
                            } else if (type.equals("5")) {
                                url = Url.release_service.getUrl();
                            } else if (type.equals("6")) {
                                url = Url.release_product.getUrl();
                            } else if (type.equals("7")) {
                                url = Url.release_other.getUrl();
                            }
                            // With no video the form posts at once. Otherwise credentials are
                            // fetched, the video is uploaded, and release runs from the upload's
                            // success callback.
                            if (StringUtils.isEmpty(videoPath)) {
                                release(type, url);
                            } else {
                                getStstoken(type, url);
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Fetches temporary upload credentials, checks that the video, the cover and each credential
     * field are present, and then uploads the video and cover together. Only a successful upload
     * leads on to release, with the same type and url. The upload's failure callback hides the
     * loader; on success the loader stays visible until release's reply.
     */
    private void getStstoken(String type, String url) {
        viewloader_load.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(1, Url.app_aliyun.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                // Hidden on every reply; only the upload below shows it again until it ends.
                viewloader_load.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    // A code of "0" means success. Any other reply, or one that fails to parse,
                    // ends here with the loader hidden and no message.
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        String Expiration = JSONUtils.getJSONString(responseResult.getResult(), "Expiration");
                        String AccessKeyId = JSONUtils.getJSONString(responseResult.getResult(), "AccessKeyId");
                        String AccessKeySecret = JSONUtils.getJSONString(responseResult.getResult(), "AccessKeySecret");
                        String SecurityToken = JSONUtils.getJSONString(responseResult.getResult(), "SecurityToken");
                        String requestID = JSONUtils.getJSONString(responseResult.getResult(), "CreateUploadVideoRequest_requestId");
                        // The checks run in this order and only the first missing value is
                        // reported. videoPath is checked again because it is a static field that
                        // delete_video or onDestroy can clear meanwhile.
                        if (StringUtils.isEmpty(videoPath)) {
                            ToastHelper.shortShow(instance, "视频路径为空");
                        } else if (StringUtils.isEmpty(imageUrl)) {
                            ToastHelper.shortShow(instance, "封面路径为空");
                        } else if (StringUtils.isEmpty(AccessKeyId)) {
                            Toast.makeText(instance, "The specified parameter accessKeyId cannot be null", Toast.LENGTH_LONG).show();
                        } else if (StringUtils.isEmpty(AccessKeySecret)) {
                            Toast.makeText(instance, "The specified parameter \"accessKeySecret\" cannot be null", Toast.LENGTH_LONG).show();
                        } else if (StringUtils.isEmpty(SecurityToken)) {
                            Toast.makeText(instance, "The specified parameter \"securityToken\" cannot be null", Toast.LENGTH_LONG).show();
                        } else if (StringUtils.isEmpty(Expiration)) {
                            Toast.makeText(instance, "The specified parameter \"expriedTime\" cannot be null", Toast.LENGTH_LONG).show();
                        } else {
                            viewloader_load.setVisibility(View.VISIBLE);
                            // Upload transport settings: two retries and 15 second connection and
                            // socket timeouts.
                            VodHttpClientConfig vodHttpClientConfig = new VodHttpClientConfig.Builder()
                                    .setMaxRetryCount(2)
                                    .setConnectionTimeout(15 * 1000)
                                    .setSocketTimeout(15 * 1000)
                                    .build();
                            // The uploaded video's title is its file name; for example,
                            // "/sdcard/v/clip.mp4" gives "clip.mp4".
                            SvideoInfo svideoInfo = new SvideoInfo();
                            svideoInfo.setTitle(new File(videoPath).getName());
                            svideoInfo.setDesc("");
                            svideoInfo.setCateId(1);
                            VodSessionCreateInfo vodSessionCreateInfo = new VodSessionCreateInfo.Builder()
                                    .setImagePath(imageUrl)
                                    .setVideoPath(videoPath)
                                    .setAccessKeyId(AccessKeyId)
                                    .setAccessKeySecret(AccessKeySecret)
                                    .setSecurityToken(SecurityToken)
                                    .setRequestID(requestID)
                                    .setExpriedTime(Expiration)
                                    .setIsTranscode(true)
                                    .setSvideoInfo(svideoInfo)
                                    .setVodHttpClientConfig(vodHttpClientConfig)
                                    .build();
                            // The callback's imageUrl parameter shadows the static field, and this
                            // callback leaves the static field unchanged.
                            vodsVideoUploadClient.uploadWithVideoAndImg(vodSessionCreateInfo, new VODSVideoUploadCallback() {
                                @Override
                                public void onUploadSucceed(String videoId, String imageUrl) {
                                    Log.d(TAG, "onUploadSucceedvideoId:" + videoId + "imageUrl" + imageUrl);
                                    video_id = videoId;
                                    // type and url are the values passed to getStstoken, so
                                    // release posts to the endpoint that was picked when the
                                    // complete button was tapped.
                                    release(type, url);
                                }

                                @Override
                                public void onUploadFailed(String code, String message) {
                                    Log.d(TAG, "onUploadFailedcode" + code + "message" + message);
                                    viewloader_load.setVisibility(View.GONE);
                                    ToastHelper.shortShow(instance, "上传失败" + code + message);
                                }

                                @Override
                                public void onUploadProgress(long uploadedSize, long totalSize) {
                                    // Logs an integer percentage; for example, 3 of 12 bytes logs
                                    // 25.
                                    Log.d(TAG, "onUploadProgress" + (100 * uploadedSize / totalSize));
                                }

                                // STS token过期时回调
                                @Override
                                public void onSTSTokenExpried() {
                                    // Only logged; no new credentials are given to the upload
                                    // here.
                                    Log.d(TAG, "onSTSTokenExpried");
                                }

                                @Override
                                public void onUploadRetry(String code, String message) {
                                    Log.d(TAG, "onUploadRetrycode" + code + "message" + message);
                                }

                                @Override
                                public void onUploadRetryResume() {
                                    Log.d(TAG, "onUploadRetryResume");
                                }
                            });
                        }
                    }
                }

            }

            @Override
            public void onFailure(HttpError e) {
                // A failed credential request shows the same failure toast as a failed post and
                // hides the loader.
                ToastHelper.shortShow(instance, "发布失败");
                viewloader_load.setVisibility(View.GONE);
            }
        });
        request.execute();
    }

    /**
     * Posts the form to url as multipart. A HashMap of the text fields is built first and signed
     * with StringUtil.parseToSign. The same text fields are then added as form parts, together
     * with the sign and the picture, cover and voice files, none of which are in the signed map.
     * The call runs on OkHttp's thread, so each view change in its callback goes through
     * runOnUiThread.
     */
    private void release(String type, String url) {
        viewloader_load.setVisibility(View.VISIBLE);
        // Stored in a field for the async callback, which uses it to decide whether to open
        // RecommendForuActivity.
        releaseType = type;
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("title", et_need_title.getText().toString().trim());
        // Types 1 to 4 carry a work site and the picked province, city and area ids; other types
        // send only MainActivity.area_id as area_id.
        if (type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4")) {
            parameter.put("work_site", work_site);
        }
        if (type.equals("2") || type.equals("3")) {
            parameter.put("device_type_uuid", device_type_uuid);
        }
        parameter.put("description", et_need_descrip.getText().toString().trim());
        if (type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4")) {
            parameter.put("area_id", area_id);
            parameter.put("city_id", city_id);
            parameter.put("province_id", province_id);
        } else {
            parameter.put("area_id", MainActivity.area_id);
        }
        if (type.equals("4")) {
            parameter.put("volume", et_need_volume.getText().toString().trim());
        }
        // Coordinates are set only by SearchCityActivity's result and are sent longitude first,
        // for example "116.40,39.90".
        if (!StringUtils.isEmpty(Latitude) && !StringUtils.isEmpty(Longitude)) {
            parameter.put("jingwei", Longitude + "," + Latitude);
        }
        // voice_length is signed only while a clip exists, matching the voice parts added further
        // down.
        if (!StringUtils.isEmpty(voice_path)) {
            parameter.put("voice_length", voice_length);
        }
        Log.e("1111112222222", "release: " + video_id);
        if (!StringUtils.isEmpty(video_id)) {
            parameter.put("video_id", video_id);
        }
        // The request's type field carries variety, not the type that picked the endpoint.
        parameter.put("type", variety);
        String sign = StringUtil.parseToSign(parameter);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("user_uuid", NetBarConfig.getUser().getUser_uuid());
        builder.addFormDataPart("title", et_need_title.getText().toString().trim());
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
        // Each grid picture becomes a part named pic1, pic2 and so on, with the file name after
        // the last slash; two pictures give parts pic1 and pic2. compressBitmapNotSaveAlbum runs
        // on each path before its file is attached.
        for (int i = 0; i < imageAdapter.list.size(); i++) {
            String path = imageAdapter.list.get(i).getPhotoPath();
            BitmapUtils.compressBitmapNotSaveAlbum(path, instance);
            builder.addFormDataPart("pic" + (i + 1) + "", path.substring(path.lastIndexOf("/") + 1),
                    RequestBody.create(MEDIA_TYPE_MARKDOWN, new File(path))
            );
        }
        // The cover file goes in as video_cover whenever imageUrl is nonempty.
        if (!StringUtils.isEmpty(imageUrl)) {
            builder.addFormDataPart("video_cover", imageUrl.substring(imageUrl.lastIndexOf("/") + 1),
                    RequestBody.create(MEDIA_TYPE_MARKDOWN, new File(imageUrl))
            );
        }
        if (type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4")) {
            builder.addFormDataPart("work_site", work_site);
        }
        if (type.equals("2") || type.equals("3")) {
            builder.addFormDataPart("device_type_uuid", device_type_uuid);
        }
        builder.addFormDataPart("description", et_need_descrip.getText().toString().trim());
        // The voice file goes in the part named voice_id, with its length in voice_length beside
        // it.
        if (!StringUtils.isEmpty(voice_path)) {
            Log.e(TAG, "release111111111111: " + voice_path);
            builder.addFormDataPart("voice_id", voice_path.substring(voice_path.lastIndexOf("/") + 1),
                    RequestBody.create(MEDIA_TYPE_MARKDOWN, new File(voice_path))
            );
            builder.addFormDataPart("voice_length", voice_length);
        }
        if (!StringUtils.isEmpty(video_id)) {
            builder.addFormDataPart("video_id", video_id);
        }
        if (!StringUtils.isEmpty(Latitude) && !StringUtils.isEmpty(Longitude)) {
            builder.addFormDataPart("jingwei", Longitude + "," + Latitude);
        }
        if (type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4")) {
            builder.addFormDataPart("area_id", area_id);
            builder.addFormDataPart("city_id", city_id);
            builder.addFormDataPart("province_id", province_id);
        } else {
            builder.addFormDataPart("area_id", MainActivity.area_id);
        }
        if (type.equals("4")) {
            builder.addFormDataPart("volume", et_need_volume.getText().toString().trim());
        }
        builder.addFormDataPart("type", variety);
        // sign is computed from the map built above, so a text field added to the form but not to
        // the map is not part of its input.
        builder.addFormDataPart("sign", sign);
        RequestBody requestBody = builder.build();
        final Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // enqueue returns at once; OkHttp runs the callbacks on its worker thread.
        App.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure logs the message and then, on the UI thread, shows a failure
                // toast and hides the loader.
                LogUtil.e(TAG, "" + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.shortShow(instance, "发布失败");
                        viewloader_load.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread before parsing. A null result or a code
                // other than "0" goes to the else branch.
                String responseValue = response.body().string();
                LogUtil.i(TAG, "response  :  " + responseValue);
                final ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, responseValue);
                if (responseResult != null && responseResult.getCode().equals("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.shortShow(instance, "发布成功");
                            viewloader_load.setVisibility(View.GONE);
                            // A successful post clears the shared video state, so the next form
                            // starts without it.
                            videoPath = video_id = imageUrl = "";
                            // Types 1 to 4 go on to RecommendForuActivity with type and variety,
                            // and type 2 also passes device_type_uuid. Each successful post then
                            // finishes this activity.
                            if (releaseType.equals("1") || releaseType.equals("2") || releaseType.equals("3") || releaseType.equals("4")) {
                                Intent intent = new Intent(instance, RecommendForuActivity.class);
                                intent.putExtra("type", releaseType);
                                intent.putExtra("variety", variety);
                                if (releaseType.equals("2")) {
                                    intent.putExtra("device_type_uuid", device_type_uuid);
                                }
                                startActivity(intent);
                            }
                            instance.finish();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewloader_load.setVisibility(View.GONE);
                            // A reply that failed to parse only hides the loader and shows no
                            // message.
                            if (responseResult != null) {
                                ToastUtil.showShort(instance, responseResult.getMsg());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Binds the views and wires the click, touch, tick, completion and text listeners that drive
     * the rest of the activity.
     */
    @Override
    protected void findViews() {
        mCityPickerView.init(this);
        viewloader_load = findViewById(R.id.viewloader_load);
        functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(false)//要不要摄影机
                .setEnableEdit(false)//要不要编辑
                .setEnableRotate(false)//要不要旋转
                .build();
        tv_need_type = (TextView) findViewById(R.id.tv_need_type);
        tv_place = (TextView) findViewById(R.id.tv_place);
        et_need_title = (EditText) findViewById(R.id.et_need_title);
        et_need_place = (EditText) findViewById(R.id.et_need_place);
        // TYPE_NULL keeps the keyboard from opening, so this field, like the device type and area
        // fields, gets its text only from a picker or an activity result.
        et_need_place.setInputType(InputType.TYPE_NULL);
        et_need_descrip = (EditText) findViewById(R.id.et_need_descrip);
        voice_add = (TextView) findViewById(R.id.add_voice);
        voice_add.setOnTouchListener(touchListener);
        audioLayout = (RelativeLayout) findViewById(R.id.audio_layout);
        info = (TextView) findViewById(R.id.tv_info);
        micIcon = (ImageView) findViewById(R.id.mic_icon);
        chronometer = (Chronometer) findViewById(R.id.time_display);
        chronometer.setOnChronometerTickListener(tickListener);
        rl_voice_play = findViewById(R.id.rl_voice);
        tv_voice_time = findViewById(R.id.tv_voice_time);
        iv_delete_voice = findViewById(R.id.iv_delete_voice);
        iv_delete_voice.setOnClickListener(this);
        voice_play = findViewById(R.id.voice_play);
        voice_play.setOnClickListener(this);
        img_grid = findViewById(R.id.img_grid);
        // The adapter shares the paths list; release later reads the pictures through
        // imageAdapter.list.
        imageAdapter = new AddimgandvideoAdapter(instance, paths, "1");
        img_grid.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
        tv_need_or_rescourse = findViewById(R.id.tv_need_or_rescourse);
        ll_need_place = findViewById(R.id.ll_need_place);
        ll_need_place.setOnClickListener(this);
        ll_need_vareity = findViewById(R.id.ll_need_variety);
        ll_need_vareity.setOnClickListener(this);
        et_need_vareity = findViewById(R.id.et_need_variety);
        et_need_vareity.setInputType(InputType.TYPE_NULL);
        ll_need_area = findViewById(R.id.ll_need_area);
        ll_need_area.setOnClickListener(this);
        et_need_area = findViewById(R.id.et_need_area);
        et_need_area.setInputType(InputType.TYPE_NULL);
        ll_need_volume = findViewById(R.id.ll_need_volume);
        et_need_volume = findViewById(R.id.et_need_volume);
        video_cover = findViewById(R.id.video_cover);
        fr_video_cover = findViewById(R.id.fr_video_cover);
        iv_delete_video = findViewById(R.id.delete_video);
        iv_delete_video.setOnClickListener(this);
        vodsVideoUploadClient = new VODSVideoUploadClientImpl(instance);
        vodsVideoUploadClient.init();
        // After a clip finishes, the player is reset and prepared again from voice_path, so the
        // next tap on play can start it from the beginning.
        mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(voice_path);
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                voice_play.setImageResource(R.drawable.voice_play);
                isplaying = false;
            }
        });
        // One watcher on all six fields re-evaluates whether the complete button is enabled after
        // any of them changes.
        TextChange textchange = new TextChange();
        et_need_vareity.addTextChangedListener(textchange);
        et_need_volume.addTextChangedListener(textchange);
        et_need_area.addTextChangedListener(textchange);
        et_need_descrip.addTextChangedListener(textchange);
        et_need_place.addTextChangedListener(textchange);
        et_need_title.addTextChangedListener(textchange);
    }

    private String duration;

    /**
     * Parses chronometer text "MM:SS" by fixed positions, so it needs at least five characters
     * with the colon at index 2. Under a minute it returns the seconds and stores them in
     * duration: "00:07" gives 7 and "00:25" gives 25, while "00:01" falls to the last branch and
     * gives 1 with duration "01". "00:00" returns -2, meaning too short. Any nonzero minutes digit
     * returns -1 and sets duration to "60".
     */
    private int getDuration(String str) {
        int second;
        String minuteTens = str.substring(0, 1);
        String minuteUnits = str.substring(1, 2);
        String secondTens = str.substring(3, 4);
        String secondUnits = str.substring(4);
        if (minuteTens.equals("0") && minuteUnits.equals("0")) {
            if ((secondTens.equals("0"))
                    && (Integer.valueOf(secondUnits) < 1))
                second = -2;
            else if ((secondTens.equals("0"))
                    && (Integer.valueOf(secondUnits) > 1)) {
                duration = secondUnits;
                second = Integer.valueOf(secondUnits);
            } else {
                duration = secondTens + secondUnits;
                second = Integer.valueOf(secondTens + secondUnits);
            }
        } else {
            duration = "60";
            second = -1;
        }
        return second;
    }

    boolean isRecording = false;

    /**
     * Sets the recording flag and shows the overlay. With isStart true the chronometer restarts
     * from the current time, so its text counts this recording's length; the tick listener and
     * getDuration both read that text.
     */
    private void startAnim(boolean isStart) {
        isRecording = true;
        audioLayout.setVisibility(View.VISIBLE);
        info.setText("松开完成");
        micIcon.setBackground(null);
        if (isStart) {
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.setFormat("%S");
            chronometer.start();
        }
    }

    /**
     * One player for the voice clip, prepared after each save and released in onDestroy.
     */
    MediaPlayer mediaplayer = new MediaPlayer();
    String Longitude = "";
    String Latitude = "";

    /**
     * Caps a held recording at one minute: past 60 seconds the listener stops and saves the clip
     * itself and switches the views to playback, just as a normal release does.
     */
    Chronometer.OnChronometerTickListener tickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer ch) {

            // Elapsed time since the base that startAnim set at the press; for example, 60001 ms
            // passes this check.
            if ((SystemClock.elapsedRealtime() - ch.getBase()) > (60 * 1000)) {
                stopAnim();
                mediaUtils.stopRecordSave();
                Toast.makeText(instance, "录音超时", Toast.LENGTH_SHORT).show();
                // Uses the same target path as a normal save.
                voice_path = mediaUtils.getTargetFilePath();
                voice_length = ch.getText().toString();
                // 录制成功，显示播放控件
                voice_add.setVisibility(View.GONE);
                rl_voice_play.setVisibility(View.VISIBLE);
                tv_voice_time.setText(voice_length);
                try {
                    // An earlier clip may have left the player prepared, so reset comes first.
                    mediaplayer.reset();
                    mediaplayer.setDataSource(voice_path);
                    mediaplayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Toast.makeText(instance, "文件已保存至：" + voice_path, Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Clears the recording flag, hides the overlay and freezes the chronometer, whose text still
     * holds the length for getDuration.
     */
    private void stopAnim() {
        isRecording = false;
        audioLayout.setVisibility(View.GONE);
        chronometer.stop();
    }

    /**
     * Only clears the mic icon's background; the callers reset the other voice views themselves.
     */
    private void moveAnim() {
        micIcon.setBackground(null);
    }

    /**
     * Cancel threshold in pixels. A finger that moves up more than 200 pixels from where it went
     * down cancels the clip; for example, y 300 to y 80 gives -220.
     */
    private int CANCLE_LENGTH = -200;

    /**
     * Reads title, type and variety from the intent, sets the title text for variety "1" or "2",
     * and starts loading device types. It then shows the rows each type needs: device type for
     * types 2 and 3, the place row or the area row by variety for types 1 to 3, area or place plus
     * volume for type 4, and no place row for types 5 to 7.
     */
    @Override
    protected void initData() {
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        variety = getIntent().getStringExtra("variety");
        if (variety.equals("1")) {
            commonTitleView.setTitle("发布需求");
            tv_need_or_rescourse.setText("需求类型");
        } else if (variety.equals("2")) {
            commonTitleView.setTitle("发布资源");
            tv_need_or_rescourse.setText("资源类型");
        }
        getVarietyList();
        if (type.equals("1") || type.equals("2") || type.equals("3")) {
            if (type.equals("2") || type.equals("3")) {
                ll_need_vareity.setVisibility(View.VISIBLE);
            }
            if (variety.equals("1")) {
                ll_need_place.setVisibility(View.VISIBLE);
                ll_need_area.setVisibility(View.GONE);
            } else if (variety.equals("2")) {
                ll_need_place.setVisibility(View.GONE);
                ll_need_area.setVisibility(View.VISIBLE);
            }
        } else if (type.equals("4")) {
            if (variety.equals("1")) {
                ll_need_place.setVisibility(View.GONE);
                ll_need_area.setVisibility(View.VISIBLE);
                ll_need_volume.setVisibility(View.VISIBLE);
            } else if (variety.equals("2")) {
                // A type 4 resource reuses the place row under a different label.
                tv_place.setText("所在位置");
                ll_need_place.setVisibility(View.VISIBLE);
                ll_need_area.setVisibility(View.GONE);
                ll_need_volume.setVisibility(View.VISIBLE);
            }
        } else if (type.equals("5") || type.equals("6") || type.equals("7")) {
            ll_need_place.setVisibility(View.GONE);
        }
        tv_need_type.setText(title);
    }

    /**
     * The cover is shown only when NotifyCenter.isAddVideo is set and imageUrl is nonempty. The
     * flag is cleared only in that case, so a set flag with no cover is checked again on the next
     * resume. Showing the cover hides the picture grid.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (NotifyCenter.isAddVideo) {
            if (!StringUtils.isEmpty(imageUrl)) {
                fr_video_cover.setVisibility(View.VISIBLE);
                img_grid.setVisibility(View.GONE);
                ImageLoaderHelper.displayImage(video_cover, imageUrl);
                NotifyCenter.isAddVideo = false;
            }
        }
        // The upload client follows the activity: it resumes here and pauses in onPause.
        vodsVideoUploadClient.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        vodsVideoUploadClient.pause();
    }

    /**
     * Loads device types from the "deviceTypeList" array into devicetypes. A network failure, a
     * code other than "0" or a JSON error leaves the previous list in place (empty at start), and
     * with no names, tapping the device type row opens no dialog.
     */
    private void getVarietyList() {
        StringRequest request = new StringRequest(1, Url.device_type_list.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        try {
                            devicetypes = JSONUtils.jsonArrayToListBean(DeviceTypeList.class, responseResult.getResult().getJSONArray("deviceTypeList"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {
            }
        });
        request.execute();
    }

    /**
     * Set by release and read by its response callback.
     */
    String releaseType = "";

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_postneeds;
    }

    /**
     * Handles taps on the views registered in findViews, after super.onClick has run.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.voice_play:
                // Play acts only once a clip is saved, toggling between start and pause on the
                // prepared player.
                if (!StringUtils.isEmpty(voice_path)) {
                    if (!isplaying) {
                        voice_play.setImageResource(R.drawable.voice_stop);
                        mediaplayer.start();
                        isplaying = true;
                    } else if (isplaying) {
                        voice_play.setImageResource(R.drawable.voice_play);
                        mediaplayer.pause();
                        isplaying = false;
                    }
                }
                break;
            case R.id.ll_need_variety:
                // data is rebuilt on each tap, and the dialog opens only when it holds at least
                // one name.
                data.clear();
                if (devicetypes != null) {
                    if (devicetypes.size() > 0) {
                        for (int i = 0; i < devicetypes.size(); i++) {
                            data.add(devicetypes.get(i).getName());
                        }
                    }
                }
                if (data != null) {
                    if (data.size() > 0) {
                        showDialog();
                    }
                }
                break;
            case R.id.ll_need_area:
                Choose();
                break;
            case R.id.ll_need_place:
                // SearchCityActivity is opened with type "2", and its result comes back under
                // request code 1006 in onActivityResult.
                Intent intent = new Intent(instance, SearchCityActivity.class);
                intent.putExtra("type", "2");
                startActivityForResult(intent, 1006);
                break;
            case R.id.delete_video:
                fr_video_cover.setVisibility(View.GONE);
                img_grid.setVisibility(View.VISIBLE);
                // Clearing them makes the next submit skip the upload and the cover part.
                videoPath = "";
                video_id = "";
                imageUrl = "";
                break;
            case R.id.iv_delete_voice:
                // Dropping the clip clears its path and length so release sends neither; nothing
                // here deletes the file.
                moveAnim();
                voice_add.setVisibility(View.VISIBLE);
                rl_voice_play.setVisibility(View.GONE);
                voice_path = "";
                voice_length = "";
                break;
        }
    }

    /**
     * Builds a picker from data. The chosen name goes into the device type field, and its uuid is
     * found by matching the name against data, whose order equals devicetypes. With duplicate
     * names the first match wins.
     */
    public void showDialog() {
        SeatPickerDialog.Builder builder = new SeatPickerDialog.Builder(instance);
        seatDialog = builder
                .setOnTimeSelectedListener(new SeatPickerDialog.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(String[] strings) {
                        // Setting the text triggers TextChange, which may enable the complete
                        // button for types 2 and 3.
                        et_need_vareity.setText("" + strings[0]);
                        for (int i = 0; i < data.size(); i++) {
                            if (strings[0].equals(data.get(i))) {
                                device_type_uuid = devicetypes.get(i).getUuid();
                                break;
                            }
                        }
                    }
                })
                .create(data);
        seatDialog.show();
    }

    /**
     * Shows a three-level province, city and district wheel that starts at the given defaults. A
     * pick stores the three ids in province_id, city_id and area_id and the names in work_site and
     * et_need_area; a cancel only shows a toast and keeps the earlier choice.
     */
    private void Choose() {
        CityConfig cityConfig = new CityConfig.Builder().title("")
                .titleTextSize(18)
                .titleTextColor("#666666")
                .titleBackgroundColor("#ffffff")
                .confirTextColor("#1fcc7a")
                .confirmText("确定")
                .confirmTextSize(16)
                .cancelTextColor("#666666")
                .cancelText("取消")
                .cancelTextSize(16)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                .showBackground(true)
                .visibleItemsCount(3)
                .province("北京市")
                .city("北京市")
                .district("东城区")
                .provinceCyclic(true)
                .cityCyclic(true)
                .districtCyclic(true)
                .setCustomItemLayout(R.layout.item_city)
                .setCustomItemTextViewId(R.id.item_city_name_tv)
                .drawShadows(true)
                .setLineColor("#ffffff")
                .setLineHeigh(5)
                .setShowGAT(true)
                .build();
        mCityPickerView.setConfig(cityConfig);
        mCityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                StringBuilder sb = new StringBuilder();
                sb.append("选择的结果：\n");
                // A null level keeps its earlier name and id, so a partial pick mixes new and old
                // values.
                if (province != null) {
                    sb.append(province.getName() + " " + province.getId() + "\n");
                    ProvinceName = province.getName();
                    province_id = province.getId();
                }

                if (city != null) {
                    sb.append(city.getName() + " " + city.getId() + "\n");
                    CityName = city.getName();
                    city_id = city.getId();
                }

                if (district != null) {
                    sb.append(district.getName() + " " + district.getId() + "\n");
                    District = district.getName();
                    area_id = district.getId();
                }
                // work_site is the three names joined by spaces. With the picker defaults above it
                // reads "北京市 北京市 东城区". It is set before setText, which fires TextChange.
                work_site = ProvinceName + " " + CityName + " " + District;
                et_need_area.setText(ProvinceName + " " + CityName + " " + District);

            }

            @Override
            public void onCancel() {
                ToastUtils.showLongToast(instance, "已取消");
            }
        });
        mCityPickerView.showCityPicker();
    }

    /**
     * Acts only on RESULT_OK results. Request 1006 copies the location ids, work site and
     * coordinates from SearchCityActivity; work_site is set before setText so that TextChange
     * already sees it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1006) {
                if (data != null) {
                    area_id = data.getStringExtra("area_id");
                    city_id = data.getStringExtra("city_id");
                    province_id = data.getStringExtra("province_id");
                    work_site = data.getStringExtra("work_site");
                    Latitude = data.getStringExtra("Latitude");
                    Longitude = data.getStringExtra("Longitude");
                    et_need_place.setText(work_site);
                }
            } else if (requestCode == REQUEST_RECORD) {
                if (resultCode == RESULT_OK && data != null) {
                    int resultType = data.getIntExtra("result_type", 0);
                    if (resultType == 4001) {
                        String path = data.getStringExtra("crop_path");
                        long duration = data.getLongExtra("duration", 0);
                        Toast.makeText(instance, "文件路径为 " + path + " 时长为 " + duration, Toast.LENGTH_SHORT).show();
                    } else if (resultType == 4002) {
                        Intent intent = new Intent(instance, VideoViewActivity.class);
                        intent.putExtra("path", data.getStringExtra("output_path"));
                        startActivity(intent);
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(instance, "用户取消录制", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Request 1004 is the microphone request sent by touchListener, and a denial shows a toast. A
     * grant does not start recording, so recording begins only on the next press.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults != null) {
            switch (requestCode) {
                case 1004:
                    if (grantResults == null || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(instance, "没有获取到录音权限，请手动设置", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vodsVideoUploadClient.release();
        mediaplayer.release();
        // Clearing the static video state keeps the next form from posting this one's video.
        videoPath = video_id = imageUrl = "";
    }

    /**
     * Implements hold-to-record on the add_voice button. DOWN stores the start Y and, with
     * microphone permission, starts the chronometer and MediaUtils. MOVE stops the parent from
     * taking the gesture and, past the cancel distance, hides the clip views. CANCEL discards the
     * recording. UP either discards it after a cancel drag or classifies its length with
     * getDuration and saves. Returning true from DOWN claims the gesture so that later events keep
     * arriving here.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (v.getId()) {
                case R.id.add_voice:
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // Stored before the permission check, so a later UP always has a start
                            // point.
                            startY = (int) event.getY();
                            if (ContextCompat.checkSelfPermission(instance,
                                    Manifest.permission.RECORD_AUDIO)
                                    != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(instance,
                                        new String[]{Manifest.permission.RECORD_AUDIO},
                                        1004);
                            } else {
                                // isRecording keeps a second DOWN from starting another recording
                                // while one is running.
                                if (!isRecording) {
                                    startAnim(true);
                                    mediaUtils.record();
                                    return true;
                                }
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Keeps a scrolling parent from taking over the gesture while the
                            // finger drags.
                            voice_add.getParent().requestDisallowInterceptTouchEvent(true);
                            int tempNowY = (int) event.getY();
                            LogUtil.e("tmpNowY :" + tempNowY + " startY: " + startY);
                            if (startY < 0) {
                                return true;
                            } else {
                                int distance = tempNowY - startY;
                                // Here the drag only resets the clip views and fields. Recording
                                // continues until UP, which discards it if the finger is still
                                // past the threshold.
                                if (distance < CANCLE_LENGTH) {
                                    moveAnim();
                                    voice_add.setVisibility(View.VISIBLE);
                                    rl_voice_play.setVisibility(View.GONE);
                                    voice_path = "";
                                    voice_length = "";
                                }
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            // The system took the gesture away, so the recording is discarded.
                            stopAnim();
                            mediaUtils.stopRecordUnSave();
                            voice_add.setVisibility(View.VISIBLE);
                            rl_voice_play.setVisibility(View.GONE);
                            voice_path = "";
                            voice_length = "";
                            break;
                        case MotionEvent.ACTION_UP:
                            // Without permission no recording was started on DOWN, so there is
                            // nothing to stop.
                            if (ContextCompat.checkSelfPermission(instance,
                                    Manifest.permission.RECORD_AUDIO)
                                    != PackageManager.PERMISSION_GRANTED) {
                                return true;
                            } else {
                                stopAnim();
                                int currentY = (int) event.getY();
                                if (startY < 0) {
                                    moveAnim();
                                    return true;
                                }
                                int distance = currentY - startY;
                                if (distance < CANCLE_LENGTH) {
                                    moveAnim();
                                    mediaUtils.stopRecordUnSave();
                                    Toast.makeText(instance, "取消保存", Toast.LENGTH_SHORT).show();
                                } else {
                                    // getDuration reads the frozen chronometer text. -1 (a minute
                                    // or more) does nothing here, because the tick listener stops
                                    // and saves a recording once it passes 60 seconds. -2 (under a
                                    // second) is discarded, and any other value saves the clip and
                                    // prepares the player.
                                    int tip = getDuration(chronometer.getText().toString());
                                    switch (tip) {
                                        case -1:
                                            break;
                                        case -2:
                                            mediaUtils.stopRecordUnSave();
                                            Toast.makeText(instance, "时间太短", Toast.LENGTH_SHORT).show();
                                            break;
                                        default:
                                            mediaUtils.stopRecordSave();
                                            // voice_length keeps the chronometer text, for example
                                            // "00:07", which release sends as it is.
                                            voice_path = mediaUtils.getTargetFilePath();
                                            voice_length = chronometer.getText().toString();
                                            Toast.makeText(instance, "文件已保存至：" + voice_path, Toast.LENGTH_SHORT).show();
                                            // 录制成功，显示播放控件
                                            Log.e("121211211211", "onTouch: " + voice_path);
                                            voice_add.setVisibility(View.GONE);
                                            rl_voice_play.setVisibility(View.VISIBLE);
                                            tv_voice_time.setText(chronometer.getText().toString());

                                            try {
                                                mediaplayer.reset();
                                                mediaplayer.setDataSource(voice_path);
                                                mediaplayer.prepare();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };


    /**
     * Decides after each edit whether the complete button is enabled, setting iscanclick and the
     * button colour together. Every type needs a title and a description; types 2 and 3 also need
     * a device type and work_site, type 1 needs work_site, and type 4 needs a volume with the area
     * (variety "1") or the place (variety "2"). For type 4 with another variety neither branch
     * runs, and the state stays as it was.
     */
    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (type.equals("2") || type.equals("3")) {
                if (!StringUtils.isEmpty(et_need_title.getText().toString().trim()) &&
                        !StringUtils.isEmpty(et_need_descrip.getText().toString().trim()) &&
                        !StringUtils.isEmpty(et_need_vareity.getText().toString().trim()) &&
                        !StringUtils.isEmpty(work_site)) {
                    iscanclick = true;
                    CommonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
                } else {
                    iscanclick = false;
                    CommonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_999999));
                }
            } else if (type.equals("1")) {
                if (!StringUtils.isEmpty(et_need_title.getText().toString().trim()) &&
                        !StringUtils.isEmpty(et_need_descrip.getText().toString().trim()) &&
                        !StringUtils.isEmpty(work_site)) {
                    iscanclick = true;
                    CommonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
                } else {
                    iscanclick = false;
                    CommonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_999999));
                }
            } else if (type.equals("4")) {
                if (variety.equals("1")) {
                    if (!StringUtils.isEmpty(et_need_title.getText().toString().trim()) &&
                            !StringUtils.isEmpty(et_need_descrip.getText().toString().trim()) &&
                            !StringUtils.isEmpty(et_need_volume.getText().toString().trim()) &&
                            !StringUtils.isEmpty(et_need_area.getText().toString().trim())) {
                        iscanclick = true;
                        CommonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
                    } else {
                        iscanclick = false;
                        CommonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_999999));
                    }
                } else if (variety.equals("2")) {
                    if (!StringUtils.isEmpty(et_need_title.getText().toString().trim()) &&
                            !StringUtils.isEmpty(et_need_descrip.getText().toString().trim()) &&
                            !StringUtils.isEmpty(et_need_volume.getText().toString().trim()) &&
                            !StringUtils.isEmpty(et_need_place.getText().toString().trim())) {
                        iscanclick = true;
                        CommonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
                    } else {
                        iscanclick = false;
                        CommonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_999999));
                    }
                }
            } else {
                if (!StringUtils.isEmpty(et_need_title.getText().toString().trim()) &&
                        !StringUtils.isEmpty(et_need_descrip.getText().toString().trim())) {
                    iscanclick = true;
                    CommonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
                } else {
                    iscanclick = false;
                    CommonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_999999));
                }
            }

        }
    }

}
