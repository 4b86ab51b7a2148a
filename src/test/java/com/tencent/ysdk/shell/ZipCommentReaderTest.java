package com.tencent.ysdk.shell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipCommentReaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String zipWithComment(String comment) throws Exception {
		File file = tmp.newFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			out.putNextEntry(new ZipEntry("classes.dex"));
			out.write(new byte[]{1, 2, 3});
			out.closeEntry();
			if (comment != null) {
				out.setComment(comment);
			}
		}
		return file.getPath();
	}

	@Test
	public void readsTheChannelCommentOfAnApk() throws Exception {
		String comment = "channelId=2001";
		assertArrayEquals(comment.getBytes(StandardCharsets.UTF_8), ZipCommentReader.readComment(zipWithComment(comment)));
	}

	@Test
	public void noCommentGivesNull() throws Exception {
		assertNull(ZipCommentReader.readComment(zipWithComment(null)));
		assertNull(ZipCommentReader.readComment(tmp.newFile().getPath()));
		assertNull(ZipCommentReader.readComment(""));
	}
}
