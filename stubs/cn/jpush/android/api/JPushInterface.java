/*
 * Stand-in for JPush (a push service no registry serves): init and the alias and tags of this
 * device are recorded in this process; setAliasAndTags answers its callback with code 0 on the
 * main thread. Pushes reach the app as broadcasts to the receivers in the manifest.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    private static boolean initialized;
    private static String alias;
    private static Set<String> tags;

    public static void init(Context context) {
        initialized = true;
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (!initialized) {
            throw new IllegalStateException("JPushInterface.init was not called");
        }
        JPushInterface.alias = alias;
        JPushInterface.tags = tags;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    /** The alias this device is bound to ("" after a logout). */
    public static String getAlias() {
        return alias;
    }
}
