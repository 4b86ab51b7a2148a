package com.tencent.ysdk.shell;

/**
 * A full-screen picture viewer as its PicController drives it.
 */
public interface FullScreenView {
    void setCurrentItem(int position);

    void setAdapter(FullScreenPicPager.PicPagerAdapter adapter);

    void setController(Object controller);

    void close();
}
