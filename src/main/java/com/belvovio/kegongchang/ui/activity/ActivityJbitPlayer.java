/*
 * Plays a course's video units full screen with a MediaPlayer drawing on a SurfaceView, and
 * reports study progress and learning actions to the server. After onCreate builds the views and
 * reads the intent extras, surfaceCreated posts playVideoUrl(scoLoc); onPrepared then seeks to a
 * saved position and starts, and progressRunnable drives playerHandler to move the seek bar, which
 * in turn updates the subtitle. On completion the unit is marked "c" and playNextVideo moves to
 * the next Sco, or exits after the last one. Definition changes (changeDef) and line changes (the
 * radio group) release the player and replay; ".m3u8" paths go through downLoadM3u8, which loads
 * the playlist and plays the loopback URL. The mediaPlayer field is nulled and recreated along all
 * these paths, worker threads reach the UI through handler messages 1, 2 and 6, and exitProgress
 * reports at most once per stay unless nextPage forces it.
 */
package com.belvovio.kegongchang.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvovio.kegongchang.CloudClassRoom;
import com.belvovio.kegongchang.GlobalVariables;
import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.actionrecord.ActionRecord;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.entity.course.CourseWareBean;
import com.belvovio.kegongchang.entity.course.Sco;
import com.belvovio.kegongchang.m3u8.manger.OnLinePlayM3u8Manger;
import com.belvovio.kegongchang.ui.model.LyricObject;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.mouseevent.DoubleClickFilter;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.DensityUtil;
import com.belvovio.kegongchang.utils.FileUtil;
import com.belvovio.kegongchang.utils.LyricUtils;
import com.belvovio.kegongchang.utils.NetworkStateManager;
import com.belvovio.kegongchang.utils.PlayVideoUtils;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;
import com.belvovio.kegongchang.utils.SpecKeyListen;
import com.belvovio.kegongchang.utils.TimerFormat;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.utils.VersionUtils;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.stat.StatService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class ActivityJbitPlayer extends BaseActivity2 implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
		DialogInterface.OnClickListener, View.OnTouchListener, View.OnClickListener, MediaPlayer.OnInfoListener {
	private static String TAG = "ActivityJbitPlayer";

	/**
	 * Set true the first time onResume or surfaceCreated runs, when startIn is recorded;
	 * exitProgress reports only while this is true (or nextPage is passed) and clears it, so each
	 * stay on the page is reported once.
	 */
	private boolean exitFlag = false;

	private boolean firstScroll = false;
	/**
	 * exitProgress measures online time as endOut minus startIn, so startIn must be set before the
	 * first report; the home-key handlers and playNextVideo reset it to start a new interval.
	 */
	private Date startIn;// 进入当前页面
	private Date endOut;// 离开当前页面

	String videoItem = "";

	/**
	 * While true, the controller is hidden and disabled, onScroll ignores gestures, and the line
	 * button does nothing.
	 */
	private Boolean lockFlag = false;

	/**
	 * Becomes true at the first onPrepared and is cleared in exitPlayActivity; changeDef only
	 * reads the current position once it is set, and tapping outside the line dialog restarts
	 * playback only when it is set.
	 */
	private boolean seekBarAutoFlag = false;
	/**
	 * Index into courseWareBean.getScoList() of the unit now playing; it comes from the "position"
	 * extra and playNextVideo increments it.
	 */
	private int position = 0;
	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;
	private TextView txtDuration, txtPlayedTime, geture_tv_progress_time;
	private SeekBar skbProgress;
	public RelativeLayout rlChangeDefDialog;//切换清晰度弹出框
	private ImageButton btnPlayUrl, btnLock, btnLrc;
	ImageButton btnBack;
	private View playerController, playerBack;

	private  RelativeLayout frame_dialog;
	private Button btnDef;
	private Button btnLine;
	private TextView tv_super,tv_high,tv_gender;
	private String  oldDef;
	private String tDef;
	private String productName;//腾讯统计数据

	public TextView tvOptimize;
	public LinkedList<TextView> tvLineSpeeds;

	private CourseWareBean courseWareBean;
	private Map<String, String> coreLessonMap;
	/**
	 * Milliseconds of watching, added up from lastRecordTime at each pause and at exit;
	 * resumePlayVideo restarts lastRecordTime.
	 */
	private Long totalLearningTime = (long) 0;
	private Long lastRecordTime;
	/**
	 * Set when a seek gesture or seek-bar drag changes the position; on ACTION_UP, TouchEvent
	 * seeks to the seek bar value and clears it.
	 */
	private Boolean playProgressChangeFlagBoolean = false;
	MediaPlayer mediaPlayer = new MediaPlayer();
	GestureDetector mGesture = null;
	/**
	 * 0 while no gesture is active, GESTURE_MODIFY_PROGRESS or GESTURE_MODIFY_VOLUME once the
	 * first scroll of a touch picks a mode; reset to 0 on ACTION_UP.
	 */
	private int GESTURE_FLAG = 0;
	private View frame_waiting; //帧动画容器
	private ImageView img_loading,gesture_iv_player_volume,gesture_iv_progress;
	private boolean playProgressChangeIsPlaying = false;
	int seekProgress = 0;
	private RelativeLayout gesture_volume_layout,gesture_progress_layout;//手势
	private TextView geture_tv_volume_percentage;
	public RelativeLayout rlDialog;

	private AudioManager audiomanager;
	private int maxVolume, currentVolume;
	private long videoTimeLong;
	private AnimationDrawable animationDrawable;

	private String coursewareCode;
	private String coursewareId;
	/** 课程的skillpointId */
	private String skillpointId;

	private SpecKeyListen mHomeListen;
	/**
	 * Playback position in ms saved on home, long-press home, screen off or power; onPrepared
	 * seeks there after a restart, and a back press resets it to 0.
	 */
	private int homeLeaveTime = 0;
	/**
	 * Working position in ms during a horizontal seek gesture, started from the seek bar's
	 * progress at each scroll event.
	 */
	private int palyerCurrentPosition = 200000;

	/**
	 * Resume position in ms: the "dbCurrentVideoTime" extra in seconds times 1000, or the player
	 * position captured just before a line or definition change releases it.
	 */
	private int dbCurrentVideoTime;

	String scoLoc;
	/**
	 * Fixed length in ms used only as the limit for the forward seek gesture in onScroll.
	 */
	private int playerDuration = 4500000;

	private String defText;
	private String definition;
	private String lrcUrl;

	private String videoDurString = "00:00";
	private View playerContainer;
	View playerResponderArea;
	/**
	 * Subtitle entry chosen by SelectIndex for the current time; never below 0.
	 */
	int lrcIndex = 0;
	private TextView tvLyric;
	Boolean boolean_lrc;

	private Boolean btnPlayState = false;
	private List<String> result;
	Dialog mDialog;

	private int secondaryProgress;
	/**
	 * True between MEDIA_INFO_BUFFERING_START and BUFFERING_END; while it is true, seek-bar
	 * progress does not dismiss the waiting animation.
	 */
	private boolean onInfo;

	/**
	 * True while a definition change is pending. startWaiting's 10 s watchdog shows defDialog if
	 * it is still true, and stopWaiting, onPause, downLoadM3u8 failure and onError clear it.
	 */
	public boolean mBoolean_changeDef=false;
	/**
	 * DELAY_PLAYURL is the what sent by delayPlayURLRunnable and HIDECONTROLER the what that hides
	 * the controller; the gesture constants share values with them but are only compared against
	 * GESTURE_FLAG.
	 */
	private static final int DELAY_PLAYURL = 2;
	private static final int HIDECONTROLER = 1;
	private static final int GESTURE_MODIFY_PROGRESS = 1;
	private static final int GESTURE_MODIFY_VOLUME = 2;
	private static final float STEP_PROGRESS = 2f;// 设定进度滑动时的步长，避免每次滑动都改变，导致改变过快
	private static final float STEP_VOLUME = 2f;// 协调音量滑动时的步长，避免每次滑动都改变，导致改变过快
	/**
	 * Parsed subtitles; SelectIndex and progressLrcUrl read entries by keys 0 to size-1, so they
	 * rely on LyricUtils.read numbering them that way.
	 */
	TreeMap<Integer, LyricObject> lrc_map = new TreeMap<Integer, LyricObject>();
	private ConnectionChangeReceiver netStateReceiver;
	/**
	 * Replaced by CloudClassRoom.listPlayUrl in initData.
	 */
	List<String> listPlayUrl;
	List<String> listPlayFinish;

	public LinearLayout llChangeLineHint;

	/**
	 * True while the waiting animation runs; the 6 s thread in startWaiting shows the line-change
	 * hint only if this is still true, and showDialog, onPause and stopWaiting clear it.
	 */
	private boolean isWork =true;

	/**
	 * Set when the hint has hidden itself or the user checked "no hint"; while true, startWaiting
	 * no longer shows the line-change hint.
	 */
	private boolean isAutoMiss =false;


	/**
	 * Comma-split from preferences and index-parallel with radioButtons, tvLineNames and
	 * tvLineSpeeds, so line i is radio child i and speed label i.
	 */
	public String[] lineNames;
	public String[] lineAddresses;
	public boolean isChangeLine;
	/**
	 * Speed thresholds in kb/s for colouring test results; initData reads them with defaults of
	 * 100 and 200.
	 */
	public int lineLowSpeed,lineHightSpeed;
	public RadioGroup radioGroup;
	public LinearLayout lineInfos,llTesting,llChangeDefHint;

	private static final int PROGRESS_CHANGED = 0;//播放进度条更新

	public boolean isChangeDef;

	/**
	 * Last seek-bar value in ms; onStopTrackingTouch seeks to it and handler message 2 uses it to
	 * refresh the subtitle after a definition change.
	 */
	public int progress;
	/**
	 * Counts seek-bar changes; every sixth one calls stopWaiting, so the spinner clears once ticks
	 * show playback is moving.
	 */
	public int progressCount=0;
	private Dialog dialog,defDialog;

	public ImageView ivReCheck;
	public LinkedList<RadioButton> radioButtons;
	public LinkedList<TextView> tvLineNames;

	public boolean isChangeLineFail;

	/**
	 * getLineSpeed swaps this URL's host prefix for each line address to time a download on that
	 * line.
	 */
	public String lineSpeedTestUrl = "http://speedtest.example/velocity.png?id=416";
	/**
	 * False while a speed request is in flight and set back to true on the UI thread when it
	 * finishes; netSpeedTest starts the next request only while this is true.
	 */
	public volatile boolean isTesting = true;
	/**
	 * Index of the line being tested; advanced on the UI thread after each result, and the test
	 * ends when it reaches lineAddresses.length.
	 */
	public volatile int lineTestCount=0;
	/**
	 * Keeps netSpeedTest from starting a second test thread while one is still running.
	 */
	public boolean testIsOver =true;

	/**
	 * Index of the line last selected in the radio group.
	 */
	public int nowChecked = 0;
	/**
	 * Counts finished videos in onCompletion.
	 */
	int is = 0;

	public CheckBox cbNoHint;

	public TextView upLoad,upPlay;
/**
 * Receives messages from worker threads on the main thread: 1 shows the line-change hint, 2
 * replays at tDef after changeDef has released the player, and 6 shows the definition failure
 * dialog.
 */
private Handler handler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// After showing the hint, a thread waits 3 s and hides it on the UI thread if it is still
		// visible, then sets isAutoMiss so later waits stop showing it.
		if (msg.what == 1) {//切换线路
			llChangeLineHint.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(3000);
						if(llChangeLineHint.getVisibility() == View.VISIBLE){
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									llChangeLineHint.setVisibility(View.GONE);
									isAutoMiss=true;
								}
							});

						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		// Sent by changeDef's thread after the old player is stopped and released, so the new
		// stream never overlaps the old one.
		if (msg.what == 2) {//切换清晰度

            // Progress ticks stop here because mediaPlayer is null until the new player is
            // prepared.
            playerHandler.removeCallbacks(progressRunnable);

			// Rebuilds the path of the current unit from its stored location rather than from
			// scoLoc, which may already be the loopback URL.
			Sco sco = (Sco) courseWareBean.getScoList().get(position);
			String location = sco.getLocation();
			JLog.e(TAG,"TTT原清晰度:"+location);
			// The first path segment of the location is taken as the definition folder and swapped
			// for tDef, so "t3/abc/index.m3u8" with tDef "t4" becomes "t4/abc/index.m3u8".
			// Only the leading segment is swapped, and later occurrences of that text stay. A
			// location with no '/' makes indexOf return -1, and substring then throws.
			String str = location.substring(0,location.indexOf('/'));
			String newLocation = tDef + location.substring(str.length());
			JLog.e(TAG,"TTT替换后的结果+播放路径"+newLocation);
			// A ".qnm" path plays at once through the line-adjusted URL; a ".m3u8" path plays only
			// after downLoadM3u8's request succeeds, and any other path starts nothing here.
			if (StringUtils.contains(newLocation, ".qnm")) {

				scoLoc = PlayVideoUtils.getChangeLineAfterScoLoc(courseWareBean, newLocation);
				JLog.e("播放地址", scoLoc);

				playVideoUrl(scoLoc);

			} else if (StringUtils.contains(newLocation, ".m3u8")) {

				downLoadM3u8(coursewareCode,newLocation);

			}
			// Redraws the subtitle for the last known seek position, since the new stream starts
			// from the same content.
			progressLrcUrl(progress);//切换清晰度的时候字幕变化

		}

		// Sent only by startWaiting's watchdog when a definition change is still pending after 10
		// s; the dialog offers replay or reload, and playback is paused behind it.
		if(msg.what == 6){//弹出def弹出框
			JLog.e("弹出dialog");
		defDialog.show();
			// Cleared so a second watchdog from the same attempt does not show the dialog again.
			mBoolean_changeDef = false;
			try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			JLog.e(e.toString());
		}
		}
	}
};


	/**
	 * The home-key listener starts before super.onCreate; initView must run before initEvent and
	 * initData because both use the views, dialogs and line lists it creates.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		// Registered first so home and screen events are caught for the whole life of the
		// activity; onDestroy stops it.
		initHomeListen();
		mHomeListen.start();
		super.onCreate(bundle);
		setContentView(R.layout.activity_jbit_player);
		registerNetStateReceiver();
		// 初始化SurfaceView surfaceView
		initSurFaceView();
		// Playback does not start here; it waits for the surface to exist, in
		// SurfaceCallback.surfaceCreated.
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the first resume after a report starts a new interval; while exitFlag is still true
		// the earlier startIn is kept.
		if (exitFlag == false) {
			JLog.e("------------------onResume" + exitFlag);
			startIn = new Date();
			exitFlag = true;
		}
	}

	/** 初始化SurfaceView surfaceView */
	private void initSurFaceView() {
		// The surface lifecycle drives the player: created schedules playVideoUrl and destroyed
		// releases the player.
		surfaceView = (SurfaceView) findViewById(R.id.surface);
		surfaceHolder = surfaceView.getHolder(); // 绑定SurfaceView，取得SurfaceHolder对象
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// SurfaceCallback is the only place the first playback of the page is started.
		surfaceHolder.addCallback(new SurfaceCallback()); // 回调接口

	}

	@Override
	protected void initView() {
		btnPlayUrl = (ImageButton) findViewById(R.id.btnPlayUrl);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnLock = (ImageButton) findViewById(R.id.btnLock);
		tvLyric = (TextView) findViewById(R.id.tv_lyric);
		btnLine = (Button) findViewById(R.id.btn_line);
		btnLrc = (ImageButton) findViewById(R.id.btnLrc);
		frame_waiting = findViewById(R.id.frame_waiting);
		img_loading = (ImageView) findViewById(R.id.img_loading);
		gesture_iv_player_volume = (ImageView) findViewById(R.id.gesture_iv_player_volume);
		geture_tv_volume_percentage = (TextView) findViewById(R.id.geture_tv_volume_percentage);
		img_loading.setImageResource(R.drawable.video_loading);
		animationDrawable = (AnimationDrawable) img_loading.getDrawable();

		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		txtDuration = (TextView) findViewById(R.id.txtDuration);
		txtPlayedTime = (TextView) findViewById(R.id.txtPlayedTime);
		playerController = findViewById(R.id.playercontroller);
		playerBack = findViewById(R.id.playerBack);
		playerBack.setClickable(true);

		gesture_iv_progress = (ImageView) findViewById(R.id.gesture_iv_progress);
		playerContainer = findViewById(R.id.playerContainer);
		gesture_volume_layout = (RelativeLayout) findViewById(R.id.gesture_volume_layout);
		gesture_progress_layout = (RelativeLayout) findViewById(R.id.gesture_progress_layout);
		geture_tv_progress_time = (TextView) findViewById(R.id.geture_tv_progress_time);
		mGesture = new GestureDetector(this, new GestureListener());
		audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取系统最大音量
		currentVolume = audiomanager
				.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
		playerResponderArea = findViewById(R.id.playerResponderArea);
		playerResponderArea.setOnTouchListener(new TouchEvent());
		playerResponderArea.setEnabled(false);
		frame_dialog = (RelativeLayout) findViewById(R.id.frame_dialog_def);

		tv_super = (TextView) findViewById(R.id.dialog_tv_super);
		tv_high = (TextView) findViewById(R.id.dialog_tv_high);
		tv_gender = (TextView) findViewById(R.id.dialog_tv_gender);

		btnDef = (Button) findViewById(R.id.btnDef);

		dialog=new Dialog(this,R.style.Change_Line_Dialog_Fullscreen);
		dialog.setContentView(R.layout.view_change_line_dialog);
		lineInfos=(LinearLayout) dialog.findViewById(R.id.ll_line_infos);
		rlDialog= (RelativeLayout) dialog.findViewById(R.id.rl_change_line_dialog);
		llTesting= (LinearLayout) dialog.findViewById(R.id.ll_testing);
		radioGroup= (RadioGroup) dialog.findViewById(R.id.rg_line);
		ivReCheck= (ImageView) dialog.findViewById(R.id.iv_rechecked);
		cbNoHint= (CheckBox) dialog.findViewById(R.id.cb_no_hint);

		defDialog=new Dialog(this,R.style.Change_Line_Dialog_Fullscreen);
		defDialog.setContentView(R.layout.view_change_def_dialog);

		upLoad = (TextView) defDialog.findViewById(R.id.tv_upload);
		upPlay= (TextView) defDialog.findViewById(R.id.tv_upplay);
		rlChangeDefDialog= (RelativeLayout)defDialog.findViewById(R.id.rl_change_def_dialog);
		llChangeDefHint = (LinearLayout) defDialog.findViewById(R.id.ll_change_def_hint);


		 // An empty preference still splits into one empty name, so at least one radio button and
		 // one speed label always exist, and the index-0 lookups below do not go out of range.
		 lineNames=SharedPrefsUtils.getValue(Constant.LINENAME,"").split(",");
		 lineAddresses=SharedPrefsUtils.getValue(Constant.LINEADDRESS,"").split(",");


		radioButtons=new LinkedList<RadioButton>();
		tvLineNames=new LinkedList<TextView>();
		tvLineSpeeds=new LinkedList<TextView>();


		// Builds one radio button and one name/speed row per line in lineNames order; tags count
		// from 1 but list and child indexes count from 0.
		for(int i=1;i<lineNames.length+ 1;i++){
			View radioButton= LayoutInflater.from(this).inflate(R.layout.view_change_line_radiobutton,radioGroup,false);
			radioButton.setTag("radioButton" + i);
			radioButtons.add((RadioButton) radioButton);

			View lineInfo= LayoutInflater.from(this).inflate(R.layout.view_change_line_lineinfo,lineInfos,false);
			lineInfo.setTag("lineInfo" + i);
			TextView tvLineName = (TextView) lineInfo.findViewById(R.id.tv_line_name);
			tvLineName.setTag("tvLineName" + i);
			tvLineNames.add(tvLineName);
			TextView tvLineSpeed = (TextView) lineInfo.findViewById(R.id.tv_line_speed);
			tvLineSpeed.setTag("tvLineSpeed" + i);
			tvLineSpeeds.add(tvLineSpeed);
			lineInfos.addView(lineInfo);
			radioGroup.addView(radioButton);
		}

		// The product name is attached to every statistics event sent from this screen.
		productName = GlobalVariables.getInstance().getCurrentProduct().getProductName();

		//保存到本地的currentLineNumber
		String currentLineNumber = SharedPrefsUtils.getValue(Constant.CURRENTLINENUMBER,"-1");
		JLog.e("现在的线路位置："+currentLineNumber);
		// The saved line index checks its radio button before initEvent sets the change listener,
		// so this does not trigger a line switch; the saved index must be below lineNames.length.
		if (!currentLineNumber.equals("-1")) {
			int position = Integer.parseInt(currentLineNumber);
			((RadioButton)radioGroup.getChildAt(position)).setChecked(true);
			btnLine.setText(lineNames[position]);
			// Initial value only; initData overwrites scoLoc from the intent extras.
			scoLoc = "http://127.0.0.1:12356/online.m3u8";
			JLog.e("播放地址", scoLoc);
			Properties prop = new Properties();
			prop.setProperty("productName", productName);
			prop.setProperty("lineName",lineNames[position]);
			StatService.trackCustomKVEvent(this,"selectWhichLine",prop);
		} else {
			((RadioButton)radioGroup.getChildAt(0)).setChecked(true);
			btnLine.setText(lineNames[0]);

			//腾讯统计数据
			Properties prop = new Properties();
			prop.setProperty("productName", productName);
			prop.setProperty("lineName",lineNames[0]);
			StatService.trackCustomKVEvent(this,"selectWhichLine",prop);
		}

		tvOptimize= (TextView) findViewById(R.id.tv_optimize);
		llChangeLineHint = (LinearLayout) findViewById(R.id.ll_change_line_hint);
	}

	@Override
	public void initEvent() {

		// Toggles play and pause. btnPlayState true means the user paused, and the seek handlers
		// then resume playback as part of finishing a seek.
		btnPlayUrl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The IllegalStateException catch covers a player that has been released or not
				// yet prepared when the button is pressed.
				if (mediaPlayer != null) {try {
					if (mediaPlayer.isPlaying()) {
						btnPlayUrl.setImageDrawable(getResources().getDrawable(
								R.drawable.play));
						pausePlayVideo();
						btnPlayState = true;
					} else {
						btnPlayUrl.setImageDrawable(getResources().getDrawable(
								R.drawable.pause));
						resumePlayVideo();
						btnPlayState = false;
						// Starts again only if resumePlayVideo left the player stopped and the
						// line dialog is not open.
						if(mediaPlayer!=null){
							if(!mediaPlayer.isPlaying()&&!dialog.isShowing()){
								mediaPlayer.start();
							}
						}else{
							playVideoUrl(scoLoc);
						}

					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
					JLog.e(e.toString());
				}


				}

			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onFinishPlayed();
			}
		});

		// Opens the definition panel and remembers the stored definition in oldDef, which the
		// replay button in defDialog passes to defExecies.
		btnDef.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHideController();
				frame_dialog.setVisibility(View.VISIBLE);
				 oldDef = SharedPrefsUtils.getValue(Constant.CURRENTDEF,"");

			}
		});

		// Each definition option marks a change as pending and logs two statistics events;
		// choosing the definition already in tDef only closes the panel after 1000 ms.
		tv_super.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mBoolean_changeDef = true;
				JLog.e("清晰度"+mBoolean_changeDef);
				Properties prop = new Properties();//切换超清
				prop.setProperty("productName", productName);
				StatService.trackCustomKVEvent(ActivityJbitPlayer.this,"defChangeSuper",prop);

				Properties propT4 = new Properties();//切换到t4统计
				propT4.setProperty("productName", productName);
				StatService.trackCustomKVEvent(ActivityJbitPlayer.this,"defChangeNum",propT4);

				JLog.e(TAG,"清晰度:"+tDef);
				// Example: with tDef "t4" both tests are true, so the panel closes and no reload
				// happens; any other tDef highlights this option and calls changeDef("t4").
				if(tDef.equals("t4")&tDef.contains("t4")){
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							frame_dialog.setVisibility(View.GONE);
						}
					},1000);
				}else{
				tv_super.setTextColor(getResources().getColor(R.color.color_btn));
				tv_high.setTextColor(getResources().getColor(R.color.color_c1));
				tv_gender.setTextColor(getResources().getColor(R.color.color_c1));
				frame_dialog.setVisibility(View.GONE);
				onShowController();
						changeDef("t4");
			}
			}
		});

		tv_high.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBoolean_changeDef = true;
				//腾讯统计 切换高清
				Properties prop = new Properties();
				prop.setProperty("productName", productName);
				StatService.trackCustomKVEvent(ActivityJbitPlayer.this,"defChangeHigh",prop);

				Properties propT3 = new Properties();//切换到t3统计
				propT3.setProperty("productName", productName);
				StatService.trackCustomKVEvent(ActivityJbitPlayer.this,"defChangeNum",propT3);

				JLog.e(TAG,"清晰度:"+tDef);
				// Same pattern for "t3": the current choice only closes the panel, any other
				// choice reloads at t3.
				if(tDef.equals("t3")&tDef.contains("t3")){
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							frame_dialog.setVisibility(View.GONE);
						}
					},1000);
				}else{
					tv_super.setTextColor(getResources().getColor(R.color.color_c1));
					tv_high.setTextColor(getResources().getColor(R.color.color_btn));
					tv_gender.setTextColor(getResources().getColor(R.color.color_c1));
					frame_dialog.setVisibility(View.GONE);
					onShowController();
					changeDef("t3");
				}


			}
		});

		tv_gender.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBoolean_changeDef = true;
				//腾讯统计 切换普清
				Properties prop = new Properties();
				prop.setProperty("productName", productName);
				StatService.trackCustomKVEvent(ActivityJbitPlayer.this,"defChangeGender",prop);

				Properties propT2 = new Properties();//切换到t2统计
				propT2.setProperty("productName", productName);
				StatService.trackCustomKVEvent(ActivityJbitPlayer.this,"defChangeNum",propT2);

				JLog.e(TAG,"清晰度:"+tDef);
				if(tDef.equals("t2")&tDef.contains("t2")){
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							frame_dialog.setVisibility(View.GONE);

						}
					},1000);

				}else{
					tv_super.setTextColor(getResources().getColor(R.color.color_c1));
					tv_high.setTextColor(getResources().getColor(R.color.color_c1));
					tv_gender.setTextColor(getResources().getColor(R.color.color_btn));
					frame_dialog.setVisibility(View.GONE);
					onShowController();
					changeDef("t2");

			}
				}
		});

		// Locking hides the controls after 3 s and disables them; unlocking shows and enables them
		// at once.
		btnLock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				lockFlag = !lockFlag;
				if (lockFlag == true) {
					btnLock.setImageDrawable(getResources().getDrawable(
							R.drawable.lockclose));
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							playerBack.setVisibility(View.GONE);
							playerController.setVisibility(View.GONE);
						}
					}, 3000);

				} else {

					btnLock.setImageDrawable(getResources().getDrawable(
							R.drawable.lockopen));

					playerBack.setVisibility(View.VISIBLE);
					playerController.setVisibility(View.VISIBLE);

				}
				// Applied in both branches, so the enabled state always matches the lock state.
				enablePlayerController(!lockFlag);
			}
		});

		playerContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JLog.d("playerContainer", "playerContainerONCLICK");
				onShowController();
			}
		});
		// Toggles the subtitle view and stores the inverse in LRCBUTTON: true means hidden,
		// matching how initLrcUrl and loadLrc read boolean_lrc.
		btnLrc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				//腾讯统计 字幕开关
				Properties prop = new Properties();//产品名称
				prop.setProperty("productName", productName);
				StatService.trackCustomKVEvent(ActivityJbitPlayer.this, "lrcOpenClose", prop);

				// Only GONE and VISIBLE are handled; an INVISIBLE subtitle view leaves the button
				// without effect.
				int viewVis = tvLyric.getVisibility();
				if (viewVis == View.GONE ) {
					tvLyric.setVisibility(View.VISIBLE);
					btnLrc.setImageDrawable(getResources().getDrawable(R.drawable.btn_lrc_close_after));
					SharedPrefsUtils.putValue(ActivityJbitPlayer.this, Constant.LRCBUTTON, false);
					JLog.e(TAG,"点击---false");
				}else if(viewVis == View.VISIBLE){
					tvLyric.setVisibility(View.GONE);
					btnLrc.setImageDrawable(getResources().getDrawable(R.drawable.btn_lrc_open_after));
					JLog.e(TAG,"点击---true");
					SharedPrefsUtils.putValue(ActivityJbitPlayer.this, Constant.LRCBUTTON, true);
				}

			}
		});

		btnLine.setOnClickListener(this);

		// Tapping outside the line dialog restarts a player that was paused for it, but only after
		// the first prepare, then closes the dialog.
		rlDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mediaPlayer != null&&seekBarAutoFlag&&!mediaPlayer.isPlaying()) {
					mediaPlayer.start();
					JLog.e("mediaPlayer.start()");
				}

				dialogDismiss();
			}
		});


		// Fires on every check change, including the programmatic setChecked calls used to roll
		// back a failed switch, so each rollback runs this listener again.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				JLog.e("现在的线路位置:" + "i");
				// Marks a line switch in progress; onPrepared shows success for it and onError
				// rolls it back.
				isChangeLine =true;


				// The location of the current unit is read before the player is torn down, because
				// it is needed to rebuild the URL on the new line.
				Sco sco = (Sco) courseWareBean.getScoList().get(position);


				// Finds the checked child by scanning, since radio children are inflated without
				// ids.
				for (int i = 0; i < radioButtons.size(); i++) {
					if(((RadioButton)group.getChildAt(i)).isChecked()){
						JLog.e("现在的线路位置:" + i);

						nowChecked = i;
						//腾讯统计 切换线路
						Properties prop = new Properties();//产品名字
						prop.setProperty("productName", productName);
						prop.setProperty("lineName",lineNames[i]);
						StatService.trackCustomKVEvent(ActivityJbitPlayer.this, "selectWhichLine", prop);

						JLog.e("腾讯统计 productName："+productName);
						JLog.e("腾讯统计 lineName："+lineNames[i]);
						//切换失败
						if ("0kb/s".equals(tvLineSpeeds.get(i).getText().toString())) {
							// A "0kb/s" label means the speed test failed for this line, so the
							// switch is refused: the player is released, the loopback stream is
							// replayed, and the line stored in LASTVIDEOHEADURL by showDialog is
							// checked again.
							isChangeLineFail = true;

							Toast.makeText(ActivityJbitPlayer.this, "切换显示失败，请重新切换", Toast.LENGTH_SHORT).show();
							dialogDismiss();
                            if (mediaPlayer != null) {

								try {

									// The position is saved before release so onPrepared can seek
									// back to it.
									dbCurrentVideoTime = mediaPlayer.getCurrentPosition();
									JLog.e("当前播放位置：" + dbCurrentVideoTime);
									mediaPlayer.reset();
									mediaPlayer.release();
									mediaPlayer = null;

								}catch (IllegalStateException e){
									JLog.e(TAG,"Illegal State Exception: " + e.getMessage());
									e.printStackTrace();
								}

							}

							// Restarts the existing local stream on the previous line.
							playVideoUrl("http://127.0.0.1:12356/online.m3u8");

							// LASTVIDEOHEADURL holds the radio index that was checked when
							// showDialog opened; re-checking it fires this listener again for that
							// line.
							String strPosition = SharedPrefsUtils.getValue(Constant.LASTVIDEOHEADURL,"0");
							int i1 = Integer.parseInt(strPosition);
							((RadioButton) radioGroup.getChildAt(i1)).setChecked(true);

						} else {
							// Persists the new line address and index, which PlayVideoUtils and
							// later sessions read.
							btnLine.setText(lineNames[i]);
							SharedPrefsUtils.putValue(Constant.VIDEO_HEAD_CURRENT_URL, lineAddresses[i]);
							SharedPrefsUtils.putValue(Constant.CURRENTLINENUMBER,""+i);

							if (mediaPlayer != null) {
								try {
									// After a failed attempt the position captured then is kept
									// instead of the one from the restarted stream.
									if(!isChangeLineFail){
										dbCurrentVideoTime = mediaPlayer.getCurrentPosition();
									}
									JLog.e("当前播放位置："+ dbCurrentVideoTime);

									mediaPlayer.reset();
									mediaPlayer.release();
									mediaPlayer = null;
								}catch (IllegalStateException e){
									JLog.e(TAG,"Illegal State Exception: " + e.getMessage());
									e.printStackTrace();
								}
							}

							// ".qnm" units are played directly from a URL built for the new line.
							if (StringUtils.contains(sco.getLocation(), ".qnm")) {

								scoLoc = PlayVideoUtils.getChangeLineAfterScoLoc(courseWareBean, sco.getLocation());
								JLog.e("播放地址", scoLoc);
								JLog.e("现在的播放地址(mp4):" + scoLoc);
								playVideoUrl(scoLoc);

							} else if (StringUtils.contains(sco.getLocation(), ".m3u8")) {
								//判断def 播放相对应的清晰度
								String[] defs = SharedPrefsUtils.getValue(Constant.DEFSTR,"t3").split(",");

								// Example: defs "t2,t3", stored t "t4", location
								// "t3/v/index.m3u8": with two definitions and t missing from them,
								// the original location is requested unchanged.
								String location = sco.getLocation();
								// CURRENTDEF is the definition last chosen through changeDef.
								String t = SharedPrefsUtils.getValue(Constant.CURRENTDEF,"t3");
								//1个视频 播放这一个视频
								if (defs.length==1) {
									// With one definition listed, the location plays as it is.
									downLoadM3u8(coursewareCode, location);
								}
								//2个视频 判断视频包不包含 默认清晰度（即是现在要看的视频）
								if (defs.length == 2){
									// With two, the first path segment is swapped for t only when
									// t is among them.
									if(Arrays.asList(defs).contains(t)){//包含则替换(现在的清晰度)
										String str = location.substring(0,location.indexOf('/'));
										// String.replace swaps every occurrence of the first
										// segment's text, so "t3/t3x/a.m3u8" with t "t4" becomes
										// "t4/t4x/a.m3u8".
										String newLocation = location.replace(str,t);
										downLoadM3u8(coursewareCode, newLocation);
									}else{//不包含则播放原地址
										downLoadM3u8(coursewareCode, location);
									}
								}
								//3个视频 按照当前清晰度播放
								if(defs.length == 3){
									// With three definitions, the current one is always applied
									// the same way.
									String str = location.substring(0,location.indexOf('/'));
									String newLocation = location.replace(str,t);
									downLoadM3u8(coursewareCode, newLocation);
								}


							}

							// The dialog closes as soon as the new stream has been requested,
							// before it is prepared.
							dialogDismiss();
							JLog.e("现在的播放地址：" + PlayVideoUtils.getChangeLineAfterScoLoc(courseWareBean, sco.getLocation()));
						}
					}
				}
			}
		});

		ivReCheck.setOnClickListener(this);

		//重新播放
		upPlay.setOnClickListener(new View.OnClickListener() {
			// Replay button in the definition failure dialog: closes it and reselects the
			// definition remembered in oldDef through defExecies.
			@Override
			public void onClick(View v) {
				//腾讯统计  重新播放
				Properties prop = new Properties();//产品名字
				prop.setProperty("productName", productName);
				StatService.trackCustomKVEvent(ActivityJbitPlayer.this, "clickReplayVideo", prop);

				// Cleared first so the dialog's own watchdog does not fire while the replay
				// starts.
				mBoolean_changeDef = false;
				defDialog.dismiss();

				btnPlayUrl.setImageDrawable(getResources().getDrawable(R.drawable.pause));
				btnPlayState = false;
				// A non-empty oldDef takes priority over the stored CURRENTDEF in defExecies.
				defExecies(oldDef);
			}
		});

		// Reload button: retries the stored definition with a new pending flag and a fresh waiting
		// period.
		upLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//腾讯统计   重新加载
				Properties prop = new Properties();//产品名字
				prop.setProperty("productName", productName);
				StatService.trackCustomKVEvent(ActivityJbitPlayer.this, "clickReloadVideo", prop);


				JLog.e("stopWaiting");
				// stopWaiting clears mBoolean_changeDef, so the flag is set again below before
				// startWaiting arms the next 10 s watchdog.
				stopWaiting();

				defDialog.dismiss();

				mBoolean_changeDef =true;
				// Starts the new watchdog; if this reload also stalls for 10 s the dialog returns.
				startWaiting();

				//取当前的清晰度
				String def=SharedPrefsUtils.getValue(ActivityJbitPlayer.this,Constant.CURRENTDEF,"");
				JLog.e(def);
				// With no stored definition nothing is reloaded, and only the spinner remains.
				if(!def.equals("")){
					changeDef(def);//切换清晰度
				}

			}
		});

		// "No hint" stops the line-change hint for the rest of this page by clearing isWork and
		// setting isAutoMiss.
		cbNoHint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {



				// Unchecking restores both flags, so the hint can appear again on the next wait.
				if (isChecked) {
					isWork = false;
					isAutoMiss=true;
					//腾讯统计 不再提示
					Properties prop = new Properties();//产品名字
					prop.setProperty("productName", productName);
					StatService.trackCustomKVEvent(ActivityJbitPlayer.this, "selectNoHintChangeLine", prop);

					Toast.makeText(ActivityJbitPlayer.this, "不再提示！", Toast.LENGTH_SHORT).show();
				} else {
					isWork = true;
					isAutoMiss=false;
					Toast.makeText(ActivityJbitPlayer.this, "提示！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// These views share the activity's onClick switch, which tells them apart by view id.
		tvOptimize.setOnClickListener(this);
		llTesting.setOnClickListener(this);
		rlChangeDefDialog.setOnClickListener(this) ;
		llChangeDefHint.setOnClickListener(this);
		frame_dialog.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// true means subtitles are hidden, following the inverse value that the subtitle button
		// writes.
		boolean_lrc = SharedPrefsUtils.getValue(this,Constant.LRCBUTTON,false);

		Bundle bundle = this.getIntent().getExtras();

		courseWareBean = CloudClassRoom.getCourseWareBean();
		// getInt returns 0 when the extra is missing, so playback then starts at the first unit.
		position = bundle.getInt("position");

		// coreLessonMap stays null when no study progress was loaded; playVideoUrl then skips
		// updating lesson status.
		if (CloudClassRoom.getStudyProgressResult() != null) {
			coreLessonMap = CloudClassRoom.getStudyProgressResult()
					.getCoreLessonMap();
		}
		scoLoc = bundle.getString("scoLoc");
		JLog.e("播放地址", scoLoc);
		coursewareCode = bundle.getString("courseWareCode");
		coursewareId = bundle.getString("coursewareId");
		skillpointId = bundle.getString("skillpointId");
		defText = bundle.getString("def");
		definition = bundle.getString("definition");
		// Stored before initDef because the line-change listener reads DEFSTR to decide how to
		// rewrite ".m3u8" paths.
		SharedPrefsUtils.putValue(Constant.DEFSTR,definition);
		initDef(definition);//初始化清晰度按钮
		lrcUrl = bundle.getString("lrc");
		initLrcUrl(lrcUrl);//初始化字幕



		// Saved seconds become milliseconds: "120" becomes 120000; null, empty or "null" means
		// start at 0.
		if (bundle.getString("dbCurrentVideoTime") != null && !bundle.getString("dbCurrentVideoTime").equals("") && !bundle.getString("dbCurrentVideoTime").equals("null")) {
			dbCurrentVideoTime = Integer.parseInt(bundle
					.getString("dbCurrentVideoTime"))*1000;
		} else {
			dbCurrentVideoTime = 0;
		}

		// Starts the first learning-time interval, which pausePlayVideo and exitPlayActivity
		// close.
		lastRecordTime = System.currentTimeMillis();
		// PLAYFINISH is cleared on entry and written again in exitPlayActivity.
		SharedPrefsUtils.putValue(this, Constant.PLAYFINISH,"");
		listPlayUrl = new ArrayList<String>();
		listPlayFinish = new ArrayList<String>();
		// Replaces the empty list with the shared list from CloudClassRoom.
		listPlayUrl = CloudClassRoom.listPlayUrl;

		// tvLineNames was built from the same lineNames array in initView, so the indexes match
		// one to one.
		BusinessUtils.registerLivingRate();

		for(int i = 0; i < lineNames.length; i++){
			tvLineNames.get(i).setText(lineNames[i]);
		}

		String lineIsOpen = SharedPrefsUtils.getValue(Constant.LINEISOPEN,"-1");
		JLog.e("切换线路开关："+lineIsOpen);
		// Any value other than 1 (default "-1") hides the line button and clears isWork; the value
		// must parse as an integer.
		if(Integer.parseInt(lineIsOpen) != 1){
			isWork = false;
			btnLine.setVisibility(View.GONE);
		}
		// Defaults of 100 and 200 kb/s set the low and high speed tiers used by changeLineInfo.
		String lowSpeed = SharedPrefsUtils.getValue(Constant.LINELOWSPEED,"100");
		lineLowSpeed = Integer.parseInt(lowSpeed);//低速

		String hightSpeed =SharedPrefsUtils.getValue(Constant.LINEHIGHTSPEED,"200");
		lineHightSpeed = Integer.parseInt(hightSpeed);//高速

	}




	/**
	 * 下载字幕文件
	 */
	private void loadLrc(final String lrcUrl) {
		// A null or empty URL downloads nothing and leaves the subtitle controls as they are.
		if (lrcUrl != null && !lrcUrl.equals("")) {
			final String target = FileUtil.getLrcPath(lrcUrl);

			JLog.e("存储地址traget", target);
			JLog.e("字幕地址", lrcUrl);

			// Downloads to the path FileUtil.getLrcPath gives, which initLrcUrl checks first so an
			// existing file is not downloaded again.
			HttpUtils http = new HttpUtils();
			http.download(lrcUrl, target, true, false, new RequestCallBack<File>() {


				// On success, shows the subtitle button in the state boolean_lrc asks for and then
				// parses the file into lrc_map.
				@Override
				public void onSuccess(ResponseInfo<File> fileResponseInfo) {
					btnLrc.setVisibility(View.VISIBLE);
		// false means show: the view is made visible and the button shows its "close" image.
		if(boolean_lrc == false) {
			btnLrc.setImageDrawable(getResources().getDrawable(R.drawable.btn_lrc_close_after));
			tvLyric.setVisibility(View.VISIBLE);
		}else{
			btnLrc.setImageDrawable(getResources().getDrawable(R.drawable.btn_lrc_open_after));
			tvLyric.setVisibility(View.GONE);}
					// lrc_map is replaced as a whole, so progressLrcUrl never sees a partly filled
					// map.
					lrc_map = LyricUtils.read(ActivityJbitPlayer.this, target);
				}

				// A failed download hides nothing; the button stays in its earlier state.
				@Override
				public void onFailure(HttpException e, String s) {
					VersionUtils.isDialogAppShow(ActivityJbitPlayer.this);

				}


			});
		}

	}

	/**
	 * 播放视频
	 *
	 * @param urlPlay
	 */
	public void playVideoUrl(String urlPlay) {

		// Called for first start, resume, retry after error, line change and after each playlist
		// load; it reuses or creates the player and prepares asynchronously, so playback starts in
		// onPrepared.
		JLog.e(TAG,"TTTurlPlay:"+urlPlay);
		// A null or empty URL does nothing, not even the waiting animation.
		if (urlPlay != null && !StringUtils.isEmpty(urlPlay)) {

			// Several paths set mediaPlayer to null when they release it, so a new one is created
			// here.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}

			// 初始化Media player 的环境

			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Listeners are set on each call because the player may be a new instance.
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnInfoListener(this);

			try {
				mediaPlayer.reset();// 每次启动新的视频文件前需要reset(),否则可能出现setDataSource系统错误
				// setDataSource and setDisplay throw IOException or IllegalStateException for bad
				// URLs or a wrong player state; these are caught below and no prepare follows.
				mediaPlayer.setDataSource(urlPlay);
				// surfaceHolder is kept from initSurFaceView; the fallback asks the view again if
				// it is null.
				if (surfaceHolder != null) {
					mediaPlayer.setDisplay(surfaceHolder);
					// mediaPlayer 绑定 surfaceHolder
				} else {
					mediaPlayer.setDisplay(surfaceView.getHolder());
				}

				// 预期异步准备, 该方法并不会阻塞正在调用的线程.
				mediaPlayer.prepareAsync();

				// The pause icon means "playing" in this UI, although playback only begins in
				// onPrepared.
				btnPlayUrl.setImageDrawable(getResources().getDrawable(
						R.drawable.pause));
			} catch (IOException e) {
				e.printStackTrace();
				JLog.e(TAG,"Illegal State Exception: "+e.getMessage());
				ToastUtils.showToast("加载视频错误！");


			} catch (IllegalStateException e) {
				JLog.e(TAG,"Illegal State Exception: " + e.getMessage());
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				JLog.e(TAG,"IllegalArgumentException:" + e.getMessage());
			}
			// The lesson id is the last lesson location before its last "_", for example "L3_2"
			// becomes "L3".
			String coreLessionId = StringUtils.substringBeforeLast(CloudClassRoom.getLastLessonLocation(), "_");
			if (coreLessionId != null && !coreLessionId.equals("") && coreLessonMap != null) {
				String status = coreLessonMap.get(coreLessionId);
				// Status becomes "i" (in progress) unless it is already "c" or "s", so a finished
				// lesson is never moved back.
				if (StringUtils.isEmpty(status) || (!StringUtils.equalsIgnoreCase(status,
						"c") && !StringUtils.equalsIgnoreCase(status, "s"))) {// 课件已完成、课件在学习无需修改程度
					coreLessonMap.put(coreLessionId, "i");// 进度改为学习中
				}
			}
			// The spinner stays until enough seek-bar progress or a later stopWaiting clears it.
			startWaiting();
		}

	}

	/**
	 * Ties playback to the surface: a new surface starts playback and a destroyed one releases the
	 * player.
	 */
	private class SurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
								   int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Starts the online-time interval if onResume has not already done so.
			if (exitFlag == false) {
				JLog.e("------------------surfaceCreated" + exitFlag);
				startIn = new Date();
				exitFlag = true;
			}

			JLog.e(TAG,"json surfaceCreated SurfaceHolder " + " SurfaceHolder");
			// A 100 ms delay lets the surface settle before the player binds to it.
			playerHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					playVideoUrl(scoLoc);
				}
			}, 100);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Releasing here means returning to the screen creates a new player through
			// surfaceCreated and resumes from homeLeaveTime.
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}

	}

	/**
	 * The activity-level listener always returns false, so touches pass on; player touches go
	 * through TouchEvent.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Handles touches on playerResponderArea: finger-up toggles the controls and commits any seek,
	 * and every event is also fed to mGesture so onScroll sees the drag.
	 */
	class TouchEvent implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_UP acts here; ACTION_DOWN has no effect of its own.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				GESTURE_FLAG = 0;// 手指离开屏幕后，重置调节标识
				if (v.equals(playerResponderArea)) {
					// Toggles the controller and back bar and restarts the 10 s auto-hide.
					playerController
							.setVisibility(playerController.getVisibility() == View.GONE ? View.VISIBLE
									: View.GONE);
					playerBack
							.setVisibility(playerBack.getVisibility() == View.GONE ? View.VISIBLE
									: View.GONE);
					playerHandler.removeMessages(HIDECONTROLER);
					// removeMessages first so only the latest 10 s hide timer stays pending.
					playerHandler.sendEmptyMessageDelayed(HIDECONTROLER, 10000);
					gesture_volume_layout.setVisibility(View.INVISIBLE);
					gesture_progress_layout.setVisibility(View.INVISIBLE);

					frame_dialog.setVisibility(View.GONE);

					}

				// 判断播放进度是否有更改
				if (playProgressChangeFlagBoolean) {
					// A seek made by gesture is committed on finger-up, from the position the
					// gesture put on the seek bar.
					if (mediaPlayer != null) {
						startWaiting();
						// The gesture already moved the seek bar, so its progress is the target in
						// ms.
						seekProgress = skbProgress.getProgress();
						mediaPlayer.seekTo(skbProgress.getProgress());

						// A seek while the user had paused resumes playback; otherwise playback
						// restarts only if it was playing when the gesture began.
						if (btnPlayState) {
							JLog.e(TAG,"按钮暂停中");
							btnPlayState = false;
							btnPlayUrl.setImageDrawable(getResources()
									.getDrawable(R.drawable.pause));
							resumePlayVideo();
						} else {
							if (playProgressChangeIsPlaying) {
								btnPlayUrl.setImageDrawable(getResources()
										.getDrawable(R.drawable.pause));
								mediaPlayer.start();
							}
						}
					}
					// The gesture removed the ticks, so they restart after 50 ms; removing first
					// avoids running two tick chains at once.
					playerHandler.removeCallbacks(progressRunnable);
					playerHandler.postDelayed(progressRunnable, 50);
					playProgressChangeFlagBoolean = false;
				}
			}else if(event.getAction() ==MotionEvent.ACTION_DOWN){

			}
			// Always returns true so the area keeps getting the rest of the touch stream.
			mGesture.onTouchEvent(event);
			return true;
		}
	}


	/**
	 * Shared click handler for the line button, the optimise hint, the recheck icon and the dialog
	 * backgrounds.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// A tap on the definition panel's background closes it.
			case R.id.frame_dialog_def:
				frame_dialog.setVisibility(View.GONE);
				break;

			case R.id.tv_optimize://点击切换线路提示框

				//腾讯统计 优化网络点击
				Properties propOptimize = new Properties();
				propOptimize.setProperty("productName", productName);
				StatService.trackCustomKVEvent(this,"clickOptimizeNet",propOptimize);

				// The optimise hint opens the line dialog and hides itself.
				showDialog();

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							llChangeLineHint.setVisibility(View.GONE);
						}
					});

				break;

			case R.id.btn_line:
				// The line button does nothing while the screen is locked.
				if (!lockFlag) {

					//腾讯统计 点击线路切换按钮的次数
					Properties prop = new Properties();
					prop.setProperty("productName", productName);
					StatService.trackCustomKVEvent(this, "clickChangeLine", prop);

					showDialog();

				}
				break;
			case R.id.rl_change_def_dialog://切换比特率弹出框
				 defDialog.dismiss();
				break;
			case R.id.iv_rechecked:
				for(int i=0;i<radioGroup.getChildCount();i++){ radioGroup.getChildAt(i).setVisibility(View.GONE);}
				lineTestCount=0;
				initTvLineSpeed();//测速初始化
				netSpeedTest();
				Toast.makeText(this,"正在重新检测！",Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
		}
	}


	/**
	 * Shows the waiting animation when buffering starts; BUFFERING_END only clears onInfo, and the
	 * spinner is removed by the seek-bar tick logic.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {

		switch (what){
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:

				// While onInfo is true, onProgressChanged leaves the spinner on.
				onInfo = true;
				startWaiting();
				JLog.e("onInfo what:"+what);
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:

				JLog.e("onInfo what:"+what);
				if(onInfo){
					onInfo = false;

				}
				break;
			default:
				break;
		}

		JLog.e("onInfo extra:"+extra);
		// Returns false, so the info is treated as not handled.
		return false;
	}

	/**
	 * Saves the end position in seconds, releases the player, marks the lesson "c" and moves on
	 * through playNextVideo.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		String dbNum = "";
		// The position is read before release because release makes the player unusable.
		if (mediaPlayer != null) {
			int currentPosition = mediaPlayer.getCurrentPosition();
			dbNum = "" + currentPosition / 1000;
		}
		// The player is released here so playNextVideo creates a new one through playVideoUrl.
		mediaPlayer.release();
		mediaPlayer = null;
		// Ticks stop while there is no player.
		playerHandler.removeCallbacks(progressRunnable);
		//当视频播放完成时，处理500毫秒还未处理的延迟程序
		playerHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				playerHandler.removeCallbacks(delayPlayURLRunnable);
				JLog.e(TAG,"playerHandler oncomplete");
			}
		}, 500);

		// 记录完成情况
		String coreLessionId = StringUtils.substringBeforeLast(CloudClassRoom
				.getLastLessonLocation(), "_");

		// The lesson id is built as in playVideoUrl; an empty id leaves the map unchanged.
		if (coreLessionId != null && !coreLessionId.equals("")) {
			// 插入课件已完成
			coreLessonMap.put(coreLessionId, "c");
		}
		is++;

		// Clears the locally saved resume seconds for this courseware, since the unit was watched
		// to the end.
		SharedPrefsUtils.putValue(this,coursewareId,"");
		// dbNum is the end position in seconds, or "" if the player was already null.
		playNextVideo(dbNum);
	}




	/**
	 * Turns a buffering percentage into a secondary progress in seek-bar units.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress ) {
		// The seek bar's max is the duration in ms, so a max of 600000 and 25% gives 150000.
		secondaryProgress = skbProgress.getMax() * bufferingProgress / 100;
		JLog.e("调试：onBufferingUpdate secondaryProgress："+secondaryProgress);
		skbProgress.setSecondaryProgress(secondaryProgress);
	}

	/**
	 * No dialog button needs handling here; every value of which falls through.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {

			default:
				break;
		}
	}


	/**
	 * Shows the spinner, logs the cause and takes one of three recoveries: roll back a failed line
	 * switch, show the definition dialog for a pending definition change, or retry scoLoc.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// The spinner stays until a recovered stream makes progress again.
		startWaiting();
		switch (what) {
			case MediaPlayer.MEDIA_ERROR_UNKNOWN:
				JLog.e(TAG,"发生未知错误");
				break;
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
				JLog.e(TAG,"媒体服务器死机");
				break;
			default:
				JLog.e(TAG,"onError+"+what);
				break;
		}
		switch (extra) {
			case MediaPlayer.MEDIA_ERROR_IO:
				JLog.e(TAG,"文件或网络相关的IO操作错误");
				break;
			case MediaPlayer.MEDIA_ERROR_MALFORMED:
				JLog.e(TAG,"比特流编码标准或文件不符合相关规范");
				break;
			case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
				JLog.e(TAG,"比特流编码标准或文件符合相关规范,但媒体框架不支持该功能");
				break;
			case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
				JLog.e(TAG,"操作超时");
				break;
			default:
				JLog.e(TAG,"onError+"+extra);
				break;
		}

		// A line switch that fails restores the line stored in LASTVIDEOHEADURL by showDialog and
		// restarts the loopback stream on it.
		if (isChangeLine) {
			isChangeLine = false;
			Toast.makeText(this, "切换显示失败，请重新切换", Toast.LENGTH_SHORT).show();
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer = null;
			// The saved index picks the address in lineAddresses that is written back as current.
			String lastPosition = SharedPrefsUtils.getValue(Constant.LASTVIDEOHEADURL,"0");
			int i = Integer.parseInt(lastPosition);

			SharedPrefsUtils.putValue(Constant.VIDEO_HEAD_CURRENT_URL, lineAddresses[i]);
			SharedPrefsUtils.putValue(Constant.CURRENTLINENUMBER, "" + i);
			SharedPrefsUtils.putValue(Constant.VIDEO_HEAD_CURRENT_URL, lineAddresses[i]);
			// playVideoUrl creates a new player because mediaPlayer was just set to null.
			playVideoUrl("http://127.0.0.1:12356/online.m3u8");
			String strPosition = SharedPrefsUtils.getValue(Constant.LASTVIDEOHEADURL,"0");
			// Re-checking the old radio button runs the line listener again with isChangeLine set
			// to true.
			int i1 = Integer.parseInt(strPosition);
			((RadioButton) radioGroup.getChildAt(i1)).setChecked(true);


		}else if(isChangeDef&&mBoolean_changeDef) {
			// During a definition change the user chooses the next step in defDialog, so no
			// automatic retry is made.
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
				playerHandler.removeCallbacks(progressRunnable);
				// Shown at once instead of waiting for the watchdog, and the pending flag is
				// cleared.
				defDialog.show();
				mBoolean_changeDef=false;
			}
		}else

		if (mediaPlayer != null) {
			// Any other error releases the player and retries the current scoLoc.
			mediaPlayer.release();
			mediaPlayer = null;
			playerHandler.removeCallbacks(progressRunnable);
			playVideoUrl(scoLoc);
		}

		// Returning true from onError keeps the framework from also calling the completion
		// listener for this player.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		JLog.e(TAG,"执行 onprepared");
		if(mediaPlayer!=null)
		{
			// Controls hide 10 s after the stream is ready unless a touch restarts the timer.
			playerHandler.sendEmptyMessageDelayed(HIDECONTROLER, 10000);
			int dur = mediaPlayer.getDuration();

			// The seek bar works in ms so positions can be passed straight to seekTo.
			skbProgress.setMax(dur);
			// 调整播放进度
			if (dbCurrentVideoTime > 0 && dbCurrentVideoTime < dur) {
				// Resume positions are used only when they fall inside the stream; homeLeaveTime
				// is applied after dbCurrentVideoTime, so it wins: db 30000 and home 45000 in a
				// 600000 ms stream end at 45000.
				mediaPlayer.seekTo(dbCurrentVideoTime);
			}
			// After a home-key return, playback continues where it stopped.
			if (homeLeaveTime > 0 && homeLeaveTime < dur) {
				mediaPlayer.seekTo(homeLeaveTime);
				playerHandler.postDelayed(progressRunnable, 50);
				JLog.e("homeLeaveTime", Integer.toString(homeLeaveTime));
				playerResponderArea.setEnabled(true);
			}
			// Starts even if neither seek applied, so a new unit plays from 0.
			mediaPlayer.start();
			playerResponderArea.setEnabled(true);
			playerHandler.postDelayed(progressRunnable, 50);
			// The display is bound again in case the surface changed during preparation.
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setScreenOnWhilePlaying(true);
			surfaceHolder.setKeepScreenOn(true);
			videoDurString = TimerFormat.formatTimer(dur);
			if (txtDuration != null) {
				txtDuration.setText(videoDurString);
			}
			btnPlayUrl.setImageDrawable(getResources().getDrawable(
					R.drawable.pause));
			// From here on changeDef can read a valid position and the line dialog may restart
			// playback.
			seekBarAutoFlag = true;

			// Confirms a finished line switch unless it was a rollback after a failed test.
			if (isChangeLine) {

				isChangeLine = false;

				if (!isChangeLineFail) {
					Toast.makeText(this, "线路切换成功！", Toast.LENGTH_SHORT).show();
				}
			}
			// Updates the definition label from the stored choice once the new stream is playing.
			if(isChangeDef){
				isChangeDef = false;
				String def= SharedPrefsUtils.getValue(this,Constant.CURRENTDEF,"");
				if(def.equals("t2"))
					btnDef.setText("普清");
				 else if(def.equals("t3")){
					btnDef.setText("高清");
				}else if(def.contains("t4")){
					btnDef.setText("超清");
				}
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player itself is released through stop() or surfaceDestroyed; here only the listener
		// and receiver are removed.
		mHomeListen.stop();
		unregisterReceiver(netStateReceiver);

	}

	/**
	 * Pausing the screen suppresses the hint and definition watchdogs and closes the line dialog.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// Pending hint threads check isWork after sleeping and post nothing once it is false.
		isWork = false;

		// A pending definition watchdog will not show its dialog after the screen is paused.
		mBoolean_changeDef = false;
		// dialogDismiss sets isWork back to true, so the line-change hint can still appear later.
		if (dialog.isShowing()) {
			dialogDismiss();
		}

	}


	/**
	 * onFinishPlayed:(用户中途退出)
	 */
	public void onFinishPlayed() {
		// dbNum is the position in seconds, or "" when there is no player; exitPlayActivity passes
		// "" on to exitProgress as is.
		String dbNum = "";
		if (mediaPlayer != null) {
			int progress = mediaPlayer.getCurrentPosition();
			dbNum = "" + progress / 1000;
		}
		exitPlayActivity(dbNum);
	}


	/**
	 * enablePlayerController:(锁屏状态)
	 *
	 * @param val
	 */
	public void enablePlayerController(Boolean val) {
		// Covers the back, play, subtitle and definition buttons and the seek bar; the line button
		// checks lockFlag in onClick instead.
		JLog.d("enablePlayerController", "" + val);
		btnBack.setEnabled(val);
		btnPlayUrl.setEnabled(val);
		btnLrc.setEnabled(val);
		btnDef.setEnabled(val);
		skbProgress.setEnabled(val);
		skbProgress.setClickable(val);
		skbProgress.setSelected(val);
		skbProgress.setFocusable(val);
	}

	/**
	 * onHideController:(隐藏操作界面)
	 */
	public void onHideController() {
		// Removing HIDECONTROLER keeps a pending hide from firing after the controls are already
		// hidden.
		if (playerController != null) {
			playerController.setVisibility(View.GONE);
		}
		if (playerBack != null) {
			playerBack.setVisibility(View.GONE);
		}
		// Clears any pending hide so it cannot act later.
		playerHandler.removeMessages(HIDECONTROLER);
	}

	/**
	 * onShowController:(点击屏幕显示操作界面)
	 */
	public void onShowController() {
		if (playerController != null) {
			playerController.setVisibility(View.VISIBLE);
		}
		if (playerBack != null) {
			playerBack.setVisibility(View.VISIBLE);
		}
		playerHandler.removeMessages(HIDECONTROLER);
		// Controls shown by a tap or a definition choice hide again after 6 s.
		playerHandler.sendEmptyMessageDelayed(HIDECONTROLER, 6000);
	}

	/**
	 * pausePlayVideo:(暂停播放)
	 *
	 */
	private void pausePlayVideo() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			// Adds the interval since lastRecordTime: paused at 95000 ms after resuming at 20000
			// ms adds 75000.
			Long currentTime = System.currentTimeMillis();
			totalLearningTime = totalLearningTime
					+ (currentTime - lastRecordTime);

			// Records the pause with the position in whole seconds.
			ActionRecord.getInstance().addPasueAction("3", "pauseTime",
					coursewareId,
					String.valueOf(mediaPlayer.getCurrentPosition() / 1000))
					.commit();
		}

	}

	/**
	 * resumePlayVideo:(继续播放)
	 *
	 */
	private void resumePlayVideo() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			// Starts a new learning interval so paused time is not counted.
			lastRecordTime = System.currentTimeMillis();
		}
	}

	/** 帧动画播放 */
	public void startWaiting() {

		// Marks the screen as waiting, so a line-change hint may follow if the wait lasts.
		isWork =true;
		JLog.e("isWork:"+isWork);
		btnPlayUrl.setImageDrawable(getResources().getDrawable(
				R.drawable.play));
		// Shows the loading animation and blocks touches and seeking until stopWaiting.
		animationDrawable.start();
		frame_waiting.setVisibility(View.VISIBLE);
		// Touch and seek are disabled so no gesture or drag hits a player that is still preparing.
		playerResponderArea.setEnabled(false);
		skbProgress.setEnabled(false);//进度条禁用

		// For a pending definition change, a thread waits 10 s and sends message 6 if the change
		// is still pending then; each call starts its own thread.
		if (mBoolean_changeDef) {
			new Thread(){
				@Override
				public void run() {
					super.run();
					try {
						Thread.sleep(10000);
						JLog.e("mBoolean_changeDef:"+mBoolean_changeDef);

						// The flag is read again after the sleep, so a stream that started in time
						// cancels the dialog.
						if (mBoolean_changeDef) {
							Message message = handler.obtainMessage();
							message.what=6;
							handler.sendMessage(message);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}

		// When line switching is on (LINEISOPEN "1"), a wait over 6 s with the hint not suppressed
		// sends message 1.
		String lineIsOpen = SharedPrefsUtils.getValue(Constant.LINEISOPEN,"0");
		if ("1".equals(lineIsOpen)){
		new Thread(){
			@Override
			public void run() {
				super.run();
				try {
					Thread.sleep(6000);
					JLog.e("isWork:"+isWork);
					JLog.e("isAutoMiss:"+isAutoMiss);
					// isWork is cleared by stopWaiting, so a stream that recovered within 6 s
					// shows no hint.
					if(isWork&&!isAutoMiss){
						Message message = handler.obtainMessage();
						message.what=1;
						handler.sendMessage(message);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
		}
	}

	/** 帧动画停止 */
	public void stopWaiting() {
		// Ends the waiting state and cancels any pending definition watchdog.
		isWork =false;
		mBoolean_changeDef=false;
		// The pause icon is restored only if the animation was running.
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
			btnPlayUrl.setImageDrawable(getResources().getDrawable(
					R.drawable.pause));
		}
		// Buttons and the seek bar are enabled again only when the screen is not locked.
		if (lockFlag == false) {
			skbProgress.setEnabled(true);
			btnPlayUrl.setEnabled(true);
			btnBack.setEnabled(true);
		}
		// The touch area is enabled even while locked, so a tap can still show the controls.
		playerResponderArea.setEnabled(true);
		frame_waiting.setVisibility(View.GONE);
	}


	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			while (seekBarAutoFlag) {
				try {
					if (mediaPlayer.isPlaying()) {
						skbProgress.setProgress(mediaPlayer.getCurrentPosition());
						JLog.e("stopWaiting");
						stopWaiting();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Sends what 2 to playerHandler and removes its own pending copies; onCompletion also removes
	 * it 500 ms after a video ends.
	 */
	Runnable delayPlayURLRunnable = new Runnable() {
		@Override
		public void run() {
			playerHandler.sendEmptyMessage(2);
			playerHandler.removeCallbacks(delayPlayURLRunnable);
		}
	};

	/**
	 * progressRunnable:(每250毫秒刷新播放进度)
	 */
	Runnable progressRunnable = new Runnable() {
		// Sends a tick and posts itself again every 250 ms until removeCallbacks stops it; callers
		// remove it before posting so only one chain runs.
		@Override
		public void run() {
			playerHandler.sendEmptyMessage(0);
			playerHandler.postDelayed(this, 250);
		}
	};

	/**
	 * playerHandler:(handler)
	 */
	Handler playerHandler = new Handler() {
		// Runs on the main thread: what 0 moves the seek bar and time label, HIDECONTROLER hides
		// the controls.
		@Override
		public void handleMessage(Message msg) {
			// Ticks do nothing when no player exists or it is not playing, so a paused player
			// leaves the seek bar still.
			if (msg.what == 0) {
				if (mediaPlayer != null )
				{
				try {
					if (mediaPlayer.isPlaying()) {
						int position = mediaPlayer.getCurrentPosition();
						int duration = mediaPlayer.getDuration();
						// A duration of 0 or less means the stream is not ready yet, so nothing is
						// drawn.
						if (duration > 0) {
							skbProgress.setProgress(position);

							txtPlayedTime.setText(TimerFormat
									.formatTimer(position));
						}
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
					JLog.e(e.toString());
				}
			}
			} else if (msg.what == HIDECONTROLER) {
				onHideController();
			}
		}
	};

	/**
	 * stop:(停止播放)
	 *
	 */
	public void stop() {
		// Stop and release run on a background thread. The field is set to null here first.
		final MediaPlayer player = mediaPlayer;
		// Callers can then create a new player at once through playVideoUrl without reaching the
		// one being stopped.
		mediaPlayer = null;
		// Stopping and releasing a streaming player can take time, so this runs off the main
		// thread.
		new Thread() {
			@Override
			public void run() {
				super.run();
				// With no player, the thread ends without doing anything.
				if (player != null) {
					player.stop();
					player.release();

				}
			}
		}.start();
	}

	/**
	 * Home, screen-off and power events save the position and stop the player; screen-on and
	 * unlock replay scoLoc, and onPrepared seeks back to homeLeaveTime.
	 */
	private void initHomeListen() {
		mHomeListen = new SpecKeyListen(ActivityJbitPlayer.this);
		// The listener methods run when SpecKeyListen reports the key or screen event.
		mHomeListen.setOnHomeBtnPressListener(new SpecKeyListen.OnHomeBtnPressLitener() {

			@Override
			public void onHomeBtnPress() {
				JLog.e("onhomepress", "按下Home按键！");
				try {
					if (mediaPlayer != null) {
						// The position is kept in ms for onPrepared and sent in seconds to
						// exitProgress.
						homeLeaveTime = mediaPlayer.getCurrentPosition();
					}
					// nextPage false means the report goes out only if exitFlag is still set from
					// this stay.
					exitProgress(homeLeaveTime / 1000 + "", false);
				} catch (Exception e) {

				}

				// Starts a new online interval for when the user comes back.
				startIn = new Date();
				playerHandler.removeCallbacks(progressRunnable);
				JLog.e("homeLeaveTime", Integer.toString(homeLeaveTime));
				playerResponderArea.setEnabled(false);
				// stop() nulls mediaPlayer, so a later playVideoUrl builds a new player.
				stop();
			}

			@Override
			public void onHomeBtnLongPress() {
				// Same steps as a short press, without the exception guard.
				if (mediaPlayer != null) {
					homeLeaveTime = mediaPlayer.getCurrentPosition();
				}
				exitProgress(homeLeaveTime / 1000 + "", false);
				startIn = new Date();
				playerHandler.removeCallbacks(progressRunnable);
				playerResponderArea.setEnabled(false);
				stop();
			}

			@Override
			public void onScreenOff() {

				JLog.e("logs", "关闭屏幕键。");
				// Screen-off saves the position and stops without reporting progress.
				if (mediaPlayer != null) {
					homeLeaveTime = mediaPlayer.getCurrentPosition();
					stop();
				}
			}

			@Override
			public void onScreenOn() {
				// 再次亮屏播放视频
				try {
					// Replays the current source; onPrepared seeks to homeLeaveTime.
					playVideoUrl(scoLoc);

				} catch (Exception e) {
					JLog.e("exception", "onScreenOn error");
				}

			}

			@Override
			public void onUserPresent() {
				try {
					// Unlocking the screen replays the same way as turning it on.
					playVideoUrl(scoLoc);
				} catch (Exception e) {
					JLog.e("exception", "onScreenOn error");
				}
			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Keys are handled here only while a player exists; otherwise they pass straight to the
		// framework.
		if (mediaPlayer != null) {
			// Back with repeat count 0 reports progress, then stops and finishes unless
			// DoubleClickFilter flags a double press.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
			        if (mediaPlayer != null) {
						int progress = mediaPlayer.getCurrentPosition();
						String dbNum = "" + progress / 1000;
						// A position of "0" means playback had not moved, so the saved resume time
						// is reported instead: 0 ms now with 90000 saved reports "90".
						if ("0".equals(dbNum)) {
							JLog.e("调试:", "" + dbCurrentVideoTime / 1000);
							exitProgress("" + dbCurrentVideoTime / 1000, false);
						} else {
							exitProgress(dbNum, false);
						}
					}
					// On a double press the key goes to the framework at once, without stop() or
					// clearing homeLeaveTime.
					if (DoubleClickFilter.isDoubleClick()) {
						return super.onKeyDown(keyCode, event);
					}
					// Stops the player before the framework finishes the activity.
					stop();// 用户中途退出时 停止播放
					playerHandler.removeCallbacks(progressRunnable);
					// Cleared so a later start of this screen does not seek to the old home
					// position.
					homeLeaveTime = 0;
					JLog.e("tag", "看完一节课了");
					return super.onKeyDown(keyCode, event);// 然后再调用父类方法
			}else
				if(keyCode == KeyEvent.KEYCODE_POWER){
				// Power reports progress as back does, then saves the position and stops without
				// finishing.
				if( mediaPlayer != null){
					int progress = mediaPlayer.getCurrentPosition();
					String dbNum = "" + progress / 1000;
					if ("0".equals(dbNum)) {
						JLog.e("调试:", "" + dbCurrentVideoTime / 1000);
						exitProgress("" + dbCurrentVideoTime / 1000, false);
					} else {
						exitProgress(dbNum, false);
					}
					}
				// The saved position is what onPrepared seeks to once the screen comes back.
				if(mediaPlayer != null){
					homeLeaveTime = mediaPlayer.getCurrentPosition();
					stop();
					}

			}
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Connects the seek bar to playback: changes refresh the subtitle and clear the spinner, and
	 * finishing a drag seeks and records the drag.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
									  boolean fromUser) {

			// Also runs for each progress tick, not only for user drags, so the subtitle follows
			// playback.
			progressCount++;
			ActivityJbitPlayer.this.progress = progress;
			progressLrcUrl(ActivityJbitPlayer.this.progress);
			// The sixth change in a row means playback is moving, so the spinner is cleared unless
			// buffering is still reported.
			if(progressCount>5){
				progressCount=0;
				if(!onInfo) {
					JLog.e("stopWaiting");
					stopWaiting();
				}
			}
		}



		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {//拖拽结束时

			// Without a player the drag moves the bar but seeks nothing.
			if (mediaPlayer != null) {
				startWaiting();

				//设置播放的进度（拖拽 从seekbar转化为播放进度）
				mediaPlayer.getCurrentPosition();
				// Targets past the end are clamped to the duration: 610000 with a 600000 ms stream
				// seeks to 600000.
				if (progress < mediaPlayer.getDuration()) {
					if (btnPlayState == true) {
						btnPlayState = false;
						resumePlayVideo();
					}
					mediaPlayer.seekTo(progress);

				} else {
					// A user-paused player is resumed as part of finishing the seek.
					progress = mediaPlayer.getDuration();
					if (btnPlayState == true) {
						btnPlayState = false;
						resumePlayVideo();
					}
					mediaPlayer.seekTo(progress);
				}
				if(mediaPlayer.isPlaying()){
					btnPlayUrl.setImageDrawable(getResources().getDrawable(
							R.drawable.pause));
				}

				// The drag record runs from the saved resume time in seconds, or "0", to the new
				// position in seconds.
				String dbTime = null;
				if (dbCurrentVideoTime > 0) {
					dbTime = String.valueOf(dbCurrentVideoTime / 1000);
				} else {
					dbTime = "0";
				}
				// Commits the drag so the server learns how far the user skipped.
				ActionRecord
						.getInstance()
						.addDargAction(
								"3",

								"dragProgress",
								coursewareId,
								dbTime,
								String.valueOf(mediaPlayer.getCurrentPosition() / 1000))
						.commit();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Marks the position as changed so finger-up in TouchEvent commits it, and shows the
			// spinner during the drag.
			playProgressChangeFlagBoolean = true;
			startWaiting();

		}
	}

	/**
	 * 根据播放时间定位当前字幕的索引
	 */
	public void SelectIndex(int time) {
		// Counts entries starting before time and takes the last one; begin times 0, 5000 and 9000
		// at time 6000 count 2, so lrcIndex becomes 1.
		int index = 0;
		// Each entry is visited, so the count equals the index of the first entry starting at or
		// after time.
		for (int i = 0; i < lrc_map.size(); i++) {
			LyricObject temp = (LyricObject) lrc_map.get(i);
			if (temp.begintime < time) {
				index++;
			}
		}
		// Before the first entry starts the count is 0, which is clamped to index 0.
		lrcIndex = index - 1;
		if (lrcIndex < 0) {
			lrcIndex = 0;
		}
	}


	/**
	 * playNextVideo:(播放下一课时)
	 *
	 * @param dbNum
	 *
	 */
	public void playNextVideo(String dbNum) {
		// Past the last unit the page reports and closes; otherwise it reports with nextPage true
		// and starts the next unit.
		position = position + 1;
		// Reaching the list size means the whole course list has been played.
		if (position >= courseWareBean.getScoList().size()) {
			exitFlag = true;
			exitPlayActivity(dbNum);

		} else {

			// nextPage true sends the report even though exitFlag was already cleared during this
			// stay.
			exitProgress(dbNum, true);
			exitFlag = true;
			startIn = new Date();
			// The next unit starts from 0, not from the last resume point.
			dbCurrentVideoTime = 0;
			Sco sco = (Sco) courseWareBean.getScoList().get(position);
			// The next unit's definitions and subtitle file replace the current ones before it
			// starts.
			definition = ((Sco) courseWareBean.getScoList().get(position)).getDefinition();
			lrcUrl = ((Sco) courseWareBean.getScoList().get(position)).getPart().getLrc();
			JLog.e(TAG,"下一个视频的清晰度" + definition);
			initDef(definition);
			initLrcUrl(lrcUrl);
			// Moves the last lesson location to the new unit, which exitProgress and the lesson
			// status updates read.
			CloudClassRoom.setLastLessonLocation(sco.getKey());
			// ".qnm" plays directly; ".m3u8" goes through the playlist request, and any other path
			// plays nothing.
			if (StringUtils.contains(sco.getLocation(), ".qnm")) {
				scoLoc = PlayVideoUtils.getChangeLineAfterScoLoc(courseWareBean, sco.getLocation());
				JLog.e("播放地址", scoLoc);

				playVideoUrl(scoLoc);

			} else if (StringUtils.contains(sco.getLocation(), ".m3u8")) {
				downLoadM3u8(coursewareCode,sco.getLocation());
			}
		}
	}

	/**
	 * downLoadM3u8:(download m3u8 file)
	 *
	 */
	private void downLoadM3u8(String coursewareCode,String filePath) {
		// UrlUtils builds the request URL; a null URL sends nothing.
		String url = UrlUtils.downLoadM3u8(coursewareCode,filePath);

		if(url!=null){
			JLog.e(url);
			// Both timeouts are set on the shared HttpUtils instance, so later requests through
			// MyApplication.http use them too.
			MyApplication.http.configTimeout(10000);
			MyApplication.http.configSoTimeout(10000);
			MyApplication.http.send(HttpRequest.HttpMethod.POST, url,new RequestCallBack<String>(this) {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if(responseInfo!=null){
						closeProgressDialog();
						JLog.e(responseInfo.result);
						// The response text is handed to OnLinePlayM3u8Manger and the player is
						// pointed at the loopback address.
						OnLinePlayM3u8Manger.LoadeM3u8Data(responseInfo.result);
						// scoLoc now names the loopback stream, so retries and screen-on restarts
						// replay it.
						scoLoc="http://127.0.0.1:12356/online.m3u8";

						JLog.e("播放地址",scoLoc);
						playVideoUrl(scoLoc);
					}

				}

				@Override
				public void onFailure(HttpException e, String s) {
					VersionUtils.isDialogAppShow(ActivityJbitPlayer.this);

					// A failed request clears the pending definition change, so the 10 s watchdog
					// shows no dialog.
					mBoolean_changeDef=false;
					closeProgressDialog();
					int exceptionCode = e.getExceptionCode();
					JLog.e("def请求码"+exceptionCode+"请求消息"+e.getMessage());
					// Codes 0, 404 and 500 get their own messages; other codes only log.
					if(exceptionCode==0) {
						ToastUtils.showToast("连接超时");
					}
					if(exceptionCode==404) {
						ToastUtils.showToast("亲，程序猿哥哥没有找到你要播放的课件呦，去http://course.example试试吧~");
					}
					if(exceptionCode==500){
						ToastUtils.showToast("文件下载错误");
					}

				}
			});
		}

	}

	/**
	 * displayM3u8:(加载m3u8数据)
	 */
	private void displayM3u8(int position, String scoLocation) {
		// Loads the given text into OnLinePlayM3u8Manger; position is not used.
		OnLinePlayM3u8Manger.LoadeM3u8Data(scoLocation);
	}


	/**
	 * exitPlayActivity:(播放完成退出)
	 *
	 * @param dbNum
	 *
	 */
	public void exitPlayActivity(String dbNum) {
		// A position of "0" reports the resume time instead, as in onKeyDown.
		if ("0".equals(dbNum)) {
			JLog.e("调试:", "" + dbCurrentVideoTime / 1000);
			exitProgress("" + dbCurrentVideoTime / 1000, false);
		} else {
			exitProgress(dbNum, false);
		}
		// Ticks stop before the player is torn down.
		playerHandler.removeCallbacks(progressRunnable);
		skbProgress.setProgress(Integer.parseInt(String.valueOf(videoTimeLong)));

		// initData cleared PLAYFINISH on entry, and it is written again here on exit.
		SharedPrefsUtils.putValue(this, Constant.PLAYFINISH, videoItem);
		// - 退出播放Activity的同时也认为是退出的课件播放。
		Long currentTime = System.currentTimeMillis();
		// Closes the last learning interval.
		totalLearningTime = totalLearningTime + (currentTime - lastRecordTime);
		// Logs the logout and learn-count actions before the player is stopped.
		ActionRecord.getInstance()
				.addLogOutAction("3", "logoutLearn", coursewareId).commit();

		ActionRecord.getInstance()
				.addLogOutAction("3", "learnNum", coursewareId).commit();
		// Learning-time records run from the resume point to the current position in seconds, and
		// only while a player exists.
		if (mediaPlayer != null) {

			ActionRecord.getInstance().addLearnTimeAction("3", "learnTime", coursewareId, "" + dbCurrentVideoTime / 1000,
					String.valueOf(mediaPlayer.getCurrentPosition() / 1000)).commit();
		}
		// Cleared before stop so nothing reads the player as ready after it is released.
		seekBarAutoFlag = false;
		stop();
		videoDurString = "00:00";
		// Result code 1 tells the starting screen that playback ended.
		setResult(1);
		finish();
	}

	/**
	 * 向服务器提交学习进度
	 * @param dbNums
	 * @param nextPage
	 */
	public void exitProgress(String dbNums, boolean nextPage) {
		// Reporting needs loaded study progress; without it nothing is sent and exitFlag stays as
		// it is.
		if (CloudClassRoom.getStudyProgressResult() != null) {
			// exitFlag is cleared so later calls in the same stay do nothing unless nextPage is
			// true.
			if (exitFlag == true || nextPage) {
				exitFlag = false;
				endOut = new Date();
				// Online seconds from entry to now: 95400 ms becomes "95".
				long interval = (endOut.getTime() - startIn.getTime()) / 1000;
				final String onlinTime = "" + interval;

				String url = UrlUtils.getExitProgressUrl();
				JLog.e(TAG,"wifi状态下:访问路径"+url);
				Map<String, String> params = new HashMap<String, String>();
				params.put(Constant.CLIENTTYPE, Constant.CLIENTNAME);
				// The core lesson string is added only when it is not empty.
				if (!StringUtils.isEmpty(CloudClassRoom.getStudyProgressResult()
						.getCoreLessonMapStr())&&CloudClassRoom.getStudyProgressResult() != null) {
					params.put(Constant.CORELESSON, CloudClassRoom
							.getStudyProgressResult().getCoreLessonMapStr());
				}
				params.put(Constant.TIGGERPOINT, "1");
				params.put(Constant.SKILLDOWNPOINTID, skillpointId);
				params.put(Constant.COURSEWAREID, coursewareId);
				params.put(Constant.USESECOND, dbNums);
				// Saves the seconds locally under the courseware id; onCompletion clears this key
				// after a full play.
				SharedPrefsUtils.putValue(this,coursewareId,dbNums);
				params.put(Constant.LESSONLOCATION,
						CloudClassRoom.getLastLessonLocation());// 当前播放课件位置Key
				JLog.e("进度参数最后播放位置", CloudClassRoom.getLastLessonLocation());
				params.put(Constant.ONLINETIME, onlinTime);// 离开页面时间(与进入页面时间差)

				JLog.e("传递的参数"+params);
				// UrlUtils turns the map into the request's parameters.
				RequestParams requestParams = UrlUtils.getRequestParamsByInputParams(params);

				JLog.e("-----------study_exitProgress--url=" + url
						+ ",onlinTime=" + onlinTime);

				// The success response is not used.
				MyApplication.http.send(HttpRequest.HttpMethod.POST, url,
						requestParams, new HttpRequestCallBack<String>(this) {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								if (responseInfo != null) {
									String result = responseInfo.result;

								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								super.onFailure(error, msg);
								// A failed upload is kept as a study action through ActionRecord
								// with the same ids and online time.
								ActionRecord
										.getInstance()
										.addStudyAction(
												coursewareId,
												null,
												skillpointId,
												CloudClassRoom
														.getStudyProgressResult()
														.getCoreLessonMapStr(),
												onlinTime, null).commit();
							}

							@Override
							public void onCancelled() {
								super.onCancelled();
							}

						});
			}
		}
	}


	/**
	 * Listens for connectivity changes for as long as the activity lives; onDestroy unregisters
	 * it.
	 */
	private void registerNetStateReceiver() {
		IntentFilter intentFilter = new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE");
		netStateReceiver = new ConnectionChangeReceiver();
		registerReceiver(netStateReceiver, intentFilter);
	}

	/**
	 * 切换清晰度
	 * @param t
	 */
	public void changeDef(String t){
		// Stores t as the current definition and, if a player exists, stops it off the main thread
		// before message 2 replays at t; with no player only the stored choice and tDef change.
		isChangeDef = true;
		SharedPrefsUtils.putValue(this,Constant.CURRENTDEF,t);
		tDef=t;
		// The whole swap runs only when a player exists.
		if(mediaPlayer!=null)
						try {
							// Before the first prepare the position is not valid, so the resume
							// time is left alone.
							if (seekBarAutoFlag) {
								dbCurrentVideoTime = mediaPlayer.getCurrentPosition();
								JLog.e("当前播放位置：" + dbCurrentVideoTime);
							}

							JLog.e("返回重新播放 start");

							// The field is cleared at once so no other path uses the player being
							// stopped.
							final MediaPlayer player = mediaPlayer;
							mediaPlayer = null;
							new Thread() {
								@Override
								public void run() {
									super.run();

									player.stop();
									player.release();

									JLog.e("返回重新播放 stop");

									// Message 2 is sent only after release, so the new stream
									// starts once the old one has ended.
									Message message = handler.obtainMessage();
									message.what=2;
									handler.sendMessage(message);

								}
							}.start();

						} catch (IllegalStateException e) {
							e.printStackTrace();
							JLog.e(e.toString());
						}
	}

	/**
	 * 初始化清晰度
	 * @param definition
	 */
	public void initDef(String definition) {

		// Shows one option per definition found in the comma list and picks a definition only when
		// two or more are offered.
		JLog.e(TAG,"下一个视频的清晰度" + definition);

		// A null or empty list leaves options and button as they are.
		if (definition != null&&!definition.equals("")) {
		result = Arrays.asList(definition.split(","));
			JLog.e(TAG,"下一个视频的清晰度" + result);
			// Tested with contains on the whole string, so "t2,t4" shows the super and normal
			// options and hides high.
			if(definition.contains("t4")){
				tv_super.setVisibility(View.VISIBLE);
			}else{
				tv_super.setVisibility(View.GONE);
			}
			if(definition.contains("t3")){
				tv_high.setVisibility(View.VISIBLE);
			}else{
				tv_high.setVisibility(View.GONE);
			}
			if(definition.contains("t2")){
				tv_gender.setVisibility(View.VISIBLE);
			}else{
				tv_gender.setVisibility(View.GONE);
			}
			// "t3,t4" splits into two entries, which shows the button and chooses a starting
			// definition.
			if(result.size()>=2){
				btnDef.setVisibility(View.VISIBLE);
				// An empty oldDef lets defExecies use the stored choice or the server default.
				defExecies("");
			}else{
				JLog.e("布局默认隐藏不处理");
				// With a single definition no changeDef runs and scoLoc plays as given.
				btnDef.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * 清晰度录入
	 * @param oldDef
	 */
	public void defExecies(String oldDef) {

		//本地存储的 清晰度数据的本地化
		String def = SharedPrefsUtils.getValue(this,Constant.CURRENTDEF,"");
		// A non-empty oldDef from the replay button overrides the stored choice.
		if(!oldDef.equals("")){
			def = oldDef;
		}


		// A stored choice is used only if the current unit offers it; otherwise the server's
		// defText decides.
		if ( oldDef!=null&& !def.equals("")&& definition.contains(def)){//如果之前有退出来的清晰度

			JLog.e("本地的清晰度:" + def);

			// Each branch sets the label and highlighted option, then reloads through changeDef.
			if (def.equals("t2")) {//展示t2

				btnDef.setText("普清");
				tv_super.setTextColor(getResources().getColor(R.color.color_c1));
				tv_high.setTextColor(getResources().getColor(R.color.color_c1));
				tv_gender.setTextColor(getResources().getColor(R.color.color_btn));
				changeDef("t2");

			} else if (def.equals("t3")) {//展示t3
				btnDef.setText("高清");
				tv_super.setTextColor(getResources().getColor(R.color.color_c1));
				tv_high.setTextColor(getResources().getColor(R.color.color_btn));
				tv_gender.setTextColor(getResources().getColor(R.color.color_c1));
				changeDef("t3");
			}else{
				//默认 展示t4
				btnDef.setText("超清");
				tv_super.setTextColor(getResources().getColor(R.color.color_btn));
				tv_high.setTextColor(getResources().getColor(R.color.color_c1));
				tv_gender.setTextColor(getResources().getColor(R.color.color_c1));
				changeDef("t4");
			}

		}else{//按网络返回的清晰度

			// defText comes from the intent extras and must not be null here.
			JLog.e("网络的清晰度:"+defText);
			if(!defText.equals("")) {
				// Server picks map to the best offered: "t4" to t4, "t3" to t4 if offered else t3,
				// anything else to the best of t4, t3, t2.
				if (defText.contains("t4")) {
					btnDef.setText("超清");
					tv_super.setTextColor(getResources().getColor(R.color.color_btn));
					tv_high.setTextColor(getResources().getColor(R.color.color_c1));
					tv_gender.setTextColor(getResources().getColor(R.color.color_c1));
					changeDef("t4");
				} else if (defText.contains("t3")) {//有t3
					// Example: defText "t3" with definition "t2,t3,t4" selects t4.
					if(definition.contains("t4")){
						btnDef.setText("超清");
						tv_super.setTextColor(getResources().getColor(R.color.color_btn));
						tv_high.setTextColor(getResources().getColor(R.color.color_c1));
						tv_gender.setTextColor(getResources().getColor(R.color.color_c1));
						changeDef("t4");
					}else{
					btnDef.setText("高清");
					tv_super.setTextColor(getResources().getColor(R.color.color_c1));
					tv_high.setTextColor(getResources().getColor(R.color.color_btn));
					tv_gender.setTextColor(getResources().getColor(R.color.color_c1));
					changeDef("t3");
					}

				} else{//没有t4和t3
					// Without t4 or t3 in defText the choice falls to the highest definition the
					// unit offers.
					if(definition.contains("t4")){
						btnDef.setText("超清");
						tv_super.setTextColor(getResources().getColor(R.color.color_btn));
						tv_high.setTextColor(getResources().getColor(R.color.color_c1));
						tv_gender.setTextColor(getResources().getColor(R.color.color_c1));
						changeDef("t4");
					}else if(definition.contains("t3")){
						btnDef.setText("高清");
						tv_super.setTextColor(getResources().getColor(R.color.color_c1));
						tv_high.setTextColor(getResources().getColor(R.color.color_btn));
						tv_gender.setTextColor(getResources().getColor(R.color.color_c1));
						changeDef("t3");
					}else{
					btnDef.setText("普清");
					tv_super.setTextColor(getResources().getColor(R.color.color_c1));
					tv_high.setTextColor(getResources().getColor(R.color.color_c1));
					tv_gender.setTextColor(getResources().getColor(R.color.color_btn));
					changeDef("t2");
					}
				}
			}
		}

	}

	/**
	 * 根据lrcurl 读取或加载字幕
	 * @param lrcUrl
	 */
	public void initLrcUrl(String lrcUrl) {
		// No URL hides both the subtitle button and view.
		if (lrcUrl != null&&!lrcUrl.equals("")) {
			final String path = FileUtil.getLrcPath(lrcUrl);

			// A cached file is read at once; otherwise it is downloaded on a new thread through
			// loadLrc.
			if (!FileUtil.lrcExist(path)) {

				final String finalLrcUrl = lrcUrl;
				// loadLrc's callback fills lrc_map when the download finishes.
				new Thread(new Runnable() {
					@Override
					public void run() {
						loadLrc(finalLrcUrl);
					}
				}).start();

			} else {
				// Same display rule as loadLrc: boolean_lrc false shows the subtitles.
				JLog.e(TAG,"以获取字幕"+boolean_lrc);
				btnLrc.setVisibility(View.VISIBLE);
				if (!boolean_lrc) {

					btnLrc.setImageDrawable(getResources().getDrawable(R.drawable.btn_lrc_close_after));
					tvLyric.setVisibility(View.VISIBLE);
				} else {
					btnLrc.setImageDrawable(getResources().getDrawable(R.drawable.btn_lrc_open_after));
					tvLyric.setVisibility(View.GONE);
				}
				// Replaces the previous unit's subtitles.
				lrc_map = LyricUtils.read(ActivityJbitPlayer.this, path);
			}
		} else {
			// Keeps the previous unit's subtitle controls from staying on screen for a unit
			// without subtitles.
			btnLrc.setVisibility(View.GONE);
			tvLyric.setVisibility(View.GONE);
		}

	}

	/**
	 * 根据播放进度显示字幕
	 * @param progress
	 */
	public void progressLrcUrl(int progress) {
		// With no subtitles loaded, the view is left unchanged.
		if (lrc_map!=null&&lrc_map.size() > 0) {

			// Cleared first so nothing stale shows when no entry matches.
			tvLyric.setText("");

			// Fills lrcIndex for the given time before it is read.
			SelectIndex(progress);
			// An entry shows from 100 ms before its start: begin time 5000 shows from 4900.
			if (progress >= lrc_map.get(lrcIndex).begintime - 100) {
				if (lrcIndex < lrc_map.size()) {
					tvLyric.setText(lrc_map.get(lrcIndex).lrc.toString());
				}
			}
		}
	}

	/**
	 * 弹出切换线路的弹出框
	 */
public void showDialog(){
	// Opening the line dialog suppresses the hint, resets the failure flag and starts a fresh
	// speed test.
	dialog.show();
	// A hint thread still sleeping will not show the hint behind the dialog.
	isWork = false;
	isChangeLineFail =false;
	if (mediaPlayer != null) {
		JLog.e("播放现在的状态isPlaying()：" + mediaPlayer.isPlaying());
	}


	initTvLineSpeed();
	lineTestCount=0;
	//测速
	netSpeedTest();

	btnPlayUrl.setImageDrawable(getResources().getDrawable(R.drawable.play));

	// Choices stay hidden until netSpeedTest shows them after the last test.
	for (int i = 0; i < radioGroup.getChildCount(); i++) {
		radioGroup.getChildAt(i).setVisibility(View.GONE);

		if (((RadioButton) radioGroup.getChildAt(i)).isChecked()) {
			// Saves the line checked when the dialog opened; onError and the failed-switch path
			// roll back to it.
			SharedPrefsUtils.putValue(Constant.LASTVIDEOHEADURL, i + "");
		}
	}

}
	public void dialogDismiss(){
		dialog.dismiss();
		// The hint becomes possible again after the dialog closes.
		isWork = true;
		btnPlayUrl.setImageDrawable(getResources().getDrawable(R.drawable.pause));
	}

	/**
	 * 测速并且根据测速结果更改线路的状态
	 * @param videoHeadUrl
	 */
	public void getLineSpeed(String videoHeadUrl){
		// Times one download over the given line and sends the result to changeLineInfo.
		isTesting = false;
		// Only the host prefix changes, so each line fetches the same resource.
		String url = lineSpeedTestUrl.replace("http://speedtest.example/", videoHeadUrl);
		JLog.e("线路测速结果为：" +url);

		MyApplication.http.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
			@Override
			public void onStart(){
				super.onStart();
				// onStart and onLoading keep the start time and byte count in fields that
				// onSuccess reads.
				startTestTime = System.currentTimeMillis();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// The last reported byte count is taken as the size of the download.
				lastCurrent = current;
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				long endTime = System.currentTimeMillis();
				double useTime = endTime-startTestTime;
				JLog.e("用时："+useTime);
				// Bytes per millisecond roughly equals kB per second: 150000 bytes in 1000 ms
				// gives 150, the middle tier with the default 100 and 200.
				final double speed = lastCurrent/useTime;
				JLog.e("线路测速结果为：" +speed+"kb/s");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// UI work happens first, then the counter advances and isTesting lets the
						// test thread start the next line.
						changeLineInfo((int)speed);
						isTesting = true;
						lineTestCount++;
					}
				});

			}

			@Override
			public void onFailure(HttpException e, String s) {
				JLog.e("线路测速结果为：" +"下载失败！");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A failed download counts as 0, which shows "0kb/s" and blocks switching
						// to that line.
						changeLineInfo(0);
						isTesting = true;
						lineTestCount++;
					}
				});
			}
		});
	}

	/**
	 * 开启线程测速
	 */
	public void netSpeedTest(){
		// Only one test thread runs at a time; a call during a running test does nothing.
		if(testIsOver){
			testIsOver=false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Keeps looping until each line has a result, tested one after another.
					while (lineTestCount<lineAddresses.length) {

						// While a request is in flight the loop spins until its callback sets
						// isTesting.
						if(isTesting){
							try {

								if(lineTestCount < lineAddresses.length) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											testingChangeLineInfo();
										}
									});
									// Waits 1 s after marking the line as under test before its
									// request is sent.
									Thread.sleep(1000);

									// Checked again because a callback may have moved the counter
									// during the sleep.
									if(lineTestCount<lineAddresses.length)
										getLineSpeed(lineAddresses[lineTestCount]);
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

					}


					// All choices reappear once every line has a result.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							for(int i=0;i< radioGroup.getChildCount();i++){
									radioGroup.getChildAt(i).setVisibility(View.VISIBLE);
							}
						}
					});
					// Allows the next showDialog or recheck to start a new test.
					testIsOver=true;
				}
			}).start();
		}
	}

	/**
	 * 测速
	 */
	public void initTvLineSpeed() {
		for(int i = 0; i < tvLineSpeeds.size(); i++) {
			if(i==0){
				tvLineSpeeds.get(0).setText("测速中");
			}else{
				tvLineSpeeds.get(i).setText("等待中");
			}
			tvLineSpeeds.get(i).setTextColor(0xffffffff);
		}
	}

	/**
	 * 正在测速
	 */
	public void testingChangeLineInfo() {
		// Marks the current line as under test and later lines as waiting; earlier results stay.
		for(int i = lineTestCount; i < tvLineSpeeds.size(); i++) {
			 if(i == lineTestCount){
				 tvLineSpeeds.get(lineTestCount).setText("测速中");
			 }else{
				 tvLineSpeeds.get(i).setText("等待中");
			 }
			tvLineSpeeds.get(i).setTextColor(0xffffffff);
		}
	}

	/**
	 * 测速完成
	 */
	public void changeLineInfo(double speed) {
		// Writes the result into the current line's label and marks later lines as waiting.
		for(int i = lineTestCount; i < tvLineSpeeds.size(); i++) {
			if(i == lineTestCount) {
				// Speeds at or above lineHightSpeed, from lineLowSpeed up to it, and below it each
				// get their own text colour.
				if(speed >= lineHightSpeed) {
					tvLineSpeeds.get(lineTestCount).setTextColor(0xff2afe34);
				} else if(speed >= lineLowSpeed && speed < lineHightSpeed) {
					tvLineSpeeds.get(lineTestCount).setTextColor(0xfffef72a);
				} else {
					tvLineSpeeds.get(lineTestCount).setTextColor(0xfffd3838);
				}
				// The label keeps the whole-number speed, which the line listener compares against
				// "0kb/s".
				tvLineSpeeds.get(lineTestCount).setText((int)speed + "kb/s");
			}else{
				tvLineSpeeds.get(i).setText("等待中");
			}
		}
	}

	/**
	 * Values shared between getLineSpeed's callbacks; there is one pair, which fits the
	 * one-line-at-a-time testing.
	 */
	public long lastCurrent;
	public long startTestTime;

	/**
	 * On each connectivity change, shows a toast when the network is lost and pauses with a
	 * confirm dialog when only mobile data is connected.
	 */
	public class ConnectionChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The manager is initialised with this activity before each query.
			NetworkStateManager networkStateManager = NetworkStateManager.instance();
			networkStateManager.init(ActivityJbitPlayer.this);
			// Losing the network only shows a message; playback is not paused.
			if (!networkStateManager.isNetworkConnected()) {
				ToastUtils.showToast("没有检测到网络连接");
			} else if (networkStateManager.isMobileConnected()
					&& !networkStateManager.isWifiConnected()) {
				// Mobile data without Wi-Fi pauses and asks whether to continue.
				pausePlayVideo();
				showConfirmContinueDialog(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming resumes playback and cancels the dialog stored in mDialog.
						resumePlayVideo();
						mDialog.cancel();
					}
				});
			}
		}
	}


	/**
	 * Builds the confirm dialog with the no-Wi-Fi notice; confirm runs the listener passed in, and
	 * cancel leaves the player screen.
	 */
	private void showConfirmContinueDialog(View.OnClickListener onClickListener) {
		View dialogView = View.inflate(this, R.layout.dialog_confirm_buy_course, null);
		TextView tvTips = (TextView) dialogView.findViewById(R.id.tv_tips);
		tvTips.setText(getResources().getString(R.string.nowifi_notice_text));
		TextView btnConfirm = (TextView) dialogView.findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(onClickListener);
		TextView btnCancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel exits with the current position in seconds, or "" if no player exists.
				String dbNum = "";
				if (mediaPlayer != null) {
					dbNum = "" + mediaPlayer.getCurrentPosition() / 1000;
				}
				exitPlayActivity(dbNum);
			}
		});

		// mDialog holds the newest dialog so the confirm listener can cancel it.
		mDialog = new Dialog(this, R.style.dialog);
		mDialog.setContentView(dialogView);
		mDialog.show();
	}

	/**
	 * Turns drags on the player into seeking or volume changes; the first scroll of each touch
	 * picks the mode by the dominant axis.
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// firstScroll makes the next onScroll pick the mode; returning false leaves tap
			// handling unchanged.
			firstScroll = true;
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			JLog.e(TAG, "onFling:velocityX = "
					+ velocityX
					+ " velocityY"
					+ velocityY);
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			JLog.e(TAG, "onLongPress");
			super.onLongPress(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			JLog.e(TAG, "onScroll:distanceX = "
							+ distanceX
							+ " distanceY = "
							+ distanceY);
			// While locked, drags have no effect.
			if (lockFlag == false) {
				if (firstScroll) {
					// A horizontal drag selects seeking and a vertical one selects volume, for the
					// rest of this touch.
					if (Math.abs(distanceX) >= Math.abs(distanceY)) {// 切换进度
						gesture_volume_layout.setVisibility(View.INVISIBLE);
						gesture_progress_layout.setVisibility(View.VISIBLE);
						GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
						if (mediaPlayer != null) {
							// The playing state is saved so finger-up can restart playback if it
							// was playing.
							playProgressChangeIsPlaying = mediaPlayer
									.isPlaying();
							mediaPlayer.pause();
						}
						// Ticks stop so they do not overwrite the seek bar while it is being
						// dragged.
						playerHandler.removeCallbacks(progressRunnable);

					} else {// 切换声音
						gesture_volume_layout.setVisibility(View.VISIBLE);
						gesture_progress_layout.setVisibility(View.INVISIBLE);
						GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
					}
				}
				// Seeking moves 2000 ms per scroll event whose horizontal move reaches
				// STEP_PROGRESS dp.
				if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
					if (Math.abs(distanceX) > Math.abs(distanceY)) {
						palyerCurrentPosition = skbProgress.getProgress();
						// distanceX is the previous x minus the current x, so a positive value
						// means the finger moved left and playback goes back.
						if (distanceX >= DensityUtil.dip2px(
								playerContainer.getContext(), STEP_PROGRESS)) {// 快退，用步数控制快退速度，可微调
							gesture_iv_progress
									.setImageResource(R.drawable.player_backward);
							// Going back, positions above 2000 drop by 2000 and anything else
							// becomes 2000: 60000 gives 58000 and 1500 gives 2000.
							if (palyerCurrentPosition > 2000) {
								palyerCurrentPosition = palyerCurrentPosition
										- 2000;
							} else {
								palyerCurrentPosition = 2000;
							}
							playProgressChangeFlagBoolean = true;
						} else if (distanceX <= -DensityUtil.dip2px(
								playerContainer.getContext(), STEP_PROGRESS)) {// 快进
							gesture_iv_progress
									.setImageResource(R.drawable.player_forward);
							// Going forward adds 2000 until within 16000 ms of playerDuration,
							// then holds at playerDuration minus 10000.
							if (palyerCurrentPosition < playerDuration - 16000) {
								palyerCurrentPosition = palyerCurrentPosition
										+ 2000;
							} else {
								palyerCurrentPosition = playerDuration
										- 10000;
							}
							playProgressChangeFlagBoolean = true;
						}
						JLog.e("palyerCurrentPosition", ""
								+ palyerCurrentPosition);

						// The value is clamped to the bar: 0 or less shows 0, at or above the max
						// shows max minus 3, so 601000 in a 600000 ms bar shows 599997.
						if (palyerCurrentPosition < skbProgress.getMax()
								&& palyerCurrentPosition > 0) {
							skbProgress.setProgress(palyerCurrentPosition);
						} else if (palyerCurrentPosition <= 0) {
							skbProgress.setProgress(0);
						} else {
							skbProgress.setProgress(skbProgress.getMax() - 3);
						}
					}
					// Shows target and total time while the gesture lasts.
					geture_tv_progress_time.setText(TimerFormat
							.formatTimer(palyerCurrentPosition)
							+ "/"
							+ videoDurString);
				} else if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {
					// Read again each event, so volume changes made elsewhere are picked up.
					currentVolume = audiomanager
							.getStreamVolume(AudioManager.STREAM_MUSIC);
					if (Math.abs(distanceY) > Math.abs(distanceX)) {// 音量滑动事件
						// Dragging up (positive distanceY) raises the volume one step up to
						// maxVolume, and dragging down lowers it to 0, showing the silent icon at
						// 0.
						if (distanceY >= DensityUtil.dip2px(
								playerContainer.getContext(), STEP_VOLUME)) {// 音量增加
							if (currentVolume < maxVolume) {
								currentVolume++;
							}
							gesture_iv_player_volume
									.setImageResource(R.drawable.player_volume);

						} else if (distanceY <= -DensityUtil.dip2px(
								playerContainer.getContext(), STEP_VOLUME)
								&& currentVolume > 0) {// 音量减小
							currentVolume--;
							if (currentVolume == 0) {
								gesture_iv_player_volume
										.setImageResource(R.drawable.player_silence);
							}
						}
						// Integer percentage of the maximum: 7 of 15 shows 46%.
						int percentage = (currentVolume * 100) / maxVolume;
						geture_tv_volume_percentage.setText(percentage + "%");
						// Flags 0 change the volume without showing the system volume UI.
						audiomanager.setStreamVolume(
								AudioManager.STREAM_MUSIC, currentVolume, 0);

					}
				}
				// Later scroll events of this touch keep the mode chosen on the first one.
				firstScroll = false;
			}
			// Returns false, leaving the event as not consumed by the detector.
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}

	}

}
