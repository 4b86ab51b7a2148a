/*
 * Holds one menu entry parsed from a JSON object and binds it to a view holder with an icon,
 * background and text color that depend on the theme. The constructor fills fields through
 * parseFields and parseRedPoint. bindView uses a cached Bitmap when there is one; otherwise it
 * picks a URL, and loadBitmapAsync fetches the image on the ThreadManager pool, caches it and
 * posts it to the ImageView. Red-point state has two sources: the red_point object sets showMe,
 * isNew, the id and last_ts, while red_point_h5 holds a map keyed by id that clearRedPoints
 * zeroes. SimpleMenuItem turns a list of items into a small JSON summary.
 */
package com.tencent.ysdk.shell;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuItem {

    //跳转的url
    private String jumpUrl = "";
    //图标的url
    private String picUrl = "";
    //图标的名字
    private String title = "";
    //图标的唯一id
    private String uniqId = "";
    //点击状态下的图标地址
    private String clickPicUrl = "";
    //亮色模式下的图标地址
    private String lightPicUrl = "";
    //亮色模式下的选中图标地址
    private String lightClickPicUrl = "";
    //暗色模式下的图标地址
    private String darkPicUrl = "";
    //暗色模式下的选中图标地址
    private String darkClickPicUrl = "";
    //是否有未读小红点
    private boolean isNew = false;
    //是否展示
    private boolean showMe = false;
    //红点时间戳
    private String lastTs;
    //红点ID
    private String redPointId;
    //图标缓存
    private Bitmap bitmap = null;
    //点击状态下的图标缓存
    private Bitmap darkBitmap = null;
    //图标来源
    private int picUrlSource = 0;
    //红点是否显示（1为显示）
    private int redPointAndroid = 0;
    private String tag;
    private String tagName = "";
    private boolean isNative;
    //H5小红点
    private JSONObject redPointH5;

    /**
     * These are weak references, so the item does not keep a TabInfo or AccelerateView alive;
     * get() can return null once the target is collected.
     */
    private WeakReference itemCallback;
    private WeakReference viewCallback;

    public MenuItem(JSONObject json) {
        // Without uniq_id every field keeps its default: the strings stay empty, and redPointH5,
        // lastTs, redPointId and tag stay null.
        if (!json.has("uniq_id")) {
            Logger2.debug("mUniqId is not exist");
            return;
        }

        try {
            // Fields assigned before an exception keep their parsed values; the rest keep their
            // defaults.
            parseFields(json);
        } catch (Exception e) {
            Logger2.debug("MenuItem", e);

        }
    }

    /**
     * Runs on a pool thread. It opens the URL, decodes the stream and stores the result in
     * darkBitmap or bitmap according to the dark flag, then posts setImageBitmap to the view's
     * thread. Any failure, including a null decode, leaves both the view and the cache unchanged.
     */
    private void loadBitmap(final ImageView view, final boolean dark, final String clickPicUrl) {
        // 加载网络图片
        try {
            URL url = new URL(clickPicUrl);
            Bitmap decoded;
            try (InputStream inputStream = url.openStream()) {
                decoded = BitmapFactory.decodeStream(inputStream);
            }
            if (decoded != null && !decoded.isRecycled()) {
                if (dark) {
                    darkBitmap = decoded;
                } else {
                    bitmap = decoded;
                }
                //在主线程设置图片
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(decoded);
                    }
                });
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    private void updateIcon(ImageView view, boolean dark, boolean unlimitedProjectName) {
        // The cache is keyed only by dark, so once a bitmap is stored it is reused whatever
        // unlimitedProjectName is.
        Bitmap cachedBitmap = dark ? darkBitmap : bitmap;
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            view.setImageBitmap(cachedBitmap);
        } else {
            // How the URL is chosen: unlimitedProjectName picks the dark or the light set, dark
            // picks that set's click variant, and an empty choice falls back to clickPicUrl or
            // picUrl. Example: dark true, unlimitedProjectName false and an empty lightClickPicUrl
            // give this.clickPicUrl.
            String pickUrl = unlimitedProjectName ? darkPicUrl : lightPicUrl;
            String clickPickUrl = unlimitedProjectName ? darkClickPicUrl : lightClickPicUrl;
            clickPickUrl = dark ? clickPickUrl : pickUrl;
            String iconUrl = !TextUtils.isEmpty(clickPickUrl) ? clickPickUrl : (dark ? this.clickPicUrl : picUrl);
            loadBitmapAsync(view, dark, iconUrl);
        }
    }

    private void setItemBackground(RelativeLayout container, boolean dark) {
        if (dark) {
            container.setBackgroundResource(ResourceUtils2.findDrawableId("com_tencent_ysdk_float_window_shape_corner"));
        } else {
            // The light theme sets the background to fully transparent (color 0).
            container.setBackgroundColor(0);
        }
    }

    private void setTextColorByTheme(TextView titleView, boolean dark, boolean unlimitedProjectName) {
        if (dark) {
            titleView.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            // Alpha A6 is 166 out of 255, about 65% opacity; the text is white when
            // unlimitedProjectName is set and black otherwise.
            int colorId = unlimitedProjectName ? Color.parseColor("#A6FFFFFF") : Color.parseColor("#A6000000");
            titleView.setTextColor(colorId);
        }
    }

    /**
     * A null result is replaced by an empty object. A JSONException leaves redPointH5 at its
     * previous value.
     */
    private void parseRedPointH5(JSONObject json) {
        try {
            redPointH5 = json.getJSONObject("red_point_h5");
            if (redPointH5 == null) {
                redPointH5 = new JSONObject();
            }
        } catch (JSONException e) {
            Logger2.warn("parse red_point_h5 error " + e.getMessage());
        }
    }

    public JSONObject getRedPointH5() {
        return redPointH5;
    }

    public void setRedPointAndroid(int redPointAndroid) {
        this.redPointAndroid = redPointAndroid;
    }

    public void setItemCallback(TabInfo tabInfo) {
        itemCallback = new WeakReference<TabInfo>(tabInfo);
    }

    /**
     * Only the icon, the background and the title color are updated; the title text is not set
     * here.
     */
    public void bindView(MenuItemViewHolder viewHolder,
                         boolean dark,
                         boolean unlimitedProjectName) {
        updateIcon(viewHolder.item_icon, dark, unlimitedProjectName);
        setItemBackground(viewHolder.getRoot(), dark);
        setTextColorByTheme(viewHolder.item_title, dark, unlimitedProjectName);
    }

    public void setViewCallback(AccelerateView view) {
        viewCallback = new WeakReference<AccelerateView>(view);
    }

    /**
     * Empty URLs are ignored, so an item with no icon URL keeps whatever image the view already
     * shows.
     */
    private void loadBitmapAsync(final ImageView view, final boolean dark, final String clickPicUrl) {

        if (TextUtils.isEmpty(clickPicUrl)) {
            return;
        }

        ThreadManager.getInstance().runOnPool(new Runnable() {
            @Override
            public void run() {
                loadBitmap(view, dark, clickPicUrl);
            }
        });
    }

    /**
     * optString returns "" for a missing key, so absent URLs become empty strings, not null.
     */
    private void parseFields(JSONObject json) {
        jumpUrl = json.optString("jmp_url");
        picUrl = json.optString("pic_url");
        title = json.optString("title");
        uniqId = json.optString("uniq_id");

        darkPicUrl = json.optString("dark_pic_url");
        darkClickPicUrl = json.optString("dark_click_pic_url");

        lightPicUrl = json.optString("light_pic_url");
        lightClickPicUrl = json.optString("light_click_pic_url");

        picUrlSource = json.optInt("pic_url_source");
        redPointAndroid = json.optInt("red_point_android");

        // click_pic_url and tag are overwritten only when present; otherwise they keep their empty
        // defaults.
        if (json.has("click_pic_url")) {
            clickPicUrl = json.optString("click_pic_url");
        }

        if (json.has("tag")) {
            tagName = json.optString("tag");
        }

        isNative = json.optBoolean("is_native");
        // tag mirrors tagName, so it is "" when the key is absent, and null only if parsing never
        // reached this line.
        tag = tagName;

        // Both red-point parsers run only when red_point is present; red_point_h5 is then read
        // under its own key.
        if (json.has("red_point")) {
            parseRedPointH5(json);
            JSONObject redPoint = json.optJSONObject("red_point");
            if (redPoint != null) {
                parseRedPoint(redPoint);
            }
        }
    }

    private void parseRedPoint(JSONObject redPoint) {
        if (redPoint.has("show_me")) {
            // Any positive show_me or has_red counts as true; zero or a negative value counts as
            // false.
            showMe = redPoint.optInt("show_me") > 0;
        }

        if (redPoint.has("has_red")) {
            isNew = redPoint.optInt("has_red") > 0;
        }

        // id and last_ts are kept only while the item has an unread red point, and an empty string
        // never overwrites a stored value.
        if (isNew) {
            if (redPoint.has("id")) {
                String s = redPoint.optString("id");
                if (!TextUtils.isEmpty(s)) {
                    redPointId = s;
                }
            }

            if (redPoint.has("last_ts")) {
                String s = redPoint.optString("last_ts");
                if (!TextUtils.isEmpty(s)) {
                    lastTs = s;
                }
            }
        }
    }


    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * Only ids already present in redPointH5 are set to 0. Unknown ids are skipped, and a
     * duplicate id just writes 0 again.
     */
    public void clearRedPoints(String[] ids) {
        for (String id : ids) {
            if (redPointH5.has(id)) {
                try {
                    redPointH5.put(id, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public String getRedPointId() {
        return redPointId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public WeakReference getItemCallback() {
        return itemCallback;
    }

    public WeakReference getViewCallback() {
        return viewCallback;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getPicUrlSource() {
        return picUrlSource;
    }

    @Nullable
    public String getTag() {
        return tag;
    }

    /**
     * Only the value 1 shows the red point; for example, 2 and 0 both give false here and
     * View.GONE in getVisibility.
     */
    public boolean isRedPointVisible() {
        return redPointAndroid == 1;
    }

    public int getVisibility() {
        return redPointAndroid == 1 ? View.VISIBLE : View.GONE;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTitle() {
        return title;
    }

    public String getLastTs() {
        return lastTs;
    }

    public String getUniqId() {
        return uniqId;
    }

    public boolean isAvailable() {
        return true;
    }

    public boolean isShowMe() {
        return showMe;
    }

    @Override
    public String toString() {
        return "MenuItem{" +
                "mJumpUrl='" + jumpUrl + '\'' +
                ", mPicUrl='" + picUrl + '\'' +
                ", mTitle='" + title + '\'' +
                ", mUniqId='" + uniqId + '\'' +
                ", isNew=" + isNew +
                ", isShow=" + showMe +
                ", isNative=" + isNative +
                '}';
    }

    /**
     * A light view of a MenuItem that carries only picUrlSource, as tabSource, and title, as
     * iconName. A null item keeps tabSource 0 and iconName "".
     */
    public static class SimpleMenuItem {

        private int tabSource;
        private String iconName = "";

        SimpleMenuItem(MenuItem menuItem) {
            if (menuItem != null) {
                tabSource = menuItem.picUrlSource;
                iconName = menuItem.title;
            }
        }

        /**
         * Returns "" for a null or empty list, and {"menuItem":[...]} otherwise. The array holds
         * SimpleMenuItem objects rather than JSONObjects, so Android's org.json writes each one as
         * the quoted string from toString(). The list is cast without a check, so an element that
         * is not a MenuItem throws ClassCastException.
         */
        public static String toJson(List menuItemList) {
            if (menuItemList == null || menuItemList.isEmpty()) {
                return "";
            }
            JSONArray jsonArray = new JSONArray();
            for (MenuItem menuItem : (List<MenuItem>) menuItemList) {
                jsonArray.put(new SimpleMenuItem(menuItem));
            }
            JSONObject result = new JSONObject();
            try {
                result.put("menuItem", jsonArray);
            } catch (Exception e) {
            }
            return result.toString();
        }

        @Override
        public String toString() {
            return "SimpleMenuItem{" +
                    "tabSource=" + tabSource +
                    ", iconName='" + iconName + '\'' +
                    '}';
        }
    }
}
