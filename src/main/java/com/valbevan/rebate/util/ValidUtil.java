/*
 * Gates app startup on a remote flag. available() exits at once if a stored flag is off; otherwise
 * a background thread fetches the URL and, on a "test_end" reply, clears the flag and posts a
 * delayed message that makes the static handler end the process, so later launches exit
 * immediately.
 */
package com.valbevan.rebate.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ValidUtil {
	
	/**
	 * Built with Looper.myLooper() of whichever thread first loads the class, so that thread needs
	 * a Looper.
	 */
	private static Handler mHandler = new Handler(new Handler.Callback() {
		  @Override
		  public boolean handleMessage(Message msg) {
			    switch (msg.what) {
			    case 1980:
			    	System.exit(0);
			    	break;
			    }
			    return false;
			  }
	   });
	
	
	public static void available(final Context ctx,final String url) {
		
		SharedPreferences mySharedPreferences = ctx.getSharedPreferences("available", Activity.MODE_PRIVATE);
		// Defaults to true, so a first launch goes on to the network check.
		boolean avail = mySharedPreferences.getBoolean("avail", true);
		if(!avail){
			System.exit(0);
		}else{
			new Thread(new Runnable(){
				@Override
				public void run() {
					HttpGet getMethod = new HttpGet(url);
					HttpClient mClient = new DefaultHttpClient();
					HttpResponse response;
					try {
						response = mClient.execute(getMethod);
						String content = EntityUtils.toString(response.getEntity(),"utf-8");
						// The body must equal "test_end" exactly, apart from case; a trailing
						// newline or space won't match.
						if(content.compareToIgnoreCase("test_end") == 0){  //测试结束
							SharedPreferences mySharedPreferences = ctx.getSharedPreferences("available", Activity.MODE_PRIVATE);
							SharedPreferences.Editor editor = mySharedPreferences.edit();
							editor.putBoolean("avail", false);
							
							// commit() writes synchronously, so the flag is saved before the exit
							// is scheduled.
							editor.commit();
							
							Message msg_listData = mHandler.obtainMessage(1980);
							mHandler.sendMessageDelayed(msg_listData, 500)	;					
						}
						
					} catch (Exception e) {
						// Network or read failures are only logged and leave the app running.
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
}
