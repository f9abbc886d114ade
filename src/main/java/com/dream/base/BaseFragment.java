/*
 * rootView lives as long as the fragment object, so findViews and initViews run once per instance.
 * instance is refreshed from getActivity on every onCreateView call.
 */
package com.dream.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：加载 setViewLayout()，再调用 findViews(view) 与 initViews()；视图只建一次，
 * 页面切回时（如 ViewPager 重建页面视图）沿用原视图，不再重新加载
 */
public abstract class BaseFragment extends Fragment {

    protected Activity instance;
    protected String TAG = getClass().getSimpleName();
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = getActivity();
        if (rootView == null) {
            // container supplies layout params; attach is false because the fragment framework
            // attaches the returned view itself.
            rootView = inflater.inflate(setViewLayout(), container, false);
            findViews(rootView);
            initViews();
        }
        // On later calls the same view is returned, along with the references findViews stored
        // from it.
        return rootView;
    }

    protected abstract int setViewLayout();

    protected abstract void findViews(View root);

    protected abstract void initViews();
}
