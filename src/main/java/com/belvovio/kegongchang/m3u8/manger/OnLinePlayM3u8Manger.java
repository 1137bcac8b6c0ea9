/*
 * Prepares HLS playlists for playback through a loopback HTTP server on port 12356. For online
 * play, LoadeM3u8Data restarts the shared OnLineM3u8HttpServer and then decrypts the playlist into
 * M3U8PATH; that server rewrites and serves the file on request, and PLAYURL is the address a
 * player opens. For downloads, getDecryM3u8 returns the decrypted text and saveDecryM3u8 rewrites
 * its key URI and segment URLs to local addresses on the same port. The online and local servers
 * both use port 12356.
 */
package com.belvovio.kegongchang.m3u8.manger;

import com.belvovio.kegongchang.m3u8.nohttp.OnLineM3u8HttpServer;
import com.belvovio.kegongchang.m3u8.utiles.AES;
import com.belvovio.kegongchang.m3u8.utiles.BytesUtil;
import com.belvovio.kegongchang.m3u8.utiles.Decrypt;
import com.belvovio.kegongchang.m3u8.utiles.Directory;
import com.belvovio.kegongchang.m3u8.utiles.FileUtils;
import com.belvovio.kegongchang.m3u8.utiles.M3U8ParserUtiles;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.FileUtil;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.jiongbull.jlog.JLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class OnLinePlayM3u8Manger {
    static OnLineM3u8HttpServer myHttp;
    public static final String  ONLINEM3U8 = "online.m3u8";
    public static final String  M3U8PATH = Directory.M3U8_PATH.toString()+ONLINEM3U8;
    public static final String  M3U8KEYPATH = Directory.M3U8_PATH.toString()+"segments.key";
    public static final String  HOST = "http://127.0.0.1:12356/";
    public static final String  LOCAL_HOST = "http://127.0.0.1:12356";
    public static final String  PLAYURL = HOST+ONLINEM3U8;

    /**
     * The server is started before the playlist is written; it reads M3U8PATH only when a request
     * arrives.
     */
    public static void LoadeM3u8Data(String scoLocation){
        startOnLineM3u8Server();
        DecryM3u8(scoLocation);
    }
    public static  void startOnLineM3u8Server(){
        try {
            if (myHttp == null) {
                    myHttp = new OnLineM3u8HttpServer();
            }
            //关闭之前的服务
            stopOnLineM3u8Server();
            myHttp.start();
            JLog.e("http","在线的m3u8服务开启成功");
        } catch (IOException e) {
            JLog.e("http","http服务运行错误"+e.getMessage());
            e.printStackTrace();
        }
    }

    public static void stopOnLineM3u8Server(){
        if(myHttp != null){
            myHttp.stop();
            JLog.e("http","在线的m3u8服务关闭成功");
        }
    }
    /**
     * 解密m3u8文件并写入本地
     * @return 是否成功
     */
    public static boolean DecryM3u8(String scoLocation){
        boolean falg = false;
        String decodeM3u8 = "";
        try {
            // The AES key is derived from scoLocation, and any failure in either decryption step
            // leaves the result false and shows a toast.
            String key = Decrypt.desString(scoLocation);
            decodeM3u8 = AES.Decrypt(Decrypt.getDecodeM3u8File(), key);
            JLog.e("原始的串",scoLocation);
            JLog.e("解密出的m3u8文件",decodeM3u8);
            // 把默认的视屏播放头替换成当前的播放头
            String current_url = SharedPrefsUtils.getValue(Constant.VIDEO_HEAD_CURRENT_URL,Constant.VIDEO_HEAD_URL);
            // When no current head is stored, the default is VIDEO_HEAD_URL itself, so the replace
            // changes nothing; replaceAll treats VIDEO_HEAD_URL as a regular expression. U+FFFD
            // replacement characters left over from decoding are stripped.
            decodeM3u8 = decodeM3u8.replaceAll(Constant.VIDEO_HEAD_URL,current_url).replaceAll("\ufffd","").trim();
            JLog.e("替换视屏播放头后"+decodeM3u8);
            FileUtils.writeFile(M3U8PATH,decodeM3u8,false);
            JLog.e(M3U8PATH);
            falg = true;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("解析m3u8文件失败");
            JLog.e("解析m3u8文件失败",e.getMessage());
        }
        return  falg;
    }

    /**
     * 解密m3u8文件
     * @return 解密后的内容，失败时为空串
     */
    public static String getDecryM3u8(String scoLocation){
        // Returns the empty string when decryption fails, which saveDecryM3u8 treats as nothing to
        // save.
        String decodeM3u8 = "";
        try {
            String key = Decrypt.desString(scoLocation);
            decodeM3u8 = AES.Decrypt(Decrypt.getDecodeM3u8File(), key);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("解析m3u8文件失败");
            JLog.e("解析m3u8文件失败",e.getMessage());
        }
        return  decodeM3u8;
    }

    /**
     * 保存解密的m3u8文件
     * @param content
     */
    public static void saveDecryM3u8(String content,String state,String downlod_id_v2,List<String> dincodeStr,String keyPath,String saveM3u8Patch){
        try {
            // Empty or null content writes nothing.
            if(!StringUtils.isEmpty(content)) {
                FileUtils.writeFile(M3U8PATH, content);
                // Each parser call reads its own stream, so the file is opened twice.
                FileInputStream fis3 = new FileInputStream(M3U8PATH);
                // 解析出的内容 path
                String getM3u8IVKey = M3U8ParserUtiles.getM3u8IVKey(fis3);
                FileInputStream fis4 = new FileInputStream(M3U8PATH);
                String UrlKey = M3U8ParserUtiles.getM3u8Key(fis4);
                // The hex value returned by getM3u8IVKey is written to keyPath, which then serves
                // as the key file for the rewritten playlist.
                BytesUtil.toSaveHexString(getM3u8IVKey, keyPath);
                String replaceIVKey = "IV=" + "0x" + getM3u8IVKey + ",";
                String replaceUrlKey = "URI=" + UrlKey;
                //替换iv秘钥
                String pai= LOCAL_HOST+keyPath;
                String replace = content.replace(replaceIVKey, "").replace(replaceUrlKey, "URI=" + pai);
                // The i-th string in dincodeStr is replaced by the URL of file i.ts under
                // state/downlod_id_v2, so the list order sets the segment file numbering.
                for (int i = 0; i < dincodeStr.size(); i++) {
                    String tsLocalPath = LOCAL_HOST + FileUtil.getVideoDirPath(state + File.separator + downlod_id_v2 + File.separator + i + ".ts");
                    // The built URL is used without its final character.
                    String substring = tsLocalPath.substring(0, tsLocalPath.length() - 1);
                    replace = replace.replace(dincodeStr.get(i), substring);
                }
                // 把替换后的文件写入保存路径
                FileUtils.writeFile(saveM3u8Patch, replace.trim());
            }
        } catch (Exception e) {
            // Any failure is only printed, so saveM3u8Patch may be left unwritten.
            e.printStackTrace();
        }
    }
}
