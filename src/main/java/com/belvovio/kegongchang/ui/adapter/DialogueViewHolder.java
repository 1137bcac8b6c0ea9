/*
 * Caches the views of one dialogue row for DialogueListAdapter: portrait, time, name, content box,
 * text, screenshot and attachment label.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovio.kegongchang.customview.RoundImageView;

class DialogueViewHolder {
    RoundImageView custom_dialogue_portrait;
    TextView tv_dialogue_time;
    TextView tv_dialogue_name;
    RelativeLayout rl_dialogue_content_root;
    TextView tv_dialogue_content_text;
    ImageView iv_dialogue_content_img;
    TextView tv_dialogue_content_download_extra;
}
