/*
 * Walks the top-level keys of a JSON config object and hands each array value to a rule handler
 * chosen by its key, creating a fresh handler through reflection for every key.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import com.tencent.ysdk.libware.file.Logger;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class ConfigResolver
{
    /**
     * Maps config keys to handler classes. Only "plugin_rules" and "ysdk_rules" are recognised;
     * dispatchRules skips any other key.
     */
    private static final HashMap parserMap = new HashMap();

    static
    {
        parserMap.put("plugin_rules", PluginConfigHandler.class);
        parserMap.put("ysdk_rules", YsdkRuleHandler.class);
    }

    private void dispatchRules(String key, JSONArray rules)
    {
        if ((TextUtils.isEmpty(key)) || (rules == null))
            return;
        Class handlerClass = (Class)parserMap.get(key);
        if (handlerClass == null)
            return;
        try
        {
            // Each dispatch builds a new handler with the class's no-argument constructor. An
            // instance that is not a ConfigRule is discarded unused. Reflection failures are
            // printed, and that key is skipped.
            Object handler = handlerClass.newInstance();
            if ((handler instanceof ConfigRule))
            {
                ConfigRule rule = (ConfigRule)handler;
                rule.resolve(rules);
            }
        }
        catch (java.lang.IllegalAccessException e)
        {
            e.printStackTrace();
            return;
        }
        catch (java.lang.InstantiationException e)
        {
            e.printStackTrace();
        }
    }

    public void resolveConfig(JSONObject config)
    {
        if (config != null)
        {
            Logger.d("YSDK_NEW_CONFIG", "resolveConfig: " + config.toString());
            Iterator keys = config.keys();
            while (keys.hasNext())
            {
                String key = (String)keys.next();
                // optJSONArray returns null when the value is not an array, and dispatchRules
                // treats that as nothing to do.
                dispatchRules(key, config.optJSONArray(key));
            }
        }
    }
}
