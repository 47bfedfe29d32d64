/*
 * Measures, formats and deletes file trees such as the cache. getFileSize walks a tree and sums
 * file lengths, FormetFileSize turns the total into text, and deleteDirectory removes a tree
 * depth-first.
 */
package com.valbevan.rebate.utils;

import java.io.File;
import java.text.DecimalFormat;

/** 缓存大小的计算、显示与清除 */
public class GetFileSizeUtil {

    /** 文件或目录(递归)的大小，单位字节；不存在时为0 */
    public static long getFileSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null when a directory can't be read, and that directory then counts as 0
        // bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** 转换文件大小，例如 1536 得到 "1.50K" */
    public static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (fileS < 1024) {
            return fileS + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            // For example, 3145728 bytes is 3 * 1048576, giving "3.00M".
            return df.format((double) fileS / 1048576) + "M";
        } else {
            return df.format((double) fileS / 1073741824) + "G";
        }
    }

    /** 删除目录及其中全部文件 */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Children are deleted first because a directory only deletes once it is
                    // empty. The result reports only whether the top directory itself was removed.
                    deleteDirectory(child.getAbsolutePath());
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }
}
