/*
 * Lets the user pick friends to add to an existing group. initData reads the group id, then
 * getGroupList fetches the current members and records their uuids in persons. Only after that
 * does it chain into getData, which loads the friend list, marks each friend as in the group or
 * not, sorts the result and refills the list the adapter shows. The public refreshAdd and
 * refreshRemove methods keep the choosed list and the title's complete label in step. Tapping
 * complete posts the chosen uuids and, on success, sets NotifyCenter.ishasaddorcutperson and
 * closes the screen.
 */
package com.obbemex.tusf.message.activity;

import android.view.View;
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
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.message.adapter.AddGroupPersonAdapter;
import com.obbemex.tusf.message.bean.Friend;
import com.obbemex.tusf.message.bean.GroupDetail;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;
import com.obbemex.tusf.utils.pinyin.SortUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * <p>
 * 功能 添加群成员
 *
 */
public class AddGroupPersonActivity extends BaseActivity{

	ListView my_listview_friend;//好友选项列表
	AddGroupPersonAdapter adapter;
	
	/**
	 * The adapter holds this exact list, since it is created in findViews and passed in there, so
	 * getData refills it in place rather than replacing it.
	 */
	private List<GroupDetail.ResultBean.GroupPersonsBean> newStations;
	
	private List<GroupDetail.ResultBean.GroupPersonsBean> stations = new ArrayList<GroupDetail.ResultBean.GroupPersonsBean>();
	
	/**
	 * Current picks, filled by refreshAdd and trimmed by refreshRemove; getJson turns it into the
	 * request body when complete is tapped.
	 */
	private List<GroupDetail.ResultBean.GroupPersonsBean> choosed = new ArrayList<GroupDetail.ResultBean.GroupPersonsBean>();
	/**
	 * Collects the converted friends in getData; it is only appended to, never cleared here.
	 */
	private List<GroupDetail.ResultBean.GroupPersonsBean> users = new ArrayList<GroupDetail.ResultBean.GroupPersonsBean>();
	
	private List<GroupDetail.ResultBean.GroupPersonsBean> ingroups = new ArrayList<GroupDetail.ResultBean.GroupPersonsBean>();
	
	String personInfos = "";
	
	String groupId = "";
	/**
	 * User uuids of the existing group members, filled in getGroupList and checked with contains
	 * in getData.
	 */
	private List<String> persons = new ArrayList<>();

	@Override
	protected boolean isShowTitleView() {
		return true;
	}
	
	@Override
	protected void initTitleView() {
		super.initTitleView();
		commonTitleView.setTitle("添加群成员");
		commonTitleView.rightText.setTextColor(getResources().getColor(
				R.color.color_999999));
		commonTitleView.setRightString(R.string.complete, new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onClick(View v) {
						// With nothing picked, a toast is shown and no request is sent.
						if(choosed.size()==0){
						    ToastHelper.shortShow(instance, "先去添加好友吧");
						}else{
							Add();
						}
				
			}

		});
	}
	
	private void Add()
	{
			HashMap<String, String> parameter = new HashMap<String, String>();
			parameter.put("group_uuid",groupId);
			// For two picks with uuids a and b, getJson gives
			// [{"user_uuid":"a"},{"user_uuid":"b"}].
			parameter.put("user_uuid_json",getJson(choosed));
		
			StringRequest request = new StringRequest(1,
					 Url.group_add_person.getUrl(),
			new StringRequesetListener() {
				@Override
				public void onResponse(String response) {
					if (!StringUtils.isEmpty(response)) {
						// 请求成功了
						ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class,
								response);

						// Code "0" is success; any other code shows the server's msg; an empty
						// response or unparsable result does nothing.
						if (responseResult!=null&&responseResult.getCode().equals("0")) {// 请求成功
							ToastHelper.shortShow(instance, "添加成功");
							// The shared NotifyCenter flag records that membership changed; it is
							// set before finish so it is in place when this screen closes.
							NotifyCenter.ishasaddorcutperson = true;
							finish();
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
	 * Builds a JSON array holding one object per person with only the user_uuid key, and also
	 * stores the text in personInfos; an empty list gives "[]".
	 */
	public String getJson(List<GroupDetail.ResultBean.GroupPersonsBean> personList){
		  JSONArray jsonArray = new JSONArray();
		  JSONObject obj = new JSONObject();
		  personInfos = "";
		  int count = personList.size();
		  for(int i=0;i<count;i++){
		   JSONObject tmpObj = new JSONObject();
		   tmpObj.put("user_uuid", personList.get(i).getUser_uuid());
		   jsonArray.add(tmpObj);
		  }
		  personInfos = jsonArray.toJSONString();
		  return personInfos;
		 }

	@Override
	protected void findViews() {
		my_listview_friend = (ListView)findViewById(R.id.my_listview_friend);
		// The list must exist before the adapter is built, because the adapter keeps this
		// reference.
		newStations = new ArrayList<GroupDetail.ResultBean.GroupPersonsBean>();
		adapter = new AddGroupPersonAdapter(instance, newStations);
		my_listview_friend.setAdapter(adapter);
		
	}

	@Override
	protected void initData() {
		// The groupUuid extra is used both for the member query and for the add request.
		groupId = getIntent().getStringExtra("groupUuid");
		getGroupList();//获取该群的成员列表，以判断哪些已经在群中
		
	}
	
	/**
	 * 获取群成员列表
	 */
	private void getGroupList() {
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("group_uuid", groupId);//传入群id
		
		StringRequest request = new StringRequest(1,
				 Url.group_members.getUrl(),
		new StringRequesetListener() {
			@Override
			public void onResponse(String response) {
				if (!StringUtils.isEmpty(response)) {
					// 请求成功了
					ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class,
							response);
					/**
					 * 返回的是群成员
					 */
					if (responseResult!=null&&responseResult.getCode().equals("0")) {// 请求成功
						
						try {
							// If the groupPersons array can't be read, the JSONException is caught
							// and getData is not reached, so no friends are listed.
							ingroups = JSONUtils.jsonArrayToListBean(GroupDetail.ResultBean.GroupPersonsBean.class,
									responseResult.getResult().getJSONArray("groupPersons"));
							if(ingroups!=null&&ingroups.size()>0){
								for(int i=0;i<ingroups.size();i++){
									persons.add(ingroups.get(i).getUser_uuid());
								}
							}
							// Starting the friend request only here means persons is already
							// filled when the in-group flags are computed; started earlier, the
							// flags could be set against an empty list.
							getData();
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
							// With a null or empty friend list, nothing is refreshed and the list
							// stays empty.
							if(list!=null&&list.size()>0){
								for(int i=0;i<list.size();i++){
									GroupDetail.ResultBean.GroupPersonsBean groupperson = new GroupDetail.ResultBean.GroupPersonsBean();
									groupperson.setUser_name(list.get(i).getFriend_name());
									groupperson.setHead_pic(list.get(i).getFriend_head_pic());
									groupperson.setUser_uuid(list.get(i).getFriend_uuid());
									// A friend whose uuid is a member's gets isInGroup "1",
									// otherwise "0"; for members [a, b], friend b gets "1" and
									// friend c gets "0".
									if(persons.contains(list.get(i).getFriend_uuid())){
										groupperson.setIsInGroup("1");
									}else{
										groupperson.setIsInGroup("0");
									}
									users.add(groupperson);
								}
								
								// stations is rebuilt from users and passed to
								// SortUtil.sortGroupPersonIndex in place; the list returned by
								// sortGrouppersonIndex2 then replaces newStations' contents before
								// the adapter is told.
								stations.clear();
								stations.addAll(users);
								 SortUtil.sortGroupPersonIndex(stations);
								newStations.clear();
								newStations.addAll(SortUtil.sortGrouppersonIndex2(stations));
								adapter.notifyDataSetChanged();
							}
							
							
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

	@Override
	protected int setLayoutRes() {
		return R.layout.activity_addorcutperson;
	}
	

	/**
	 * 加入选择框
	 * 
	 * @param friend
	 */
	public void refreshAdd(GroupDetail.ResultBean.GroupPersonsBean friend) {
		// Appends without checking for duplicates; after a third pick the label reads 完成(3) in
		// nav_bg_color.
		choosed.add(friend);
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
	public void refreshRemove(String userId) {
		// Drops every entry whose user_uuid equals userId.
		for (int i = 0; i < choosed.size(); i++) {
			if (choosed.get(i).getUser_uuid().equals(userId)) {
				choosed.remove(i);
				
			}
		}
		// Once the last pick is removed, the title goes back to plain 完成 in grey, the same look
		// initTitleView sets. Otherwise it shows the picks left.
		if(choosed.size()==0){
			commonTitleView.rightText.setText("完成");
			commonTitleView.rightText.setTextColor(getResources().getColor(
					R.color.color_999999));
		}else{
			commonTitleView.rightText.setText("完成("+choosed.size()+")");
		}
	}

	


}
