/*
 * Starts the app: it sets the static instance, starts push, and in the main process only sets up
 * chat and replaces its default "+" panel modules with MyExtensionModule. It then sets up image
 * loading and the photo picker. getClient lazily builds one shared OkHttpClient for uploads, and
 * getCurProcessName finds this process by pid.
 */
package com.obbemex.tusf;

import android.app.ActivityManager;
import android.content.Context;

import com.dream.base.BaseApplication;
import com.obbemex.tusf.message.activity.MyExtensionModule;
import com.obbemex.tusf.utils.ImageLoaderHelper;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import okhttp3.OkHttpClient;

/**
 * 应用入口：初始化推送、聊天、图片加载与选图
 */
public class App extends BaseApplication {

    private static App application;
    private static OkHttpClient client;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        JPushInterface.init(this);
        // 融云只在主进程初始化
        if (getApplicationInfo().packageName.equals(getCurProcessName(this))) {
            RongIM.init(this);
            // 会话“+”面板换成应用自己的模块：图片 + 拍摄
            RongExtensionManager manager = RongExtensionManager.getInstance();
            // Removes every registered default module so that only MyExtensionModule is left to
            // fill the panel.
            for (DefaultExtensionModule module : manager.getExtensionModules()) {
                manager.unregisterExtensionModule(module);
            }
            manager.registerExtensionModule(new MyExtensionModule());
        }
        // Runs in every process, unlike the chat setup above.
        ImageLoaderHelper.init(this);
        GalleryFinal.init(this);
    }

    public static App getApplication() {
        return application;
    }

    /**
     * 上传文件共用的 OkHttp 客户端
     */
    public static synchronized OkHttpClient getClient() {
        // synchronized so two threads calling at once cannot each create a client.
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * 当前进程名
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        // Returns null when no running process has this pid.
        return null;
    }
}
