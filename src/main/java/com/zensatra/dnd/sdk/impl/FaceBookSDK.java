/*
 * Connects the game to Facebook login, sharing, app invites and invite deep links, and passes the
 * results to the native game layer through Cocos2dxHelper. init sets up the SDK and the share
 * dialog, registers LoginCallBack with a callback manager, then reads any invite link.
 * activityonResult must forward activity results to that manager, or login outcomes never reach
 * LoginCallBack. The login callbacks read and then reset the shared loginForBound flag in
 * AccountHelper to choose between a normal game login and binding an account. Invite link data is
 * kept in fields and sent to the game at most once by sendInvitedPlayerMsgToGame, and many of the
 * overridden operations are empty here.
 */
package com.zensatra.dnd.sdk.impl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import bolts.AppLinks;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.zensatra.dnd.AndroidHelper;
import com.zensatra.dnd.sdk.AbstractSdk;
import com.zensatra.dnd.sdkutils.AccountHelper;
import com.zensatra.dnd.sdkutils.SdkUtil;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxHelper;

public class FaceBookSDK extends AbstractSdk {

	private ShareDialog fBShareDialog;
	private static final String TAG = "FACE_BOOK_SDK";

	//邀请好友玩game，获取邀请人的playerId及AreaId
	private String invitedFriendId=null;
	private String invitedFriendAreaId=null;
	/**
	 * Set once the invite data has been sent, so sendInvitedPlayerMsgToGame sends it at most once
	 * per instance.
	 */
	private boolean invitedFriendMsgSended=false;

	/**
	 * Created in init and dereferenced by activityonResult, so init must run before any activity
	 * result is forwarded.
	 */
	private CallbackManager callbackManager;

	@Override
	@SuppressLint("NewApi")
	public void init() {
		Log.d(TAG, "init");
		{
			// Initialized before the share dialog, app events and login manager below are used, as
			// the Facebook SDK requires.
			FacebookSdk.sdkInitialize(activity.getApplicationContext());
			fBShareDialog = new ShareDialog(activity);
			AppEventsLogger.activateApp(activity);
			callbackManager = CallbackManager.Factory.create();
			// Login results reach LoginCallBack only through callbackManager, which gets them when
			// activityonResult forwards them.
			LoginManager.getInstance().registerCallback(callbackManager,new LoginCallBack());
            //获取邀请人的玩家Id,
			getInvitedPlayerMsgForGame();
		}
	}

	@Override
	public void doLogin(String params) {
		Log.d(TAG, "FaceBookLogin");
		// Any non-null value other than "LOGIN_WITHOUT_LOGOUT" logs out first. A null value skips
		// the logout.
		if (params != null && !params.trim().equals("LOGIN_WITHOUT_LOGOUT")) {
			doLogout("logout before login");
		}

		// Only the public_profile read permission is requested; the outcome arrives later in
		// LoginCallBack, not as a return value.
		LoginManager.getInstance().logInWithReadPermissions(activity,	Arrays.asList("public_profile"));
	}

	@Override
	public void doLogout(String params) {
		Log.d(TAG, "doLogout");
		LoginManager.getInstance().logOut();
	}

	@Override
	public void activityonResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "activityonResult");
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void inviteFriends(String params) {
		Log.d(TAG, "inviteFriends " + params);
		// params holds the applink URL and the preview image URL joined by '|', so "a|b" gives
		// ["a","b"]; null params or fewer than two parts show nothing, and extra parts are
		// ignored.
		String[] paramsArray = SdkUtil.format(params, "[|]");
		if(SdkUtil.check(paramsArray, 2)){
			// If the invite dialog cannot be shown, the call only logs and returns.
			if (AppInviteDialog.canShow()==true) {
				Log.d(TAG, "testInvite  AppInviteDialog.canShow");
				AppInviteContent content = new AppInviteContent.Builder()
						.setApplinkUrl(paramsArray[0].trim())
						.setPreviewImageUrl(paramsArray[1].trim()).build();
				AppInviteDialog.show(activity, content);
			} else {
				Log.d(TAG, "testInvite  AppInviteDialog.can not Show");
			}
		}

	}

	@Override
	public void showUserCenter(String params) {

	}

	@Override
	public void showWidget(String params) {
	}

	@Override
	public void hideWidget(String params) {
	}

	@Override
	public void doPayment(String params) {
	}

	@Override
	public IabHelper getHelper() {
		// This SDK has no in-app billing helper, so callers get null.
		return null;
	}

	@Override
	public void selectServer(String params) {

	}

	@Override
	public void payOk(String params) {

	}

	/**
	 * -1 marks that nothing has been shared yet, so the first share is never throttled.
	 */
	private long lastShareTime = -1;
	/**
	 * Window in milliseconds (2 s) within which a repeated share request is dropped.
	 */
	private final static long MAX_SHARE_TIME = 2 * 1000;

	@Override
	public void share(String params) {
		Log.d(TAG, "shareshareshare");
		// Null params makes split throw; the exception is caught and paramsArray stays null, so
		// nothing is shared.
		String[] paramsArray = null;
		try {
			paramsArray = params.split("[|]");
			Log.d("SDKTEST", "share : paramslength = " + paramsArray.length);
		} catch (Exception e) {
			Log.d("SDKTEST", "Exception = " + e.getMessage());
		}

		// Expects image URL|title|description|content URL; parts beyond the fourth are ignored.
		if (paramsArray != null && paramsArray.length >= 4) {
			ShareLinkContent content = new ShareLinkContent.Builder()
					.setImageUrl(Uri.parse(paramsArray[0]))
					.setContentTitle(paramsArray[1])
					.setContentDescription(paramsArray[2])
					.setContentUrl(Uri.parse(paramsArray[3])).build();
			if (fBShareDialog.canShow(content, ShareDialog.Mode.FEED)) {
				// A dropped request also moves lastShareTime forward, so calls at 0 s, 1.5 s and 3
				// s show only the first, because 3 - 1.5 is still under 2 s; a dialog shows again
				// only after 2 s with no calls.
				if (lastShareTime > 0) {
					long currentTime = System.currentTimeMillis();
					if (currentTime - lastShareTime < MAX_SHARE_TIME) {
						lastShareTime = currentTime;
						return;
					}
				}
				lastShareTime = System.currentTimeMillis();
				fBShareDialog.show(content, ShareDialog.Mode.FEED);
			}
		}
	}

	@Override
	public void playerUpgrade(String params) {

	}

	@Override
	public void activityonResult(String params) {
	}

	// Facebook
	private class LoginCallBack implements FacebookCallback<LoginResult> {
		@Override
		public void onSuccess(LoginResult loginResult) {
			String userId = loginResult.getAccessToken().getUserId();
			String token = loginResult.getAccessToken().getToken();

			Log.d(TAG, " Login Success ");
			Log.d(TAG, "userId = " + userId);
			AccountHelper.saveLoginType(AccountHelper.FACEBOOK_LOGIN);

			if (!AccountHelper.isLoginForBound()){//不为绑定时登录
				// Normal login: the game gets the user id with the suffix fb, a comma and the
				// token, so user id 42 with token t gives "42fb,t".
				Cocos2dxHelper.nativeOnLogin(userId + "fb" + "," + token);
				AndroidHelper.removeGameLoginDialog();
				AccountHelper.setBoundDialogIsShowed(true);
			}
			else{
				//登录成功要记录当前登录的账号信息
				Log.d(TAG, "loginForBound SUCCESS");
				// Binding login: the account is kept in AccountHelper so boundAccountCallBack can
				// log in with it once the game reports success.
				AccountHelper.saveAccount(userId+"fb", token);
				Cocos2dxHelper.nativeCallCFunc("boundAccount"+"|"+AccountHelper.getAccountId());
			}
			// Reset after either branch, so the next login is treated as normal unless the flag is
			// set again.
			AccountHelper.setLoginForBound(false);
		}

		@Override
		public void onCancel() {
			// A cancel is handled as a failure with no exception to log.
			onError(null);
		}

		@Override
		public void onError(FacebookException error) {
			if (error != null)
				Log.d(TAG, "LoginCallBack error.getMessage() = " + error.getMessage());
			// Only a normal login falls back to NO_LOGIN and reopens the game login dialog; a
			// failed binding keeps the current login type.
			if(!AccountHelper.isLoginForBound()){
				AccountHelper.saveLoginType(AccountHelper.NO_LOGIN);
				AndroidHelper.setCallGameLoginDialog(true);
			}
			AccountHelper.setLoginForBound(false);
			// Both cases show the same Facebook failure hint in the game.
			Cocos2dxHelper.nativeCallCFunc("showGameHintMsg"+"|"+"E_FACEBOOK_FAIL");
		}
	}
	@Override
	public void activityOnPause(String code) {
	}

	@Override
	public void activityOnResume(String code) {
	}

	@Override
	public void activityOnStart(String code) {
	}

	@Override
	public void activityOnStop(String code) {
	}

	@Override
	public void activityOnRestart(String code) {
	}

	@Override
	public void exitGame(String code) {
	}

	@Override
	public void activityOnDestory(String code) {
	}

	@Override
	public void giftCode(String code) {
	}

	@Override
	public void findPrice(String productId) {
	}

	@Override
	public void downloadSuccess(String URL) {

	}

	@Override
	public void downloadFail(String URL) {

	}
	@Override
	public void getAreaCode(String params){

	}

	// Facebook邀请好友玩游戏，获取邀请人的游戏Id,在游戏初始化时检测
	private void getInvitedPlayerMsgForGame(){
		// Uses the app link carried by the launching intent; if there is none, it asks Facebook
		// for a deferred app link whose handler runs later, so the invite fields can still be null
		// right after init.
		Uri targetUrl =
				AppLinks.getTargetUrlFromInboundIntent(activity, activity.getIntent());

		if (targetUrl != null){
			saveInvitedPlayerMsgFromInviteUrl(targetUrl);
		}else{
			AppLinkData.fetchDeferredAppLinkData(activity,
					new AppLinkData.CompletionHandler() {
						@SuppressLint("NewApi")
						@Override
						public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
							Log.i(TAG, "onDeferredAppLinkDataFetched");
							Log.i(TAG, "appLinkData: "+appLinkData);
							if (appLinkData!=null&&appLinkData.getTargetUri()!=null) {
								Log.i(TAG, "Link Target URL: " + appLinkData.getTargetUri().toString());
								Uri targetUrl = appLinkData.getTargetUri();
								saveInvitedPlayerMsgFromInviteUrl(targetUrl);
							}

						}
					});
		}

	}

	@SuppressLint("NewApi")
	private void saveInvitedPlayerMsgFromInviteUrl(Uri targetUrl) {

		if (targetUrl==null){
			Log.i(TAG, "targetUrl is null ! ");
		}
		Log.i(TAG, "App Link Target URL: " + targetUrl.toString());
		// The inviter's id and area come from the id and area_id query parameters; each is null
		// when the URL lacks it.
		invitedFriendId=targetUrl.getQueryParameter("id");
		invitedFriendAreaId=targetUrl.getQueryParameter("area_id");
		Log.i(TAG, "invitedFriendId: "+invitedFriendId);
		Log.i(TAG, "invitedFriendAreaId: "+invitedFriendAreaId);

	}

	//向游戏者发消息，邀请人的Id
	public void sendInvitedPlayerMsgToGame(){

		// Sends only when both values are present and nothing has been sent yet; if the deferred
		// link has not arrived, a later call can still send it.
		if (invitedFriendMsgSended==false&&invitedFriendId!=null&&invitedFriendAreaId!=null) {
			Log.i(TAG, "sendInvitedFriendMsgToGame|" + invitedFriendId.trim() + "|" + invitedFriendAreaId.trim());
			Cocos2dxHelper.nativeCallCFunc("sendInvitedFriendMsgToGame|" + invitedFriendId.trim() + "|" + invitedFriendAreaId.trim());
			invitedFriendMsgSended=true;
		}
	}

	@Override
	public void showBoundAccountDialog(String info) {

	}
	@Override
	public void boundAccountCallBack(String info){
		Log.d(TAG,"facebookBoundCallBack  : "+info);
		// Only "success" and "fail" (after trimming) act; any other value does nothing.
		if(info.trim().equals("success")){
			Log.d(TAG,"facebookBoundCallBack success");
			// Uses the account that LoginCallBack saved during a binding login.
			Cocos2dxHelper.nativeOnLogin(AccountHelper.getAccountId()+","+AccountHelper.getAccountToken());
			Cocos2dxHelper.nativeCallCFunc("removeBoundAccountDialog");

		}else if(info.trim().equals("fail")){
			// On failure the login type falls back to FAST_LOGIN and the Facebook session is
			// logged out on the UI thread.
			AccountHelper.saveLoginType(AccountHelper.FAST_LOGIN);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoginManager.getInstance().logOut();;
				}
			});
		}
	}
}
