package com.dream.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：加载 setViewLayout()，再调用 findViews(view) 与 initViews()
 */
public abstract class BaseFragment extends Fragment {

    protected Activity instance;
    protected String TAG = getClass().getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = getActivity();
        View view = inflater.inflate(setViewLayout(), container, false);
        findViews(view);
        initViews();
        return view;
    }

    protected abstract int setViewLayout();

    protected abstract void findViews(View root);

    protected abstract void initViews();
}
