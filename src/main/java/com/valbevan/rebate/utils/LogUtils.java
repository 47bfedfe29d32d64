/*
 * Wraps android.util.Log with a level gate and the caller's location. Each method compares the
 * private mDebuggable against its own level, reads the caller's frame from the current stack
 * trace, and prefixes the message with that frame's line number. Single-argument overloads use the
 * caller's file name as the tag. mDebuggable is set only by its initializer, to LEVEL_ERROR, so
 * every overload passes its check. init lazily opens an append stream to a log file.
 */
package com.valbevan.rebate.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/** 所有日志操作类 */
public class LogUtils {
    /** 用于控制log的调用 */
    public static final boolean DEBUG = IDatas.DEBUG;

    /** 用于控制是否log是否写入缓存区 */
    public static final boolean LOG_TO_FILE = IDatas.LOG_TO_FILE;

    /**
     * File name that init places directly in the external storage root.
     */
    public static final String LOG_TO_FILE_NAME = "rebate.log";



    /**
     * Levels are numbered 0 to 5. A method prints when mDebuggable is at least its own number, so
     * LEVEL_NONE silences everything.
     */
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARN = 4;
    public static final int LEVEL_ERROR = 5;


    private static FileOutputStream stream;
    private static PrintWriter writer;
    private static boolean inited;
    /**
     * At LEVEL_ERROR (5) every method prints. Lowering it silences the highest-numbered methods
     * first: at LEVEL_INFO (3), v, d and i print while w and e do not, and hasLog returns false.
     */
    private static int mDebuggable = LEVEL_ERROR;
    /**
     * Time of the previous elapsed call; stays 0 until the first one.
     */
    private static long mTimestamp = 0;

    public LogUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /** 输出小类 */
    public static void v(String msg) {
        if (mDebuggable >= LEVEL_VERBOSE) {
            // Index 3 is the frame that called this method. Calling it through another helper
            // shifts that frame, so the reported file and line become the helper's.
            final StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            int lineNumber = stackTraceElement.getLineNumber();// 获得日志所在的行数
            String fileName = stackTraceElement.getFileName();// 获得文件名
            String content = " Line:" + lineNumber + "  LogContent:  " + msg;// 打印的日志
            Log.v(fileName, content);
        }
    }

    public static void v(String tag, String msg) {
        if (mDebuggable >= LEVEL_VERBOSE) {
            final StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            int lineNumber = stackTraceElement.getLineNumber();// 获得日志所在的行数
            String fileName = stackTraceElement.getFileName();// 获得文件名
            // Two-argument variants keep the caller's tag and move the file name into the message
            // body.
            String content = fileName + " Line:" + lineNumber + "  LogContent:  " + msg;// 打印的日志
            Log.v(tag, content);
        }
    }

    public static void d(String msg) {
        if (mDebuggable >= LEVEL_DEBUG) {
            final StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            int lineNumber = stackTraceElement.getLineNumber();// 获得日志所在的行数
            String fileName = stackTraceElement.getFileName();// 获得文件名
            String content = " Line:" + lineNumber + "  LogContent:  " + msg;// 打印的日志
            Log.d(fileName, content);
        }
    }

    public static void d(String tag, String msg) {
        if (mDebuggable >= LEVEL_DEBUG) {
            final StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            int lineNumber = stackTraceElement.getLineNumber();// 获得日志所在的行数
            String fileName = stackTraceElement.getFileName();// 获得文件名
            String content = fileName + " Line:" + lineNumber + "  LogContent:  " + msg;// 打印的日志
            Log.d(tag, content);
        }
    }

    public static void i(String msg) {
        if (mDebuggable >= LEVEL_INFO) {
            final StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            int lineNumber = stackTraceElement.getLineNumber();// 获得日志所在的行数
            String fileName = stackTraceElement.getFileName();// 获得文件名
            String content = " Line:" + lineNumber + "  LogContent:  " + msg;// 打印的日志
            Log.i(fileName, content);
        }
    }

    public static void i(String tag, String msg) {
        if (mDebuggable >= LEVEL_INFO) {
            final StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            int lineNumber = stackTraceElement.getLineNumber();// 获得日志所在的行数
            String fileName = stackTraceElement.getFileName();// 获得文件名
            String content = fileName + " Line:" + lineNumber + "  LogContent:  " + msg;// 打印的日志
            Log.i(tag, content);
        }
    }

    public static void w(String msg) {
        if (mDebuggable >= LEVEL_WARN) {
            // 栈深度3为调用日志方法的语句所在位置
            final StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];

            // getLineNumber()  :   返回此元素的行号
            int lineNumber = stackTraceElement.getLineNumber();
            // getFileName()    :   返回源文件的名字
            String fileName = stackTraceElement.getFileName();

            String content = " Line:" + lineNumber + "  LogContent:  " + msg;
            Log.w(fileName, content);
        }
    }

    public static void w(String tag, String msg) {// 警告信息
        if (mDebuggable >= LEVEL_WARN) {
            final StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            int lineNumber = stackTraceElement.getLineNumber();
            String fileName = stackTraceElement.getFileName();

            String content = fileName + " Line:" + lineNumber + "  LogContent:  " + msg;
            Log.w(tag, content);
        }
    }

    public static void w(Throwable tr) {
        if (mDebuggable >= LEVEL_WARN) {
            final StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            int lineNumber = stackTraceElement.getLineNumber();
            String fileName = stackTraceElement.getFileName();

            String content = " Line:" + lineNumber ;
            Log.w(fileName, content, tr);
        }
    }

    public static void w(String msg, Throwable tr) {
        // A null msg suppresses the whole entry, including the throwable's stack trace.
        if (mDebuggable >= LEVEL_WARN && null != msg) {
            final StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            int lineNumber = stackTraceElement.getLineNumber();
            String fileName = stackTraceElement.getFileName();

            String content = " Line:" + lineNumber + "  LogContent:  " + msg;
            Log.w(fileName, content, tr);
        }
    }

    public static void e(String msg) {// 错误级别具有严重程度
        if (mDebuggable >= LEVEL_ERROR) {
            final StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];

            int lineNumber = stackTraceElement.getLineNumber();
            String fileName = stackTraceElement.getFileName();
            // Uses a shorter format than the other methods, with a bare colon in place of the
            // LogContent label.
            String content = " Line:"+lineNumber+" :"+msg;

            Log.e(fileName, content);
        }
    }

    public static void e(String tag, String msg) {// 错误级别具有严重程度
        if (mDebuggable >= LEVEL_ERROR) {
            final StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            int lineNumber = stackTraceElement.getLineNumber();
            String fileName = stackTraceElement.getFileName();

            String content = fileName + " Line:" + lineNumber + "  LogContent:  " + msg;
            Log.e(tag, content);
        }
    }

    /**
     * True exactly when e would print, since it tests the same condition.
     */
    public static boolean hasLog()
    {
        if (mDebuggable >= LEVEL_ERROR) {
           return true;
        }
        else{
            return false;
        }
    }
    public static void e(Throwable tr) {
        if (mDebuggable >= LEVEL_ERROR) {
            final StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            int lineNumber = stackTraceElement.getLineNumber();
            String fileName = stackTraceElement.getFileName();

            String content =  " Line:" + lineNumber ;
            Log.e(fileName, content, tr);

        }
    }

    public static void e(String msg, Throwable tr) {
        if (mDebuggable >= LEVEL_ERROR && null != msg) {

            final StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            int lineNumber = stackTraceElement.getLineNumber();
            String fileName = stackTraceElement.getFileName();

            String content = " Line:" + lineNumber + "  LogContent:  " + msg;
            Log.e(fileName, content, tr);
        }
    }


    /**
     * 打印距离上一次打印的时间
     */
    public static void elapsed(final String msg) {
        final long now = System.currentTimeMillis();
        // On the first call mTimestamp is 0, so the reported gap equals the current epoch
        // milliseconds. Later calls report the gap since the previous call.
        long elapsed = now - mTimestamp;
        mTimestamp = now;

        final String s = "[Elapsed：" + elapsed + "]" + msg;
        // Goes through e, so it prints only when e would. The caller frame that e reports is
        // elapsed itself, not elapsed's caller.
        e(s);
    }

    public static void print(Object sth) {
        init();
    }

    public static void printError(Exception error) {
        init();
    }

    /**
     * Opens the log file in append mode only once. If opening fails, the exception is swallowed
     * and inited stays false, so the next call tries again. After success, stream and writer are
     * never closed by this class.
     */
    private static void init() {
        if (inited) {
            return;
        }
        try {
            stream = new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator
                    + LOG_TO_FILE_NAME, true);

            writer = new PrintWriter(stream);
        } catch (Exception error) {
            return;
        }

        inited = true;
    }
}
