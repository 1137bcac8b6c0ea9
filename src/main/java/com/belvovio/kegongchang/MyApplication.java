/*
 * Android Application subclass. At process start it publishes itself and the application context
 * through static fields, tunes two shared HttpUtils clients, starts TimePbmainService, and
 * initializes JPush, Bugtags and JLog. It also caches the screen size and fixes the host type at
 * 3. Other classes, such as GlobalVariables, reach the context through getContextObject, which
 * returns null until onCreate has run. The class also holds static UI references and flags that
 * screens share.
 */
package com.belvovio.kegongchang;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import cn.jpush.android.api.JPushInterface;

import com.belvovio.kegongchang.entity.BuyStatus;
import com.belvovio.kegongchang.entity.CatologueItem;
import com.belvovio.kegongchang.entity.DBCourse;
import com.belvovio.kegongchang.fragment.adapter.MyExpandableListAdapter;
import com.belvovio.kegongchang.service.TimePbmainService;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.CrashHandler;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;
import com.bugtags.library.Bugtags;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    private static MyApplication instance;

    public List<String> listPlay;

    public static MyApplication getInstance() {
        return instance;
    }

    public List<String> getListPlay() {
        return listPlay;
    }

    public void setListPlay(List<String> listPlay) {
        this.listPlay = listPlay;
    }

    /**
     * 是否登陆的标记
     */
    public static boolean isLogin = false;

    public static BuyStatus changedBuyStatus;
    // 课程, 章节目录中弹出框的position记录
    public static int POSTION = 0;

    public static MyExpandableListAdapter adapter;
    public static ExpandableListView lv_catagory;
    public static Fragment leftMenuFragment;

    public static Intent timerIntent;

    private static Context context;

    public static boolean APPLICATION_IS_DESTORY = false;

    public static int screenWidth; // 屏幕宽度（像素）
    public static int screenHeight; // 屏幕高度（像素）
    /**
     * The constructor's 10-second value is replaced by the 15-second and 20-second timeouts that
     * initHttpConfig sets during onCreate.
     */
    public static HttpUtils http = new HttpUtils(10000); // 超时 10 秒
    public static HttpUtils examHttp = new HttpUtils(10000); // 超时 10 秒
    public static String code;

    @Override
    public void onCreate() {
        super.onCreate();

        // These are assigned before anything else so that code run later in onCreate, such as the
        // started service, can already reach the instance and context.
        instance = this;
        context = getApplicationContext();

        // 设置全局的HttpUtils http配置信息
        initHttpConfig();

        // 开启时间统计的服务
        startTimeService(context);
        JPushInterface.setDebugMode(true);    //打开日志 , 调试用
        JPushInterface.init(this);
        // 开启bugtags收集错误信息
        Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 0);

        //"HostType": "1",//1代表测试环境，2代表预生产环境，3代表生产环境
        SharedPrefsUtils.getValue(Constant.HOSTTYPE, -1);

        //获取屏幕宽度和高度（像素）
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Captured once at startup, in pixels; callers read these statics instead of querying the
        // display themselves.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        JLog.init(this).setDebug(false);
        //正式环境为3
        Constant.setHostType(3);
    }

    /*
     * 初始化HttpUtils 网络访问设置
     */
    private void initHttpConfig() {
        // The general client uses 15-second connect and socket timeouts and the exam client uses
        // 20 seconds. A cache expiry of 0 stops either client from answering requests from its
        // response cache.
        http.configTimeout(15000);
        http.configSoTimeout(15000);
        http.configCurrentHttpCacheExpiry(0);

        examHttp.configTimeout(20000);
        examHttp.configSoTimeout(20000);
        examHttp.configCurrentHttpCacheExpiry(0);
    }


    private class CourseStruct {
        public int effect;
        public DBCourse dbCourse;
        public String localPath;
        public String imageUrl;
        public List<CatologueItem> catologues = new ArrayList<CatologueItem>();
        public int selectPosition = -1;
        public String shareUrl;
        public BuyStatus buyStatus = new BuyStatus();
        public int freeVideoPosition = -1;
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so on real devices the timing
        // service is not stopped from here.
        super.onTerminate();
        stopTimeService(context);
    }

    /**
     * Returns null until onCreate has assigned the application context.
     */
    public static Context getContextObject(){
        return context;
    }

    // ############################################# 公共方法 start
    public void startTimeService(Context context) {
        // The intent is kept in the static timerIntent. stopTimeService builds a new intent for
        // the same component, and stopService matches it by that component.
        timerIntent = new Intent(context, TimePbmainService.class);
        context.startService(timerIntent);

    }

    public void stopTimeService(Context context) {
        Intent intent = new Intent(context, TimePbmainService.class);
        context.stopService(intent);
    }

    // #############################################公共方法 end
    private void initCrashInfo() {
        // Registers this application with the CrashHandler singleton.
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
    }


}
