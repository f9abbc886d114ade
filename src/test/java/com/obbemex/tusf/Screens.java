package com.obbemex.tusf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.PickerActivity;

/** What a user does on a screen, shared by the tests. */
public class Screens {

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The views under root of the given class, in layout order. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    public static TextView withText(View root, String text) {
        for (TextView view : find(root, TextView.class)) {
            if (text.equals(view.getText().toString())) return view;
        }
        throw new AssertionError("no view shows " + text);
    }

    /** The next screen the app started, passing over the system's permission screens. */
    public static Intent next() {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null) {
                return intent;
            }
        }
        return null;
    }

    /** Taps the view and returns the screen that the tap started, if any. */
    public static Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return next();
    }

    /** The message of the open two-choice dialog. */
    public static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }

    /** Answers the open dialog with its confirming button (a wheel's pick, a question's yes). */
    public static Intent confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return next();
    }

    /** Taps a picture slot, chooses 相册 and answers Android's picker with a new file of that many bytes. */
    public static void pickPhoto(View slot, int bytes) throws Exception {
        slot.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_select_photo).performClick();
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, next()).setup().get();
        Intent album = shadowOf(picker).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[bytes]);
        shadowOf(picker).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** A pull list's own listener, as a pull gesture calls it. */
    @SuppressWarnings("unchecked")
    public static PullToRefreshBase.OnRefreshListener2<ListView> pull(PullToRefreshBase<ListView> list) throws Exception {
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        return (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list);
    }

    /** Holds a record button down for that long, then lets it go. */
    public static void hold(View button, Duration held) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(held);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 290, 0));
    }

    /**
     * A pull-up that fails on the network (the screen's own {@code url}, the address it took at its
     * start, points where nothing listens), then the next pull-up on the real address.
     */
    public static void pullUpAfterAFailedOne(Activity screen, PullToRefreshBase<ListView> list) throws Exception {
        Field url = screen.getClass().getDeclaredField("url");
        url.setAccessible(true);
        Object address = url.get(screen);
        url.set(screen, "http://127.0.0.1:9/v1x/app_user/my_something");
        pull(list).onPullUpToRefresh(list);
        StubServerRule.waitForReplies();
        url.set(screen, address);
        pull(list).onPullUpToRefresh(list);
    }

    /** Gives the device a last known GPS position. */
    public static void putDeviceAt(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }
}
