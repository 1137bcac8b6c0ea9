/*
 * Title bar that inflates custom_titlebar into itself and configures a back button, a right text
 * button, a right image button and a marquee title from XML attributes. Every button forwards its
 * click to the one TopBarClickListener, so a listener must be set through setOnTopBarClickListener
 * before the buttons are tapped. Public setters later change the title, the right button text and
 * each button's visibility.
 */
package com.belvovio.kegongchang.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovio.kegongchang.R;

public class TopBar extends RelativeLayout
{
	private String leftText,rightBtnText,rightText;
	private Drawable leftBackground,rightBackground,rightImageButtonground;
	private Button leftButton,rightButton;
	private ImageButton rightImageButton;
	private TextView title;
	private String titleText;
	private boolean rightBtn_isVis,rightImageBtn_isVis;
	private TopBarClickListener listener;
	public void setTitle(String strTitle)//设置标题
	{
		title.setText(strTitle);
	}
	public interface TopBarClickListener{
		public void leftClick();
		public void rightClick();
		public void rightImageButtonClick();
	}
	public void setOnTopBarClickListener(TopBarClickListener listener){
		this.listener = listener;
	}
	/**
	 * Hiding uses GONE, so the button also gives up its layout space; the other two visibility
	 * setters do the same.
	 */
	public void setLeftBtnIsVisible(boolean flag)//设置左边按钮是否可见
	{
		if (flag == true)
		{
			leftButton.setVisibility(View.VISIBLE);
		}
		else
		{
			leftButton.setVisibility(View.GONE);
		}
	}
	public void setRightBtnIsVisible(boolean flag)//设置右边按钮是否可见
	{
		if (flag == true)
		{
			rightButton.setVisibility(View.VISIBLE);
		}
		else
		{
			rightButton.setVisibility(View.GONE);
		}
	}
	public void setRightImageButtonIsVisible(boolean flag)//设置右图片边按钮是否可见
	{
		if (flag == true)
		{
			rightImageButton.setVisibility(View.VISIBLE);
		}
		else
		{
			rightImageButton.setVisibility(View.GONE);
		}
	}
	
	public TopBar(Context context,AttributeSet attrs)
	{
		super(context, attrs);
		
		View view = View.inflate(context, R.layout.custom_titlebar, null);
		addView(view);
		// If the entries of the TopBar styleable are reordered, these fixed indexes read different
		// attributes. Both visibility flags default to false when absent.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
		// 按 R.styleable.TopBar 中的属性下标读取
		leftBackground = ta.getDrawable(9);
		leftText = ta.getString(0);
		rightBackground = ta.getDrawable(10);
		rightBtnText = ta.getString(1);
		titleText = ta.getString(2);
		rightImageButtonground = ta.getDrawable(11);
		rightBtn_isVis = ta.getBoolean(12, false);
		rightImageBtn_isVis = ta.getBoolean(13, false);
		ta.recycle();
		
		leftButton = (Button)findViewById(R.id.btn_back);
		rightButton = (Button)findViewById(R.id.btn_right);
		title = (TextView)findViewById(R.id.tv_title);
		// Single line, marquee ellipsizing and focusability are set together because a TextView
		// marquee scrolls only while the view is focused or selected.
		title.setSingleLine();
		title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		title.setFocusable(true);
		title.setFocusableInTouchMode(true);
		rightImageButton = (ImageButton)findViewById(R.id.ibtn_right);
		
		leftButton.setText(leftText);
		leftButton.setBackgroundDrawable(leftBackground);
		rightButton.setText(rightBtnText);
		rightButton.setBackgroundDrawable(rightBackground);
		setRightBtnIsVisible(rightBtn_isVis);//是否显示右侧按钮
		title.setText(titleText);
		rightImageButton.setImageDrawable(rightImageButtonground);
		rightImageButton.setVisibility(View.GONE);
		setRightImageButtonIsVisible(rightImageBtn_isVis);//是否显示右侧图片按钮
		
		
		leftButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listener.leftClick();
			}
		});
		rightButton.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
			    listener.rightClick();
			}
		});

		rightImageButton.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
			    listener.rightImageButtonClick();
			}
		});
	}
	public void setRightButtonText(String text) {
		rightText = text;
		rightButton.setText(rightText);
		
	}
}
