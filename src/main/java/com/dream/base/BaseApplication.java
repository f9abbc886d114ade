/*
 * Stores the Application in a static field at creation so code without a Context can reach it;
 * getInstance returns null until onCreate has run.
 */
package com.dream.base;

import android.app.Application;

/**
 * 应用基类，保存当前 Application 实例
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }
}
