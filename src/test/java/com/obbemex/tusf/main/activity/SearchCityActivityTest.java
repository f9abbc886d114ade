/*
 * Tests the place picker, which opens with a "type" extra at MainActivity's point and lists nearby
 * places from the map service. A keyword sent with the keyboard's search action moves the list to
 * that place and its surroundings. Clicking a row finishes the screen with the place's codes and
 * coordinates as result extras. Type "2" returns area, province, city, site and coordinates, while
 * type "1" returns the area code and city name. rows reads the listed titles through the adapter's
 * PoiItems.
 */
package com.obbemex.tusf.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.obbemex.tusf.R;
import com.obbemex.tusf.base.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchCityActivityTest {

    /**
     * The picker reads its starting point from the static MainActivity.lp during setup, so it is
     * set first. Idling lets the nearby search post its rows.
     */
    private static SearchCityActivity open(String type, LatLonPoint at) {
        MainActivity.lp = at;
        SearchCityActivity screen = Robolectric.buildActivity(SearchCityActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Yields an empty list while no adapter is set, so a screen without results still reads as
     * zero rows.
     */
    private static List<String> rows(Activity screen) {
        ListView list = screen.findViewById(R.id.listView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            titles.add(((PoiItem) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void nearbyThenKeywordThenPickReturnsThePlace() {
        // at Tiananmen: the places within 5 km, nearest first; Beijing West (6.5 km) is out
        SearchCityActivity screen = open("2", new LatLonPoint(39.903740, 116.397827));
        assertEquals("[天安门广场, 王府井大街, 西单, 北京站]", rows(screen).toString());

        EditText search = screen.findViewById(R.id.nav_et_search);
        search.setText("外滩");
        // Sends the search action, as the keyboard's search key does. The idle that follows lets
        // the results arrive.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        // the map moves to the hit and lists the places around it, the hit first
        assertEquals("外滩", rows(screen).get(0));
        assertTrue(rows(screen).contains("人民广场"));

        ListView list = screen.findViewById(R.id.listView);
        // Clicks position 0, the keyword hit, with no view and id 0.
        list.performItemClick(null, 0, 0);
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Besides the area, the result carries province and city codes and the site name. The
        // coordinates are strings rounded to two places, the same shape the form tests feed back.
        assertEquals("310101", result.getStringExtra("area_id"));
        assertEquals("310000", result.getStringExtra("province_id"));
        assertEquals("021", result.getStringExtra("city_id"));
        assertEquals("外滩", result.getStringExtra("work_site"));
        assertEquals("31.24", result.getStringExtra("Latitude"));
        assertEquals("121.49", result.getStringExtra("Longitude"));
    }

    @Test
    public void cityPickReturnsAdcodeAndCityName() {
        // In city mode the nearest place around this point is listed first, and picking it returns
        // the district code and the city name.
        SearchCityActivity screen = open("1", new LatLonPoint(34.75, 113.66));
        assertEquals("郑州站", rows(screen).get(0));
        ((ListView) screen.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("410103", result.getStringExtra("area_id"));
        assertEquals("郑州市", result.getStringExtra("city_name"));
    }

    @Test
    public void keywordWithNoPlaceEmptiesTheListAndSaysSo() {
        SearchCityActivity screen = open("2", new LatLonPoint(23.125, 113.269));
        assertTrue(rows(screen).size() > 0);
        EditText search = screen.findViewById(R.id.nav_et_search);
        search.setText("火星");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        // A keyword with no hit clears the nearby rows instead of keeping them, and a toast says
        // so.
        assertEquals(0, rows(screen).size());
        assertEquals("没有结果", ShadowToast.getTextOfLatestToast());
    }
}
