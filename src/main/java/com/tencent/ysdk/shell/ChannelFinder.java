/*
 * Reads a channel id from a package file by trying three sources in order: a v3 block, a v2 block,
 * then the zip comment. The bytes from each source are decoded into ChannelInfo. A
 * ProtocolException while decoding or a ChannelException while reading is logged and treated as
 * absent, so the next source is tried. getChannelId is the only public entry and returns null when
 * no source yields info.
 */
package com.tencent.ysdk.shell;

import java.io.IOException;
import java.net.ProtocolException;

public final class ChannelFinder {

    private static ChannelInfo parseChannelInfo(byte[] data) throws IOException {

        ChannelInfo info = new ChannelInfo();
        try {
            info.decode(data);
        } catch (ProtocolException e) {
            Logger2.logException("YSDK Channel", e);
            // A malformed payload yields null instead of an exception, which lets findChannelInfo
            // fall through to the next source; an IOException still propagates.
            info = null;
        }
        return info;
    }

    public static String getChannelId(String file) throws IOException {

        ChannelInfo info = findChannelInfo(file);
        // Null is returned both when no info is found and when the properties have no channelId.
        return info == null ? null : info.getProperties().getProperty("channelId");

    }// end getChannelId

    private static ChannelInfo findChannelInfo(String file) throws IOException {

        // 1. first try v3_scheme
        boolean v3 = ChannelFileUtil.hasV3Block(file);
        byte[] data = null;
        ChannelInfo info = null;
        if (v3) {
            data = readChannelBytes(file);
        }

        if (data != null) {
            info = parseChannelInfo(data);
        }
        if (info != null) {
            Logger2.info("YSDK Channel", "v3");
            // 2. if failed try v2
        } else {
            boolean v2 = ChannelFileUtil.hasV2Block(file);
            if (v2) {
                data = readChannelBytes(file);
            }

            if (data != null) {
                info = parseChannelInfo(data);
            }
            if (info != null) {
                Logger2.info("YSDK Channel", "v2");
                // 3. if failed try old
            } else {
                // The zip comment is read only while data is still null, that is, when no block
                // was present or readable. If block bytes were read but failed to decode, those
                // same bytes are decoded once more below.
                if (data == null) {
                    Logger2.info("YSDK Channel", "v3 " + v3 + " , v2 " + v2);
                    data = ZipCommentReader.readComment(file);
                }

                // With no block and no comment the method returns null without calling
                // parseChannelInfo.
                if (data == null) {
                    return null;
                }
                info = parseChannelInfo(data);
            }
        }

        return info;
    }

    private static byte[] readChannelBytes(String file) throws IOException {
        byte[] data = null;
        try {
            data = ChannelFileUtil.readChannelBlock(file);
        } catch (ChannelErrors.ChannelException ex) {
            Logger2.logException("YSDK Channel", ex);
        }
        return data;
    }
}
