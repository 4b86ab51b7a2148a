package com.tencent.ysdk.shell;

import android.text.TextUtils;

import com.tencent.ysdk.libware.file.Logger;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Routes each top-level config key to a handler class chosen by its name.
 */
class ConfigResolver
{
    private static final HashMap parserMap = new HashMap();

    static
    {
        parserMap.put("plugin_rules", PluginConfigHandler.class);
        parserMap.put("ysdk_rules", YsdkRuleHandler.class);
    }

    private void dispatchRules(String paramString, JSONArray paramJSONArray)
    {
        // Unknown keys, and keys whose value is not a JSON array, are skipped, since optJSONArray
        // returns null for the latter.
        if ((TextUtils.isEmpty(paramString)) || (paramJSONArray == null))
            return;
        Class localClass = (Class)parserMap.get(paramString);
        if (localClass == null)
            return;
        // Reflection failures are only printed. Exceptions thrown by resolve propagate to the
        // caller.
        try
        {
            // Builds a fresh handler on each call through its no-arg constructor. Classes that are
            // not a ConfigRule are ignored.
            Object localObject = localClass.newInstance();
            if ((localObject instanceof ConfigRule))
            {
                ConfigRule localConfigRule = (ConfigRule)localObject;
                localConfigRule.resolve(paramJSONArray);
            }
        }
        catch (java.lang.IllegalAccessException localIllegalAccessException)
        {
            localIllegalAccessException.printStackTrace();
            return;
        }
        catch (java.lang.InstantiationException localInstantiationException)
        {
            localInstantiationException.printStackTrace();
        }
    }

    public void resolveConfig(JSONObject paramJSONObject)
    {
        if (paramJSONObject != null)
        {
            Logger.d("YSDK_NEW_CONFIG", "resolveConfig: " + paramJSONObject.toString());
            Iterator localIterator = paramJSONObject.keys();
            while (localIterator.hasNext())
            {
                String str = (String)localIterator.next();
                dispatchRules(str, paramJSONObject.optJSONArray(str));
            }
        }
    }
}
