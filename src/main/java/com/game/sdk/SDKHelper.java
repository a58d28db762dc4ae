/*
 * Bridges the game's JSON message channel to the Douyu SDK and TalkingData analytics.
 * onRecevieMessage parses each message, reads its "cmd" field and passes the whole raw string to
 * one handler. Replies travel back as JSON through SendMessage to MainActivity.Instance. The
 * static flags order the flow: INIT must come before LOGIN, and a successful login arms ResetGame.
 * onAppCreate must run before any SUBMITDATA, and onCreate must run before INIT. The lifecycle
 * hooks only log, except onCreate, which shows the SDK splash image, and the back key, which leads
 * to the SDK exit dialog and then a process kill.
 */
package com.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.evmeto.gamesdk.DouyuCallback;
import com.evmeto.gamesdk.DouyuGameSdk;
import com.evmeto.gamesdk.DouyuSdkParams;
import com.evmeto.gamesdk.core.AppUtils;
import com.game.bzsc.MainActivity;
import com.game.bzsc.MyApp;
import com.game.bzsc.R;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKHelper
{
	/**
	 * Set only in onCreate; GetGameName reads it, so InitSDK depends on onCreate having run.
	 */
	private static Application	mApp = null;
    /**
     * bInit stops a second init, and bInitSuccess gates ShowLoginView. bLogin is set by a
     * successful login and cleared by ResetGame.
     */
    private static boolean bInit = false;
    private static boolean bInitSuccess = false;
    private static boolean bLogin = false;
	private static String TAG = "SDKHelper";
	private static String channel;
	/**
	 * Created only in onAppCreate; SubmitExtendData calls it later.
	 */
	private	static GameAnalytics analytics;
	private	static int chargeRate = 10;
    /**
     * Toast text that EndWebView shows when a payment-scheme URL has no app to open it.
     */
    private static String payFailNotice = "未安装支付应用，无法支付";
    //以下是第三方支付app的常见跳转URL;
    private static String ALIPAY_SCHEME = "alipay";
    private static String WEIXIN_SCHEME = "weixin";
    private static String QQ_SCHEME = "mqqwpa";
    
    /**
     * Expects a JSON object with a string "cmd"; an unknown cmd is silently ignored. Bad JSON or a
     * missing "cmd" only prints the JSONException, and nothing is dispatched. For example,
     * {"cmd":"LOGIN"} reaches ShowLoginView.
     */
    public static void onRecevieMessage(String  msg)
    {
    	try {
			JSONObject jsonObject = new JSONObject(msg);
			String values = jsonObject.getString("cmd");
			switch(values)
			{
			case "INIT":
				InitSDK(msg);
				break;
			case "LOGIN":
				ShowLoginView(msg);
				break;
			case "GOBUY":
				ShowPayView(msg);
				break;
			case "SUBMITDATA":
				SubmitExtendData(msg);
				break;
			case "LOGOUT":
				ResetGame();
				break;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Needs MainActivity.Instance to be set; every reply to the game goes through here.
     */
    public static void SendMessage(String sMsg)
    {
    	MainActivity.Instance.TransmitMsg(sMsg);
    }
    
    private static String GetGameName()
    {
    	String name = mApp.getResources().getString(R.string.app_name);
    	return name;
    }
    
    /**
     * The message is not read. The first call marks the SDK as ready at once, without waiting for
     * any SDK result, so LOGIN is allowed right after. Later calls only log.
     */
    private static void InitSDK(String msg)
    {
        if( bInit )
        {
        	Log.i(TAG, TAG+"InitSDK SDK is already init");
        }
        else
        {
        	final Activity activity = MainActivity.Instance;
            bInit = true;
            String name = GetGameName();
            Log.i(TAG, TAG+" InitSDK name = "+name);
            bInitSuccess = true;
            // Registers the SDK-wide callback. Only an account-switch error code acts, restarting
            // the game through ResetGame, which does nothing unless a login has succeeded.
            DouyuGameSdk.getInstance().setSdkCallback(new DouyuCallback() {
                @Override
                public void onSuccess(DouyuSdkParams douyuSdkParams) {
                    Log.i(TAG, TAG+" DouyuGameSdk setSdkCallback param:"+douyuSdkParams);
                }

                @Override
                public void onError(String code, String msg) {
                    Log.i(TAG, TAG+" DouyuGameSdk setSdkCallback code:"+code+","+msg);
                    if (DouyuCallback.CODE_SWITCH_ACCOUNT.equals(code)) {
                        SDKHelper.ResetGame();
                    }
                }
            });
        }
    }
    
    /**
     * Sends {"cmd":"INIT","ret":ret} to the game. If put throws, whatever fields were added are
     * still sent.
     */
    public static void InitCallback(String ret)
    {
    	JSONObject result = new JSONObject();
	    try {			
			result.put("cmd", "INIT");	
	    	result.put("ret", ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	SendMessage(result.toString());
    }


    /**
     * Returns early unless INIT has run. On success it reports the SDK "sid" to the game as uid,
     * with empty uName and token. On error it shows a toast with the error code, and the game gets
     * no reply.
     */
    public static void ShowLoginView(String msg)
    {
    	Log.i(TAG, TAG+" ShowLoginView");
        if( !bInitSuccess )
        {
        	Log.i(TAG, TAG+" SDK init fail!");
        	return;
        }
        final Activity activity = MainActivity.Instance;
        DouyuGameSdk.getInstance().login(activity, new DouyuCallback() {
            @Override
            public void onSuccess(DouyuSdkParams data) {
                Log.i(TAG, TAG+"ShowLoginView onSuccess = "+data);
                String sid = data.getParams().get("sid");
                HashMap<String,String> map = new HashMap<>();
                map.put("uid",sid);
                map.put("uName","");
                map.put("token","");
                SDKHelper.LoginCallback(map);
                bLogin = true;
            }

            @Override
            public void onError(String code, String msg) {
                Toast.makeText(activity,activity.getString(R.string.sdk_login_error_hint) + ":" + code, Toast.LENGTH_LONG).show();
            }
        });
    }
    
    /**
     * The map's entries become JSON fields next to "cmd":"LOGIN". For example, uid "123" becomes
     * {"uid":"123","uName":"","token":"","cmd":"LOGIN"} in some field order.
     */
    public static void LoginCallback(HashMap<String,String> map)
    {
    	Log.i(TAG, TAG+" LoginCallback");
    	bLogin = true;
	    try {
			JSONObject json = new JSONObject(map);
			json.put("cmd", "LOGIN");
			SendMessage(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}   
    }
    
    /**
     * Acts only after a login, and clears the flag before restarting. A second call, such as a
     * repeated account-switch error, does nothing until the next login.
     */
    public static void ResetGame()
    {
    	Log.i(TAG, TAG+" ResetGame:"+bLogin);
    	if( bLogin )
    	{
        	bLogin = false;
        	MainActivity.Instance.RestartGame();
    	}
    }
    
    /**
     * Sends just {"cmd":"LOGOUT"}; it never clears bLogin.
     */
    public static void LogoutCallback()
    {
    	JSONObject result = new JSONObject();
	    try {			
			result.put("cmd", "LOGOUT");					
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	SendMessage(result.toString());
    }
    
    public static void LoginCheck(String uid, String token, String timeStamp)
    {
    	;
    }
    
	/**
	 * The message is parsed on the calling thread, but its fields are read on the UI thread. A
	 * malformed message or any missing key ends with a printed stack trace, no SDK call and no
	 * reply to the game.
	 */
	public static void ShowPayView(String sArg)
	{
		Log.i(TAG, TAG+" ShowPayView = "+sArg);
		try {
			final JSONObject jsonObject = new JSONObject(sArg);
			final Activity activity = MainActivity.Instance;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						String amount = jsonObject.getString("amount");
						String sProductName = jsonObject.getString("productName");
						String serverId = jsonObject.getString("server_id");
						String sRoleName = jsonObject.getString("heroName");
						String extend = jsonObject.getString("extend");
						String orderId = jsonObject.getString("orderId");
						String sMd5 = jsonObject.getString("sign");
						// 金额单位转换为分
						int price = (int) Math.round(Double.parseDouble(amount)*100);
						
						String auth = String.format("amount=%s&area_id=%s&order_id=%s&role_name=%s&title=%s&key=YOUR_PAY_KEY",
								amount, serverId, orderId, sRoleName, sProductName
						);
						
						String amd5 = AppUtils.md5(auth);
						String signCheck = DouyuGameSdk.checkPaySignValid(auth);
						Log.i(TAG, TAG+":"+amd5+"----"+signCheck );
						
						// The amount goes in as an integer cent string. The sign sent is the
						// message's "sign" field as received, and "extend" travels as "callback".
						final DouyuSdkParams payParams = new DouyuSdkParams();
						payParams.put("method_version", "v2");
						payParams.put("third_order_id", orderId);
						payParams.put("area_id", serverId);
						payParams.put("role_name", sRoleName);
						payParams.put("title", sProductName);
						payParams.put("amount", Integer.toString(price));
						payParams.put("sign", sMd5);
						payParams.put("callback", extend);
						Log.i(TAG, TAG+" ShowPayView payParams = "+payParams);
						// The pay result is only shown as a toast; nothing is reported back to the
						// game.
						DouyuGameSdk.getInstance().pay(payParams, new DouyuCallback() {
							@Override
							public void onSuccess(DouyuSdkParams data) {
								Log.i(TAG, TAG+" ShowPayView pay result1 = "+data);
								Toast.makeText(activity," 支付成功", Toast.LENGTH_LONG).show();
							}

							@Override
							public void onError(String code, String exception) {
								Log.i(TAG, TAG+" ShowPayView pay result2 = "+code);
								Toast.makeText(activity," 支付失败 code:" + code, Toast.LENGTH_LONG).show();
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the URL with ACTION_VIEW. If no installed app can handle it, startActivity throws. The
	 * payFailNotice toast appears only when the URL starts with one of the payment-app schemes;
	 * any other failure is just printed.
	 */
	public static void EndWebView(String url)
	{
		MainActivity activity = MainActivity.Instance;
		try{	
		    Log.i(TAG, "EndWebView:"+url);
		    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent); //处理接收到特殊的scheme，尝试打开第三方的app，如果手机上没有安装第三方支付app会抛出异常
		} catch(Exception e) {
			
		    //没有安装第三方的app，会抛异常
		    e.printStackTrace();
		    if (CheckTargetUrl(url)) {
		    	Toast.makeText(activity, payFailNotice, Toast.LENGTH_SHORT).show();
		    }
		}				
		

	}
	
    public static boolean CheckTargetUrl(String url) {
        //搜索SCHEME
        if (url.startsWith(ALIPAY_SCHEME)) {
            return true;
        } else if (url.startsWith(WEIXIN_SCHEME)) {
            return true;
        } else if (url.startsWith(QQ_SCHEME)) {
            return true;
        }
        return false;
    }
    
	/**
	 * Parses on the UI thread only to require "eventId"; if it is missing, analytics is never
	 * called. SetAccountData then parses the same string again.
	 */
	static public void SubmitExtendData(String data)
	{
		Log.i(TAG, TAG+" SubmitExtendData:"+data);
		final Activity activity = MainActivity.Instance;
		final String jsonStr = data;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					String eventId = jsonObject.getString("eventId");
					Log.i(TAG, TAG+" SubmitExtendData eventId:"+eventId);
					analytics.SetAccountData(jsonStr);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}    
    
    /**
     * Wraps TalkingData. It keeps one TDGAAccount per instance and reuses it while the role id
     * stays the same.
     */
    public static class GameAnalytics
    {
        private TDGAAccount account = null;
        public void Init(Application app, String app_id, String gameChannel)
        {
    		Log.i(TAG, "GameAnalytics:"+app_id+","+gameChannel);
            TalkingDataGA.init(app, app_id, gameChannel);
        }
        
        /**
         * Every listed key must be present, and both time fields must be numeric, or a
         * JSONException skips all account updates. The Vip, time and party values are read but not
         * sent.
         */
        public void SetAccountData(String jsonStr)
        {
           try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String eventId = jsonObject.getString("eventId");
                Log.i(TAG, TAG+" SubmitExtendData eventId:"+eventId);

                String roleId = jsonObject.getString("roleId");
                String roleName = jsonObject.getString("roleName");
                String roleLevel = jsonObject.getString("roleLevel");
                String zoneName = jsonObject.getString("zoneName");
                String zoneId = jsonObject.getString("zoneId");
                String Vip = jsonObject.getString("Vip");     //玩家vip等级
                long roleCTime = jsonObject.getLong("roleCreateTime");    //角色创建时间
                long roleUTime = jsonObject.getLong("roleUpdateTime");    //角色更新时间
                String partyName = jsonObject.getString("partyName");   //工会/帮派名
                Log.i(TAG, TAG+" setRoleData:"+roleId+","+roleName+","+roleLevel+","+zoneName+","+zoneId);

                // A new or changed roleId starts a new TDGAAccount marked REGISTERED. The same
                // roleId only refreshes its name, level and server.
                if( account == null || !roleId.equals(account.getAccountId()) )
                {
                    account = TDGAAccount.setAccount(roleId);
                    //设置账号类型
                    account.setAccountType(TDGAAccount.AccountType.REGISTERED);
                }
                account.setAccountName(roleName);
                // roleLevel must be an integer string, otherwise the level and server are not
                // updated.
                account.setLevel(Integer.parseInt(roleLevel));
                account.setGameServer(zoneName);
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Reads the TalkingData app id and channel from the application's manifest meta-data. This is
     * the only place analytics is created.
     */
    static public void onAppCreate(Application app)
    {
    	try {
    		final String packageName = app.getPackageName();
        	final ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);    		
    		//通过代码获取配置文件中的TalkingData AppId值、Channel值
    		final String AppId_Value = appInfo.metaData.getString("TDAppId");
    		final String Channel_Value = appInfo.metaData.getString("gameChannel");    		
    		channel = Channel_Value;
    		analytics = new GameAnalytics();	    		
    		analytics.Init(app, AppId_Value, Channel_Value);	    		
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	} 
    }
    
    /**
     * Sets mApp for later INIT handling, then lays the SDK splash bitmap for the current
     * orientation over the root layout.
     */
    public static void onCreate(Activity activity)
    {
        Log.i(TAG, TAG+"onCreate");    
        mApp = MyApp.GetInstance();
        final MainActivity rootActivity = MainActivity.Instance;
        Configuration configuration = rootActivity.getResources().getConfiguration();
        boolean isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;  //true-竖屏 false-横屏
        Bitmap bitmap = DouyuGameSdk.getInstance().getSplashBitmap(rootActivity,isPortrait);
        final ImageView imageView = new ImageView(rootActivity);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
        // 将ImageView放在布局最上面，立即显示背景图
        rootActivity.addView(imageView);
        // The overlay is removed 3 × 1000 = 3000 ms later, on the view's UI thread.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                rootActivity.removeView(imageView);
            }
        }, 3 * 1000);
        
    }
    
    /**
     * This hook and the other lifecycle hooks below only log.
     */
    public static void onStop(Activity activity)
	{
		Log.i(TAG, TAG+" onStop");
	}
    
    public static void onDestroy(Activity activity)
	{
		Log.i(TAG, TAG+" onDestroy");
	}
	
    public static void onRestart(Activity activity)
	{
		Log.i(TAG, TAG+" onRestart");
	}
	
    public static void onNewIntent(Intent intent)
	{
		Log.i(TAG, TAG+" onNewIntent");
	}
	
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		Log.i(TAG, TAG+" onActivityResult");
	}
	
    public static void onResume(Activity activity)
	{
		Log.i(TAG, TAG+" onResume");
	}
    
    public static void onPause(Activity activity)
	{
		Log.i(TAG, TAG+" onPause");
	}
    
	/**
	 * Hops to the UI thread before showing the exit dialog, since callers may be on another
	 * thread.
	 */
	public static void OnKeyBack(final Activity activity)
	{
		Log.i(TAG, TAG+" OnKeyBack");
		activity.runOnUiThread(new Runnable(){
			public void run(){
				SDKHelper.Exit(activity);
			}
		});
	}
    
	public static void Exit(final Activity activity)
	{
		Log.i(TAG, TAG+" Exit");
        // Confirming the dialog kills the process. An error or cancel does nothing, so the game
        // keeps running.
        DouyuGameSdk.getInstance().showExitDialog(activity, new DouyuCallback() {
            @Override
            public void onSuccess(DouyuSdkParams douyuSdkParams) {
                SDKHelper.ForceExit(activity);
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
	}
    
	/**
	 * Kills the app's own process outright; activities are not finished and no state is saved.
	 */
	public static void ForceExit(final Activity activity)
	{
		Log.i(TAG, TAG+" ForceExit");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});		
	}  
    
	/**
	 * Decodes the stream as UTF-8 into one string. It returns "" after any read or decode error,
	 * because ret is assigned only once the loop completes.
	 */
	public static String InputStream2String(InputStream inputStream) {    
	    String ret = "";    
	    try {
	        String encoding = "UTF-8";  //拿到流，这里的encoding为流中的字符编码    
	        InputStreamReader inputStreamReader = new InputStreamReader(inputStream, encoding);    
	        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);    
	        StringBuilder sb_str = new StringBuilder();    
	        String bufferRead;    
	        // readLine drops line terminators, so the input "a\nb" comes out as "ab".
	        while ((bufferRead = bufferedReader.readLine()) != null) {    
	            sb_str.append(bufferRead);    
	        }    
	        bufferedReader.close();    
	        ret = sb_str.toString();    
	    } catch (UnsupportedEncodingException e) {    
	        e.printStackTrace();    
	    } catch (IOException e) {    
	        e.printStackTrace();    
	    } finally {
	        // the stream is closed after an exception too
	        try {
	            // Closes the caller's stream on every path, including after the reader was already
	            // closed.
	            inputStream.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }    
	    return ret;    
	}      
}
