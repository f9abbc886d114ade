/*
 * Stand-in for AMap's MapView (the AMap map SDK is a map renderer no registry serves): a plain view that
 * draws its AMap's markers and my-location dot around the camera's centre on a flat background, moves the
 * camera when dragged and reports taps as map clicks.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xe8, 0xf0, 0xd8));
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls do nothing here. AMap's MapView needs onCreate before it shows a map
     * and uses the other calls to pause and save it. This view draws as soon as it is laid out.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** The location source is turned off with the map. */
    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    /** Pixels per degree at the camera's zoom (256 pixels round the world at zoom 0). */
    private double scale() {
        return 256 * Math.pow(2, map.getCameraPosition().zoom) / 360;
    }

    private float screenX(double longitude) {
        return (float) (getWidth() / 2 + (longitude - map.getCameraPosition().target.longitude) * scale());
    }

    private float screenY(double latitude) {
        return (float) (getHeight() / 2 - (latitude - map.getCameraPosition().target.latitude) * scale());
    }

    private LatLng toLatLng(float x, float y) {
        LatLng centre = map.getCameraPosition().target;
        return new LatLng(centre.latitude - (y - getHeight() / 2) / scale(),
                centre.longitude + (x - getWidth() / 2) / scale());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Marker marker : map.getMapScreenMarkers()) {
            float x = screenX(marker.getPosition().longitude);
            float y = screenY(marker.getPosition().latitude);
            Bitmap bitmap = marker.getBitmap();
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, x - marker.getAnchorU() * bitmap.getWidth(),
                        y - marker.getAnchorV() * bitmap.getHeight(), null);
            }
        }
        Location me = map.getMyLocation();
        if (me != null) {
            paint.setColor(Color.rgb(0x20, 0x60, 0xe0));
            canvas.drawCircle(screenX(me.getLongitude()), screenY(me.getLatitude()), 12, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            if (Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                map.click(toLatLng(event.getX(), event.getY()));
            } else {
                // The camera moves only when the finger lifts, by the whole drag at once, and
                // there is no pinch zoom or fling. AMap's map, unlike this one, follows the finger
                // and zooms with two fingers.
                map.moveCamera(CameraUpdateFactory.changeLatLng(toLatLng(getWidth() / 2 - dx, getHeight() / 2 - dy)));
            }
        }
        return true;
    }
}
