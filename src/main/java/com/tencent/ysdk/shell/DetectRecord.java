/*
 * Holds the state of one detection run and whether its result is still fresh. isDetectExpired
 * stays true until markDetected is called, and becomes true again once more than 300000 ms (five
 * minutes) have passed.
 */
package com.tencent.ysdk.shell;

public class DetectRecord {
  public DetectState detectState = DetectState.UN_DETECT;
  public String detectTag;
  public String detectMessage = "";
  public int detectCode = -1;
  public boolean detectDone = false;
  public String detectDetail = "";
  private boolean detected;
  private long detectedAt;

  public boolean isDetectExpired() {
    return !detected || System.currentTimeMillis() - detectedAt > 300000L;
  }

  public void markDetected() {
    this.detected = true;
    this.detectedAt = System.currentTimeMillis();
  }
}
