/*
 * Composes and submits a road-condition post made of text, photos, at most one video with a cover
 * image, one press-and-hold voice clip, and a location. The location starts from a nearby
 * point-of-interest search around MainActivity.lp and can be replaced by the place picker's
 * result. Tapping the title's right text runs the submit path. Without a video, release() posts a
 * signed multipart form right away. With a video, getStstoken() first fetches temporary
 * credentials, uploads the video and cover through the VOD client, stores the returned video_id
 * and then calls release(). The static fields videoPath, imageUrl and isCanClick are shared
 * between instances of this screen.
 */
package com.obbemex.tusf.main.activity;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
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

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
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
import com.obbemex.tusf.main.utils.MediaUtils;
import com.obbemex.tusf.utils.BitmapUtils;
import com.obbemex.tusf.utils.ImageLoaderHelper;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;
import com.obbemex.tusf.view.MyGridView;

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

public class PostRoadConditionActivity extends BaseActivity {
    LinearLayout viewloader_load;
    private MyGridView img_grid;
    private EditText et_content;
    public TextView tv_num;
    /**
     * Local path of the video cover. It is passed to the VOD upload as its image and sent again as
     * the video_cover file part. A non-empty value lets onResume show the cover in place of the
     * photo grid.
     */
    public static String imageUrl = "";
    // 图片封装为一个数组
    public ArrayList<PhotoInfo> paths = new ArrayList<PhotoInfo>();
    AddimgandvideoAdapter imageAdapetr;
    /**
     * Length of the raw text after each edit, shown as the counter over 120.
     */
    int hasInput = 0;
    FrameLayout fr_video;
    ImageView video_cover;
    /**
     * Local path of the chosen video. A non-empty value sends submit through getStstoken instead
     * of straight to release.
     */
    public static String videoPath = "";
    /**
     * Filled only by onUploadSucceed, and sent as the video_id field only when non-empty.
     */
    String video_id = "";
    ImageView delete_video;
    TextView voice_add;
    RelativeLayout audioLayout;
    ImageView iv_delete_voice;
    private ImageView micIcon;
    private Chronometer chronometer;
    RelativeLayout rl_voice_play;
    TextView tv_voice_time;
    ImageView voice_play;
    RelativeLayout rl_roadloc;
    TextView tv_road_loc;
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private List<PoiItem> poiItems;

    /**
     * Y of the ACTION_DOWN on the record button. Later moves and the release point are measured
     * against it to detect a slide-up cancel.
     */
    private int startY = 0;
    /**
     * True while the voice clip plays. It is toggled by the play button and set back to false when
     * playback completes.
     */
    boolean isplaying = false;
    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("发布路况");
        // Submit does nothing while isCanClick is false. The location check comes before the
        // content check. Content counts as present when any one of these exists: trimmed text, a
        // video, a voice clip or a photo. For example, text of only spaces plus one photo passes,
        // because paths.size() is 1.
        commonTitleView.setRightString(R.string.complete, new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View view) {
                if (isCanClick){
                    if (StringUtils.isEmpty(area_id)) {
                        ToastHelper.shortShow(instance, "位置不能为空");
                        return;
                    }else if (StringUtils.isEmpty(et_content.getText().toString().trim())&&StringUtils.isEmpty(videoPath)&&StringUtils.isEmpty(voice_path)&&paths.size()==0){
                        ToastHelper.shortShow(instance, "先添加内容吧");
                    } else {
                        // With a video, the upload must finish first, so that release() has a
                        // video_id to send.
                        if (StringUtils.isEmpty(videoPath)){
                            release();
                        }else {
                            getStstoken();
                        }
                    }
                }
            }

        });
    }

    /**
     * Requests temporary upload credentials from the app_aliyun URL with method code 1. A usable
     * reply then starts the VOD upload of the video and cover. The loader is shown for the
     * request, and again for the upload.
     */
    private void getStstoken() {
        //视频上传aliyun
        viewloader_load.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(1, Url.app_aliyun.getUrl(), new StringRequesetListener() {


            @Override
            public void onResponse(String response) {
                // Hidden on every reply; only the upload below shows it again until it ends.
                viewloader_load.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(
                            ResponseResult.class, response);
                    String expiration = "";
                    String accessKeyId = "";
                    String accessKeySecret = "";
                    String securityToken = "";
                    String requestID = "";
                    // Code "0" marks success here, as it does in release(). Each credential is
                    // read as a named JSON field of the result.
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        expiration = JSONUtils.getJSONString(responseResult.getResult(), "Expiration");
                        accessKeyId = JSONUtils.getJSONString(responseResult.getResult(), "AccessKeyId");
                        accessKeySecret = JSONUtils.getJSONString(responseResult.getResult(), "AccessKeySecret");
                        securityToken = JSONUtils.getJSONString(responseResult.getResult(), "SecurityToken");
                        requestID = JSONUtils.getJSONString(responseResult.getResult(), "CreateUploadVideoRequest_requestId");
                        // Checked in this order, only the first missing value is reported, and no
                        // upload starts. For example, with both the cover path and accessKeyId
                        // empty, only the cover message is shown.
                        if (StringUtils.isEmpty(videoPath)){
                            ToastHelper.shortShow(instance, "视频路径为空");
                        } else if(StringUtils.isEmpty(imageUrl)){
                                ToastHelper.shortShow(instance, "封面路径为空");
                        }else if (StringUtils.isEmpty(accessKeyId)){
                            Toast.makeText(instance, "The specified parameter accessKeyId cannot be null", Toast.LENGTH_LONG).show();
                        }else if (StringUtils.isEmpty(accessKeySecret)){
                            Toast.makeText(instance, "The specified parameter \"accessKeySecret\" cannot be null", Toast.LENGTH_LONG).show();
                        }else if (StringUtils.isEmpty(securityToken)){
                            Toast.makeText(instance, "The specified parameter \"securityToken\" cannot be null", Toast.LENGTH_LONG).show();
                        }else if (StringUtils.isEmpty(expiration)){
                            Toast.makeText(instance, "The specified parameter \"expriedTime\" cannot be null", Toast.LENGTH_LONG).show();
                        } else {
                            viewloader_load.setVisibility(View.VISIBLE);
                            // Up to 2 retries, with connection and socket timeouts of 15 * 1000 =
                            // 15000 ms each.
                            VodHttpClientConfig vodHttpClientConfig = new VodHttpClientConfig.Builder()
                                    .setMaxRetryCount(2)
                                    .setConnectionTimeout(15 * 1000)
                                    .setSocketTimeout(15 * 1000)
                                    .build();

                            SvideoInfo svideoInfo = new SvideoInfo();
                            // The title is the video's file name, for example /sdcard/a/clip.mp4
                            // gives "clip.mp4". Category id 1 and an empty description go with it.
                            svideoInfo.setTitle(new File(videoPath).getName());
                            svideoInfo.setDesc("");
                            svideoInfo.setCateId(1);

                            // The session bundles the cover and video paths, the five credential
                            // values and transcoding on, so the client can upload both files with
                            // one call.
                            VodSessionCreateInfo vodSessionCreateInfo = new VodSessionCreateInfo.Builder()
                                    .setImagePath(imageUrl)
                                    .setVideoPath(videoPath)
                                    .setAccessKeyId(accessKeyId)
                                    .setAccessKeySecret(accessKeySecret)
                                    .setSecurityToken(securityToken)
                                    .setRequestID(requestID)
                                    .setExpriedTime(expiration)
                                    .setIsTranscode(true)
                                    .setSvideoInfo(svideoInfo)
                                    .setVodHttpClientConfig(vodHttpClientConfig)
                                    .build();

                            // On success the loader stays up and release() carries on with the new
                            // video id. On failure the loader is hidden and the SDK's code and
                            // message are shown. No post is made.
                            vodsVideoUploadClient.uploadWithVideoAndImg(vodSessionCreateInfo, new VODSVideoUploadCallback() {
                                @Override
                                public void onUploadSucceed(String videoId, String imageUrl) {
                                    Log.d(TAG, "onUploadSucceedvideoId:" + videoId + "imageUrl" + imageUrl);
                                    video_id = videoId;
                                    release();
                                }

                                @Override
                                public void onUploadFailed(String code, String message) {
                                    Log.d(TAG, "onUploadFailedcode" + code + "message" + message);
                                    viewloader_load.setVisibility(View.GONE);
                                    ToastHelper.shortShow(instance, "上传失败" + code + message);
                                }

                                @Override
                                public void onUploadProgress(long uploadedSize, long totalSize) {
                                    // Multiplying before dividing keeps integer division from
                                    // truncating to 0. For example, 300 of 1200 bytes gives 30000
                                    // / 1200 = 25.
                                    Log.d(TAG, "onUploadProgress" + (100 * uploadedSize) / totalSize);
                                }

                                @Override
                                public void onSTSTokenExpried() {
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
                ToastHelper.shortShow(instance, "发布失败");
                viewloader_load.setVisibility(View.GONE);
            }
        });
        request.execute();

    }

    /**
     * area_id must be non-empty for submit to go ahead. city_id, province_id and work_site are
     * only filled from the place picker's result. Of these, only area_id is sent.
     */
    String area_id = "";
    String city_id = "";
    String province_id = "";
    String work_site = "";
    /**
     * Posts the road condition as a multipart form. A string map of the text fields is signed
     * first. The same text fields, the photo, cover and voice files, and the sign are then added
     * to the form. The call is enqueued on the App's OkHttp client. On success the screen
     * finishes; on failure the loader is hidden and a message shown.
     */
    private void release() {
        viewloader_load.setVisibility(View.VISIBLE);

        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("area_id", area_id);
        parameter.put("content", et_content.getText().toString().trim());
        parameter.put("road_position", tv_road_loc.getText().toString().trim());
        // Longitude comes first, so a reply of 116.4 and 39.9 gives "116.4,39.9". When both are
        // empty the value is ",".
        parameter.put("jingwei", Longitude+","+Latitude);
        // The optional fields video_id and voice_length join the signed map only when a video id
        // or a voice clip exists, matching the form parts added below.
        if (StringUtils.isEmpty(video_id)){

        }else {
            parameter.put("video_id", video_id);
        }
        if (StringUtils.isEmpty(voice_path)){
        }else {
            parameter.put("voice_length",voice_length);
        }
        // The sign covers only the map's text fields. File parts and the sign part itself are not
        // part of it.
        String sign = StringUtil.parseToSign(parameter);
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartBodyBuilder.addFormDataPart("user_uuid", NetBarConfig.getUser().getUser_uuid());
        multipartBodyBuilder.addFormDataPart("area_id", area_id);
        multipartBodyBuilder.addFormDataPart("content", et_content.getText().toString().trim());
        multipartBodyBuilder.addFormDataPart("road_position", tv_road_loc.getText().toString().trim());
        multipartBodyBuilder.addFormDataPart("jingwei", Longitude+","+Latitude);
        // Every file part below, whether photo, cover or voice, is sent with this one media type.
        MediaType MEDIA_TYPE_MARKDOWN = MediaType
                .parse("text/x-markdown; charset=utf-8");
        // Each photo is passed to BitmapUtils before it is attached. The parts are named pic1,
        // pic2, and so on in list order. The filename is the text after the last "/", so
        // "/x/y/a.jpg" is sent as "a.jpg".
        for (int i = 0; i < imageAdapetr.list.size(); i++) {
            String path = imageAdapetr.list.get(i).getPhotoPath();
            BitmapUtils.compressBitmapNotSaveAlbum(path, instance);
            multipartBodyBuilder.addFormDataPart("pic" + (i + 1), path.substring(path.lastIndexOf("/") + 1),
                    RequestBody.create(MEDIA_TYPE_MARKDOWN, new File(path)));
        }
        if (StringUtils.isEmpty(imageUrl)){

        }else {
            // The cover file is sent whenever imageUrl is set, in addition to its upload to VOD.
            multipartBodyBuilder.addFormDataPart("video_cover", imageUrl.substring(imageUrl.lastIndexOf("/") + 1),
                    RequestBody.create(MEDIA_TYPE_MARKDOWN, new File(imageUrl)));
        }
        if (StringUtils.isEmpty(video_id)){

        }else {
            multipartBodyBuilder.addFormDataPart("video_id", video_id);
        }
        if (StringUtils.isEmpty(voice_path)){

        }else {
            // The recording goes as a file part named voice_id, with its length as text, for
            // example "00:12".
            multipartBodyBuilder.addFormDataPart("voice_id", voice_path.substring(voice_path.lastIndexOf("/") + 1),
                    RequestBody.create(MEDIA_TYPE_MARKDOWN, new File(voice_path)));
            multipartBodyBuilder.addFormDataPart("voice_length",voice_length);
        }
        multipartBodyBuilder.addFormDataPart("sign", sign);
        RequestBody requestBody = multipartBodyBuilder.build();
        final Request request = new Request.Builder()
                .url(Url.road_condition_release.getUrl()).post(requestBody)
                .build();

        // OkHttp runs these callbacks on a background thread. Every view change therefore goes
        // through runOnUiThread.
        App.getClient().newCall(request)
                .enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.e(TAG, e.getMessage() + "");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.shortShow(instance, "发布失败");
                                viewloader_load.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        // The body can be read only once. It is parsed into ResponseResult, which
                        // is null when parsing fails.
                        String responseValue = response.body().string();
                        LogUtil.i(TAG, "response  :  " + responseValue);
                        final ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, responseValue);

                        if (responseResult != null && responseResult.getCode().equals("0")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastHelper.shortShow(instance, "发布成功");
                                    viewloader_load.setVisibility(View.GONE);
                                    // Raises the shared flag before the screen closes, so the post
                                    // can be seen by other code after this screen is gone.
                                    NotifyCenter.isAddRoad = true;
                                    instance.finish();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    viewloader_load.setVisibility(View.GONE);
                                    // When the reply cannot be parsed, only the loader is hidden
                                    // and no message is shown.
                                    if (responseResult != null) {
                                        ToastUtil.showShort(
                                                instance, responseResult.getMsg());
                                    }
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_postroadcondition;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaUtils = new MediaUtils(this);
        mediaUtils.setRecorderType(MediaUtils.MEDIA_AUDIO);
        mediaUtils.setTargetDir(new File(Environment.getExternalStorageDirectory(),""));//自定义保存路径
        mediaUtils.setTargetName(UUID.randomUUID() + ".m4a");
    }

    @Override
    protected void findViews() {
        viewloader_load = (LinearLayout) findViewById(R.id.viewloader_load);
        img_grid = (MyGridView) findViewById(R.id.img_grid);

        et_content = (EditText) findViewById(R.id.et_content);
        tv_num = (TextView) findViewById(R.id.tv_num);
        imageAdapetr = new AddimgandvideoAdapter(instance, paths,"2");
        img_grid.setAdapter(imageAdapetr);
        imageAdapetr.notifyDataSetChanged();
        fr_video = (FrameLayout) findViewById(R.id.fr_video_cover);
        video_cover = (ImageView) findViewById(R.id.video_cover);
        delete_video = (ImageView) findViewById(R.id.delete_video);
        delete_video.setOnClickListener(this);
        voice_play = (ImageView) findViewById(R.id.voice_play);
        voice_play.setOnClickListener(this);
        rl_roadloc = (RelativeLayout) findViewById(R.id.rl_roadloc);
        rl_roadloc.setOnClickListener(this);
        tv_road_loc = (TextView) findViewById(R.id.tv_road_loc);
        voice_add = (TextView) findViewById(R.id.road_add_voice);
        voice_add.setOnTouchListener(touchListener);
        audioLayout = (RelativeLayout) findViewById(R.id.road_audio_layout);
        info = (TextView) findViewById(R.id.tv_info);
        micIcon = (ImageView) findViewById(R.id.mic_icon);
        chronometer = (Chronometer) findViewById(R.id.time_display);
        chronometer.setOnChronometerTickListener(tickListener);
        rl_voice_play = (RelativeLayout) findViewById(R.id.road_rl_voice);
        tv_voice_time = (TextView) findViewById(R.id.tv_voice_time);

        iv_delete_voice = (ImageView) findViewById(R.id.road_delete_voice);
        iv_delete_voice.setOnClickListener(this);

        // The client made here is resumed in onResume, paused in onPause and released in
        // onDestroy.
        vodsVideoUploadClient = new VODSVideoUploadClientImpl(instance);
        vodsVideoUploadClient.init();

        // Presets the location from the nearest point of interest, if a position is known.
        doSearchQueryByPosition();
        // After playback ends, the player is reset and prepared again with the same clip, so the
        // next tap on play starts it from the beginning.
        mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.reset();
                try {
                    mp.setDataSource(voice_path);
                    mp.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                voice_play.setImageResource(R.drawable.voice_play);
                isplaying = false;
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hasInput = s.length();
                // The counter uses the untrimmed length, so "ab " shows "3/120".
                tv_num.setText(hasInput + "/" + "120");
                // Non-empty trimmed text always enables submit. Submit is disabled only when no
                // other content exists either. Otherwise the current state is left as it is.
                if (!StringUtils.isEmpty(et_content.getText().toString().trim())){
                    isCanClick = true;
                    commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
                }else if (StringUtils.isEmpty(et_content.getText().toString().trim())&&StringUtils.isEmpty(videoPath)&&StringUtils.isEmpty(voice_path)&&paths.size()==0){
                    isCanClick = false;
                    commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
                }
            }
        });
    }

    /**
     * Static submit-enabled flag. It is set by text edits, a saved voice clip, and the delete
     * actions. The title color follows it.
     */
    public static boolean isCanClick = false;
    /**
     * Marks recording as active and shows the overlay with its release hint. When isStart is true,
     * the chronometer's base is reset to now and it starts. Its text then has the MM:SS form that
     * getDuration parses.
     */
    private void startAnim(boolean isStart) {
        isRecording = true;
        audioLayout.setVisibility(View.VISIBLE);
        info.setText("松开完成");
        micIcon.setBackground(null);
        if (isStart) {
            chronometer.setBase(SystemClock.elapsedRealtime());//计时器清零
            chronometer.setFormat("%S");
            chronometer.start();
        }
    }

    /**
     * Parses chronometer text "MM:SS" by character positions 0, 1, 3 and from 4. A minute or more
     * gives -1, with duration "60". "00:00" gives -2. Anything else gives its seconds: "00:07"
     * gives 7, "00:25" gives 25. "00:01" falls to the last branch, because 1 is neither below nor
     * above 1, so it gives 1.
     */
    private int getDuration(String str){
        int seconds = 0;
        String minuteTens = str.substring(0,1);
        String minuteUnits = str.substring(1,2);
        String secondTens = str.substring(3,4);
        String secondUnits = str.substring(4);
        if (minuteTens.equals("0")&&minuteUnits.equals("0")){
            if (secondTens.equals("0")&&Integer.valueOf(secondUnits)<1){
                seconds = -2;
            }else if (secondTens.equals("0")&&Integer.valueOf(secondUnits)>1){
                duration = secondUnits;
                seconds = Integer.valueOf(secondUnits);
            }else {
                duration = secondTens+secondUnits;
                seconds = Integer.valueOf(secondTens+secondUnits);
            }
        }else {
            duration = "60";
            seconds = -1;
        }
        return seconds;
    }

    /**
     * chronometer计时器监听
     */
    Chronometer.OnChronometerTickListener tickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // Runs on every chronometer tick. Once more than 60 000 ms have passed since the base
            // set in startAnim, the recording is ended and kept, voice_path and voice_length are
            // filled, the play row replaces the record button, and the player is prepared so the
            // clip can be played. Submit is enabled because a voice clip counts as content.
            if (SystemClock.elapsedRealtime() - chronometer.getBase() > 1000 * 60) {//60秒以上自动停止录音
                stopAnim();
                mediaUtils.stopRecordSave();
                Toast.makeText(instance, "录音超时", Toast.LENGTH_SHORT).show();
                voice_path = mediaUtils.getTargetFilePath();
                voice_length = chronometer.getText().toString().trim();
                //成功录制
                voice_add.setVisibility(View.GONE);
                rl_voice_play.setVisibility(View.VISIBLE);
                tv_voice_time.setText(voice_length);
                try {
                    // A previous recording may have left the player prepared, so reset comes first.
                    mediaplayer.reset();
                    mediaplayer.setDataSource(voice_path);
                    mediaplayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                isCanClick = true;
                commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
                Toast.makeText(instance, "文件已保存至：" + voice_path, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Only clears the mic icon background.
     */
    private void moveAnim() {
        micIcon.setBackground(null);
    }

    /**
     * Ends the overlay and the chronometer only. Each caller stops the recorder itself, with
     * stopRecordSave or stopRecordUnSave.
     */
    private void stopAnim() {
        isRecording = false;
        audioLayout.setVisibility(View.GONE);
        chronometer.stop();
    }

    /**
     * Sliding more than 200 px upward from the press point cancels. For example, with startY 300
     * and the finger at 80, the difference is -220, which is below -200.
     */
    private int CANCLE_LENGTH = -200;
    /**
     * Press-and-hold recording on the add-voice button. Down starts recording if the permission is
     * held. Move checks for a slide-up cancel. Up saves or discards the clip based on where the
     * finger lifts and how long it recorded. Cancel always discards.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (v.getId()) {
                case R.id.road_add_voice:
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            startY = (int) event.getY();
                            // Without the permission, the request is made with code 1004 and no
                            // recording starts. The user has to press again once it is granted.
                            if (ContextCompat.checkSelfPermission(instance, Manifest.permission.RECORD_AUDIO) != PERMISSION_GRANTED) {
                                //先判断是否被赋予权限，没有则申请权限
                                ActivityCompat.requestPermissions(instance, new String[]{Manifest.permission.RECORD_AUDIO},
                                        1004);
                            } else {
                                // isRecording keeps a second down event from starting another
                                // recording over one that is running.
                                if (!isRecording) {
                                    startAnim(true);
                                    mediaUtils.record();
                                    return true;
                                }
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Stops a scrolling parent from taking over the gesture while the
                            // finger moves.
                            voice_add.getParent().requestDisallowInterceptTouchEvent(true);
                            int tmpNowY = (int) event.getY();
                            LogUtil.e("tmpNowY :" + tmpNowY + " startY: " + startY);

                            if (startY >= 0) {
                                // Past the cancel distance during a move, only the stored clip and
                                // the play row are cleared. The recorder keeps running until
                                // ACTION_UP decides.
                                if ((tmpNowY - startY) < CANCLE_LENGTH) {
                                    moveAnim();
                                    voice_add.setVisibility(View.VISIBLE);
                                    rl_voice_play.setVisibility(View.GONE);
                                    voice_path = "";
                                    voice_length = "";
                                }
                            } else {
                                return true;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (ContextCompat.checkSelfPermission(instance, Manifest.permission.RECORD_AUDIO) == PERMISSION_GRANTED) {
                                stopAnim();

                                int endY = (int) event.getY();
                                // A negative start position skips both the save and cancel
                                // branches.
                                if (startY < 0) {
                                    moveAnim();
                                    return true;
                                }

                                // Released more than 200 px above the press point: the recording
                                // is discarded.
                                if (endY - startY < CANCLE_LENGTH) {
                                    moveAnim();
                                    //判断手指抬起时的位置。如果不在，则重置状态。
                                    mediaUtils.stopRecordUnSave();
                                    Toast.makeText(instance, "取消保存", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The chronometer text decides the outcome. -1 leaves things
                                    // as the tick listener set them when it saved at 60 s. -2
                                    // ("00:00") is discarded. Any other value is saved the same
                                    // way the tick listener does.
                                    int seconds = getDuration(chronometer.getText().toString());
                                    switch (seconds){
                                        case -1:
                                            //超过一分钟
                                            break;
                                        case -2:
                                            //时间太短
                                            mediaUtils.stopRecordUnSave();
                                            Toast.makeText(instance, "时间太短", Toast.LENGTH_SHORT).show();
                                            break;
                                        default:
                                            //成功录制
                                            mediaUtils.stopRecordSave();
                                            voice_path = mediaUtils.getTargetFilePath();
                                            Toast.makeText(instance, "文件已保存至：" + voice_path, Toast.LENGTH_SHORT).show();
                                            Log.e("121211211211", "onTouch: "+voice_path );
                                            voice_add.setVisibility(View.GONE);
                                            rl_voice_play.setVisibility(View.VISIBLE);
                                            tv_voice_time.setText(chronometer.getText().toString());
                                            // Unlike the tick listener, this stores the untrimmed
                                            // chronometer text as the length.
                                            voice_length = chronometer.getText().toString();
                                            try {
                                                // Resetting first lets a player that already holds
                                                // an earlier clip load the new file.
                                                mediaplayer.reset();
                                                mediaplayer.setDataSource(voice_path);
                                                mediaplayer.prepare();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            PostRoadConditionActivity.isCanClick = true;
                                            commonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
                                            break;
                                    }
                                }
                            } else {
                                return true;
                            }
                            break;
                        // A cancelled gesture always stops and discards the recording and brings
                        // the record button back.
                        case MotionEvent.ACTION_CANCEL:
                            stopAnim();
                            mediaUtils.stopRecordUnSave();
                            voice_add.setVisibility(View.VISIBLE);
                            rl_voice_play.setVisibility(View.GONE);
                            voice_path = "";
                            voice_length = "";
                            break;
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Path of the saved recording, empty when there is none. A non-empty value counts as content
     * and adds the voice parts in release.
     */
    String voice_path = "";
    /**
     * The recording's MM:SS chronometer text, sent as voice_length.
     */
    String voice_length = "";
    private TextView info;
    private String duration;
    private boolean isCancel;
    /**
     * One player serves every clip, reset and prepared each time a clip is saved, and released in
     * onDestroy.
     */
    MediaPlayer mediaplayer = new MediaPlayer();
    private MediaUtils mediaUtils;


    @Override
    protected void onResume() {
        super.onResume();
        vodsVideoUploadClient.resume();
        if (NotifyCenter.isAddVideo){
            if (!StringUtils.isEmpty(imageUrl)){
                fr_video.setVisibility(View.VISIBLE);
                img_grid.setVisibility(View.GONE);
                ImageLoaderHelper.displayImage(video_cover, imageUrl);
                NotifyCenter.isAddVideo = false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        vodsVideoUploadClient.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vodsVideoUploadClient.release();
        mediaplayer.release();
        // videoPath and imageUrl are static. Clearing them keeps the next instance of this screen
        // from starting with this one's video and cover.
        videoPath = imageUrl = "";
    }
    VODSVideoUploadClient vodsVideoUploadClient;
    String Longitude = "";
    String Latitude = "";
    boolean isRecording = false;
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.delete_video:
                fr_video.setVisibility(View.GONE);
                img_grid.setVisibility(View.VISIBLE);
                videoPath = "";
                video_id = "";
                imageUrl = "";
                    // videoPath was just cleared, so only text, voice and photos are checked
                    // before submit is disabled.
                    if (StringUtils.isEmpty(et_content.getText().toString().trim())&&StringUtils.isEmpty(voice_path)&&paths.size()==0){
                        isCanClick = false;
                        commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
                    }
                break;
            case R.id.voice_play:
                // With no clip the tap does nothing. Otherwise it starts or pauses the prepared
                // player and swaps the icon.
                if (StringUtils.isEmpty(voice_path)){
                    
                }else {
                    if (!isplaying){
                        voice_play.setImageResource(R.drawable.voice_stop);
                        mediaplayer.start();
                        isplaying = true;
                    }else if (isplaying){
                        voice_play.setImageResource(R.drawable.voice_play);
                        mediaplayer.pause();
                        isplaying = false;
                    }
                }
                break;
            case R.id.rl_roadloc:
                // The picker's reply arrives in onActivityResult under code 1004. That code
                // matches the record-permission request, but the two come back through different
                // callbacks.
                Intent intent = new Intent(instance,SearchCityActivity.class);
                intent.putExtra("type","2");
                startActivityForResult(intent,1004);
                break;
            case R.id.road_delete_voice:
                moveAnim();
                voice_add.setVisibility(View.VISIBLE);
                rl_voice_play.setVisibility(View.GONE);
                voice_path = "";
                voice_length = "";
                // voice_path was just cleared, so only text, video and photos are checked before
                // submit is disabled.
                if (StringUtils.isEmpty(et_content.getText().toString().trim())&&StringUtils.isEmpty(videoPath)&&paths.size()==0){
                    isCanClick = false;
                    commonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_333333));
                }
                break;
        }
    }

    /**
     * Searches page 0, up to 20 points of interest, with an empty keyword, type and city, inside a
     * 5000 m bound around MainActivity.lp, with results sorted by distance. When lp is null, no
     * search runs and area_id stays empty. Submit then stays blocked until a place is picked.
     */
    protected void doSearchQueryByPosition() {
        int currentpage = 0;
        query = new PoiSearch.Query("", "","");
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentpage);// 设置查第一页
        LatLonPoint lp = MainActivity.lp;

        if (lp != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult result, int rcode) {
                    if (result != null && result.getQuery() != null) {   // 搜索poi的结果
                        // Results from any query other than the current one are ignored.
                        if (result.getQuery().equals(query)) { // 是否是同一条
                            poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                            result.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有搜索关键词相关的城市信息
                            if (poiItems != null && poiItems.size() > 0) {
                                //展示附近地址
                                tv_road_loc.setText(poiItems.get(0).getTitle()+"");
                                area_id = MainActivity.area_id;
                                Latitude = "" + poiItems.get(0).getLatLonPoint().getLatitude();
                                Longitude = "" + poiItems.get(0).getLatLonPoint().getLongitude();
                            }else {
                                ToastHelper.shortShow(instance, "没有结果");
                            }
                        }
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 5000, true));
            poiSearch.searchPOIAsyn();//开始搜索
        }
    }

    /**
     * Copies latitude and longitude, in that order, into the search library's point type.
     */
    public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
        return new LatLonPoint(latlon.latitude, latlon.longitude);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 4 opens the camera through GalleryFinal with request code 1221 and the adapter's
        // config and callback, once that permission is granted. For 1004, a grant does nothing by
        // itself, and a denial shows a toast.
        switch (requestCode) {
            case 4:
                if (grantResults[0] == PERMISSION_GRANTED) {
                    GalleryFinal.openCamera(1221, imageAdapetr.functionConfig, imageAdapetr.mOnHanlderResultCallback);
                } else {
                    Toast.makeText(instance, "没有获取到拍照，请手动设置", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1004:
                if (grantResults != null && grantResults[0] == PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(instance, "没有获取到录音权限，请手动设置", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with data replaces the location. The picker's extras override area,
        // city, province, place name and both coordinates, and the place name is shown.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1004:
                    if (data != null) {
                        area_id = data.getStringExtra("area_id");
                        city_id = data.getStringExtra("city_id");
                        province_id = data.getStringExtra("province_id");
                        work_site = data.getStringExtra("work_site");
                        Latitude = data.getStringExtra("Latitude");
                        Longitude = data.getStringExtra("Longitude");
                        Log.e("3333", "onActivityResult: "+Latitude );
                        Log.e("3333", "onActivityResult: "+Longitude );
                        tv_road_loc.setText(work_site);
                    }
                    break;
            }
        }

    }
}
