/*
 * Base screen that registers itself with AppManager and sets its content either to the layout
 * alone or to a title bar stacked above the layout. It then calls initTitleView, findViews and
 * initData in that order, so views exist by the time initData runs. commonTitleView is non-null
 * only when isShowTitleView returns true, so subclasses may use it in initTitleView only in that
 * case. onDestroy unregisters the activity before the platform teardown.
 */
package com.dream.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dream.base.widget.CommonTitleView;

/**
 * 页面基类：setLayoutRes() 给布局，isShowTitleView() 为 true 时在布局上方加标题栏，
 * 然后依次调用 initTitleView()、findViews()、initData()
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Same object as this, kept so anonymous listeners can pass the activity without writing the
     * outer class name.
     */
    protected Activity instance;

    protected String TAG = getClass().getSimpleName();

    protected CommonTitleView commonTitleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        AppManager.getAppManager().addActivity(this);
        if (isShowTitleView()) {
            commonTitleView = new CommonTitleView(this);
            // The title bar is built before the content so withTitle can place it first in the
            // vertical root.
            setContentView(withTitle(this, commonTitleView, setLayoutRes()));
        } else {
            setContentView(setLayoutRes());
        }
        initTitleView();
        findViews();
        initData();
    }

    /**
     * 标题栏在上，页面布局占满其余部分
     */
    static View withTitle(Activity activity, CommonTitleView titleView, int layoutRes) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // root is passed so the layout's XML layout attributes are read for a LinearLayout parent;
        // attach is false because the view is added on the next line with its own params.
        View content = LayoutInflater.from(activity).inflate(layoutRes, root, false);
        // Height 0 with weight 1 gives the content all the height left below the wrap-content
        // title bar.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    protected abstract int setLayoutRes();

    protected abstract void findViews();

    protected abstract void initData();

    protected boolean isShowTitleView() {
        return false;
    }

    protected void initTitleView() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        // Removes the activity from the stack before the platform teardown in super.onDestroy.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
