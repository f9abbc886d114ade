/*
 * Shows the user's friends as a list grouped under letter headers, with a side letter ruler that
 * scrolls the list to a letter. initViews sends a friend-list request. A successful reply replaces
 * stations and calls refresh, which rebuilds newStations for the adapter, gives the ruler its
 * letters and builds selector, the letter-to-row map the ruler listener reads. The adapter holds
 * newStations itself, so refresh clears and refills that same list instead of assigning a new one.
 * Tapping a friend row opens ChatActivity for that friend.
 */
package com.obbemex.tusf.message.fragmnet;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dream.base.BaseFragment;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.message.activity.ChatActivity;
import com.obbemex.tusf.message.adapter.FriendsAdapter;
import com.obbemex.tusf.message.bean.Friend;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.OnTouchingLetterChangedListener;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.pinyin.SortUtil;
import com.obbemex.tusf.view.RulerWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyContantFragemnt extends BaseFragment {

    private ListView listView;
    private TextView textView;
    private TextView tv_friend_empty;
    /**
     * Maps each index letter to its place in the first array from SortUtil.sortFriendIndex; it
     * stays null until the first refresh.
     */
    private Map<String, Integer> selector;
    private Handler handler;
    private OverlayThread overlayThread;
    private RulerWidget ruler;

    private FriendsAdapter adapter;
    /**
     * Raw friends from the last successful reply, in server order; newStations is the form rebuilt
     * from it by SortUtil.
     */
    private List<Friend> stations = new ArrayList<>();
    private List<Friend> newStations;

    @Override
    protected int setViewLayout() {
        return R.layout.fragment_mycontant;
    }

    @Override
    protected void findViews(View root) {
        listView = (ListView) root.findViewById(R.id.listView);
        textView = (TextView) root.findViewById(R.id.tv);
        tv_friend_empty = (TextView) root.findViewById(R.id.tv_friend_empty);
        ruler = (RulerWidget) root.findViewById(R.id.sidrbar);
        newStations = new ArrayList<>();
        // newStations is created here and handed to the adapter before any data arrives, so the
        // list starts empty.
        adapter = new FriendsAdapter(instance, newStations);
        listView.setAdapter(adapter);
        ruler.setOnTouchingLetterChangedListener(new LetterListViewListener());
        handler = new Handler();
        overlayThread = new OverlayThread();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A letter-header row opens no chat.
                if ("1".equals(newStations.get(position).getIsIndex())) {
                    return;
                }
                Intent intent = new Intent(instance,ChatActivity.class);
                // The friend's uuid and name go to ChatActivity as the targetId and title extras.
                intent.putExtra("targetId",newStations.get(position).getFriend_uuid());
                intent.putExtra("title",newStations.get(position).getFriend_name());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initViews() {
        getfriends();
    }

    private void getfriends(){
        HashMap<String,String> parameter = new HashMap<>();
        // The logged-in user's uuid is the only parameter sent.
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        StringRequest request = new StringRequest(1, Url.friend_ship_list.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null) {
                        // Only code "0" counts as success. Any other code, a null parse or an
                        // empty reply returns without changing the list or the empty view.
                        boolean iSsuccess = responseResult.getCode().equals("0");
                        if (!iSsuccess) {
                            return;
                        } else {
                            try {
                                JSONObject result = responseResult.getResult();
                                List<Friend> friends = JSONUtils.jsonArrayToListBean(Friend.class,
                                        result.getJSONArray("friendShips"));
                                // The empty view tracks only this reply's count: zero friends
                                // shows it, one or more hides it.
                                if(friends.size()==0){
                                    tv_friend_empty.setVisibility(View.VISIBLE);
                                }else {
                                    tv_friend_empty.setVisibility(View.GONE);
                                }
                                stations.clear();
                                stations.addAll(friends);
                                refresh();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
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

    private void refresh() {
        // The returned list is read at index 0 to build selector and at index 1 for the ruler
        // letters.
        ArrayList<String[]> allNames = SortUtil.sortFriendIndex(stations);
        Log.e("11111111", "allNames: " + allNames);
        for (int i = 0; i < allNames.size(); i++) {
            Log.e("111111112222", "allNames.get(i): " + allNames.get(i));
            for (String Str : allNames.get(i)) {
                Log.e("11111111", i + "Str: " + Str);
            }
        }
        newStations.clear();
        //将原有的数据结构变为新的[出现在对应的索引上]
        newStations.addAll(SortUtil.sortFriendIndex2(stations));
        for (int i = 0; i < newStations.size(); i++) {
            Friend station = newStations.get(i);
        }
        ruler.setData(allNames.get(1));
        //这是设置索引的信息
        selector = new HashMap<>();
        for (int i = 0; i < allNames.get(0).length; i++) {
            // Only one-character entries become selector keys, each mapped to its index i. With a
            // first array of A, Alice, B the map would be A to 0 and B to 2, so touching B selects
            // row 3.
            if (allNames.get(0)[i].length() == 1) {
                selector.put(allNames.get(0)[i], i);
            }
        }
        // Notifying after newStations is refilled lets the ListView pick up the new rows.
        adapter.notifyDataSetChanged();
    }

    private class LetterListViewListener implements OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String s) {
            // A letter missing from selector does nothing: no scroll and no overlay.
            if (selector.get(s) != null) {
                //为了真正成 #组和*组能准确的定位
                int position = selector.get(s) + 1;
                listView.setSelection(position);
                textView.setText(s);
                textView.setVisibility(View.VISIBLE);
                // Removing the pending hide first restarts the timer, so the overlay stays up
                // until 1500 ms after the last letter touched.
                handler.removeCallbacks(overlayThread);
                //延迟1.5秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 1500);
            }
        }
    }

    /**
     * Hides the letter overlay textView; it is posted on the Handler created in findViews.
     */
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            textView.setVisibility(View.GONE);
        }
    }
}
