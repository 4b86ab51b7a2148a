package com.tencent.ysdk.shell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.api.YSDKApiTest;
import com.tencent.ysdk.shell.framework.YSDKCore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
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

	@Test
	public void theStartTakesTheChannelFromTheApksComment() throws Exception {
		Object apk = ReflectionHelpers.getField(RuntimeEnvironment.getApplication().getBaseContext(), "mPackageInfo");
		ReflectionHelpers.setField(apk, "mAppDir", zipWithComment("channelId=2001"));

		YsdkStarter.start();

		assertEquals("2001", YSDKCore.getInstance().getSdkId());
		assertEquals("2001", YSDKApiTest.lastPull().param("sdk_id"));
	}
}
