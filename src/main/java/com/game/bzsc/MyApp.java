/*
 * Keeps the Application instance for GetInstance and, at process start, runs SDKHelper's app setup
 * before GameCache loads its data.
 */
package com.game.bzsc;

import android.app.Application;

import com.game.sdk.GameCache;
import com.game.sdk.SDKHelper;

public class MyApp extends Application
{
	private static MyApp instance;

	public static MyApp GetInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		SDKHelper.onAppCreate(this);
		GameCache.InitData(this);
	}
}
