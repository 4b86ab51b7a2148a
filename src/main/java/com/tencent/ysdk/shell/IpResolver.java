package com.tencent.ysdk.shell;

/**
 * Resolves a domain to its addresses.
 */
public interface IpResolver {
    IpInfo getIpList(String domain);
}
