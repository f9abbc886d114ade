/*
 * Binds a list of road-condition reports to Android list rows; each row shows text, up to three
 * photos, a video cover, an optional voice clip and useful/useless vote counts. getView reuses row
 * views through a ViewHolder stored in the view tag and rebinds every field from the
 * RoadConditions bean at that position. Taps open a photo preview, fetch temporary credentials
 * before opening a video player, drive the static media player held by RoadInqueryActivity, or
 * post a vote. Playback and vote results are written back into the beans, and notifyDataSetChanged
 * redraws the rows from them, so the caller's list is the state that all handlers share.
 */
package com.obbemex.tusf.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.main.activity.FixedSkinActivity;
import com.obbemex.tusf.main.bean.RoadConditions;
import com.obbemex.tusf.message.activity.RoadInqueryActivity;
import com.obbemex.tusf.utils.ActivityUtils;
import com.obbemex.tusf.utils.ImageLoaderHelper;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;
import com.obbemex.tusf.view.review_photo.PhotoPreviewActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoadConditionAdapter extends BaseAdapter {

	Activity activity;
	List<RoadConditions> list; // 路况列表内容集合
	/**
	 * One flag for the whole adapter, not per row: set true after a clip is started here and false
	 * after it is paused here.
	 */
	boolean isthisplaying=false;

	/**
	 * The list is stored as given, not copied, so bean changes made by the click handlers are seen
	 * by the caller and the reverse.
	 */
	public RoadConditionAdapter(Activity activity, List<RoadConditions> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int positon) {
		// The id is just the position, so ids are not stable when items are inserted or removed.
		return positon;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {// 缓存子项的view
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.item_roadcondition, null);
			holder.road_title = (TextView) convertView.findViewById(R.id.road_title);
			holder.road_picone = (ImageView) convertView.findViewById(R.id.pic_one);
			holder.road_pictwo = (ImageView) convertView.findViewById(R.id.pic_two);
			holder.road_picthree = (ImageView) convertView.findViewById(R.id.pic_three);
			holder.road_voicetime = (TextView) convertView.findViewById(R.id.voice_time);
			holder.road_loc = (TextView) convertView.findViewById(R.id.road_loc);
			holder.road_time = (TextView) convertView.findViewById(R.id.road_time);
			holder.road_use = (TextView) convertView.findViewById(R.id.tv_useful);
			holder.road_unuse = (TextView) convertView.findViewById(R.id.tv_unuse);
			holder.ll_video = (LinearLayout) convertView.findViewById(R.id.ll_video);
			holder.ll_voice=(LinearLayout) convertView.findViewById(R.id.ll_voice);
			holder.fr_video_cover=(FrameLayout) convertView.findViewById(R.id.fr_video_cover);
			holder.video_cover=(ImageView) convertView.findViewById(R.id.video_cover);
			holder.voice_play=(ImageView) convertView.findViewById(R.id.voice_play);
			// The tag carries the holder, so a recycled view skips all the findViewById lookups on
			// the next bind.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.road_title.setText(list.get(index).getContent());
		// Holds only the non-empty photo URLs, in the order pic1, pic2, pic3; the preview
		// listeners below turn a tapped slot into an index into this list, so the order must stay
		// the same.
		final ArrayList<String> imgUrl = new ArrayList<String>();
		// The media strip is hidden only when the row has no video and no photos; otherwise each
		// slot's visibility is set on both branches, because a recycled view may still carry the
		// previous row's state.
		if (StringUtils.isEmpty(list.get(index).getVideo_id()) && StringUtils.isEmpty(list.get(index).getPic1())
					&& StringUtils.isEmpty(list.get(index).getPic2()) && StringUtils.isEmpty(list.get(index).getPic3())) {
				holder.ll_video.setVisibility(View.GONE);

			} else {
				holder.ll_video.setVisibility(View.VISIBLE);

				if (!StringUtils.isEmpty(list.get(index).getPic1())) {
					holder.road_picone.setVisibility(View.VISIBLE);
					ImageLoaderHelper.displayImage(holder.road_picone, list.get(index).getPic1());
					imgUrl.add(list.get(index).getPic1());
				} else {
					holder.road_picone.setVisibility(View.GONE);
				}
				if (!StringUtils.isEmpty(list.get(index).getPic2())) {
					holder.road_pictwo.setVisibility(View.VISIBLE);
					imgUrl.add(list.get(index).getPic2());
					ImageLoaderHelper.displayImage(holder.road_pictwo, list.get(index).getPic2());
				} else {
					holder.road_pictwo.setVisibility(View.GONE);
				}
				if (!StringUtils.isEmpty(list.get(index).getPic3())) {
					holder.road_picthree.setVisibility(View.VISIBLE);
					imgUrl.add(list.get(index).getPic3());
					ImageLoaderHelper.displayImage(holder.road_picthree, list.get(index).getPic3());
				} else {
					holder.road_picthree.setVisibility(View.GONE);
				}
				// The cover image comes from getVideo_cover, but showing the frame depends only on
				// a non-empty video id.
				if (!StringUtils.isEmpty(list.get(index).getVideo_id())) {
					holder.fr_video_cover.setVisibility(View.VISIBLE);
					ImageLoaderHelper.displayImage(holder.video_cover,list.get(index).getVideo_cover());
				}else {
					holder.fr_video_cover.setVisibility(View.GONE);
				}
		}
		
		// The video id is read from the list at tap time, so the listener follows whatever bean
		// now sits at this index.
		holder.video_cover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getStstoken(list.get(index).getVideo_id());
			}
		});

		// When pic1 is shown it is always the first entry of imgUrl, so the preview opens at 0.
		holder.road_picone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, PhotoPreviewActivity.class);
				intent.putExtra("currentImageIndex", 0);
				intent.putStringArrayListExtra("fileList", imgUrl);
				ActivityUtils.switchTo(activity, intent);
			}
		});
		holder.road_pictwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, PhotoPreviewActivity.class);
				// If pic1 is empty, pic2 is the first entry; for example, pic1 empty and pic2 set
				// gives imgUrl [pic2, ...] and index 0, while pic1 set gives index 1.
				intent.putExtra("currentImageIndex", StringUtils.isEmpty(list.get(index).getPic1()) ? 0 : 1);
				intent.putStringArrayListExtra("fileList", imgUrl);
				ActivityUtils.switchTo(activity, intent);
			}
		});
		holder.road_picthree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, PhotoPreviewActivity.class);
				// Pic3 is always added last, so size minus one points at it; for example, only
				// pic2 and pic3 set gives [pic2, pic3] and index 1.
				intent.putExtra("currentImageIndex", imgUrl.size() - 1);
				intent.putStringArrayListExtra("fileList", imgUrl);
				ActivityUtils.switchTo(activity, intent);
			}
		});
		
		//判断是否没有录音
		if(!StringUtils.isEmpty(list.get(index).getVoice_id())){
			holder.ll_voice.setVisibility(View.VISIBLE);
			holder.road_voicetime.setText(list.get(index).getVoice_length());
			
			// Only "0" and "1" change the icon, and getIsplaying must not return null here because
			// equals is called on it.
			if(list.get(index).getIsplaying().equals("0")){//未播放
				holder.voice_play.setImageResource(R.drawable.voice_play);
			}else if(list.get(index).getIsplaying().equals("1")){//播放中
				holder.voice_play.setImageResource(R.drawable.voice_stop);
			}
		}else{
			holder.ll_voice.setVisibility(View.GONE);
			
		}
		// The player is shared by every row, so a tap has three cases: an idle player starts this
		// row's clip, this row's playing clip (started here, isplaying "1") is paused, and any other
		// playing clip is stopped and replaced by this row's clip.
		holder.voice_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!StringUtils.isEmpty(list.get(index).getVoice_id())){
					if(!RoadInqueryActivity.mediaplayer.isPlaying()){
						updateview(index, "1");
						
						try {
							RoadInqueryActivity.mediaplayer.reset(); 
							// The voice id is handed straight to the player as its data source,
							// and prepare blocks until the clip is ready to start.
							RoadInqueryActivity.mediaplayer.setDataSource(list.get(index).getVoice_id());
							RoadInqueryActivity. mediaplayer.prepare(); 
							RoadInqueryActivity. mediaplayer.start(); 
							isthisplaying=true;
						} catch (IOException e) {
							e.printStackTrace();
						} 
					}else{
						// The adapter-wide flag alone cannot tell rows apart, so the row's own
						// isplaying value decides whether this tap pauses the current clip.
						if(isthisplaying && list.get(index).getIsplaying().equals("1")){
							RoadInqueryActivity.mediaplayer.pause();
							isthisplaying=false;
							// "2" leaves this row at "0" after every row is cleared, so its icon
							// goes back to play while the player keeps its paused position.
							updateview(index, "2");
						}else{
							// The other clip's row is cleared and this row marked before the
							// player is reset onto the new source.
							updateview(index, "1");
							RoadInqueryActivity.mediaplayer.pause();
							RoadInqueryActivity.mediaplayer.reset();
							try {
								RoadInqueryActivity.mediaplayer. setDataSource(list.get(index).getVoice_id());
								RoadInqueryActivity.mediaplayer.prepare();
								RoadInqueryActivity.mediaplayer.start();
								isthisplaying=true;
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			
			// Clears isplaying on every bean so at most one row shows the stop icon, then marks
			// the given row "1" for play; "2" leaves it at "0".
			public void updateview(int index,String play) {
				for(int i=0;i<list.size();i++){
					list.get(i).setIsplaying("0");
				}
				if(play.equals("1")){// 1 正在播放
					list.get(index).setIsplaying("1");
				}else if(play.equals("2")){//2 播放暂停
					list.get(index).setIsplaying("0");
				}
				// Rebinding every visible row is what swaps the play and stop icons, since getView
				// picks the icon from isplaying.
				notifyDataSetChanged();
			}
		});
		
		holder.road_loc.setText(list.get(index).getRoad_position());
		holder.road_time.setText(StringUtils.getStrTime(list.get(index).getCreate_date()));
		// Counts live in the bean as strings and are shown as is; UsefulorUnUse parses them to add
		// one.
		holder.road_use.setText(list.get(index).getUseful_count());
		holder.road_unuse.setText(list.get(index).getUseless_count());
		if (list.get(index).getIs_click().equals("0")) {// 0 用户点击过无用的
														// 1 用户点击过有用的 2
														// 用户没有点击过
			holder.road_unuse.setSelected(true);
			holder.road_use.setSelected(false);
		} else if (list.get(index).getIs_click().equals("1")) {
			holder.road_use.setSelected(true);
			holder.road_unuse.setSelected(false);
		} else if (list.get(index).getIs_click().equals("2")) {
			holder.road_unuse.setSelected(false);
			holder.road_use.setSelected(false);
		}
		// Both buttons accept taps only while is_click is "2"; once either vote is recorded
		// neither can be pressed.
		holder.road_use.setEnabled(list.get(index).getIs_click().equals("2"));
		holder.road_unuse.setEnabled(list.get(index).getIs_click().equals("2"));

		// The anonymous listeners below can only capture a final variable, so the holder is copied
		// into one.
		final ViewHolder finalViewHolder = holder;
		holder.road_use.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UsefulorUnUse(list.get(index).getUuid(), "1", index, finalViewHolder, list);
			}
		});
		holder.road_unuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UsefulorUnUse(list.get(index).getUuid(), "0", index, finalViewHolder, list);
			}
		});

		return convertView;
	}
	/**
	 * Asks the server for temporary credentials and, only when all four values are present, opens
	 * FixedSkinActivity in "vidsts" mode with the video id and three of them.
	 */
	private void getStstoken(final String video_id) {
		StringRequest sr = new StringRequest(1, Url.app_aliyun.getUrl(),
				new StringRequesetListener() {
					@Override
					public void onResponse(String response) {
						// An empty body, an unparsable body or a code other than "0" ends here
						// without any message.
						if (!StringUtils.isEmpty(response)) {
							ResponseResult sResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
							if (sResult != null && sResult.getCode().equals("0")) {
								String Expiration=JSONUtils.getJSONString(sResult.getResult(),"Expiration");
								String AccessKeyId=JSONUtils.getJSONString(sResult.getResult(),"AccessKeyId");
								String AccessKeySecret=JSONUtils.getJSONString(sResult.getResult(),"AccessKeySecret");
								String SecurityToken=JSONUtils.getJSONString(sResult.getResult(),"SecurityToken");
								JSONUtils.getJSONString(sResult.getResult(),"CreateUploadVideoRequest_requestId");
								// The checks run in order AccessKeyId, AccessKeySecret,
								// SecurityToken, Expiration, and only the first empty value gets a
								// toast.
								if(StringUtils.isEmpty(AccessKeyId)){
									Toast.makeText(activity, "The specified parameter accessKeyId cannot be null",Toast.LENGTH_LONG).show();
								}else if(StringUtils.isEmpty(AccessKeySecret)){
									Toast.makeText(activity, "The specified parameter \"accessKeySecret\" cannot be null",Toast.LENGTH_LONG).show();
								}else if(StringUtils.isEmpty(SecurityToken)){
									Toast.makeText(activity,"The specified parameter \"securityToken\" cannot be null", Toast.LENGTH_LONG).show();
								}else if(StringUtils.isEmpty(Expiration)){
									Toast.makeText(activity, "The specified parameter \"expriedTime\" cannot be null",Toast.LENGTH_LONG).show();
								}else {
									// Expiration is required by the checks above but is not passed
									// in the intent.
									Intent intent = new Intent();  
							        intent.setClass(activity,FixedSkinActivity.class);
							        intent.putExtra("type", "vidsts");
									intent.putExtra("vid", video_id);
									intent.putExtra("akId", AccessKeyId);
									intent.putExtra("akSecret", AccessKeySecret);
									intent.putExtra("scuToken", SecurityToken);
									activity.startActivity(intent);
								}  
						       
							}
						}
					}

					@Override
					public void onFailure(HttpError e) {

					}
				});
		sr.execute();

	}
	/**
	 * The type is "1" for useful and "0" for useless. On success both buttons are disabled so the
	 * row cannot be voted on again. The matching count goes up by one, for example "12" becomes
	 * "13". The count must be a decimal string, or Integer.parseInt throws. The shown rows are then
	 * rebound from the beans, so a view recycled for another row meanwhile shows that row again.
	 * Network failures and non-zero codes without a result change nothing on screen.
	 */
	private void UsefulorUnUse(String uuid, final String type, final int position, final ViewHolder viewHolder,
			final List<RoadConditions> list) {
		HashMap<String, String> params = new HashMap<String, String>();
		// NetBarConfig.getUser() must return a user here, since its uuid is read without a null
		// check.
		params.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
		params.put("road_condition_uuid", uuid);
		params.put("type", type);
		StringRequest request = new StringRequest(1, Url.useful_or_useless.getUrl(),
				new StringRequesetListener() {
					@Override
					public void onResponse(String response) {
						if (!StringUtils.isEmpty(response)) {
							ResponseResult sResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
							if (sResult != null && sResult.getCode().equals("0")) {
								ToastHelper.shortShow(activity, "操作成功");
								RoadConditions bean = list.get(position);
								bean.setIs_click(type);
								if (type.equals("1")) {
									viewHolder.road_use.setSelected(true);// 点击有用
									viewHolder.road_use.setEnabled(false);
									viewHolder.road_use.setClickable(false);
									viewHolder.road_unuse.setEnabled(false);
									viewHolder.road_unuse.setClickable(false);
									int usefulCount = Integer.parseInt(bean.getUseful_count());// 更在adapter局部刷新
									viewHolder.road_use.setText((usefulCount + 1) + "");
									bean.setUseful_count((usefulCount + 1) + "");
									// Removing and re-adding at the same index puts the same bean
									// back, so list size and order stay unchanged.
									list.remove(position);
									list.add(position, bean);

								} else if (type.equals("0")) {
									viewHolder.road_unuse.setSelected(true);// 点击无用
									viewHolder.road_use.setEnabled(false);
									viewHolder.road_use.setClickable(false);
									viewHolder.road_unuse.setEnabled(false);
									viewHolder.road_unuse.setClickable(false);
									int uselessCount = Integer.parseInt(bean.getUseless_count());
									viewHolder.road_unuse.setText((uselessCount + 1) + "");
									bean.setUseless_count((uselessCount + 1) + "");
									list.remove(position);
									list.add(position, bean);
								}
								// Redraws from the updated bean, which replaces the direct holder
								// edits above if the view now shows another row.
								notifyDataSetChanged();
							} else if (sResult != null) {
								// A non-zero code with a parsed result shows the server's message
								// and leaves the bean and buttons untouched.
								ToastHelper.shortShow(activity, sResult.getMsg());
							}
						}
					}

					@Override
					public void onFailure(HttpError e) {

					}
				});
		request.setPostParameters(params);
		request.execute();
	}

	/**
	 * Caches one row's child views so rebinding a recycled row only sets text, images, visibility
	 * and listeners.
	 */
	class ViewHolder {
		TextView road_title;//标题
		ImageView road_picone, road_pictwo, road_picthree;
		TextView road_voicetime;//语音时长
		TextView road_loc;//定位
		TextView road_time;
		TextView road_use;// 有用
		TextView road_unuse;// 无用
		LinearLayout ll_video;
		LinearLayout ll_voice;
		FrameLayout fr_video_cover;
		ImageView video_cover;
		ImageView voice_play;
	}
}
