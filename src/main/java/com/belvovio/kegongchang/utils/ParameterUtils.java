package com.belvovio.kegongchang.utils;

import com.belvovio.kegongchang.entity.Parameter;
import com.jiongbull.jlog.JLog;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Collects key/value pairs and builds query strings and MD5 signatures from them.
 */
public class ParameterUtils {
    public static final String TAG = "ParameterUtils";
    //容器 存放 Parameter 对象
    private ArrayList<Parameter> mParameters;

    public ParameterUtils() {
    }

    /**
     * Keeps the caller's list itself, so the later sorting reorders that list.
     */
    public ParameterUtils(ArrayList<Parameter> parameters) {
        mParameters = parameters;
    }

    //创建并传入参数
    public void addParam(String key, String value) {
        Parameter param = new Parameter(key, value);

        if (mParameters == null) {
            mParameters = new ArrayList<Parameter>();
        }

        mParameters.add(param);
    }

    /**
     * 生成 一条 access_token 所需要的 字符串（使用 Constant.BDQN）
     */
    public String getAuthParam() {
        //先按 key 的 首字母  升序排序
        Collections.sort(mParameters, new SortByKey());

        //再拼接后的数值
        String url = addslashes();
        //最后拼接上 私钥
        String auth = url + Constant.BDQN;

        //MD5 处理
        try {
            // Signs the SortByKey-ordered "k=v&k=v" string followed by Constant.BDQN. If hashing
            // throws, the unhashed string is returned. Needs at least one addParam or a list
            // passed in, or the sort throws.
            auth = Md5Utils.md5Encode(auth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return auth;
    }

    /**
     * 生成 一条 access_token 所需要的 字符串（使用 Constant.CN_BDQN）
     */
    public String getAuthCnParam() {
        //先按 key 的 首字母  升序排序
        Collections.sort(mParameters, new SortByKey());

        //再拼接后的数值
        String url = addslashes();
        //最后拼接上 私钥
        String auth = url + Constant.CN_BDQN;

        //MD5 处理
        try {
            // Same as getAuthParam but with Constant.CN_BDQN as the suffix.
            auth = Md5Utils.md5Encode(auth);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return auth;
    }

    /**
     * 拼接 并返回 需要访问的 完整的 url 地址
     */
    public String getYL005Url(String pathUrl) {
        String mUrl = "";

        //如果参数非空
        if (mParameters != null) {
            //将字符串参数 按照 字母 升序排序
            Collections.sort(mParameters, new SortByKey());

            //返回 拼接好的 字符串参数
            String url = addslashes();

            mUrl = Constant.URL + pathUrl + "?" + url;

            JLog.e(TAG, "课工厂青鸟版课工厂最终请求地址:" + mUrl);
        } else {
            // With no parameters the URL still ends in "?".
            mUrl = Constant.URL + pathUrl + "?";

            JLog.e(TAG, "路径为空的请求地址课工厂最终请求地址:" + mUrl);
        }

        return mUrl;
    }


    /**
     * 拼接 并返回 需要访问的 完整的 url 地址
     */
    public String getQuestionUrl(String pathUrl) {
        String mUrl = "";

        //如果参数非空
        if (mParameters != null) {
            //将字符串参数 按照 字母 升序排序
            Collections.sort(mParameters, new SortByKey());

            //返回 拼接好的 字符串参数
            String url = addslashes();

            mUrl = Constant.BDQN_QUESTION_BANK + pathUrl;

            //如果字符串参数不为空
            if (StringUtils.isNotEmpty(url)) {
                // "?" is appended only if at least one non-null parameter exists.
                mUrl += "?" + url;
            }

            JLog.e(TAG, "课工厂青鸟版课工厂最终请求地址:" + mUrl);
        } else {//如果参数为空

            mUrl = Constant.BDQN_QUESTION_BANK + pathUrl;

            JLog.e(TAG, "为空的请求地址课工厂最终请求地址:" + mUrl);
        }

        return mUrl;
    }


    /**
     * 拼接参数 来  生成 一条 access_token 所需要的 字符串的 中间阶段（字符串的 地址？后面的 排序好的一大串）
     */
    public String addslashes() {
        // Null entries are skipped and keys and values are not URL-encoded, e.g. [a=1, b=2] gives
        // "a=1&b=2". The list must not be null.
        String url = "";

        for (int i = 0; i < mParameters.size(); i++) {

            Parameter parameter = mParameters.get(i);
            if (parameter != null) {

                //为每一次拆分到的参数 成员 拼接上 = 与 &
                url += parameter.getKey() + "=" + parameter.getValue() + "&";
            }
        }
        if (url.isEmpty()) {
            return url;
        }
        //往 & 回退一个地址 (把 最后一个 & 去掉   1 2 3 4 & ----》 1 2 3 4)
        return url.substring(0, url.length() - 1);
    }
}
