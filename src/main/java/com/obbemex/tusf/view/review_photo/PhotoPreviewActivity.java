/*
 * Shows a list of images full screen in a ViewPager, one ImageView page per path. initData gathers
 * the paths from the intent, installs the adapter and a page listener that keeps the
 * "position/total" indicator current, then jumps to the requested page. It uses the views that
 * findViews looks up, so findViews must run first. Tapping any page finishes the activity through
 * onClick.
 */
package com.obbemex.tusf.view.review_photo;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dream.base.BaseActivity;
import com.obbemex.tusf.R;
import com.obbemex.tusf.utils.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * 全屏看图：extras "photo_list"（PhotoInfo 列表，本地文件）或 "fileList"（图片地址列表），
 * 从 "currentImageIndex" 那张开始，左右滑动，点图片返回
 */
public class PhotoPreviewActivity extends BaseActivity {

    ViewPager vp_photo;
    TextView tv_indicator;
    List<String> paths = new ArrayList<>();

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected void findViews() {
        vp_photo = (ViewPager) findViewById(R.id.vp_photo);
        tv_indicator = (TextView) findViewById(R.id.tv_indicator);
    }

    @Override
    protected void initData() {
        // "photo_list" is used when present. Each element must be a PhotoInfo, and only its path
        // is kept. With neither extra the list stays empty and the pager shows no pages.
        ArrayList<?> photos = (ArrayList<?>) getIntent().getSerializableExtra("photo_list");
        if (photos != null) {
            for (Object photo : photos) {
                paths.add(((PhotoInfo) photo).getPhotoPath());
            }
        } else if (getIntent().getStringArrayListExtra("fileList") != null) {
            paths.addAll(getIntent().getStringArrayListExtra("fileList"));
        }
        vp_photo.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(instance);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(PhotoPreviewActivity.this);
                ImageLoaderHelper.displayImage(image, paths.get(position));
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp_photo.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tv_indicator.setText((position + 1) + "/" + paths.size());
            }
        });
        // Clamps the start index into the list. With 3 paths, an index of 5 becomes 2 and shows
        // "3/3". With no paths, min gives -1 and max lifts it to 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra("currentImageIndex", 0), paths.size() - 1));
        vp_photo.setCurrentItem(index);
        // Set directly because the page listener only hears page changes, and starting on page 0
        // is no change.
        tv_indicator.setText(paths.isEmpty() ? "" : (index + 1) + "/" + paths.size());
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
