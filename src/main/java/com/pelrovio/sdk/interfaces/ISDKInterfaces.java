/*
 * The contract a game calls: init with a listener, login, logout, pay, role submission and exit,
 * plus one hook per Activity lifecycle or system callback so an implementation can forward each
 * event.
 */
package com.pelrovio.sdk.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.pelrovio.sdk.callback.PelroVioSdkListener;
import com.pelrovio.sdk.model.PelroVioPayInfo;
import com.pelrovio.sdk.model.PelroVioRoleInfo;

public interface ISDKInterfaces {

	/**
	 * The listener given here carries onInit, onLogin, onLogout and onPay with their int codes.
	 */
	void sdkInit(Context mCtx, Bundle save, PelroVioSdkListener listener);

	void sdkPay(final Context mCtx, PelroVioPayInfo payInfo);

	/**
	 * The exit outcome goes to exitListener, not to the init listener.
	 */
	void sdkExit(final Context mCtx, OnExitListener exitListener);

	void sdklogin(Context mCtx);

	void sdkLogout(Context mCtx);

	void submitRoleInfo(Context mCtx, PelroVioRoleInfo gameroleinfo);

	void onCreate(Context mCtx);

	void onStart(Context mCtx);

	void onResume(Context mCtx);

	void onPause(Context mCtx);

	void onStop(Context mCtx);

	void onDestroy(Context mCtx);
	
	void onNewIntent(Context mCtx, Intent intent);
	
	void onActivityResult(Context mctx, int requestCode, int resultCode, Intent data);

	void onRestart(Context mCtx);

	void onSaveInstanceState(Context mCtx, Bundle bundle);

	void onWindowFocusChanged(Context mCtx, boolean hasFocus);

	void onRequestPermissionsResult(Context mCtx, int requestCode, String[] permissions, int[] grantResults);

	void onConfigurationChanged(Context mCtx, Configuration newConfig);

	void setScreenOrientation(int orientation);
}
