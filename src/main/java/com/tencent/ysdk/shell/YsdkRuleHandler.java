package com.tencent.ysdk.shell;

import com.tencent.ysdk.shell.framework.YSDKCore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "ysdk_rules": each rule becomes a ConfigItem of ConfigManager. An "appid" rule counts only when
 * it names this app and an "openid" rule only when it names the bound user.
 */
public class YsdkRuleHandler implements ConfigRule {

    @Override
    public void resolve(JSONArray rules) {
        for (int i = 0; i < rules.length(); i++) {
            JSONObject rule = rules.optJSONObject(i);
            if (rule == null) {
                continue;
            }
            ConfigItem item = ConfigItem.fromJson(rule);
            if ("appid".equals(item.getKey()) && !item.matches(YSDKCore.getInstance().getQqAppId())) {
                continue;
            }
            if ("openid".equals(item.getKey()) && !item.matches(ConfigManager.getInstance().getBoundOpenId())) {
                continue;
            }
            ConfigManager.getInstance().addConfig(item);
        }
    }
}
