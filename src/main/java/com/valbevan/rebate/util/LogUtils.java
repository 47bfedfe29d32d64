/*
 * Lazily opens an appending log file under external storage on the first print or printError call.
 * Because inited is set only after both stream and writer are created, a failed open is retried on
 * the next call.
 */
package com.valbevan.rebate.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * 日志输出工具类
 */
public class LogUtils {
	private static FileOutputStream stream = null;
	private static PrintWriter writer = null;
	private static boolean inited = false;

	public static void print(Object obj) {
		init();

	}

	public static void printError(Exception e) {
		init();

	}

	private static void init() {
		if (!inited) {
			try {
				stream = new FileOutputStream(Environment.getExternalStorageDirectory()
						+ File.separator + "rebate.log", true);
				writer = new PrintWriter(stream);
			} catch (Exception e) {
				return;
			}
			inited = true;
		}
	}
	
}
