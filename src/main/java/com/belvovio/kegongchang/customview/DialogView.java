/*
 * Static helpers for login-related dialogs. dialogAgainLoginError maps a response code to a toast,
 * a jump to ActivityLogin, or a relogin prompt. The prompt's confirm button reads the saved
 * credentials and runs startVersion on a new thread. startVersion fetches the version XML, parses
 * it with xmlPullParse, and then either shows the maintenance dialog from dialogAppShow or logs in
 * again, storing the question-bank maintenance flag. One AlertIosDialog is held in a static field
 * shared with dismissDialog. dialogAgainLoginError, dialogAgainLoginShow and showSimpleDialog cast
 * the Context to Activity.
 */
package com.belvovio.kegongchang.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.customview.widget.AlertIosDialog;
import com.belvovio.kegongchang.entity.VersionBean;
import com.belvovio.kegongchang.ui.activity.ActivityLogin;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.NetworkStateManager;
import com.belvovio.kegongchang.utils.ProgressDialogUtils;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.belvovio.kegongchang.utils.login.LoginUtils;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.stat.StatService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DialogView {
	/**
	 * Holds the most recently built prompt; each show replaces it, and button handlers set it to
	 * null after use.
	 */
	private static AlertIosDialog alertIosDialog;
	public static String TAG = DialogView.class.getSimpleName();
	
	/**
	 * These four are filled by startVersion's success callback from the parsed version XML and are
	 * shared by all callers.
	 */
	private static String  qingniao_noticeforproduct;
	private static String qingniao_noticeforquestion;
	private static String qingniao_stopforproduct;
	private static String qingniao_stopforquestion;
	static Long productId; 
	
	public static void dialogAgainLoginError(final Context context, int error,
			String erroString) {
		// A non-Activity context throws ClassCastException here; a finishing Activity gets no
		// toast or dialog.
		if (context != null && !((Activity) context).isFinishing()) {
			switch (error) {
			case 200://正常
				break;
			// Unless already on the login screen, resets ISLOGINEXIT to "false", opens login and
			// finishes this Activity; the server message is toasted either way.
			case 500:
				if(!(context instanceof ActivityLogin)){
					SharedPrefsUtils.putValue(context, Constant.ISLOGINEXIT, "false");
					context.startActivity(new Intent(context, ActivityLogin.class));
					((Activity) context).finish();
				}
				ToastUtils.showToast(erroString);
				break;
			// Code 0 gets a generic load-error toast, while 404 is silently ignored.
			case 0:
				ToastUtils.showToast("数据加载错误");
				break;
			case 404:
				break;

			// Besides the prompt, reports a custom key-value event through StatService.
			case 480://AC含义:会话过期
				dialogAgainLoginShow(context,"由于您长时间没有操作,会话已经过期,是否重新登录");
				Properties prop = new Properties();
				prop.setProperty("sessionOutOfDate", "2");
				StatService.trackCustomKVEvent(context, "sessionOutOfDate", prop); 
				break;
			

			case 481://AC含义:没有权限操作
				dialogAgainLoginShow(context,"您没有权限执行此操作,是否重新登录");
				break;

			case 483:// AC含义:同时登录
				dialogAgainLoginShow(context,"您的账号已经有人登录,是否重新登录");
				// Reuses the prop variable declared in the 480 case, because all cases of a switch
				// share one scope.
				prop = new Properties();
				prop.setProperty("togetherLogin", "1");
				StatService.trackCustomKVEvent(context, "togetherLogin", prop); 
				break;
			// Any other code is toasted and logged with the server's message.
			default:
				ToastUtils.showToast(erroString);
				Log.i(TAG, "错误原因:"+erroString);
				break;
			}
		}
	}

	public static void dialogAgainLoginShow(final Context context, String Msg) {
		if (context != null && !((Activity) context).isFinishing()) {
			alertIosDialog = new AlertIosDialog(context).builder()
					.setTitle("提示").setMsg(Msg)
					.setPositiveButton("是", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Credentials are read on the UI thread before the thread starts; an
							// empty string is used when nothing is saved.
							final String passName = SharedPrefsUtils.getValue(context,
									Constant.USER_NAME_SAVE, "");
							final String passWord = SharedPrefsUtils.getValue(context,
									Constant.USER_PASSWORD_SAVE, "");
							new Thread() {
								@Override
								public void run() {
								startVersion(context,passName,passWord);
								}
							}.start();
							// The Activity is finished right after the thread starts, so
							// startVersion runs with a finishing Activity as its context.
							alertIosDialog = null;
							((Activity) context).finish();
						}
					}).setNegativeButton("否",new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Passes the messageId and messageType extras from the current intent
							// on to the login screen.
							Intent intent = ((Activity) context).getIntent();
							String messageId = intent.getStringExtra("messageId");
							String messageType = intent.getStringExtra("messageType");
							Intent mIntent=new Intent(context, ActivityLogin.class);
							mIntent.putExtra("messageId", messageId);
							mIntent.putExtra("messageType", messageType);
							context.startActivity(mIntent);
							alertIosDialog = null;
							((Activity) context).finish();
							// Still runs after finish(), because finish() does not end the method.
							SharedPrefsUtils.putValue(context, Constant.ISLOGINEXIT,
										"false");
						}
					});
			alertIosDialog.show();
		}
	}

	public static void showSimpleDialog(final Context context, String Msg) {
		if (context != null && !((Activity) context).isFinishing()) {
			// Single-button notice; confirming finishes the host Activity.
			alertIosDialog = new AlertIosDialog(context).builder().setTitle("提示")
					.setMsg(Msg)
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertIosDialog = null;
							((Activity) context).finish();
						}
					});
			alertIosDialog.show();
		}
	}

	/**
	 * Works when no dialog is held; the field ends up null either way.
	 */
	public static void dismissDialog() {
		if (alertIosDialog != null)
			alertIosDialog.dismiss();
		alertIosDialog = null;
	}

	private boolean isNetworkConnected(Context context) {
		NetworkStateManager networkStateManager = NetworkStateManager
				.instance();
		// The shared manager is initialised with the given context before it is queried.
		networkStateManager.init(context);
		if (false == networkStateManager.isNetworkConnected())
			return false;
		else
			return true;
	}
	/**
	 * 自定义加载等待框
	 * @param ctx
	 */
	public static void showProgressDialog(Context ctx) {
		ProgressDialogUtils.showProgressDialog(ctx,
				ctx.getResources().getString(R.string.loading));
	}

	/**
	 * 关闭自定义加载等待框
	 */
	public static void closeProgressDialog() {
		ProgressDialogUtils.closeProgressDialog();
	}
	
	public static void startVersion(final Context context,final String passName,
			final String passWord) {
		String url=Constant.VERSION_UP_URL;
		if (url != null) {
			// Sets cache expiry to 0 on the shared client, so the version file is fetched fresh.
			MyApplication.http.configCurrentHttpCacheExpiry(0);// 当前请求不使用缓存

			MyApplication.http.send(HttpRequest.HttpMethod.GET, url,
					new HttpRequestCallBack<String>(context) {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// Nothing happens when the body is null or fails to parse: no login
							// and no dialog.
							if (responseInfo != null) {
								VersionBean versionBean=xmlPullParse(responseInfo.result);
								if (versionBean!=null) {
									JLog.e("HttpRequestCallBack", "xmldown"+responseInfo.result);
									qingniao_stopforproduct=versionBean.getQingniao_stopforproduct();
									qingniao_stopforquestion=versionBean.getQingniao_stopforquestion();
									qingniao_noticeforproduct=versionBean.getQingniao_noticeforproduct();
									qingniao_noticeforquestion=versionBean.getQingniao_noticeforquestion();
									JLog.e("登录获取的题库是否维护:"+qingniao_stopforquestion+"云题库是否维护"+qingniao_stopforproduct);
									JLog.e("登录维护提示内容:"+qingniao_noticeforproduct);
									// 1表示维护
										try {
											// Example: if stopforproduct is "1", the login screen
											// opens and the maintenance dialog shows with
											// noticeforproduct, and no login is attempted; any
											// other value logs in with the saved name and
											// password.
											if ("1".equals(qingniao_stopforproduct)) {
												// 维护时不执行登录方法
												Intent intent = new Intent(context,ActivityLogin.class);
												context.startActivity(intent);
												dialogAppShow(qingniao_noticeforproduct, context);
											}else {
												 LoginUtils.login(context,
														 passName, passWord);
											}
											// If the XML had no qingniao_stopforquestion tag, this
											// throws NullPointerException. The catch below handles
											// it, so IS_QUESTION_STOP is left unchanged.
											if (qingniao_stopforquestion.equals("1")) {
												// 该题库维护
												SharedPrefsUtils.putValue(context, Constant.IS_QUESTION_STOP,
														"1");
											}else {
											// 0表示没有维护
											SharedPrefsUtils.putValue(context,Constant.IS_QUESTION_STOP, "0");
											}
										}catch (Exception e) {
											e.printStackTrace();
										}
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// On a network failure the user only gets a toast, and no login is
							// attempted.
							Toast.makeText(context, "连接服务器失败", Toast.LENGTH_SHORT).show();
						}
					});
		
		}
	}
	/**
	 * Returns null for null or blank input. The bean is created at the opening product tag, so the
	 * child tags must come after it. Each known child tag's text is copied into the matching
	 * setter.
	 */
	public static  VersionBean xmlPullParse(String xml) {
		VersionBean versionBean = null;
		ByteArrayInputStream tInputStringStream = null;
		if (xml != null && !xml.trim().equals("")) {
			tInputStringStream = new ByteArrayInputStream(xml.getBytes());
		} else {
			return versionBean;
		}
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser pullParser = factory.newPullParser();
			// 输入流，编码方式
			pullParser.setInput(tInputStringStream, "UTF-8");
			// 通过getEventType得到当前的事件类型
			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// A second product element replaces the bean, so only the last one's values
					// are returned.
					if (pullParser.getName().equals("product")) {
						// 开始元素事件
						versionBean = new VersionBean();
					}
					if (pullParser.getName().equals("qingniao_version")) {
						// nextText() consumes the element's text and leaves the parser on its end
						// tag, so the next() at the loop's end moves past it.
						String name = pullParser.nextText();
						versionBean.setQingniao_version(name);
					}
					if (pullParser.getName().equals("qingniao_supportversion")) {
						String name = pullParser.nextText();
						versionBean.setQingniao_supportversion(name);
					}
					if (pullParser.getName().equals("tips")) {
						String name = pullParser.nextText();
						versionBean.setTips(name);
					}
					if (pullParser.getName().equals("qingniao_tips")) {
						String name = pullParser.nextText();
						versionBean.setQingniao_tips(name);
					} 
					if (pullParser.getName().equals("qingniao_supportversionstra")) {
						String name = pullParser.nextText();
						versionBean.setQingniao_supportversionstra(name);
					} 
					if (pullParser.getName().equals("qingniao_noticeforquestion")) {
						String name = pullParser.nextText();
						versionBean.setQingniao_noticeforquestion(name);
					} 
					if (pullParser.getName().equals("qingniao_noticeforproduct")) {
						String name = pullParser.nextText();
						versionBean.setQingniao_noticeforproduct(name);
					} 
					if (pullParser.getName().equals("qingniao_stopforquestion")) {
						String name = pullParser.nextText();
						versionBean.setQingniao_stopforquestion(name);
					} 
					if (pullParser.getName().equals("qingniao_stopforproduct")) {
						String name = pullParser.nextText();
						versionBean.setQingniao_stopforproduct(name);
					} 
					
					
					break;
				case XmlPullParser.END_TAG:
					if ("product".equals(pullParser.getName())) {
					}
					break;
				}
				// 获取下一个事件类型
				eventType = pullParser.next();
			}

			tInputStringStream.close();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return versionBean;
	}
	/**
	 * Builds the maintenance dialog from R.layout.activity_appdialog and shows msg. Its confirm
	 * button ends the whole app rather than just closing the dialog.
	 */
	public static void dialogAppShow(String msg,final Context context) {
		//1、inflate() 
		View view = View.inflate(context, R.layout.activity_appdialog, null);
		//2、dialog() 
		final Dialog dialog = new Dialog(context, R.style.questionDialog);
		dialog.setContentView(view);
		TextView input_edt = (TextView) view
				.findViewById(R.id.tv_dialog_msg);
		input_edt.setText(msg);
		TextView btn_comfirm = (TextView) view
				.findViewById(R.id.tv_dialog_comfirm);
		//3、show() 
		dialog.show();
		
		// Set after show(), it still stops outside taps from closing the dialog.
		dialog.setCanceledOnTouchOutside(false);
		//4、button() 
		btn_comfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Kills this app's own process; System.exit follows in case the kill returns.
				android.os.Process.killProcess(android.os.Process.myPid());
			    System.exit(0);
			   
			}
		});
	}
}
