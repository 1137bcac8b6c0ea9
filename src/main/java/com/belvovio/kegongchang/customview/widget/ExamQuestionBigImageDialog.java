/*
 * Builds a full-screen dialog that holds one ImageView and, when asked, zooms that view in from
 * half size. Calls must go in this order: setPicUrl, then builder(), then show(). builder()
 * creates the view and the dialog and starts the image load with whatever picUrl holds at that
 * moment. setHasAnimation is only read in show(), so it may be called before or after builder().
 * Calling show() before builder() finds dialog null and throws.
 */
package com.belvovio.kegongchang.customview.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.belvovio.kegongchang.utils.LoadImageUtil;

/**
 * Shows the picture at a URL full-screen on a black background; a tap closes it. The picture is
 * loaded with LoadImageUtil (volley). With setHasAnimation(true) it zooms in when shown.
 */
public class ExamQuestionBigImageDialog {

    /**
     * Zoom length in milliseconds; show() passes it to the ScaleAnimation.
     */
    private static final long ZOOM_DURATION_MS = 300;

    private final Context context;
    /**
     * Stays null until builder() runs; both the click listener and show() rely on it being set.
     */
    private Dialog dialog;
    private ImageView imageView;
    private String picUrl;
    private boolean hasAnimation;

    public ExamQuestionBigImageDialog(Context context) {
        this.context = context;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    /**
     * Returns this so the caller can chain builder().show(). Each call creates a new view and a
     * new dialog, replacing the ones built before.
     */
    public ExamQuestionBigImageDialog builder() {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on the image closes the dialog, because the ImageView fills the whole
                // window.
                dialog.dismiss();
            }
        });

        // The full-screen theme has no title bar, so the image fills the whole screen.
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(imageView);
        // A black window background matches the ImageView's black background, so the area around a
        // FIT_CENTER picture stays black.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        // The load starts here rather than in show(), so a picUrl set after builder() is never
        // used.
        LoadImageUtil.loadImageWithoutImageGone(imageView, picUrl, -1);
        return this;
    }

    public void show() {
        // The dialog is shown first, so the view is on screen when the animation starts.
        dialog.show();
        if (hasAnimation) {
            // Scales both axes from 0.5 to 1 around the view's centre, since both pivots are 0.5
            // of its own size.
            ScaleAnimation zoomIn = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            zoomIn.setDuration(ZOOM_DURATION_MS);
            imageView.startAnimation(zoomIn);
        }
    }
}
