package com.tencent.ysdk.shell;

import org.json.JSONObject;

/**
 * One entry of the immersive icon feature list: the game's tag, the inner icon id, the page to
 * open, and the red point with its version.
 */
public class ImmersiveIconItem {
    private final String tag;
    private final String iconId;
    private final String url;
    private final boolean red;
    private final String redPointVersion;

    public ImmersiveIconItem(JSONObject json) {
        tag = json.optString("tag", "");
        iconId = json.optString("icon_id", "");
        url = json.optString("url", "");
        red = json.optInt("red_point", 0) == 1;
        redPointVersion = json.optString("red_point_version", "");
    }

    public String getTag() {
        return tag;
    }

    public String getIconId() {
        return iconId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Whether the server marks a red point; ImmersiveIconUtil tells whether it was seen already.
     */
    public boolean isRed() {
        return red;
    }

    public String getRedPointVersion() {
        return redPointVersion;
    }

    @Override
    public String toString() {
        return "ImmersiveIconItem{tag=" + tag + ", iconId=" + iconId + ", url=" + url + ", red=" + red + "}";
    }
}
