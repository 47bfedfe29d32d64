/*
 * Shows Android toasts behind a global on/off switch. The showShort and showLong calls reuse one
 * cached Toast, so a changed message replaces the visible text instead of stacking a new toast.
 * The InThread variants pack the text or resource id into a Bundle and post it to a static
 * Handler; its handleMessage calls back into showShort or showLong with the context stored in the
 * shared mContext field. The OnUiThread variants skip the cache and build a fresh Toast through
 * Activity.runOnUiThread on every call. Every public method returns without effect while isShow is
 * false.
 */
package com.pelnelix.myutils.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Throws on every construction, so the class is used only through its static members.
     */
    public ToastUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Public and mutable. Setting it to false turns every show method into a no-op, including the
     * ones that post to the handler.
     */
    public static boolean isShow = true;
    /**
     * Text last set by the replace-text path. Creating the toast does not record it, so the call
     * right after creation takes the setText branch even when the text is the same.
     */
    private static String oldMsg;
    /**
     * Single Toast shared by all showShort and showLong calls. Later calls only use setText and
     * show, so it keeps the duration of whichever method created it.
     */
    private static Toast toast = null;
    /**
     * Millisecond timestamps that are compared to decide whether an identical message is shown
     * again.
     */
    private static long oneTime = 0;
    private static long twoTime = 0;
    public static final int SHOW_SHORT_TEXT = 0;
    public static final int SHOW_SHORT_RESID = 1;
    public static final int SHOW_LONG_TEXT = 2;
    public static final int SHOW_LONG_RESID = 3;
    /**
     * Written by every cached and InThread method, and read by the handler only when a queued
     * message is delivered. A later call can therefore change the context that an earlier queued
     * message uses.
     */
    private static Context mContext;
    /**
     * The no-argument Handler constructor binds it to the Looper of whichever thread first
     * initializes ToastUtil. Queued toasts are shown on that thread.
     */
    private static Handler baseHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Each what value maps to one show method. The Bundle key read here must match the one
            // the sender wrote: text for strings and resId for resources.
            switch (msg.what) {
                case SHOW_SHORT_TEXT:
                    ToastUtil.showShort(mContext, msg.getData().getString("text"));
                    break;
                case SHOW_SHORT_RESID:
                    int shortResId = msg.getData().getInt("resId");
                    ToastUtil.showShort(mContext, shortResId);
                    break;
                case SHOW_LONG_TEXT:
                    ToastUtil.showLong(mContext, msg.getData().getString("text"));
                    break;
                case SHOW_LONG_RESID:
                    int longResId = msg.getData().getInt("resId");
                    ToastUtil.showLong(mContext, longResId);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 短时间显示Toast
     *
     * @param mContext
     * @param text
     */
    public static void showShort(Context mContext, String text) {
        if (isShow) {
            ToastUtil.mContext = mContext;
            if (toast == null) {
                toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
                toast.show();
                oneTime = System.currentTimeMillis();
            } else {
                twoTime = System.currentTimeMillis();
                // A repeated identical text is shown again only when twoTime minus oneTime exceeds
                // Toast.LENGTH_SHORT. Once the toast exists, a null text throws
                // NullPointerException here because equals is called on it.
                if (text.equals(oldMsg)) {
                    if (twoTime - oneTime > Toast.LENGTH_SHORT) {
                        toast.show();
                    }
                } else {
                    oldMsg = text;
                    toast.setText(text);
                    toast.show();
                }
            }
            oneTime = twoTime;
        }
    }

    /**
     * 短时间显示Toast
     *
     * @param resId
     */
    public static void showShort(Context mContext, int resId) {
        if (isShow) {
            ToastUtil.mContext = mContext;
            if (toast == null) {
                toast = Toast.makeText(mContext, resId, Toast.LENGTH_SHORT);
                toast.show();
                oneTime = System.currentTimeMillis();
            } else {
                twoTime = System.currentTimeMillis();
                // Resolves the id to its string so it can be compared with oldMsg. This lets
                // resource-id calls and string calls deduplicate against each other.
                String text = ToastUtil.mContext.getString(resId);
                if (text.equals(oldMsg)) {
                    if (twoTime - oneTime > Toast.LENGTH_SHORT) {
                        toast.show();
                    }
                } else {
                    oldMsg = text;
                    toast.setText(text);
                    toast.show();
                }
            }
            oneTime = twoTime;
        }
    }


    /**
     * 短时间显示Toast
     *
     * @param text
     * @param mContext
     */
    public static void showShortInThread(Context mContext, String text) {
        if (isShow) {
            ToastUtil.mContext = mContext;
            // obtainMessage takes a pooled Message with what already set. sendMessage only queues
            // it, so the toast appears later on the handler's thread, not during this call.
            Message message = baseHandler.obtainMessage(SHOW_SHORT_TEXT);
            Bundle data = new Bundle();
            data.putString("text", text);
            message.setData(data);
            baseHandler.sendMessage(message);
        }
    }

    /**
     * 短时间显示Toast
     *
     * @param resId
     */
    public static void showShortInThread(Context mContext, int resId) {
        if (isShow) {
            ToastUtil.mContext = mContext;
            Message msg = baseHandler.obtainMessage(SHOW_SHORT_RESID);
            Bundle data = new Bundle();
            data.putInt("resId", resId);
            msg.setData(data);
            baseHandler.sendMessage(msg);
        }
    }


    /**
     * 短时间显示Toast
     *
     * @param context
     * @param text
     */
    public static void showShortOnUiThread(final Activity context, final CharSequence text) {
        if (isShow) {
            // runOnUiThread runs the block at once when already on the UI thread and posts it
            // otherwise. Each call builds a new Toast, so these messages are neither deduplicated
            // nor replaced.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 短时间显示Toast
     *
     * @param context
     * @param resId
     */
    public static void showShortOnUiThread(final Activity context, final int resId) {
        if (isShow) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 长时间显示Toast
     *
     * @param mContext
     * @param text
     */
    public static void showLong(Context mContext, String text) {
        if (isShow) {
            ToastUtil.mContext = mContext;
            if (toast == null) {
                toast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
                toast.show();
                oneTime = System.currentTimeMillis();
            } else {
                twoTime = System.currentTimeMillis();
                if (text.equals(oldMsg)) {
                    // Same repeat check as showShort, but the gap is compared against
                    // Toast.LENGTH_LONG.
                    if (twoTime - oneTime > Toast.LENGTH_LONG) {
                        toast.show();
                    }
                } else {
                    oldMsg = text;
                    toast.setText(text);
                    toast.show();
                }
            }
            oneTime = twoTime;
        }
    }

    /**
     * 长时间显示Toast
     *
     * @param resId
     */
    public static void showLong(Context mContext, int resId) {
        if (isShow) {
            ToastUtil.mContext = mContext;
            if (toast == null) {
                toast = Toast.makeText(mContext, resId, Toast.LENGTH_LONG);
                toast.show();
                oneTime = System.currentTimeMillis();
            } else {
                twoTime = System.currentTimeMillis();
                String text = ToastUtil.mContext.getString(resId);
                if (text.equals(oldMsg)) {
                    if (twoTime - oneTime > Toast.LENGTH_LONG) {
                        toast.show();
                    }
                } else {
                    oldMsg = text;
                    toast.setText(text);
                    toast.show();
                }
            }
            oneTime = twoTime;
        }
    }


    /**
     * 长时间显示Toast
     *
     * @param text
     * @param mContext
     */
    public static void showLongInThread(Context mContext, String text) {
        if (isShow) {
            ToastUtil.mContext = mContext;
            Message message = baseHandler.obtainMessage(SHOW_LONG_TEXT);
            Bundle data = new Bundle();
            data.putString("text", text);
            message.setData(data);
            baseHandler.sendMessage(message);
        }
    }

    /**
     * 长时间显示Toast
     *
     * @param resId
     */
    public static void showLongInThread(Context mContext, int resId) {
        if (isShow) {
            ToastUtil.mContext = mContext;
            Message msg = baseHandler.obtainMessage(SHOW_LONG_RESID);
            Bundle data = new Bundle();
            data.putInt("resId", resId);
            msg.setData(data);
            baseHandler.sendMessage(msg);
        }
    }

    /**
     * 长时间显示Toast
     *
     * @param activity
     * @param message
     */
    public static void showLongOnUiThread(final Activity activity, final CharSequence message) {
        if (isShow) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * 长时间显示Toast
     *
     * @param activity
     * @param resId
     */
    public static void showLongOnUiThread(final Activity activity, final int resId) {
        if (isShow) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, resId, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
