/*
 * Resolves one device identifier into the static imei field. It first asks TelephonyManager for
 * the device id. If that throws or gives null or empty, it uses the value stored under key "imei"
 * in SharedPreferences, and on first use it creates and stores a random UUID. GetLocalData and
 * SetLocalData share one private preferences file named by gLocalMark.
 */
package com.game.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

public class GameCache 
{
    static String gLocalMark = "GameCache";
    static String TAG = "GameCache";
    public static String imei = "";
    
    public static void InitData(Context context)
    {
    	try
    	{
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
    	} catch (Exception e){
    		
    	}

    	if( imei == null || imei.equals("") ){
    		Log.i("MyApplication", "MyApplication Get Imei fail!");
    		// An unset key yields the default empty string, which sends control to the UUID branch
    		// below. A stored value is never empty, because SetLocalData refuses empty values.
    		imei = GetLocalData(context, "imei");
    		if( imei.equals("") ){
    			imei = UUID.randomUUID().toString();
        		SetLocalData(context, "imei", imei);
    		}
    	}
    	
        Log.i(TAG, "GameCache InitData = "+imei);
    }
    
    static String GetLocalData(Context context, String key)
    {
    	return context.getSharedPreferences(gLocalMark, 0).getString(key, "");
    }
    
    static void SetLocalData(Context context, String key, String value)
    {
    	if( value == null || value.equals("")) return;
        SharedPreferences s = context.getSharedPreferences(gLocalMark, 0);
        SharedPreferences.Editor ed = s.edit();
        ed.putString(key, value);
        // commit writes synchronously, so the UUID is on disk before InitData returns.
        ed.commit();
    }
    
    
}
