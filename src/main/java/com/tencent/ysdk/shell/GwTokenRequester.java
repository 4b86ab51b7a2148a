/*
 * Fetches gateway tokens over the cellular network for phone one-click login and reports each
 * stage. requestTokens stores the callback, reports the first request and passes the URL list to
 * dispatchRequest. dispatchRequest fails fast on an empty list or a pre-Lollipop device, and
 * otherwise starts useCellularNetwork on a pool thread. That method asks for a cellular network
 * and fails if none arrives within 1000 ms. Once a network is available, it runs one GET per URL
 * on a worker looper, following 302 redirects, and joins the non-empty results into a JSON array
 * for onSuccess. If no result arrives, the whole attempt runs once more before onFailure.
 */
package com.tencent.ysdk.shell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKCore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class GwTokenRequester {
    /**
     * Stays null when TLS setup fails in the constructor; doGet then leaves HTTPS connections with
     * their default socket factory.
     */
    private SSLContext  sslContext;
    /**
     * Set by requestTokens and read by every later step, including the network callbacks. A second
     * requestTokens call while one is still running sends the first request's outcome to the new
     * callback.
     */
    private GwTokenCallback callback;
    /**
     * Holds the callback from the latest useCellularNetwork attempt; the timeout handler
     * unregisters whatever this field holds when the timeout fires.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Receives the outcome: onSuccess with the JSON array text of per-URL results, or onFailure
     * with code 104003, 104004, 104005 or 104010 and a message.
     */
    public interface GwTokenCallback {

        void onSuccess(String token);

        void onFailure(int code, String msg);

    }

    /**
     * isRedirect and gwUrl are set together, and only for a 302 response. result stays empty
     * unless a 200 body was read, and callers treat an empty result as no token.
     */
    private static class GwTokenResult {
        private boolean isRedirect = false;
        private String result = "";
        private GwUrlEntry gwUrl;

        @Override
        public String toString() {
            return "GwTokenResult{" +
                    "isRedirect=" + isRedirect +
                    ", result='" + result + '\'' +
                    ", gwUrl=" + gwUrl +
                    '}';
        }
    }

    /**
     * Builds a TLS context whose only trust manager is CombinedTrustManager; any Throwable is
     * logged and leaves sslContext null.
     */
    public GwTokenRequester() {
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{CombinedTrustManager.getInstance()}, null);
        } catch (Throwable t) {
            Logger2.error("YSDK.GetGwTokenRequest", "init ssl fail");
        }
    }

    /**
     * Performs one GET on the given network, with retryWaitTime as both the connect and the read
     * timeout. A 302 stores the Location header in the entry and marks a redirect. Any other
     * status, or any exception, returns the empty result. The time since markRequestStart is
     * logged in every case.
     */
    private GwTokenResult doGet(int retryWaitTime, GwUrlEntry gwUrlEntry, Network network) {
        Logger2.info("YSDK.GetGwTokenRequest", "startRequest");
        gwUrlEntry.markRequestStart();
        GwTokenResult gwTokenResult = new GwTokenResult();
        ByteArrayOutputStream bao = null;
        InputStream is = null;

        HttpURLConnection conn = null;
        try {
            URL url = new URL(gwUrlEntry.getUrl());
            Logger2.debug("YSDK.GetGwTokenRequest", "doGet url= " + url + " ,channel= " + gwUrlEntry.getChannel());

            // The request goes over the given (cellular) network, not the default one
            conn = (HttpURLConnection) network.openConnection(url);
            if (conn instanceof HttpsURLConnection && sslContext != null) {
                Logger2.debug("YSDK.GetGwTokenRequest", "conn is httpsConnection");
                ((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
            }
            conn.setReadTimeout(retryWaitTime);
            conn.setConnectTimeout(retryWaitTime);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            final int responseCode = conn.getResponseCode();
            Logger2.debug("YSDK.GetGwTokenRequest", "doGet responseCode= " + responseCode);

            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();

                bao = new ByteArrayOutputStream();
                // A 200 body is copied in 128-byte chunks until read returns -1, so bodies of any
                // length end up whole in bao.
                byte[] tmp = new byte[128];
                int num;

                while ((num = is.read(tmp)) != -1) {
                    bao.write(tmp, 0, num);
                }
                bao.flush();

                byte[] result = bao.toByteArray();
                // GBK decoding is used only for the debug log; the data handed on is the raw
                // bytes, Base64 encoded without line breaks.
                String tmpChar = new String(result, "GBK");
                Logger2.debug("YSDK.GetGwTokenRequest", "tokenResult= " + tmpChar);

                String dataStr = Base64.encodeToString(result, Base64.NO_WRAP);
                JSONObject data = new JSONObject();
                // The result is a JSON object holding the encoded body under data and the entry's
                // channel under channel.
                data.put("data", dataStr);
                data.put("channel", gwUrlEntry.getChannel());
                gwTokenResult.result = data.toString();

            } else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                String newUrl = conn.getHeaderField("Location");
                // The entry itself is overwritten, so after a redirect the caller's GwUrlEntry
                // holds the new URL.
                gwUrlEntry.setUrl(newUrl);
                Logger2.debug("YSDK.GetGwTokenRequest", "newUrl= " + newUrl);
                gwTokenResult.isRedirect = true;
                gwTokenResult.gwUrl = gwUrlEntry;
            }

        } catch (Exception e) {
            Logger2.error("YSDK.GetGwTokenRequest", "doGet fail= " + e.getMessage());
        } finally {
            // Stream, buffer and connection are released in finally so that they are closed after
            // exceptions too; close failures are only logged.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger2.error("YSDK.Phone", "doGet fail " + e.getLocalizedMessage());
                }
            }
            if (bao != null) {
                try {
                    bao.close();
                } catch (IOException e) {
                    Logger2.error("YSDK.Phone", "doGet fail " + e.getLocalizedMessage());
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
        }
        logRequestTime(gwUrlEntry);

        return gwTokenResult;
    }

    /**
     * Each result is added as a JSON string, so the output is an array of strings, each holding
     * JSON object text, in the order the worker threads finished.
     */
    private String toJsonArray(List<String> data) {
        JSONArray jsonArray = new JSONArray();
        for (String newData:data) {
            jsonArray.put(newData);
        }
        return jsonArray.toString();
    }

    /**
     * Reports a request attempt: requestTokens passes 0, and the one retry passes 1.
     */
    private void reportOneClickRequest(int retryClicks) {
        Map<String, String> params = new HashMap<>();
        UserLoginRet ret = new UserLoginRet();
        UserApiFacade.getInstance().fillLoginRecord(ret);
        params.put("loginType", "9");
        params.put("phoneOneClickRetryClicks", retryClicks+"");
        params.put("offerid", YSDKCore.getInstance().getOfferId());
        params.put("channel", YSDKCore.getInstance().getSdkId());
        ReportUtil.report("YSDK_User_OneClick_Request", 0, "user oneClick request",
                ePlatform.Phone.val(), ret.open_id, params, System.currentTimeMillis(), true, ReportAction.Default, "");
    }

    /**
     * Status codes used in this class are 1 for success, -1 for retries exhausted, -2 for an empty
     * URL list, -3 for an old Android version, -4 when no network arrived within 1000 ms and -5
     * for onUnavailable. The cost is in seconds and is 0 except on success. loginType is 11
     * instead of 9 in the cloud environment.
     */
    private void reportOneClickResult(int oneClickRequestStatus, double phoneOneClickCosTimeSeconds) {
        Map<String, String> params = new HashMap<>();
        UserLoginRet ret = new UserLoginRet();
        UserApiFacade.getInstance().fillLoginRecord(ret);
        params.put("loginType", FreeLoginManager.getInstance().isCloudEnv() ?"11":"9");
        params.put("oneClickRequestStatus", oneClickRequestStatus + "");
        params.put("phoneOneClickCosTimeSeconds", phoneOneClickCosTimeSeconds + "");
        params.put("offerid", YSDKCore.getInstance().getOfferId());
        params.put("channel", YSDKCore.getInstance().getSdkId());
        ReportUtil.report("YSDK_User_OneClick_Result", 0, "user oneClick request",
                ePlatform.Phone.val(), ret.open_id, params, System.currentTimeMillis(), true, ReportAction.Default, "");
    }

    //<editor-fold desc="request gw">
    private GwTokenResult requestGwToken(int retryWaitTime, GwUrlEntry gwUrlEntry, Network network) {
        // Recurses once per 302 response, reusing the same timeout and network for every hop, and
        // returns the result of the first hop that is not a redirect.
        GwTokenResult gwTokenResult = doGet(retryWaitTime, gwUrlEntry, network);
        Logger2.debug("YSDK.GetGwTokenRequest", "requestGwTokenResult= " + gwTokenResult.toString());
        if (gwTokenResult.isRedirect) {
            gwTokenResult = requestGwToken(retryWaitTime, gwTokenResult.gwUrl, network);
        }

        return gwTokenResult;
    }


    /**
     * Makes one attempt, numbered from 0 by rightNowRetryTime. With maxRetryTime 2 the attempts
     * are 0 and 1, and a call with 2 fails with 104005. That failure reports lastOneClickStatus,
     * which the retry path passes as -1.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void useCellularNetwork(final int rightNowRetryTime, final int lastOneClickStatus, final List<GwUrlEntry> urlList) {
        Logger2.debug("YSDK.GetGwTokenRequest", "useCellularNetwork start");
        final int maxRetryTime = 2;
        if (rightNowRetryTime >= maxRetryTime) {
            Logger2.debug("YSDK.GetGwTokenRequest", "useCellularNetwork fail after maxRetry " + rightNowRetryTime);
            callback.onFailure(104005, "gw url token empty");
            reportOneClickResult(lastOneClickStatus, 0);
            return;
        }

        // The first attempt's request was already reported by requestTokens, so only the retry
        // reports here, with a count of 1.
        if (rightNowRetryTime > 0) {
            reportOneClickRequest(rightNowRetryTime);
        }

        final ConnectivityManager connectivityManager;
        NetworkRequest.Builder networkRequestBuilder = new NetworkRequest.Builder();
        networkRequestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Requires the internet capability over cellular transport, so the gateway requests go
        // over mobile data even when another network is the default.
        networkRequestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        connectivityManager = (ConnectivityManager) YSDKCore.getInstance().getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest networkRequest = networkRequestBuilder.build();

        // Used only to log how long the network took to arrive.
        final long startTime = System.currentTimeMillis();
        Logger2.error("YSDK.GetGwTokenRequest", "useCellularNetwork curUseCellularNetworkTimeStamp= " + startTime);

        // Set by whichever of the timeout, onAvailable or onUnavailable runs first
        final AtomicBoolean settled = new AtomicBoolean(false);
        // Gives up when no cellular network has been delivered within the timeout
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(@NonNull Message msg) {
                super.dispatchMessage(msg);
                // This message is the 1000 ms timeout posted after requestNetwork. onAvailable and
                // onUnavailable remove it, but one already being handled still runs, so only the
                // first of the three to set settled acts.
                if (msg.what == 88564 && settled.compareAndSet(false, true)) {
                    if (connectivityManager != null) {
                        connectivityManager.unregisterNetworkCallback(networkCallback);
                    }
                    callback.onFailure(104004, "cellular network unavailable");
                    reportOneClickResult(-4, 0);
                }
            }
        };

        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onUnavailable() {
                super.onUnavailable();
                handler.removeMessages(88564);
                if (!settled.compareAndSet(false, true)) {
                    return;
                }
                final long curTimeStamp = System.currentTimeMillis();
                Logger2.error("YSDK.GetGwTokenRequest", "onUnavailable curTimeStamp= " + curTimeStamp + " , changeTime= " + ((curTimeStamp - startTime) / 1000.0));
                callback.onFailure(104004, "cellular network unavailable");
                if (connectivityManager != null) {
                    connectivityManager.unregisterNetworkCallback(this);
                }
                // Status -5 marks this case apart from the timeout's -4, although both send
                // failure code 104004 to the callback.
                reportOneClickResult(-5, 0);
            }

            @Override
            public void onAvailable(@NonNull final Network network) {
                super.onAvailable(network);
                handler.removeMessages(88564);
                if (!settled.compareAndSet(false, true)) {
                    return;
                }
                final long curTimeStamp = System.currentTimeMillis();
                Logger2.error("YSDK.GetGwTokenRequest", "onAvailable curTimeStamp= " + curTimeStamp + " , changeTime= " + ((curTimeStamp - startTime) / 1000.0));
                Logger2.debug("YSDK.GetGwTokenRequest", "onAvailable");
                // Worker threads add to this list concurrently, which is why it is a copy-on-write
                // list; the latch counts down once per URL.
                final List<String> tokenList = new CopyOnWriteArrayList<>();
                final CountDownLatch countDownLatch = new CountDownLatch(urlList.size());
                Logger2.debug("YSDK.GetGwTokenRequest", "gwUrlSize= " + urlList.size());
                // The first attempt starts every request at once, with 5000 ms timeouts. A retry
                // delays each request by 200 ms and uses 2000 ms timeouts. For example, with two
                // URLs, attempt 1 posts both requests 200 ms later, and each hop may take up to
                // 2000 ms to connect and 2000 ms to read.
                int retryWaitTime = 0;
                int retryWaitTimeMs = 0;
                if (rightNowRetryTime > 0) {
                    retryWaitTime = 200;
                }
                if (rightNowRetryTime > 0) {
                    retryWaitTimeMs = 2000;
                } else {
                    retryWaitTimeMs = 5000;
                }
                Logger2.debug("YSDK.GetGwTokenRequest", "retryWaitTimeMs= " + retryWaitTime);

                for (final GwUrlEntry urlEntry : urlList) {
                    final int newRetryWaitTimeMs = retryWaitTimeMs;
                    // On the temp thread (looper 3), as postToTempDelayed posts, but in ms: it takes seconds
                    new Handler(ThreadManager.getInstance().getLooper(3)).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GwTokenResult gwTokenResult = requestGwToken(newRetryWaitTimeMs, urlEntry, network);
                            Logger2.debug("YSDK.GetGwTokenRequest", "gwTokenResult= " + gwTokenResult.toString());
                            if (!TextUtils.isEmpty(gwTokenResult.result)) {
                                Logger2.debug("YSDK.GetGwTokenRequest", "");
                                tokenList.add(gwTokenResult.result);
                            }
                            countDownLatch.countDown();
                        }
                    }, retryWaitTime);
                }

                // await blocks this callback for at most 6000 ms. Running out of time is not
                // treated as failure, so any results that arrived by then are used. Only an
                // exception such as an interrupt sets countDownLatchFail.
                boolean countDownLatchFail = false;
                try {
                    countDownLatch.await(1000 * 6, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    countDownLatchFail = true;
                    Logger2.debug("YSDK.GetGwTokenRequest", "gwUrl countDownLatch fail " + e.getMessage());
                }
                Logger2.debug("YSDK.GetGwTokenRequest", "useCellularNetwork finish");
                // Success needs at least one non-empty result and an uninterrupted wait. Otherwise
                // the network request is unregistered and a fresh attempt starts with the next
                // count.
                if (!tokenList.isEmpty() && !countDownLatchFail) {
                    Logger2.debug("YSDK.GetGwTokenRequest", "tokenListSize= " + tokenList.size());
                    String jsonArray = toJsonArray(tokenList);
                    callback.onSuccess(jsonArray);
                    // Measured from onAvailable rather than from the network request; for example,
                    // 2350 ms later gives 2.35.
                    double phoneOneClickCosTimeSeconds = (System.currentTimeMillis() - curTimeStamp) / 1000.0;
                    reportOneClickResult(1, phoneOneClickCosTimeSeconds);
                    if (connectivityManager != null) {
                        connectivityManager.unregisterNetworkCallback(this);
                    }
                } else {
                    if (connectivityManager != null) {
                        connectivityManager.unregisterNetworkCallback(this);
                    }

                    final int newRightNowRetryTime = rightNowRetryTime + 1;
                    useCellularNetwork(newRightNowRetryTime, -1, urlList);
                }
            }
        };

        // The timeout message is posted right after requestNetwork, so a callback that arrives
        // within 1000 ms removes it before it fires.
        connectivityManager.requestNetwork(networkRequest, networkCallback);

        Message msg = Message.obtain();
        msg.what = 88564;
        handler.sendMessageDelayed(msg, 1000);
    }
    //</editor-fold>

    private void logRequestTime(GwUrlEntry urlEntry) {
        final double lastRequestTime = (System.currentTimeMillis() - urlEntry.getRequestStartTime()) / 1000.0;
        Logger2.info("YSDK.GetGwTokenRequest", "requestTime= " + lastRequestTime + "s");
    }

    @SuppressLint("NewApi")
    private void dispatchRequest(final List<GwUrlEntry> urlList) {
        // Both checks below fail synchronously on the caller's thread, before any network is
        // requested.
        if (urlList.isEmpty()) {
            callback.onFailure(104003, "urlList empty");
            reportOneClickResult(-2, 0);
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            callback.onFailure(104010, "sdk version low");
            reportOneClickResult(-3, 0);
            return;
        }

        // The cellular attempt starts on a pool thread rather than on the caller's thread.
        ThreadManager.getInstance().runOnPool(new Runnable() {
            @Override
            public void run() {
                useCellularNetwork(0, 0, urlList);
            }
        });
    }

    @SuppressLint("NewApi")
    public void requestTokens(@NonNull List<GwUrlEntry> gwUrlList, @NonNull GwTokenCallback callbackIn) {
        // Sent before the list is checked, so a request is counted even when the list is empty or
        // the device is too old.
        reportOneClickRequest(0);

        callback = callbackIn;

        dispatchRequest(gwUrlList);
    }
}
