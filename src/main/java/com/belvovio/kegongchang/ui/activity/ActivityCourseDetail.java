/*
 * Builds the detail screen for one courseware. It parses the courseware XML passed in the
 * launching Intent into a CourseWareBean tree, asks the server for the learner's study progress,
 * and then switches between a catalogue fragment and a learning-guide fragment by hiding one and
 * showing the other. The play button resolves the last studied sco, checks the network, and
 * chooses a path by location type. A decoded MP4 location is probed with an HTTP request on a
 * worker thread; an m3u8 playlist is downloaded and served from a fixed loopback address. Both
 * paths end in openPlayer, which also computes a resume time. locationVideo and useSecond carry
 * the progress between these steps, and CloudClassRoom static state passes the bean, progress and
 * last location to the fragments and back.
 */
package com.belvovio.kegongchang.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belvovio.kegongchang.CloudClassRoom;
import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseFragmentActivity2;
import com.belvovio.kegongchang.entity.VersionBean;
import com.belvovio.kegongchang.entity.course.CourseContent;
import com.belvovio.kegongchang.entity.course.CourseWareBean;
import com.belvovio.kegongchang.entity.course.Difficulty;
import com.belvovio.kegongchang.entity.course.Lesson;
import com.belvovio.kegongchang.entity.course.Part;
import com.belvovio.kegongchang.entity.course.Sco;
import com.belvovio.kegongchang.entity.course.StudyProgressResult;
import com.belvovio.kegongchang.fragment.FragmentCatologue;
import com.belvovio.kegongchang.fragment.FragmentLearningGuide;
import com.belvovio.kegongchang.m3u8.manger.OnLinePlayM3u8Manger;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.NetworkStateManager;
import com.belvovio.kegongchang.utils.PlayVideoUtils;
import com.belvovio.kegongchang.utils.ProgressDialogUtils;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.utils.VersionUtils;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.stat.StatService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 某门课的视频列表界面
 *
 */
public class ActivityCourseDetail extends BaseFragmentActivity2 {
    Button btn_back;
    private RadioGroup rgDetail;
    TextView tv_title;
    ImageView iv_play;
    private ImageView iv_course_detail_download;
    private FragmentManager fm;
    /**
     * When the extra is missing this is 0. Concatenated with "" it also serves as the
     * shared-preferences key for the locally saved play time, which initData clears and openPlayer
     * reads.
     */
    private Long coursewareId;//课件Id
    private Long skillPointId;//技能点Id
    private String coursewareCode;//课件code
    /**
     * Not enough on its own to show the download icon: initData also requires isFirst to still be
     * true after parsing.
     */
    private boolean isSupportDownLoad;

    private String TAG = "ActivityCourseDetail";
    private FragmentTransaction transaction;
    /**
     * 当前的Fragment
     */
    private Fragment currentFragment;

    /**
     * 视图集合
     */
    private Fragment[] fragments = new Fragment[2];

    /**
     * Assigned by xmlPullParse during initData. Every click handler and selectTab read it
     * afterwards.
     */
    private CourseWareBean mCourseWareBean = null;
    private CourseContent courseContent = null;
    /**
     * Parser cursors. module, lesson and part always hold the most recently opened element of that
     * kind, so nested child tags attach to the right parent. They keep their last values after
     * parsing ends.
     */
    private com.belvovio.kegongchang.entity.course.Module module = null;
    private Lesson lesson = null;
    private Part part = null;

    private String xmlResult;
    /**
     * Created at a difficulties tag and shared with the bean, so each later difficulty tag is
     * added to the bean's list.
     */
    private List<Difficulty> difficultyList = null;
    /**
     * Scratch variable for selectTab. Under an unknown tab id it keeps whichever fragment was
     * selected last.
     */
    private Fragment fragment = null;

    /**
     * Stays null until a progress response has been parsed. The download button and selectTab both
     * check for that.
     */
    private StudyProgressResult studyProgressResult;
    /**
     * The sco key last studied, in the form module_lesson_part. It is set from the server
     * progress, widened to a full key when the server sends a prefix, and re-read from
     * CloudClassRoom when the player returns.
     */
    private String locationVideo; // 视频播放位置
    /**
     * Play time from the server, kept as text. A non-empty value makes leaving the screen report
     * RESULT_OK.
     */
    private String useSecond;//播放时间
    /**
     * Only stored here and copied to CloudClassRoom on exit.
     */
    private int coursewarePosition;

    private String videoUrl;

    /**
     * These five line settings are copied from the version response and written to shared
     * preferences under Constant keys.
     */
    private String qingniao_lineIsOpen;
    private String qingniao_lineName;//线路名称
    private String qingniao_lineAddress;//线路地址
    private String qingniao_lineLowSpeed;//网络最低播放速度
    private String qingniao_lineHeightSpeed;

    /**
     * Cleared by the first part of type flv that the parser meets. From then on the download icon
     * stays hidden.
     */
    private boolean isFirst = true ;

    /**
     * The mobile-data confirmation dialog. Each call to showConfirmContinueDialog builds a new
     * one, and both of its buttons cancel it.
     */
    Dialog mDialog;
    /**
     * The order matters: the views must exist before listeners are attached, and initData parses
     * the XML that the listeners and tabs later read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        initView();
        initEvent();
        initData();
    }

    @Override
    public void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        rgDetail = (RadioGroup) findViewById(R.id.rg_detail);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        iv_course_detail_download = (ImageView) findViewById(R.id.iv_course_detail_download);
    }

    @Override
    public void initEvent() {
        // Back leaves through saveStudyProgressAndExit so the result code and the CloudClassRoom
        // position are set. The StatService event is recorded after the exit has already started.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回播放进度
                saveStudyProgressAndExit();
                Properties prop = new Properties();
                prop.setProperty("clickBackBtn", "");
                StatService.trackCustomKVEvent(ActivityCourseDetail.this, "clickBackBtn", prop);
            }
        });
        //点击播放按钮进入播放界面的方法
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //按上次学习的位置播放，没有记录时播放第一个sco
                showProgressDialog();
                // locationVideo is used as a key into the sco map. A null or unknown key yields no
                // sco, and that triggers the fallback to the first sco below.
                String lastLessonLocation = locationVideo;
                Sco sco = mCourseWareBean.getScoMap().get(lastLessonLocation);
                Part part = null;
                String lrc = null;
                String definition;
                int position;
                if (sco != null) {
                    part = sco.getPart();
                }
                // The swf refusal only applies when a sco was found for the saved location. The
                // fallback sco is never checked for swf here.
                if (StringUtils.isNotEmpty(lastLessonLocation) && part != null && StringUtils.equalsIgnoreCase(part.getType(), "swf")) {
                    //如果当前的播放类型是swf，则toast提示不正确
                    ToastUtils.showToast("亲" + "，该课件不支持移动端播放呦，去http://s.courses.example试试吧~~");
                    closeProgressDialog();
                } else {
                    position = 0;
                    if (sco != null) {
                        // position is the sco's index as assigned by xmlPullParse, for example 1
                        // for the second playable sco. It is handed on as the player index.
                        position = sco.getPosition();
                    } else {
                        //取出第一个sco
                        lastLessonLocation = mCourseWareBean.getScoList().get(0).getKey();
                        CloudClassRoom.setLastLessonLocation(lastLessonLocation);
                        sco = mCourseWareBean.getScoList().get(0);
                    }
                    // In the fallback case part is still null, so lrc stays null and is replaced
                    // by "" below.
                    if (part != null) {
                        lrc = part.getLrc();
                    }
                    definition = sco.getDefinition();
                    // The four branches only substitute "" for a missing lrc or definition.
                    // openPlayer calls lrc.equals, so the lrc passed on must never be null.
                    if (lrc != null && definition != null) {
                        playVideo(sco.getLocation(), position, lastLessonLocation, lrc, definition);
                    } else if (lrc != null && definition == null) {
                        playVideo(sco.getLocation(), position, lastLessonLocation, lrc, "");
                    } else if (lrc == null && definition != null) {
                        playVideo(sco.getLocation(), position, lastLessonLocation, "", definition);
                    } else {
                        playVideo(sco.getLocation(), position, lastLessonLocation, "", "");
                    }
                }
                // This event is tracked on every click, including the swf refusal.
                Properties prop = new Properties();
                prop.setProperty("clickSmallPlayBtn", "");
                StatService.trackCustomKVEvent(ActivityCourseDetail.this, "clickSmallPlayBtn", prop);
            }
        });
        // radioGroup点击切换标签页
        rgDetail.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the checked radio button. selectTab only acts on the catalogue
                // and description ids.
                selectTab(i);

            }
        });

        //下载按钮触发事件
        iv_course_detail_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids are passed as strings, for example "0" when the Intent lacked them.
                // studyResultMapStr is "" while no progress with a core lesson map has been
                // loaded.
                Intent intent = new Intent(ActivityCourseDetail.this, ActivityCourseDownloadSelectList.class);
                intent.putExtra("courseContent", mCourseWareBean.getContent());
                intent.putExtra("courseWareId", coursewareId + "");
                intent.putExtra("courseWareName", mCourseWareBean.getName());
                intent.putExtra("courseWareCode", coursewareCode);
                intent.putExtra("skillPointId", skillPointId + "");
                if(studyProgressResult != null && !com.belvovio.kegongchang.utils.StringUtils.isEmpty(studyProgressResult.getCoreLessonMapStr())){
                    intent.putExtra("studyResultMapStr", studyProgressResult.getCoreLessonMapStr());
                }else{
                    intent.putExtra("studyResultMapStr", "");
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Each network helper initialises the shared NetworkStateManager with this activity before
     * querying it.
     */
    private boolean isNetWorkConnected() {
        NetworkStateManager networkStateManager
                = NetworkStateManager.instance();
        networkStateManager.init(this);
        return networkStateManager.isNetworkConnected();
    }

    private boolean isWifiConnected() {
        NetworkStateManager networkStateManager
                = NetworkStateManager.instance();
        networkStateManager.init(this);
        return networkStateManager.isWifiConnected();
    }

    private boolean isMobileConnected() {
        NetworkStateManager networkStateManager
                = NetworkStateManager.instance();
        networkStateManager.init(this);
        return networkStateManager.isMobileConnected();
    }

    public void playVideo(final String scoLocation, final int scoPosition, final String key, final String lrc,
                          final String definition) {
        // No network: show a toast and stop. Mobile data without Wi-Fi: ask for confirmation
        // first. Otherwise play at once.
        if (!isNetWorkConnected()) {
            ToastUtils.showToast("没有检测到网络连接");
            closeProgressDialog();
        } else if (!isWifiConnected() && isMobileConnected()) {
            showConfirmContinueDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback starts before the dialog is cancelled. If the user cancels instead,
                    // the cancel button closes the progress dialog too.
                    playVideoNow(scoLocation, scoPosition, key, lrc,
                            definition);
                    mDialog.cancel();
                }
            });
        } else {
            playVideoNow(scoLocation, scoPosition, key, lrc,
                    definition);
        }
    }

    private void playVideoNow(String scoLocation, int scoPosition, String key, String lrc,
                              String definition) {
        // The choice is made by substring. A location containing neither ".qnm" nor ".m3u8" does
        // nothing, and the progress dialog shown by the caller stays open.
        if (StringUtils.contains(scoLocation, ".qnm")) {
            // PlayVideoUtils derives a playable location from the encoded .qnm location using the
            // parsed bean. The result goes through the HTTP probe below.
            String scoLoc = PlayVideoUtils.getLessonScoLocation(mCourseWareBean, scoLocation);//解密
            checkAndPlayVideoMP4(scoPosition, scoLoc, key, lrc, definition);
        } else if (StringUtils.contains(scoLocation, ".m3u8")) {
            checkAndPlayVideoM3U8(coursewareCode, scoLocation, scoPosition, key, lrc, definition);
        }
    }

    private void checkAndPlayVideoM3U8(final String coursewareCode, final String filePath,
                                       final int scoPosition, final String key, final String lrc,
                                       final String definition) {
        // Only delegates; the playlist is fetched directly with no separate check.
        downLoadM3u8(coursewareCode, filePath, scoPosition, key, lrc, definition);
    }
    // 直接下载m3u8地址的文件
    private void downLoadM3u8(final String coursewareCode, final String filePath,
                              final int scoPosition, final String key, final String lrc,
                              final String definition) {
        // The request goes to the URL UrlUtils builds from the code and path. When that URL is
        // null, nothing is sent and the progress dialog stays open.
        final String url = UrlUtils.downLoadM3u8(coursewareCode, filePath);
        JLog.e("文件地址", filePath);
        JLog.e("播放地址", url);
        if (url != null) {
            MyApplication.http.send(HttpRequest.HttpMethod.POST,
                    url,
                    new RequestCallBack<String>(ActivityCourseDetail.this) {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            //下载成功
                            if (responseInfo != null) {
                                // A success callback with a null responseInfo does nothing, so the
                                // dialog stays open.
                                closeProgressDialog();
                                // The downloaded playlist text goes to OnLinePlayM3u8Manger, and
                                // the player is pointed at a fixed loopback address rather than
                                // the remote URL. filePath is passed as def so the player still
                                // receives the remote path.
                                OnLinePlayM3u8Manger.LoadeM3u8Data(responseInfo.result);
                                openPlayer(scoPosition, "http://127.0.0.1:12356/online.m3u8", key, lrc,
                                        definition, filePath);
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            //下载失败后的操作
                            VersionUtils.isDialogAppShow(ActivityCourseDetail.this);
                            closeProgressDialog();
                            int exceptionCode = e.getExceptionCode();
                            if (exceptionCode == 404 ){
                                ToastUtils.showToast("亲，程序猿哥哥没有找到你要播放的课件呦，去http://s.courses.example试试吧~");
                            }
                            if(exceptionCode == 500 ){
                                ToastUtils.showToast("文件下载错误");
                            }
                        }
                    });
        }
    }

    //初始化数据
    @Override
    public void initData() {
        //接收上一个界面传过来的数据
        Intent intent = getIntent();
        //xml内容
        xmlResult = intent.getStringExtra("xmlResult");
        //获取课件ID
        coursewareId = intent.getLongExtra("coursewareId", 0l);
        //获取技能点Id
        skillPointId = intent.getLongExtra("skillPointId", 0l);

        // The logged ids are the ones sent to the progress URL, so a missing extra shows up here
        // as 0.
        JLog.e("详情页接收的课件id:" + coursewareId);
        JLog.e("详情页接收的技能id:" + skillPointId);

        // Defaults to 0. It is only returned to CloudClassRoom on exit.
        coursewarePosition = intent.getIntExtra("coursewarePosition", 0);
        //获取课件的唯一ID标识
        coursewareCode = intent.getStringExtra("coursewareCode");
        //是否支持下载的标识，true表示可以下载
        isSupportDownLoad = intent.getBooleanExtra("isSupportDownLoad", false);
        //解析xml的数据
        xmlPullParse(xmlResult);
        //标题赋值
        tv_title.setText(mCourseWareBean.getName());
        //如果支持下载的标识位true，就显示下载图标
        if (isSupportDownLoad && isFirst) {
            // xmlPullParse has already run above, so an flv part has cleared isFirst by now. A
            // courseware with any flv part never shows the icon, even when isSupportDownLoad is
            // true.
            iv_course_detail_download.setVisibility(View.VISIBLE);
        } else {
            iv_course_detail_download.setVisibility(View.GONE);
        }
        //获取该课件的学习进度
        getCoursewareStudyProgress();

        // The saved play time is cleared each time the screen opens. The first openPlayer call
        // then falls back to the server's useSecond for the matching sco.
        String courseId = coursewareId + "";
        //清空本地保存的播放时间
        SharedPrefsUtils.putValue(this, courseId, "");

        //版本更新的方法
        versionUpdate();
    }

    /**
     * 在子线程中从服务器获取版本信息
     */
    public void versionUpdate() {
        // The thread only issues the request; the result is handled in the HttpRequestCallBack
        // passed by startVersion.
        new Thread() {
            @Override
            public void run() {
                String resultUrl;
                resultUrl = Constant.VERSION_UP_URL;
                startVersion(resultUrl);
                JLog.e("resultUrl", " 获取版本号 json url=" + resultUrl);
            }
        }.start();
    }

    /**
     * 发送网络请求获取版本信息，并保存其中的线路配置
     * @param url
     */
    public void startVersion(String url) {
        if (url != null) {
            // 1000 * 15 is 15,000 ms of cache expiry. It is set on the shared MyApplication.http
            // client, not per request.
            MyApplication.http.configCurrentHttpCacheExpiry(1000 * 15);
            MyApplication.http.send(HttpRequest.HttpMethod.GET,
                    url,
                    new HttpRequestCallBack<String>(ActivityCourseDetail.this) {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (responseInfo != null) {
                                //把结果按xml解析
                                VersionBean versionBean = xmlPullParseVesion(responseInfo.result);
                                JLog.e(responseInfo.result);

                                if (versionBean != null) {
                                    qingniao_lineIsOpen = versionBean.getQingniao_lineIsOpen();
                                    qingniao_lineName = versionBean.getQingniao_lineName();
                                    qingniao_lineAddress = versionBean.getQingniao_lineAddress();
                                    qingniao_lineLowSpeed = versionBean.getQingniao_lineLowSpeed();
                                    qingniao_lineHeightSpeed = versionBean.getQingniao_lineHeightSpeed();

                                    // These writes use the overload without a context, unlike the
                                    // other SharedPrefsUtils calls in this class.
                                    SharedPrefsUtils.putValue(Constant.LINEISOPEN, qingniao_lineIsOpen);
                                    SharedPrefsUtils.putValue(Constant.LINENAME, qingniao_lineName);
                                    SharedPrefsUtils.putValue(Constant.LINEADDRESS, qingniao_lineAddress);
                                    SharedPrefsUtils.putValue(Constant.LINELOWSPEED, qingniao_lineLowSpeed);
                                    SharedPrefsUtils.putValue(Constant.LINEHIGHTSPEED, qingniao_lineHeightSpeed);

                                    JLog.e("解析的结果:" + qingniao_lineIsOpen + "===" + qingniao_lineName
                                            + "===" + qingniao_lineAddress + "===" + qingniao_lineLowSpeed +"===" + qingniao_lineHeightSpeed );
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // Failure only shows a toast; the line settings from earlier runs stay
                            // in preferences.
                            Toast.makeText(ActivityCourseDetail.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * 解析版本信息的xml，取出product节点下的版本和线路配置标签
     */
    public VersionBean xmlPullParseVesion(String xml) {
        VersionBean versionBean = null;
        XmlPullParser parser = null;
        ByteArrayInputStream tInputStringStream = null;

        // A null or blank input returns null without creating a parser.
        if (xml != null && !xml.trim().equals("")) {
            tInputStringStream = new ByteArrayInputStream(xml.getBytes());
        } else {
            return versionBean;
        }

        try {
            parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(tInputStringStream, "UTF-8");

            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Each product start tag creates a new bean, and the tags that follow fill
                        // the newest one. If the document has several products, only the last one
                        // is returned.
                        if (parser.getName().equals("product")) {
                            versionBean = new VersionBean();
                        }
                        if (parser.getName().equals("qingniao_version")) {
                            // nextText returns the element's text and moves the parser to the
                            // matching end tag, so the following next() continues after that
                            // element.
                            versionBean.setQingniao_version(parser.nextText());
                        }
                        if (parser.getName().equals("qingniao_supportversion")) {
                            versionBean.setQingniao_supportversion(parser.nextText());
                        }
                        if (parser.getName().equals("tips")) {
                            versionBean.setTips(parser.nextText());
                        }
                        if (parser.getName().equals("qingniao_tips")) {
                            versionBean.setQingniao_tips(parser.nextText());
                        }
                        if (parser.getName().equals("qingniao_supportversionstra")) {
                            versionBean.setQingniao_supportversionstra(parser.nextText());
                        }
                        if (parser.getName().equals("qingniao_noticeforquestion")) {
                            versionBean.setQingniao_noticeforquestion(parser.nextText());
                        }
                        if (parser.getName().equals("qingniao_noticeforproduct")) {
                            versionBean.setQingniao_noticeforproduct(parser.nextText());
                        }
                        if (parser.getName().equals("qingniao_stopforquestion")) {
                            versionBean.setQingniao_stopforquestion(parser.nextText());
                        }
                        if (parser.getName().equals("qingniao_stopforproduct")) {
                            versionBean.setQingniao_stopforproduct(parser.nextText());
                        }
                        //线路配置
                        if (parser.getName().equals("qingniao_lineIsOpen")) {
                            versionBean.setQingniao_lineIsOpen(parser.nextText());
                        }
                        if (parser.getName().equals("qingniao_lineName")) {
                            versionBean.setQingniao_lineName(parser.nextText());
                        }
                        if (parser.getName().equals("qingniao_lineAddress")) {
                            versionBean.setQingniao_lineAddress(parser.nextText());
                        }
                        if (parser.getName().equals("qingniao_lineLowSpeed")) {
                            versionBean.setQingniao_lineLowSpeed(parser.nextText()) ;
                        }
                        if (parser.getName().equals("qingniao_lineHeightSpeed")) {
                            versionBean.setQingniao_lineHeightSpeed(parser.nextText()) ;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("product".equals(parser.getName())) {

                        }
                        break;
                }
                eventType = parser.next();
            }
            // The stream is closed only when parsing completes. On an error the method still
            // returns whatever bean was built so far, which may be partial or null.
            tInputStringStream.close();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return versionBean;
    }

    public void getCoursewareStudyProgress() {
        // The progress dialog is shown after the request is sent. loadGetProgressComplete closes
        // it when the response arrives.
        final String url = UrlUtils.getProgressUrl(coursewareId, skillPointId);
        startProgressUrl(url);
        showProgressDialog();
    }

    /**
     * 获取课件学习进度数据
     *
     * @param url
     */
    public void startProgressUrl(String url) {
        if (url != null) {
            JLog.e(TAG, url);
            // Only onSuccess is overridden here, so failures are handled by HttpRequestCallBack
            // itself.
            MyApplication.http.send(HttpRequest.HttpMethod.POST,
                    url,
                    new HttpRequestCallBack<String>(ActivityCourseDetail.this) {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (responseInfo != null) {
                                // The typed parse runs first, and then the raw JSON is read again.
                                // When code is 1, the useSecond key overwrites the value taken
                                // from getUseSeconde; optString yields "" if that key is absent.
                                loadGetProgressComplete(responseInfo.result);
                                try {
                                    JSONObject jo = new JSONObject(responseInfo.result);
                                    if (jo.optInt("code") == 1) {
                                        useSecond = jo.optString("useSecond");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    private void loadGetProgressComplete(String json) {
        JLog.e("获取课件进度", json);
        // With this factory, a JSON null in a String field is read as "". That is what lets
        // locationVideo.isEmpty() below run on a null lessonLocation without throwing.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
        try {
            // The dialog is closed before parsing, so a parse failure does not leave it on screen.
            closeProgressDialog();
            studyProgressResult = gson.fromJson(json, StudyProgressResult.class);
            // When code is not 1 and nothing throws, no tab is selected by this method.
            if (studyProgressResult.getCode() == 1) {
                // The raw server location is stored in preferences before being widened to a full
                // sco key below.
                SharedPrefsUtils.putValue(this, Constant.LESSONLOCATION, studyProgressResult.getLessonLocation());
                locationVideo = studyProgressResult.getLessonLocation();
                Set<String> playKeySet = mCourseWareBean.getScoMap().keySet();
                Iterator<String> keys = playKeySet.iterator();
                // The server location can be a prefix of a full sco key. A location that is a key
                // itself stays; otherwise the first key containing it, in document order, replaces
                // locationVideo, e.g. "1_2" becomes "1_2_3". An empty location matches none.
                while (!locationVideo.isEmpty() && !mCourseWareBean.getScoMap().containsKey(locationVideo) && keys.hasNext()) {
                    String scoKey = keys.next();
                    if (scoKey.contains(locationVideo)) {
                        locationVideo = scoKey;
                        break;
                    }
                }
                // This value can be replaced right after this method returns by the useSecond key
                // read in startProgressUrl.
                useSecond = studyProgressResult.getUseSeconde();
                // The catalogue is selected only after the progress fields are set, because
                // selectTab passes them to CloudClassRoom when it first creates that fragment.
                selectTab(R.id.rb_catologue);
                JLog.e("播放的位置", locationVideo);
            }
        } catch (Exception e) {
            // Any exception, including a null result or a missing bean, still shows the catalogue.
            // Progress is then whatever had been assigned before the failure.
            JLog.e("获取课件进度异常", e.getMessage());
            selectTab(R.id.rb_catologue);
        }
    }

    /**
     * 底部按钮切换界面的方法
     *
     * @param checkedId
     */
    private void selectTab(int checkedId) {
        // A new transaction is begun on every call and committed at the end, even under an unknown
        // id.
        fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();
        switch (checkedId) {
            case R.id.rb_catologue:
                //如果当前Fragment为空，就实例化
                if (fragments[0] == null) {
                    // Fragments are created once and cached in fragments. The CloudClassRoom setup
                    // runs only at that first creation, so progress loaded later is not pushed
                    // from here.
                    fragment = new FragmentCatologue();
                    fragments[0] = fragment;
                    //创建Bundle对象
                    Bundle bundle = new Bundle();
                    //播放的时间开始记录
                    CloudClassRoom.setTotalLearningTime(0L);
                    //课件对象赋值
                    CloudClassRoom.setCourseWareBean(mCourseWareBean);
                    // When progress has not arrived yet, CloudClassRoom keeps any progress and
                    // last location it held before.
                    if (studyProgressResult != null) {
                        CloudClassRoom.setStudyProgressResult(studyProgressResult);
                        CloudClassRoom.setLastLessonLocation(locationVideo);
                    }
                    //Fragment设置Bundle对象
                    fragment.setArguments(bundle);
                } else {
                    fragment = fragments[0];
                }
                break;
            case R.id.rb_discription:
                if (fragments[1] == null) {
                    fragment = new FragmentLearningGuide();
                    fragments[1] = fragment;
                    Bundle bundle = new Bundle();
                    // The guide gets the whole bean through a serializable argument, unlike the
                    // catalogue, which reads it from CloudClassRoom.
                    bundle.putSerializable("courseBean", mCourseWareBean);
                    fragment.setArguments(bundle);
                } else {
                    fragment = fragments[1];
                }
                break;
            default:
                break;
        }

        // Only the previous fragment is hidden. Fragments are never removed, so each one keeps its
        // state between tab switches.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }

        // Added on first display and only shown afterwards. This prevents adding the same fragment
        // twice to R.id.fragment_detail.
        if (!fragment.isAdded()) {
            transaction.add(R.id.fragment_detail, fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
        // Updated after commit so the next call hides this fragment.
        currentFragment = fragment;
    }

    /**
     * 解析xml文件的方法，把解析后的对象返回
     *
     * @param xml
     * @return
     */
    public CourseWareBean xmlPullParse(String xml) {
        // Counts playable entries across the whole courseware. It becomes each sco's position, the
        // index used by the play button and the player.
        int scoPosition = 0;
        XmlPullParser parser = null;
        ByteArrayInputStream tInputStringStream = null;

        // For a null or blank input the stream stays null and is handed to setInput as it is.
        if (xml != null && !xml.trim().equals("")) {
            tInputStringStream = new ByteArrayInputStream(xml.getBytes());
        }

        try {
            parser = XmlPullParserFactory.newInstance().newPullParser();
            //初始化xml，传入要解析的xml和编码格式
            parser.setInput(tInputStringStream, "UTF-8");
            //获取当前事件，开始|结束
            int eventType = parser.getEventType();
            //赋值一个新的对象
            mCourseWareBean = new CourseWareBean();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        switch (tagName) {
                            case "course":
                                // The course attributes are read by position: id, name, isGuide,
                                // isPagination, isSkip. They depend on attribute order in the XML.
                                // parseBoolean gives false for anything but "true" in any case.
                                mCourseWareBean.setId(parser.getAttributeValue(0));//课程id
                                mCourseWareBean.setName(parser.getAttributeValue(1));//课程名字
                                mCourseWareBean.setIsGuide(Boolean.parseBoolean(parser.getAttributeValue(2)));
                                mCourseWareBean.setIsPagination(Boolean.parseBoolean(parser.getAttributeValue(3)));
                                mCourseWareBean.setIsSkip(Boolean.parseBoolean(parser.getAttributeValue(4)));
                                break;
                            case "objective":
                                mCourseWareBean.setObjective(parser.nextText());
                                break;
                            case "difficulties":
                                // The list is attached to the bean at once, so difficulty tags
                                // added later show up in the bean.
                                difficultyList = new ArrayList<>();
                                mCourseWareBean.setDifficulties(difficultyList);
                                break;
                            case "difficulty":
                                Difficulty difficulty = new Difficulty();
                                difficulty.setTitle(parser.getAttributeValue(0));
                                difficulty.setLevel(parser.getAttributeValue(1));
                                difficultyList.add(difficulty);
                                break;
                            case "content":
                                // Every module tag needs this content object: getContent() below
                                // fails without an earlier content tag.
                                courseContent = new CourseContent();
                                mCourseWareBean.setContent(courseContent);
                                break;
                            case "module":
                                module = new com.belvovio.kegongchang.entity.course.Module();
                                // Even when adding the module fails and is only logged, it still
                                // becomes the current module for the lessons that follow.
                                try {
                                    module.setId(parser.getAttributeValue(0));//模块ID
                                    module.setTitle(parser.getAttributeValue(1));//模块标题
                                    mCourseWareBean.getContent().getModuleList().add(module);
                                } catch (Exception e) {
                                    JLog.e(TAG, "module异常" + e.toString());
                                }
                                break;
                            case "lesson":
                                lesson = new Lesson();
                                lesson.setId(parser.getAttributeValue(0));//lesson ID
                                lesson.setTitle(parser.getAttributeValue(1));//lesson标题
                                // Lesson duration is optional: it is read only when a third
                                // attribute exists.
                                if (parser.getAttributeCount() > 2) {//lesson时长
                                    lesson.setTime(parser.getAttributeValue(2));
                                }
                                module.getLessonList().add(lesson);
                                break;
                            case "part":
                                part = new Part();
                                // An m3u8 part is kept only for the mobile_mp4 endpoint. Any other
                                // m3u8 part still becomes the current part, so its scos attach to
                                // a part that belongs to no lesson.
                                if (StringUtils.equals("m3u8",parser.getAttributeValue(null, "type"))){
                                    //m3u8只保留移动端的part
                                    String endpoint=parser.getAttributeValue(null,"endpoint");
                                    if ("mobile_mp4".equals(endpoint)){
                                        part.setId(parser.getAttributeValue(0));
                                        part.setScrollbar(Boolean.parseBoolean(parser.getAttributeValue(1)));
                                        part.setAuto(Boolean.parseBoolean(parser.getAttributeValue(2)));
                                        part.setEndpoint("mobile_mp4");
                                        part.setType("m3u8");
                                        part.setLrc(parser.getAttributeValue(null, "lrc"));
                                        lesson.getPartList().add(part);
                                        // For kept m3u8 parts the counter moves forward on the
                                        // part itself. Their sco then takes scoPosition - 1, the
                                        // index just reserved.
                                        scoPosition++;
                                    }
                                }else {
                                    part.setId(parser.getAttributeValue(0));
                                    part.setScrollbar(Boolean.parseBoolean(parser.getAttributeValue(1)));
                                    part.setAuto(Boolean.parseBoolean(parser.getAttributeValue(2)));
                                    part.setEndpoint(parser.getAttributeValue(null, "endpoint"));
                                    part.setType(parser.getAttributeValue(null, "type"));
                                    // Only the first flv part acts here. It hides the download
                                    // icon directly and clears isFirst, which also blocks the icon
                                    // in initData.
                                    if (StringUtils.equals("flv", part.getType())&&isFirst){
                                        iv_course_detail_download.setVisibility(View.GONE);
                                        isFirst = false ;
                                    }
                                    part.setLrc(parser.getAttributeValue(null, "lrc"));
                                    lesson.getPartList().add(part);
                                }
                                break;
                            case "sco":
                                Sco sco = new Sco();
                                // The key joins the current module, lesson and part ids, e.g.
                                // module 1, lesson 2, part 3 gives "1_2_3". The same format is
                                // used by locationVideo and the sco map.
                                String key = module.getId() + "_" + lesson.getId() + "_" + part.getId();
                                sco.setId(parser.getAttributeValue(0));
                                // Named attributes are read with the "" namespace, while id is
                                // taken by position.
                                sco.setLocation(parser.getAttributeValue("", "location"));
                                sco.setKey(key);
                                sco.setPart(part);
                                // Example: an mp4 sco gets 0 and the counter becomes 1; a kept
                                // m3u8 part makes it 2, and its sco gets 1. A sco under a part
                                // with a null type, or under a dropped m3u8 part, gets no position
                                // here.
                                if (!StringUtils.equals("m3u8", part.getType()) && part.getType() != null) {
                                    sco.setPosition(scoPosition);
                                    scoPosition++;
                                }else if (StringUtils.equals("mobile_mp4", part.getEndpoint())) {
                                    sco.setPosition(scoPosition - 1);
                                }
                                sco.setFilesize(parser.getAttributeValue("", "filesize"));
                                sco.setDefinition(parser.getAttributeValue("", "definition"));
                                part.getScoList().add(sco);
                                break;
                            case "suggestion":
                                mCourseWareBean.setSuggestion(parser.nextText());
                                break;
                        }
                        break;
                }
                eventType = parser.next();
            }
            // calScoMap runs once the whole tree is built, so the key-to-sco map reflects every
            // sco attached to a lesson.
            mCourseWareBean.calScoMap();
            tInputStringStream.close();
        } catch (XmlPullParserException e) {
            JLog.e(TAG, "xmlpull" + e.toString());
        } catch (IOException e) {
            JLog.e(TAG, "xml==Io异常" + e.toString());
        }
        // The bean is also stored in mCourseWareBean, which initData relies on rather than on this
        // return value.
        return mCourseWareBean;
    }

    /**
     * 开线程判断路径是否能打开，能打开就进入播放界面
     *
     * @param scoLoc
     */
    public void checkAndPlayVideoMP4(final int scoPosition, final String scoLoc, final String key, final String lrc, final String definition) {
        // returnType only picks which StatService event to record (mp4, qnm or swf). Other types
        // record nothing but are still probed.
        com.belvovio.kegongchang.utils.StringUtils.returnType(scoLoc);
        JLog.e("p4文件地址", scoLoc);
        if (com.belvovio.kegongchang.utils.StringUtils.returnType(scoLoc).equals("mp4")) {
            Properties prop = new Properties();
            prop.setProperty("mp4", "");
            StatService.trackCustomKVEvent(this, "playMp4", prop);
        } else if (com.belvovio.kegongchang.utils.StringUtils.returnType(scoLoc).equals("qnm")) {
            Properties prop = new Properties();
            prop.setProperty("qnm", "");
            StatService.trackCustomKVEvent(this, "playQnm", prop);
        } else if (com.belvovio.kegongchang.utils.StringUtils.returnType(scoLoc).equals("swf")) {
            Properties prop = new Properties();
            prop.setProperty("flash", "");
            StatService.trackCustomKVEvent(this, "playFlash", prop);
        }
        // The probe opens a real HTTP connection, which must happen off the main thread.
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(scoLoc);
                    conn = (HttpURLConnection) url.openConnection();
                    int responseCode = conn.getResponseCode();
                    // A non-200 reply is passed through handler so the toast is shown on the main
                    // thread. The 200 branch calls openPlayer directly from this worker thread.
                    if (responseCode != 200) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        closeProgressDialog();
                        openPlayer(scoPosition, scoLoc, key, lrc, definition, scoLoc);
                    }
                } catch (MalformedURLException e) {
                    closeProgressDialog();
                    e.printStackTrace();
                } catch (IOException e) {
                    closeProgressDialog();
                    e.printStackTrace();
                } finally {
                    // disconnect runs on every path once a connection object exists.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. Message
     * 1 from the probe thread is therefore handled there.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    closeProgressDialog();
                    ToastUtils.showToast("亲，该课件不支持移动端播放呦，去http://s.courses.example试试吧~~");
                    break;
            }
        }
    };

    /**
     * 参数类型是sco的location值
     *
     * @param position
     * @param def
     */
    public void openPlayer(int position, String scoLoc, String key, String lrc, String definition, String def) {
        //关闭等待对话框
        closeProgressDialog();
        // Started for result with request code 1, which onActivityResult matches.
        Intent intent = new Intent(this, ActivityJbitPlayer.class);
        //新建bundle对象
        final Bundle bundle = new Bundle();
        //location存入其中
        bundle.putString("scoLoc", scoLoc);
        //设置索引值，并且传给播放的类
        bundle.putInt("position", position);

        // Ids are passed as strings, e.g. "0" when the Intent lacked them.
        bundle.putString("skillpointId", skillPointId + "");

        bundle.putString("coursewareId", coursewareId + "");

        bundle.putString("courseWareCode", coursewareCode);

        bundle.putString("definition", definition);

        // def is the remote m3u8 path for playlist playback, or the same location as scoLoc for a
        // probed MP4.
        bundle.putString("def", def);

        // A non-empty lrc becomes a full path under Constant.VIDEO_HEAD_URL. For example, code
        // "C1" and lrc "a.lrc" give VIDEO_HEAD_URL + "C1/a.lrc".
        if (!lrc.equals("")) {
            String lrc_path = Constant.VIDEO_HEAD_URL + coursewareCode + "/" + lrc;
            bundle.putString("lrc", lrc_path);
        } else {
            bundle.putString("lrc", "");
        }

        String coursewareId1 = coursewareId + "";

        //从本地拿上一次播放的时间
        String dbTime = SharedPrefsUtils.getValue(this, coursewareId1, "");

        // Resume time only applies when the played key equals locationVideo or contains it. A
        // locally saved time takes precedence, then the server useSecond; otherwise playback
        // starts from "". commons-lang contains returns false when locationVideo is null.
        if (!dbTime.equals("")) {
            if (StringUtils.equals(locationVideo, key) || StringUtils.contains(key, locationVideo)) {
                bundle.putString("dbCurrentVideoTime", dbTime);
            } else {
                //设置播放开始时间
                bundle.putString("dbCurrentVideoTime", "");
            }
        } else {
            if (StringUtils.equals(locationVideo, key) || StringUtils.contains(key, locationVideo)) {
                //设置播放开始时间
                bundle.putString("dbCurrentVideoTime", useSecond);
            } else {
                //设置播放开始时间
                bundle.putString("dbCurrentVideoTime", "");
            }
        }

        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After playback the catalogue refreshes its status. locationVideo is re-read from
        // CloudClassRoom, so the next play-button click resumes where the player left off.
        if (requestCode == 1) {
            FragmentCatologue fragmentCatologue = (FragmentCatologue) fragments[0];
            if (fragmentCatologue != null) {
                fragmentCatologue.refreshCoursewareStatus();
            }
            locationVideo = CloudClassRoom.getLastLessonLocation();
            JLog.e(TAG, "最后播放的位置" + locationVideo);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDown = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed here and routed through saveStudyProgressAndExit, the same as
                // the on-screen back button.
                isKeyDown = true;
                //返回播放进度
                saveStudyProgressAndExit();
                break;
        }

        // Other keys return false without calling super, so this activity does not handle them.
        return isKeyDown;
    }

    private void saveStudyProgressAndExit() {
        // RESULT_OK is reported only when some play time is known. It is set before onBackPressed
        // so the caller receives it.
        if (!com.belvovio.kegongchang.utils.StringUtils.isEmpty(useSecond)) {
            setResult(RESULT_OK);
        }
        onBackPressed();
        // The current courseware id and position are stored in CloudClassRoom after the exit has
        // been requested.
        CloudClassRoom.setCurrentCoursewareId(coursewareId);
        CloudClassRoom.setCurrentCoursewarePosition(coursewarePosition);
    }

    @Override
    public void showProgressDialog() {
        ProgressDialogUtils.showProgressDialog(ActivityCourseDetail.this, getResources().getString(R.string.loading));
    }

    @Override
    public void closeProgressDialog() {
        ProgressDialogUtils.closeProgressDialog();
    }

    private void showConfirmContinueDialog(View.OnClickListener onClickListener) {

        // The layout dialog_confirm_buy_course is reused; only its tip text is replaced with the
        // no-Wi-Fi notice.
        View dialogView = View.inflate(this, R.layout.dialog_confirm_buy_course, null);
        TextView tvTips = (TextView) dialogView.findViewById(R.id.tv_tips);
        tvTips.setText(getResources().getString(R.string.nowifi_notice_text));

        TextView btnConfirm = (TextView) dialogView.findViewById(R.id.btn_confirm);

        // The confirm action comes from the caller, which starts playback and cancels mDialog.
        btnConfirm.setOnClickListener(onClickListener);

        TextView btnCancel = (TextView) dialogView.findViewById(R.id.btn_cancel);

        // Cancel also closes the progress dialog that the play button opened, since no playback
        // follows.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                closeProgressDialog();
            }
        });

        // Each call replaces mDialog, so the click listeners always cancel the newest dialog.
        mDialog = new Dialog(this, R.style.dialog);
        mDialog.setContentView(dialogView);
        mDialog.show();
    }

    public class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<T> rawType = (Class<T>) type.getRawType();
            // Returning null for non-String types lets Gson use its usual adapters for them.
            if (rawType != String.class) {
                return null;
            }
            return (TypeAdapter<T>) new StringNullAdapter();
        }
    }

    public class StringNullAdapter extends TypeAdapter<String> {
        @Override
        public String read(JsonReader reader) throws IOException {
            // A JSON null is consumed and mapped to "". Any other token is read as a string.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            return reader.nextString();
        }

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            // Writing is not the reverse of reading: a null value is still written as JSON null,
            // not "".
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the loopback m3u8 playback that downLoadM3u8 pointed the player at, once this
        // screen is gone.
        OnLinePlayM3u8Manger.stopOnLineM3u8Server();
    }
}
