/*
 * Serves downloaded video files on loopback port 12356, reading the request path as an absolute
 * file path on the device. Paths that resolve outside both video root directories get 403; any
 * other path has its file streamed back.
 */
package com.belvovio.kegongchang.m3u8.nohttp;

import com.belvovio.kegongchang.utils.FileUtil;
import com.jiongbull.jlog.JLog;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;

//添加handler获取本地
public class LocalM3u8HttpServer extends NanoHTTPD{

    public LocalM3u8HttpServer() {
        super(12356);
    }

    @Override
    public Response serve(IHTTPSession session) {
        Response response ;
        String url = session.getUri();
        JLog.e("本地播放访问的地址",url);
        try {
            // Only files of the downloaded videos, on the phone or the SD card, are served.
            String path = new File(url).getCanonicalPath();
            if (!path.startsWith(new File(FileUtil.getVideoRootPath(0)).getCanonicalPath() + File.separator)
                    && !path.startsWith(new File(FileUtil.getVideoRootPath(1)).getCanonicalPath() + File.separator)) {
                return new Response(Response.Status.FORBIDDEN, MIME_PLAINTEXT, "Forbidden");
            }
            // Key files and segment files are streamed the same way, with the same MIME type.
            if(url.contains("segments.key")){//如果是key文件
                // 处理key文件
                FileInputStream fileInputStream = new FileInputStream(url);
                response = new Response(Response.Status.OK, "video/mp4",fileInputStream);
            }else{//ts文件
                FileInputStream fileInputStream = new FileInputStream(url);
                response = new Response(Response.Status.OK, "video/mp4",fileInputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JLog.e("LocalM3u8HttpServer",e.getMessage());
            response = new Response("Error");
        }
        return response;
    }
}
