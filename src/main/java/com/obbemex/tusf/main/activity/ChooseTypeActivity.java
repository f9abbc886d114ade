/*
 * Category picker for a new posting. The incoming "type" extra ("1" from the need entry, "2" from
 * the resource entry) chooses the labels for seven rows and whether certification checks run
 * before posting. Each row calls PostNeed with a display title, a category code from "1" to "7",
 * and the incoming type. PostNeed applies a real-name auth check and then opens PostNeedsActivity.
 * For type "2", the first three rows first check enterprise, machine, or driver/machine-hand
 * state.
 */
package com.obbemex.tusf.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dream.base.BaseActivity;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.mine.activity.AuthenticatuionActivity;
import com.obbemex.tusf.utils.Dialog.DialogHelper;
import com.obbemex.tusf.utils.Dialog.DialogListener;

public class ChooseTypeActivity extends BaseActivity {
    RelativeLayout rl_epc;
    RelativeLayout rl_shift_device;
    RelativeLayout rl_driver;
    RelativeLayout rl_in_transit;
    RelativeLayout rl_service;
    RelativeLayout rl_produce;
    RelativeLayout rl_other;

    TextView descrip_epc;
    TextView descrip_shift_device;
    TextView descrip_driver;
    TextView descrip_rl_in_transit;
    TextView descrip_service;
    TextView descrip_produce;
    TextView descrip_other;

    /**
     * Holds the "type" extra read in initData; onClick compares it with "2" to decide whether the
     * per-category checks apply.
     */
    String type="";
    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("选择类型");
    }

    /**
     * Registers this activity as the listener on all seven rows, so onClick needs a case for each
     * of their ids; the descrip_* views are only written in initData.
     */
    @Override
    protected void findViews() {
        rl_epc=(RelativeLayout)findViewById(R.id.rl_epc);
        rl_shift_device=(RelativeLayout)findViewById(R.id.rl_shift_device);
        rl_driver=(RelativeLayout)findViewById(R.id.rl_driver);
        rl_in_transit=(RelativeLayout)findViewById(R.id.in_transit);
        rl_service=(RelativeLayout)findViewById(R.id.rl_service);
        rl_produce=(RelativeLayout)findViewById(R.id.rl_produce);
        rl_other=(RelativeLayout)findViewById(R.id.rl_other);

        descrip_epc=(TextView)findViewById(R.id.descrip_epc);
        descrip_shift_device=(TextView)findViewById(R.id.descrip_shift_device);
        descrip_driver=(TextView)findViewById(R.id.descrip_driver);
        descrip_rl_in_transit=(TextView)findViewById(R.id.descrip_in_transit);
        descrip_service=(TextView)findViewById(R.id.descrip_service);
        descrip_produce=(TextView)findViewById(R.id.descrip_produce);
        descrip_other=(TextView)findViewById(R.id.descrip_other);

        rl_epc.setOnClickListener(this);
        rl_shift_device.setOnClickListener(this);
        rl_driver.setOnClickListener(this);
        rl_in_transit.setOnClickListener(this);
        rl_service.setOnClickListener(this);
        rl_produce.setOnClickListener(this);
        rl_other.setOnClickListener(this);
    }

    /**
     * Only "1" and "2" relabel the rows; any other value leaves the layout's own texts in place.
     */
    @Override
    protected void initData() {
        type=getIntent().getStringExtra("type");
        if(type.equals("1")){
            descrip_epc.setText("需要找人接工程");
            descrip_shift_device.setText("需要租设备");
            descrip_driver.setText("需要找司机");
            descrip_rl_in_transit.setText("需要找场地");
            descrip_service.setText("需要找服务");
            descrip_produce.setText("需要购买零配件");
            descrip_other.setText("需要发布其他需要");
        }else if(type.equals("2")){
            descrip_epc.setText("接工程");
            descrip_shift_device.setText("我有设备，对外出租");
            descrip_driver.setText("我是司机，需要接活");
            descrip_rl_in_transit.setText("我有场地，需要接活");
            descrip_service.setText("我可以提供服务");
            descrip_produce.setText("我要出售零配件");
            descrip_other.setText("我可以满足其他需求");
        }
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_choosetype;
    }

    @Override
    public void onClick(View view) {
        // Lets BaseActivity handle its own clicks first, then dispatches the row ids below.
        super.onClick(view);
        switch (view.getId()){
            case R.id.rl_epc:
                // For resources, an enterprise state of "0" or "3" offers AuthenticatuionActivity
                // with type "3", and "1" shows a reminder. Only other states reach PostNeed, which
                // still applies the real-name check, so these postings pass two gates.
                if(type.equals("2")){
                    if(NetBarConfig.getUser().getUser_enterprise_auth_state().equals("0")||NetBarConfig.getUser().getUser_enterprise_auth_state().equals("3")){
                        DialogHelper.showTwoChoiceDialog(instance,"","企业认证通过之后才能发布，去认证？","取消","去认证",null,new DialogListener(){
                            @Override
                            public void handleMessage() {
                                Intent   intent  = new Intent(instance,AuthenticatuionActivity.class);
                                intent.putExtra("type","3");
                                intent.putExtra("state",NetBarConfig.getUser().getUser_enterprise_auth_state());
                                startActivity(intent);
                            }
                        });
                    }else if(NetBarConfig.getUser().getUser_enterprise_auth_state().equals("1")){
                        DialogHelper.showRemindDialog(instance,"企业认证正在审核中，请耐心等待", "确定", null);
                    }else {
                        PostNeed("工程总包","1",type);
                    }
                }else {
                    PostNeed("工程总包","1",type);
                }
                break;
            case R.id.rl_shift_device:
                // Same pattern as the rl_epc row, but it uses the machine auth state and opens
                // AuthenticatuionActivity with type "2".
                if(type.equals("2")){
                    if(NetBarConfig.getUser().getUser_machine_auth_state().equals("0")||NetBarConfig.getUser().getUser_machine_auth_state().equals("3")){
                        DialogHelper.showTwoChoiceDialog(instance,"","设备认证通过之后才能发布，去认证？","取消","去认证",null,new DialogListener(){
                            @Override
                            public void handleMessage() {
                                Intent   intent  = new Intent(instance,AuthenticatuionActivity.class);
                                intent.putExtra("type","2");
                                intent.putExtra("state",NetBarConfig.getUser().getUser_machine_auth_state());
                                startActivity(intent);
                            }
                        });
                    }else if(NetBarConfig.getUser().getUser_machine_auth_state().equals("1")){
                        DialogHelper.showRemindDialog(instance,"设备认证正在审核中，请耐心等待", "确定", null);
                    }else {
                        PostNeed("台班设备","2",type);
                    }
                }else {
                    PostNeed("台班设备","2",type);
                }


                break;
            case R.id.rl_driver:
                if(type.equals("2")){
                    // Passes when either the machine-hand or the driver state is "2". Otherwise
                    // only a reminder is shown, with no link to AuthenticatuionActivity.
                    if(NetBarConfig.getUser().getUser_machine_hand_auth_state().equals("2")||NetBarConfig.getUser().getUser_driver_auth_state().equals("2")){
                        PostNeed("司机","3",type);
                    }else {
                        DialogHelper.showRemindDialog(instance,"司机或机手认证通过后才能发布", "确定", null);
                    }

                }else {
                    PostNeed("司机","3",type);
                }
                break;
            // Rows four to seven have no per-category check; only PostNeed's real-name check
            // applies.
            case R.id.in_transit:
                PostNeed("消纳中转","4",type);
                break;
            case R.id.rl_service:
                PostNeed("服务","5",type);
                break;
            case R.id.rl_produce:
                PostNeed("产品","6",type);
                break;
            case R.id.rl_other:
                PostNeed("其他","7",type);
                break;
        }
    }

    /**
     * "type" here is the category code and "variety" is the activity's incoming type. A real-name
     * state of "0" or "3" offers AuthenticatuionActivity with type "1", and "1" shows a reminder.
     * Any other state opens PostNeedsActivity.
     */
    private void PostNeed(String title,String type,String variety) {
        if(NetBarConfig.getUser().getUser_real_name_auth_state().equals("0")||NetBarConfig.getUser().getUser_real_name_auth_state().equals("3")) {
            DialogHelper.showTwoChoiceDialog(instance, "", "实名认证通过之后才能发布，去认证？", "取消", "去认证", null, new DialogListener() {
                @Override
                public void handleMessage() {
                    Intent intent = new Intent(instance, AuthenticatuionActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("state", NetBarConfig.getUser().getUser_real_name_auth_state());
                    startActivity(intent);
                }
            });
        }else if(NetBarConfig.getUser().getUser_real_name_auth_state().equals("1")){
            DialogHelper.showRemindDialog(instance, "实名认证正在审核中，请耐心等待", "确定", null);

        }else {
            // The extras map to keys of the same names, so PostNeedsActivity reads the category
            // code under "type" and the need/resource choice under "variety".
            Intent intent = new Intent(instance, PostNeedsActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("variety", variety);
            intent.putExtra("type", type);
            startActivity(intent);
        }
    }
}
