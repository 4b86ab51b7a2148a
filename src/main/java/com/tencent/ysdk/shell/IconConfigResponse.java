package com.tencent.ysdk.shell;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The icon's configuration: {"ret":0, "enabled":1, "icon_can_be_showed":1, "priority":n,
 * "msg_url":"...", "pic_url":"...", "pic_url_source":n, "sandbox_enabled":1, "items":[menu
 * items]}. A missing flag counts as off, except sandbox_enabled.
 */
public class IconConfigResponse extends BaseResponse {
    public boolean enabled;
    public boolean iconCanBeShowed;
    public boolean sandboxEnabled = true;
    public int priority;
    public String msgUrl = "";
    public String picUrl = "";
    public List<MenuItem> items = new ArrayList<MenuItem>();
    private int iconPicSource;

    @Override
    public void onResponse(SafeJsonObject response) {
        parseBase(response);
        if (retCode != 0) {
            return;
        }
        enabled = response.optInt("enabled", 0) == 1;
        iconCanBeShowed = response.optInt("icon_can_be_showed", 0) == 1;
        sandboxEnabled = response.optInt("sandbox_enabled", 1) == 1;
        priority = response.optInt("priority", 0);
        msgUrl = response.optString("msg_url", "");
        picUrl = response.optString("pic_url", "");
        iconPicSource = response.optInt("pic_url_source", 0);
        JSONArray array = response.optJSONArray("items");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    items.add(new MenuItem(item));
                }
            }
        }
    }

    public int getIconPicSource() {
        return iconPicSource;
    }

    @Override
    public String toString() {
        return super.toString() + ", enabled=" + enabled + ", iconCanBeShowed=" + iconCanBeShowed
                + ", picUrl=" + picUrl + ", items=" + items.size();
    }
}
