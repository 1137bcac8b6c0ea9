/*
 * View references for one message row: type icon, unread dot, text and time.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {
    ImageView iv_message_type;

    View v_dot_unread;

    TextView tv_message_dec;
    TextView tv_message_time;
}
