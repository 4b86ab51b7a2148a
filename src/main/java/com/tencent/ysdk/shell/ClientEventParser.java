/*
 * Turns a JSON client event into a command. Null input, malformed JSON or a trace id already seen
 * all fall back to the shared LoginClientCommand instance.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class ClientEventParser {

  private static final String TAG = "YSDK_CG_LOGIN";
  /**
   * Static, so trace ids are shared by all parser instances for the life of the process; entries
   * are never removed.
   */
  private static final Set executedTraceIds = new HashSet();

  public Command parse(String clientEvent) {
    if (clientEvent == null) {
      return LoginClientCommand.getInstance();
    }
    try {
      JSONObject obj = new JSONObject(clientEvent);
      String eventType = obj.optString("eventType");
      String data = obj.optString("data");
      String traceId = obj.optString("traceId");
      if (!TextUtils.isEmpty(traceId) && executedTraceIds.contains(traceId)) {
          Logger2.info(TAG, "this command is executed:" + traceId);
          return LoginClientCommand.getInstance();
      }
      // The id is recorded before the command is built, so it stays marked even if the factory
      // call throws. An empty traceId is never deduplicated.
      if (!TextUtils.isEmpty(traceId)) {
          executedTraceIds.add(traceId);
          Logger2.info(TAG, "add this command:" + traceId);
      }
      return CgCommandFactory.createCgClientCommand(eventType, data);
    } catch (Exception e) {
      Logger2.error(TAG, "parse client event fail." + e.getMessage());
    }
    return LoginClientCommand.getInstance();
  }
}
