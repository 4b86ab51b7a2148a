package com.tencent.ysdk.shell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the full-screen picture viewer.
 */
public class FullScreenPicPager {

    /**
     * One page per picture address, each loading its picture; a tap on a page closes the viewer.
     */
    public static class PicPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        private final FullScreenView view;
        private final List<String> urls = new ArrayList<String>();

        public PicPagerAdapter(FullScreenView view, List urls) {
            this.view = view;
            for (Object url : urls) {
                this.urls.add(String.valueOf(url));
            }
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View page, Object object) {
            return page == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView page = new ImageView(container.getContext());
            page.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.close();
                }
            });
            DisplayUtils.loadImageAsync(page, urls.get(position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Logger2.debug(Constants.TAG, "picture " + (position + 1) + "/" + urls.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
