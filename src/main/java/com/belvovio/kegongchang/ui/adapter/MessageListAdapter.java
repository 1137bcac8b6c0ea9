/*
 * Binds a list of UserMessage objects to message rows by filling the hooks of BaseListViewAdapter.
 * It supplies the row layout, a holder that looks up the row's views, and per-row binding from the
 * message. Each message's own id serves as the row id. Binding picks an icon by message type and
 * renders read and unread messages differently: unread ones show a dot and bold, styled text.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.exam.UserMessage;
import com.belvovio.kegongchang.utils.ViewUtils;

import java.util.List;

public class MessageListAdapter extends BaseListViewAdapter<UserMessage, MessageViewHolder> {

    public MessageListAdapter(Context context, List<UserMessage> dataList) {
        super(context, dataList);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the message's id, not its position.
        return dataList.get(position).getId();
    }

    @Override
    protected View inflateConvertView(Context context) {
        return View.inflate(context, R.layout.item_listview_my_message, null);
    }

    @Override
    protected MessageViewHolder genViewHolder(View convertView) {
        MessageViewHolder viewHolder = new MessageViewHolder();
        viewHolder.iv_message_type = (ImageView) convertView.findViewById(R.id.iv_message_type);
        // The unread dot is looked up as a plain View; only its visibility is changed.
        viewHolder.v_dot_unread = convertView.findViewById(R.id.v_dot_unread);

        viewHolder.tv_message_dec = (TextView) convertView.findViewById(R.id.tv_message_dec);
        viewHolder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
        return viewHolder;
    }

    @Override
    protected void setContentFromData(int position, MessageViewHolder viewHolder, UserMessage data) {
        // Types 3, 4 and 5 get notice, answer and suggestion icons; any other type sets no icon,
        // so the view keeps whatever image it already had.
        switch (data.getMessageType()){
            case 3:
                viewHolder.iv_message_type.setImageResource(R.drawable.icon_notice);
                break;
            case 4:
                viewHolder.iv_message_type.setImageResource(R.drawable.icon_answer);
                break;
            case 5:
                viewHolder.iv_message_type.setImageResource(R.drawable.icon_suggest);
                break;
        }
        if (data.isRead()) {
            // INVISIBLE rather than GONE keeps the dot's space, so text stays aligned between read
            // and unread rows.
            viewHolder.v_dot_unread.setVisibility(View.INVISIBLE);
            // Fake bold is set on the TextView's paint, so it must be cleared here as well as set
            // for unread rows, or a recycled view keeps it.
            viewHolder.tv_message_dec.getPaint().setFakeBoldText(false);
            viewHolder.tv_message_dec.setText( data.getMessage());
        } else {
            viewHolder.v_dot_unread.setVisibility(View.VISIBLE);
            viewHolder.tv_message_dec.getPaint().setFakeBoldText(true);
            // Unread text goes through ViewUtils for a styled version; read text is set as plain
            // text.
            viewHolder.tv_message_dec.setText(ViewUtils.getMessageTitleColorSpanned(data.getMessage()));
        }
        viewHolder.tv_message_time.setText(data.getSendDateStr());
    }
}
