/*
 * Hosts a seven-page GFViewPager of DemandbankFragment pages with a row of seven tab TextViews
 * above it. Tab clicks and page swipes both route to the same three effects: the static type is
 * set, exactly one tab is marked selected, and the pager shows the matching page. initData reads
 * the "type" and "vaerity" intent extras to pick the title and the starting page. It uses the
 * views that findViews assigns, so it relies on findViews having run first.
 */
package com.obbemex.tusf.main.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.galleryfinal.widget.GFViewPager;

import com.dream.base.BaseFragmentActivity;
import com.obbemex.tusf.R;
import com.obbemex.tusf.main.fragment.DemandbankFragment;
import com.obbemex.tusf.message.adapter.F_ViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class DemandbankActivity extends BaseFragmentActivity {

    /**
     * 当前选中的分类（"1"~"7"，对应各tab）
     */
    public static String type ="";

    /**
     * "1" 需求库，"2" 资源库
     */
    public static String vaerity ="";

    /**
     * tab控件
     */
    TextView tab_engineering_requirement;
    /**
     * Each tab maps to a page index from 0 to 6 and to a type string one higher, e.g. tab_driver
     * is page 2 and type "3".
     */
    TextView tab_shift_device;
    TextView tab_driver;
    TextView tab_accommodation;
    TextView tab_server;
    TextView tab_producted;
    TextView tab_other;

    /**
     * 页卡内容
     */
    GFViewPager viewPager;
    //页卡视图集合
    List<Fragment> fragments;
    //viewpager适配器
    F_ViewPageAdapter adapter;


    /**
     * 当前页卡编号
     */
    int currentItem = 0;


    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
    }

    @Override
    protected void findViews() {
        tab_engineering_requirement = (TextView) findViewById(R.id.tab_engineering_requirement);
        tab_shift_device = (TextView) findViewById(R.id.tab_shift_device);
        tab_driver = (TextView) findViewById(R.id.tab_driver);
        tab_accommodation = (TextView) findViewById(R.id.tab_accommodation);
        tab_server = (TextView) findViewById(R.id.tab_server);
        tab_producted = (TextView) findViewById(R.id.tab_producted);
        tab_other = (TextView) findViewById(R.id.tab_other);

        // All seven tabs report clicks to this activity's onClick, which keys on the view id.
        tab_engineering_requirement.setOnClickListener(this);
        tab_shift_device.setOnClickListener(this);
        tab_driver.setOnClickListener(this);
        tab_accommodation.setOnClickListener(this);
        tab_server.setOnClickListener(this);
        tab_producted.setOnClickListener(this);
        tab_other.setOnClickListener(this);

        fragments = new ArrayList<>();

        // The page index and the fragment's type stay one apart: i=0 builds the fragment for "1",
        // and i=6 builds the one for "7".
        for (int i = 0; i < 7; i++) {
            fragments.add(DemandbankFragment.getInstance((i+1)+""));
        }

        adapter = new F_ViewPageAdapter(getSupportFragmentManager(), fragments);
        viewPager = (GFViewPager) findViewById(R.id.viewpager_content);
        viewPager.setAdapter(adapter);
        // This listener keeps the tabs and type in step when the user swipes. setCurrentItem in
        // onClick can also fire onPageSelected, which sets the same state again.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clearing all tabs first leaves exactly one selected after the matching branch
                // runs.
                setAllUnselected();
                if(position==0){
                    type = "1";
                    tab_engineering_requirement.setSelected(true);
                }else if(position==1){
                    type = "2";
                    tab_shift_device.setSelected(true);
                }else if(position==2){
                    type = "3";
                    tab_driver.setSelected(true);
                }else if(position==3){
                    type = "4";
                    tab_accommodation.setSelected(true);
                }else if(position==4){
                    type = "5";
                    tab_server.setSelected(true);
                }else if(position==5){
                    type = "6";
                    tab_producted.setSelected(true);
                }else if(position==6){
                    type = "7";
                    tab_other.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        // vaerity "1" titles the screen as the demand bank, and "2" titles it as the resource
        // bank.
        type = getIntent().getStringExtra("type");
        vaerity = getIntent().getStringExtra("vaerity");
        if(vaerity.equals("1")){
            commonTitleView.setTitle("需求库");
        }else if(vaerity.equals("2")){
            commonTitleView.setTitle("资源库");
        }

        // Only "1" and "2" move the pager and mark a tab here. Any other type leaves the pager on
        // its first page with no tab marked until the user picks one.
        if(type.equals("1")){
            viewPager.setCurrentItem(0);
            tab_engineering_requirement.setSelected(true);
        }else if(type.equals("2")){
            viewPager.setCurrentItem(1);
            tab_shift_device.setSelected(true);
        }

    }
    /**
     * Clears the selected state of all seven tabs; every caller then selects exactly one.
     */
    public void setAllUnselected() {
        tab_engineering_requirement.setSelected(false);
        tab_other.setSelected(false);
        tab_producted.setSelected(false);
        tab_server.setSelected(false);
        tab_accommodation.setSelected(false);
        tab_driver.setSelected(false);
        tab_shift_device.setSelected(false);
    }


    @Override
    public void onClick(View view) {
        // The base class sees the click first. The switch has no default case, so ids that are not
        // tabs do nothing here.
        super.onClick(view);
        // Each case updates type before the pager moves, then clears and marks the tabs. For
        // example, tab_server sets type to "5", selects only that tab and shows page 4.
        switch (view.getId()) {
            case R.id.tab_engineering_requirement:
                type = "1";
                setAllUnselected();
                tab_engineering_requirement.setSelected(true);
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_shift_device:
                type = "2";
                setAllUnselected();
                tab_shift_device.setSelected(true);
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab_driver:
                type = "3";
                setAllUnselected();
                tab_driver.setSelected(true);
                viewPager.setCurrentItem(2);
                break;
            case R.id.tab_accommodation:
                type = "4";
                setAllUnselected();
                tab_accommodation.setSelected(true);
                viewPager.setCurrentItem(3);
                break;
            case R.id.tab_server:
                type = "5";
                setAllUnselected();
                tab_server.setSelected(true);
                viewPager.setCurrentItem(4);
                break;
            case R.id.tab_producted:
                type = "6";
                setAllUnselected();
                tab_producted.setSelected(true);
                viewPager.setCurrentItem(5);
                break;
            case R.id.tab_other:
                type = "7";
                setAllUnselected();
                tab_other.setSelected(true);
                viewPager.setCurrentItem(6);
                break;
        }
    }

    @Override
    protected int setLayoutRes() {
        // This layout must hold every id that findViews looks up, or the casts and listener calls
        // there would have no view to work on.
        return R.layout.activity_demandbank;
    }

}
