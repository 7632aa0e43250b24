/*
 * Shows a swipeable, full-screen gallery of the image URLs passed in the "imgs" extra, opening at
 * the index in the "position" extra. The ViewPager adapter builds one ImageView per page when the
 * pager asks for it, loads that page's URL with Glide and removes the view again when the pager
 * drops the page, so only pages the pager keeps alive hold images. Tapping any image closes the
 * screen.
 */
package com.cloud.photography.app.activity.active;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;

import java.util.ArrayList;

/**
 * 大图浏览：extras "imgs" 图片地址，"position" 起始位置；左右滑动切换，点击关闭。
 */
public class PhotoViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        ArrayList<String> list = mExtras.getStringArrayList("imgs");
        // A missing "imgs" list becomes an empty one, so getCount returns 0 and the pager shows no
        // pages instead of failing on null.
        final ArrayList<String> imgs = list == null ? new ArrayList<String>() : list;
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page and its
                // view match by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                Glide.with(PhotoViewActivity.this).load(imgs.get(position)).into(image);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // getInt gives 0 when "position" is absent, so the gallery then opens on the first image.
        pager.setCurrentItem(mExtras.getInt("position"));
    }
}
