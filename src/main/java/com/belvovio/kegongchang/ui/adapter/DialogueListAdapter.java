/*
 * Binds question-and-answer dialogue entries into list rows shaped like a chat.
 * BaseListViewAdapter drives the cycle: inflateConvertView builds a row, genViewHolder caches its
 * views, and setContentFromData fills them for each position. Content comes from the entry's qa or
 * suggest part: a screenshot, text and an attachment link. Images are fetched through a Volley
 * ImageLoader, and the transceiver type decides whether setSendView or setReceiveView places the
 * row on the right or the left. Tapping the screenshot opens it in a pop-up dialog, and tapping
 * the attachment name hands its URL to an app that can view it.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.belvovio.kegongchang.utils.LoadImageUtil;
import com.belvovio.kegongchang.GlobalVariables;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.customview.RoundImageView;
import com.belvovio.kegongchang.customview.widget.AlertIosDialog;
import com.belvovio.kegongchang.entity.exam.DialogueInfo;
import com.belvovio.kegongchang.ui.support.ListViewImageLoaderListener;
import com.belvovio.kegongchang.utils.BitmapCache;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DialogueListAdapter extends BaseListViewAdapter<DialogueInfo,DialogueViewHolder>{

    private RequestQueue queue;
    private ImageLoader imageLoader;

    public DialogueListAdapter(Context context, List<DialogueInfo> dataList) {
        super(context, dataList);
        // All adapter instances use the app's one Volley queue, while decoded bitmaps go through the
        // shared BitmapCache instance.
        queue = LoadImageUtil.getQueue();
        imageLoader = new ImageLoader(queue, BitmapCache.getInstance());
    }

    @Override
    protected View inflateConvertView(Context context) {
        return View.inflate(context, R.layout.item_listview_dialogue,null);
    }

    @Override
    protected DialogueViewHolder genViewHolder(View convertView) {
        // Looks up each child view once, so later binds of a recycled row skip findViewById.
        DialogueViewHolder viewHolder = new DialogueViewHolder();
        viewHolder.custom_dialogue_portrait = (RoundImageView) convertView.findViewById(R.id.custom_dialogue_portrait);
        viewHolder.tv_dialogue_time = (TextView) convertView.findViewById(R.id.tv_dialogue_time);
        viewHolder.tv_dialogue_name = (TextView) convertView.findViewById(R.id.tv_dialogue_name);
        viewHolder.rl_dialogue_content_root = (RelativeLayout) convertView.findViewById(R.id.rl_dialogue_content_root);
        viewHolder.tv_dialogue_content_text = (TextView) convertView.findViewById(R.id.tv_dialogue_content_text);
        viewHolder.iv_dialogue_content_img = (ImageView) convertView.findViewById(R.id.iv_dialogue_content_img);
        viewHolder.tv_dialogue_content_download_extra = (TextView) convertView.findViewById(R.id.tv_dialogue_content_download_extra);
        return viewHolder;
    }

    @Override
    protected void setContentFromData(int position, final DialogueViewHolder viewHolder, final DialogueInfo data) {
        // sendDate is shown with its "T" separator turned into a space, so text shaped like
        // yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm:ss.
        viewHolder.tv_dialogue_time.setText(data.getSendDate().replace("T"," "));

        //加载问答内容
        if(data.getQa() != null) {
            // The qa and suggest blocks fill the same views; when an entry has both, the suggest
            // block runs second and its values are the ones shown.
            String imageUrl = data.getQa().getScreenshorPath();
            if(!StringUtils.isEmpty(imageUrl)) {
                viewHolder.iv_dialogue_content_img.setVisibility(View.VISIBLE);
                // The URL is stored in the tag and also given to ListViewImageLoaderListener along
                // with the view and the icon_man drawable; ImageLoader serves the bitmap from
                // BitmapCache when it is there, or else fetches it through the queue.
                viewHolder.iv_dialogue_content_img.setTag(imageUrl);
                ImageLoader.ImageListener listener = new ListViewImageLoaderListener(imageUrl, viewHolder.iv_dialogue_content_img, R.drawable.icon_man);
                imageLoader.get(imageUrl, listener);
            }else{
                // Hidden when there is no screenshot, so a recycled row does not keep showing the
                // previous entry's image.
                viewHolder.iv_dialogue_content_img.setVisibility(View.GONE);
            }

            viewHolder.tv_dialogue_content_text.setText(data.getQa().getContent());

            if (!TextUtils.isEmpty(data.getQa().getAttachmentPath())) {
                viewHolder.tv_dialogue_content_download_extra.setVisibility(View.VISIBLE);
                // The label is the attachment path cut by subStringEndWith at "/", while a click
                // still uses the full path.
                viewHolder.tv_dialogue_content_download_extra.setText(com.belvovio.kegongchang.utils.common.StringUtils.subStringEndWith(data.getQa().getAttachmentPath(), "/"));
                viewHolder.tv_dialogue_content_download_extra.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_VIEW with the attachment URI lets the system choose an app to
                        // open the file; context comes from BaseListViewAdapter.
                        Uri uri = Uri.parse(data.getQa().getAttachmentPath());
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        context.startActivity(intent);
                    }
                });
            } else {
                viewHolder.tv_dialogue_content_download_extra.setVisibility(View.GONE);
            }
        }

        if(data.getSuggest() != null) {
            // Same steps as the qa block, applied to the suggest part.
            String imageUrl = data.getSuggest().getScreenshorPath();
            if(!StringUtils.isEmpty(imageUrl)) {
                viewHolder.iv_dialogue_content_img.setVisibility(View.VISIBLE);
                viewHolder.iv_dialogue_content_img.setTag(imageUrl);
                ImageLoader.ImageListener listener = new ListViewImageLoaderListener(imageUrl, viewHolder.iv_dialogue_content_img, R.drawable.icon_man);
                imageLoader.get(imageUrl, listener);
            }else{
                viewHolder.iv_dialogue_content_img.setVisibility(View.GONE);
            }
            viewHolder.tv_dialogue_content_text.setText(data.getSuggest().getContent());

            if (!TextUtils.isEmpty(data.getSuggest().getAttachmentPath())) {
                viewHolder.tv_dialogue_content_download_extra.setVisibility(View.VISIBLE);
                viewHolder.tv_dialogue_content_download_extra.setText(com.belvovio.kegongchang.utils.common.StringUtils.subStringEndWith(data.getSuggest().getAttachmentPath(), "/"));
                viewHolder.tv_dialogue_content_download_extra.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse(data.getSuggest().getAttachmentPath());
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        context.startActivity(intent);
                    }
                });
            } else {
                viewHolder.tv_dialogue_content_download_extra.setVisibility(View.GONE);
            }
        }

        // The listener reads the drawable at tap time, so the pop-up shows whatever bitmap or
        // fallback the view holds at that moment.
        viewHolder.iv_dialogue_content_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable = viewHolder.iv_dialogue_content_img.getDrawable();
                new AlertIosDialog(context).builderPopImage(drawable).showPopStyle();
            }
        });

        //如果是自己的数据
        if(data.getTransceiverType() == 1) {
            String imageUrl = GlobalVariables.getInstance().getUserInfo().getHeadImg();
            if(!StringUtils.isEmpty(imageUrl)) {
                viewHolder.custom_dialogue_portrait.setTag(imageUrl);
                ImageLoader.ImageListener listener = new ListViewImageLoaderListener(imageUrl, viewHolder.custom_dialogue_portrait, R.drawable.icon_man);
                imageLoader.get(imageUrl, listener);
            }
            setSendView(viewHolder,data);
        } else {
            String imageUrl = data.getReplyUserHeadImg();
            if(!StringUtils.isEmpty(imageUrl)) {
                viewHolder.custom_dialogue_portrait.setTag(imageUrl);
                ImageLoader.ImageListener listener = new ListViewImageLoaderListener(imageUrl, viewHolder.custom_dialogue_portrait, R.drawable.icon_man);
                imageLoader.get(imageUrl, listener);
            } else {
                // With no reply portrait, the tag is cleared and the default icon is set directly,
                // so the row drops the previous entry's URL and picture.
                viewHolder.custom_dialogue_portrait.setTag(null);
                viewHolder.custom_dialogue_portrait.setImageResource(R.drawable.icon_man);
            }
            setReceiveView(viewHolder,data);
        }
    }

    /**
     * Places the row on the right: the portrait and the content box align to the parent's right,
     * the attachment label drops its left alignment and aligns its right edge with the name, the
     * name is right-aligned, and the right-hand bubble background and the asker's name are used.
     */
    private void setSendView(DialogueViewHolder viewHolder, DialogueInfo data) {
        RelativeLayout.LayoutParams portrait_layoutParams = (RelativeLayout.LayoutParams) viewHolder.custom_dialogue_portrait.getLayoutParams();
        portrait_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        viewHolder.custom_dialogue_portrait.setLayoutParams(portrait_layoutParams);

        RelativeLayout.LayoutParams extra_layoutParams = (RelativeLayout.LayoutParams) viewHolder.tv_dialogue_content_download_extra.getLayoutParams();
        // addRule with 0 removes a rule; the opposite rule must be cleared because a recycled row
        // may still carry it from setReceiveView.
        extra_layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
        extra_layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tv_dialogue_name);


        RelativeLayout.LayoutParams content_layoutParams = (RelativeLayout.LayoutParams) viewHolder.rl_dialogue_content_root.getLayoutParams();
        content_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        viewHolder.rl_dialogue_content_root.setLayoutParams(content_layoutParams);

        // Each changed LayoutParams is written back with setLayoutParams so the new rules take
        // effect on the next layout pass.
        viewHolder.tv_dialogue_content_download_extra.setLayoutParams(extra_layoutParams);
        viewHolder.tv_dialogue_name.setGravity(Gravity.RIGHT);
        viewHolder.rl_dialogue_content_root.setBackgroundResource(R.drawable.bg_three_fillet_rectangle_right);
        viewHolder.tv_dialogue_name.setText(data.getAskUserName());
    }

    /**
     * Undoes setSendView for received messages: it clears the right-parent rules, aligns the
     * attachment label's left edge with the name, left-aligns the name, and uses the left-hand
     * bubble and the replier's name.
     */
    private void setReceiveView(DialogueViewHolder viewHolder, DialogueInfo data) {
        RelativeLayout.LayoutParams portrait_layoutParams = (RelativeLayout.LayoutParams) viewHolder.custom_dialogue_portrait.getLayoutParams();
        portrait_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        viewHolder.custom_dialogue_portrait.setLayoutParams(portrait_layoutParams);

        RelativeLayout.LayoutParams extra_layoutParams = (RelativeLayout.LayoutParams) viewHolder.tv_dialogue_content_download_extra.getLayoutParams();
        extra_layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
        extra_layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.tv_dialogue_name);

        RelativeLayout.LayoutParams content_layoutParams = (RelativeLayout.LayoutParams) viewHolder.rl_dialogue_content_root.getLayoutParams();
        content_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        viewHolder.rl_dialogue_content_root.setLayoutParams(content_layoutParams);

        viewHolder.tv_dialogue_content_download_extra.setLayoutParams(extra_layoutParams);
        viewHolder.tv_dialogue_name.setGravity(Gravity.LEFT);
        viewHolder.rl_dialogue_content_root.setBackgroundResource(R.drawable.bg_three_fillet_rectangle_left);
        viewHolder.tv_dialogue_name.setText(data.getReplyUserName());
    }
}
