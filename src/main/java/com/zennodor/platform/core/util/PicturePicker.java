/*
 * Turns a camera or gallery pick into a bitmap that fits within maxWidth by maxHeight. A pick
 * method launches the request, and onActivityResult then takes the camera thumbnail or samples and
 * decodes the picked URI, passes the result through scale, and reports to the listener. A launch
 * failure or a handled result always ends in exactly one of onError, onCancel or onComplete.
 */
package com.zennodor.platform.core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zennodor.platform.core.listener.PickPictureListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片选取：拍照或从相册选取，结果缩放到不超过指定宽高后交给监听器
 * 调用方须在 Activity.onActivityResult 中转调 onActivityResult
 */
public final class PicturePicker {
	/** 拍照请求码 */
	private static final int REQUEST_CAMERA = 0x5201;
	/** 相册请求码 */
	private static final int REQUEST_ALBUM = 0x5202;

	/** 最大宽度 */
	private int maxWidth;
	/** 最大高度 */
	private int maxHeight;
	private Activity activity;
	private PickPictureListener listener;

	/**
	 * 构造函数
	 * 
	 * @param maxWidth
	 *            图片最大宽度
	 * @param maxHeight
	 *            图片最大高度
	 * @param activity
	 *            发起选取的Activity
	 * @param listener
	 *            结果监听
	 */
	public PicturePicker(int maxWidth, int maxHeight, Activity activity, PickPictureListener listener) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * 拍照
	 */
	public void pickFromCamera() {
		start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
	}

	/**
	 * 从相册选取
	 */
	public void pickFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		start(intent, REQUEST_ALBUM);
	}

	/**
	 * Shared launch path for both pick methods; when no activity can handle the intent, the error
	 * goes to the listener instead of propagating.
	 */
	private void start(Intent intent, int requestCode) {
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			L.e(e);
			listener.onError("没有可用的拍照或相册应用");
		}
	}

	/**
	 * 处理选取结果
	 * 
	 * @param requestCode
	 *            请求码，非本类发起的请求被忽略
	 * @param resultCode
	 *            结果码
	 * @param data
	 *            结果数据
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for any other request code return without a callback, so the host can pass every
		// result through here.
		if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
			return;
		}

		// Any result code other than RESULT_OK is reported as onCancel, with no attempt to read a
		// picture.
		if (resultCode != Activity.RESULT_OK) {
			listener.onCancel();
			return;
		}

		Bitmap bitmap = null;
		if (requestCode == REQUEST_CAMERA) {
			// 未指定输出文件时，相机在"data"中返回缩略图
			Bundle extras = data != null ? data.getExtras() : null;
			if (extras != null && extras.get("data") instanceof Bitmap) {
				bitmap = (Bitmap) extras.get("data");
			}
		} else {
			// A missing intent or URI leaves bitmap null, which ends in onError below.
			Uri uri = data != null ? data.getData() : null;
			if (uri != null) {
				bitmap = decode(uri);
			}
		}

		if (bitmap == null) {
			listener.onError("获取图片失败");
		} else {
			listener.onComplete(scale(bitmap));
		}
	}

	/**
	 * 按最大宽高采样解码图片
	 */
	private Bitmap decode(Uri uri) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The bounds-only decode fills outWidth and outHeight without allocating pixels. It
			// consumes the stream, so a second stream is opened for the real decode.
			options.inJustDecodeBounds = true;
			in = activity.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();

			int sampleSize = 1;
			// The sample size doubles only while both halved dimensions stay at or above the
			// maxima, so the decode is never smaller than the target and scale does the final fit.
			// For example, 4000x3000 with a maximum of 800x600 gives sampleSize 4 and a 1000x750
			// decode.
			while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
				sampleSize *= 2;
			}

			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			in = activity.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			// Open or read failures are logged and leave bitmap null.
			L.e(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					L.e(e);
				}
			}
		}
		return bitmap;
	}

	/**
	 * 等比缩放到不超过最大宽高，已足够小时原样返回
	 */
	private Bitmap scale(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width <= maxWidth && height <= maxHeight) {
			return bitmap;
		}

		// The smaller ratio keeps the aspect and fits both limits; for example, 1200x300 into
		// 800x600 gives min(0.667, 2.0) and an 800x200 result. One side exceeds its maximum here,
		// so the ratio is below 1 and the picture is only ever shrunk.
		float ratio = Math.min((float) maxWidth / width, (float) maxHeight / height);
		// Rounding can reach 0 for a very thin picture, so each side is kept at least 1 pixel.
		int newWidth = Math.max(1, Math.round(width * ratio));
		int newHeight = Math.max(1, Math.round(height * ratio));
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}
}
