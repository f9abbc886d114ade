package com.dream.base;

/**
 * 承载 Fragment 的页面基类，约定与 BaseActivity 相同
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
