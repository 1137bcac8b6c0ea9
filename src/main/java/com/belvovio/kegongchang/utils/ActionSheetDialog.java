/*
 * Builds a bottom action sheet entirely from views made in code. builder() has to run first: it
 * creates the dialog, the rounded panel for the items and the cancel button. It also pins the
 * window to the bottom at full width. setCancelable, setCanceledOnTouchOutside and show all work
 * on the dialog it creates. addSheetItem only records each choice in sheetItems, and show() turns
 * the records into rows separated by 1px dividers before showing the dialog.
 */
package com.belvovio.kegongchang.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with a vertical list of choices and a cancel button, built in code:
 * new ActionSheetDialog(ctx).builder().addSheetItem(...)...show(). Tapping a choice closes the
 * sheet and calls its listener with the choice's index (0 for the first one added).
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        /**
         * The hex string is parsed with Color.parseColor in createItemView when the row is drawn.
         */
        Blue("#037BFF");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    public interface OnSheetItemClickListener {
        /**
         * which is the item's position in the order addSheetItem was called.
         */
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener listener;
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout itemsLayout;
    /**
     * The order of addition fixes both the row order and the index each listener receives.
     */
    private final List<SheetItem> sheetItems = new ArrayList<SheetItem>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // The same 8dp gap pads the whole sheet and separates the cancel button from the items
        // panel.
        int margin = DensityUtil.dip2px(context, 8);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin, margin, margin, margin);

        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        // roundedWhite returns a new drawable on every call, so the panel and the cancel button
        // each get their own.
        itemsLayout.setBackgroundDrawable(roundedWhite());
        root.addView(itemsLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Cancel only dismisses the dialog; no item listener is called.
        TextView cancel = createItemView("取消", SheetItemColor.Blue.getColor());
        cancel.setBackgroundDrawable(roundedWhite());
        cancel.getPaint().setFakeBoldText(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field when clicked, which happens only after it is assigned below and
                // shown.
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50));
        cancelParams.topMargin = margin;
        root.addView(cancel, cancelParams);

        dialog = new Dialog(context);
        // Window features must be requested before setContentView, as Android requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // A transparent window leaves only the two rounded white panels visible, with the padding
        // showing as gaps around them.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Bottom gravity with zero offsets and MATCH_PARENT width makes the sheet span the full
        // screen width along the bottom edge.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return this;
    }

    /**
     * Like the next method and show, this needs builder() to have created the dialog first.
     */
    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Nothing is drawn here. The color and listener must be non-null, because show reads the color
     * and a click calls the listener.
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        SheetItem item = new SheetItem();
        item.name = strItem;
        item.color = color;
        item.listener = listener;
        sheetItems.add(item);
        return this;
    }

    public void show() {
        // Clearing first means another call to show rebuilds the rows instead of adding them
        // twice.
        itemsLayout.removeAllViews();
        for (int i = 0; i < sheetItems.size(); i++) {
            // A final copy of the index lets each row's click handler report its own position.
            final int which = i;
            final SheetItem item = sheetItems.get(i);
            // A divider goes before every row except the first, so three items give two dividers.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#DDDDDD"));
                itemsLayout.addView(divider, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView itemView = createItemView(item.name, item.color.getColor());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is already closed by the time the listener runs.
                    dialog.dismiss();
                    item.listener.onClick(which);
                }
            });
            itemsLayout.addView(itemView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50)));
        }
        dialog.show();
    }

    private TextView createItemView(String text, String color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        // Without a unit, setTextSize takes scaled pixels (sp).
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor(color));
        return textView;
    }

    private GradientDrawable roundedWhite() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(DensityUtil.dip2px(context, 8));
        return drawable;
    }
}
