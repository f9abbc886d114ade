/*
 * Rates another user with one to five stars and a written comment. Each star tap redraws the stars
 * through show and stores the score as the text "1" to "5". The complete button requires a score
 * first and then a non-blank comment. It then posts the rater's id, the rated id taken from the
 * "targetId" extra, the score and the trimmed text. On success it raises
 * NotifyCenter.isEvaluateFriend and closes.
 */
package com.obbemex.tusf.message.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;
import com.obbemex.tusf.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EvaluateActivity  extends BaseActivity{
    EditText et_comment;
    RoundImageView userhead;
    /**
     * Empty until a star is tapped; the complete button treats empty as "not rated yet".
     */
    String score="";
    ImageView star_one,star_two,star_three,star_four,star_five;
    /**
     * Stars in left-to-right order; show relies on this order to fill the first num entries.
     */
    List<ImageView> images;
    /**
     * Id of the user being rated, read in initData and sent as bei_user_uuid.
     */
    String bei_user_uuid="";
    @Override
    protected boolean isShowTitleView() {
        return true;
    }
    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("评价");
        commonTitleView.setRightString(R.string.complete, new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                // The score is checked before the comment, so with neither given only the rating
                // toast appears. A comment of spaces only counts as empty because it is trimmed.
                if(StringUtils.isEmpty(score)){
                    ToastHelper.shortShow(instance,"先去评价吧");
                }else {
                    if(StringUtils.isEmpty(et_comment.getText().toString().trim())){
                        ToastHelper.shortShow(instance,"还没填写评语呢");
                    }else{
                        commit();
                    }
                }
            }
        });
    }
    /**
     * Sends the rating to release_feed_back. Code "0" shows a toast, sets the shared flag and
     * finishes; any other code shows the server's msg.
     */
    private void commit() {
        HashMap<String,String> parameters=new HashMap<>();
        parameters.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        parameters.put("bei_user_uuid",bei_user_uuid);
        parameters.put("score",score);
        parameters.put("content",et_comment.getText().toString().trim());
        StringRequest request = new StringRequest(1,
                Url.release_feed_back.getUrl(),new StringRequesetListener() {
            @Override
            public void onResponse(String s) {
                if(!StringUtils.isEmpty(s)){
                    ResponseResult result= JSONUtils.jsonObjectToBean(ResponseResult.class,s);
                    if(result!=null&&result.getCode().equals("0")){
                        ToastHelper.shortShow(instance,"评价成功");
                        NotifyCenter.isEvaluateFriend=true;
                        finish();
                    }else if(result!=null){
                        ToastHelper.shortShow(instance,result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(HttpError httpError) {

            }
        });
        request.setPostParameters(parameters);
        request.execute();
    }

    @Override
    protected void findViews() {
        et_comment=(EditText)findViewById(R.id.et_comment);
        userhead=(RoundImageView)findViewById(R.id.user_head);
        star_one=(ImageView)findViewById(R.id.star_one);
        star_two=(ImageView)findViewById(R.id.star_two);
        star_three=(ImageView)findViewById(R.id.star_three);
        star_four=(ImageView)findViewById(R.id.star_four);
        star_five=(ImageView)findViewById(R.id.star_five);
        // Star clicks are routed to this activity's onClick override below.
        star_one.setOnClickListener(this);
        star_two.setOnClickListener(this);
        star_three.setOnClickListener(this);
        star_four.setOnClickListener(this);
        star_five.setOnClickListener(this);
        images=new ArrayList<>();
        images.add(star_one);
        images.add(star_two);
        images.add(star_three);
        images.add(star_four);
        images.add(star_five);
    }
    @Override
    public void onClick(View v) {
        // The base class handles the click first; then the star id selects the score.
        super.onClick(v);
        switch (v.getId()){
            case R.id.star_one:
                show(1);
                score="1";
                break;
            case R.id.star_two:
                show(2);
                score="2";
                break;
            case R.id.star_three:
                show(3);
                score="3";
                break;
            case R.id.star_four:
                show(4);
                score="4";
                break;
            case R.id.star_five:
                show(5);
                score="5";
                break;
        }
    }

    /**
     * Resets all five stars to unselected, then selects the first num of them. For example,
     * show(3) after show(5) leaves stars 1 to 3 selected and 4 to 5 unselected. num must not
     * exceed the five entries in images.
     */
    private void show(int num) {
        for(int i=0;i<images.size();i++){
            images.get(i).setImageResource(R.drawable.unselcted);
        }
        for(int i=0;i<num;i++){
            images.get(i).setImageResource(R.drawable.selcted);
        }
    }

    @Override
    protected void initData() {
        bei_user_uuid=getIntent().getStringExtra("targetId");
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_evaluate;
    }
}
