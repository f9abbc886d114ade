/*
 * Stand-in for GalleryFinal's GFViewPager (the library is not served by any registry): the support
 * library's ViewPager under the name the app's layouts use.
 */
package cn.finalteam.galleryfinal.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GFViewPager extends ViewPager {

    public GFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
