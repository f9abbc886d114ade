/*
 * Shows one category of a requirement or resource library as a paged pull-to-refresh list, loaded
 * by POST requests. The static DemandbankActivity.vaerity picks both the endpoint and the
 * empty-view style. The category code, given through getInstance, picks the JSON array key that is
 * read from each response. Pull-down, pull-up and the first load all end in getData, where the two
 * refresh listeners go through the Handler. The page counter is shared between the listeners and
 * the response callbacks, which roll it back when a later page brings nothing. Tapping a row opens
 * its detail screen for logged-in users and the login screen for everyone else.
 */
package com.obbemex.tusf.main.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dream.base.BaseFragment;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.common.CommonEmptyType;
import com.obbemex.tusf.common.CommonEmptyView;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.login.LoginActivity;
import com.obbemex.tusf.main.activity.DemandbankActivity;
import com.obbemex.tusf.main.activity.DemandbankDetailActivity;
import com.obbemex.tusf.main.adapter.DemandbankAdapter;
import com.obbemex.tusf.main.bean.engineeringRequirement;
import com.obbemex.tusf.utils.ActivityUtils;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;
import com.obbemex.tusf.view.MyPullRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class DemandbankFragment extends BaseFragment{
	DemandbankAdapter demandbankAdapter;
	MyPullRefreshListView list_demandbank;
	List<engineeringRequirement> requirementList;
	CommonEmptyView commonEmptyView;
	/**
	 * This is the category code "1" to "7". It is sent to the server as "type" and passed on to
	 * the detail screen.
	 */
	String type = "";
	String variety = "";
	/**
	 * This is the zero-based page index. The refresh listeners raise or reset it before a request,
	 * and the response callbacks lower it again on an empty or failed later page.
	 */
	int page = 0;
	/**
	 * This is the key of the array inside the response result, set by setType. It stays empty for
	 * a code outside "1" to "7".
	 */
	String jsonarray = "";
	/**
	 * Any message, whatever its what value, triggers a load. The refresh listeners send an empty
	 * message here instead of calling getData directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getData();
		}
	};
	/**
	 * Sends area, category and page as POST parameters. The library is chosen by vaerity: "1"
	 * targets the requirement library and "2" the resource library.
	 */
	private void getData() {
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("area_id",MainActivity.area_id);
		parameter.put("type", type);
		parameter.put("page", page + "");
		String url = "";
		if(DemandbankActivity.vaerity.equals("1")){
			url = Url.requirement_library.getUrl();
		}else if(DemandbankActivity.vaerity.equals("2")){
			url = Url.resource_library.getUrl();
		}
		
		// method 1 = POST
		StringRequest mRequest = new StringRequest(1, url,
				new StringRequesetListener() {

					@Override
					public void onResponse(String result) {
						// An empty body is ignored, and the list is left as it was.
						if (!StringUtils.isEmpty(result)) {
							list_demandbank.onRefreshComplete();
							ResponseResult rt = JSONUtils.jsonObjectToBean(
									ResponseResult.class, result);
							if (rt != null) {
								// A code of "0" marks success. For any other code on a later page,
								// the page is lowered so the same page is asked for again next
								// time.
								if (rt.getCode().equals("0")) {
										try {
											List<engineeringRequirement> items = JSONUtils.jsonArrayToListBean(
													engineeringRequirement.class,
													rt.getResult().getJSONArray(jsonarray));
											// The first page replaces the list. The empty view
											// appears only when that first page holds no items.
											if (page == 0) {
												if(items.size()==0){
													commonEmptyView.setVisibility(View.VISIBLE);
												}else{
													commonEmptyView.setVisibility(View.GONE);
												}
												requirementList.clear();
											} else {
												// An empty later page undoes the pull-up increment.
												// For example, if page 2 comes back empty, the page
												// returns to 1, so the next pull-up requests page 2
												// again.
												if (items.size() == 0) {
													ToastHelper.shortShow(instance,
															"没有更多了");
													page--;
												}
											}
											// After the clear on page 0 this replaces the
											// contents; on later pages it appends to them.
											requirementList.addAll(items);
											demandbankAdapter.notifyDataSetChanged();
										} catch (JSONException e) {
											e.printStackTrace();
										}
								} else if (page > 0) {
									page--;
								}
							}
						}
					}

					@Override
					public void onFailure(HttpError error) {
						// Stops the refresh indicator and rolls back a raised page. On the first
						// page, page stays at 0.
						list_demandbank.onRefreshComplete();
						if (page > 0) {
							page--;
						}
					}
				});
		mRequest.setPostParameters(parameter);
		mRequest.execute();
	}
	
	@Override
	protected int setViewLayout() {
		return R.layout.fragment_demandbank;
	}

	@Override
	protected void findViews(View view) {
		commonEmptyView = (CommonEmptyView) view.findViewById(R.id.common_empty_view);
		if(DemandbankActivity.vaerity.equals("1")){
			commonEmptyView.setType(CommonEmptyType.need);
		}else if(DemandbankActivity.vaerity.equals("2")){
			commonEmptyView.setType(CommonEmptyType.rescourse);
		}
		list_demandbank = (MyPullRefreshListView) view.findViewById(R.id.list_demandbank);
		requirementList = new ArrayList<>();
		// The adapter holds this same list instance, so the list is changed in place and then
		// notifyDataSetChanged is called rather than passing a new list.
		demandbankAdapter = new DemandbankAdapter(instance,
				requirementList , DemandbankActivity.vaerity);
		list_demandbank.setAdapter(demandbankAdapter);
		demandbankAdapter.notifyDataSetChanged();
		list_demandbank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(NotifyCenter.isLogin){
					Intent intent = new Intent(instance,DemandbankDetailActivity.class);
					// Row positions in this list view start at 1, so position 1 maps to index 0 of
					// requirementList.
					intent.putExtra("requirement_uuid",requirementList.get(position-1).getUuid());
					intent.putExtra("type",type);
					intent.putExtra("variety",DemandbankActivity.vaerity);
					startActivity(intent);
				}else{
					ActivityUtils.switchTo(instance, LoginActivity.class);
				}
				
			}
		});
		list_demandbank.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down always restarts from the first page, which clears and refills the list
				// when the response arrives.
				page = 0;
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page is raised before the request and lowered again if that page comes back
				// empty or the request fails.
				page += 1;
				// The request runs when the Handler processes the message, so page has already
				// been raised by the time getData reads it.
				handler.sendEmptyMessage(0);
			}
		});
	}
	
	/**
	 * Sets the category before the fragment is shown, so type and jsonarray are ready for the
	 * first getData call from initViews.
	 */
	public static DemandbankFragment getInstance(String types){
		DemandbankFragment fragment = new DemandbankFragment();
		fragment.setType(types);
		return fragment;
	}
	
	
	/**
	 * Maps the category code to its response array key. For example, "3" selects "driverList" and
	 * "6" selects "productList"; any other code leaves the previous key in place.
	 */
	public void setType(String types) {
		type = types;
		if(types.equals("1")){
			jsonarray = "engineeringRequirementList";
		}else if(types.equals("2")){
			jsonarray = "shiftDeviceList";
		}else if(types.equals("3")){
			jsonarray = "driverList";
		}else if(types.equals("4")){
			jsonarray = "accommodationList";
		}else if(types.equals("5")){
			jsonarray = "serviceList";
		}else if(types.equals("6")){
			jsonarray = "productList";
		}else if(types.equals("7")){
			jsonarray = "otherList";
		}
	}




	@Override
	public void onResume() {
		super.onResume();
		// Reloads from the first page; the flag is cleared after the reload so that one deletion
		// triggers only one refetch.
		if(NotifyCenter.isDeleteDemandbank){
			page = 0;
			getData();
			NotifyCenter.isDeleteDemandbank = false;
		}
	}

	/**
	 * Runs the first load with page still at its initial value 0.
	 */
	@Override
	protected void initViews() {
		getData();
	}

}
