/*
 * Resolves a host to IP addresses through an HTTP DNS service and caches each result per domain
 * until its IpInfo reports expiry. getIpList checks the cache first and wraps literal IP addresses
 * directly; otherwise it calls requestDns through resolveWithRetry. requestDns alternates between
 * two server addresses, which a config key can override, sends a GET and passes a 200 body to
 * parseResponse, which caches the parsed result. A static failure counter is shared by all
 * instances and blocks network lookups once it passes 20.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpDnsResolver implements IpResolver {
    private static final String TAG = "com.tencent.ysdk.shell.t0";
    private static final String[] DNS_SERVERS = new String[]{
            "182.254.116.116",
            "182.254.116.117"
    };
    /**
     * Static, so failures from every instance add up. requestDns increments it on a non-200
     * status, an empty body or an exception.
     */
    private static int failCount = 0;

    /**
     * Keys are the domain exactly as the caller passed it, including any scheme prefix.
     */
    private final Map ipCache = new ConcurrentHashMap();
    private int dnsIndex;

    @Override
    public IpInfo getIpList(String domain) {
        Log.d(TAG, "getIpListAsync " + domain);
        IpInfo ipInfo = getIpFromCache(domain);
        if (ipInfo != null) {
            Log.d(TAG, "getIpListAsync 4 cache true");
        } else {
            if (IpUtils.isValidIpAddress(domain)) {
                Log.d(TAG, "getIpListAsync host is ip");
                String ip = domain;
                // A literal IP is cached as an IpInfo built from that one address, and the cached
                // entry is returned.
                ipCache.put(domain, new IpInfo(ip));
                return (IpInfo) ipCache.get(domain);
            }

            // With more than 20 recorded failures, a cache miss returns null and sends no request.
            if (failCount > 20) {
                Log.e(TAG, "getIpListSync outOf fail count " + failCount);
            } else {
                ipInfo = resolveWithRetry(domain, 0);
            }
        }

        return ipInfo;
    }

    private IpInfo resolveWithRetry(String domain, int tryCount) {
        IpInfo ipInfo = requestDns(domain);
        // Starting from tryCount 0, this recurses while the result is null and tryCount is at most
        // 3. Calls run with 0, 1, 2, 3 and 4, so there are at most five requests.
        if (ipInfo == null && tryCount <= 3) {
            return resolveWithRetry(domain, tryCount + 1);
        }
        return ipInfo;
    }

    private IpInfo parseResponse(String domain, String responseBody) {
        IpInfo ipInfo = null;

        if (!TextUtils.isEmpty(responseBody)) {
            try {
                String[] parts = responseBody.split(",", 2);
                if (parts.length != 2) {
                    Log.e(TAG, "parserResponse parts invalid");
                }

                String ipsStr = parts[0];
                String[] parsedIps = ipsStr.split(";");
                List ips = filterIps(parsedIps);
                // If no entry passes validation, an IpInfo with a null list is still built and
                // cached.
                if (ips == null || ips.isEmpty()) {
                    Log.e(TAG, "parserResponse ips empty host = " + domain);
                    ips = null;
                }

                // A missing or non-numeric TTL throws before ipInfo is assigned. The catch below
                // ignores it, so the method returns null and caches nothing.
                long ttl = Long.parseLong(parts[1]);
                ipInfo = new IpInfo(ips, ttl);
                Log.d(TAG, "ipInfo= " + ipInfo.toString());
                ipCache.put(domain, ipInfo);
            } catch (Throwable t) {

            }
        }

        return ipInfo;
    }

    private List filterIps(String[] ips) {
        if (ips != null && ips.length != 0) {
            ArrayList validIps = new ArrayList();

            for (String ip : ips) {
                if (IpUtils.isValidIpAddress(ip)) {
                    validIps.add(ip);
                }
            }

            // Returns null rather than an empty list when nothing is valid, so callers test for
            // null.
            return validIps.isEmpty() ? null : validIps;
        } else {
            return null;
        }
    }

    private String buildUrl(String domain) {
        // On the first call dnsIndex is 0, which is even, so index 1 is used; after that the two
        // servers take turns. The ConfigReader value, when set, replaces both.
        int index = (dnsIndex % 2 == 0) ? 1 : 0;
        dnsIndex++;

        String url = "http://" + ConfigReader.getString("YSDK_HTTP_DNS_SERVER", DNS_SERVERS[index]) + "/d?dn=" + domain + "&ttl=1";
        Log.d(TAG, "url= " + url);
        return url;
    }

    private IpInfo requestDns(String domain) {
        Log.d(TAG, "requestDnsAsync " + domain);

        // The scheme is stripped only for the query URL; parseResponse still receives the original
        // domain as the cache key.
        String host = domain.replace("https://", "");
        host = host.replace("http://", "");

        String url = buildUrl(host);
        IpInfo ipInfo = null;
        HttpRequestHandler response = HttpClient.get(url);
        try {
            String body = response.getBody();
            if (response.getStatusCode() == 200 && !StringUtils.isEmpty(body)) {
                // the cache keeps the domain as it was passed in
                ipInfo = parseResponse(domain, body);

            } else {
                failCount++;
            }
        } catch (Exception e) {
            failCount++;
        }

        return ipInfo;
    }

    public IpInfo getIpFromCache(@NonNull String domain) {
        if (ipCache.isEmpty()) {
            return null;
        } else {
            IpInfo ipInfo = (IpInfo) ipCache.get(domain);
            if (ipInfo == null) {
                return null;
            } else {
                // An expired entry is removed when it is read, so the next lookup for that domain
                // goes to the network.
                if (ipInfo.isExpired()) {
                    Log.d(TAG, "getIpFromCache timeout remove");
                    ipCache.remove(domain);
                    return null;
                }

                return ipInfo;
            }
        }
    }
}
