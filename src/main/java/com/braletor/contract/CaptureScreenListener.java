package com.braletor.contract;

/**
 * Hears the game's answer to a screenshot request: the path of the file that it wrote, or of the
 * one that it couldn't write.
 */
public interface CaptureScreenListener {

    void onGetCaptureScreenSucceed(String filePath);

    void onGetCaptureScreenFail(String filePath);
}
