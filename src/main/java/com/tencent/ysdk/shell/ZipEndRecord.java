package com.tencent.ysdk.shell;

import java.nio.ByteBuffer;

/**
 * A zip file's end-of-central-directory record: its bytes (little endian, positioned at the
 * record) and where it starts in the file.
 */
public class ZipEndRecord {
    private final ByteBuffer buffer;
    private final long offset;

    private ZipEndRecord(ByteBuffer buffer, long offset) {
        this.buffer = buffer;
        this.offset = offset;
    }

    static ZipEndRecord parse(ByteBuffer buffer, long offset) {
        return new ZipEndRecord(buffer, offset);
    }

    public long getOffset() {
        return offset;
    }

    public long getCentralDirectoryOffset() {
        return ZipEndRecordReader.getCentralDirectoryOffset(buffer);
    }
}
