package com.tencent.ysdk.shell;

import java.util.ArrayList;

/**
 * Fills a full-screen viewer with one page per picture address and opens it at a position.
 */
public class PicController {
    private FullScreenPicPager.PicPagerAdapter adapter;

    /**
     * Forgets the pictures of an earlier viewer.
     */
    public void init() {
        adapter = null;
    }

    public void setPics(FullScreenView view, ArrayList urls, int position) {
        adapter = new FullScreenPicPager.PicPagerAdapter(view, urls);
        view.setAdapter(adapter);
        view.setCurrentItem(position);
    }
}
