/*
 * Collects per-command CGI statistics in memory and posts them in batches as one URL-encoded form
 * body over HTTP. ReportHandler runs on its own thread's looper: message 1 turns a ReportItem into
 * a CgiReportEntry, and message 2 sends at once. A batch goes out through flushOrRetry when the
 * list reaches the configured size or an item is forced. The response callback removes the sent
 * entries on code 200 and otherwise retries. reportTimes counts attempts across these calls; once
 * it passes 3, the pending list is saved through ReportCache under report_cgi and later merged
 * back in front of newer entries.
 */
package com.tencent.ysdk.shell;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import com.tencent.ysdk.shell.framework.YSDKCore;

@Deprecated
public class CgiReportModule extends BaseModule {
    /**
     * Holds the pending entries in arrival order. It is created as a synchronized list in init, so
     * it is null until init runs, and addReportItem, flushOrRetry and the response callback all
     * change it.
     */
    protected List reportItems;

    protected HandlerThread reportThread = null;

    /**
     * The batch threshold, read from YSDK_REPORT_CACHE_MAX with a default of 5. isCacheFull
     * compares the list size against it.
     */
    private int maxCacheCount;

    /**
     * The attempt counter starts at 1. Each sendCgiReport raises it, and a 200 response or a save
     * to the cache resets it to 1. Example: from 1, three failed sends raise it to 4, so the next
     * flushOrRetry saves instead of sending.
     */
    private int reportTimes = 1;

    public CgiReportModule() {
        this.moduleName = "report";
    }

    @Override
    public void init() {
        Logger2.debug("YSDK_Report", "HaboReportModule init start");
        new Random();
        this.reportItems = Collections.synchronizedList(new ArrayList());
        HandlerThread handlerThread = new HandlerThread("YSDK_TEMP");
        this.reportThread = handlerThread;
        // The thread must be started before getLooper is called. The handler built on that looper
        // runs its messages on the YSDK_TEMP thread.
        handlerThread.start();
        new ReportHandler(this.reportThread.getLooper());
        ConfigReader.getInt("YSDK_REPORT_FREQUENCY_SUCCESS", 100);
        this.maxCacheCount = ConfigReader.getInt("YSDK_REPORT_CACHE_MAX", 5);
        Logger2.debug("YSDK_Report", "HaboReportModule init end");
    }

    protected void sendCgiReport() {
        Logger2.debug("YSDK_Report", "reportTimes:" + this.reportTimes);
        try {
            // The counter is raised before the data is prepared, so an attempt counts even when
            // prepareCgiData returns null and nothing is sent.
            this.reportTimes = this.reportTimes + 1;
            Bundle data = prepareCgiData();
            if (data != null) {
                byte[] bytes = StringUtils.toBytes(encodeBundle(data));
                HttpRequest httpRequest = new HttpRequest(null) {
                    @Override
                    protected void onSuccess(int code, SafeJsonObject safeJsonObject) {
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                    }

                    @Override
                    public String getHost() {
                        return "report.example";
                    }

                    @Override
                    protected String buildUrl() {
                        return "https://report.example/w.cgi";
                    }
                };
                httpRequest.postBody = bytes;
                // The callback receives a copy of the list taken now, so it knows exactly which
                // entries this request carried.
                httpRequest.callback = new CgiReportCallback(new ArrayList(this.reportItems));
                RequestManager.getInstance().sendRequest(httpRequest);
            }
        } catch (Exception e) {
            // Exceptions are only logged here; reportTimes has already been raised, and no retry
            // is scheduled from this path.
            Logger2.printException("YSDK_Report", e);
        }
    }

    /**
     * Returns null when the list is empty, when its first entry is null, or when it is still empty
     * after merging. Otherwise it returns one Bundle holding the shared fields plus ten numbered
     * keys per entry.
     */
    protected Bundle prepareCgiData() {
        if (this.reportItems.size() == 0) {
            return null;
        }
        // appid is read from the first in-memory entry before cached entries may be added below.
        CgiReportEntry cgiReportEntry = (CgiReportEntry) this.reportItems.get(0);
        if (cgiReportEntry == null) {
            Logger2.debug("YSDK_Report", "-->prepareCgiData, the 0th cgireportitem is null.");
            return null;
        }
        String appId = cgiReportEntry.params.get("appid");
        List cachedItems = ReportCache.loadItems("report_cgi");
        if (cachedItems != null) {
            // A non-null cache is placed ahead of the in-memory entries and then removed, so
            // entries only in memory are kept.
            this.reportItems.addAll(0, cachedItems);
            ReportCache.deleteItems("report_cgi");
        }
        Logger2.debug("YSDK_Report", "-->prepareCgiData, mCgiList size: " + this.reportItems.size());
        if (this.reportItems.size() == 0) {
            return null;
        }
        Bundle bundle = new Bundle();
        try {
            bundle.putString("appid", appId);
            bundle.putString("releaseversion", "YSDK_AND_" + YSDKCore.getInstance().getSdkVersion());
            bundle.putString("device", Build.DEVICE);
            bundle.putString("qua", "YSDK_AND_" + YSDKCore.getInstance().getSdkVersion());
            // Names the columns in the same order as the numbered suffixes _1 to _10 written
            // below.
            bundle.putString("key", "apn,frequency,commandid,resultcode,tmcost,reqsize,rspsize,detail,touin,deviceinfo");
            // Entry i becomes keys i_1 to i_10. For example, the third entry's commandid is stored
            // under 2_3, and cached entries merged at the front take the lowest indexes.
            for (int i = 0; i < this.reportItems.size(); i++) {
                CgiReportEntry entry = (CgiReportEntry) this.reportItems.get(i);
                bundle.putString(i + "_1", entry.params.get("apn"));
                bundle.putString(i + "_2", entry.params.get("frequency"));
                bundle.putString(i + "_3", entry.params.get("commandid"));
                bundle.putString(i + "_4", entry.params.get("resultcode"));
                bundle.putString(i + "_5", entry.params.get("tmcost"));
                bundle.putString(i + "_6", entry.params.get("reqsize"));
                bundle.putString(i + "_7", entry.params.get("rspsize"));
                bundle.putString(i + "_8", entry.params.get("detail"));
                bundle.putString(i + "_9", entry.params.get("touin"));
                // The device summary is fetched for each entry and joined to that entry's own
                // deviceinfo with an ampersand.
                String deviceSummary = DeviceInfo2.getDeviceSummary(YSDKCore.getInstance().getAppContext());
                bundle.putString(i + "_10", deviceSummary + "&" + entry.params.get("deviceinfo"));
            }
            return bundle;
        } catch (Exception e) {
            Logger2.printException("YSDK_Report", e);
            return null;
        }
    }

    /**
     * Returns true once the list holds at least maxCacheCount entries. With the default of 5,
     * adding the fifth entry triggers a flush.
     */
    protected boolean isCacheFull(int dataSize) {
        int maxCount = this.maxCacheCount;
        Logger2.debug("YSDK_Report", "-->availableCount, | dataSize: " + dataSize + " | maxcount: " + maxCount);
        return dataSize >= maxCount;
    }

    private class ReportHandler extends Handler {
        public ReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // A missing or wrongly typed payload is logged and dropped instead of failing
                    // on the cast below.
                    if (message.obj == null || !(message.obj instanceof ReportItem)) {
                        Logger2.error("YSDK_Report", "doReportCgi para is bad");
                        return;
                    }
                    try {
                        Logger2.debug("YSDK_Report", "doReportCgi");
                        CgiReportModule.this.addReportItem((ReportItem) message.obj);
                        return;
                    } catch (Exception e) {
                        // Failures while building the entry go to ReportUtil rather than
                        // propagating out of handleMessage.
                        ReportUtil.reportException(null, e);
                        return;
                    }
                case 2:
                    CgiReportModule.this.sendCgiReport();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Holds the raw measurements for one command. startTime is a System.currentTimeMillis value
     * from which addReportItem derives the cost, and forceReport sends the batch regardless of its
     * size.
     */
    private class ReportItem {
        public String commandId;
        public long startTime;
        public long requestSize;
        public long responseSize;
        public int resultCode;
        public String detail;
        public boolean forceReport;

        private ReportItem() {
        }
    }

    /**
     * Converts one ReportItem into the string map that CgiReportEntry holds, appends it to the
     * list, and flushes when the batch is full or the item forces a send.
     */
    private void addReportItem(ReportItem reportItem) {
        // The cost is measured when the item is processed, so any wait before handling is
        // included. Example: a startTime 1000 ms before now gives a tmcost of 1000.
        long timeCost = System.currentTimeMillis() - reportItem.startTime;
        Bundle bundle = new Bundle();
        String networkTypeName = NetworkUtils.getNetworkTypeName(YSDKCore.getInstance().getAppContext());
        bundle.putString("apn", networkTypeName);
        bundle.putString("appid", "YOUR_APP_ID");
        bundle.putString("commandid", reportItem.commandId);
        bundle.putString("detail", reportItem.detail);
        StringBuilder sb = new StringBuilder();
        sb.append("network=").append(networkTypeName).append('&');
        // Reports 1 only when the external storage state equals mounted, and 0 otherwise.
        sb.append("sdcard=").append(Environment.getExternalStorageState().equals("mounted") ? 1 : 0).append('&');
        sb.append("wifi=").append(YSDKCore.getInstance().getAppContext());
        bundle.putString("deviceinfo", sb.toString());
        bundle.putString("frequency", "1");
        bundle.putString("reqsize", "" + reportItem.requestSize);
        bundle.putString("resultcode", "" + reportItem.resultCode);
        bundle.putString("rspsize", "" + reportItem.responseSize);
        bundle.putString("tmcost", "" + timeCost);
        bundle.putString("touin", "1000");
        CgiReportEntry cgiReportEntry = new CgiReportEntry(bundle);
        this.reportItems.add(cgiReportEntry);
        int size = this.reportItems.size();
        Logger2.debug("YSDK_Report", "dataSize:" + size);
        if (isCacheFull(size) || reportItem.forceReport) {
            flushOrRetry();
        }
    }

    /**
     * Builds form-encoded text from String and String[] values only; any other value type,
     * including null, is skipped. Every pair ends in an ampersand and the last one is trimmed, so
     * a null or empty Bundle gives an empty string. Example: a single value "x y" under key a
     * gives a=x+y.
     */
    public static String encodeBundle(Bundle bundle) {
        if (bundle == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Iterator it = bundle.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            Object value = bundle.get(key);
            if (value instanceof String) {
                sb.append(URLEncoder.encode(key)).append("=").append(URLEncoder.encode(bundle.getString(key))).append("&");
            } else if (value instanceof String[]) {
                appendUrlEncodedArray(sb, key, (String[]) value);
            }
        }
        if (sb.length() == 0) {
            return "";
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Joins the array under one key with commas. The comma is encoded together with each later
     * value, so the array [a, b] becomes key=a%2Cb followed by an ampersand.
     */
    private static void appendUrlEncodedArray(StringBuilder sb, String key, String[] values) {
        for (int i = 0; i < values.length; i++) {
            if (i == 0) {
                sb.append(URLEncoder.encode(key)).append("=").append(URLEncoder.encode(values[i]));
            } else {
                sb.append(URLEncoder.encode("," + values[i]));
            }
        }
        sb.append("&");
    }

    // After more than three attempts the pending items are cached instead of sent again.
    private void flushOrRetry() {
        // Saving clears the in-memory list and resets the counter. The next prepareCgiData merges
        // the saved items back in ahead of new entries.
        if (this.reportTimes > 3) {
            Logger2.debug("YSDK_Report", "reportTimes more, save");
            ReportCache.saveItems("report_cgi", this.reportItems);
            this.reportItems.clear();
            this.reportTimes = 1;
            return;
        }
        sendCgiReport();
    }

    /**
     * Keeps the snapshot taken when the request was queued, so a success removes only those
     * entries. Entries added while the request was in flight stay in the list.
     */
    private class CgiReportCallback extends CgiCallback {
        private final List sentItems;

        CgiReportCallback(List sentItems) {
            this.sentItems = sentItems;
        }

        @Override
        public void onReportFailed(int code, String message) {
            // A failed request goes back through flushOrRetry, which sends again until reportTimes
            // exceeds 3 and then saves to the cache.
            Logger2.debug("YSDK_Report", "fail:" + code + ";error:" + message);
            CgiReportModule.this.flushOrRetry();
        }

        @Override
        public void onReportSucceeded(int code, String message) {
            // Only code 200 clears the cache and takes the sent entries off the list. Any other code
            // in this callback is treated as a failure and goes through flushOrRetry.
            if (200 == code) {
                Logger2.debug("YSDK_Report", "succ:" + code);
                ReportCache.deleteItems("report_cgi");
                CgiReportModule.this.reportItems.removeAll(this.sentItems);
                CgiReportModule.this.reportTimes = 1;
                return;
            }
            Logger2.debug("YSDK_Report", "succ:" + code);
            CgiReportModule.this.flushOrRetry();
        }
    }
}
