/*
 * Robolectric tests for the map screen, opened with a point in "jingwei" (longitude,latitude) and
 * a place name in "loc". They check that a single marker and the camera sit on that point. They
 * also check the navigation popup, which marks which map apps are installed and starts the chosen
 * one with the destination. Last, they check that the device's own position is drawn on the map
 * once location permission is granted and a fix is set.
 */
package com.obbemex.tusf.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.obbemex.tusf.R;
import com.obbemex.tusf.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    /**
     * The extra gives longitude first; idling the main looper lets work the screen posted during
     * setup run before the map is read.
     */
    private static LocationActivity open() {
        Intent intent = new Intent().putExtra("jingwei", "113.665,34.753").putExtra("loc", "二七广场");
        LocationActivity screen = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void showsTheMarkerOfTheGivenPoint() {
        LocationActivity screen = open();
        List<Marker> markers = screen.aMap.getMapScreenMarkers();
        assertEquals(1, markers.size());
        // LatLng takes latitude first, so 34.753 here is the second number of the extra.
        assertEquals(new LatLng(34.753, 113.665), markers.get(0).getPosition());
        assertEquals(new LatLng(34.753, 113.665), screen.aMap.getCameraPosition().target);
        // The camera is centered on the point at zoom 14, compared with no tolerance.
        assertEquals(14f, screen.aMap.getCameraPosition().zoom, 0);
        assertEquals("二七广场", ((TextView) screen.findViewById(R.id.tv_net_name)).getText().toString());
        screen.findViewById(R.id.img_back).performClick();
        assertEquals(true, screen.isFinishing());
    }

    @Test
    public void navigationOffersTheInstalledApps() {
        // Only the 高德 package is installed, so its row shows the plain name, while the others get
        // the (未安装) suffix and a tap on one of them only toasts.
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        LocationActivity screen = open();
        screen.findViewById(R.id.img_go).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = popup.getContentView();
        assertEquals("高德地图", ((TextView) view.findViewById(R.id.tv_gaode_map)).getText().toString());
        assertEquals("百度地图（未安装）", ((TextView) view.findViewById(R.id.tv_baidu_map)).getText().toString());

        view.findViewById(R.id.tv_tencent_map).performClick();
        assertEquals("并没有安装~", ShadowToast.getTextOfLatestToast());

        // The popup is opened again and the newest one is read, since the tap above may have
        // closed the first.
        screen.findViewById(R.id.img_go).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_gaode_map).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", started.getPackage());
        // The started intent targets the 高德 package and carries the destination in the dlat and
        // dlon query parameters, the latitude and longitude split from the extra.
        assertEquals("34.753", started.getData().getQueryParameter("dlat"));
        assertEquals("113.665", started.getData().getQueryParameter("dlon"));
    }

    @Test
    public void theDevicePositionIsShownOnTheMap() throws Exception {
        // Permission and a device fix are both set before the screen opens, so it can show the
        // position once set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Screens.putDeviceAt(34.7466, 113.6253);
        LocationActivity screen = open();
        // AMap's getMyLocation is called through reflection, with access forced, to read the fix
        // the map shows.
        Method dot = AMap.class.getDeclaredMethod("getMyLocation");
        dot.setAccessible(true);
        Location shown = (Location) dot.invoke(screen.aMap);
        assertEquals(34.7466, shown.getLatitude(), 0);
        assertEquals(113.6253, shown.getLongitude(), 0);
    }
}
