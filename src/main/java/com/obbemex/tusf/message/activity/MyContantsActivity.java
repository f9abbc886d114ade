/*
 * Shows two tabs, contacts and groups, as two fragments in a pager. Page 0 holds the contacts
 * fragment and page 1 the groups fragment. Tapping a tab label moves the pager to that page, and
 * swiping fires the page listener. Both paths keep exactly one label selected, matching the
 * visible page.
 */
package com.obbemex.tusf.message.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.galleryfinal.widget.GFViewPager;

import com.dream.base.BaseFragmentActivity;
import com.obbemex.tusf.R;
import com.obbemex.tusf.message.adapter.F_ViewPageAdapter;
import com.obbemex.tusf.message.fragmnet.MyContantFragemnt;
import com.obbemex.tusf.message.fragmnet.MyGroupFragment;

import java.util.ArrayList;
import java.util.List;

public class MyContantsActivity extends BaseFragmentActivity {
    TextView tv_contant,tv_group;
    GFViewPager viewPager;
    List<Fragment> fragments;
    MyContantFragemnt contantFragemnt;
    MyGroupFragment groupFragment;
    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("通讯录");
    }

    @Override
    protected void findViews() {
        tv_contant= (TextView) findViewById(R.id.tv_contant);
        tv_group= (TextView) findViewById(R.id.tv_group);
        tv_contant.setOnClickListener(this);
        tv_group.setOnClickListener(this);
        // Marks the contacts label selected from the start, since the pager opens on page 0.
        tv_contant.setSelected(true);
        viewPager= (GFViewPager) findViewById(R.id.vp_pager);
        fragments=new ArrayList<>();
        contantFragemnt=new MyContantFragemnt();
        groupFragment=new MyGroupFragment();
        // The order of this list fixes the page indexes that onPageSelected and onClick use.
        fragments.add(contantFragemnt);
        fragments.add(groupFragment);
        F_ViewPageAdapter adapter=new F_ViewPageAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Swiping between pages updates the labels through the listener below.
        viewPager.setOnPageChangeListener(pagechangelistener);
    }

    ViewPager.OnPageChangeListener pagechangelistener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only positions 0 and 1 exist, and each selects its own label and clears the other.
            if(position==0){
                tv_contant.setSelected(true);
                tv_group.setSelected(false);
            }else if(position==1){
                tv_contant.setSelected(false);
                tv_group.setSelected(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * No data is loaded here.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Selection is set at once; when the page changes, onPageSelected sets the same state
            // again.
            case R.id.tv_contant:
                tv_contant.setSelected(true);
                tv_group.setSelected(false);
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_group:
                tv_contant.setSelected(false);
                tv_group.setSelected(true);
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_mycontants;
    }
}
