/*
 * Sends HTTP requests with Apache HttpClient and returns the response body as UTF-8 text, or null
 * on a non-200 status. request puts getMap into the URL query and posts a form with a _secdata
 * value, plus a param field from U9Utils.getBase64Code when postMap is given. uploadImage posts
 * string fields and images as multipart. Before that, imageCompress sends small unrotated files as
 * they are and re-encodes the rest as downsampled, EXIF-rotated JPEG temp files near 128 KB. Each
 * call creates and shuts down its own client.
 */
package com.dalbevia.pubg.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.dalbevia.pubg.app.U9Application;
import com.dalbevia.pubg.utils.U9Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 用途：访问服务器的工具类
 */
public class HttpRequest {

	/**
	 * Any failure while sending is rethrown wrapped in a new Exception. getMap entries reach the
	 * server only through the URL, and postMap only inside the param field.
	 */
	public static String request(String urladdr, Map<String, String> getMap, Map<String, String> postMap) throws Exception {
		String resultStr = null;

		HttpClient client = new DefaultHttpClient();
		/*
		 * 连接建立超时与连接读取超时的区别： connectionTimeout是建立连接的时间限制；soTimeout
		 * 是读取数据的时间限制。 setSoTimeout(int timeout)
		 * 设置超时,在等待数据时超过该时间就终止连接。0代表永远等待。这个连接读取超时设置的技术说明: 连接读取超时(ReadTimeOut)说明：
		 * 连接上一个URL后，开始读取它的响应的时间限制。 timeOut如果设定为0，也是永远不会超时直到正常返回或者抛出异常。很多情况下，
		 * 程序员会把连接超时(ConnectionTimeOut)和读取超时(ReadTimeOut)两个概念搞混，两者在概念上是完全不相同的。
		 * 连接超时(ConnectionTimeOut)是指等待建立连接的最大时长，读取超时(ReadTimeOut)是指连接建立以后等待读取响应的时长。
		 * 打个简单的比方说：连接超时(ConnectionTimeOut)是等待一趟需要的时间(一趟车的时间)， 读取超时(ReadTimeOut)是等到了车之后需要花的时间(从头坐到尾的时间)
		 */
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
		// Query pairs follow a "?" (added when urladdr has none) or an "&"; keys and values are URL-encoded.
		if (getMap != null) {
			// i marks the first pair, which picks the separator: base /list gives /list?k=v,
			// /list?x=1 gives /list?x=1&k=v, and /list? gives /list?k=v. Later pairs use &, and
			// pair order follows the map's iteration order.
			int i = 0;
			for (String key : getMap.keySet()) {
				if (i == 0) {
					urladdr = urladdr + (urladdr.contains("?") ? (urladdr.endsWith("?") ? "" : "&") : "?") + Uri.encode(key) + "=" + Uri.encode(getMap.get(key));
				} else {
					urladdr = urladdr + "&" + Uri.encode(key) + "=" + Uri.encode(getMap.get(key));
				}
				i++;
			}
		}
		System.out.println("-------url: " + urladdr);
		try {
			Map<String, String> newPostMap = new HashMap<String, String>();
			// This is added on every call, so the form body is never empty even when postMap is
			// null.
			newPostMap.put("_secdata", U9Application.value());
			if (postMap != null) {
				newPostMap.put("param", U9Utils.getBase64Code(postMap));
			}

			HttpResponse resp;
			if (newPostMap != null) {
				HttpPost httpPost = new HttpPost(urladdr.replaceAll(" ", "%20"));
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				for (String key : newPostMap.keySet()) {
					params.add(new BasicNameValuePair(key, newPostMap.get(key)));
				}
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
				httpPost.setEntity(entity);

				resp = client.execute(httpPost);
			} else {
				HttpGet httpGet = new HttpGet(urladdr.replaceAll(" ", "%20"));
				resp = client.execute(httpGet);
			}
			if (resp != null && resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				resultStr = EntityUtils.toString(resp.getEntity(), HTTP.UTF_8);
			}
		} catch (Exception e) {
			// The original exception becomes the cause, so callers must use getCause to see the
			// real error.
			throw new Exception(e);
		} finally {
			try {
				// Runs on success and failure alike. A shutdown error is swallowed so it cannot
				// replace the result or the original exception.
				client.getConnectionManager().shutdown();
			} catch (Exception e) {
			}
		}

		return resultStr;

	}

	/**
	 * files must be non-null because imageCompress reads its size. Connect and read limits are 60
	 * s and 120 s, against 6 s in request.
	 */
	public static String uploadImage(String urlWeb, List<String> files, Map<String, String> postMap) throws Exception {
		String resultStr = null;
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httppost = new HttpPost(urlWeb);
			MultipartEntity reqEntity = new MultipartEntity();
			if (postMap == null) {
				postMap = new HashMap<String, String>();
			}
			// Written into the caller's map itself, replacing any media or uuid the caller set.
			postMap.put("media", "3");
			postMap.put("uuid", "dddd");
			if (postMap != null) {
				for (String key : postMap.keySet()) {
					// Null or empty values are left out of the form.
					if (!TextUtils.isEmpty(postMap.get(key))) {
						reqEntity.addPart(key, new StringBody(postMap.get(key), Charset.forName("UTF-8")));

					}
				}
			}

			imageCompress(files, reqEntity);

			httppost.setEntity(reqEntity);
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 120000);
			HttpResponse response = httpclient.execute(httppost);
			if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				resultStr = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			}
		} catch (Exception e) {
			throw new Exception(e);
		} finally {
			try {
				httpclient.getConnectionManager().shutdown();
			} catch (Exception ignore) {
				ignore.printStackTrace();
			}
		}

		return resultStr;
	}

	/**
	 * Each file is sent as part "file" plus its index; an index whose path is null or whose decode
	 * fails or runs out of memory adds no part.
	 */
	private static void imageCompress(List<String> files, MultipartEntity reqEntity) throws IOException {
		// newfiles is sized to the list so each temp file shares its image's index.
		if (files.size() > 0) {
			File[] newfiles = new File[files.size()];
			for (int j = 0; j < files.size(); j++) {
				if (files.get(j) != null) {
					// degree stays 0 when the EXIF read fails or the orientation is not a 90, 180
					// or 270 rotation.
					int degree = 0;
					try {
						int tag = (new ExifInterface(files.get(j))).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

						if (tag == ExifInterface.ORIENTATION_ROTATE_90) degree = 90;
						else if (tag == ExifInterface.ORIENTATION_ROTATE_180) degree = 180;
						else if (tag == ExifInterface.ORIENTATION_ROTATE_270) degree = 270;
					} catch (IOException e) {
						e.printStackTrace();
					}
					File file = new File(files.get(j));
					// Unrotated files of at most 128 whole KB are sent unchanged. Because of
					// integer division, 131,000 bytes (127) passes but 132,096 bytes (129) does
					// not.
					if (file.exists() && file.isFile() && degree <= 0) {
						if ((file.length() / 1024) <= 128) {
							FileBody bin = new FileBody(file);
							reqEntity.addPart("file" + j, bin);
							continue;
						}
					}

					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					opt.inPurgeable = true;
					opt.inInputShareable = true;
					// 不加载bitmap到内存中，此时，decode函数会返回空，但可以得到原始尺寸
					opt.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(files.get(j), opt);
					// 原始尺寸
					int w = opt.outWidth;
					int h = opt.outHeight;
					// Integer division caps the long side near 720 for landscape and square images
					// and near 1280 for portrait ones: 4000x3000 gives 5 and 1080x1920 gives 1. A
					// value of -1 means no branch matched, and it becomes 1.
					int sampleSize = -1;
					if (w > h && w > 720) {
						sampleSize = w / 720;
					}
					if (w < h && h > 1280) {
						sampleSize = h / 1280;
					}
					if (w == h && w > 720) {
						sampleSize = w / 720;
					}

					if (sampleSize == -1) {
						opt.inSampleSize = 1;
					} else {
						opt.inSampleSize = sampleSize;
					}
					// 图片加载到内存中，获得图像的压缩图。
					opt.inJustDecodeBounds = false;
					Bitmap bitmap;
					try {
						bitmap = BitmapFactory.decodeFile(files.get(j), opt);
					} catch (OutOfMemoryError e) {
						continue;
					}
					if (bitmap == null) {
						continue;
					}
					// 压缩bitmap到输出流中
					newfiles[j] = File.createTempFile("upload" + j, ".jpg");

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// This loop only finds a quality: baos is discarded and the file is encoded
					// again at the final options value. Quality drops by 4 from 100 until the
					// in-memory JPEG is 128 KB or less.
					int options = 100;
					bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
					while (baos.toByteArray().length / 1024 > 128) // 循环判断如果压缩后图片是否大于128k,大于继续压缩
					{
						baos.reset(); // 重置baos即清空baos
						options -= 4;// 每次都减少4
						bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
					}
					// 释放资源
					baos.flush();
					baos.close();
					if (degree > 0) {
						// 旋转图片 角度
						Matrix m = new Matrix();
						m.setRotate(degree);
						// After the full decode, outWidth and outHeight hold the sampled bitmap's
						// size, so the whole bitmap is rotated.
						Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, opt.outWidth, opt.outHeight, m, true);
						// 保存到文件
						FileOutputStream fos = new FileOutputStream(newfiles[j]);
						try {
							newbitmap.compress(Bitmap.CompressFormat.JPEG, options, fos);
						} finally {
							fos.close();
						}
						// 释放资源
						if (newbitmap != null && !newbitmap.isRecycled()) {
							newbitmap.recycle();
							newbitmap = null;
							System.gc();
						}
					} else {
						// 保存到文件
						FileOutputStream fos = new FileOutputStream(newfiles[j]);
						try {
							bitmap.compress(Bitmap.CompressFormat.JPEG, options, fos);
						} finally {
							fos.close();
						}

					}
					// 释放资源
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
						bitmap = null;
						System.gc();
					}
					FileBody bin = new FileBody(newfiles[j]);
					// Part names reuse the list index, so skipped entries leave gaps: files a,
					// null, c yield file0 and file2.
					reqEntity.addPart("file" + j, bin);
				}
			}
		}
	}

}
