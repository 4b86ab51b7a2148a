/*
 * Turns an AdConfig into a ValueSet keyed by fixed integer codes, and returns null for a null
 * config. Plain settings are read once, during the call, and each goes to gk under its own key.
 * The custom controller is nested as its own ValueSet through CustomControllerConverter. Three
 * integer settings are wrapped in getters that read the config whenever their get() runs.
 */
package com.bytedance.sdk.openadsdk.bridge.config;

import com.bykv.gk.gk.gk.gk.e;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.AdConfig;

public class AdConfigConverter {
    public static final ValueSet toValueSet(final AdConfig config) {
        // result also holds the nested controller value before it is replaced by the final set, so
        // it is still null for key 261012 when the config has no custom controller.
        ValueSet result = null;
        e builder = e.gk();
        if (config != null) {
            builder.gk(261001, config.getAppId());
            builder.gk(261002, config.getAppName());
            builder.gk(261003, config.isPaid());
            builder.gk(261004, config.getKeywords());
            builder.gk(261005, config.getData());
            builder.gk(261006, config.getTitleBarTheme());
            builder.gk(261007, config.isAllowShowNotify());
            builder.gk(261008, config.isDebug());
            builder.gk(261009, config.getDirectDownloadNetworkType());
            builder.gk(261010, config.isUseTextureView());
            builder.gk(261011, config.isSupportMultiProcess());
            if (config.getCustomController() != null) {
                result = CustomControllerConverter.toValueSet(config.getCustomController());
            }

            builder.gk(261012, result);
            // The config is captured, not copied: get() calls the config's getter each time it
            // runs, so later changes to the config show through under 261013 to 261015.
            builder.gk(261013, new ValueSet.ValueGetter() {
                @Override
                public Object get() {
                    return this.pluginUpdateConfig();
                }

                public Integer pluginUpdateConfig() {
                    return config.getPluginUpdateConfig();
                }
            });
            builder.gk(261014, new ValueSet.ValueGetter() {
                @Override
                public Object get() {
                    return this.ageGroup();
                }

                public Integer ageGroup() {
                    return config.getAgeGroup();
                }
            });
            builder.gk(261015, new ValueSet.ValueGetter() {
                @Override
                public Object get() {
                    return this.themeStatus();
                }

                public Integer themeStatus() {
                    return config.getThemeStatus();
                }
            });
            result = builder.e();
        }

        return result;
    }
}
