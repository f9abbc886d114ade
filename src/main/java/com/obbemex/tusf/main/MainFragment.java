/*
 * Home screen fragment: it fetches the notice list for the area held in MainActivity.area_id from
 * Url.index_carousel and shows one entry at a time in a notice bar with an "n/total" counter. It
 * also routes taps to the other screens. The network callback and the click handler share notices
 * and current_index: the callback replaces the list and pulls the index back into range, tv_next
 * steps through the list, and tv_notice opens the entry at the current index. The publishing
 * entries require NotifyCenter.isLogin and fall back to LoginActivity. The browsing entries open
 * DemandbankActivity without a login check.
 */
package com.obbemex.tusf.main;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dream.base.BaseFragment;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.login.LoginActivity;
import com.obbemex.tusf.main.activity.ChooseTypeActivity;
import com.obbemex.tusf.main.activity.DemandbankActivity;
import com.obbemex.tusf.main.activity.PostTemporaryReleasesActivity;
import com.obbemex.tusf.main.activity.TemporaryDetailActivity;
import com.obbemex.tusf.main.bean.TemporaryReleases;
import com.obbemex.tusf.message.activity.RoadInqueryActivity;
import com.obbemex.tusf.mine.activity.AuthenticatuionActivity;
import com.obbemex.tusf.utils.ActivityUtils;
import com.obbemex.tusf.utils.Dialog.DialogHelper;
import com.obbemex.tusf.utils.Dialog.DialogListener;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MainFragment extends BaseFragment implements View.OnClickListener {
    LinearLayout ll_pushneed;
    LinearLayout ll_pushrescouse;
    LinearLayout ll_temporaryrelease;
    LinearLayout ll_search_road;
    TextView tv_notice;
    TextView tv_next;
    RelativeLayout rl_notice;
    TextView tv_item;
    TextView tv_need_epc;
    TextView tv_need_shift_device;
    TextView tv_need_seeall;
    TextView tv_resource_epc;
    TextView tv_resource_shift_device;
    TextView tv_resource_seeall;

    /**
     * Copied from MainActivity.area_id at the start of every fetch; while it is empty no request
     * is sent.
     */
    String areaId="";
    /**
     * Holds the last non-empty list received; it is cleared and refilled only when a response
     * brings at least one entry.
     */
    List<TemporaryReleases> notices=new ArrayList<>();
    /**
     * Index into notices of the entry on screen; the response handler and the tv_next wrap keep it
     * below notices.size() whenever the list is non-empty.
     */
    int  current_index=0;


    @Override
    protected int setViewLayout() {
        return R.layout.fragment_main;
    }

    /**
     * Binds every view and makes this fragment the single click listener, so onClick must have a
     * case for each id registered here; tv_item and rl_notice get no listener and are only updated
     * or shown and hidden.
     */
    @Override
    protected void findViews(View views) {
        tv_notice=(TextView)views.findViewById(R.id.tv_notice);
        tv_notice.setOnClickListener(this);
        tv_next=(TextView)views.findViewById(R.id.tv_next);
        tv_item=(TextView)views.findViewById(R.id.tv_item);
        ll_pushneed=(LinearLayout)views.findViewById(R.id.ll_push_need);
        ll_pushrescouse=(LinearLayout)views.findViewById(R.id.ll_push_rescoue);
        ll_temporaryrelease=(LinearLayout)views.findViewById(R.id.ll_temporaryrelease);
        ll_search_road=(LinearLayout)views.findViewById(R.id.ll_search_road);
        rl_notice=(RelativeLayout)views.findViewById(R.id.rl_notice);
        tv_need_epc=(TextView) views.findViewById(R.id.tv_need_epc);
        tv_need_shift_device=(TextView)views.findViewById(R.id.need_shift_device);
        tv_need_seeall=(TextView)views.findViewById(R.id.need_seeall);
        tv_resource_epc=(TextView)views.findViewById(R.id.rescous_tv_epc);
        tv_resource_shift_device=(TextView)views.findViewById(R.id.rescous_shift_device);
        tv_resource_seeall=(TextView)views.findViewById(R.id.rescous_seeall);

        ll_pushneed.setOnClickListener(this);
        ll_pushrescouse.setOnClickListener(this);
        ll_temporaryrelease.setOnClickListener(this);
        ll_search_road.setOnClickListener(this);
        tv_next.setOnClickListener(this);

        tv_need_epc.setOnClickListener(this);
        tv_need_shift_device.setOnClickListener(this);
        tv_need_seeall.setOnClickListener(this);
        tv_resource_epc.setOnClickListener(this);
        tv_resource_shift_device.setOnClickListener(this);
        tv_resource_seeall.setOnClickListener(this);

    }

    /**
     * Starts the first fetch once the views are bound, because the callback writes into tv_notice,
     * tv_item and rl_notice.
     */
    @Override
    protected void initViews() {
        getNotcie();
    }

    /**
     * Sends area_id as a POST parameter; the reply is handled on the listener, and only a
     * non-empty "temporaryReleases" array updates notices and the bar.
     */
    public void getNotcie(){
        areaId=MainActivity.area_id;
        // With no area chosen the method returns before any request, so the bar keeps whatever
        // state it had.
        if(StringUtils.isEmpty(areaId)){
            return;
        }
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("area_id", areaId);

        // method 1 = POST
        StringRequest request = new StringRequest(
                1, Url.index_carousel.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String json) {
                // An empty body, a null parse result or a code other than "0" is ignored, so the
                // previous list stays on screen.
                if (!StringUtils.isEmpty(json)) {
                    ResponseResult result = JSONUtils.jsonObjectToBean(ResponseResult.class,
                            json);
                    if (result != null && result.getCode().equals("0")) {
                        try {
                            List<TemporaryReleases> temporaryReleases=JSONUtils.jsonArrayToListBean(TemporaryReleases.class,
                                    result.getResult().getJSONArray("temporaryReleases"));

                            // An empty array hides the notice bar without touching notices or
                            // current_index.
                            if(temporaryReleases.size()>0){
                                notices.clear();
                                notices.addAll(temporaryReleases);
                                // Keeps the reader's position across refreshes unless the list
                                // shrank past it. For example, index 4 with a new list of 3 resets
                                // to 0, while index 1 with a new list of 3 stays at 1.
                                if(current_index>=notices.size()){
                                    current_index=0;
                                }
                                Initnotice(notices,current_index);
                                rl_notice.setVisibility(View.VISIBLE);
                            }else {
                                rl_notice.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Failed requests are ignored and the bar keeps its last content.
            @Override
            public void onFailure(HttpError error) {
            }
        });
        request.setPostParameters(parameter);
        request.execute();

    }

    /**
     * Shows the entry's content and a 1-based counter. For example, index 0 in a list of 3 gives
     * "1/3". The caller must pass an index below notices.size().
     */
    private void Initnotice(List<TemporaryReleases> notices,int currentindex) {
        tv_notice.setText(notices.get(currentindex).getContent());
        tv_item.setText((currentindex+1)+"/"+notices.size());
    }

    /**
     * When NotifyCenter.isAddTemporary is set, this fetches once and resets the flag. The final
     * call then refreshes the notices on every resume, whether or not the flag was set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(NotifyCenter.isAddTemporary){
            getNotcie();
            NotifyCenter.isAddTemporary=false;
        }
        getNotcie();
    }

    @Override
    public void onClick(View views) {
        switch (views.getId()){
            case R.id.tv_notice:
                // Sends the current entry's fields as string extras; the "tr_uuid" key carries
                // getUser_uuid().
                if(notices!=null&&notices.size()>0){
                    Intent detai=new Intent(instance,TemporaryDetailActivity.class);
                    detai.putExtra("content",notices.get(current_index).getContent());
                    detai.putExtra("tr_uuid",notices.get(current_index).getUser_uuid());
                    detai.putExtra("work_site",notices.get(current_index).getWork_site());
                    detai.putExtra("user_name",notices.get(current_index).getUser_name());
                    detai.putExtra("jingwei",notices.get(current_index).getJingwei());
                    startActivity(detai);
                }
                break;
            case R.id.tv_next:
                if(notices!=null&&notices.size()>0){
                    // Cycles through the list with wrap-around. With 3 entries the index goes 0 to
                    // 1 to 2 and then back to 0, and the counter is redrawn each time.
                    int lastIndex=notices.size()-1;
                    if(current_index!=lastIndex){
                        current_index++;
                    }else {
                        current_index=0;
                    }
                    Initnotice(notices,current_index);
                }
                break;
            // Both push entries open ChooseTypeActivity. There "type" "1" selects the need labels,
            // and "2" selects the resource labels plus the extra certification checks.
            case R.id.ll_push_need:
                if(NotifyCenter.isLogin){
                    Intent need=new Intent(instance,ChooseTypeActivity.class);
                    need.putExtra("type","1");
                    startActivity(need);
                }else {
                    ActivityUtils.switchTo(instance,LoginActivity.class);
                }
                break;
            case R.id.ll_push_rescoue:
                if(NotifyCenter.isLogin){
                    Intent resouce=new Intent(instance,ChooseTypeActivity.class);
                    resouce.putExtra("type","2");
                    startActivity(resouce);
                }else {
                    ActivityUtils.switchTo(instance,LoginActivity.class);
                }
                break;
            case  R.id.ll_temporaryrelease:
                if(NotifyCenter.isLogin){
                    // A real-name auth state of "0" or "3" offers a dialog whose confirm opens
                    // AuthenticatuionActivity with type "1" and the current state. A state of "1"
                    // only shows a reminder. Any other value opens PostTemporaryReleasesActivity.
                    if(NetBarConfig.getUser().getUser_real_name_auth_state().equals("0")||NetBarConfig.getUser().getUser_real_name_auth_state().equals("3")){
                        DialogHelper.showTwoChoiceDialog(instance,"","实名认证通过之后才能发布，去认证？","取消","去认证",null,new DialogListener(){
                            @Override
                            public void handleMessage() {
                                Intent   intent  = new Intent(instance,AuthenticatuionActivity.class);
                                intent.putExtra("type","1");
                                intent.putExtra("state",NetBarConfig.getUser().getUser_real_name_auth_state());
                                startActivity(intent);
                            }
                        });

                    }else if(NetBarConfig.getUser().getUser_real_name_auth_state().equals("1")){
                        DialogHelper.showRemindDialog(instance,"实名认证正在审核中，请耐心等待", "确定", null);
                    }else {
                        ActivityUtils.switchTo(instance, PostTemporaryReleasesActivity.class);
                    }

                }else {
                    ActivityUtils.switchTo(instance,LoginActivity.class);
                }
                break;
            // Road inquiry is gated only on login; no auth state is checked.
            case R.id.ll_search_road:
                if(NotifyCenter.isLogin){
                    ActivityUtils.switchTo(instance, RoadInqueryActivity.class);
                }else {
                    ActivityUtils.switchTo(instance,LoginActivity.class);
                }
                break;
            // Browsing entries need no login. "type" selects the category ("1" or "2"), and
            // "vaerity" is "1" for the need row and "2" for the resource row.
            case R.id.tv_need_epc:
                Intent needEpc=new Intent(instance,DemandbankActivity.class);
                needEpc.putExtra("type","1");
                needEpc.putExtra("vaerity","1");
                startActivity(needEpc);
                break;
            case R.id.need_shift_device:
                Intent needeShiftdevice=new Intent(instance,DemandbankActivity.class);
                needeShiftdevice.putExtra("type","2");
                needeShiftdevice.putExtra("vaerity","1");
                startActivity(needeShiftdevice);
                break;
            case R.id.need_seeall:
                Intent needeSeall=new Intent(instance,DemandbankActivity.class);
                needeSeall.putExtra("type","1");
                needeSeall.putExtra("vaerity","1");
                startActivity(needeSeall);
                break;

            // The resource row mirrors the need row, differing only in "vaerity" "2".
            case R.id.rescous_tv_epc:
                Intent rescousEpc=new Intent(instance,DemandbankActivity.class);
                rescousEpc.putExtra("type","1");
                rescousEpc.putExtra("vaerity","2");
                startActivity(rescousEpc);
                break;
            case R.id.rescous_shift_device:
                Intent rescousShiftdevice=new Intent(instance,DemandbankActivity.class);
                rescousShiftdevice.putExtra("type","2");
                rescousShiftdevice.putExtra("vaerity","2");
                startActivity(rescousShiftdevice);
                break;
            case R.id.rescous_seeall:
                Intent resousSeall=new Intent(instance,DemandbankActivity.class);
                resousSeall.putExtra("type","1");
                resousSeall.putExtra("vaerity","2");
                startActivity(resousSeall);
                break;
        }
    }
}
