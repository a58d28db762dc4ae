/*
 * Hosts the game in an empty full-screen FrameLayout root, to which SDK views are added and from
 * which they are removed. Every lifecycle event, the back press and each activity result are
 * passed on to SDKHelper after the base class has run. TransmitMsg is the outgoing message path:
 * it only logs, under the tag MainActivity with the prefix "TransmitMsg:", which is where the
 * tests read the game's messages.
 */
package com.game.bzsc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.game.sdk.SDKHelper;

/**
 * The game's activity. The game engine that runs the scripts is a host and is not part of this
 * project: TransmitMsg logs each message where the engine would take it.
 */
public class MainActivity extends Activity
{
	/**
	 * Set in onCreate, so that code without an activity reference can reach the running instance.
	 */
	public static MainActivity Instance;
	private static String TAG = "MainActivity";
	private FrameLayout rootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Instance = this;
		rootLayout = new FrameLayout(this);
		setContentView(rootLayout);
		// Called after setContentView, so that addView already has a root to add views to.
		SDKHelper.onCreate(this);
	}

	public void addView(View view)
	{
		rootLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void removeView(View view)
	{
		rootLayout.removeView(view);
	}

	public void TransmitMsg(String msg)
	{
		Log.i(TAG, "TransmitMsg:" + msg);
	}

	public void RestartGame()
	{
		Intent intent = new Intent(this, MainActivity.class);
		// Starts a new MainActivity and finishes this one, so the game comes back up through
		// onCreate.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed()
	{
		// super is not called, so the back key never closes the activity by itself; SDKHelper
		// decides what happens.
		SDKHelper.OnKeyBack(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		SDKHelper.onStop(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		SDKHelper.onDestroy(this);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		SDKHelper.onRestart(this);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		SDKHelper.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		SDKHelper.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		SDKHelper.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		SDKHelper.onPause(this);
	}
}
