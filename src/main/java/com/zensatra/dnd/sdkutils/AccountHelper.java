/*
 * Holds the login state that the SDK classes share. The current and previous login types persist
 * through Cocos2dxHelper's key-value storage, while the bound account id and token and the binding
 * and dialog flags live only in static fields for the running process.
 */
package com.zensatra.dnd.sdkutils;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AccountHelper {
	public final static String NO_LOGIN="NO_LOGIN";
	public final static String FACEBOOK_LOGIN="FACEBOOK_LOGIN";
	public final static String FAST_LOGIN="FAST_LOGIN";
	public final static String GOOGLE_PLAY_LOGIN="GOOGLE_PLAY_LOGIN";
	public final static String LOGIN_FOR_BOUND="LOGIN_FOR_BOUND";

	private static final String LOGIN_TYPE_SAVE_KEY="XMTLOGINTYPESAVEKEY";
	private static final String LAST_LOGIN_TYPE_SAVE_KEY="XMTLASTLOGINTYPESAVEKEY";
	/**
	 * Null until saveAccount is called.
	 */
	private static String accountId=null;
	private static String accountToken=null;
	/**
	 * FaceBookSDK's login callback reads this flag and resets it to false after each login result.
	 */
	private static boolean loginForBound=false;
	private static boolean boundDialogIsShowed=false;

	public static void saveLoginType(String loginType) {
		Cocos2dxHelper.setStringForKey(LOGIN_TYPE_SAVE_KEY, loginType);
	}
	public static void saveLastLoginType() {
		// This copies the current login type. Call it before saveLoginType overwrites that type.
		Cocos2dxHelper.setStringForKey(LAST_LOGIN_TYPE_SAVE_KEY, getLoginType());
	}
	public static void saveAccount(String accountId,String accountToken){
		AccountHelper.accountId=accountId;
		AccountHelper.accountToken=accountToken;
	}
	/**
	 * Returns NO_LOGIN when no type has been saved yet.
	 */
	public static String getLoginType() {
		return Cocos2dxHelper.getStringForKey(LOGIN_TYPE_SAVE_KEY,NO_LOGIN);
	}
	public static String getLastLoginType() {
		return Cocos2dxHelper.getStringForKey(LAST_LOGIN_TYPE_SAVE_KEY,NO_LOGIN);
	}

	public static String getAccountId() {
		return accountId;
	}
	public static String getAccountToken() {
		return accountToken;
	}

	public static boolean isLoginForBound() {
		return loginForBound;
	}

	public static void setLoginForBound(boolean loginForBound) {
		AccountHelper.loginForBound = loginForBound;
	}
	public static boolean isBoundDialogIsShowed() {
		return boundDialogIsShowed;
	}

	public static void setBoundDialogIsShowed(boolean boundDialogIsShowed) {
		AccountHelper.boundDialogIsShowed = boundDialogIsShowed;
	}
}
