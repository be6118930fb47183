/*
 * Connects a Cocos2d-x game to Google sign-in and to Google Play in-app billing through IabHelper,
 * and hands Facebook login, share, invite and bound-account work to a FaceBookSDK instance. init
 * must run first, because it creates mHelper and mGoogleApiClient and starts billing setup, which
 * then consumes any items the user already owns; activityOnStart and activityOnStop later connect
 * and disconnect the client. Sign-in results come back through activityonResult(int, int, Intent),
 * which routes them by request code. A purchase starts in doPayment and returns as a string
 * through activityonResult(String), which rebuilds an Intent for mHelper. The purchase and consume
 * listeners then read the shared sku field to report and consume the product, while findPrice and
 * mQueryFinishedListener share sku_list.
 */
package com.zensatra.dnd.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.example.android.trivialdrivesample.util.SkuDetails;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zensatra.dnd.AndroidHelper;
import com.zensatra.dnd.helper.DNDHelper;
import com.zensatra.dnd.sdk.AbstractSdk;
import com.zensatra.dnd.sdkutils.AccountHelper;
import com.zensatra.dnd.trackingsdk.impl.AppsFlyerTrackingSdk;
import com.zensatra.ppyz.rus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

/**
 * 
 * 类描述：Google Play登录
 *
 */
@SuppressWarnings("unused")
public class GooglePlaySDK extends AbstractSdk implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener{

	private static final String TAG = "GooglePlaySDK";
    /**
     * Created eagerly; init gives it the context. Facebook login, logout, share, invite,
     * bound-account callbacks and activity results with any other request code are all routed
     * here.
     */
    private FaceBookSDK faceBookSDK = new FaceBookSDK();
    /**
     * Request code for the Google sign-in intent; activityonResult(int, int, Intent) compares
     * against it to route the result to googleLoginCallBack.
     */
    public static final int RC_SIGN_IN = 9001;

    /**
     * doLogout acts only when given this exact value, and showUserCenter is what passes it.
     */
    private static final String LOGOUT_IN_USER_CENTER = "LOGOUT_IN_USER_CENTER";

    GoogleApiClient mGoogleApiClient;
    /**
     * REQUEST_RESOLVE_ERROR tags the resolution activity started in onConnectionFailed.
     * mResolvingError blocks a new resolution while one is pending. tempRequestCode holds the last
     * activity request code and is used as the error dialog's request code.
     */
    private static final int REQUEST_RESOLVE_ERROR = 1001;
    private boolean mResolvingError = false;
    private Integer tempRequestCode = null;

    // Google Play 支付
    IabHelper mHelper;
    /**
     * Set only by the billing setup callback or by a setup exception; doPayment refuses to launch
     * a purchase while it is false.
     */
    private Boolean iap_is_ok = false;
    /**
     * Product of the purchase in progress. Each doPayment overwrites it, so the purchase and
     * consume listeners compare against the most recent request.
     */
    private String sku = null;
    /**
     * Static, and filled from outside through setPaySuccessIntent; trackPurchase reads the
     * purchase JSON from it and skips tracking while it is null.
     */
    private static Intent paySuccessIntent = null;
    /**
     * Replaced on every findPrice call; mQueryFinishedListener iterates it to decide which prices
     * to report.
     */
    private ArrayList<String> sku_list;
    private ArrayList<String> price_list;
    static final int RC_REQUEST = 100001;
    private String skuDetails = null;
    
	/**
	 * Prefers the SIM country ISO, upper-cased, for example "ru" becomes "RU", and falls back to
	 * the locale country when that is empty or when any step throws. A null ISO value throws in
	 * toUpperCase before the null check and reaches the catch. Both values are stored as Cocos2dx
	 * keys for the game to read.
	 */
	private void setAreaCodeToGame() {
		String countryCode = null;
		Locale locale = Locale.getDefault();

    	countryCode = locale.getCountry();
    	String language = locale.getLanguage();

    try {
        TelephonyManager telManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        countryCode = telManager.getSimCountryIso().toUpperCase();
        Log.d("QUE", "TelephonyManager countryCode = " + countryCode);
        // This covers a blank ISO string, for example when no SIM is present, which does not
        // throw.
        if(countryCode == null || countryCode.trim().equals("")){
            countryCode = locale.getCountry();
            Log.d("QUE", "通过SIM卡获取国家码失败 1");
        }
    } catch (Exception e) {
        countryCode = locale.getCountry();
        Log.d("QUE", "通过SIM卡获取国家码失败 2");
    }

		Cocos2dxHelper.setStringForKey("LOCAL_COUNTRY", countryCode);
    	Cocos2dxHelper.setStringForKey("LOCAL_LANGUAGE", language);

    	Log.d("QUE", "countryCode = " + countryCode);
    	Log.d("QUE", "language = " + language);
	}

    @Override
	public void init() {
        // 设置国家码给游戏
		setAreaCodeToGame();

        // The resource values are trimmed so that stray whitespace does not reach the billing key
        // check or the ID-token request.
        String googleServerClientId = activity.getString(R.string.google_server_client_id).trim();
    	String googlePlayPublicKey = activity.getString(R.string.google_play_public_key).trim();

        // google iap
        try {
            // Setup is asynchronous, so iap_is_ok stays false until the callback reports success.
            // A constructor or startSetup exception also leaves billing disabled.
            mHelper = new IabHelper(context, googlePlayPublicKey);
            mHelper.enableDebugLogging(true);
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    Log.d(TAG, "onIabSetupFinished");
                    if (!result.isFailure()) {
                        iap_is_ok = true ;
                        // On success every owned item is consumed through mGotInventoryListener,
                        // so purchases left unconsumed by an earlier run can be bought again.
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                    } else {
                        // Oh noes, there was a problem.
                        Log.d(TAG, "Problem setting up in-app billing: " + result);
                        iap_is_ok = false ;
                    }
                }
            });
        } catch (Exception e) {
            iap_is_ok = false ;
        }

        DNDHelper.init(activity);
		Log.d(TAG, "google init Start");
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(googleServerClientId)
                .build();


        // Built but not connected here; activityOnStart connects it. The connection callbacks land
        // in this class's onConnected and onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();


        // The context must be set before faceBookSDK.init runs.
        faceBookSDK.setContext(this.context);
        faceBookSDK.init();


        Log.d(TAG, "Setup finished.");
	}

	/**
	 * params is "TYPE" or "TYPE,LOGIN_FOR_BOUND". For example, "GOOGLE_PLAY_LOGIN,LOGIN_FOR_BOUND"
	 * sets the bound flag and then opens Google sign-in, and googleLoginCallBack later reads and
	 * clears that flag. FAST_LOGIN only records the login type, and an unknown type starts no
	 * login.
	 */
	@Override
    public void doLogin(String params) {

        Log.d("doLogin", "params = " + params);
        String [] paramArray = params.split(",");
        String loginType = paramArray[0];
        if(paramArray.length > 1){
            if(paramArray[1].trim().equals("LOGIN_FOR_BOUND")){
                AccountHelper.setLoginForBound(true);
            }
        }

		if(loginType.trim().equals("GOOGLE_PLAY_LOGIN")){
			googlePlayLogin();
		}else if(loginType.trim().equals("FACEBOOK_LOGIN")){
			faceBookSDK.doLogin("FACEBOOK_LOGIN");
		}else if(loginType.trim().equals("FAST_LOGIN")){
			AccountHelper.saveLoginType("FAST_LOGIN");
		}
	}

	//游客账号绑定，原生账号登录回调函数 boundAccountCallBack  success 成功  ，fail 失败
    @Override
    public void boundAccountCallBack(String params) {
        Log.d(TAG, "boundAccountCallBack params : " + params);
        // The stored login type decides which provider completes the binding, so it must already
        // be saved, which googleLoginCallBack does on success.
        if(AccountHelper.getLoginType().trim().equals("GOOGLE_PLAY_LOGIN")){
            googlePlayBoundCallBack(params);
        }else if(AccountHelper.getLoginType().trim().equals("FACEBOOK_LOGIN")){
            faceBookSDK.boundAccountCallBack(params);
        }
    }

    /**
     * "success" passes "accountId,token" from AccountHelper to the native login and closes the
     * binding dialog. "fail" reverts to FAST_LOGIN and signs out of Google on the UI thread. Any
     * other string is ignored.
     */
    private void googlePlayBoundCallBack(String params){
        Log.d(TAG, "googlePlayBoundCallBack : " + params);
        if(params.trim().equals("success")){
            Log.d(TAG, "googlePlayBoundCallBack success");
            Cocos2dxHelper.nativeOnLogin(new StringBuilder().append(AccountHelper.getAccountId()).append(",").append(AccountHelper.getAccountToken()).toString());
            Cocos2dxHelper.nativeCallCFunc("removeBoundAccountDialog");
        }else if(params.trim().equals("fail")){
            AccountHelper.saveLoginType("FAST_LOGIN");
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient);
                }
            });
        }
    }

    /**
     * The result arrives in activityonResult(int, int, Intent) with RC_SIGN_IN. mGoogleApiClient
     * must already have been built by init.
     */
    private void googlePlayLogin(){
		activity.runOnUiThread(new Runnable() {

		    @Override
		    public void run() {
		    	Log.d(TAG, "doLogin ");
		    	// Sign-in with google play.
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                activity.startActivityForResult(signInIntent, RC_SIGN_IN);
		    }
		});
    }

	@Override
    public void showUserCenter(String params) {
        // Opening the user center is handled as a logout of the current account.
        doLogout(LOGOUT_IN_USER_CENTER);
	}

    @Override
    public void showWidget(String params) {
        Log.d(TAG, "showWidget");
        // Posted to the UI thread before faceBookSDK reports invited players to the game.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                faceBookSDK.sendInvitedPlayerMsgToGame();
            }
        });

    }

    @Override
    public void hideWidget(String params) {
    }

	@Override
    public void doLogout(String params) {
        if(params != null){
            if(params.trim().equals(LOGOUT_IN_USER_CENTER)){
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if(AccountHelper.getLoginType().equals("GOOGLE_PLAY_LOGIN")){
                            Auth.GoogleSignInApi.signOut(mGoogleApiClient);
                        }else if(AccountHelper.getLoginType().equals("FACEBOOK_LOGIN")){
                            faceBookSDK.doLogout("logout");
                        }
                        AccountHelper.saveLoginType("NO_LOGIN");

                        Cocos2dxHelper.nativeCallCFunc("logoutOnUserCenter");
                    }
                });
            }
        }
	}

	@Override
    public void doPayment(String params) {

        // params is the product id to buy.
        if(!params.equals(null)&&!params.equals("")){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // request code for the purchase flow
                    int purchaseRequestCode = 10001;
                    Log.d(TAG, "doPayment : " + params);

                    if (iap_is_ok) {
                        sku = params;
                        mHelper.launchPurchaseFlow(activity, sku, purchaseRequestCode, mPurchaseFinishedListener);
                    } else {
                        Log.d(TAG, "初始化失败。");
                    }

                }
            });
        }
	}

	/**
	 * Looks up the bought product's title, currency and price through a synchronous getSkuDetails
	 * call on the billing service, using the first DETAILS_LIST entry, and forwards them to the
	 * AppsFlyer tracker if one is registered. Nothing happens while paySuccessIntent or the
	 * service is null. JSON, remote and index errors are all caught and only logged.
	 */
	private void trackPurchase(String orderId) {
		Log.d("TapjoyTrack", "trackPurchase");
		if(paySuccessIntent != null && mHelper.getmService() != null){
			String purchaseData = paySuccessIntent.getStringExtra("INAPP_PURCHASE_DATA");
			String signature = paySuccessIntent.getStringExtra("INAPP_DATA_SIGNATURE");
			try {

				JSONObject  jo = new JSONObject(purchaseData);
			    String productId = jo.getString("productId");
			    // 查询商品详细信息
			    ArrayList<String> skuList = new ArrayList<String>();
				skuList.add(productId);
				Bundle querySkus = new Bundle();
				querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

	            Bundle skuDetails = mHelper.getmService().getSkuDetails(3, activity.getPackageName(), "inapp", querySkus);
	            ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");

	            JSONObject object = new JSONObject(responseList.get(0));
	            String currency_code = object.getString("price_currency_code");
	            String priceStr = object.getString("price");
	            String price;
	            String title = object.getString("title");

	            try {
	            	// Float.parseFloat serves only as a check. "$0.99" becomes "0.99", which
	            	// parses and is used. "US$1,234.99" becomes "1,234.99", which fails because of
	            	// the comma, so the raw "US$1,234.99" is sent instead.
	            	String tempPrice =formatPrice(priceStr);
	            	Float.parseFloat(tempPrice);
	            	price =  tempPrice;

	            }  catch(NumberFormatException e) {
	            	price =  priceStr;
	            }

	            Log.d("TapjoyTrack", "currency_code : " + currency_code);
	            Log.d("TapjoyTrack", "price : " + price);
	            Log.d("TapjoyTrack", "title : " + title);

                AppsFlyerTrackingSdk appsFlyerTrackingSdk = (AppsFlyerTrackingSdk) Cocos2dxHelper.getAppsFlyerTrackingSdk();
                if(appsFlyerTrackingSdk != null){
                    appsFlyerTrackingSdk.trackPurchase(orderId, title, currency_code, price);
                }
            } catch (Exception e) {
					Log.d("TapjoyTrack", "ERROR : Exception");
			}


		}
	}

	/**
	 * Strips the non-digit characters at both ends. For "0.99 €", the first loop stops at index 0
	 * and the second sets end to 5 and then 4 before reaching '9', which gives "0.99". An empty
	 * input returns "", which then fails parseFloat in trackPurchase.
	 */
	private String formatPrice(String priceStr) {
		String tempStr = priceStr;
		int begin = 0;
		int end = tempStr.length();
		for (int i = 0; i < tempStr.length(); i++) {
			if('0' <= tempStr.charAt(i) && tempStr.charAt(i) <= '9'){
				break;
			}
			begin = i + 1;
		}

		for (int i = tempStr.length() - 1; i > 0; i--) {
			if('0' <= tempStr.charAt(i) && tempStr.charAt(i) <= '9'){
				break;
			}
			end = i;
		}

		tempStr = tempStr.substring(begin, end);
		return tempStr;
	}

	@Override
    public void selectServer(String params) {
	}

	@Override
    public void share(String params) {
        Log.d(TAG, "shareshareshare");
        this.faceBookSDK.share(params);
	}

	@Override
    public void giftCode(String params) {
	}

	@Override
    public void activityOnPause(String params) {
	}

	@Override
    public void activityOnResume(String params) {
	}

	@Override
    public void exitGame(String params) {
	}

	@Override
    public void activityOnDestory(String params) {
		// Nulling mHelper is how the billing listeners and activityonResult(String) detect
		// disposal and stop.
		if (mHelper != null) mHelper.dispose();
		mHelper = null;
	}

	@Override
    public void downloadSuccess(String params) {
	}

	@Override
    public void downloadFail(String params) {
	}

    @Override
    public void activityOnRestart(String params) {}

	@Override
    public void findPrice(String params) {

		try{
			Log.d(TAG, "findPrice params:" + params);
			String [] ids = null;
			try{
				ids = params.split(",");
			}catch (Exception e){
			}
			if(ids != null){
				sku_list = new ArrayList<String>();
				price_list = new ArrayList<String>();
				for (String id:ids) {
					sku_list.add(id);
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getPrice();
					}
				});
			}
		}catch (Exception e){
			Log.d(TAG, "findPrice fail got exception");
		}
	}

	/**
	 * Requests product details for sku_list. Exceptions, such as mHelper being null after
	 * disposal, are only logged, and in that case the game receives no prices.
	 */
	private void getPrice(){
		try{
			mHelper.queryInventoryAsync(true, sku_list, mQueryFinishedListener);
		}catch (Exception e){
			Log.d(TAG, "queryInventoryAsync error:" + e.getMessage());
		}
	}

 // 获取国家码和语言码
	@Override
    public void getAreaCode(String params) {
		String country = Locale.getDefault().getCountry();
		String language = Locale.getDefault().getLanguage();
		String[] temp = country.split("-");
		if(temp.length == 2){
			country = temp[1];
		}
		Cocos2dxHelper.nativeCallCFunc("getAreaCodeSuccess|" + country.toUpperCase() + "|" + language.toLowerCase());
	}

    @Override
    public void payOk(String params) {
    }

    @Override
    public void playerUpgrade(String params) {

    }

    @Override
    public void activityonResult(String params) {

        Log.d(TAG, "activityonResult:" + params);

        if (mHelper != null) {

            try {

                String[]  values = params.split("\\|\\|\\|");
                int requestCode = Integer.parseInt(values[0]);
                int resultCode = Integer.parseInt(values[1]);
                Intent i = new Intent();
                // "-555555" becomes RESPONSE_CODE "ERROR", "-444444" leaves RESPONSE_CODE unset,
                // and any other value is copied as a string. A literal "null" in the data or
                // signature field becomes an empty string. Fewer than five fields, or non-numeric
                // codes, throw and are logged.
                if (values[2].equals("-555555")) {
                	i.putExtra("RESPONSE_CODE", "ERROR");
                }else if(values[2].equals("-444444")){

                }else{
                	i.putExtra("RESPONSE_CODE", values[2]);
                }
                String data = (values[3].equals("null")) ? "" : (values[3]);
                String dataSignature = (values[4].equals("null")) ? "" : (values[4]);
                i.putExtra("INAPP_PURCHASE_DATA", data);
                i.putExtra("INAPP_DATA_SIGNATURE", dataSignature);
                Log.d(TAG, "requestCode:" + requestCode + ", resultCode:" + resultCode + ", response_code:" + values[2]
                		+ ", INAPP_PURCHASE_DATA:" + data + ", INAPP_DATA_SIGNATURE:" + dataSignature);
				mHelper.handleActivityResult(requestCode, resultCode, i);


            } catch(Exception e) {
                e.printStackTrace();
                Log.d(TAG, "****activityonResult Error: " + e.getMessage());
            }
        }
    }

    @Override
    public IabHelper getHelper() {

        return mHelper;
    }

	@Override
	public void activityOnStart(String params) {
		activity.runOnUiThread(new Runnable() {

		    @Override
		    public void run() {
		    	Log.d(TAG, "OnStart mGoogleApiClient.connect");
				// The guard avoids starting a second connection while one is already in progress
				// or open.
				if(!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected())
					mGoogleApiClient.connect();
		    }
		});
	}

	@Override
	public void activityOnStop(String params) {
		Log.d(TAG, "activityOnStop");
		activity.runOnUiThread(new Runnable() {

		    @Override
		    public void run() {
		    	Log.d(TAG, "OnStop mGoogleApiClient.disconnect");
		    	if(mGoogleApiClient.isConnected())
		            mGoogleApiClient.disconnect();

                // The login type saved here is what showBoundAccountDialog reads on a later run.
                AccountHelper.saveLastLoginType();
                Log.d(TAG, AccountHelper.getLastLoginType());
		    }
		});

	}

    @Override
    public void activityonResult(int requestCode, int resultCode, Intent intent){

        // Recorded for every result so that onConnectionFailed can use it as the request code of
        // its error dialog.
        tempRequestCode = requestCode;
        //google登录
        if (RC_SIGN_IN == requestCode) {
            googleLoginCallBack(intent);
        } else if (REQUEST_RESOLVE_ERROR == requestCode) {
            // The pending resolution is over, so the flag is cleared. The client reconnects only
            // if the user completed the resolution.
            mResolvingError = false;
            if (Activity.RESULT_OK == resultCode) {
                if (!mGoogleApiClient.isConnecting()
                        && !mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                }
            }
        } else {
        	//facebook登录
            faceBookSDK.activityonResult(requestCode, resultCode, intent);
        }
    }

    /**
     * On success with account id "123", a normal login sends "123gp,token" to nativeOnLogin,
     * closes the login dialog and marks the bound dialog as shown. A bound login instead saves
     * account "123gp" with token "token" and tells the game "boundAccount|123gp". On failure, a
     * normal login resets to NO_LOGIN and asks for the login dialog again. Both cases show
     * E_GooglePlay_FAIL on failure and clear the bound flag.
     */
    private void googleLoginCallBack(Intent intent){

        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
        Log.d(TAG, "GooglePlaySDK login is success = " + result.isSuccess());
        Log.d(TAG, "result.getStatus().getStatusMessage() = " + result.getStatus().getStatusMessage());
        if (result.isSuccess()) {

            // Signed in successfully, show authenticated UI.
            GoogleSignInAccount acct = result.getSignInAccount();
            String accountId = acct.getId();
            Log.d(TAG, "account.getId = " + acct.getId());
            Log.d(TAG, "account.getIdToken = " + acct.getIdToken());
            AccountHelper.saveLoginType("GOOGLE_PLAY_LOGIN");
            if(!AccountHelper.isLoginForBound()){
                Cocos2dxHelper.nativeOnLogin(new StringBuilder().append(accountId).append("gp,").append("token").toString());
                AndroidHelper.removeGameLoginDialog();
                AccountHelper.setBoundDialogIsShowed(true);
            }else{
                Log.d(TAG, "loginForBound SUCCESS");
                AccountHelper.saveAccount(new StringBuilder().append(accountId).append("gp").toString(), "token");
                Cocos2dxHelper.nativeCallCFunc("boundAccount|" + AccountHelper.getAccountId());
            }
            AccountHelper.setLoginForBound(false);
        } else {

            if(!AccountHelper.isLoginForBound()){
                AccountHelper.saveLoginType("NO_LOGIN");
                AndroidHelper.setCallGameLoginDialog(true);
            }
            AccountHelper.setLoginForBound(false);
            Cocos2dxHelper.nativeCallCFunc("showGameHintMsg|E_GooglePlay_FAIL");
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed");

        if (!mResolvingError){
            if (connectionResult.hasResolution()) {
                try {
                    mResolvingError = true;
                    connectionResult.startResolutionForResult(activity,REQUEST_RESOLVE_ERROR);
                } catch (IntentSender.SendIntentException e) {
                    mResolvingError = false;
                    mGoogleApiClient.connect();
                }
            }else{
                if (tempRequestCode != null){
                    GoogleApiAvailability.getInstance().getErrorDialog(activity, connectionResult.getErrorCode(), tempRequestCode).show();
                }
                tempRequestCode = null;
                mResolvingError = true;
            }
        }
    }

    // 消耗所有已拥有的商品
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Used both after setup and after a failed purchase. It consumes every owned product so
        // that each can be bought again.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;
            // Is it a failure?
            if (result.isFailure()) {
                Log.d(TAG, "Failed to query inventory: " + result);
                return;
            }
            List<String> skuList = inventory.getAllOwnedSkus();
            for (String sku : skuList) {
                mHelper.consumeAsync(inventory.getPurchase(sku), mConsumeFinishedListener);
            }
        }
    };


    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // A failed purchase triggers an inventory query, so an item that is still owned gets
        // consumed. On success, tracking is wrapped so that its failure cannot stop delivery. The
        // game then receives "sku|orderId|signature|originalJson".
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            if (result.isFailure()) {
                Log.d(TAG, "Error purchasing: " + result);
                mHelper.queryInventoryAsync(mGotInventoryListener);
                return;
            }


            try{
                trackPurchase(purchase.getOrderId());
            }catch (Exception ex){
                Log.d(TAG, "trackPurchase: Exception" );
            }
            String returnResult = sku + "|" + purchase.getOrderId() + "|" + purchase.getSignature() + "|" + purchase.getOriginalJson();
            AndroidHelper.callLuaBuySuccess(returnResult);
            Log.d(TAG, "returnResult = " + returnResult);

            // Only a purchase matching the current sku field is consumed here; any other product
            // is left for the next inventory query.
            if (purchase.getSku().equals(sku)) {
                Log.d(TAG, "收到支付成功回调,准备消耗商品");
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Only logs the outcome; no state changes, whether consumption succeeds or fails.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "mConsumeFinishedListener Consumption finished. ");

            if (result.isSuccess()) {
                if (purchase.getSku().equals(sku)) {

                    Log.d(TAG, "消耗商品成功");
                }
            } else {
                Log.d(TAG, "Error while consuming: " + result);
            }
        }
    };


    IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {

        @Override
        public void onQueryInventoryFinished(final IabResult result,
                                             final Inventory inv) {

            // Builds "id:price|id:price" in sku_list order and skips ids with no details. For
            // example, [a, b] with only a found at "$0.99" gives "a:$0.99". On failure it returns
            // without calling Lua, while an empty result still sends "".
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d(TAG, "result.getMessage:" + result.getMessage());
                        if (result.isFailure()) {
                            // handle error here
                            Log.d(TAG, "Get Price failed:" + result.getMessage());
                            return;
                        }
                        String prices = "";
                        for (String skuId : sku_list) {
                            SkuDetails skuDetails = inv.getSkuDetails(skuId);
                            if(skuDetails == null)
                                continue;
                            String price = skuDetails.getPrice();
                            String priceInfo = skuId + ":" + price + "|";
                            prices += priceInfo;
                        }

						if(!prices.equals(""))
							prices = prices.substring(0,prices.length()-1);

                        Log.d(TAG, "****getPriceSuccess " + prices);
                        AndroidHelper.callLuaToSetPrices(prices);

                    } catch (Exception e) {
                        Log.d(TAG, "Get Price failed: got exception");
                    }
                }
            });
        }
    };


    @Override
    public void onConnected(Bundle bundle) {
        // onConnected indicates that an account was selected on the device, that the selected
        // account has granted any requested permissions to our app and that we were able to
        // establish a service connection to Google Play services.

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void showBoundAccountDialog(String params){
    	Log.d(TAG, "showBoundAccountDialog");
        String lastLoginType = AccountHelper.getLastLoginType();
        Log.d(TAG, "lastLoginType = " + lastLoginType);
        if(!AccountHelper.isBoundDialogIsShowed() && lastLoginType.trim().equals("FAST_LOGIN")){
            AndroidHelper.setShowBoundAccountDialog(true);
        }
        AccountHelper.setBoundDialogIsShowed(true);
    }



    @Override
    public void inviteFriends(String params){

        // Invites are handled entirely by faceBookSDK.
        this.faceBookSDK.inviteFriends(params);
    }


    /**
     * Static, so it can be set from outside without this instance. It must be set before the
     * purchase listener runs trackPurchase, or tracking is skipped.
     */
    public static void setPaySuccessIntent(Intent paySuccessIntent) {
        GooglePlaySDK.paySuccessIntent = paySuccessIntent;
    }

}
