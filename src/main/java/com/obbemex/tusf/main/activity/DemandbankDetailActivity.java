/*
 * Shows the detail of one posted requirement or resource and lets the viewer act on it. initData
 * reads the intent extras, picks the endpoint, the uuid parameter name and the JSON key, then
 * calls getData, whose successful response goes to setData. setData fills the views and stores the
 * poster, location, voice, video and picture fields that onClick later reads to open the map, play
 * or pause the voice clip, preview pictures, fetch temporary video credentials, start a chat or
 * close the post. The single MediaPlayer is shared by setData, the listeners set in findViews and
 * onClick, and is released in onDestroy.
 */
package com.obbemex.tusf.main.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dream.base.BaseActivity;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.login.LoginActivity;
import com.obbemex.tusf.main.bean.Requirementdetail;
import com.obbemex.tusf.message.activity.ChatActivity;
import com.obbemex.tusf.utils.ActivityUtils;
import com.obbemex.tusf.utils.Dialog.DialogHelper;
import com.obbemex.tusf.utils.Dialog.DialogListener;
import com.obbemex.tusf.utils.ImageLoaderHelper;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.RongYunConnectUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;
import com.obbemex.tusf.view.review_photo.PhotoPreviewActivity;

import io.rong.imlib.model.UserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class DemandbankDetailActivity extends BaseActivity {

    /**
     * Category code from the intent, "1" to "7". It selects detailKey and the type label, is
     * posted with getData, and is sent plus one by close().
     */
    String type = "";
    /**
     * "1" selects the requirement endpoint, "requirement_uuid" key and requirement labels; "2"
     * selects the resource ones. Any other value leaves url and uuidKey empty.
     */
    String variety = "";
    /**
     * Holds the post's uuid for both varieties; getData sends it under uuidKey and close() sends
     * it as "uuid".
     */
    String requirement_uuid = "";
    /**
     * Name of the object inside the response result that holds the detail, set from type in
     * initData.
     */
    String detailKey = "";
    /**
     * Used directly as the MediaPlayer data source; while it is empty, taps on voice_play return
     * at once.
     */
    String voice_id = "";
    /**
     * Handed to the video player as the "vid" extra once credentials arrive.
     */
    String video_id = "";
    /**
     * Tracks whether start() was the last call, so each tap on voice_play alternates start and
     * pause; onCompletion sets it back to false with the play icon.
     */
    boolean isplaying = false;

    TextView tv_title;
    TextView demanddetail_title;
    TextView demanddetail_type;
    TextView demanddetail_loc;
    TextView demanddetail_descrip;
    TextView demanddetail_create_time;
    TextView demanddetail_machine_variety_name;
    TextView demanddetail_volume;
    TextView tv_voice_time;

    LinearLayout ll_voice;
    LinearLayout ll_video;

    FrameLayout fr_video;

    ImageView voice_play;
    ImageView video_cover;

    ImageView pic_one;
    ImageView pic_two;
    ImageView pic_three;

    TextView tv_chat_with_him;

    /**
     * One player for the whole activity: setData prepares it, onCompletion re-prepares it, onClick
     * starts and pauses it, onDestroy releases it.
     */
    MediaPlayer mediaplayer = new MediaPlayer();

    /**
     * Picture URLs that were non-empty, in the order pic1, pic2, pic3; that order fixes the
     * indexes each thumbnail passes to the preview.
     */
    ArrayList<String> imgUrl = new ArrayList<>();

    String url = "";
    String uuidKey = "";
    /**
     * Poster's identity, filled in setData and used by the chat button; while user_uuid is empty
     * the button does nothing when logged in.
     */
    String user_uuid = "";
    String user_name = "";
    String user_head = "";

    /**
     * Passed to LocationActivity as "jingwei" and "loc"; while jingweidu is empty a tap on the
     * location line opens nothing.
     */
    String jingweidu  = "";
    String work_site  = "";

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
    }

    @Override
    protected void findViews() {
        tv_chat_with_him = (TextView) findViewById(R.id.chat_with_him);

        tv_title = (TextView) findViewById(R.id.tv_titleww);
        demanddetail_title = (TextView) findViewById(R.id.demanddetail_title);
        demanddetail_type = (TextView) findViewById(R.id.demanddetail_type);
        demanddetail_loc = (TextView) findViewById(R.id.demanddetail_loc);
        // Every view given "this" as listener is handled by id in onClick below.
        demanddetail_loc.setOnClickListener(this);
        demanddetail_descrip = (TextView) findViewById(R.id.demanddetail_descripe);
        demanddetail_create_time = (TextView) findViewById(R.id.demanddetail_createtime);
        demanddetail_machine_variety_name = (TextView) findViewById(R.id.demanddetail_machine_variety_name);
        demanddetail_volume = (TextView) findViewById(R.id.demanddetail_volume);

        ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
        ll_video = (LinearLayout) findViewById(R.id.ll_video);

        fr_video = (FrameLayout) findViewById(R.id.fr_video_cover);
        fr_video.setOnClickListener(this);

        voice_play = (ImageView) findViewById(R.id.voice_play);
        voice_play.setOnClickListener(this);

        video_cover = (ImageView) findViewById(R.id.video_cover);

        tv_voice_time = (TextView) findViewById(R.id.voice_time);

        pic_one = (ImageView) findViewById(R.id.pic_one);
        pic_two = (ImageView) findViewById(R.id.pic_two);
        pic_three = (ImageView) findViewById(R.id.pic_three);

        pic_one.setOnClickListener(this);
        pic_two.setOnClickListener(this);
        pic_three.setOnClickListener(this);


        tv_chat_with_him.setOnClickListener(this);

        //播放完后停止播放
        mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // reset() returns the player to idle, where start() is not allowed. So the same
                // voice_id is loaded and prepared again, off the UI thread, letting the next tap on
                // voice_play replay from the start without reloading in onClick.
                mp.reset();
                isplaying = false;
                try {
                    mp.setDataSource(voice_id);//重新设置装入多媒体文件
                    mp.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                voice_play.setImageResource(R.drawable.voice_play);
            }

        });
        // The clip's length is known once the player has prepared it.
        mediaplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Example: a 75000 ms clip shows as "01:15" through updateTime.
                tv_voice_time.setText(updateTime(mp.getDuration()));
            }
        });
    }



    @Override
    protected void initData() {
        // equals is called on variety and type, so both extras must be present, otherwise initData
        // throws NullPointerException.
        requirement_uuid = getIntent().getStringExtra("requirement_uuid");
        type = getIntent().getStringExtra("type");
        variety = getIntent().getStringExtra("variety");
        if(variety.equals("1")){
            commonTitleView.setTitle("需求详情");
            tv_title.setText("需求信息");
            url = Url.requirement_detail.getUrl();
            uuidKey = "requirement_uuid";
        }else if(variety.equals("2")){
            tv_title.setText("资源信息");
            commonTitleView.setTitle("资源详情");
            url = Url.resource_detail.getUrl();
            uuidKey = "resource_uuid";
        }
        // Example: type "3" makes detailKey "driver", so setData reads result.driver from the
        // response.
        if (type.equals("1")) {
            detailKey = "engineeringRequirement";
        } else if (type.equals("2")) {
            detailKey = "shiftDevice";
        } else if (type.equals("3")) {//司机
            detailKey = "driver";
        } else if (type.equals("4")) {
            detailKey = "accommodation";
        } else if (type.equals("5")) {
            detailKey = "service";
        } else if (type.equals("6")) {//产品
            detailKey = "product";
        } else if (type.equals("7")) {//其他
            detailKey = "other";
        }
        // Called last, after url, uuidKey and detailKey are set, since getData reads all three.
        getData();
    }

    /**
     * Posts the uuid under the chosen key with the type. Example: variety "2", uuid "abc", type
     * "4" posts resource_uuid=abc and type=4 to the resource detail endpoint.
     */
    private void getData() {
        HashMap<String, String> parameter = new HashMap<>();

        parameter.put(uuidKey, requirement_uuid);
        parameter.put("type", type);

        StringRequest request = new StringRequest(1,
                url, new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                // An empty body, a code other than "0" or a failed request all return silently and
                // leave the views as laid out.
                if (StringUtils.isEmpty(response)) {
                    return;
                }
                ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                if (responseResult == null || !responseResult.getCode().equals("0")) {
                    return;
                }
                try {
                    // getJSONObject throws JSONException when detailKey is absent from the result;
                    // it is caught here, so setData is then skipped.
                    Requirementdetail detail = JSONUtils.jsonObjectToBean(Requirementdetail.class, responseResult.getResult().getJSONObject(detailKey));
                    if (detail != null) {
                        setData(detail);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.demanddetail_loc:
                // The map screen opens only when coordinates were returned with the detail.
                if (!StringUtils.isEmpty(jingweidu)) {
                    Intent intent4 = new Intent(instance, LocationActivity.class);
                    intent4.putExtra("jingwei",jingweidu);
                    Log.e("345678", "onClick: "+jingweidu );
                    intent4.putExtra("loc",work_site);
                    startActivity(intent4);
                }
                break;
            case R.id.voice_play:
                if (StringUtils.isEmpty(voice_id)) {
                    return;
                }
                // start() can be called directly because setData, or onCompletion after playback
                // ends, has already set the source and prepared the player.
                if (!isplaying) {
                    mediaplayer.start();
                    isplaying = true;
                    voice_play.setImageResource(R.drawable.voice_stop);
                } else if (isplaying) {
                    mediaplayer.pause();
                    isplaying = false;
                    voice_play.setImageResource(R.drawable.voice_play);

                }
                break;
            // imgUrl holds only the pictures that were present, so each thumbnail passes its own
            // place in that list.
            case R.id.pic_one:
                Intent intent1 = new Intent(instance, PhotoPreviewActivity.class);
                // pic_one is visible only when pic1 was present, and pic1 is always added first,
                // so its index is 0.
                intent1.putExtra("currentImageIndex", 0);
                intent1.putStringArrayListExtra("fileList",
                        imgUrl);
                ActivityUtils.switchTo(instance, intent1);
                break;
            case R.id.pic_two:
                Intent intent2 = new Intent(instance, PhotoPreviewActivity.class);
                // pic2 is second in imgUrl when pic1 exists, otherwise first. Example: pic1 and
                // pic2 present gives index 1; only pic2 and pic3 gives index 0.
                intent2.putExtra("currentImageIndex", pic_one.getVisibility() == View.VISIBLE ? 1 : 0);
                intent2.putStringArrayListExtra("fileList",
                        imgUrl);
                ActivityUtils.switchTo(instance, intent2);
                break;
            case R.id.pic_three:
                Intent intent3 = new Intent(instance, PhotoPreviewActivity.class);
                // pic3 is always added last, so its index is the final one. Example: pic1 and pic3
                // present gives size 2 and index 1.
                intent3.putExtra("currentImageIndex", imgUrl.size() - 1);
                intent3.putStringArrayListExtra("fileList",
                        imgUrl);
                ActivityUtils.switchTo(instance, intent3);
                break;
            case R.id.fr_video_cover:
                // The player is not opened here; getStstoken opens it from its response once the
                // credentials are checked.
                getStstoken();
                break;
            case R.id.chat_with_him:
                // Not logged in leads to the login screen. If the poster is another user, the
                // friendship request is sent without waiting for its result, the poster's info
                // goes to the chat library and the chat opens. If the poster is the current user,
                // a confirmation dialog is shown instead.
                if (NotifyCenter.isLogin) {
                    if (StringUtils.isEmpty(user_uuid)) {
                        return;
                    }
                    // Compares the poster with the logged-in user's uuid; equal means the viewer
                    // owns this post.
                    if (!user_uuid.equals(NetBarConfig.getUser().getUser_uuid())) {
                        create_friendship(user_uuid);
                        UserInfo userInfo = new UserInfo(user_uuid, user_name, Uri.parse(user_head));
                        RongYunConnectUtils.setUserInfo(userInfo);
                        Intent intent4 = new Intent(instance, ChatActivity.class);
                        intent4.putExtra("targetId", user_uuid);
                        intent4.putExtra("title", user_name);
                        startActivity(intent4);
                    } else {
                        String content = "";
                        // The dialog title follows variety: "1" gives the requirement wording,
                        // anything else the resource wording.
                        if(variety.equals("1")){
                            content = "关闭需求";
                        }else{
                            content = "关闭资源";
                        }
                        DialogHelper.showTwoChoiceDialog(instance, content, "确定关闭吗?", "取消", "确定", null, new DialogListener() {
                            @Override
                            public void handleMessage() {

                                // close() runs only from the listener handed to the dialog, not
                                // directly from the tap.
                                close();
                            }
                        });
                    }
                } else {
                    ActivityUtils.switchTo(instance, LoginActivity.class);
                }
                break;
        }
    }

    /**
     * Asks the server to link the logged-in user with user_uuid2. It shows a toast when the server
     * reports failure or the request fails.
     */
    private void create_friendship(String user_uuid2) {

        HashMap<String, String> parameter = new HashMap<>();
        // The logged-in user is always sent as user_uuid1 and the poster as user_uuid2.
        parameter.put("user_uuid1", NetBarConfig.getUser().getUser_uuid());
        parameter.put("user_uuid2", user_uuid2);
        StringRequest request = new StringRequest(1,
                Url.create_friend_ship.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (StringUtils.isEmpty(response)) {
                    return;
                }
                ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                if (responseResult == null || !responseResult.getCode().equals("0")) {
                    ToastHelper.shortShow(instance,"创建关系失败");
                    return;
                }
                // Success is only logged; nothing on screen changes.
                Log.e("11111", "onResponse: 创建成功");
            }

            @Override
            public void onFailure(HttpError error) {
                ToastHelper.shortShow(instance,"创建关系失败");
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    private void close(){
        HashMap<String, String> parameter = new HashMap<>();
        // parseInt throws NumberFormatException if type is not numeric.
        int newtype = Integer.parseInt(type);
        // Evaluated left to right, so the int addition happens before string concatenation.
        // Example: type "3" gives 3+1 = 4, then "4", not "31".
        parameter.put("type", newtype+1+"");
        parameter.put("uuid", requirement_uuid);
        StringRequest request = new StringRequest(1,
                Url.close_something.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (StringUtils.isEmpty(response)) {
                    return;
                }
                ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                // The server's message is shown only when a result could be parsed; an empty body
                // or a failed request shows nothing.
                if (responseResult == null || !responseResult.getCode().equals("0")) {
                    if (responseResult != null) {
                        ToastHelper.shortShow(instance,responseResult.getMsg());
                    }
                    return;
                }
                ToastHelper.shortShow(instance,"关闭成功");
                // The shared static flag is set before finish() so it is already set when this
                // screen closes.
                NotifyCenter.isDeleteDemandbank = true;
                finish();
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    private void getStstoken(){
        // No post parameters are set, so the request carries only what StringRequest adds itself.
        StringRequest request = new StringRequest(1,
                Url.app_aliyun.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (StringUtils.isEmpty(response)) {
                    return;
                }

                ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                // Four values are read from the result and checked in order: key id, key secret,
                // token, expiration. The first empty one shows its toast and stops, so the player
                // opens only when all four are present.
                if (responseResult != null && responseResult.getCode().equals("0")) {
                    String Expiration = JSONUtils.getJSONString(responseResult.getResult(),"Expiration");
                    String AccessKeyId = JSONUtils.getJSONString(responseResult.getResult(),"AccessKeyId");
                    String AccessKeySecret = JSONUtils.getJSONString(responseResult.getResult(),"AccessKeySecret");
                    String SecurityToken = JSONUtils.getJSONString(responseResult.getResult(),"SecurityToken");
                    JSONUtils.getJSONString(responseResult.getResult(),"CreateUploadVideoRequest_requestId");

                    if (StringUtils.isEmpty(AccessKeyId)) {
                        Toast.makeText(instance,
                                "The specified parameter accessKeyId cannot be null",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if (StringUtils.isEmpty(AccessKeySecret)) {
                        Toast.makeText(instance,
                                "The specified parameter \"accessKeySecret\" cannot be null",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if (StringUtils.isEmpty(SecurityToken)) {
                        Toast.makeText(instance,
                                "The specified parameter \"securityToken\" cannot be null",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if (StringUtils.isEmpty(Expiration)) {
                        Toast.makeText(instance,
                                "The specified parameter \"expriedTime\" cannot be null",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Opens the player with type "vidsts", the stored video_id and the key id, key
                    // secret and token as extras.
                    Intent intent = new Intent();
                    intent.setClass(instance, FixedSkinActivity.class);
                    intent.putExtra("type",
                            "vidsts");
                    intent.putExtra("vid", video_id);
                    intent.putExtra("akId",
                            AccessKeyId);
                    intent.putExtra("akSecret",
                            AccessKeySecret);
                    intent.putExtra("scuToken",
                            SecurityToken);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
        request.execute();
    }

    private void setData(Requirementdetail detail) {
        // Cleared first so the thumbnail indexes used in onClick start from zero on each fill.
        imgUrl.clear();
        user_uuid = detail.getUser_uuid();
        user_name = detail.getUser_name();
        user_head = detail.getHead_pic();
        jingweidu = detail.getJingwei();
        work_site = detail.getWork_site();
        demanddetail_title.setText(detail.getTitle());

        // Label only: logged in and viewing another user's post shows the contact wording for the
        // variety; the viewer's own post, or not being logged in, shows the close wording. onClick
        // decides the action separately.
        if (NotifyCenter.isLogin) {
            if (!detail.getUser_uuid().equals(NetBarConfig.getUser().getUser_uuid())) {
                if(variety.equals("1")){
                    tv_chat_with_him.setText("联系需求方");
                }else if(variety.equals("2")){
                    tv_chat_with_him.setText("联系资源方");
                }

            } else {
                if (variety.equals("1")) {
                    tv_chat_with_him.setText("关闭需求");
                } else if (variety.equals("2")) {
                    tv_chat_with_him.setText("关闭资源");
                }
            }
        } else {
            if (variety.equals("1")) {
                tv_chat_with_him.setText("关闭需求");
            } else if (variety.equals("2")) {
                tv_chat_with_him.setText("关闭资源");
            }
        }


        // Example: variety "2" with type "4" shows "资源类型：消纳中转".
        String title_type = "";
        if(variety.equals("1")){
            title_type = "需求类型";
        }else if(variety.equals("2")){
            title_type = "资源类型";
        }
        if (type.equals("1")) {
            demanddetail_type.setText(title_type+"：工程总包");
        } else if (type.equals("2")) {
            demanddetail_type.setText(title_type+"：台班设备");
        } else if (type.equals("3")) {//司机
            demanddetail_type.setText(title_type+"：司机");
        } else if (type.equals("4")) {
            demanddetail_type.setText(title_type+"：消纳中转");
        } else if (type.equals("5")) {
            demanddetail_type.setText(title_type+"：服务");
        } else if (type.equals("6")) {//产品
            demanddetail_type.setText(title_type+"：产品");
        } else if (type.equals("7")) {//其他
            demanddetail_type.setText(title_type+"：其他");
        }

        // For resources of type "2" the location is labelled "期望区域", for all other cases "工地位置";
        // an empty work site hides the line.
        if (!StringUtils.isEmpty(detail.getWork_site())) {
            demanddetail_loc.setVisibility(View.VISIBLE);
             if(variety.equals("1")){
                 demanddetail_loc.setText("工地位置："+detail.getWork_site());
             }else if(variety.equals("2")){
                 if(type.equals("2")){
                     demanddetail_loc.setText("期望区域："+detail.getWork_site());
                 }else{
                     demanddetail_loc.setText("工地位置："+detail.getWork_site());
                 }

             }

        } else {
            demanddetail_loc.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(detail.getDescript())) {
            demanddetail_descrip.setVisibility(View.VISIBLE);
            demanddetail_descrip.setText("文字描述："+detail.getDescript());
        } else {
            demanddetail_descrip.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(detail.getCreate_date())) {
            // The create date is formatted by StringUtils.getStrTime before display.
            demanddetail_create_time.setText("发布时间："+StringUtils.getStrTime(detail.getCreate_date()));
        } else {
            demanddetail_create_time.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(detail.getMachine_variety_name())) {
            demanddetail_machine_variety_name.setVisibility(View.VISIBLE);
                demanddetail_machine_variety_name.setText("设备种类："+detail.getMachine_variety_name());
        } else {
            demanddetail_machine_variety_name.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(detail.getVolume())) {
            demanddetail_volume.setVisibility(View.VISIBLE);
            demanddetail_volume.setText("大概容量："+detail.getVolume());
        } else {
            demanddetail_volume.setVisibility(View.GONE);
        }

        // voice_id is stored only when the detail has one, which is also what enables taps on
        // voice_play.
        if (!StringUtils.isEmpty(detail.getVoice_id())) {
            ll_voice.setVisibility(View.VISIBLE);
            voice_id = detail.getVoice_id();
            try {
                // Loading and preparing here, before any tap, lets onClick call start() directly.
                // prepareAsync() loads the remote clip off the UI thread; onPrepared shows its
                // length.
                mediaplayer.setDataSource(voice_id);
                mediaplayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ll_voice.setVisibility(View.GONE);
        }

        // The whole media block is hidden only when the video and all three pictures are empty;
        // otherwise each item is shown or hidden on its own.
        if(StringUtils.isEmpty(detail.getVideo_id())&&StringUtils.isEmpty(detail.getPic1())&&
                StringUtils.isEmpty(detail.getPic2())&&StringUtils.isEmpty(detail.getPic3())){
            ll_video.setVisibility(View.GONE);
        }else{
            ll_video.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(detail.getPic1())) {
                pic_one.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayImage(pic_one, detail.getPic1());

                // Each present picture is appended right after its check, in order pic1, pic2,
                // pic3, which the index logic in onClick depends on.
                imgUrl.add(detail.getPic1());
            }
            else
                pic_one.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(detail.getPic2())) {
                pic_two.setVisibility(View.VISIBLE);
                imgUrl.add(detail.getPic2());
                ImageLoaderHelper.displayImage(pic_two, detail.getPic2());
            }
            else
                pic_two.setVisibility(View.GONE);

            if (!StringUtils.isEmpty(detail.getPic3())) {
                pic_three.setVisibility(View.VISIBLE);
                imgUrl.add(detail.getPic3());
                ImageLoaderHelper.displayImage(pic_three, detail.getPic3());
            }
            else
                pic_three.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(detail.getVideo_id())) {
                fr_video.setVisibility(View.VISIBLE);
                // video_id is stored only here, so the cover tap has an id only when the detail
                // carried one.
                video_id = detail.getVideo_id();
                ImageLoaderHelper.displayImage(video_cover, detail.getVideo_cover());
            }
            else
                fr_video.setVisibility(View.GONE);
        }

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_demandbankdetail;
    }

    /**
     * Whole seconds are taken from the milliseconds, leaving the rest out. Hours appear only when
     * non-zero. Example: 3725000 ms gives 3725 s, so hh 1, mm 2, ss 5, which is "01:02:05"; 75000
     * ms gives "01:15".
     */
    public String updateTime(int millisecond) {
        String str = "";
        int second = millisecond / 1000;
        int hh = second / 3600;
        int mm = second % 3600 / 60;
        int ss = second % 60;
        if (hh != 0) {
            str = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            str = String.format("%02d:%02d", mm, ss);
        }
        return str;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player's resources; after this the player can no longer be started or
        // prepared.
        mediaplayer.release();
    }
}
