/*
 * Serves the online playlist and its key over loopback port 12356 from the fixed paths in
 * OnLinePlayM3u8Manger. On a playlist request it first rewrites the file in place: it saves the IV
 * hex as the key file, removes the IV attribute and points the key URI at this server's
 * segments.key. Later requests find an http key URI and serve the file as it stands. Key requests
 * stream the saved key, and any other path gets 400.
 */
package com.belvovio.kegongchang.m3u8.nohttp;

import com.belvovio.kegongchang.m3u8.manger.OnLinePlayM3u8Manger;
import com.belvovio.kegongchang.m3u8.utiles.BytesUtil;
import com.belvovio.kegongchang.m3u8.utiles.FileUtils;
import com.belvovio.kegongchang.m3u8.utiles.M3U8ParserUtiles;
import com.jiongbull.jlog.JLog;

import fi.iki.elonen.NanoHTTPD;

import java.io.FileInputStream;

//添加handler获取本地
public class OnLineM3u8HttpServer extends NanoHTTPD{

    public OnLineM3u8HttpServer() {
        super(12356);
    }

    @Override
    public Response serve(IHTTPSession session) {
        Response response ;
        String url = session.getUri();
        JLog.e("访问的地址",url);
        try {
            if(url.endsWith(OnLinePlayM3u8Manger.ONLINEM3U8)){
                FileInputStream inputStream = new FileInputStream(OnLinePlayM3u8Manger.M3U8PATH);
                // Each parser call reads its own stream, so the playlist is opened twice.
                String getM3u8IVKey = M3U8ParserUtiles.getM3u8IVKey(inputStream);
                FileInputStream inputStream3 = new FileInputStream(OnLinePlayM3u8Manger.M3U8PATH);
                String getUrlKey = M3U8ParserUtiles.getM3u8Key(inputStream3);
                JLog.e("解析出的内容getM3u8Key",getM3u8IVKey);
                JLog.e("UrlKey",getUrlKey);
                //判断是否已经替换过key地址
                JLog.e("是否已经解析过",""+getUrlKey.contains("http://"));
                if(!getUrlKey.contains("http://")) {
                    // The key file is written before the playlist is changed, so it exists when
                    // the player follows the new key URI.
                    BytesUtil.toSaveHexString(getM3u8IVKey, OnLinePlayM3u8Manger.M3U8KEYPATH);
                    String path = FileUtils.readFileContent(OnLinePlayM3u8Manger.M3U8PATH);
                    String replaceIVKey = "IV=" + "0x" + getM3u8IVKey + ",";
                    String m3u8File1 = path.replace(replaceIVKey, "");
                    FileUtils.writeFile(OnLinePlayM3u8Manger.M3U8PATH, m3u8File1);
                    // The file is read back after the IV removal so the URI replacement works on
                    // the already edited text.
                    String m3u8File2 = FileUtils.readFileContent(OnLinePlayM3u8Manger.M3U8PATH);
                    String urlKey = "URI=" + getUrlKey;
                    // This host and port must match the port passed to super and
                    // OnLinePlayM3u8Manger.HOST.
                    String pai = "URI=" + "http://127.0.0.1:12356/segments.key";
                    m3u8File2 = m3u8File2.replace(urlKey, pai);
                    FileUtils.writeFile(OnLinePlayM3u8Manger.M3U8PATH, m3u8File2);
                }
                FileInputStream inputStream2 = new FileInputStream(OnLinePlayM3u8Manger.M3U8PATH);
                response = new Response(Response.Status.OK, "video/mp4",inputStream2);
            }else if (url.endsWith("segments.key")){//如果是key文件
                // Serves whatever the last playlist request saved; before any playlist request the
                // file may be missing, which ends in the "Error" response.
                FileInputStream keyInPutStream = new FileInputStream(OnLinePlayM3u8Manger.M3U8KEYPATH);
                // 处理key文件
                response = new Response(Response.Status.OK, "video/mp4",keyInPutStream);
            }else{
                // Segment URLs in the playlist are not served here, so any other path is answered
                // with 400 and the text "wait".
                response = new Response(Response.Status.BAD_REQUEST, NanoHTTPD.MIME_PLAINTEXT, "wait");
            }
        } catch (Exception e) {
            e.printStackTrace();
            JLog.e("serve",e.getMessage());
            response = new Response("Error");
        }
        return response;
    }
}
