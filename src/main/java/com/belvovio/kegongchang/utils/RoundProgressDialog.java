package com.belvovio.kegongchang.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovio.kegongchang.R;

public class RoundProgressDialog extends Dialog
{
    Context mContext;
    /**
     * Holds the dialog last built by createDialog. onWindowFocusChanged, setTitle and setMessage
     * act on it, not on this.
     */
    static RoundProgressDialog mCustomProgressDialog = null;

    public RoundProgressDialog(Context context)
    {
        super(context);
        this.mContext = context;
    }

    /**
     * This constructor leaves mContext null.
     */
    public RoundProgressDialog(Context context, int theme)
    {
        super(context, theme);
    }

    public static RoundProgressDialog createDialog(Context context)
    {
        // Each call replaces the shared instance.
        mCustomProgressDialog = new RoundProgressDialog(context, R.style.CustomProgressDialog);
        mCustomProgressDialog.setContentView(R.layout.dialog_loading);
        // 点击屏幕不关闭
        mCustomProgressDialog.setCanceledOnTouchOutside(false);
        mCustomProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return mCustomProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        if (mCustomProgressDialog == null)
        {
            return;
        }

        ImageView imageView = (ImageView) mCustomProgressDialog.findViewById(R.id.loadingImageView);
        // The loadingImageView background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }

    public RoundProgressDialog setTitle(String title)
    {
        // The title is ignored.
        return mCustomProgressDialog;
    }

    /**
     * 文字提示内容
     */
    public RoundProgressDialog setMessage(String strMessage)
    {
        // Needs createDialog to have run first. A layout without tv_loadingmsg leaves the text
        // unset.
        TextView tvMsg = (TextView) mCustomProgressDialog.findViewById(R.id.tv_loadingmsg);
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
        return mCustomProgressDialog;
    }
}
