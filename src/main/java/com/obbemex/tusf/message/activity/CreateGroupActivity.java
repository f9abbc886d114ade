/*
 * Builds a new group from friends the user picks. initData loads the friend list, sorts it and
 * shows it in a vertical list, while the picks appear in a one-row grid inside a horizontal scroll
 * view that setGrid resizes on every change. refreshAddGrid and refreshRemoveGrid update the
 * picks, rebuild the grid and update the complete label. Tapping complete, throttled to once per
 * three seconds, posts the current user's uuid and the picked friend uuids. On success it
 * registers the new group through RongYunConnectUtils, opens GroupChatActivity for it, and closes
 * this screen.
 */
package com.obbemex.tusf.message.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dream.base.BaseActivity;
import com.dream.base.widget.CommonTitleView;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.message.adapter.ChooseFriendGridAdapter;
import com.obbemex.tusf.message.adapter.ChooseFriendsAdapter;
import com.obbemex.tusf.message.bean.Friend;
import com.obbemex.tusf.message.bean.Group;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.RongYunConnectUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;
import com.obbemex.tusf.utils.pinyin.SortUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * <p>
 * 功能 创建群组
 *
 */
public class CreateGroupActivity extends BaseActivity{
	GridView my_grid_friend;//好友选项格子
	ListView my_listview_friend;//好友选项列表
	HorizontalScrollView scrollView_seat;//好友选择框
	int chooseNum = 0;
	/**
	 * Static, so the throttle window is shared by every instance of this activity and survives a
	 * new instance.
	 */
	private static long lastClickTime;
	ChooseFriendsAdapter adapter;
	ChooseFriendGridAdapter chooseFriendGridAdapter;
	
	private List<Friend> newStations;
	
	private List<Friend> stations = new ArrayList<Friend>();
	
	private List<Friend> choosed = new ArrayList<Friend>();
	int itemWidth = 0; // GridView的每列的宽度
	
	String personInfos = "";
	
	@Override
	protected boolean isShowTitleView() {
		return true;
	}
	
	@Override
	protected void initTitleView() {
		super.initTitleView();
		commonTitleView.setTitle("创建群组");
		commonTitleView.rightText.setTextColor(getResources().getColor(
				R.color.color_999999));
		commonTitleView.setRightString(R.string.complete, new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onClick(View v) {
				// A tap within three seconds of the last accepted tap is ignored, which keeps
				// repeated taps from creating duplicate groups.
				if(!isFastClick()){
					if(choosed.size()==0){
					    ToastHelper.shortShow(instance, "先去添加好友吧");
					}else{
						CreateGroup();
					}
				}
			}

		});
	}
	
	// 3秒内的重复点击视为快速点击
	public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 3*1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
	
	private void CreateGroup()
	{
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("user_uuid", NetBarConfig.getUser()
					.getUser_uuid());
			// Each picked friend's friend_uuid is sent under the user_uuid key, as a JSON array
			// from getJson.
			parameter.put("user_uuid_json",getJson(choosed));
		
			StringRequest request = new StringRequest(1,
					 Url.create_group.getUrl(),
			new StringRequesetListener() {
				@Override
				public void onResponse(String response) {
					if (!StringUtils.isEmpty(response)) {
						// 请求成功了
						ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class,
								response);

						if (responseResult!=null&&responseResult.getCode().equals("0")) {// 请求成功
							try {
								// Reads the created group from the group object of the result; a
								// JSONException skips the registration, navigation and finish.
								Group group = JSONUtils.jsonObjectToBean(Group.class, 
										responseResult.getResult().getJSONObject("group"));
								
								io.rong.imlib.model.Group ronggroup = new 
					                    io.rong.imlib.model.Group(group.getGroup_uuid(),group.getGroup_name(),Uri.parse(group.getGroup_head_pic()));
					             //资料哦给入库保存
								RongYunConnectUtils.setGroupInfo(ronggroup);
								// GroupChatActivity gets the new group's uuid as targetGroupId and
								// its name as title.
								Intent intent = new Intent(instance, GroupChatActivity.class);
						         Bundle bundle = new Bundle();  
						         bundle.putString("targetGroupId", group.getGroup_uuid()); 
						         bundle.putString("title", group.getGroup_name()); 
						         intent.putExtras(bundle);
						         startActivity(intent);
					          
					             // Finishing means going back from the chat skips this picker.
					             finish();
							} catch (JSONException e) {
								e.printStackTrace();
							}

					
						} else if (responseResult!=null) {
							ToastHelper.shortShow(instance, responseResult.getMsg());
						}
					}
				}

				@Override
				public void onFailure(HttpError error) {

				}
			});
			request.setPostParameters(parameter);
			request.execute();
	
		
	}
	
	/**
	 * Same array layout as the add-member screen, but the values come from each friend's
	 * friend_uuid.
	 */
	public String getJson(List<Friend> personList){
		  JSONArray jsonArray = new JSONArray();
		  JSONObject obj = new JSONObject();
		  personInfos = "";
		  int count = personList.size();
		  for(int i=0;i<count;i++){
		   JSONObject tmpObj = new JSONObject();
		   tmpObj.put("user_uuid", personList.get(i).getFriend_uuid());
		   jsonArray.add(tmpObj);
		  }
		  personInfos = jsonArray.toJSONString();
		  return personInfos;
		 }

	@Override
	protected void findViews() {
		my_listview_friend = (ListView)findViewById(R.id.my_listview_friend);
		scrollView_seat = (HorizontalScrollView)findViewById(R.id.scrollView_seat);
		my_grid_friend = (GridView)findViewById(R.id.my_grid_friend);
		newStations = new ArrayList<Friend>();
		adapter = new ChooseFriendsAdapter(instance, newStations);
		my_listview_friend.setAdapter(adapter);
		// Runs once with no picks, giving a grid of zero columns until the first pick.
		setGrid();
	}
	
	private void setGrid() {
		int size = choosed.size();
		int length = 45;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// Width is (picks + 1) * (45 + 10) dp in pixels; with two picks at density 2.0 that is 3 *
		// 55 * 2 = 330 px, and each column is 45 * 2 = 90 px.
		int gridviewWidth = (int) ((size+1) * (length+10) * density);
		itemWidth = (int) (length * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		my_grid_friend.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
		my_grid_friend.setColumnWidth(itemWidth); // 设置列表项宽
		my_grid_friend.setStretchMode(GridView.NO_STRETCH);
		// One column per pick with no stretching keeps every pick on a single row, and the
		// explicit width lets the scroll view scroll sideways.
		my_grid_friend.setNumColumns(size); // 设置列数量=列表集合数
		// A fresh adapter is built over the same choosed list on each call.
		chooseFriendGridAdapter = new ChooseFriendGridAdapter(instance, choosed);
		my_grid_friend.setAdapter(chooseFriendGridAdapter);
	}
	

	@Override
	protected void initData() {
		getData();
		
	}

	@Override
	protected int setLayoutRes() {
		return R.layout.activity_creategroup;
	}
	
	/**
	 * 获取好友列表
	 */
	private void getData() {
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
		StringRequest request = new StringRequest(1,
				 Url.friend_ship_list.getUrl(),
		new StringRequesetListener() {
			@Override
			public void onResponse(String response) {
				if (!StringUtils.isEmpty(response)) {
					// 请求成功了
					ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class,
							response);
					
					if (responseResult!=null&&responseResult.getCode().equals("0")) {// 请求成功
						try {
							List<Friend> list = JSONUtils.jsonArrayToListBean(Friend.class, 
									responseResult.getResult().getJSONArray("friendShips"));
							// The server list replaces stations and is sorted in place by
							// SortUtil.sortFriendIndex; the list returned by sortFriendIndex2 then
							// refills newStations before the adapter is told.
							stations.clear();
							stations.addAll(list);
							 SortUtil.sortFriendIndex(stations);
							newStations.clear();
							newStations.addAll(SortUtil.sortFriendIndex2(stations));
							adapter.notifyDataSetChanged();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void onFailure(HttpError error) {

			}
		});
		request.setPostParameters(parameter);
		request.execute();
	}

	/**
	 * 加入选择框
	 * 
	 * @param friend
	 */
	public void refreshAddGrid(Friend friend) {
		choosed.add(friend);
		
		// The grid is resized first, so its column count matches the new number of picks before
		// the adapter refreshes.
		setGrid();
		
		chooseFriendGridAdapter.notifyDataSetChanged();
		
		if(choosed.size()>0){
			commonTitleView.rightText.setText("完成("+choosed.size()+")");
			commonTitleView.rightText.setTextColor(getResources().getColor(
					R.color.nav_bg_color));
		}
		

	}

	/**
	 * 从选择框移除
	 * 
	 * @param userId
	 */
	public void refreshRemoveGrid(String userId) {
		// Drops every pick whose friend_uuid equals userId.
		for (int i = 0; i < choosed.size(); i++) {
			if (choosed.get(i).getFriend_uuid().equals(userId)) {
				choosed.remove(i);
				
			}
		}
		setGrid();
		
		if(choosed.size()>0){
			commonTitleView.rightText.setText("完成("+choosed.size()+")");
			commonTitleView.rightText.setTextColor(getResources().getColor(
					R.color.nav_bg_color));
		}else if(choosed.size()==0){
			commonTitleView.rightText.setText("完成");
			commonTitleView.rightText.setTextColor(getResources().getColor(
					R.color.color_999999));
		}
		chooseFriendGridAdapter.notifyDataSetChanged();
	}

	


}
