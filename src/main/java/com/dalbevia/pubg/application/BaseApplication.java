/*
 * Records app-wide handles at startup: the application context, the thread running onCreate, a
 * Handler on that thread and its thread id, in static fields that read null or 0 before onCreate.
 */
package com.dalbevia.pubg.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.dalbevia.pubg.utils.U9Utils;

public class BaseApplication extends Application{

	
	public static Context appcontext;
	public static Handler mainHandler;
	public static  Thread mainThread;
	public static int mainThreadId;
	
	@Override
	public void onCreate() {
		super.onCreate();
		appcontext=getApplicationContext();
		mainThread=Thread.currentThread();//当前线程即为main线程。
		// The no-arg Handler binds to this thread's Looper, so anything posted to it runs on the
		// main thread.
		mainHandler=new Handler();
		mainThreadId=android.os.Process.myTid();
		
		// Hands the application context to the U9Utils singleton once it is known.
		U9Utils.getInstance().setContext(appcontext);
	}
	
	public static Context getContext(){
		return appcontext;
	}
	
	public static Handler getMainHandler(){
		return mainHandler;
	}
	
	public static Thread getMainThread(){
		return mainThread;
	}
	public static int getMainThreadId(){
		return mainThreadId;
	}
	
}
