/*
 * Starts and stops one shared LocalM3u8HttpServer for local playback on loopback port 12356,
 * creating it lazily on first start.
 */
package com.belvovio.kegongchang.m3u8.manger;

import com.belvovio.kegongchang.m3u8.nohttp.LocalM3u8HttpServer;
import com.jiongbull.jlog.JLog;

import java.io.IOException;

/**
 * 本地的m3u8服务
 */
public class LocalM3u8Manger {
    static LocalM3u8HttpServer myHttp;
    public static final String  LOCAL_M3U8 = "local.m3u8";
    /**
     * The port here must match the one LocalM3u8HttpServer binds in its constructor.
     */
    public static final String  HOST = "http://127.0.0.1:12356";
    public static  void startLocalM3u8Server(){
        try {
            if (myHttp == null) {
                    myHttp = new LocalM3u8HttpServer();
            }
            // Starting only when not alive lets repeated calls reuse a running server instead of
            // binding the port again.
            if(!myHttp.isAlive()) {
                myHttp.start();
            }
            JLog.e("LocalM3u8Manger","本地的m3u8服务开启成功");
        } catch (IOException e) {
            JLog.e("LocalM3u8Manger","http服务运行错误"+e.getMessage());
            e.printStackTrace();
        }
    }

    public static void stopLocalM3u8Server(){
        if(myHttp != null){
            myHttp.stop();
            JLog.e("LocalM3u8Manger","本地的m3u8服务关闭成功");
        }
    }
}
