/*
 * Reads the archive comment stored in a ZIP file's end-of-central-directory record. readComment
 * opens the file, rejects a zero-length file and closes the file after reading. readCommentFrom
 * locates the record by its signature and returns the comment bytes, or null when the comment is
 * empty.
 */
package com.tencent.ysdk.shell;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.ZipException;

public final class ZipCommentReader {
	private static final ZipSignature eocdSignature = new ZipSignature(101010256L);

	private static byte[] readCommentFrom(RandomAccessFile raf) throws IOException {
		byte[] commentBytes = null;

		// The record's fixed part is 22 bytes, so the scan starts where a record with no comment
		// would begin.
		long fileSize = raf.length() - 22L;
		raf.seek(fileSize);
		byte[] sigBytes = eocdSignature.toLittleEndianBytes();
		int nextByte = raf.read();
		boolean foundSig = false;
		// scan backwards from the last possible end-of-central-directory position for its signature
		for (; ; ) {
			if (nextByte == -1) {
				break;
			}
			if ((nextByte == sigBytes[0]) && (raf.read() == sigBytes[1]) && (raf.read() == sigBytes[2]) && (raf.read() == sigBytes[3])) {
				foundSig = true;
				break;
			}
			// Moves back one byte per miss, so a record followed by an n-byte comment is reached
			// after n steps.
			fileSize -= 1L;
			raf.seek(fileSize);
			nextByte = raf.read();
		}
		if (!foundSig) {
			throw new ZipException("archive is not a ZIP archive");
		}
		// The comment length sits 20 bytes into the record, right before the comment itself.
		long Offset = fileSize + 16L + 4L;
		raf.seek(Offset);

		byte[] commentSize = new byte[2];
		raf.readFully(commentSize);
		int commentLength = (new ShortValue(commentSize)).getValue();
		if (commentLength == 0) {
			commentBytes = null;
		} else {
			commentBytes = new byte[commentLength];
			raf.read(commentBytes);
		}
		return commentBytes;
	}

	public static byte[] readComment(String filePath) throws IOException {
		byte[] result = null;
		if ((filePath != null) && (filePath.length() > 0)) {
			RandomAccessFile raf = new RandomAccessFile(filePath, "r");
			// A null or empty path or a zero-length file returns null without reading.
			if (raf.length() == 0L) {
				raf.close();
				System.out.println("ERROR:[ZipEocdCommentTool]Your file length is zero!");
			} else {
				try {
					result = readCommentFrom(raf);
				} finally {
					raf.close();
				}
			}
		}
		return result;
	}
}
