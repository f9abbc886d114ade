/*
 * Drives the main screen's location header under Robolectric against the stub server. With fine
 * location granted and the device put at a fixed position, the located city and area id are
 * expected in the header and in MainActivity's static fields. A city picked through
 * SearchCityActivity then replaces both, including the static position lp. Without the permission,
 * the header keeps its placeholder text and area_id stays null.
 */
package com.obbemex.tusf.base;

import static com.obbemex.tusf.Screens.putDeviceAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obbemex.tusf.R;
import com.obbemex.tusf.StubServerRule;
import com.obbemex.tusf.main.activity.SearchCityActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityLocationTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Reads the header's text, so callers must idle the looper first for posted updates to have
     * landed.
     */
    private static String city(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_location)).getText().toString();
    }

    @Test
    public void showsTheLocatedCityAndTakesAPickedOne() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        putDeviceAt(23.1062, 113.3245);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs work posted after setup; asserting before it would still see
        // the placeholder.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广州市", city(main));
        assertEquals("440105", MainActivity.area_id);
        assertEquals(23.1062, MainActivity.lp.getLatitude(), 0);

        // The click must start the search screen; that same intent then builds SearchCityActivity,
        // so the result can be routed back against the original request.
        main.findViewById(R.id.tv_location).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchCityActivity.class.getName(), request.getComponent().getClassName());
        SearchCityActivity search = Robolectric.buildActivity(SearchCityActivity.class, request).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText keyword = search.findViewById(R.id.nav_et_search);
        keyword.setText("二七");
        // The query is submitted through the IME search action, and the looper is idled so the
        // list is filled before its first row is clicked.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) search.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        // Robolectric does not carry a result between separately built activities by itself, so
        // the search screen's result code and data are handed to main here.
        shadowOf(main).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("郑州市", city(main));
        assertEquals("410103", MainActivity.area_id);
        // the picked place (二七广场) is the position from now on
        assertEquals(34.753, MainActivity.lp.getLatitude(), 1e-6);
        assertEquals(113.665, MainActivity.lp.getLongitude(), 1e-6);
    }

    @Test
    public void withoutLocationPermissionTheCityStaysUnknown() {
        // Cleared first, since a static value could otherwise carry over from another test and
        // hide a missed update.
        MainActivity.area_id = null;
        putDeviceAt(23.1062, 113.3245);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // No permission is granted here, so the header is expected to keep showing its
        // placeholder.
        assertEquals("定位中", city(main));
        assertNull(MainActivity.area_id);
    }
}
