/*
 * Renders a view into a white-backed PNG and returns the file's absolute path. The file goes in
 * the external cache directory, or the internal one when external is unavailable. The handler
 * message is sent whether or not a file was written, so the receiver must check the returned path.
 */
package com.dalbevia.pubg.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Class Notes: 截图
 */
public class ScreenUtil {

    /**
     * 把 view 画成图片，存为缓存目录下的 name.png；返回文件路径（失败为null），
     * 之后给 handler 发 what 消息
     */
    public static String screenShot(Activity activity, View view, String name, Handler handler, int what) {
        String path = null;
        try {
            int width = view.getWidth();
            int height = view.getHeight();
            // A view not yet laid out has zero size, so no file is made and null is returned.
            if (width > 0 && height > 0) {
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                view.draw(canvas);
                File dir = activity.getExternalCacheDir();
                if (dir == null) {
                    dir = activity.getCacheDir();
                }
                File file = new File(dir, name + ".png");
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // PNG is lossless, so the quality value 100 has no effect; an existing file
                    // with the same name is overwritten.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                bitmap.recycle();
                path = file.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
        return path;
    }
}
