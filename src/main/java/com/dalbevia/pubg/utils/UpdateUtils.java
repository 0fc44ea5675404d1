/*
 * Downloads an APK from a URL on a new background thread and saves it as appName.apk in the
 * external cache directory, or the internal one. It then shows a toast on the main thread giving
 * the saved path or saying the download failed. It only downloads; nothing here starts an install.
 */
package com.dalbevia.pubg.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Class Notes: 新版本安装包下载，存到应用的缓存目录
 */
public class UpdateUtils {

    /**
     * 在后台线程下载 url 的安装包，存为缓存目录下的 appName.apk，完成或失败时提示
     */
    public static void update(final Context context, final String appName, final String url) {
        // The application context is kept so the thread holds no Activity.
        final Context appContext = context.getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                File dir = appContext.getExternalCacheDir();
                if (dir == null) {
                    dir = appContext.getCacheDir();
                }
                File apk = new File(dir, appName + ".apk");
                boolean ok = false;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(30000);
                    // Only an HTTP 200 response is written; any other code leaves ok false.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        OutputStream out = new FileOutputStream(apk);
                        try {
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                            // ok is set only after the whole stream has been copied, so a read
                            // that fails midway counts as a failure.
                            ok = true;
                        } finally {
                            out.close();
                            in.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                if (!ok) {
                    // Removes a partial or stale file, so a failed download leaves no broken APK
                    // behind.
                    apk.delete();
                }
                final String msg = ok ? "下载完成：" + apk.getAbsolutePath() : "下载失败";
                // This plain thread has no Looper and cannot show a toast, so the toast is posted
                // to the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }.start();
    }
}
