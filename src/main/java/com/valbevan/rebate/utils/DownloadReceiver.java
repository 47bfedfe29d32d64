/*
 * On a broadcast carrying a "url" extra, queues that address with the system DownloadManager using
 * default request settings. The transfer then runs in the system download service rather than in
 * this receiver.
 */
package com.valbevan.rebate.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 下载新版本：接收 IDatas.FILE_DOWNLOAD 广播（设置页的“立即更新”），把 url 交给系统的 DownloadManager 下载。
 */
public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(intent.getStringExtra("url")));
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
