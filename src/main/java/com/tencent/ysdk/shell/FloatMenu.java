package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.ysdk.shell.framework.YSDKCore;
import com.tencent.ysdk.shell.framework.web.browser.BrowserManager;
import com.tencent.ysdk.shell.framework.web.browser.BrowserWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The menu the floating icon opens: a column of tabs (the configured MenuItems, with their red
 * points) at the left edge. An H5 tab opens its page in the float-menu browser, a native tab (the
 * accelerate tab) shows its view beside the column. "Close" or the back key folds the menu and
 * brings the icon back.
 */
public class FloatMenu extends LinearLayout {
    private static final int BROWSER_TYPE = 2;
    public boolean showing;
    private final LinearLayout tabColumn;
    private final FrameLayout content;
    private final List<Tab> tabs = new ArrayList<Tab>();
    private Tab selectedTab;
    private BrowserWrapper browser;

    public FloatMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.parseColor("#E61F1F1F"));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        TextView close = new TextView(context);
        close.setText("收起");
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.CENTER);
        int padding = DisplayUtils.dpToPx(context, 10f);
        close.setPadding(padding, padding, padding, padding);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        column.addView(close);
        tabColumn = new LinearLayout(context);
        tabColumn.setOrientation(VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(tabColumn);
        column.addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1f));
        addView(column, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content = new FrameLayout(context);
        content.setVisibility(GONE);
        addView(content, new LayoutParams(DisplayUtils.dpToPx(context, 320f), ViewGroup.LayoutParams.MATCH_PARENT));
        setFocusableInTouchMode(true);
    }

    /**
     * One tab: its menu item, its row, and its native page if it has one.
     */
    public class Tab {
        final MenuItem item;
        final MenuItemViewHolder holder;
        final AccelerateView nativeView;

        Tab(MenuItem item, MenuItemViewHolder holder, AccelerateView nativeView) {
            this.item = item;
            this.holder = holder;
            this.nativeView = nativeView;
        }

        /**
         * The name the server and the pages know the tab by: its unique id.
         */
        public String getRegName() {
            return item.getUniqId();
        }
    }

    /**
     * Rebuilds the tabs from the stored configuration, keeping the selected one if it is still
     * there.
     */
    public void notifyChange() {
        String selected = selectedTab == null ? null : selectedTab.getRegName();
        tabs.clear();
        tabColumn.removeAllViews();
        selectedTab = null;
        List<MenuItem> items = IconDataStore.getInstance().getMenuItems();
        if (items != null) {
            for (MenuItem item : items) {
                addTab(item);
            }
        }
        for (Tab tab : tabs) {
            if (tab.getRegName().equals(selected)) {
                selectedTab = tab;
            }
        }
        refresh();
    }

    private void addTab(MenuItem item) {
        final int index = tabs.size();
        MenuItemViewHolder holder = new MenuItemViewHolder(getContext());
        holder.item_title.setText(item.getTitle());
        holder.getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClicked(index);
            }
        });
        AccelerateView nativeView = AccelerateHelper.getAccelerateView(item, item.getTag(), getContext());
        if (nativeView != null) {
            item.setViewCallback(nativeView);
            AccelerateTipsView tipsView = new AccelerateTipsView(getContext());
            tipsView.setTag(item.getTag());
            tipsView.setContainer(holder.getRoot());
            tipsView.init();
            item.setItemCallback(tipsView);
        }
        tabColumn.addView(holder.getRoot());
        tabs.add(new Tab(item, holder, nativeView));
    }

    private void onTabClicked(int index) {
        selectTab(index);
        if (selectedTab != null && selectedTab.item.isRedPointVisible()) {
            // "float_tab" stands for the selected tab: its red point is cleared here and on the
            // server.
            IconWindowManager.getInstance().showTabs("float_tab");
        }
    }

    public void refresh() {
        for (Tab tab : tabs) {
            tab.item.bindView(tab.holder, tab == selectedTab, true);
            tab.holder.item_red_point.setVisibility(tab.item.getVisibility());
        }
    }

    public void selectTab(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        selectedTab = tabs.get(index);
        if (showing) {
            openSelected();
        }
        refresh();
    }

    public Tab getSelectedTab() {
        return selectedTab;
    }

    /**
     * Index of the tab known by this name or opening this page, or -1.
     */
    public int getTabIndex(String regString) {
        for (int i = 0; i < tabs.size(); i++) {
            MenuItem item = tabs.get(i).item;
            if (!TextUtils.isEmpty(regString) && (regString.equals(item.getUniqId())
                    || regString.equals(item.getTag()) || regString.equals(item.getJumpUrl()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Clears the red points of the named tabs.
     */
    public void setTabs(String[] regNames) {
        List<String> names = Arrays.asList(regNames);
        for (Tab tab : tabs) {
            if (names.contains(tab.getRegName())) {
                tab.item.setRedPointAndroid(0);
                tab.item.setNew(false);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    public JSONObject getTabJson() {
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (Tab tab : tabs) {
                JSONObject item = new JSONObject();
                item.put("reg_name", tab.getRegName());
                item.put("title", tab.item.getTitle());
                item.put("red_point", tab.item.isRedPointVisible() ? 1 : 0);
                array.put(item);
            }
            json.put("tabs", array);
            json.put("selected", selectedTab == null ? "" : selectedTab.getRegName());
        } catch (JSONException e) {
            Logger2.error("YSDK ICON", e);
        }
        return json;
    }

    /**
     * Opens the page in the float-menu browser.
     */
    public BrowserWrapper loadUrl(String url) {
        browser = BrowserManager.getOrCreate(BROWSER_TYPE, getContext(), 0, 0);
        browser.setMode(BrowserWrapper.DisplayMode.FLOAT_MENU);
        browser.loadUrl(url);
        return browser;
    }

    /**
     * Builds the tabs on first use and opens the selected (else the first) tab's page.
     */
    public void prepareShow() {
        if (tabs.isEmpty()) {
            notifyChange();
        }
        if (selectedTab == null && !tabs.isEmpty()) {
            selectedTab = tabs.get(0);
        }
        refresh();
        openSelected();
    }

    private void openSelected() {
        if (selectedTab == null) {
            return;
        }
        for (Tab tab : tabs) {
            if (tab.nativeView != null && tab != selectedTab) {
                tab.nativeView.onShownChanged(false);
            }
        }
        content.removeAllViews();
        if (selectedTab.nativeView != null) {
            closeBrowser();
            content.addView(selectedTab.nativeView.asView());
            content.setVisibility(VISIBLE);
            selectedTab.nativeView.onShownChanged(true);
        } else {
            content.setVisibility(GONE);
            loadUrl(selectedTab.item.getJumpUrl());
        }
    }

    private void closeBrowser() {
        if (browser != null) {
            browser.dismiss();
            browser = null;
        }
    }

    /**
     * The menu opens at the point, full height, as wide as its content.
     */
    public void applyPosition(WindowManager.LayoutParams params, Point edgePoint) {
        params.x = edgePoint.x;
        params.y = edgePoint.y;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    public boolean canShowIn(Activity activity) {
        return activity != null && !activity.isFinishing()
                && YSDKCore.getInstance().isAllowedActivity(activity);
    }

    public void setActivitySupported(boolean supported) {
        setVisibility(supported ? VISIBLE : GONE);
    }

    public void setMenuVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Folds the menu: its pages close and the icon shows again.
     */
    public void close() {
        showing = false;
        closeBrowser();
        if (selectedTab != null && selectedTab.nativeView != null) {
            selectedTab.nativeView.onShownChanged(false);
        }
        IconWindowManager.getInstance().hideFloatWindow();
        IconWindowManager.getInstance().restoreIconPosition();
    }

    public void release() {
        showing = false;
        closeBrowser();
        content.removeAllViews();
        tabColumn.removeAllViews();
        tabs.clear();
        selectedTab = null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && showing) {
                close();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
