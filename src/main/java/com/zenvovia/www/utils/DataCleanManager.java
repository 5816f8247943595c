/*
 * Empties the app's internal cache, internal files and external cache directories. Each goes
 * through deleteContents, which removes everything below a directory but keeps the directory
 * itself.
 */
package com.zenvovia.www.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的缓存与文件
 */
public class DataCleanManager {

    /** 清除内部缓存 /data/data/包名/cache */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /** 清除内部文件 /data/data/包名/files */
    public static void cleanFiles(Context context) {
        deleteContents(context.getFilesDir());
    }

    /** 清除外部缓存 /sdcard/Android/data/包名/cache */
    public static void cleanExternalCache(Context context) {
        deleteContents(context.getExternalCacheDir());
    }

    /** 删除目录下的全部内容，目录本身保留 */
    private static void deleteContents(File dir) {
        // getExternalCacheDir can return null when storage is unavailable, and listFiles returns
        // null for a non-directory or on an I/O error; either case ends the walk.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Sub-directories are emptied first because File.delete fails on a directory that
                // still has contents.
                deleteContents(child);
            }
            child.delete();
        }
    }
}
