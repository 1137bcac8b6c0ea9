/*
 * Bottom popup that shows a wheel built from product names supplied by the caller and a status
 * list read from CloudClassRoom, falling back to GlobalVariables. The caller's click listener goes
 * on the save text, and its wheel listener receives wheel choices. setSelectedPosition moves the
 * wheel after construction. The window neither takes focus nor closes on outside touches. It
 * closes when the caller dismisses it or when a touch is released above the content panel.
 */
package com.belvovio.kegongchang.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovio.kegongchang.CloudClassRoom;
import com.belvovio.kegongchang.GlobalVariables;
import com.belvovio.kegongchang.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectUnitPopupWindow extends PopupWindow {
	RelativeLayout pop_relay;
	private TextView tv_save;
	private View mMenuView;
	private WheelView wv_gender;
	List genderList;

	public SelectUnitPopupWindow(Activity context,
			android.view.View.OnClickListener itemsOnClick,WheelView.OnWheelViewListener wheelViewitems,String[] arrayProductList) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog_unit, null);
		tv_save=(TextView) mMenuView.findViewById(R.id.tv_save);
		wv_gender = (WheelView) mMenuView.findViewById(R.id.wv_gender);
		pop_relay = (RelativeLayout) mMenuView.findViewById(R.id.pop_relay);
		List product_list = new ArrayList();
		// Arrays.asList returns a fixed-size list view backed by the caller's array.
		List genderList= Arrays.asList(arrayProductList);
		// The fallback covers both a null and a zero-length status array; the statuses are then
		// handed to setItems alongside the names.
		Integer list[] =CloudClassRoom.getArrayProductStatus();
		if (list == null || list.length == 0) {
			list = GlobalVariables.getInstance().getArrayProductStatus();
		}
		List container = Arrays.asList(list);
		wv_gender.setItems(genderList,container);
		wv_gender.setOffset(1);
		wv_gender.setOnWheelViewListener(wheelViewitems);
		//设置按钮监听
		tv_save.setOnClickListener(itemsOnClick);
		pop_relay.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Log.i("pop","json + relay");
			}
		});
		//设置弹出窗体的View
		this.setContentView(mMenuView);
		//设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		//设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		//设置弹出窗体不获取焦点
		this.setFocusable(false);
		// With focus and outside touch both disabled, the window does not dismiss itself on an
		// outside tap, so the touch listener below is what closes it.
		this.setOutsideTouchable(false);
		this.setTouchable(true);
		//设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		//设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		//mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// An ACTION_UP whose y, in mMenuView coordinates, lies above the top of pop_layout
				// dismisses the popup. For example, with pop_layout's top at 300px, a release at
				// y=120 closes it and one at y=350 does not. Returning true claims every touch
				// that reaches mMenuView.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}				
				return true;
			}
		});
		
	}

	/**
	 * Shows the product at this 0-based position on the wheel as selected; the wheel reports it
	 * through the OnWheelViewListener as position + 1.
	 */
	public void setSelectedPosition(int position) {
		wv_gender.setSeletion(position);
	}

}
