package com.tencent.ysdk.shell;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the APK signing block, which stands just before the zip central directory: its ID-value
 * pairs show whether the APK has a v2 or v3 signature, and the pair CHANNEL_BLOCK_ID holds the
 * channel data.
 */
public class ChannelFileUtil {
    private static final int V2_BLOCK_ID = 0x7109871a;
    private static final int V3_BLOCK_ID = 0xf05368c0;
    static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long MAGIC_LO = 0x20676953204b5041L;
    private static final long MAGIC_HI = 0x3234206b636f6c42L;

    public static boolean hasV2Block(String file) throws IOException {
        return hasBlock(file, V2_BLOCK_ID);
    }

    public static boolean hasV3Block(String file) throws IOException {
        return hasBlock(file, V3_BLOCK_ID);
    }

    private static boolean hasBlock(String file, int id) throws IOException {
        try {
            Map<Integer, byte[]> pairs = readPairs(file);
            return pairs != null && pairs.containsKey(id);
        } catch (ChannelErrors.ChannelException e) {
            return false;
        }
    }

    /**
     * The channel pair's value, or null when the APK has no signing block or no channel pair.
     */
    public static byte[] readChannelBlock(String file) throws IOException, ChannelErrors.ChannelException {
        Map<Integer, byte[]> pairs = readPairs(file);
        return pairs == null ? null : pairs.get(CHANNEL_BLOCK_ID);
    }

    /**
     * The signing block's pairs by ID; null when the file has no signing block.
     */
    private static Map<Integer, byte[]> readPairs(String file) throws IOException, ChannelErrors.ChannelException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            ZipEndRecord endRecord = ZipEndRecordReader.findEndRecord(raf);
            if (endRecord == null) {
                return null;
            }
            long cdOffset = endRecord.getCentralDirectoryOffset();
            if (cdOffset < 32) {
                return null;
            }
            // The block ends with its size (8 bytes) and the 16-byte magic "APK Sig Block 42".
            ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
            raf.seek(cdOffset - 24);
            raf.readFully(footer.array());
            if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
                return null;
            }
            long blockSize = footer.getLong(0);
            long blockStart = cdOffset - blockSize - 8;
            if (blockSize < 24 || blockSize > Integer.MAX_VALUE || blockStart < 0) {
                throw new ChannelErrors.ChannelException("bad signing block size " + blockSize);
            }
            ByteBuffer block = ByteBuffer.allocate((int) (blockSize - 24)).order(ByteOrder.LITTLE_ENDIAN);
            raf.seek(blockStart + 8);
            raf.readFully(block.array());
            Map<Integer, byte[]> pairs = new HashMap<Integer, byte[]>();
            while (block.remaining() >= 12) {
                long length = block.getLong();
                if (length < 4 || length > block.remaining()) {
                    throw new ChannelErrors.ChannelException("bad signing block pair length " + length);
                }
                int id = block.getInt();
                byte[] value = new byte[(int) length - 4];
                block.get(value);
                pairs.put(id, value);
            }
            return pairs;
        } finally {
            raf.close();
        }
    }
}
