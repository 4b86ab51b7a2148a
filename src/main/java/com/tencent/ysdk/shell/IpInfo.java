/*
 * Holds a list of addresses with a creation time and a lifetime, so callers can tell when the
 * entry is stale.
 */
package com.tencent.ysdk.shell;

import java.util.ArrayList;
import java.util.List;

public class IpInfo
{
  private long createTime;
  private List ips = new ArrayList();
  private long timeoutMs;
  
  /**
   * Single-address entry with a fixed 120000 ms timeout. createTime is set to the current time.
   */
  public IpInfo(String paramString)
  {
    this.ips = new ArrayList();
    this.ips.add(paramString);
    this.timeoutMs = 120000L;
    this.createTime = System.currentTimeMillis();
  }
  
  /**
   * The lifetime is given in seconds, so 300 becomes 300000 ms; a null or empty list leaves ips
   * empty.
   */
  public IpInfo(List paramList, long paramLong)
  {
    if ((paramList != null) && (!paramList.isEmpty())) {
      this.ips.addAll(paramList);
    }
    this.timeoutMs = (paramLong * 1000L);
    this.createTime = System.currentTimeMillis();
  }
  
  public List getIps()
  {
    // Returns the live internal list, so changes made by the caller alter this entry.
    return this.ips;
  }
  
  public boolean isExpired()
  {
    // The check is strictly greater: at exactly createTime + timeoutMs the entry still counts as
    // fresh.
    return System.currentTimeMillis() > this.createTime + this.timeoutMs;
  }
  
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("IpInfo{ips=");
    localStringBuilder.append(this.ips);
    localStringBuilder.append(", timeoutMs=");
    localStringBuilder.append(this.timeoutMs);
    localStringBuilder.append('}');
    return localStringBuilder.toString();
  }
}
