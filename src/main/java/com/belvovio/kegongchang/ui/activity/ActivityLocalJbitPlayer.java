/*
 * Plays the media named by the filePath intent extra on a SurfaceView through MediaPlayer, with a
 * seek bar, play and lock buttons, swipe gestures for seeking and volume, and optional subtitle
 * lines. Playback starts when the surface is created: playVideoUrl prepares the player
 * asynchronously, onPrepared seeks to a saved position and starts it, and progressRunnable then
 * drives playerHandler every 250 ms to move the seek bar, whose change listener also picks the
 * subtitle line and hides the waiting frame. Lesson state travels as a comma-separated string of
 * id:status pairs; starting playback marks the current lesson in progress and completion marks it
 * finished. exitProgress sends that string with the seconds spent on the page, or records it
 * through ActionRecord when there is no Wi-Fi or the request fails. Leaving by back or completion
 * writes the position to the lesson database, and home presses, screen off and surface loss save
 * it in homeLeaveTime so that the next playVideoUrl resumes there.
 */
package com.belvovio.kegongchang.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvovio.kegongchang.CloudClassRoom;
import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.actionrecord.ActionRecord;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.entity.course.CourseWareBean;
import com.belvovio.kegongchang.entity.course.LocalStudyProgressResult;
import com.belvovio.kegongchang.entity.course.StudyProgressResult;
import com.belvovio.kegongchang.m3u8.manger.OnLinePlayM3u8Manger;
import com.belvovio.kegongchang.manager.DBDownloadLessonInfo;
import com.belvovio.kegongchang.ui.model.LyricObject;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.DBLessonUtil;
import com.belvovio.kegongchang.utils.DensityUtil;
import com.belvovio.kegongchang.utils.FileUtil;
import com.belvovio.kegongchang.utils.LyricUtils;
import com.belvovio.kegongchang.utils.NetworkStateManager;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;
import com.belvovio.kegongchang.utils.SpecKeyListen;
import com.belvovio.kegongchang.utils.TimerFormat;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.google.gson.Gson;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * The activity is its own MediaPlayer listener: playVideoUrl registers it for completion,
 * prepared, error and buffering callbacks on every player it sets up, so all four callbacks act on
 * the mediaPlayer field rather than on their argument.
 */
public class ActivityLocalJbitPlayer extends BaseActivity2 implements MediaPlayer.OnCompletionListener,// 播放完毕监听
        MediaPlayer.OnPreparedListener,// 视频文件缓冲完毕后调用
        MediaPlayer.OnErrorListener,//播放错误监听
        MediaPlayer.OnBufferingUpdateListener,// 网络视频流的缓冲监听
        DialogInterface.OnClickListener, // DialogInterface点击
        View.OnTouchListener {

    private static String TAG = "ActivityLocalJbitPlayer";
    /**
     * Message codes for playerHandler: PROGRESS_CHANGED (0) refreshes the seek bar and played
     * time, and HIDECONTROLER (1), declared further down, hides both controller bars.
     */
    private static final int PROGRESS_CHANGED = 0;
    private static final int DELAY_PLAYURL = 2;
    //上次的时间
    private Long lastRecordTime;


    /*判断播放进度是否改变*/
    private Boolean playProgressChangeFlagBoolean = false;
    /*底层Surface*/
    private SurfaceView surfaceView;
    /*是否需要上报学习进度*/
    private boolean exitFlag = false;
    /*进入和离开页面的时间*/
    private Date startIn;
    /**
     * exitProgress stamps endOut and reports the whole seconds between startIn and it as online
     * time; startIn is reset only when a new reporting session opens.
     */
    private Date endOut;
    /*底层Surface*/
    private SurfaceHolder surfaceHolder;
    private View frame_waiting;
    private ImageView img_loading;
    private RelativeLayout gesture_volume_layout;// 显示触摸调节音量UI
    private RelativeLayout gesture_progress_layout;// 显示触摸调节进度UI
    private ImageView gesture_iv_progress;// 显示触摸调节进度及方向图标
    private TextView geture_tv_volume_percentage;// 音量百分比
    private ImageView gesture_iv_player_volume;// 音量图标
    private AnimationDrawable animationDrawable;
    private SeekBar skbProgress;//进度条
    private TextView txtDuration;// 播放总时间
    private TextView txtPlayedTime;// 当前视频播放时间
    private View playerController;//播放器顶部控制器
    private View playerBack;//播放器底部控制器
    private View playerContainer;//播放器背后面板
    ImageButton btnBack;//返回
    private ImageButton btnPlayUrl;//播放、暂停
    private ImageButton btnLock;//锁屏
    private ImageButton btnLrc;
    private TextView tvLyric;
    //是否锁屏
    private Boolean lockFlag = false;//是否锁屏
    private boolean seekBarAutoFlag = false;//进度更新线程是否允许使用
    /**
     * Duration in milliseconds taken from the player in onPrepared; the back button and
     * onCompletion store it in the lesson database alongside the position.
     */
    private int totalVideoTime;//当前视频时长
    /**
     * Position in milliseconds from the currentVideoTime intent extra, 0 when absent; onPrepared
     * seeks there only when it lies strictly between 0 and the duration.
     */
    private int dbCurrentVideoTime;//数据库保存的视频时长
    private int position = 0;//当前视频位置
    /**
     * Grows by now minus lastRecordTime at each pause and on exit; resumePlayVideo moves
     * lastRecordTime forward so time spent paused between those points is skipped.
     */
    private Long totalLearningTime = 0l;

    /**
     * coursewareId and skillPointId must both be non-null for progress to be reported or
     * refetched, and getCoursewareStudyProgress also needs them to parse as long values.
     */
    private String coursewareId;
    private String coursewareCode;
    private String skillPointId;
    /**
     * Only the part before the last underscore is used as the lesson key; for example "L12_3"
     * gives "L12", and a value with no underscore is used whole.
     */
    private String lessonLocation;
    /**
     * studyResultMapStr comes from the caller; localStudyResultMapStr is filled from the server by
     * loadGetProgressComplete and, once non-empty, takes precedence when lessons are marked.
     */
    private String studyResultMapStr;
    private String localStudyResultMapStr;
    private String lessonLrc;//是否有字幕
    /**
     * Holds the saved LRCBUTTON preference: true means subtitles were last hidden, false (the
     * default) means shown; it is read once in initData and decides the first subtitle state.
     */
    Boolean boolean_lrc;//字幕开关

    private CourseWareBean courseWareBean;
    private String filePath; // 视频文件路径
    private long videoTimeLong;
    /**
     * Started in onCreate and stopped in onDestroy; its callbacks save the position and release or
     * rebuild the player around home presses and screen changes.
     */
    private SpecKeyListen mHomeListen;
    /*视频文件缓冲量*/
    private int secondaryProgress;

    /**
     * Set to the formatted duration in onPrepared and shown after the slash in the gesture label,
     * for example "01:20/05:00".
     */
    private String videoDurString = "00:00";
    /**
     * Stored under Constant.PLAYFINISH when the page exits; initData clears that preference first,
     * so the stored value always comes from this page's last exit.
     */
    String videoItem = "";

    List<String> listPlayUrl;
    List<String> listPlayFinish;

    /*播放器*/
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * The loop only ends when seekBarAutoFlag becomes false, which exitPlayActivity does;
     * exceptions from reading the player are caught so one failed read does not end it.
     */
    private Runnable runnable = new Runnable() {  //SeekBar自动更新缓冲
        public void run() {
            while (seekBarAutoFlag) {
                try {
                    if (mediaPlayer.isPlaying()) {

                        skbProgress.setProgress(mediaPlayer.getCurrentPosition());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    //扬声器
    private AudioManager audiomanager;
    /**
     * Read once in initView and used both as the upper bound for swipe volume and as the divisor
     * of the volume percentage.
     */
    private int maxVolume;
    private int currentVolume;
    //检测网络监听
    private ConnectionChangeReceiver netStateReceiver;
    // 界面控件
    View playerResponderArea;
    /**
     * Posting this sends DELAY_PLAYURL once and then removes any further pending copies of itself
     * from the handler.
     */
    Runnable delayPlayURLRunnable = new Runnable() {
        @Override
        public void run() {
            playerHandler.sendEmptyMessage(DELAY_PLAYURL);
            playerHandler.removeCallbacks(delayPlayURLRunnable);
        }
    };
    /**
     * Reposts itself every 250 ms, so one post starts a tick that runs until
     * removeCallbacks(progressRunnable); callers remove it before posting again so that only one
     * tick chain runs.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            playerHandler.sendEmptyMessage(PROGRESS_CHANGED);
            playerHandler.postDelayed(this, 250);
        }
    };
    /**
     * Created on the thread that builds the activity, so its messages run on the main thread and
     * may touch views.
     */
    Handler playerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PROGRESS_CHANGED) {

                // While paused or released nothing is updated, which leaves the seek bar where a
                // swipe or drag placed it.
                if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                    return;
                }

                /*取得当前播放的时间和视频总时间*/
                int position = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();

                // Skips updates while the player cannot report a duration, for which getDuration
                // returns -1.
                if (duration > 0) {
                    skbProgress.setProgress(position);
                    txtPlayedTime.setText(TimerFormat.formatTimer(position));
                }
            } else if (msg.what == HIDECONTROLER) {
                onHideController();
            }

        }
    };
    private static final int HIDECONTROLER = 1;
    /**
     * Values for GESTURE_FLAG; 0 means no direction chosen yet, and TouchEvent restores 0 on each
     * ACTION_UP.
     */
    private static final int GESTURE_MODIFY_PROGRESS = 1;
    private static final int GESTURE_MODIFY_VOLUME = 2;
    // 进度手势的最小滑动距离(dp)
    private static final float STEP_PROGRESS = 2f;
    // 音量手势的最小滑动距离(dp)
    private static final float STEP_VOLUME = 2f;
    /**
     * Fed every touch by TouchEvent, which ignores its return value and always consumes the event
     * itself.
     */
    GestureDetector mGesture = null;
    private int GESTURE_FLAG = 0;
    /**
     * Remembers whether the player was running when a horizontal swipe paused it, so ACTION_UP
     * restarts it only in that case.
     */
    private boolean playProgressChangeIsPlaying = false;
    int seekProgress = 0;// 进度条滑到的位置

    /**
     * Milliseconds saved on home press, screen off or surface destruction; onPrepared seeks there
     * after the database position, so when both are in range this one wins.
     */
    private int homeLeaveTime = 0;
    /**
     * Set by onDown and cleared at the end of the first onScroll, so the swipe direction is fixed
     * once per touch.
     */
    private boolean firstScroll = false;
    /**
     * Working position for swipe seeking; each step reads the seek bar first, so the initial
     * 200000 is overwritten before it is used.
     */
    private int palyerCurrentPosition = 200000;
    /**
     * Upper reference for forward swipes: steps of 2000 ms are allowed while the position is below
     * playerDuration - 16000, otherwise the position jumps to playerDuration - 10000; with 4500000
     * those bounds are 4484000 and 4490000 ms, and the seek bar maximum then clamps the result.
     */
    private int playerDuration = 4500000;

    /** 是否被按钮暂停 */
    private Boolean btnPlayState = false;

    /**
     * initData runs inside onCreate, so filePath, scoLoc and lessonLrc are set before
     * surfaceCreated, which arrives after onCreate returns and then waits 100 ms before calling
     * playVideoUrl.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initHomeListen();
        mHomeListen.start();
        registerNetStateReceiver();//注册网络监听
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jbit_player);
        initSurFaceView();
        initView();
        initEvent();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // exitFlag true means a reporting session is open; only after exitProgress closes one does
        // resuming start a new one with a fresh startIn.
        if (!exitFlag) {
            JLog.e("------------------onResume" + exitFlag);
            startIn = new Date();
            exitFlag = true;
        }
    }

    /**
     * 初始化surfaceview
     */
    private void initSurFaceView() {
        // 注册底层SurfaceView
        surfaceView = findViewById(R.id.surface);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // SurfaceCallback starts playback when the surface appears and releases the player when it
        // goes, so the player's lifetime follows the surface.
        surfaceHolder.addCallback(new SurfaceCallback());
    }

    @Override
    protected void initView() {
        btnPlayUrl = findViewById(R.id.btnPlayUrl);
        btnBack = findViewById(R.id.btnBack);
        btnLock = findViewById(R.id.btnLock);
        frame_waiting = findViewById(R.id.frame_waiting);
        img_loading = findViewById(R.id.img_loading);
        //音量指示器
        gesture_iv_player_volume = (ImageView) findViewById(R.id.gesture_iv_player_volume);
        geture_tv_volume_percentage = (TextView) findViewById(R.id.geture_tv_volume_percentage);

        img_loading.setImageResource(R.drawable.video_loading);
        // The cast needs R.drawable.video_loading to be an animation-list drawable; any other
        // drawable type throws ClassCastException here.
        animationDrawable = (AnimationDrawable) img_loading.getDrawable();
        skbProgress = findViewById(R.id.skbProgress);
        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        txtDuration = findViewById(R.id.txtDuration);
        txtPlayedTime = findViewById(R.id.txtPlayedTime);
        playerController = findViewById(R.id.playercontroller);
        playerBack = findViewById(R.id.playerBack);
        playerBack.setClickable(true);

        gesture_iv_progress = (ImageView) findViewById(R.id.gesture_iv_progress);
        playerContainer = findViewById(R.id.playerContainer);

        gesture_volume_layout = (RelativeLayout) findViewById(R.id.gesture_volume_layout);
        gesture_progress_layout = (RelativeLayout) findViewById(R.id.gesture_progress_layout);
        geture_tv_progress_time = (TextView) findViewById(R.id.geture_tv_progress_time);

        // 使用手势里的onscroll（）方法代替拖动事件
        mGesture = new GestureDetector(this, new GestureListener());
        // 获取音量管理
        audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 得到最大音量值
        maxVolume = audiomanager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 得到当前音量值
        currentVolume = audiomanager
                .getStreamVolume(AudioManager.STREAM_MUSIC);

        // The responder area stays disabled until the player is prepared; a disabled view does not
        // deliver touches to its OnTouchListener, so gestures cannot seek an unprepared player.
        playerResponderArea = findViewById(R.id.playerResponderArea);
        playerResponderArea.setOnTouchListener(new TouchEvent());
        // playerBack shares the touch handler, so lifting a finger there also commits a pending
        // seek, but only the responder area toggles the controller bars.
        playerBack.setOnTouchListener(new TouchEvent());
        playerResponderArea.setEnabled(false);


        ((Button) findViewById(R.id.btn_line)).setVisibility(View.GONE);

        tvLyric = (TextView) findViewById(R.id.tv_lyric);
        btnLrc = (ImageButton) findViewById(R.id.btnLrc);
    }

    @Override
    public void initEvent() {
        // Pausing by this button sets btnPlayState, which tells later seeks from the seek bar or a
        // swipe to resume playback after jumping.
        btnPlayUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does nothing while the player is null, which it is after completion, an error,
                // screen off or surface loss until playVideoUrl builds a new one.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        btnPlayUrl.setImageDrawable(getResources().getDrawable(R.drawable.play));
                        pausePlayVideo();
                        btnPlayState = true;
                    } else {
                        btnPlayUrl.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                        resumePlayVideo();
                        btnPlayState = false;
                        if (mediaPlayer != null) {
                            // 如果没播放就把暂停状态改为已播放
                            if (!mediaPlayer.isPlaying()) {
                                mediaPlayer.start();
                            }
                        } else {
                            playVideoUrl(scoLoc);
                        }

                    }
                }
            }
        });

        // Stores the current position, or 0 without a player, through
        // updateLessonInfoTimeForFilePath; when the returned record has a download URL, the caller
        // receives result code 99 with it under downloadLessonUrl before the page exits and
        // reports progress.
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                JLog.e("xxxxxx", "监听到返回");
                try {
                    //保存当前视频播放位置
                    int num = 0;
                    if (null != mediaPlayer) {
                        num = mediaPlayer.getCurrentPosition();
                    }
                    DBDownloadLessonInfo dbDownloadLessonInfo = DBLessonUtil.getNewInstance().updateLessonInfoTimeForFilePath(filePath, totalVideoTime, num);
                    if (null != dbDownloadLessonInfo) {
                        if (null != dbDownloadLessonInfo.getDownloadUrl()) {
                            Intent intent = new Intent();
                            intent.putExtra("downloadLessonUrl", dbDownloadLessonInfo.getDownloadUrl());
                            setResult(99, intent);
                        }
                    }

                } catch (DbException e) {
                    e.printStackTrace();
                }
                onFinishPlayed();
            }
        });

        // The lock button is left out of enablePlayerController, so it stays usable and can always
        // unlock the other controls.
        btnLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockFlag = !lockFlag;
                if (lockFlag) {
                    btnLock.setImageDrawable(getResources().getDrawable(R.drawable.lockclose));
                    //延时隐藏
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The 3-second hide is skipped when the user unlocked again in the
                            // meantime.
                            if (!lockFlag) {
                                return;
                            }
                            playerBack.setVisibility(View.GONE);
                            playerController.setVisibility(View.GONE);
                        }
                    }, 3000);
                } else {
                    btnLock.setImageDrawable(getResources().getDrawable(R.drawable.lockopen));
                    playerBack.setVisibility(View.VISIBLE);
                    playerController.setVisibility(View.VISIBLE);
                }
                enablePlayerController(!lockFlag);
                JLog.e(TAG, "btnlockclick");
            }
        });
        // Pending hide messages are removed before a new one is queued, so the bars hide 6 seconds
        // after the last tap rather than after the first.
        playerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerController.setVisibility(View.VISIBLE);
                playerBack.setVisibility(View.VISIBLE);
                //消息队列中有了，先移除之前的，立即计时
                playerHandler.removeMessages(HIDECONTROLER);
                //6秒之后取消显示
                playerHandler.sendEmptyMessageDelayed(HIDECONTROLER, 6 * 1000);
            }
        });

        btnLrc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewVis = tvLyric.getVisibility();
                //若字幕隐藏，则显示字幕
                if (viewVis == View.GONE) {
                    tvLyric.setVisibility(View.VISIBLE);
                    btnLrc.setImageDrawable(getResources().getDrawable(R.drawable.btn_lrc_close_after));
                    // The preference stores whether subtitles are hidden, so showing them stores
                    // false and hiding them stores true, matching how initLrcUrl and loadLrc read
                    // it.
                    SharedPrefsUtils.putValue(ActivityLocalJbitPlayer.this, Constant.LRCBUTTON, false);
                    JLog.e(TAG, "点击---false");
                }
                //若字幕显示，则隐藏字幕
                else if (viewVis == View.VISIBLE) {
                    tvLyric.setVisibility(View.GONE);
                    btnLrc.setImageDrawable(getResources().getDrawable(R.drawable.btn_lrc_open_after));
                    JLog.e(TAG, "点击---true");
                    SharedPrefsUtils.putValue(ActivityLocalJbitPlayer.this, Constant.LRCBUTTON, true);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Defaults to false, so subtitles are shown on first use.
        boolean_lrc = SharedPrefsUtils.getValue(ActivityLocalJbitPlayer.this, Constant.LRCBUTTON, false);
        // 获取视频Uri地址
        Bundle bundle = getIntent().getExtras();

        courseWareBean = CloudClassRoom.getCourseWareBean();

        // The starting Intent must carry extras; getExtras returns null otherwise and these reads
        // throw NullPointerException.
        position = bundle.getInt("position");
        coursewareId = bundle.getString("coursewareId");
        coursewareCode = bundle.getString("coursewareCode");
        skillPointId = bundle.getString("skillPointId");
        lessonLocation = bundle.getString("lessonLocation");
        studyResultMapStr = bundle.getString("studyResultMapStr");
        JLog.e(TAG, "传过来的技能id" + skillPointId);

        scoLoc = bundle.getString("scoLoc");
        filePath = getIntent().getStringExtra("filePath");
        dbCurrentVideoTime = getIntent().getIntExtra("currentVideoTime", 0);
        lastRecordTime = System.currentTimeMillis();

        // Clears the finished-video marker at entry; exitPlayActivity writes it again when the
        // page closes.
        SharedPrefsUtils.putValue(this, Constant.PLAYFINISH, "");

        listPlayUrl = new ArrayList<>();
        listPlayFinish = new ArrayList<>();
        listPlayUrl = CloudClassRoom.listPlayUrl;
        //开始统计
        BusinessUtils.registerLivingRate();
        lessonLrc = bundle.getString("lessonLrc");
        JLog.e(TAG, "是否有字幕:" + lessonLrc);

        startIn = new Date();

    }

    /**
     * A null or empty name hides the subtitle button and text; otherwise the name is appended to
     * Constant.VIDEO_HEAD_URL and the course code, for example code "C1" and name "a.lrc" give
     * VIDEO_HEAD_URL + "C1/a.lrc", which FileUtil.getLrcPath maps to a local file that is parsed
     * at once if present or downloaded first.
     */
    public void initLrcUrl(String lrcUrl) {
        if (null == lrcUrl || lrcUrl.equals("")) {
            btnLrc.setVisibility(View.GONE);
            tvLyric.setVisibility(View.GONE);
        } else {
            String lrc_path = Constant.VIDEO_HEAD_URL + coursewareCode + "/" + lrcUrl;
            String path = FileUtil.getLrcPath(lrc_path);
            JLog.e(TAG, "文件路径" + path);
            //如果本地已经存在该文件了，则直接解析, 如果还没存在，需要先下载
            if (!FileUtil.lrcExist(path)) {
                final String finalLrcUrl = lrc_path;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loadLrc(finalLrcUrl);
                    }
                }).start();
            } else {
                JLog.e(TAG, "以获取字幕" + boolean_lrc);
                btnLrc.setVisibility(View.VISIBLE);
                if (!boolean_lrc) {
                    btnLrc.setImageDrawable(getResources().getDrawable(R.drawable.btn_lrc_close_after));
                    tvLyric.setVisibility(View.VISIBLE);
                } else {
                    btnLrc.setImageDrawable(getResources().getDrawable(R.drawable.btn_lrc_open_after));
                    tvLyric.setVisibility(View.GONE);
                }
                // Replaces the whole subtitle map each time; because playVideoUrl calls
                // initLrcUrl, every restart of playback re-reads the file.
                lrc_map = LyricUtils.read(ActivityLocalJbitPlayer.this, path);
            }
        }
    }

    /**
     * 播放视频
     *
     * @param urlPlay
     */
    public void playVideoUrl(String urlPlay) {
        // The player is set to null after completion, errors, stop() and surface destruction, so a
        // fresh one is built here before it is configured.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        JLog.e(TAG, "离线字幕播放地址" + lessonLrc);

        initLrcUrl(lessonLrc);

        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            // The data source is always the filePath field; setDataSource is only valid on a
            // player without a source, so calling this method again on a live player ends in the
            // IllegalStateException branch below, which is logged and leaves that player as it
            // was.
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setDisplay(surfaceHolder);
            // Preparation finishes asynchronously in onPrepared; startWaiting meanwhile shows the
            // spinner and disables the play button, seek bar and gestures.
            mediaPlayer.prepareAsync();
            btnPlayUrl.setImageDrawable(getResources().getDrawable(R.drawable.pause));
            startWaiting();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast("加载视频错误！");
        } catch (IllegalStateException e) {
            JLog.e(TAG, "Illegal State Exception: " + e);
            e.printStackTrace();
        }
        String coreLessionId = StringUtils.substringBeforeLast(lessonLocation, "_");

        JLog.e("传入的key:" + coreLessionId);
        JLog.e("离线获取的进度" + localStudyResultMapStr);
        JLog.e("在线传递的进度" + studyResultMapStr);
        // The server-fetched string is preferred whenever it is non-empty; either way only
        // coreLessValue changes, and the source strings keep their old statuses.
        if (localStudyResultMapStr == null || localStudyResultMapStr.equals("")) {
            if (coreLessionId != null && studyResultMapStr != null) {
                coreLessValue = markLessonStarted(studyResultMapStr, coreLessionId);
            }
        } else {
            if (coreLessionId != null) {
                coreLessValue = markLessonStarted(localStudyResultMapStr, coreLessionId);
            }
        }
        JLog.e("输出的结果:" + coreLessValue);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch unconsumed.
        return false;
    }

    /**
     * 播放完毕监听
     *
     * @param mp
     */
    public void onCompletion(MediaPlayer mp) {
        JLog.e(TAG, "oncomplete");
        /*释放MediaPlayer的资源*/
        mediaPlayer.release();
        mediaPlayer = null;

        /*移除Runnable*/
        playerHandler.removeCallbacks(progressRunnable);
        try {
            // The full duration is stored as the position, so the lesson is recorded as watched to
            // the end.
            DBDownloadLessonInfo dbDownloadLessonInfo = DBLessonUtil.getNewInstance().updateLessonInfoTimeForFilePath(filePath, totalVideoTime, totalVideoTime);
            if (null != dbDownloadLessonInfo) {
                if (null != dbDownloadLessonInfo.getDownloadUrl()) {
                    Intent intent = new Intent();
                    intent.putExtra("downloadLessonUrl", dbDownloadLessonInfo.getDownloadUrl());
                    setResult(99, intent);
                    finish();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        // The finished status must be in coreLessValue before onFinishPlayed runs, because
        // exitProgress sends that field.
        String coreLessionId = StringUtils.substringBeforeLast(lessonLocation, "_");

        JLog.e("播放完毕传入的lessonList:" + studyResultMapStr);
        JLog.e("播放完毕传入的key:" + coreLessionId);
        JLog.e("离线获取的进度" + localStudyResultMapStr);
        JLog.e("在线传递的进度" + studyResultMapStr);
        if (localStudyResultMapStr == null || localStudyResultMapStr.equals("")) {
            if (studyResultMapStr != null && coreLessionId != null) {
                coreLessValue = markLessonFinished(studyResultMapStr, coreLessionId);
            }
        } else {
            if (coreLessionId != null) {
                coreLessValue = markLessonFinished(localStudyResultMapStr, coreLessionId);
            }
        }
        JLog.e("播放完毕输出的结果:" + coreLessValue);
        onFinishPlayed();//播放完毕

    }

    /**
     * 视频文件缓冲监听
     *
     * @param mp
     * @param bufferingProgress
     */
    public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
        JLog.e(TAG, "onBuffer: " + String.valueOf(bufferingProgress));

        // Scales the buffered percentage to seek-bar units; with a maximum of 600000 and 40
        // percent this gives 240000, and the product stays within int while the maximum is at most
        // 21474836.
        secondaryProgress = skbProgress.getMax() * bufferingProgress / 100;
        skbProgress.setSecondaryProgress(secondaryProgress);
    }

    public void onClick(DialogInterface dialog, int which) {

    }

    /**
     * 播放错误监听
     *
     * @param mp
     * @param what
     * @param extra
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The error type and the extra code are logged separately; only the unknown-error case
        // shows a toast to the user.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                JLog.e(TAG, "发生未知错误");
                ToastUtils.showToast("发生未知错误，请删除重试");
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                JLog.e(TAG, "媒体服务器死机");
                break;
            default:
                JLog.e(TAG, "onError+" + what);
                break;
        }
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                JLog.e(TAG, "文件或网络相关的IO操作错误");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                JLog.e(TAG, "比特流编码标准或文件不符合相关规范");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                JLog.e(TAG, "比特流编码标准或文件符合相关规范,但媒体框架不支持该功能");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                JLog.e(TAG, "操作超时");
                break;
            default:
                JLog.e(TAG, "onError+" + extra);
                break;
        }
        /*释放MediaPlayer的资源*/
        mediaPlayer.release();
        mediaPlayer = null;

        /*移除Runnable*/
        playerHandler.removeCallbacks(progressRunnable);
        // True keeps the framework from also calling onCompletion for the released player.
        return true;
    }

    /**
     * 资源准备完毕后调用
     *
     * @param mp
     */
    public void onPrepared(MediaPlayer mp) {
        // Ignores the callback when the field has already been cleared.
        if (mediaPlayer != null) {
            stopWaiting();
            //更新控制器的隐藏
            playerHandler.sendEmptyMessageDelayed(HIDECONTROLER, 10 * 1000);
            /*取得视频总时常*/
            int dur = mediaPlayer.getDuration();
            totalVideoTime = dur;
            /*设置调度条最大刻片数为视频总时长*/
            skbProgress.setMax(dur);
            // For a 300000 ms video a stored 120000 seeks there, while 0 or 300000 leaves playback
            // at the start.
            if (dbCurrentVideoTime > 0 && dbCurrentVideoTime < dur) {
                mediaPlayer.seekTo(dbCurrentVideoTime);
            }
            /*如果恢复为之前位置*/
            if (homeLeaveTime > 0 && homeLeaveTime < dur) {
                mediaPlayer.seekTo(homeLeaveTime);
                playerHandler.postDelayed(progressRunnable, 50);
                JLog.e("homeLeaveTime", Integer.toString(homeLeaveTime));
                playerResponderArea.setEnabled(true);
            }
            /*开始播放*/
            mediaPlayer.start();

            playerResponderArea.setEnabled(true);
            playerHandler.postDelayed(progressRunnable, 50);
            /*显示视频画面*/

            mediaPlayer.setDisplay(surfaceHolder);
            /*视频区域需要唤醒和高亮*/
            mediaPlayer.setScreenOnWhilePlaying(true);

            surfaceHolder.setKeepScreenOn(true);

            /*设置视频总时长*/
            videoDurString = TimerFormat.formatTimer(dur);
            if (txtDuration != null) {
                txtDuration.setText(videoDurString);
            }

            btnPlayUrl.setImageDrawable(getResources().getDrawable(R.drawable.pause));
            // Allows the seek-bar loop in runnable to run; exitPlayActivity clears the flag again.
            seekBarAutoFlag = true;
        }
    }

    /**
     * 播放结束，退出页面
     */
    public void onFinishPlayed() {
        exitPlayActivity();
    }

    /**
     * 设置控制器的可用性
     *
     * @param val
     */
    public void enablePlayerController(Boolean val) {
        btnBack.setEnabled(val);

        btnPlayUrl.setEnabled(val);

        skbProgress.setEnabled(val);
        skbProgress.setClickable(val);
        skbProgress.setSelected(val);
        skbProgress.setFocusable(val);

        btnLrc.setEnabled(val);
    }

    /**
     * 隐藏控制器
     */
    public void onHideController() {
        // Also drops any queued HIDECONTROLER, so an early hide cancels a scheduled one.
        if (playerController != null) {
            playerController.setVisibility(View.GONE);
        }
        if (playerBack != null) {
            playerBack.setVisibility(View.GONE);
        }
        playerHandler.removeMessages(HIDECONTROLER);
    }

    /**
     * 暂停视频播放
     */
    private void pausePlayVideo() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            Long currentTime = System.currentTimeMillis();
            // Adds the milliseconds played since the last resume or entry; resumePlayVideo then
            // starts a new span.
            totalLearningTime += (currentTime - lastRecordTime);
        }
    }

    /**
     * 恢复视频播放
     */
    private void resumePlayVideo() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            lastRecordTime = System.currentTimeMillis();
        }
    }

    /**
     * 开始等待
     */
    public void startWaiting() {
        // Shows the play icon and disables play, the seek bar and gestures while loading;
        // stopWaiting reverses this.
        btnPlayUrl.setImageDrawable(getResources().getDrawable(R.drawable.play));
        animationDrawable.start();
        frame_waiting.setVisibility(View.VISIBLE);
        playerResponderArea.setEnabled(false);
        btnPlayUrl.setEnabled(false);

        skbProgress.setEnabled(false);
    }

    /*停止等待*/
    public void stopWaiting() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        // While locked, play and the seek bar stay disabled; back and gestures are re-enabled
        // regardless.
        if (!lockFlag) {//根据锁的flag来决定
            skbProgress.setEnabled(true);
            btnPlayUrl.setEnabled(true);

        }
        btnBack.setEnabled(true);
        playerResponderArea.setEnabled(true);
        frame_waiting.setVisibility(View.GONE);
    }

    /*返回播放列表*/
    public void exitPlayActivity() {
        String dbNum = "";
        if (mediaPlayer != null) {
            // Converted to whole seconds, for example 125430 ms gives "125".
            dbNum = mediaPlayer.getCurrentPosition() / 1000 + "";
        }
        // Reports before the player is stopped below; exitProgress sends at most once per session
        // because it clears exitFlag.
        exitProgress(dbNum);
        /*离开播放页面移除Runnable*/
        playerHandler.removeCallbacks(progressRunnable);

        /*重置进度条*/
        skbProgress.setProgress(Integer.parseInt(String.valueOf(videoTimeLong)));

        //保存播放完毕的视频标识
        SharedPrefsUtils.putValue(ActivityLocalJbitPlayer.this, Constant.PLAYFINISH, videoItem);

        Long currentTime = System.currentTimeMillis();
        totalLearningTime += (currentTime - lastRecordTime);

        /*停止进度条自动更新*/
        seekBarAutoFlag = false;
        stop();

        /*重置视频总时长显示*/
        videoDurString = "00:00";
        finish();
    }

    /**
     * Safe to call repeatedly, because the player is stopped and released only when the field is
     * non-null.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * SpecKeyListen reports home presses, long presses, screen off, screen on and unlock; the
     * handlers save the position, stop the tick, disable gestures and release the player, and the
     * screen-on and unlock handlers rebuild it through playVideoUrl, where onPrepared seeks back
     * to homeLeaveTime.
     */
    private void initHomeListen() {
        mHomeListen = new SpecKeyListen(this);
        mHomeListen.setOnHomeBtnPressListener(new SpecKeyListen.OnHomeBtnPressLitener() {
            @Override
            public void onHomeBtnPress() {
                JLog.e("onhomepress", "按下Home按键！");
                try {
                    if (mediaPlayer != null) {
                        // 返回之后 保存退出时的播放进度
                        homeLeaveTime = mediaPlayer.getCurrentPosition();
                    }
                    // homeLeaveTime stays in milliseconds here, unlike the seconds built by the
                    // back and exit paths.
                    exitProgress(homeLeaveTime + "");
                } catch (Exception e) {
                }
                // Runs even when saving progress threw, since the catch above is empty.
                playerHandler.removeCallbacks(progressRunnable);


                JLog.e("homeLeaveTime", Integer.toString(homeLeaveTime));
                playerResponderArea.setEnabled(false);
                stop();

            }

            @Override
            public void onHomeBtnLongPress() {
                if (mediaPlayer != null) {
                    // 返回之后 保存退出时的播放进度
                    homeLeaveTime = mediaPlayer.getCurrentPosition();
                }
                exitProgress(homeLeaveTime + "");
                playerHandler.removeCallbacks(progressRunnable);

                playerResponderArea.setEnabled(false);
                stop();

            }


            @Override
            public void onScreenOff() {
                JLog.e("logs", "关闭屏幕键。");
                // Only the position is saved and the player released; progress is not reported
                // when the screen turns off.
                if (mediaPlayer != null) {
                    // 返回之后 保存退出时的播放进度
                    homeLeaveTime = mediaPlayer.getCurrentPosition();

                    stop();
                }

            }

            @Override
            public void onScreenOn() {
                try {
                    // Either of these callbacks may fire after the screen returns, and each calls
                    // playVideoUrl, which reuses the player field when it is non-null.
                    playVideoUrl(scoLoc);
                } catch (Exception e) {
                    JLog.e("exception", "onScreenOn error");
                }
            }

            @Override
            public void onUserPresent() {
                try {
                    playVideoUrl(scoLoc);
                } catch (Exception e) {
                    JLog.e("exception", "onScreenOn error");
                }
            }

        });
    }


    /**
     * Passed to playVideoUrl by every caller; the player itself reads filePath.
     */
    String scoLoc;

    private void displayM3u8(int position, String scoLocation) {
        // Only scoLocation reaches OnLinePlayM3u8Manger.LoadeM3u8Data.
        OnLinePlayM3u8Manger.LoadeM3u8Data(scoLocation);
    }


    @Override
    public void onBackPressed() {
        // Progress is reported only while a player exists, so after completion or an error back
        // sends nothing here.
        if (mediaPlayer != null) {
            String dbNum = mediaPlayer.getCurrentPosition() / 1000 + "";
            exitProgress(dbNum);
        }
        //保存当前视频播放位置
        int dbNum = 0;
        if (null != mediaPlayer) {
            dbNum = mediaPlayer.getCurrentPosition();
        }
        try {
            // Same database update as the back button, with the position in milliseconds; with a
            // download URL the result code is 99, and super.onBackPressed still runs afterwards.
            DBDownloadLessonInfo dbDownloadLessonInfo = DBLessonUtil.getNewInstance().updateLessonInfoTimeForFilePath(filePath, totalVideoTime, dbNum);
            if (null != dbDownloadLessonInfo) {
                if (null != dbDownloadLessonInfo.getDownloadUrl()) {
                    Intent intent = new Intent();
                    intent.putExtra("downloadLessonUrl", dbDownloadLessonInfo.getDownloadUrl());
                    setResult(99, intent);
                    finish();
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerNetStateReceiver in onCreate; the home listener is stopped after
        // super.onDestroy.
        unregisterReceiver(netStateReceiver);//注销网络监听
        super.onDestroy();
        mHomeListen.stop();
    }


    /**
     * Index into lrc_map of the line for the current position, always at least 0.
     */
    int lrcIndex = 0;

    /**
     * 高亮显示当前, 通过时间在字幕选择对应的行进行高亮
     */
    public void SelectIndex(int time) {
        int index = 0;
        // Looks lines up by keys 0 to size minus one, so the map must use consecutive indexes from
        // 0; a missing key returns null and the field read throws.
        for (int i = 0; i < lrc_map.size(); i++) {
            LyricObject temp = lrc_map.get(i);
            if (temp.begintime < time) {
                index++;
            }
        }
        lrcIndex = index - 1;
        if (lrcIndex < 0)
            lrcIndex = 0;
    }

    /**
     * Keyed by line order, not by time; LyricUtils.read replaces the whole map each time a
     * subtitle file is parsed.
     */
    TreeMap<Integer, LyricObject> lrc_map = new TreeMap<Integer, LyricObject>();//存放解析后的时间以及内容

    private void loadLrc(final String lrcUrl) {

        // Downloads the file to the path FileUtil.getLrcPath derives from the URL, resuming a
        // partial file, and parses it only after the download succeeds; a failure leaves the map
        // and button as they were.
        if (null != lrcUrl && !lrcUrl.equals("")) {
            final String target = FileUtil.getLrcPath(lrcUrl);
            JLog.e("存储地址traget", target);
            JLog.e("字幕地址", lrcUrl);
            HttpUtils http = new HttpUtils();
            http.download(lrcUrl,
                    target,
                    true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                    false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                    new RequestCallBack<File>() {

                        @Override
                        public void onSuccess(ResponseInfo<File> fileResponseInfo) {
                            // Applies the saved preference the same way initLrcUrl does when the
                            // file already exists.
                            btnLrc.setVisibility(View.VISIBLE);
                            if (!boolean_lrc) {
                                btnLrc.setImageDrawable(getResources().getDrawable(R.drawable.btn_lrc_close_after));
                                tvLyric.setVisibility(View.VISIBLE);
                            } else {
                                btnLrc.setImageDrawable(getResources().getDrawable(R.drawable.btn_lrc_open_after));
                                tvLyric.setVisibility(View.GONE);
                            }
                            lrc_map = LyricUtils.read(ActivityLocalJbitPlayer.this, target);

                        }

                        @Override
                        public void onFailure(HttpException e, String s) {

                        }
                    });
        }
    }


    /*手势里的数字显示*/
    private TextView geture_tv_progress_time;

    /* 拖动条*/
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        /**
         * The last value reported by the seek bar, from a drag or a tick, which
         * onStopTrackingTouch seeks to.
         */
        int progress;

        /**
         * Runs for programmatic updates as well as drags, so each 250 ms tick hides the waiting
         * frame; that is how the spinner from a seek disappears once playback moves again.
         */
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            this.progress = progress;

            stopWaiting();
            if (null != lrc_map && lrc_map.size() > 0) {
                tvLyric.setText("");
                SelectIndex(progress);
                // Shows a line from 100 ms before its begin time, for example from 4900 when it
                // begins at 5000, which only matters when the clamped first line is selected.
                if (progress >= lrc_map.get(lrcIndex).begintime - 100) {
                    if (lrcIndex < lrc_map.size()) {
                        //设置正在播放的字幕
                        tvLyric.setText(lrc_map.get(lrcIndex).lrc.toString());
                    }
                }
            }
        }
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Marks a pending seek, which TouchEvent also commits on its next ACTION_UP.
            playProgressChangeFlagBoolean = true;
            /*显示等待*/
            startWaiting();

        }
        public void onStopTrackingTouch(SeekBar seekBar) {
            JLog.e(TAG, "onStopTrackingTouch 停止滚动");
            if (mediaPlayer != null) {
                /*显示等待*/
                startWaiting();
                mediaPlayer.getCurrentPosition();
                // A drag to or past the duration is clamped to the duration, for example 300000 on
                // a 300000 ms video seeks to 300000, which then plays out to completion.
                if (progress < mediaPlayer.getDuration()) {
                    // Playback paused by the button resumes before the jump, and btnPlayState is
                    // cleared.
                    if (btnPlayState == true) {
                        btnPlayState = false;
                        resumePlayVideo();
                    }
                    mediaPlayer.seekTo(progress);
                } else {
                    progress=mediaPlayer.getDuration();
                    if (btnPlayState == true) {
                        btnPlayState = false;
                        resumePlayVideo();
                    }
                    mediaPlayer.seekTo(progress);
                }
                if (mediaPlayer.isPlaying()) {
                    btnPlayUrl.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                }
                String maxStr = "0";
                if (dbCurrentVideoTime > 0) {
                    maxStr = dbCurrentVideoTime / 1000 + "";
                }

            }
        }
    }


    /*视频surface的callback*/
    private class SurfaceCallback
            implements android.view.SurfaceHolder.Callback {
        public void surfaceChanged(SurfaceHolder holder, int format,
                                   int width, int height) {

        }

        public void surfaceCreated(SurfaceHolder holder) {
            // Opens a reporting session when none is open, in the same way as onResume.
            if (!exitFlag) {
                JLog.e("------------------surfaceCreated" + exitFlag);
                startIn = new Date();
                exitFlag = true;
            }
            JLog.e(TAG, "json surfaceCreated SurfaceHolder  SurfaceHolder");
            // Playback starts 100 ms after the surface appears, on the main thread.
            playerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVideoUrl(scoLoc);
                }
            }, 100);

        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            // Saves the position before releasing, so a surface created later resumes there; ticks
            // still arrive but playerHandler returns early while mediaPlayer is null.
            if (mediaPlayer != null) {
                homeLeaveTime = mediaPlayer.getCurrentPosition();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * 手势监听：调节进度和音量
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {


            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {

            // Starts a new gesture so the next scroll chooses between seeking and volume;
            // returning false does not stop TouchEvent from receiving the rest of the touch,
            // because that listener always returns true.
            firstScroll = true;
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            JLog.e(TAG, "onFling:velocityX = " + velocityX + " velocityY" + velocityY);
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            JLog.e(TAG, "onLongPress");
            super.onLongPress(e);
        }

        // 滚动手势回调
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            JLog.e(TAG, "onScroll:distanceX = " + distanceX + " distanceY = " + distanceY);

            /*当锁定的时候不需要*/
            if (lockFlag) {
                return false;
            }
            // 第一次滚动的时候
            if (firstScroll) {
                // Ties favour seeking: a scroll with equal horizontal and vertical distance
                // selects progress.
                if (Math.abs(distanceX) >= Math.abs(distanceY)) { // 改变视频进度
                    // 暂停播放
                    gesture_volume_layout.setVisibility(View.INVISIBLE);
                    gesture_progress_layout.setVisibility(View.VISIBLE);
                    GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;

                    if (mediaPlayer != null) {
                        playProgressChangeIsPlaying = mediaPlayer.isPlaying();
                        // The player is paused and ticks stop while swiping, so the seek bar shows
                        // the swiped position instead of being overwritten by playback.
                        mediaPlayer.pause();
                    }
                    playerHandler.removeCallbacks(progressRunnable);
                } else { // 改变音量
                    gesture_volume_layout.setVisibility(View.VISIBLE);
                    gesture_progress_layout.setVisibility(View.INVISIBLE);
                    GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
                }
            }

            // 如果每次触摸屏幕后第一次scroll是调节进度，那之后的scroll事件都处理音量进度，直到离开屏幕执行下一次操作
            if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
                // GestureDetector reports each distance as previous minus current position, so a
                // positive distanceX is a leftward move and means rewind.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    palyerCurrentPosition = skbProgress.getProgress();
                    if (distanceX >= DensityUtil.dip2px(
                            playerContainer.getContext(), STEP_PROGRESS)) { // 快退
                        gesture_iv_progress
                                .setImageResource(R.drawable.player_backward);
                        // Rewind steps stop at 2000: from 10000 one step gives 8000, and from 1500
                        // the position is set to 2000.
                        if (palyerCurrentPosition > 2000) {
                            // 当前播放位置往回退2000毫秒
                            palyerCurrentPosition -= 2000;
                        } else {
                            palyerCurrentPosition = 2000;
                        }
                        playProgressChangeFlagBoolean = true;
                    } else if (distanceX <= -DensityUtil.dip2px(
                            playerContainer.getContext(), STEP_PROGRESS)) { // 快进
                        gesture_iv_progress
                                .setImageResource(R.drawable.player_forward);
                        if (palyerCurrentPosition < playerDuration - 16000) {
                            // 当前播放位置往前进2000毫秒
                            palyerCurrentPosition += 2000;
                        } else {
                            palyerCurrentPosition = playerDuration - 1000 * 10;
                        }
                        playProgressChangeFlagBoolean = true;
                    }

                    JLog.e("palyerCurrentPosition", palyerCurrentPosition + "");
                    // 避免滑动到最后歌曲没完成
                    if (palyerCurrentPosition < skbProgress.getMax()
                            && palyerCurrentPosition > 0) {
                        skbProgress.setProgress(palyerCurrentPosition);
                    } else {
                        if (palyerCurrentPosition <= 0) {
                            skbProgress.setProgress(0);
                        } else {
                            skbProgress.setProgress(skbProgress.getMax() - 3);
                        }
                    }
                }
                geture_tv_progress_time
                        .setText(TimerFormat.formatTimer(palyerCurrentPosition) + "/"
                                + videoDurString);
            } else if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {
                // Re-read on every event so changes made with the hardware volume keys are
                // respected.
                currentVolume = audiomanager
                        .getStreamVolume(AudioManager.STREAM_MUSIC);// 获取当前值
                if (Math.abs(distanceY) > Math.abs(distanceX)) {// 音量调节
                    // A positive distanceY is an upward move and raises the volume by one step, up
                    // to maxVolume.
                    if (distanceY >= DensityUtil.dip2px(
                            playerContainer.getContext(), STEP_VOLUME)) {// 往上滑
                        if (currentVolume < maxVolume) {// 为避免调得过快，distanceY应大于一个设定值
                            currentVolume++;
                        }
                        gesture_iv_player_volume.setImageResource(R.drawable.player_volume);
                    } else if (distanceY <= -DensityUtil.dip2px(
                            playerContainer.getContext(), STEP_VOLUME)) {
                        if ((currentVolume) > 0) {
                            currentVolume--;
                            if (currentVolume == 0) {// 静音，设定静音独有的图片
                                gesture_iv_player_volume.setImageResource(R.drawable.player_silence);
                            }
                        }
                    }

                    // Integer percentage of the maximum, for example 7 of 15 gives 46.
                    int percentage = (currentVolume) * 100 / maxVolume;
                    geture_tv_volume_percentage.setText(percentage + "%");
                    // Flags of 0 change the music stream volume without showing the system volume
                    // panel.
                    audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            currentVolume, 0);
                }
            }

            firstScroll = false;// 第一次scroll执行完成，修改标记
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }
    }

    class TouchEvent implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            // ACTION_UP ends a gesture: the mode is reset, a tap on the responder area toggles
            // both bars and restarts the 10-second hide timer, and any pending seek is committed
            // before the detector sees the event.
            if (e.getAction() == MotionEvent.ACTION_UP) {

                JLog.e(TAG, "ACTION_UP.");// getAction()是执行了何种Action
                GESTURE_FLAG = 0;// 手指离开屏幕后，重置调节音量或进度的标志
                if (v.equals(playerResponderArea)) {
                    playerController
                            .setVisibility((playerController.getVisibility() == View.GONE) ? View.VISIBLE
                                    : View.GONE);
                    playerBack
                            .setVisibility((playerBack.getVisibility() == View.GONE) ? View.VISIBLE
                                    : View.GONE);
                    /* 重设定时器 */
                    playerHandler.removeMessages(HIDECONTROLER);
                    playerHandler.sendEmptyMessageDelayed(HIDECONTROLER, 10 * 1000);


                    gesture_volume_layout.setVisibility(View.INVISIBLE);
                    gesture_progress_layout.setVisibility(View.INVISIBLE);
                }
                if (playProgressChangeFlagBoolean) {
                    if (mediaPlayer != null) {
                        /*显示等待*/
                        startWaiting();
                        // 记录拖动到的位置
                        seekProgress = skbProgress.getProgress();

                        // 跳转到进度条位置
                        mediaPlayer.seekTo(skbProgress.getProgress());
                        if (btnPlayState == true) {
                            JLog.e(TAG, "按钮暂停中");
                            btnPlayState = false;
                            btnPlayUrl
                                    .setImageDrawable(getResources()
                                            .getDrawable(
                                                    R.drawable.pause));
                            resumePlayVideo();
                        } else {
                            if (playProgressChangeIsPlaying) {
                                btnPlayUrl
                                        .setImageDrawable(getResources()
                                                .getDrawable(
                                                        R.drawable.pause));
                                mediaPlayer.start();
                            }
                        }
                    }
                    // Removes any running tick before posting so that only one chain of progress
                    // updates runs.
                    playerHandler.removeCallbacks(progressRunnable);
                    playerHandler.postDelayed(progressRunnable, 50);

                    playProgressChangeFlagBoolean = false;
                }
            } else if (e.getAction() == MotionEvent.ACTION_DOWN) {
                JLog.e(TAG, "ACTION_DOWN.");
            }
            // 不断监听触摸事件，不断调用GestureDetector的onTouchEvent()，才能不断捕捉触摸信息，在不同回掉函数中处理
            mGesture.onTouchEvent(e);
            // Consuming the event keeps the rest of the touch, moves and the final ACTION_UP,
            // coming to this listener.
            return true;
        }
    }

    // 开始播放时将该课标记为进行中
    public String markLessonStarted(String s, String key) {
        // Input is comma-separated id:status pairs; the matching pair becomes "i" unless its
        // status is "c" or "s". For example "101:n,102:c" with key "101" gives "101:i,102:c", and
        // key "102" leaves it unchanged. Pieces without exactly one colon are copied as they are,
        // a trailing comma disappears because split drops trailing empty pieces, and an empty
        // input returns an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        String[] arraysString = s.split(",");

        for (String tempString : arraysString) {
            String[] split = tempString.split(":");
            if (split.length == 2) {
                if (split[0].equals(key) && (!split[1].equals("c") && !split[1].equals("s"))) {
                    split[1] = "i";
                }
                stringBuilder.append(split[0]);
                stringBuilder.append(":");
                stringBuilder.append(split[1]);

            } else {
                stringBuilder.append(tempString);
            }
            stringBuilder.append(",");
        }

        return stringBuilder.substring(0, stringBuilder.length() - 1);
    }

    // 播放完毕之后将该课标记为完成
    public String markLessonFinished(String s, String key) {
        // Same format as markLessonStarted, but the matching entry always becomes "c" whatever it held. For
        // example, "101:i,102:n" with key "101" gives "101:c,102:n".
        StringBuilder stringBuilder = new StringBuilder();
        String[] arraysString = s.split(",");

        for (String tempString : arraysString) {
            String[] split = tempString.split(":");
            // A piece without exactly one colon, such as "x" or "a:b:c", is copied without change
            // even when it begins with the key.
            if (split.length == 2) {
                if (split[0].equals(key)) {
                    split[1] = "c";
                }
                stringBuilder.append(split[0]);
                stringBuilder.append(":");
                stringBuilder.append(split[1]);

            } else {
                stringBuilder.append(tempString);
            }
            stringBuilder.append(",");
        }

        return stringBuilder.substring(0, stringBuilder.length() - 1);
    }

    /**
     * Registered for ConnectivityManager.CONNECTIVITY_ACTION in onCreate and unregistered in
     * onDestroy; each broadcast passes this activity to NetworkStateManager.init before checking
     * mobile and Wi-Fi state.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkStateManager networkStateManager = NetworkStateManager.instance();
            networkStateManager.init(ActivityLocalJbitPlayer.this);
            boolean isConn = false;
            //移动网络
            if (networkStateManager.isMobileConnected()) {
                isConn = true;
            }
            //wifi网络
            if (networkStateManager.isWifiConnected()) {
                isConn = true;
            }
            // Any connect event, mobile or Wi-Fi, refetches progress so that the next markLessonStarted or
            // markLessonFinished works on current server state.
            if (isConn) {
                getCoursewareStudyProgress();
            }
        }
    }

    /**
     * Called before super.onCreate, so broadcasts can arrive as soon as the activity starts; its
     * data comes from fields set later in initData.
     */
    private void registerNetStateReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        netStateReceiver = new ConnectionChangeReceiver();
        registerReceiver(netStateReceiver, filter);
    }


    /*学习课件的进度计算时涉及到的变量 离开播放页面的时候:将更新后的coreLessValue保存并且调用接口保存*/
    private StudyProgressResult studyProgressResult;

    /**
     * Last parsed server response; loadGetProgressComplete derives localStudyResultMapStr from it.
     */
    private LocalStudyProgressResult mLocalStudyProgressResult;

    /**
     * The lesson-state string sent on exit; it stays null until playVideoUrl or onCompletion sets
     * it, and nothing is sent while it is null.
     */
    private String coreLessValue;

    public void exitProgress(final String dbNum) {
        // Runs once per session: exitFlag must be true and coreLessValue, skillPointId and
        // coursewareId all non-null, and the flag is cleared before anything is sent.
        if (exitFlag) {
            if (coreLessValue != null && skillPointId != null && coursewareId != null) {
                exitFlag = false;
                endOut = new Date();//离开页面的时间
                // Whole seconds on the page, for example entering at 10:00:00 and leaving at
                // 10:12:30 gives 750.
                long interval = (endOut.getTime() - startIn.getTime()) / 1000;// 进入页面时间和当前时间差
                final String onlinTime = interval + "";

                JLog.e(TAG, "在线时长:" + onlinTime);
                JLog.e(TAG, "最后的学习进度:" + coreLessValue);
                NetworkStateManager nsm = NetworkStateManager.instance();
                boolean isWifiAvialable = nsm.isWifiConnected();
                // Only a Wi-Fi connection triggers an immediate upload; with mobile data alone or
                // no network the values go straight to ActionRecord.
                if (isWifiAvialable) {
                    Thread t = new Thread() {
                        @Override
                        public void run() {
                            String url = UrlUtils.getExitProgressUrl();
                            JLog.e(TAG, "wifi状态下:访问路径" + url);

                            Map<String, String> params = new HashMap<>();
                            params.put(Constant.CLIENTTYPE, Constant.CLIENTNAME);
                            params.put(Constant.CORELESSON, coreLessValue);
                            params.put(Constant.TIGGERPOINT, "1");
                            params.put(Constant.SKILLDOWNPOINTID, skillPointId);
                            params.put(Constant.COURSEWAREID, coursewareId);
                            params.put(Constant.USESECOND, null);
                            params.put(Constant.LESSONLOCATION, null);
                            params.put(Constant.ONLINETIME, onlinTime);
                            JLog.e(TAG, "参数" + params);
                            RequestParams requestParams = UrlUtils.getRequestParamsByInputParams(params);
                            MyApplication.http.configCurrentHttpCacheExpiry(0);
                            MyApplication.http.send(HttpRequest.HttpMethod.POST, url,
                                    requestParams,
                                    new HttpRequestCallBack<String>(ActivityLocalJbitPlayer.this) {

                                        @Override
                                        public void onSuccess(ResponseInfo<String> responseInfo) {
                                            if (null != responseInfo) {
                                                String s = responseInfo.result;
                                                JLog.e("wifi发送播放进度成功后的结果:", s);

                                            }
                                        }

                                        @Override
                                        public void onFailure(HttpException error, String msg) {
                                            super.onFailure(error, msg);
                                            JLog.e("dbProgress有网络的状态，正在播放，被踢掉了（只有请求网络的时候才能知道是否被踢掉）。=====>数据存储到本地数据库，点击重新登录的时候把数据上传(各种异常后重新登录)");
                                            JLog.e("dbProgress最后的学习进度:" + coreLessValue);
                                            // A failed upload is kept locally through ActionRecord
                                            // with the same values, so the progress is still
                                            // recorded.
                                            ActionRecord.getInstance().addStudyAction(coursewareId, null, skillPointId, coreLessValue, onlinTime, null).commit();
                                        }
                                    });
                        }
                    };
                    t.start();
                } else {
                    //离线状态下,数据库存储
                    JLog.e("无网络状态统计=====>数据存储到本地数据库");
                    //发送数据到数据库，通过修改标识位来判断是否发送
                    //exitFlag确保每次跳出页面都只记录一次进度
                    exitFlag = false;
                    ActionRecord.getInstance().addStudyAction(coursewareId, null, skillPointId, coreLessValue, onlinTime, null).commit();
                }

            }
        }
    }

    /*获取最新的进度值*/
    public void getCoursewareStudyProgress() {
        if (coursewareId != null && skillPointId != null) {
            // A non-numeric id makes Long.parseLong throw NumberFormatException out of this
            // method.
            String url = UrlUtils.getProgressUrl(Long.parseLong(coursewareId), Long.parseLong(skillPointId));
            startProgressUrl(url);
            JLog.e("课件id:" + coursewareId);
            JLog.e("技能id:" + skillPointId);
            JLog.e("离线页获取的活动进度字符串url:" + url);
        }
    }

    public void startProgressUrl(String url) {
        if (null != url) {
            // Sends a POST with no parameters; a failure is ignored, so the previous
            // localStudyResultMapStr stays in use.
            MyApplication.http.send(HttpRequest.HttpMethod.POST, url,
                    new HttpRequestCallBack<String>(ActivityLocalJbitPlayer.this) {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (null != responseInfo) {
                                loadGetProgressComplete(responseInfo.result);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                        }
                    });
        }
    }

    private void loadGetProgressComplete(String json) {
        JLog.e("离线获取课件进度", json);
        try {

            Gson gson = new Gson();
            mLocalStudyProgressResult = gson.fromJson(json, LocalStudyProgressResult.class);
            // A repeated lesson id keeps the status of its last occurrence in the list.
            HashMap<String, String> coreLessonMap = new HashMap<>();
            //coreLessonList是一个集合，里面存放的都是JSONObject
            for (int i = 0; i < mLocalStudyProgressResult.coreLessonList.size(); i++) {
                LocalStudyProgressResult.CoreLessonListBean coreLessonList = mLocalStudyProgressResult.coreLessonList.get(i);
                String id = coreLessonList.id;
                String status = coreLessonList.status;
                coreLessonMap.put(id, status);
            }

            JLog.e("离线获取学习进度的list" + coreLessonMap);
            // An empty list leaves localStudyResultMapStr unchanged.
            if (coreLessonMap != null && coreLessonMap.size() > 0) {
                Set<Map.Entry<String, String>> entries = coreLessonMap.entrySet();
                StringBuilder stringBuilder = new StringBuilder();
                // HashMap order is unspecified, so the pairs may come out in a different order
                // than the server sent them, for example "102:n,101:c"; the marking methods match
                // by key, so order does not matter to them.
                for (Map.Entry<String, String> entry : entries) {
                    stringBuilder.append(entry.getKey() + ":" + entry.getValue());
                    stringBuilder.append(",");
                }
                JLog.e("离线获取学习进度" + stringBuilder.substring(0, stringBuilder.length() - 1));
                localStudyResultMapStr = stringBuilder.substring(0, stringBuilder.length() - 1);

            }

        } catch (Exception e) {
            // Malformed JSON or a missing lesson list ends up here, leaving the previous
            // localStudyResultMapStr in place.
            JLog.e("获取课件进度异常", e.getMessage());
        }
    }


}
