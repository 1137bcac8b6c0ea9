/*
 * A loading dialog built from the dialog_loading layout. createDialog applies the
 * CustomProgressDialog style, stops taps outside from closing it and centers the window. The
 * spinner animation starts once the window gains focus, and setMessage fills the text view after
 * the content view is set.
 */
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

    public RoundProgressDialog(Context context)
    {
        super(context);
        this.mContext = context;
    }

    public RoundProgressDialog(Context context, int theme)
    {
        super(context, theme);
    }

    public static RoundProgressDialog createDialog(Context context)
    {
        // Each call builds a new instance.
        RoundProgressDialog dialog = new RoundProgressDialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.dialog_loading);
        // 点击屏幕不关闭
        dialog.setCanceledOnTouchOutside(false);
        // Must run after setContentView, once getWindow() has a window whose attributes can be
        // changed.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Starting an AnimationDrawable only takes effect once the window is attached, so it
        // starts here rather than at construction. The image's background must be an
        // AnimationDrawable, or the cast fails.
        if (findViewById(R.id.loadingImageView) == null)
        {
            return;
        }

        ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }

    public RoundProgressDialog setTitle(String title)
    {
        return this;
    }

    /**
     * 文字提示内容
     */
    public RoundProgressDialog setMessage(String strMessage)
    {
        // The view is found only after createDialog has set the content view; otherwise the
        // message is silently skipped.
        TextView tvMsg = (TextView) findViewById(R.id.tv_loadingmsg);
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
        return this;
    }
}
