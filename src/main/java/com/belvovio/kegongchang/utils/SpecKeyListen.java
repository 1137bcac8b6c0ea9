/*
 * Listens for home-key and screen events through two broadcast receivers and forwards them to one
 * OnHomeBtnPressLitener. start registers both receivers on the constructor's context and stop
 * unregisters them. The home receiver reads the "reason" extra of the close-system-dialogs
 * broadcast, while the screen receiver handles screen off, screen on and user present, sharing
 * invokeLockFlag so onUserPresent fires only after the screen was off or came on while locked. The
 * screen receiver calls the listener without a null check, so the listener must be set before
 * start.
 */
package com.belvovio.kegongchang.utils;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jiongbull.jlog.JLog;

/**class_information_block******************************************************
 *
 * [Class information]
 *  Class name -> SpecKeyListen
 *  Extend(s)  -> Object
 *  Implement(s)  ->
 *
 * [Role]
 *  特殊按键监听
 *
 ******************************************************end_of_class_information*/
public class SpecKeyListen {
    private Context mContext = null;
    private IntentFilter mHomeBtnIntentFilter = null;
    private IntentFilter powerBtnIntentFilter = null;
    private OnHomeBtnPressLitener mOnHomeKeyPressListener = null;
    private HomeBtnReceiver mHomeBtnReceiver = null;
    /**
     * Set true on screen off or on a screen-on while the keyguard shows, set false on a screen-on
     * without it, and read on ACTION_USER_PRESENT.
     */
    private boolean invokeLockFlag = false;

    public SpecKeyListen(Context context) {
        mContext = context;
        mHomeBtnReceiver = new HomeBtnReceiver();
        mHomeBtnIntentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Starts with screen off only; start adds screen on, screen off again and user present.
        powerBtnIntentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
    }

    public void setOnHomeBtnPressListener(OnHomeBtnPressLitener listener) {
        mOnHomeKeyPressListener = listener;
    }

    /**
     * Any registration failure is swallowed, so if the first registration throws, the screen
     * receiver is not registered either.
     */
    public void start() {
        try {
            mContext.registerReceiver(mHomeBtnReceiver, mHomeBtnIntentFilter);
            // 电源
            powerBtnIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
            powerBtnIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            powerBtnIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
            mContext.registerReceiver(screenStatusReceiver, powerBtnIntentFilter);

            JLog.e("logs", "reg speckey.");

        } catch (Exception e) {
        }
    }

    /**
     * Unregistering a receiver that is not registered throws, and that is swallowed here, so stop
     * before start or a second stop is silent; a throw on the first call skips the second.
     */
    public void stop() {
        try {
            JLog.e("logs", "stop speckey.");
            if (mHomeBtnReceiver != null) {
                mContext.unregisterReceiver(mHomeBtnReceiver);
            }
            if (screenStatusReceiver != null) {
                mContext.unregisterReceiver(screenStatusReceiver);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Passes every broadcast to receive, which keeps the filtering logic in the outer class.
     */
    class HomeBtnReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            receive(context, intent);
        }

    }

    /**
     * Created as a field initializer, so it exists from construction and the null check in stop
     * always passes.
     */
    private BroadcastReceiver screenStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

                JLog.e("ACTION_SCREEN_OFF", "ACTION_SCREEN_OFF");
                //锁屏调用方法
                mOnHomeKeyPressListener.onScreenOff();
                invokeLockFlag = true;

            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                JLog.e("ACTION_SCREEN_ON", "ACTION_SCREEN_ON");

                // If the keyguard is up, onScreenOn is held back; the flag stays true so the later
                // unlock (ACTION_USER_PRESENT) reports onUserPresent instead.
                if (!isScreenLocked(context)) {
                    mOnHomeKeyPressListener.onScreenOn();
                    invokeLockFlag = false;
                } else {
                    invokeLockFlag = true;
                }

            }else  if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                // Without the flag, an unlock that followed no screen-off or locked screen-on
                // reports nothing.
                if(invokeLockFlag) {
                    mOnHomeKeyPressListener.onUserPresent();
                }
            }
        }
    };

    private void receive(Context context, Intent intent) {
        // 关闭系统对话框的通知：reason 为 homekey 时是短按，recentapps 时是长按
        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String outState = intent.getStringExtra("reason");
            // A missing reason or listener ignores the broadcast, and any reason other than the
            // two below is ignored too.
            if (outState != null && mOnHomeKeyPressListener != null) {
                if (outState.equals("homekey")) {
                    mOnHomeKeyPressListener.onHomeBtnPress();
                } else if (outState.equals("recentapps")) {
                    mOnHomeKeyPressListener.onHomeBtnLongPress();
                }
            }
        }
    }

    public interface OnHomeBtnPressLitener {
        void onHomeBtnPress();

        void onHomeBtnLongPress();

        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    /**
     * True while the keyguard is shown, per KeyguardManager.inKeyguardRestrictedInputMode.
     */
    public static final boolean isScreenLocked(final Context context) {
        KeyguardManager mKeyguardManager  =
                (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }
}
