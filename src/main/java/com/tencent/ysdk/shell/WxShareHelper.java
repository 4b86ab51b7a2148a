/*
 * Shares images and web pages to WeChat through an IWXAPI. Image shares decode the file, build a
 * thumbnail whose longer side is at most 150 pixels, and encode it as PNG. They send with scene 0
 * for a chat session or scene 1 for the timeline. Image methods return false if decoding fails and
 * otherwise return sendReq's result. Webpage methods send the thumbnail bytes they receive and
 * discard the result.
 */
package com.tencent.ysdk.shell;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WxShareHelper {

	/**
	 * Supplied by the caller; every request in this class is sent through it.
	 */
	private IWXAPI wxApi;

	public WxShareHelper(IWXAPI wxApi) {
		this.wxApi = wxApi;
	}

	/**
	 * 以RGB_565解码图片文件,并返回Bitmap
	 */
	private Bitmap decodeSampledBitmap(File file) {

		// No sample size is set, so the file decodes at full resolution, at two bytes per pixel
		// with RGB_565. BitmapFactory returns null for a file it cannot decode.
		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inPreferredConfig = Bitmap.Config.RGB_565;

		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/**
	 * 将bitmap压缩为PNG并转为Byte[]，之后回收该bitmap
	 */
	private byte[] compressToPngBytes(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// PNG is lossless, so the quality value of 100 has no effect. The bitmap is recycled right
		// after, so callers must not draw it again; the share methods check isRecycled before
		// their own recycle calls.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		bmp.recycle();

		byte[] result = baos.toByteArray();

		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 分享图片给微信会话
	 */
	public boolean shareImageToSession(File sharePic, String title, String desc) {

		// A file that cannot be decoded returns false without contacting WeChat.
		Bitmap resourceBitmap = decodeSampledBitmap(sharePic);

		if (resourceBitmap == null) {
			return false;
		}

		// 缩略图的宽高
		int thumbLength = 150;

		int width = resourceBitmap.getWidth();

		int height = resourceBitmap.getHeight();

		int targetWidth = 0;

		int targetHeight = 0;

		float scaleFactor = 0.0f;

		WXImageObject emgObj = null;

		// The longer side sets the scale factor; a square uses width, which equals height.
		// Example: 600x300 gives a factor of 600/150=4 and a 150x75 thumbnail; 300x900 gives
		// 900/150=6 and 50x150; 100x80 gives about 0.67, so no downscale and the thumbnail stays
		// 100x80.
		if (width > height) {
			emgObj = new WXImageObject(resourceBitmap);

			scaleFactor = width / (float) thumbLength;

			if (scaleFactor > 1) {
				targetWidth = (int) (width / scaleFactor);
				targetHeight = (int) (height / scaleFactor);
			} else {
				targetWidth = width;
				targetHeight = height;
			}
		} else if (width == height) {
			emgObj = new WXImageObject(resourceBitmap);

			scaleFactor = width / (float) thumbLength;

			if (scaleFactor > 1) {
				targetWidth = (int) (width / scaleFactor);
				targetHeight = (int) (height / scaleFactor);
			} else {
				targetWidth = width;
				targetHeight = height;
			}
		} else {
			emgObj = new WXImageObject(resourceBitmap);
			scaleFactor = height / (float) thumbLength;

			if (scaleFactor > 1) {
				targetWidth = (int) (width / scaleFactor);
				targetHeight = (int) (height / scaleFactor);
			} else {
				targetWidth = width;
				targetHeight = height;
			}
		}

		WXMediaMessage msg = new WXMediaMessage();

		msg.mediaObject = emgObj;

		msg.title = title;

		msg.description = desc;

		// Per Android's documentation, when the size is unchanged createScaledBitmap can return
		// the source bitmap itself, so the PNG step may recycle resourceBitmap. The isRecycled
		// checks below avoid recycling it twice.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, targetWidth, targetHeight, true);

		msg.thumbData = compressToPngBytes(scaledBitmap);

		if (!resourceBitmap.isRecycled()) {
			resourceBitmap.recycle();
		}

		if (!scaledBitmap.isRecycled()) {
			scaledBitmap.recycle();
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();

		// A timestamp-based transaction string lets a response be matched to this request.
		req.transaction = "WXShare" + System.currentTimeMillis();

		req.message = msg;

		// 发送到会话
		req.scene = 0;
		return wxApi.sendReq(req);
	}

	/**
	 * 分享web到会话
	 */

	public void shareWebpageToSession(byte[] thumbData, String webPage, String title, String desc) {

		// The thumbnail bytes are used as given, with no size or null check, and sendReq's result
		// is not returned.
		WXWebpageObject webpage = new WXWebpageObject();

		webpage.webpageUrl = webPage;

		WXMediaMessage msg = new WXMediaMessage(webpage);

		msg.title = title;

		msg.description = desc;

		msg.thumbData = thumbData;

		SendMessageToWX.Req req = new SendMessageToWX.Req();

		req.transaction = "WXShare" + System.currentTimeMillis();

		req.message = msg;

		req.scene = 0;

		wxApi.sendReq(req);
	}

	/**
	 * 分享图片到朋友圈
	 */
	public boolean shareImageToTimeline(File imageFile, String title, String desc) {
		// Same steps as the session share, except that scene 1 is the timeline and the two bitmaps
		// are recycled in the opposite order, which the isRecycled checks allow.
		Bitmap resourceBitmap = decodeSampledBitmap(imageFile);

		if (resourceBitmap == null) {
			return false;
		}

		// 缩略图的宽高
		int thumbLength = 150;

		int width = resourceBitmap.getWidth();

		int height = resourceBitmap.getHeight();

		int targetWidth = 0;

		int targetHeight = 0;

		float scaleFactor = 0.0f;

		WXImageObject emgObj = null;

		if (width > height) {
			emgObj = new WXImageObject(resourceBitmap);

			scaleFactor = width / (float) thumbLength;

			if (scaleFactor > 1) {
				targetWidth = (int) (width / scaleFactor);
				targetHeight = (int) (height / scaleFactor);
			} else {
				targetWidth = width;
				targetHeight = height;
			}
		} else if (width == height) {
			emgObj = new WXImageObject(resourceBitmap);

			scaleFactor = width / (float) thumbLength;

			if (scaleFactor > 1) {
				targetWidth = (int) (width / scaleFactor);
				targetHeight = (int) (height / scaleFactor);
			} else {
				targetWidth = width;
				targetHeight = height;
			}
		} else {
			emgObj = new WXImageObject(resourceBitmap);
			scaleFactor = height / (float) thumbLength;

			if (scaleFactor > 1) {
				targetWidth = (int) (width / scaleFactor);
				targetHeight = (int) (height / scaleFactor);
			} else {
				targetWidth = width;
				targetHeight = height;
			}
		}

		WXMediaMessage msg = new WXMediaMessage();

		msg.mediaObject = emgObj;

		msg.title = title;

		msg.description = desc;

		Bitmap scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, targetWidth, targetHeight, true);

		msg.thumbData = compressToPngBytes(scaledBitmap);

		if (!scaledBitmap.isRecycled()) {
			scaledBitmap.recycle();
		}

		if (!resourceBitmap.isRecycled()) {
			resourceBitmap.recycle();
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();

		req.transaction = "WXShare" + System.currentTimeMillis();

		req.message = msg;

		// Scene 1 is the Open SDK's timeline scene.
		req.scene = 1;
		return wxApi.sendReq(req);
	}

	/**
	 * 分享web到朋友圈
	 */
	public void shareWebpageToTimeline(byte[] thumbData, String webPage, String title, String desc) {
		// Mirrors shareWebpageToSession except for the timeline scene.
		WXWebpageObject webpage = new WXWebpageObject();

		webpage.webpageUrl = webPage;

		WXMediaMessage msg = new WXMediaMessage(webpage);

		msg.title = title;

		msg.description = desc;

		msg.thumbData = thumbData;

		SendMessageToWX.Req req = new SendMessageToWX.Req();

		req.transaction = "WXShare" + System.currentTimeMillis();

		req.message = msg;

		req.scene = 1;

		wxApi.sendReq(req);
	}
}
