/*
 * Adapts the pool SDK's channel contract to the HTApi game SDK. Start, stop, resume, pause,
 * destroy and permission results are forwarded to HTApi, and login, payment, role reporting and
 * exit are translated into HTApi calls whose results go back to the listeners inherited from
 * PoolProxy. onCreate must run first, since it stores the activity, marks the helper as
 * initialised and registers the init, account-switch and verification callbacks. Login runs HTApi
 * login, then a PoolLoginChecker check on the UI thread. Payment creates a server order and only
 * then opens HTApi payment. submitRoleData keeps the last role in lastRoleInfo, which the payment
 * success path reuses.
 */
package com.sybevio.app.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.sybevio.app.sdk.framework.PoolLoginChecker;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolPayCreateOrder;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderListener;
import com.sybevio.app.sdk.framework.PoolProxy;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.pelmevan.gamesdk.HTApi;
import com.pelmevan.gamesdk.bean.HTOrderInfo;
import com.pelmevan.gamesdk.bean.HTUserData;
import com.pelmevan.gamesdk.bean.HTUserInfo;
import com.pelmevan.gamesdk.interfaces.ExitCallback;
import com.pelmevan.gamesdk.interfaces.InitCallback;
import com.pelmevan.gamesdk.interfaces.LoginCallback;
import com.pelmevan.gamesdk.interfaces.PayCallback;
import com.pelmevan.gamesdk.interfaces.SwitchAccountCallback;
import com.pelmevan.gamesdk.interfaces.UserDataCallback;
import com.pelmevan.gamesdk.interfaces.VerifiedCallback;

public class PoolProxyChannel extends PoolProxy {
	private static PoolProxyChannel instance;

	/**
	 * Creates the instance lazily on first call; the second null check inside the class lock stops
	 * two threads that both saw null from each constructing one.
	 */
	public static PoolProxyChannel getInstance() {

		if (instance == null) {
			synchronized (PoolProxyChannel.class) {
				if (instance == null) {
					instance = new PoolProxyChannel();
				}
			}
		}

		return instance;
	}

	PoolProxyChannel() {

	}


	/**
	 * Activity given to onCreate, kept for the proxy's lifetime.
	 */
	private Activity mContext;

	/**
	 * Each of these lifecycle hooks passes the event to the HTApi singleton; the activity argument
	 * itself is not passed on.
	 */
	@Override
	public void onStart(Activity activity) {
		HTApi.getInstance().onStart();
	}

	@Override
	public void onStop(Activity activity) {
		HTApi.getInstance().onStop();
	}

	@Override
	public void onResume(Activity activity) {
		HTApi.getInstance().onResume();
	}

	@Override
	public void onPause(Activity activity) {
		HTApi.getInstance().onPause();
	}

	@Override
	public void onDestroy(Activity activity) {
		HTApi.getInstance().onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		HTApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * The next four hooks do nothing, so HTApi receives no restart, activity-result, new-intent or
	 * configuration events from this class.
	 */
	@Override
	public void onRestart(Activity activity) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onCreate(Activity context) {
		mContext = context;

		// hasInit is set before htInit reports back, so it is true even if initialisation later
		// fails.
		PoolSdkHelper.hasInit = true;
		// gameid and gamekey come from PoolSdkConfig; success and failure reach the game through
		// callBackListener as codes 11 and -11.
		HTApi.getInstance().htInit(context, PoolSdkConfig.getConfigByKey("gameid"), PoolSdkConfig.getConfigByKey("gamekey"), new InitCallback() {
			@Override
			public void initSuccess() {
				callBackListener.poolSdkCallBack(11, "init-success");
			}

			@Override
			public void initFail() {
				callBackListener.poolSdkCallBack(-11, "init-err");
			}
		});

		// An account switch signalled by HTApi is reported to the game as a logout success through
		// logoutListener, even though hasSwitchAccount returns false.
		HTApi.getInstance().htSwitchAccount(new SwitchAccountCallback() {
			@Override
			public void toSwitchAccount() {
				logoutListener.onLogoutSuccess();
			}
		});


		// The verification query's result is ignored; both callbacks are empty.
		HTApi.getInstance().htGetVerifiedInfo(new VerifiedCallback() {
			@Override
			public void onSuccess(int status) {

			}

			@Override
			public void onFailure(int resultCode) {

			}
		});
	}

	/**
	 * hasChannelCenter, hasSwitchAccount and hasLogout all return false, and their matching
	 * methods below are empty.
	 */
	@Override
	public boolean hasChannelCenter(Activity activity) {
		return false;
	}

	@Override
	public void openChannelCenter(Activity activity) {

	}

	@Override
	public void login(final Activity activity, String custom) {

		// Stored so loginCheck can attach it after the asynchronous HTApi login returns.
		loginCustomString = custom;
		HTApi.getInstance().htLogin(activity, new LoginCallback() {
			@Override
			public void loginSuccess(HTUserInfo userInfo) {

				// Moves the check onto the activity's UI thread, whatever thread loginSuccess
				// arrives on.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loginCheck(userInfo.getUid(), userInfo.getToken());
					}
				});
			}

			@Override
			public void loginFail(HTUserInfo userInfo) {
				// Failure forwards only the message from HTApi's user info to loginListener.
				loginListener.onLoginFailed(userInfo.getMsg());
			}
		});
	}


	/**
	 * Builds the verification request from HTApi's uid and token plus a timestamp in whole
	 * seconds, then passes it with loginListener to PoolLoginChecker.startCheck.
	 */
	private void loginCheck(String userId, String token) {

		PoolLoginInfo poolLoginInfo = createLoginInfo();

		poolLoginInfo.setToken(token);
		// Integer division of milliseconds by 1000, e.g. 1700000000999 becomes "1700000000".
		poolLoginInfo.setTimestamp(System.currentTimeMillis() / 1000 + "");
		poolLoginInfo.setOpenId(userId);
		poolLoginInfo.setCustom(loginCustomString);
		// User name is always empty for this channel.
		poolLoginInfo.setUserName("");
		PoolLoginChecker loginChecker = new PoolLoginChecker(poolLoginInfo, loginListener);
		loginChecker.startCheck();
	}

	@Override
	public boolean hasSwitchAccount() {
		return false;
	}

	@Override
	public void switchAccount(Activity activity) {

	}

	@Override
	public boolean hasLogout() {
		return false;
	}

	@Override
	public void logout(Activity activity) {

	}

	@Override
	public void getChannelParams() {

	}

	@Override
	public void pay(final Activity activity, final PoolPayInfo poolPayInfo) {

		// An order is created on the pool server first, using the current sdkUserId; HTApi payment
		// starts only in its success callback.
		String url = createPayCreateOrderUrl();
		PoolPayCreateOrder poolPayCreateOrder = new PoolPayCreateOrder(poolPayInfo, sdkUserId, url);
		poolPayCreateOrder.createOrder(activity, new PoolPayOrderListener() {
			@Override
			public void onCreateOrderSuccess(PoolPayOrderInfo poolOrderInfo) {
				HTOrderInfo orderInfo = new HTOrderInfo();
				// Amount must be a whole-number string and is multiplied by 100, e.g. "6" gives a
				// price of 600; a value like "6.00" makes parseInt throw NumberFormatException.
				orderInfo.setProductPrice(Integer.parseInt(poolPayInfo.getAmount()) * 100);
				orderInfo.setProductName(poolPayInfo.getProductName());
				orderInfo.setProductDesc(poolPayInfo.getProductDesc());
				orderInfo.setRoleId(poolPayInfo.getRoleID());
				orderInfo.setRoleName(poolPayInfo.getRoleName());
				orderInfo.setPlayerLevel(poolPayInfo.getRoleLevel());
				orderInfo.setServerId(poolPayInfo.getServerID());
				orderInfo.setServerName(poolPayInfo.getServerName());
				// The pool query id is sent as both extend and order number, linking the HTApi
				// payment to the server order.
				orderInfo.setExtend(poolOrderInfo.getQueryId());
				orderInfo.setOrderNumber(poolOrderInfo.getQueryId());
				HTApi.getInstance().htPay(orderInfo, new PayCallback() {
							@Override
							public void paySuccess() {
								// Success is reported to the game first, then the purchase is
								// reported to HTApi as user data of type 9.
								payListenter.onPaySuccess("支付成功");

								HTUserData userData = new HTUserData();
								userData.setType(9);
								// Role fields come from lastRoleInfo, the role last passed to
								// submitRoleData, while the level comes from this payment's info.
								userData.setRoleId(lastRoleInfo.getRoleID());
								userData.setRoleName(lastRoleInfo.getRoleName());
								// Gender and VIP level are parsed from strings, so both must be
								// numeric.
								userData.setRoleGender(Integer.parseInt(lastRoleInfo.getRoleSex()));
								userData.setRoleCreateTime(String.valueOf(lastRoleInfo.getRoleCTime()));
								userData.setRoleLevel(poolPayInfo.getRoleLevel());
								userData.setServerId(lastRoleInfo.getServerID());
								userData.setServerName(lastRoleInfo.getServerName());
								userData.setVipLevel(Integer.parseInt(lastRoleInfo.getVipLevel()));
								HTApi.getInstance().htSubmitData(userData, new UserDataCallback() {
									@Override
									public void submitDataSuccess(String message) {
										Log.d("poolsdk ", "poolsdk--setType(9)");
									}

									@Override
									public void submitDataFail(String message) {
										Log.d("poolsdk ", "poolsdk--setType(9)-err--" + message);
									}
								});
							}

							@Override
							public void payCancel() {
								// Cancel and failure both go to onPayFailed with an empty first
								// argument; only the message differs.
								payListenter.onPayFailed("", "支付取消");
							}

							@Override
							public void payFail() {
								payListenter.onPayFailed("", "支付失败");
							}
						}
				);
			}

			@Override
			public void onCreateOrderFailed(String errorMsg) {
				// Order-creation failure passes the payment's custom string and the server's error
				// message, and is skipped when no pay listener is set.
				if (payListenter != null) {
					payListenter.onPayFailed(poolPayInfo.getCustom(), errorMsg);
				}
			}
		});
	}

	/**
	 * Role last passed to submitRoleData; null until the first such call.
	 */
	PoolRoleInfo lastRoleInfo;

	@Override
	public void submitRoleData(Activity activity, final PoolRoleInfo poolRoleInfo) {
		// Stored before branching, so call types with no matching branch still update it.
		lastRoleInfo = poolRoleInfo;
		String type = poolRoleInfo.getCallType();
		Log.d("poolsdk ", "type==" + type);
		// Call type picks the HTApi data type: "2" sends 2, "1" sends 0, "3" sends 4, and any
		// other type sends nothing. The three branches otherwise fill the same fields from
		// poolRoleInfo.
		if (type.equals("2")) {

			HTUserData userData = new HTUserData();
			userData.setType(2);
			userData.setRoleId(poolRoleInfo.getRoleID());
			userData.setRoleName(poolRoleInfo.getRoleName());
			// Sex and VIP level go through Integer.parseInt, so a non-numeric string throws before
			// anything is submitted.
			userData.setRoleGender(Integer.parseInt(poolRoleInfo.getRoleSex()));

			userData.setRoleCreateTime(String.valueOf(poolRoleInfo.getRoleCTime()));
			Log.d("poolsdk ", "poolsdk--setType(2)" + poolRoleInfo.getRoleCTime() + "--" + poolRoleInfo.getRoleCTime());
			userData.setRoleLevel(poolRoleInfo.getRoleLevel());
			userData.setServerId(poolRoleInfo.getServerID());
			userData.setServerName(poolRoleInfo.getServerName());
			userData.setVipLevel(Integer.parseInt(poolRoleInfo.getVipLevel()));
			// Submission results are only logged; nothing is reported back to the game.
			HTApi.getInstance().htSubmitData(userData, new UserDataCallback() {
				@Override
				public void submitDataSuccess(String message) {

					Log.d("poolsdk ", "poolsdk--setType(2)");

				}

				@Override
				public void submitDataFail(String message) {
					Log.d("poolsdk ", "poolsdk--setType(2)-err--" + message);
				}
			});


		} else if (type.equals("1")) {
			HTUserData userData = new HTUserData();
			userData.setType(0);
			userData.setRoleId(poolRoleInfo.getRoleID());
			userData.setRoleName(poolRoleInfo.getRoleName());
			userData.setRoleGender(Integer.parseInt(poolRoleInfo.getRoleSex()));
			userData.setRoleCreateTime(String.valueOf(poolRoleInfo.getRoleCTime()));
			Log.d("poolsdk ", "poolsdk--setType(0)" + poolRoleInfo.getRoleCTime() + "--" + poolRoleInfo.getRoleCTime());
			userData.setRoleLevel(poolRoleInfo.getRoleLevel());
			userData.setServerId(poolRoleInfo.getServerID());
			userData.setServerName(poolRoleInfo.getServerName());
			userData.setVipLevel(Integer.parseInt(poolRoleInfo.getVipLevel()));
			HTApi.getInstance().htSubmitData(userData, new UserDataCallback() {
				@Override
				public void submitDataSuccess(String message) {
					Log.d("poolsdk ", "poolsdk--setType(0)--" + message);
				}

				@Override
				public void submitDataFail(String message) {

					Log.d("poolsdk ", "poolsdk--setType(0)-err--" + message);

				}
			});
		} else if (type.equals("3")) {
			HTUserData userData = new HTUserData();
			// Same fields as the other branches; only the data type and log tag differ.
			userData.setType(4);
			userData.setRoleId(poolRoleInfo.getRoleID());
			userData.setRoleName(poolRoleInfo.getRoleName());
			userData.setRoleGender(Integer.parseInt(poolRoleInfo.getRoleSex()));
			userData.setRoleCreateTime(String.valueOf(poolRoleInfo.getRoleCTime()));
			Log.d("poolsdk ", "poolsdk--setType(4)" + poolRoleInfo.getRoleCTime() + "--" + poolRoleInfo.getRoleCTime());
			userData.setRoleLevel(poolRoleInfo.getRoleLevel());
			userData.setServerId(poolRoleInfo.getServerID());
			userData.setServerName(poolRoleInfo.getServerName());
			userData.setVipLevel(Integer.parseInt(poolRoleInfo.getVipLevel()));
			HTApi.getInstance().htSubmitData(userData, new UserDataCallback() {
				@Override
				public void submitDataSuccess(String message) {
					Log.d("poolsdk ", "poolsdk--setType(4)");
				}

				@Override
				public void submitDataFail(String message) {
					Log.d("poolsdk ", "poolsdk--setType(4)-err--" + message);
				}
			});
		}
	}

	@Override
	public boolean hasExitDialog() {
		// Returning true pairs with showExitDialog, which hands the exit flow to HTApi.
		return true;
	}


	@Override
	public void showExitDialog(Activity activity) {
		// Exit is delegated to HTApi; on exitSuccess the process kills itself, so
		// exitDialogListener is not notified on this path.
		HTApi.getInstance().htExit(new ExitCallback() {
			@Override
			public void exitSuccess() {
				Log.d("poolsdk", "exitSuccess");
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}

	/**
	 * Builds a confirm/cancel dialog that reports 1 on confirm and -1 on cancel to
	 * exitDialogListener.
	 */
	private void exitDialog(Activity mActivity) {

		AlertDialog.Builder exitDialog = new AlertDialog.Builder(mActivity);
		exitDialog.setTitle("确定要退出游戏吗？");
		exitDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				exitDialogListener.onDialogResult(1, "退出成功");
			}
		});
		exitDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				exitDialogListener.onDialogResult(-1, "取消退出");
			}
		});
		exitDialog.show();
	}
}
