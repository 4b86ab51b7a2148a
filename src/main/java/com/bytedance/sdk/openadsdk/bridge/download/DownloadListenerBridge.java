/*
 * Receives download events as integer method codes with positional ValueSet arguments and replays
 * them on a TTAppDownloadListener. call() picks the listener callback by code, unpacks the
 * arguments by index, then invokes the afterCall hook. It returns null for every code. With a null
 * listener nothing is dispatched and the hook is skipped.
 */
package com.bytedance.sdk.openadsdk.bridge.download;

import com.bykv.gk.gk.gk.gk.e;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

public class DownloadListenerBridge implements Bridge {
    private final TTAppDownloadListener listener;
    /**
     * Set once in the constructor and only read by values(); nothing in this class reassigns it.
     */
    private ValueSet valueSet;

    public DownloadListenerBridge(TTAppDownloadListener listener) {
        this.listener = listener;
        valueSet = e.gk;
    }

    @Override
    public ValueSet values() {
        return this.valueSet;
    }

    // Hook for subclasses; runs after every call dispatched to the listener.
    protected void afterCall(int method, ValueSet valueSet, Class returnType) {
    }

    @Override
    public <T> T call(int method, ValueSet valueSet, Class<T> returnType) {
        // A null listener short-circuits the whole method, so afterCall does not run either.
        if (this.listener != null) {
            switch (method) {
                case 221101: {
                    this.listener.onIdle();
                }
                break;
                case 221102: {
                    long totalBytes = valueSet.longValue(0);
                    long currentBytes = valueSet.longValue(1);
                    String fileName = valueSet.objectValue(2, String.class);
                    String appName = valueSet.objectValue(3, String.class);
                    this.listener.onDownloadActive(totalBytes, currentBytes, fileName, appName);
                }
                break;
                case 221103: {
                    long totalBytes = valueSet.longValue(0);
                    long currentBytes = valueSet.longValue(1);
                    String fileName = valueSet.objectValue(2, String.class);
                    String appName = valueSet.objectValue(3, String.class);
                    this.listener.onDownloadPaused(totalBytes, currentBytes, fileName, appName);
                }
                break;
                case 221104: {
                    long totalBytes = valueSet.longValue(0);
                    long currentBytes = valueSet.longValue(1);
                    String fileName = valueSet.objectValue(2, String.class);
                    String appName = valueSet.objectValue(3, String.class);
                    this.listener.onDownloadFailed(totalBytes, currentBytes, fileName, appName);
                }
                break;
                // Finished carries no current byte count, so the indices shift down by one: for a
                // set holding total, file name and app name, index 0 is read as a long and indices
                // 1 and 2 as Strings.
                case 221105: {
                    long totalBytes = valueSet.longValue(0);
                    String fileName = valueSet.objectValue(1, String.class);
                    String appName = valueSet.objectValue(2, String.class);
                    this.listener.onDownloadFinished(totalBytes, fileName, appName);
                }
                break;
                // Installed passes only the two names, at indices 0 and 1.
                case 221106: {
                    String fileName = valueSet.objectValue(0, String.class);
                    String appName = valueSet.objectValue(1, String.class);
                    this.listener.onInstalled(fileName, appName);
                }
                break;
                default:
                    break;
            }

            // Runs for unknown codes too, since the default branch only breaks out of the switch.
            this.afterCall(method, valueSet, returnType);
        }
        return null;
    }
}
