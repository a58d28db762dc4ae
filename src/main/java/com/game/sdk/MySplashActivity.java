/*
 * Activity with only the default onCreate; startGame opens MainActivity through an explicit
 * Intent.
 */
package com.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.game.bzsc.MainActivity;

public class MySplashActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	public void startGame()
	{
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}
}
