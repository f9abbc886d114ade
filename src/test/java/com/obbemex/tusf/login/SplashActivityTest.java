/*
 * Covers the launch screen's start-up under Robolectric: runtime permission requests in a fixed
 * order, an upgrade check against the stub server, update dialogs, and routing by the stored user
 * to the main screen or profile entry. Routing runs from a delayed main-looper message, so tests
 * first wait for the server's replies and then advance the clock by LAUCHER_DIPLAY_MILLIS. A
 * stored versionName of "1.0.0" makes a launch count as a later one. Without it, the screen asks
 * for permissions itself and the test answers through AppStart.answerPermissions.
 */
package com.obbemex.tusf.login;

import static com.obbemex.tusf.Screens.dialogText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.obbemex.tusf.AppStart;
import com.obbemex.tusf.R;
import com.obbemex.tusf.StubServerRule;
import com.obbemex.tusf.base.MainActivity;
import com.obbemex.tusf.base.NetBarConfig;
import com.obbemex.tusf.bean.User;
import com.obbemex.tusf.constants.AppConstants;
import com.obbemex.tusf.constants.NotifyCenter;
import com.obbemex.tusf.utils.JSONUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * The request order expected on first launch: storage first, then location.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Grants both permissions before building, so the test never has to answer a request.
     */
    private SplashActivity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** A launch after the first one: the stored version equals the running one. */
    private SplashActivity launchAgain() {
        // The same value the first launch is expected to store, so the screen treats this as a
        // later launch.
        NetBarConfig.putString("versionName", "1.0.0");
        return launch();
    }

    private static void idleRouting() {
        // Advances the main looper's clock by the launch display time, so the delayed route runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.LAUCHER_DIPLAY_MILLIS));
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Parses the user from JSON the way the app does and stores it; an empty name is expected to
     * route to profile entry instead of the main screen.
     */
    private static void storeUser(String name) {
        User user = JSONUtils.jsonObjectToBean(User.class,
                "{\"user_uuid\":\"u1\",\"user_name\":\"" + name + "\",\"user_head_pic\":\"\",\"user_rongyuntoken\":\"t1\"}");
        NetBarConfig.setUser(user);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void firstLaunchAsksStorageThenLocationAndReachesMainScreenOnce() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        String[] order = new String[2];
        // Each pass records the permission the screen just asked for, then grants it, which leads
        // the screen to make its next request.
        for (int i = 0; i < 2; i++) { // the user grants each request on the system's permission screen
            order[i] = shadowOf(splash).getLastRequestedPermission().requestedPermissions[0];
            AppStart.answerPermissions(controller, PackageManager.PERMISSION_GRANTED);
        }
        assertArrayEquals(PERMISSIONS, order);
        idleRouting();
        int mainScreens = 0;
        // Drains every started intent; some carry no component (such as the system permission
        // screen), hence the null check, and the count shows MainActivity started exactly once.
        for (Intent intent; (intent = next(splash)) != null; ) {
            if (intent.getComponent() != null && MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
                mainScreens++;
            }
        }
        assertEquals(1, mainScreens);
        assertTrue(splash.isFinishing());
        // The first launch must store the running version, which launchAgain relies on.
        assertEquals("1.0.0", NetBarConfig.getString("versionName"));
    }

    @Test
    public void laterLaunchWithoutPromptRoutesByStoredUser() throws Exception {
        storeUser("张三");
        final SplashActivity named = launchAgain();
        StubServerRule.waitForReplies(); // the upgrade check's answer schedules the route
        idleRouting();
        assertEquals(MainActivity.class.getName(), next(named).getComponent().getClassName());
        assertTrue(NotifyCenter.isLogin);

        // A second launch in the same test, now with a nameless stored user.
        storeUser("");
        final SplashActivity unnamed = launchAgain();
        StubServerRule.waitForReplies();
        idleRouting();
        Intent intent = next(unnamed);
        assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
        // Reached from launch, profile entry gets type "1".
        assertEquals("1", intent.getStringExtra("type"));
    }

    @Test
    public void failedUpgradeCheckSaysSo() throws Exception {
        AppConstants.HOST_NAME = "http://127.0.0.1:9/v1x"; // nothing listens there
        final SplashActivity splash = launchAgain();
        StubServerRule.waitFor(() -> "请求版本升级错误，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed check, no screen is started.
        assertNull(next(splash));
    }

    @Test
    public void optionalUpdateCanBeSkippedOrTaken() throws Exception {
        // The stub server now reports a newer version with this message and download link, which
        // the dialog must show.
        stub.server.setVersion("1", "0", "修复问题", "http://example.invalid/new");
        final SplashActivity skipped = launchAgain();
        StubServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复问题", dialogText());
        // Skipping lets routing continue to the main screen once the display delay passes.
        click(dialog, R.id.btn_cancel);
        idleRouting();
        assertEquals(MainActivity.class.getName(), next(skipped).getComponent().getClassName());

        final SplashActivity taken = launchAgain();
        // Waits for a dialog other than the first, since the latest-dialog reference still points
        // at the old one until a new one shows.
        StubServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        click(ShadowDialog.getLatestDialog(), R.id.btn_sure);
        Intent intent = next(taken);
        // Taking the update opens the download link with a VIEW intent and closes the launch
        // screen.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://example.invalid/new", intent.getDataString());
        assertTrue(taken.isFinishing());
    }

    @Test
    public void forcedUpdateRefusesAnApkNotSignedLikeTheApp() throws Exception {
        // The served file is plain bytes, not a package, so after the download the screen must
        // refuse it, show the failure toast and start nothing.
        stub.server.putFile("new.apk", "not an apk".getBytes("UTF-8"));
        stub.server.setVersion("1", "1", "必须升级", stub.server.fileUrl("new.apk"));
        final SplashActivity splash = launchAgain();
        StubServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        click(ShadowDialog.getLatestDialog(), R.id.btn_sure);
        StubServerRule.waitFor(splash::isFinishing);
        assertEquals("下载失败，请前去应用商店更新", ShadowToast.getTextOfLatestToast());
        assertNull(next(splash));
    }

    @Test
    public void deniedStoragePermissionLeadsToSettingsThenExit() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // Taken off the queue here so the next read sees the settings intent.
        next(splash); // the system's permission screen
        AppStart.answerPermissions(controller, PackageManager.PERMISSION_DENIED);
        AlertDialog denied = (AlertDialog) ShadowDialog.getLatestDialog();
        // The denial dialog's positive button must open the app's details page in settings.
        denied.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", next(splash).getAction());

        controller.pause().resume(); // back from the settings, still without the permissions
        // A resume while permissions are still missing shows the exit dialog.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("没有获取到读写和定位权限，将退出应用",
                dialogText());
        controller.pause().resume(); // left and back again with it open: a second one shows
        // Each such resume opens a fresh dialog rather than reusing the one already shown.
        assertTrue(ShadowDialog.getLatestDialog() != exit);
        // Confirming on the first dialog dismisses it and finishes the screen.
        click(exit, R.id.btn_sure);
        assertFalse(exit.isShowing());
        assertTrue(splash.isFinishing());
    }
}
