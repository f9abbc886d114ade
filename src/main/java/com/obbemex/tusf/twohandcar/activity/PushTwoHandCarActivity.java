/*
 * Runs a form for publishing a second-hand machine listing and uploads it with photos as one
 * multipart POST. initData fetches the variety list (each variety carries its brands) and the
 * emission-standard list; the tap handlers turn those lists into name lists in the shared data
 * field, and showDialog maps the picked name back to an id by its index. A TextChange watcher on
 * all eight text fields turns the title's complete button on or off. That button checks the ids
 * and texts, then push signs and sends the form; isPushing stops a second send while one is in
 * flight.
 */
package com.obbemex.tusf.twohandcar.activity;

import android.app.Dialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.fastjson.JSONObject;
import com.dream.base.BaseActivity;
import com.dream.base.common.LogUtil;
import com.dream.base.common.StringUtil;
import com.dream.base.common.ToastUtil;
import com.dream.base.widget.CommonTitleView;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.tusf.App;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.ResponseResult;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.constants.Url;
import com.obbemex.tusf.twohandcar.adapter.AddGridAdapter;
import com.obbemex.tusf.twohandcar.bean.EmissionStandardList;
import com.obbemex.tusf.twohandcar.bean.MachineVarietieList;
import com.obbemex.tusf.utils.BitmapUtils;
import com.obbemex.tusf.utils.JSONUtils;
import com.obbemex.tusf.utils.StringUtils;
import com.obbemex.tusf.utils.ToastHelper;
import com.obbemex.tusf.view.MyGridView;
import com.obbemex.tusf.view.SeatPickerDialog;
import com.obbemex.tusf.view.TimeSelector;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.lljjcoder.style.citypickerview.CityPickerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

public class PushTwoHandCarActivity extends BaseActivity{
    LinearLayout ll_variety;//品种
    EditText et_variety;
    LinearLayout ll_brand;//品牌
    EditText et_brand;
    EditText et_kind;//型号
    LinearLayout ll_place;//所在地
    EditText et_place;//所在地
    LinearLayout ll_record_date;
    EditText et_record_date;//登记日期
    LinearLayout ll_emission_standard;//排放标准
    EditText et_emission_standard;
    EditText et_price;//价格
    EditText et_descrip;//描述

    MyGridView img_grid;

    AddGridAdapter imageAdapetr;

    private Dialog seatDialog;
    /**
     * Set only by TextChange: true when all eight text fields hold non-blank text. The complete
     * button ignores taps while it is false.
     */
    boolean iscanclick=false;//是否能发布
    /**
     * Names shown by the next picker dialog. It is cleared and rebuilt on each tap of variety,
     * brand or emission standard, so index i in it lines up with index i of the list it was built
     * from.
     */
    ArrayList<String> data= new ArrayList<String>();
    /**
     * Ids sent to the server. Texts alone can make iscanclick true, so the complete handler checks
     * these ids again.
     */
    String machine_variety_uuid="",brand_uuid="";//品牌ID
    /**
     * index_variety is the position in list of the chosen variety. The brand tap sets it, and
     * showDialog reads it to find the brand id.
     */
    int index_variety=0,index_brand=0;;//第几个品种  第几个品牌

    /**
     * Id of the chosen emission standard, set by showDialog type "3" from the same index as the
     * picked name.
     */
    String emission_standard_uuid ="";

    /**
     * Varieties with their brands. It stays an empty list until getVarietyList gets code "0", so
     * until then the variety tap only shows a toast.
     */
    List<MachineVarietieList.ResultBean.MachineVarietieListBean> list = new ArrayList<>();

    private String ProvinceName = "";

    private String ProvinceId = "";

    private String CityName = "";

    private String CityId = "";

    /**
     * Location names and ids are kept from the last picker pick. A level the picker returns as
     * null keeps its earlier value.
     */
    private String District = "";

    private String DistrictId = "";

    /**
     * init(this) in findViews must run before Choose calls showCityPicker.
     */
    CityPickerView mCityPickerView = new CityPickerView();

    /**
     * Replaced by getemissionList on success. While it is empty, a tap on the emission row opens
     * nothing.
     */
    List<EmissionStandardList> emission = new ArrayList<>();//排放标准
    /**
     * Handed to the photo grid adapter. push reads the photos from the adapter's own list.
     */
    public ArrayList<PhotoInfo> paths = new ArrayList<>();

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        // The complete text starts greyed out to match iscanclick being false. TextChange switches
        // the colour later.
        super.initTitleView();
        commonTitleView.setTitle("发布二手车");
        CommonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_999999));
        commonTitleView.setRightString(R.string.complete, new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in form order, and only the first failing one shows a toast.
                // Location needs all three ids, not just the shown text, so an incomplete pick is
                // refused.
                if (iscanclick) {
                    if (StringUtils.isEmpty(machine_variety_uuid)) {
                        ToastHelper.shortShow(instance, "品种不能为空");
                    }else if(StringUtils.isEmpty(brand_uuid)) {
                        ToastHelper.shortShow(instance, "品牌不能为空");
                    }else if(StringUtils.isEmpty(et_kind.getText().toString().trim())) {
                        ToastHelper.shortShow(instance, "型号不能为空");
                    }else if(StringUtils.isEmpty(ProvinceId)
                            || StringUtils.isEmpty(CityId)
                            || StringUtils.isEmpty(DistrictId)) {
                        ToastHelper.shortShow(instance, "所在地区不能为空");
                    }else if(StringUtils.isEmpty(et_record_date.getText().toString().trim())) {
                        ToastHelper.shortShow(instance, "登记日期不能为空");
                    }else if(StringUtils.isEmpty(emission_standard_uuid)) {
                        ToastHelper.shortShow(instance, "排放标准不能为空");
                    }else if(StringUtils.isEmpty(et_price.getText().toString().trim())) {
                        ToastHelper.shortShow(instance, "价格不能为空");
                    }else if(StringUtils.isEmpty(et_descrip.getText().toString().trim())) {
                        ToastHelper.shortShow(instance, "描述不能为空");
                    } else if(!isPushing) {
                        isPushing=true;
                        LogUtil.e("开始发布");
                        push();
                    }
                }
            }
        });
    }
    /**
     * Guards against double sends. It is set before push, and the failure paths clear it again.
     */
    private boolean isPushing =false;


    /**
     * 发布二手车
     */
    private void push() {
        // The signature is built from this map of the text fields. The multipart form below
        // repeats the same values and adds sign, and the photos are not part of what is signed.
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("machine_variety_uuid",machine_variety_uuid);
        parameter.put("brand_uuid",brand_uuid);
        parameter.put("kind",et_kind.getText().toString().trim());
        parameter.put("province_id",ProvinceId);
        parameter.put("city_id",CityId);
        parameter.put("area_id",DistrictId);
        parameter.put("record_date",et_record_date.getText().toString().trim());
        parameter.put("emission_standard_uuid",emission_standard_uuid);
        parameter.put("description",et_descrip.getText().toString().trim());
        parameter.put("price",et_price.getText().toString().trim());

        // Any change to a field must be made in both the map and the builder, or the sign will no
        // longer match the sent values.
        String sign = StringUtil.parseToSign(parameter);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("user_uuid", NetBarConfig.getUser().getUser_uuid());
        builder.addFormDataPart("machine_variety_uuid",machine_variety_uuid);
        builder.addFormDataPart("brand_uuid",brand_uuid);
        builder.addFormDataPart("kind",et_kind.getText().toString().trim());
        builder.addFormDataPart("province_id",ProvinceId);
        builder.addFormDataPart("city_id",CityId);
        builder.addFormDataPart("area_id",DistrictId);
        builder.addFormDataPart("record_date",et_record_date.getText().toString().trim());
        builder.addFormDataPart("emission_standard_uuid",emission_standard_uuid);
        builder.addFormDataPart("description",et_descrip.getText().toString().trim());
        builder.addFormDataPart("price",et_price.getText().toString().trim());
        builder.addFormDataPart("sign", sign);

        // Photos go up as JPEG, the format compressBitmapNotSaveAlbum writes them in.
        MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");
        // Each photo becomes a part named pic1, pic2 and so on, in grid order. For example,
        // "/sdcard/x/car.jpg" at index 0 is sent as pic1 with file name "car.jpg". The compress
        // call runs first, and the file at the same path is then what gets attached.
        for (int i = 0;i<imageAdapetr.list.size();i++) {
            String path =  imageAdapetr.list.get(i).getPhotoPath();
            BitmapUtils.compressBitmapNotSaveAlbum(path,instance);
            builder.addFormDataPart("pic"+(i+1), path.substring(path.lastIndexOf("/") + 1),
                    RequestBody.create(MEDIA_TYPE_JPEG, new File(path)));
        }

        RequestBody requestBody = builder.build();

        Request request = new Request.Builder()
                .url(Url.release_second_hand_car.getUrl())
                .post(requestBody)
                .build();
        // enqueue runs the callbacks off the main thread, so each toast and finish goes through
        // runOnUiThread.
        App.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // A network failure shows a generic toast and clears isPushing so the user can tap
                // complete again.
                LogUtil.e(TAG,e.getMessage()+"");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.shortShow(instance, "发布失败");
                    }
                });
                isPushing = false;
                LogUtil.e("发布完成0");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once as text, then parsed into ResponseResult; code "0" means
                // success.
                final String responseValue = response.body().string();
                LogUtil.i(TAG,"response  :  "+responseValue);
                final ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, responseValue);
                if (responseResult != null && responseResult.getCode().equals("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Raises a shared flag so another screen knows to reload its list,
                            // then closes this form.
                            NotifyCenter.isHasPushTwoHandCar = true;// 更新我的二手车列表
                            ToastHelper.shortShow(instance, "发布成功");
                            instance.finish();
                            LogUtil.e("发布完成");
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the server's msg when the reply parsed but was not code "0",
                            // and the generic failure text when it could not be parsed. isPushing
                            // is cleared so the user can retry.
                            ToastUtil.showShort(instance, responseResult != null ? responseResult.getMsg() : "发布失败");
                            isPushing = false;
                            LogUtil.e("发布完成2");
                        }
                    });

                }
            }
        });
    }



    @Override
    protected void findViews() {
        // Readies the region picker before any tap on the location row can open it.
        mCityPickerView.init(this);
        et_variety = (EditText) findViewById(R.id.et_variety);
        // TYPE_NULL keeps the keyboard from opening on picker-driven fields, so they change only
        // through the pickers or through code.
        et_variety.setInputType(InputType.TYPE_NULL);
        ll_variety = (LinearLayout) findViewById(R.id.ll_variety);
        ll_variety.setOnClickListener(this);
        et_brand = (EditText) findViewById(R.id.et_brand);
        et_brand.setInputType(InputType.TYPE_NULL);
        ll_brand = (LinearLayout) findViewById(R.id.ll_brand);
        ll_brand.setOnClickListener(this);
        et_kind = (EditText) findViewById(R.id.et_kind);
        et_place = (EditText) findViewById(R.id.et_place);
        et_place.setInputType(InputType.TYPE_NULL);
        ll_place = (LinearLayout) findViewById(R.id.ll_place);
        ll_place.setOnClickListener(this);
        et_record_date = (EditText) findViewById(R.id.et_record_date);
        et_record_date.setInputType(InputType.TYPE_NULL);
        ll_record_date = (LinearLayout) findViewById(R.id.ll_record_date);
        ll_record_date.setOnClickListener(this);
        et_emission_standard = (EditText) findViewById(R.id.et_emission_standard);
        et_emission_standard.setInputType(InputType.TYPE_NULL);
        ll_emission_standard = (LinearLayout) findViewById(R.id.ll_emission_standard);
        ll_emission_standard.setOnClickListener(this);
        et_price = (EditText) findViewById(R.id.et_price);
        et_descrip = (EditText) findViewById(R.id.et_descrip);
        img_grid = (MyGridView) findViewById(R.id.img_grid);
        // The adapter wraps paths, and push later reads the photos from the adapter's list.
        imageAdapetr = new AddGridAdapter(instance, paths);
        img_grid.setAdapter(imageAdapetr);
        imageAdapetr.notifyDataSetChanged();
        // One watcher serves all eight fields. A change to any of them, including setText from a
        // picker, checks all eight again.
        TextChange textChange = new TextChange();
        et_place.addTextChangedListener(textChange);
        et_price.addTextChangedListener(textChange);
        et_emission_standard.addTextChangedListener(textChange);
        et_record_date.addTextChangedListener(textChange);
        et_brand.addTextChangedListener(textChange);
        et_descrip.addTextChangedListener(textChange);
        et_kind.addTextChangedListener(textChange);
        et_variety.addTextChangedListener(textChange);
    }

    @Override
    protected void initData() {
        // Both requests start together and fill list and emission whenever they answer. A tap
        // before then finds empty lists.
        getVarietyList();//获取品牌第一步
        getemissionList();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_push_two_hand_car;
    }


    /**
     * 获取排放标准
     */
    private void getemissionList() {
        // Pulls the result's "emissionStandardList" array into emission. A failed request, a
        // non-"0" code or a JSON error leaves the old list in place.
        StringRequest request = new StringRequest(1, Url.emission_standard_list.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        try {
                            // Replaces the field object, so a later tap builds data from the new
                            // list.
                            emission = JSONUtils.jsonArrayToListBean(EmissionStandardList.class,responseResult.getResult().getJSONArray("emissionStandardList"));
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
        request.execute();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Each picker row builds data from its source list first and then opens showDialog
            // with its type code.
            case R.id.ll_place:
                Choose();
                break;
            case R.id.ll_variety://品种
                data.clear();
                // Variety names are copied in list order, which is what lets showDialog use the
                // same index into list.
                if(list!=null&&list.size()>0){
                    for(int i=0;i<list.size();i++){
                        data.add(list.get(i).getName());
                    }
                }
                if(data!=null&&data.size()>0){
                    showDialog("1");
                }else{
                    ToastHelper.shortShow(instance,"当前还没有可选品种");
                }
                break;
            case R.id.ll_brand://品牌
                // Brands depend on the variety, so a variety must be picked first.
                if( StringUtils.isEmpty(machine_variety_uuid)){
                    ToastHelper.shortShow(instance,"先选品种吧！");
                    return;
                }
                data.clear();
                List<MachineVarietieList.ResultBean.Brand> brands = new ArrayList<>();
                if (list!=null&&list.size()>0){
                    for (int i=0;i<list.size();i++){
                        // Finds the chosen variety by uuid and keeps its position in index_variety
                        // for showDialog. If nothing matches, brands stays the empty list and the
                        // toast below shows.
                        if (machine_variety_uuid.equals(list.get(i).getUuid())){
                            brands = list.get(i).getBrandList();//对应的品牌集合
                            index_variety=i;
                            break;
                        }
                    }

                    if(brands!=null&&brands.size()>0){
                        for(int i=0;i<brands.size();i++){
                            data.add(brands.get(i).getName());
                        }
                    }


                }


                if(data!=null&&data.size()>0){
                    showDialog("2");
                }else{
                    ToastHelper.shortShow(instance,"当前品种下暂无品牌");
                }
                break;
            case R.id.ll_record_date://登记日期
                // The selector allows dates from the fixed start "1990-01-01 00:00:00" up to now,
                // and its string goes straight into et_record_date, which is also the value sent.
                String now = StringUtils.getDateString(new Date());
                int maxYear = Integer.parseInt(now.substring(0, 4)) + 32;
                String begin = "1990-01-01 00:00:00";
                TimeSelector timeSelector = new TimeSelector(instance, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        et_record_date.setText(time);
                    }
                }, begin, now);
                timeSelector.show();
                break;
            case R.id.ll_emission_standard: //排放标准
                data.clear();
                // Unlike the other rows, an empty emission list opens nothing and shows no
                // message.
                if(emission!=null&&emission.size()>0){
                    for(int i=0;i<emission.size();i++){
                        data.add(emission.get(i).getName());
                    }
                }


                if(data!=null&&data.size()>0){
                    showDialog("3");
                }
                break;
        }
    }

    /**
     * 点击所在地时，弹出地址选择，并显示结果
     */
    private void Choose() {

        // Three wheels, province, city and district, opening on Beijing, Beijing, Dongcheng. Hong
        // Kong, Macau and Taiwan are included.
        CityConfig cityConfig = new CityConfig.Builder()
                .title("")//标题栏
                .titleTextSize(18)//标题字体大小 dp
                .titleTextColor("#666666")//标题文字颜色
                .titleBackgroundColor("#ffffff")//标题栏背景色
                .confirTextColor("#1fcc7a")//确认栏字体颜色
                .confirmText("确定")//确认文字
                .confirmTextSize(16)//确认文字大小dp
                .cancelTextColor("#666666")//取消文字颜色
                .cancelText("取消")//取消文字
                .cancelTextSize(16)//取消字体大小dp
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)//滚轮显示的风格（省市区、省市、省）
                .showBackground(true)//是否显示半透明背景
                .visibleItemsCount(5)//滚轮中文字显示的数量
                .province("北京市")//默认显示的省
                .city("北京市")//默认显示的市
                .district("东城区")//默认显示的区
                .provinceCyclic(false)//省滚轮是否循环滚动
                .cityCyclic(false)//市滚轮是否循环滚动
                .districtCyclic(false)//区滚轮是否循环滚动
                .setCustomItemLayout(R.layout.item_city)//自定义item的布局样式
                .setCustomItemTextViewId(R.id.item_city_name_tv)//自定义item中文字控件的id
                .drawShadows(true)//滚轮是否显示阴影
                .setLineColor("#ffffff")//中间线的颜色字符串
                .setLineHeigh(5)//中间线的高度
                .setShowGAT(true)//是否将港澳台数据加进去
                .build();
        mCityPickerView.setConfig(cityConfig);
        mCityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {

            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // The builder sb is filled but not shown. Only the stored fields and et_place text
                // are used.
                StringBuilder sb = new StringBuilder();
                sb.append("选择的结果：\n");
                if (province != null) {
                    sb.append(province.getName() + " " + province.getId() + "\n");
                    ProvinceName = province.getName();
                    ProvinceId = province.getId();
                }
                if (city != null) {
                    sb.append(city.getName() + " " + city.getId() + "\n");
                    CityName = city.getName();
                    CityId = city.getId();
                }
                if (district != null) {
                    sb.append(district.getName() + " " + district.getId() + "\n");
                    District = district.getName();
                    DistrictId = district.getId();
                }


                // Setting this text fires TextChange. A null level keeps its old name here as
                // well.
                et_place.setText(ProvinceName+" "+CityName+" "+ District);
            }

            @Override
            public void onCancel() {
                // Cancelling keeps the earlier location unchanged.
                ToastUtils.showLongToast(instance, "已取消");
            }

        });
        mCityPickerView.showCityPicker();
    }

    /**
     * 弹框，type：1 品种，2 品牌，3 排放标准
     */
    public void showDialog(final String type) {

        // The dialog shows data as it is when create runs. The listener then looks names up in
        // data by index to find the matching source entry.
        SeatPickerDialog.Builder builder = new SeatPickerDialog.Builder(instance);
        seatDialog = builder.setOnTimeSelectedListener(new SeatPickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String[] times) {
                // The first match wins, so with two equal names the earlier entry's id is taken.
                if(type.equals("1")){//品种
                    et_variety.setText(""+times[0]);
                    for(int i=0;i<data.size();i++){
                        if(times[0].equals(data.get(i))){
                            machine_variety_uuid = list.get(i).getUuid();
                            break;
                        }
                    }
                    // A new variety invalidates the old brand and model. These texts are cleared
                    // and brand_uuid reset, and through TextChange this also turns the complete
                    // button off.
                    et_brand.setText("");
                    et_kind.setText("");
                    brand_uuid = "";
                }else if(type.equals("2")){//品牌
                    et_brand.setText(""+times[0]);
                    for (int i=0;i<data.size();i++){
                        if(times[0].equals(data.get(i))) {
                            // data was built from the brands of list.get(index_variety), so index
                            // i here is the same brand. For example, picking the third name gives
                            // the uuid of brand 2 of that variety.
                            brand_uuid = list.get(index_variety).getBrandList().get(i).getUuid();
                            index_brand=i;
                            break;
                        }
                    }
                }else if(type.equals("3")){//排放标准
                    et_emission_standard.setText(""+times[0]);
                    // Emission names were copied in emission order, so the matched index selects
                    // the same standard's uuid.
                    for(int i=0;i<data.size();i++){
                        if(times[0].equals(data.get(i))){
                            emission_standard_uuid =emission.get(i).getUuid();
                            break;
                        }
                    }
                }
            }
        }).create(data);
        seatDialog.show();
    }


    /**
     * 获取品种列表（含各品种下的品牌）
     */
    private void getVarietyList() {
        // On code "0", list gets the result's variety list. A parse miss, another code or a
        // failure leaves the old list as it was.
        StringRequest request = new StringRequest(1, Url.machine_variety_list.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    MachineVarietieList bean = JSONObject.parseObject(response, MachineVarietieList.class);
                    if (bean != null && bean.getCode().equals("0")) {
                        list = bean.getResult().getMachineVarietieList();
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });
        request.execute();
    }

    /**
     * Only checks whether the text is non-blank. Ids are checked later, when complete is tapped.
     */
    class TextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {//输入之前的

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {//输入时

        }
        @Override
        public void afterTextChanged(Editable s) {//输入后
            // All eight fields are trimmed. A field holding only spaces counts as empty and keeps
            // the button off.
            if (!StringUtils.isEmpty(et_descrip.getText().toString().trim())
                    && !StringUtils.isEmpty(et_record_date.getText().toString().trim())
                    && !StringUtils.isEmpty(et_brand.getText().toString().trim())
                    && !StringUtils.isEmpty(et_emission_standard.getText().toString().trim())
                    && !StringUtils.isEmpty(et_kind.getText().toString().trim())
                    && !StringUtils.isEmpty(et_place.getText().toString().trim())
                    && !StringUtils.isEmpty(et_price.getText().toString().trim())
                    && !StringUtils.isEmpty(et_variety.getText().toString().trim())) {
                iscanclick = true;
                // The colour change is the only visible sign that complete will now respond.
                CommonTitleView.rightText.setTextColor(getResources().getColor(R.color.nav_bg_color));
            } else {
                iscanclick = false;
                CommonTitleView.rightText.setTextColor(getResources().getColor(R.color.color_999999));
            }
        }
    }
}
