/*
 * Lists road-condition reports for the current area page by page, with pull-down to reload from
 * the first page and pull-up to load the next. Every load goes through the handler, whose messages
 * call getData; getData posts the area, user id and page, and its callback replaces the rows on
 * page 0 or appends them otherwise. initData loads on start, and onResume reloads from page 0 when
 * the shared NotifyCenter.isAddRoad flag is set. A public static MediaPlayer's completion listener
 * resets every row's playing state, and onDestroy releases the player and creates a fresh one.
 */
package com.obbemex.tusf.message.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dream.base.BaseActivity;
import com.dream.base.widget.CommonTitleView;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.common.CommonEmptyType;
import com.obbemex.tusf.common.CommonEmptyView;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.main.activity.LocationActivity;
import com.obbemex.tusf.main.activity.PostRoadConditionActivity;
import com.obbemex.tusf.main.adapter.RoadConditionAdapter;
import com.obbemex.tusf.main.bean.RoadConditions;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;
import com.obbemex.tusf.view.MyPullRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class RoadInqueryActivity extends BaseActivity {

    CommonEmptyView commonEmptyView;

    MyPullRefreshListView list_roadinfo;

    List<RoadConditions> conditionses;
    RoadConditionAdapter conditionAdapter;

    /**
     * Page index sent to the server. Pull-up increments it before the request, and an empty later
     * page or a failed request steps it back.
     */
    int page = 0;

    /**
     * Public and static, so it outlives one screen; onDestroy releases it and stores a new
     * instance, so any holder must read the field again rather than keep an old reference.
     */
    public static MediaPlayer mediaplayer = new MediaPlayer();

    public static int flag;
    /**
     * Every load is routed through this handler: any message, whatever its what value, calls
     * getData on the thread that created the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getData();
        }
    };

    private void getData() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("area_id", MainActivity.area_id);
        // Needs a signed-in user, since getUser() is dereferenced directly.
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("page", page + "");

        StringRequest request = new StringRequest(1, Url.road_condition_list.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                // The pull indicator is stopped before parsing, so it ends even when the
                // result is empty or cannot be used.
                list_roadinfo.onRefreshComplete();
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null) {
                        if (responseResult.getCode().equals("0")) {
                            try {
                                List<RoadConditions> list = JSONUtils.jsonArrayToListBean(RoadConditions.class, responseResult.getResult().getJSONArray("roadConditions"));
                                // Page 0 replaces the rows and shows the empty view only when
                                // nothing came back. A later empty page keeps the rows, shows a
                                // toast and steps page back. Example: page 1 returns nothing, page
                                // goes back to 0, and the next pull-up asks for page 1 again.
                                if (page == 0) {
                                    if (list.size() == 0) {
                                        commonEmptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        commonEmptyView.setVisibility(View.GONE);
                                    }
                                    conditionses.clear();
                                } else {
                                    if (list.size() == 0) {
                                        ToastHelper.shortShow(instance, "没有更多了");
                                        page--;
                                    }
                                }
                                // An empty later page adds nothing, so the rows stay as they were.
                                conditionses.addAll(list);
                                conditionAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A non-zero code shows the server message and undoes a pull-up's
                            // increment, but never lowers page below 0.
                            ToastHelper.shortShow(instance, responseResult.getMsg());
                            if (page > 0) {
                                page--;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {
                // The indicator is stopped here too, and the page is stepped back the same way as
                // for an error code.
                list_roadinfo.onRefreshComplete();
                if (page > 0) {
                    page--;
                }

            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("路况查询");
        commonTitleView.setRightIcon(R.drawable.road_add, new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(instance, PostRoadConditionActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void findViews() {
        commonEmptyView = (CommonEmptyView) findViewById(R.id.common_empty_view);
        commonEmptyView.setType(CommonEmptyType.road);
        list_roadinfo = (MyPullRefreshListView) findViewById(R.id.list_roadinfo);
        conditionses = new ArrayList<>();
        conditionAdapter = new RoadConditionAdapter(instance, conditionses);
        list_roadinfo.setAdapter(conditionAdapter);
        conditionAdapter.notifyDataSetChanged();
        // On completion the player is reset and every row is marked "0", so the adapter redraws
        // all play states as stopped.
        mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.reset();
                for (int i = 0; i < conditionses.size(); i++) {
                    conditionses.get(i).setIsplaying("0");
                }
                conditionAdapter.notifyDataSetChanged();
            }
        });

        list_roadinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(instance, LocationActivity.class);
                // Positions are shifted by one against conditionses: list position 1 maps to index
                // 0.
                intent.putExtra("jingwei", conditionses.get(i - 1).getJingwei());
                intent.putExtra("loc", conditionses.get(i - 1).getRoad_position());
                startActivity(intent);
            }
        });

        list_roadinfo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Resetting to 0 makes the response replace the rows rather than append to them.
                page = 0;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // The page is advanced before the request; the callbacks step it back if the page
                // comes back empty or the request fails.
                page++;
                handler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    protected void initData() {
        page = 0;
        handler.sendEmptyMessage(0);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_roadinquery;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replacing the released player keeps the static field usable by a later instance of this
        // screen.
        mediaplayer.release();
        mediaplayer = new MediaPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queues one reload from page 0, then clears the shared flag so later resumes do not
        // reload again.
        if (NotifyCenter.isAddRoad) {
            page = 0;
            handler.sendEmptyMessage(0);
            NotifyCenter.isAddRoad = false;
        }
    }
}
