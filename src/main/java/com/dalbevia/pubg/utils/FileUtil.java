package com.dalbevia.pubg.utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {


    /**
     * sd卡是否存在
     * @return
     */
    private static boolean isCardExist(){
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取sd卡根目录
     * @return
     */
    private static String getRootPath() {
        File file = null;
        String path = null;
        if (isCardExist()) { // 存在sdcard
            file = Environment.getExternalStorageDirectory();
            path = file.toString();
        }
        return path;
    }

    public static File getCachePath() {
        // With no card mounted the root is null, so the system temp directory is used instead.
        String root = getRootPath();
        if (root == null)
            root = System.getProperty("java.io.tmpdir");
        String path = root + "/u9cache/apk";
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();
        return file;
    }

}
