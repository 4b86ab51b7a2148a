package com.tencent.ysdk.shell;

import org.json.JSONArray;

/**
 * Applies one kind of rule from the cloud settings (ConfigResolver picks it by the rules' key).
 */
public interface ConfigRule {
    void resolve(JSONArray rules);
}
