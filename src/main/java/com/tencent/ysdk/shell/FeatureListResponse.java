package com.tencent.ysdk.shell;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The immersive icon feature list: {"ret":0, "icon_list":[items]}.
 */
public class FeatureListResponse extends BaseResponse {
    public List<ImmersiveIconItem> iconList = new ArrayList<ImmersiveIconItem>();

    @Override
    public void onResponse(SafeJsonObject response) {
        parseBase(response);
        JSONArray array = response.optJSONArray("icon_list");
        if (ret != 0 || array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                iconList.add(new ImmersiveIconItem(item));
            }
        }
    }

    @Override
    public String toString() {
        return super.toString() + ", icons=" + iconList;
    }
}
