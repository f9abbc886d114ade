/*
 * Shows one second-hand car listing: the listing id comes from the launching intent, is posted to
 * the detail endpoint, and the parsed result fills a picture banner and the text fields. A single
 * action button either closes the listing, when the logged-in user is its seller, or records a
 * friendship and opens a chat with the seller; a user who is not logged in is sent to the login
 * screen. The click handlers read state that the detail response leaves in fields (detail,
 * user_id, images), so they act on whatever has loaded when the tap happens. Banner autoplay is
 * paused and restarted with the activity lifecycle.
 */
package com.obbemex.tusf.twohandcar.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.login.LoginActivity;
import com.obbemex.tusf.message.activity.ChatActivity;
import com.obbemex.tusf.twohandcar.bean.ItemArticle;
import com.obbemex.tusf.twohandcar.bean.SecondHandDetail;
import com.obbemex.tusf.utils.ActivityUtils;
import com.obbemex.tusf.utils.Dialog.DialogHelper;
import com.obbemex.tusf.utils.Dialog.DialogListener;
import com.obbemex.tusf.utils.ImageLoaderHelper;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.RongYunConnectUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;
import com.obbemex.tusf.view.RoundImageView;
import com.obbemex.tusf.view.review_photo.PhotoPreviewActivity;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class TwoHandCarDetailActivity extends AppCompatActivity{

    RelativeLayout rl_back;

    MZBannerView banner;  //页卡
    /**
     * Banner page data; it is created in initView, and SetData clears and refills it on each
     * detail response.
     */
    List<ItemArticle> headerArticles;

    TextView tv_car_name; //车名称

    TextView tv_car_price; //车价格

    TextView tv_car_pushdate; //发布日期

    TextView tv_car_birthdate; //出生日期

    TextView tv_car_emission_standard_name; //排放u标准

    TextView tv_car_place; //车位置

    TextView tv_car_descrip; //车描述

    RoundImageView sale_head; //销售头像

    TextView tv_chatwithsale; //联系卖家

    TextView tv_sale_name; //销售名字

    /**
     * Read from the intent extra in initData and sent unchanged to both the detail and the close
     * requests.
     */
    String second_hand_car_uuid = "";
    /**
     * Seller uuid, empty until the detail response arrives; the button handler compares it with
     * the logged-in user's uuid to choose between closing and chatting.
     */
    String user_id = "";
    String uuid = "";

    SecondHandDetail detail;
    /**
     * Filled in the same order as headerArticles, so banner page index i and images index i refer
     * to the same picture when the preview opens.
     */
    ArrayList<String> images = new ArrayList<>();
    TwoHandCarDetailActivity activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twohandcar_detail);
        // Kept so the anonymous listeners below can pass the activity as a Context.
        activity = this;
        /**
         * 透明状态栏
         * */
        if (Build.VERSION.SDK_INT >= 19) {
            // From API 19 the translucent flags are cleared and content is laid out under the
            // status bar; the transparent status bar colour is only set from API 21, where
            // setStatusBarColor exists.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= 21) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }

        // initView must run first, because SetData writes into the views and into headerArticles,
        // which initView creates.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        second_hand_car_uuid = intent.getStringExtra("second_hand_car_uuid");
        getData();
    }

    private void getData() {
        HashMap<String,String> paramter = new HashMap<>();
        paramter.put("second_hand_car_uuid",second_hand_car_uuid);
        // The parameter map is attached with setPostParameters before execute, and the response
        // comes back through this listener.
        StringRequest request = new StringRequest(1, Url.second_hand_car_detail.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class,response);
                    // Only code "0" counts as success; an empty response, an unparsable one or any
                    // other code leaves the screen unfilled without a message.
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        try {
                            // The car object sits under "secondHandCar" in the result; if that key
                            // is missing, the JSONException is only printed.
                            detail = JSONUtils.jsonObjectToBean(SecondHandDetail.class,responseResult.getResult().getJSONObject("secondHandCar"));
                            if(detail != null) {
                                SetData(detail);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // A failed request is ignored, so the fields keep their layout defaults.
            @Override
            public void onFailure(HttpError e) {

            }
        });
        request.setPostParameters(paramter);
        request.execute();
    }

    private void SetData(SecondHandDetail detail) {
        // Both lists are cleared first so that a repeated response does not append duplicates;
        // empty picture slots are skipped. For example, with only pic1 and pic3 set, the banner
        // gets 2 pages and images becomes [pic1, pic3].
        images.clear();
        headerArticles.clear();
        if(!StringUtils.isEmpty(detail.getPic1())) {
            ItemArticle pic1 = new ItemArticle();
            pic1.setPicUrl(detail.getPic1());
            headerArticles.add(pic1);
            images.add(detail.getPic1());
        }
        if(!StringUtils.isEmpty(detail.getPic2())) {
            ItemArticle pic2 = new ItemArticle();
            pic2.setPicUrl(detail.getPic2());
            headerArticles.add(pic2);
            images.add(detail.getPic2());
        }
        if(!StringUtils.isEmpty(detail.getPic3())) {
            ItemArticle pic3 = new ItemArticle();
            pic3.setPicUrl(detail.getPic3());
            headerArticles.add(pic3);
            images.add(detail.getPic3());
        }
        if(!StringUtils.isEmpty(detail.getPic4())) {
            ItemArticle pic4 = new ItemArticle();
            pic4.setPicUrl(detail.getPic4());
            headerArticles.add(pic4);
            images.add(detail.getPic4());
        }
        if(!StringUtils.isEmpty(detail.getPic5())) {
            ItemArticle pic5 = new ItemArticle();
            pic5.setPicUrl(detail.getPic5());
            headerArticles.add(pic5);
            images.add(detail.getPic5());
        }

        // The banner is only given pages and started when at least one picture exists.
        if(headerArticles != null && headerArticles.size() > 0) {
            banner.setPages(headerArticles, new MZHolderCreator() {
                @Override
                public MZViewHolder createViewHolder() {
                    return new BannerViewHolder();
                }
            });
            banner.start();
        }

        // Brand, kind and variety are joined with no separator.
        tv_car_name.setText(detail.getBrand_name()+detail.getKind()+ detail.getMachine_variety_name());
        if(!StringUtils.isEmpty(detail.getPrice())) {
            // The price string is divided by 10000 and shown with 万. For example, "125000" gives
            // 12.5f and displays "12.5万", and "100000" displays "10.0万".
            float mil = Float.parseFloat(detail.getPrice())/10000;
            tv_car_price.setText(mil + "万");
        }
        tv_car_pushdate.setText(StringUtils.getStrTime(detail.getCreate_date()));
        tv_car_birthdate.setText(detail.getRecord_date());
        tv_car_emission_standard_name.setText(detail.getEmission_standard_name());
        tv_car_place.setText(detail.getProvince_name() + " " + detail.getCity_name()+" "+detail.getArea_name());
        tv_car_descrip.setText(detail.getDescript());
        tv_sale_name.setText(detail.getUser_name());
        if(!StringUtils.isEmpty(detail.getUser_head_pic())) {
            ImageLoaderHelper.displayImage(sale_head,detail.getUser_head_pic());
        }
        // Stored for the button handler, which runs after this response.
        user_id = detail.getUser_uuid();
        // The owner sees the close label and everyone else sees the contact label; the handler
        // re-checks login and ownership at click time rather than reading this text.
        if(NotifyCenter.isLogin) {
            if (detail.getUser_uuid().equals(NetBarConfig.getUser().getUser_uuid())) {
                tv_chatwithsale.setText("关闭二手车");
            } else {
                tv_chatwithsale.setText("联系卖家");
            }
        } else {
            tv_chatwithsale.setText("联系卖家");
        }

    }

    private void initView() {
        headerArticles = new ArrayList<>();
        rl_back = findViewById(R.id.rl_back);
        banner = findViewById(R.id.bannerContainer);
        // Sets the delay between automatic page changes to 3000.
        banner.setDelayedTime(3000);
        banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                // The tapped page index becomes the starting image, and the whole images list is
                // passed, so the preview depends on images matching the banner order.
                Intent intent = new Intent(activity, PhotoPreviewActivity.class);
                intent.putExtra("currentImageIndex", i);
                intent.putStringArrayListExtra("fileList", images);
                startActivity(intent);
            }
        });
        tv_car_name = findViewById(R.id.tv_car_name);
        tv_car_price = findViewById(R.id.tv_carprice);

        tv_car_pushdate = findViewById(R.id.tv_car_pushdate);
        tv_car_birthdate = findViewById(R.id.tv_car_birthdate);
        tv_car_emission_standard_name = findViewById(R.id.tv_car_emission_standard_name);
        tv_car_place = findViewById(R.id.tv_car_place);
        tv_car_descrip = findViewById(R.id.tv_car_descrip);
        sale_head = findViewById(R.id.sale_head_pic);
        tv_sale_name = findViewById(R.id.sale_name);
        tv_chatwithsale = findViewById(R.id.chatwithsale);
        /**
         * 事件绑定
         * */
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Until the detail loads, detail is null and user_id is empty, so for a logged-in user a
        // tap that does not match the owner check does nothing.
        tv_chatwithsale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /** 卖家关闭自己的二手车*/
                if(NotifyCenter.isLogin) {
                    if(user_id.equals(NetBarConfig.getUser().getUser_uuid())) {
                        // close() only runs from the confirm listener passed to the dialog; no
                        // listener is passed for the cancel choice.
                        DialogHelper.showTwoChoiceDialog(activity, "关闭二手车", "确认关闭吗?", "取消", "确定", null, new DialogListener() {
                            @Override
                            public void handleMessage() {
                                close();
                            }
                        });
                    } else if (detail != null) {
                        // The friendship request is fired and the chat opens without waiting for
                        // its result.
                        create_friendship(detail.getUser_uuid());
                        // A null head picture becomes a null Uri; the seller's id, name and avatar
                        // are handed to RongYunConnectUtils before the chat starts.
                        UserInfo userInfo = new UserInfo(detail.getUser_uuid(), detail.getUser_name(), detail.getUser_head_pic() == null ? null : Uri.parse(detail.getUser_head_pic()));
                        RongYunConnectUtils.setUserInfo(userInfo);
                        Intent intent = new Intent(activity, ChatActivity.class);
                        intent.putExtra("targetId",detail.getUser_uuid());
                        intent.putExtra("title",detail.getUser_name());
                        startActivity(intent);
                    }
                } else {
                    // Taps made while logged out go to login; nothing is retried after login.
                    ActivityUtils.switchTo(activity, LoginActivity.class);
                }
            }
        });

    }

    private void close() {
        HashMap<String,String> parameter = new HashMap<>();
        // Type "1" is sent together with the listing uuid to the shared close endpoint.
        parameter.put("type","1");
        parameter.put("uuid",second_hand_car_uuid);
        StringRequest request = new StringRequest(1, Url.close_something.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class,response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        ToastHelper.shortShow(activity,"关闭成功");
                        // On success the shared NotifyCenter flag is set and this screen finishes.
                        NotifyCenter.isDeleteTwohandcar = true;
                        finish();
                    } else if (responseResult != null) {
                        // For any non-"0" code the server's message is toasted; an empty response
                        // shows nothing.
                        ToastHelper.shortShow(activity,responseResult.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {

            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    /**
     * banner 页面
     * */
    public static class BannerViewHolder implements MZViewHolder<ItemArticle> {
        /**
         * Holds the image view from the latest createView call, and onBind draws into it, so each
         * holder instance serves exactly one page view.
         */
        private ImageView mImageView;
        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            // Looks the image up inside the inflated banner_item layout and keeps it for onBind.
            mImageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, ItemArticle data) {
            // 数据绑定
            ImageLoaderHelper.displayImage(mImageView,data.getPicUrl());

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Autoplay stops while the activity is paused and is restarted in onResume.
        banner.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // banner is assigned in initView during onCreate, which runs before onResume.
        if (banner != null){
            banner.start();
        }
    }


    private void create_friendship(String user_uuid2) {
        HashMap<String,String> parameter = new HashMap<>();
        // Reads the logged-in user's uuid, so this is only called from the logged-in branch of the
        // button handler.
        parameter.put("user_uuid1", NetBarConfig.getUser().getUser_uuid()); //用户
        parameter.put("user_uuid2",user_uuid2); //好友
        StringRequest request = new StringRequest(1, Url.create_friend_ship.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class,response);
                    if (responseResult != null && responseResult.getCode().equals( "0")) {
                        // Success is only logged.
                        Log.e("11111", "onResponse: 创建成功" );
                    } else {
                        // Any non-"0" code, or a response that does not parse, shows the failure
                        // toast.
                        ToastHelper.shortShow(activity,"创建关系失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {

            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }
}
