/*
 * Runs the account login. login strips spaces from the credentials and builds the login URL, then
 * startLogin sends it as an uncached GET request. A successful response goes to doWithLogin, which
 * parses a LoginResult, drops the trial product, and fills CloudClassRoom and GlobalVariables with
 * user and product data. It then saves preferences, may log into the exam system, opens
 * ActivityIndex and finishes the current screen. A rejected login or a network failure sends any
 * screen except ActivityLogin back to the login screen. Because the Context is cast to Activity
 * for finish(), callers must pass an Activity.
 */
package com.belvovio.kegongchang.utils.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.belvovio.kegongchang.CloudClassRoom;
import com.belvovio.kegongchang.GlobalVariables;
import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.entity.LoginResult;
import com.belvovio.kegongchang.entity.Product;
import com.belvovio.kegongchang.entity.UserInfo;
import com.belvovio.kegongchang.ui.activity.ActivityIndex;
import com.belvovio.kegongchang.ui.activity.ActivityLogin;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.ProgressDialogUtils;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;
import com.belvovio.kegongchang.utils.StringUtils;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.utils.YKTConstant;
import com.bugtags.library.Bugtags;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.stat.StatService;

import java.util.List;
import java.util.Properties;

/**
 * 登录, 登出相关方法
 */
public class LoginUtils {

	public static void login(final Context context,
			final String username,final String pwd) {

		String name = username;
		String password = pwd;
		// Spaces are removed from the username only when both fields are non-empty, but always
		// from the password: " ab c" becomes "abc".
		if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(password)) {
			name = username.replace(" ", "");
		}
		password = pwd.replace(" ", "");
		String url = UrlUtils.getNormalLoginUrl(name, password);
		
		startLogin(context, url, name, password);
	}

	private static void startLogin(final Context context, String url, final String passport,
			final String password) {
		// An empty URL sends no request, so neither callback runs.
		if (!StringUtils.isEmpty(url)) {
			// 忽略缓存
	        MyApplication.http.configCurrentHttpCacheExpiry(0L);
			MyApplication.http.send(HttpRequest.HttpMethod.GET, url,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo != null) {
								if (!doWithLogin(context, responseInfo.result,passport,password)) {
									// A false result from doWithLogin means the login was
									// rejected, so the user is sent to ActivityLogin unless
									// already there. This avoids stacking a second login screen.
									if (!(context instanceof ActivityLogin)) {
										context.startActivity(new Intent(
												context, ActivityLogin.class));
										((Activity) context)
												.finish();
									}
								} else {
									// The ISLOGINEXIT flag is written only after doWithLogin
									// reports success.
									SharedPrefsUtils.putValue(context, Constant.ISLOGINEXIT, "true");
								}
								closeProgressDialog();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("lc","error------"+error);
							Log.e("lc","msg------"+msg);
							// The same redirect as a rejected login, followed by a toast whatever
							// the current screen is.
							if (!(context instanceof ActivityLogin)) {
								context.startActivity(new Intent(
										context, ActivityLogin.class));

								((Activity) context)
										.finish();
							}
							Toast.makeText(context,"登录失败",Toast.LENGTH_SHORT).show();

							closeProgressDialog();
						}
					});
		}
	}
	

	private static void loadLoginResult(final Context context, String result, final String passport,
                                        final String password) {

	}


	/**
	 * 处理登录 返回数据
	 * @param context
	 * @param json
	 */
	public static Boolean doWithLogin(Context context,String json,final String passport, final String password) {

		Bugtags.log("doWithLoginJson :: " + json);
		JLog.e("doWithLoginJson ::" + json);
		// Null or empty JSON returns false, and the caller then redirects to the login screen.
		if (StringUtils.isEmpty(json)) {
			return false;
		}

		try {
			Gson gson = new Gson();
			LoginResult loginResult = gson.fromJson(json, LoginResult.class);
			// Only code "1" counts as success. Any other code, or a null result from Gson, goes to
			// the else branch, which shows the server message if there is one.
			if (loginResult != null && "1".equals(loginResult.getCode())) {
				UserInfo userInfo = new UserInfo();
				userInfo.nickName = loginResult.getUserNick();
				userInfo.userId = loginResult.getUserId();
				userInfo.userType = loginResult.getUserType();
				userInfo.passport = loginResult.getPassport();
				userInfo.productList = loginResult.getProductList();
				//记录用户类型
				SharedPrefsUtils.putValue(context, Constant.USER_TYPE_SAVE, loginResult.getUserType());
				// An account with exactly one product is treated as trial-only. It is refused with
				// a toast and returns false before any session state is stored.
				int productListCount = loginResult.getProductList().size(); //判断是否是体验产品用户
				if (productListCount == 1)
				{
					ToastUtils.showToast("亲，体验产品暂不支持移动端，可登录http://learn.example学习呦~");
					return false;
				} else {
					// The trial product is removed first, so the arrays below leave it out: a list
					// of 3 products including the trial one yields arrays of length 2.
					eliminateTrialProduct(loginResult);
					CloudClassRoom.setUserInfo(userInfo);
					CloudClassRoom.setSexType(loginResult.getSexType());
					// The reset clears the previous user's session before the new values are set.
					GlobalVariables.getInstance().reset();
					GlobalVariables.getInstance().setUserInfo(userInfo);
					GlobalVariables.getInstance().setSexType(loginResult.getSexType());
					int size = loginResult.productList.size();
					String[] arrayProductNames = new String[size];
					Long[] arrayProductIds = new Long[size];
					Integer[] arryProductStatus = new Integer[size];
					// The three arrays stay index-aligned with the product list. The product
					// flagged as last-login becomes current, the last one wins if several are
					// flagged, and none is set if no product is flagged.
					for (int i = 0, len = loginResult.getProductList().size(); i < len; i++) {
						Product product = loginResult.getProductList().get(i);
						arrayProductNames[i] = product.getProductName();
						arrayProductIds[i] = product.getProductId();
						arryProductStatus[i] = product.getStatus();
						if (product.isLastLoginProduct()) {
							CloudClassRoom.setCurrentProduct(product);
							GlobalVariables.getInstance().setCurrentProduct(product);
						}
					}
					CloudClassRoom.setArrayProductNames(arrayProductNames);
					CloudClassRoom.setArrayProductIds(arrayProductIds);
					CloudClassRoom.setArrayProductStatus(arryProductStatus);

					CloudClassRoom.setUserName(loginResult.getUserName());
					CloudClassRoom.setUserNick(loginResult.getUserNick());

					CloudClassRoom.setIsOpenProductDialog(loginResult.getIsOpenProductDialog());
					GlobalVariables.getInstance().setArrayProductNames(arrayProductNames);
					GlobalVariables.getInstance().setArrayProductIds(arrayProductIds);
					GlobalVariables.getInstance().setArrayProductStatus(arryProductStatus);
					GlobalVariables.getInstance().setUserName(loginResult.getUserName());
					GlobalVariables.getInstance().setUserNick(loginResult.getUserNick());
					GlobalVariables.getInstance().setOpenProductDialog(loginResult.getIsOpenProductDialog());
					// save runs after every setter so the stored snapshot is complete.
					GlobalVariables.getInstance().save();

					//题库维护
					String isStopQuestion = SharedPrefsUtils.getValue(context, Constant.IS_QUESTION_STOP, "0");
					JLog.e("题库是否维护", isStopQuestion);
					// The exam-system login is skipped only when the maintenance preference holds
					// something other than "0", which is also the default when it is unset.
					if (isStopQuestion.equals("0")) {
						loginExamSys(passport, password);
					}

					// The space-stripped credentials are stored exactly as they were sent.
					SharedPrefsUtils.putValue(context, Constant.USER_NAME_SAVE, passport);
					SharedPrefsUtils.putValue(context, Constant.USER_PASSWORD_SAVE, password);

					//登陆数据埋点
					Properties prop = new Properties();
					prop.setProperty("login", SharedPrefsUtils.getValue(context, Constant.USER_NAME_SAVE, ""));
					StatService.trackCustomKVEvent(context, "login", prop);

					// On success the index screen replaces the current one.
					Intent intent = new Intent(context, ActivityIndex.class);
					context.startActivity(intent);
					((Activity)context).finish();
					return true;
				}
			} else {
				if (loginResult != null && loginResult.getMsg() != null) {
					ToastUtils.showToast(loginResult.getMsg().toString());
				}
				return false;
			}
		} catch (JsonSyntaxException e) {
			// Only JSON syntax errors are caught here, and any other exception reaches the caller.
			e.printStackTrace();
			ToastUtils.showToast("解析数据错误");
			return false;
		}
	}

	/**
	 * 排除体验产品
	 * @param loginResult
	 */
	private static void eliminateTrialProduct(LoginResult loginResult) {
		// Only the first product whose id equals PRODUCT_TRIAL_ID is taken. The list inside
		// loginResult is changed in place, so every later getProductList() call sees it without
		// that product.
		List<Product> productList = loginResult.getProductList();
		Product trialProduct = null;
		boolean isLastOpenTrialProduct = false;
		for (Product product : productList) {
			if(product.getProductId().equals(YKTConstant.PRODUCT_TRIAL_ID)) {
				trialProduct = product;
				if (product.isLastLoginProduct())  { // 上次登陆的产品是体验产品
					isLastOpenTrialProduct = true;
				}
				break;
			}
		}
		// When no trial product is found, remove(null) leaves the list unchanged.
		productList.remove(trialProduct);

		// If the last-used product was the trial, the product dialog is forced open so the user
		// picks another product. The flag is never set back to false here.
		if (isLastOpenTrialProduct) {
			loginResult.setIsOpenProductDialog(true);
		}
	}


    /**
     * 登陆考试系统
     * */
    public static void loginExamSys(String userPort, String userWord) {
        // The POST is sent and not awaited: the success body is ignored, and a failure is only
        // logged.
        String url = UrlUtils.loginExamSys(userPort, userWord);
        MyApplication.examHttp.send(HttpRequest.HttpMethod.POST ,url,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                JLog.e("loginExamSys", msg);
            }
        });
    }

	/**
	 * Shared by both login callbacks to dismiss the progress dialog after a response or failure.
	 */
	public static void closeProgressDialog() {
		ProgressDialogUtils.closeProgressDialog();
	}
}
