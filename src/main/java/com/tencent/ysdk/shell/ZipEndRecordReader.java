/*
 * Locates and reads the end-of-central-directory record at the tail of a zip file. findEndRecord
 * reads a small window from the end and then, if needed, a large one. findEndSignature scans the
 * window backwards for a signature whose comment length reaches exactly to the end of the file,
 * and the record is parsed from a little-endian slice. The static getters then read
 * central-directory fields from such a buffer.
 */
package com.tencent.ysdk.shell;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ZipEndRecordReader {
    private static int readUnsignedShort(ByteBuffer src, int offset) {
        return src.getShort(offset) & 0xffff;
    }

    static ZipEndRecord findEndRecord(RandomAccessFile in)
            throws IOException {
        if (in.length() < 22L)
            return null;

        // The first pass reads only the last 22 bytes, which is enough for a record with no
        // comment. The window is widened to the largest possible comment only if that pass fails.
        ZipEndRecord result = searchEndRecord(in, 0);

        if (result == null) {
            result = searchEndRecord(in, 65535);
        }

        return result;
    }

    private static ZipEndRecord searchEndRecord(RandomAccessFile in, int nearSize)
            throws IOException {
        if ((nearSize < 0) || (nearSize > 65535)) {
            throw new IllegalArgumentException("maxCommentSize: " + nearSize);
        }

        long inLength = in.length();

        if (inLength < 22L) {
            return null;
        }

        int compareZipEndRecMinSize = 22;
        // The window is the 22-byte minimum record plus up to nearSize comment bytes, capped by
        // the file length. Example: a 100-byte file with nearSize 65535 gets min(65535, 78) + 22 =
        // 100 bytes, read from offset 0.
        ByteBuffer buffer = ByteBuffer.allocate((int) Math.min(nearSize,
                inLength - compareZipEndRecMinSize) + compareZipEndRecMinSize);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        long endRecReadOffset = inLength - buffer.capacity();
        in.seek(endRecReadOffset);
        in.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());

        int foundSig = findEndSignature(buffer);
        if (foundSig != -1) {
            ((Buffer) buffer).position(foundSig);
            // The slice starts at the signature, so offsets within the record begin at 0; parse
            // also receives the record's absolute position in the file.
            ByteBuffer zipEndRecBuffer = buffer.slice();
            zipEndRecBuffer.order(ByteOrder.LITTLE_ENDIAN);
            return ZipEndRecord.parse(zipEndRecBuffer, endRecReadOffset
                    + foundSig);
        }

        return null;
    }

    private static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN)
            throw new IllegalArgumentException(
                    "ByteBuffer byte order must be little endian");
    }

    public static boolean hasZip64EndLocator(RandomAccessFile in, long posEndRec)
            throws IOException {
        // A locator, if present, sits in the 20 bytes just before the end record.
        // RandomAccessFile.readInt reads big-endian, so the constant is compared in that byte
        // order. An end record less than 20 bytes from the file start gives false.
        long pos = posEndRec - 20L;
        if (pos >= 0L) {
            in.seek(pos);
            return in.readInt() == 1347094023;
        }
        return false;
    }

    private static int findEndSignature(ByteBuffer buffer) {
        int index = -1;
        checkLittleEndian(buffer);
        int capacity = buffer.capacity();
        if (capacity < 22)
            return index;
        int end = capacity - 22;
        int begin = Math.min(end , (2 << 15) - 1);
        // i is the assumed comment length: the candidate at end - i must hold the signature, and
        // its comment-length field at +20 must equal i. With capacity 30, end is 8, so i = 0 tests
        // offset 8 for length 0 and i = 3 tests offset 5 for length 3. (2 << 15) - 1 is 65535, the
        // largest unsigned 16-bit value.
        for (int i = 0; i <= begin; ++i) {
            int signatureIndex = end - i;
            if (buffer.getInt(signatureIndex) == 101010256
                    && readUnsignedShort(buffer, signatureIndex + 20) == i) {
                return signatureIndex;
            }
        }
        return index;
    }

    private static long readUnsignedInt(ByteBuffer src, int offset) {
        // Masking yields an unsigned value: an int of -1 becomes 4294967295.
        return (src.getInt(offset) & 0xFFFFFFFFL);
    }

    static long getCentralDirectoryOffset(ByteBuffer byteBuffer) {
        checkLittleEndian(byteBuffer);
        // The offset is taken from the buffer's current position, which must be the record's
        // start, as it is in the slice made by searchEndRecord.
        return readUnsignedInt(byteBuffer, byteBuffer.position()
                + 16);
    }

    static long getCentralDirectorySize(ByteBuffer byteBuffer) {
        checkLittleEndian(byteBuffer);
        return readUnsignedInt(byteBuffer, byteBuffer.position()
                + 12);
    }
}
