package com.braletor.engine_common.parameter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The customer service's settings: the game's ids and, once signed in, the player's token and
 * role.
 */
public class CssParameter {

    private final JSONObject values = new JSONObject();

    public void setAccessToken(String accessToken) {
        put("access_token", accessToken);
    }

    public void setRoleId(String roleId) {
        put("role_id", roleId);
    }

    public void setRoleName(String roleName) {
        put("role_name", roleName);
    }

    public void setServerId(int serverId) {
        put("server_id", serverId);
    }

    public void setAppId(String appId) {
        put("app_id", appId);
    }

    public void setAppKey(String appKey) {
        put("app_key", appKey);
    }

    public void setPlatformId(String platformId) {
        put("platform_id", platformId);
    }

    public void setUseJKCssUI(boolean useJKCssUI) {
        put("use_jk_css_ui", useJKCssUI);
    }

    private void put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
