/*
 * Part of the GalleryFinal stand-in (the library is not served by any registry): the library's
 * ViewPager, used by the app as a plain ViewPager.
 */
package cn.finalteam.galleryfinal.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GFViewPager extends ViewPager {

    public GFViewPager(Context context) {
        super(context);
    }

    public GFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
