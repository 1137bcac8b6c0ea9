/*
 * Builds iOS-style dialogs entirely in code. builder() must run first: it creates the title,
 * message, divider and button bar views and a Dialog 80% of the screen wide, which the view
 * setters then change. Button texts and listeners are only stored, and show() turns them into
 * buttons just before showing. The pop builders put a different Dialog in the same field, shown
 * with showPopStyle, which also closes it on a touch outside. Every dialog gets a transparent
 * window so only its rounded white content shows.
 */
package com.belvovio.kegongchang.customview.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovio.kegongchang.utils.DensityUtil;

/**
 * iOS-style alert built in code: new AlertIosDialog(ctx).builder().setTitle(..).setMsg(..)
 * .setNegativeButton(..).setPositiveButton(..).show(). The negative button sits left of the
 * positive one; setNegativeButtons makes a dialog whose only button is that one. Each button
 * closes the dialog and then calls its listener.
 * The pop style (builderPopStyle / builderPopImage, then showPopStyle) shows only a text or a
 * picture and closes on any tap.
 */
public class AlertIosDialog {

    private static final String COLOR_BUTTON = "#037BFF";
    private static final String COLOR_DIVIDER = "#DDDDDD";

    private final Context context;
    /**
     * Replaced by each builder call; later calls act on the latest one.
     */
    private Dialog dialog;
    private LinearLayout root;
    private TextView txtTitle;
    private TextView txtMsg;
    private LinearLayout buttonBar;

    /**
     * Only stored; show() builds the buttons from them, so they may be set in any order before it.
     */
    private String positiveText;
    private View.OnClickListener positiveListener;
    private String negativeText;
    private View.OnClickListener negativeListener;

    public AlertIosDialog(Context context) {
        this.context = context;
    }

    public AlertIosDialog builder() {
        int padding = dp(16);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundDrawable(roundedWhite());

        txtTitle = new TextView(context);
        txtTitle.setTextSize(18);
        txtTitle.setTextColor(Color.BLACK);
        // Thickens the text through the paint without needing a bold typeface.
        txtTitle.getPaint().setFakeBoldText(true);
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setPadding(padding, padding, padding, 0);
        // GONE until setTitle, so a dialog without a title takes no room for it.
        txtTitle.setVisibility(View.GONE);
        root.addView(txtTitle, matchWidth());

        txtMsg = new TextView(context);
        txtMsg.setTextSize(16);
        txtMsg.setTextColor(Color.parseColor("#333333"));
        txtMsg.setGravity(Gravity.CENTER);
        txtMsg.setPadding(padding, dp(10), padding, padding);
        // Likewise hidden until setMsg.
        txtMsg.setVisibility(View.GONE);
        root.addView(txtMsg, matchWidth());

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor(COLOR_DIVIDER));
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(45)));

        dialog = createDialog(root);
        // Screen width in pixels times 0.8, e.g. 1080 gives 864.
        setDialogWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f));
        return this;
    }

    public AlertIosDialog setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertIosDialog setMsg(String msg) {
        txtMsg.setText(msg);
        txtMsg.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertIosDialog setCancelable(boolean cancel) {
        // Needs builder() first, since the dialog field is null until then.
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertIosDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public AlertIosDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /**
     * For the forced update: this button is the only one of the dialog.
     */
    public AlertIosDialog setNegativeButtons(String text, View.OnClickListener listener) {
        // Clears any positive button set earlier so show() adds only this one.
        positiveText = null;
        positiveListener = null;
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public void show() {
        // Clearing first lets show() run again without doubling the buttons.
        buttonBar.removeAllViews();
        // A null text means no button; with neither text set the bar stays empty but keeps its 45
        // dp height.
        if (negativeText != null) {
            addButton(negativeText, negativeListener);
        }
        // The vertical divider appears only when both buttons exist.
        if (negativeText != null && positiveText != null) {
            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor(COLOR_DIVIDER));
            buttonBar.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (positiveText != null) {
            addButton(positiveText, positiveListener);
        }
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * A dialog that shows only this text.
     */
    public AlertIosDialog builderPopStyle(String msg) {
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextSize(15);
        text.setTextColor(Color.parseColor("#333333"));
        text.setPadding(dp(20), dp(16), dp(20), dp(16));
        text.setBackgroundDrawable(roundedWhite());
        // Replaces any earlier dialog in the field, so showPopStyle shows this one.
        dialog = createDialog(text);
        setDialogWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f));
        closeOnTap(text);
        return this;
    }

    /**
     * A dialog that shows only this picture, as large as the screen allows.
     */
    public AlertIosDialog builderPopImage(Drawable drawable) {
        ImageView image = new ImageView(context);
        image.setImageDrawable(drawable);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(true);
        dialog = createDialog(image);
        // Full window width lets FIT_CENTER with adjusted bounds scale the picture to that width
        // while keeping its aspect ratio.
        setDialogWidth(WindowManager.LayoutParams.MATCH_PARENT);
        closeOnTap(image);
        return this;
    }

    public void showPopStyle() {
        // Set here, not in the builders, so a touch outside closes only dialogs shown this way.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void addButton(String text, final View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(17);
        button.setTextColor(Color.parseColor(COLOR_BUTTON));
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closing.
                dialog.dismiss();
                // With a null listener the button just closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Zero width with weight 1 shares the bar equally among buttons, after the divider's fixed
        // 1 px.
        buttonBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private void closeOnTap(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private Dialog createDialog(View content) {
        Dialog d = new Dialog(context);
        // Must come before setContentView; requesting a window feature after content is added
        // throws.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(content);
        // A transparent window background lets the rounded corners show instead of the window's
        // default frame.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return d;
    }

    private void setDialogWidth(int width) {
        // Reads the current attributes and writes them back, so only the width changes.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = width;
        dialog.getWindow().setAttributes(lp);
    }

    private GradientDrawable roundedWhite() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(dp(10));
        return drawable;
    }

    private LinearLayout.LayoutParams matchWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(float value) {
        // All paddings, heights and radii here go through this helper.
        return DensityUtil.dip2px(context, value);
    }
}
