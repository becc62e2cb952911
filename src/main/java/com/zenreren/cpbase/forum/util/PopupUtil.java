/*
 * Shows full-screen drop-down menus below an anchor view and passes row taps to a
 * PopupClickListener. showPopUp2 and showPopUp3 inflate different layouts; the first wires two
 * rows and the second wires three. Each row click dismisses the popup first, then calls the
 * listener with the clicked row, the popup and the anchor. A tap on the menu's root view also
 * dismisses it.
 */
package com.zenreren.cpbase.forum.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenreren.cpbase.R;

public class PopupUtil{
	Activity activity;
	PopupClickListener onPopupListener;
	public PopupUtil(Activity activity,PopupClickListener onPopupListener) {
		this.activity = activity;
		this.onPopupListener = onPopupListener;
	}
	public void showPopUp2(final View v){
		 View mMenuView = activity.getLayoutInflater().inflate(R.layout.foruml_detail_pop2, null);
		  // MATCH_PARENT in both directions makes the popup cover the area below the anchor, so
		  // the root touch listener catches taps outside the rows.
		  final PopupWindow popupWindow = new PopupWindow(mMenuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		  popupWindow.setFocusable(true);
		  popupWindow.setOutsideTouchable(true);
		  // PopupWindow reacts to outside touches and the back key only when it has a background
		  // drawable, so this empty ColorDrawable is what lets those gestures close it.
		  popupWindow.setBackgroundDrawable(new ColorDrawable());
		  int[] location = new int[2];
		  v.getLocationOnScreen(location);
		//设置弹出动画
		  popupWindow.setAnimationStyle(R.style.PopupAnimation);
		  // The popup is shown before the rows are looked up and wired, so the listeners are
		  // attached while it is already on screen.
		  popupWindow.showAsDropDown(v);
		  LinearLayout linearLayout1 = (LinearLayout)mMenuView.findViewById(R.id.linearlayout1);
		  LinearLayout linearLayout2 = (LinearLayout)mMenuView.findViewById(R.id.linearlayout2);
		  LinearLayout linearLayout3 = (LinearLayout)mMenuView.findViewById(R.id.linearlayout3);
		  mMenuView.setOnTouchListener(new OnTouchListener() {
		   
		   @Override
		   public boolean onTouch(View v, MotionEvent event) {
		    // The popup closes on finger-up only; returning true consumes every touch, so nothing
		    // reaches the views underneath.
		    if(event.getAction() == MotionEvent.ACTION_UP){
		     popupWindow.dismiss();
		    }
		    return true;
		   }
		  });
		  linearLayout1.setOnClickListener(new OnClickListener() {
		   
		   @Override
		   public void onClick(View v2) {
		    // The popup is dismissed before the callback runs, so the callback gets a popup that
		    // is already closed; the anchor v passed last is the view given to showPopUp2.
		    popupWindow.dismiss();
		    onPopupListener.OnPopupClickListener1(v2,popupWindow,v);
		   }
		  });
		  linearLayout2.setOnClickListener(new OnClickListener() {
		   
		   @Override
		   public void onClick(View v22) {
		    popupWindow.dismiss();
		    onPopupListener.OnPopupClickListener2(v22,popupWindow,v);
		   }
		  });
	}
	/**
	 * Same setup as showPopUp2 but with the foruml_detail_pop layout, and the third row is also
	 * wired, to OnPopupClickListener3.
	 */
	public void showPopUp3(final View v){
		 View mMenuView = activity.getLayoutInflater().inflate(R.layout.foruml_detail_pop, null);
		  final PopupWindow popupWindow = new PopupWindow(mMenuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		  popupWindow.setFocusable(true);
		  popupWindow.setOutsideTouchable(true);
		  popupWindow.setBackgroundDrawable(new ColorDrawable());
		  int[] location = new int[2];
		  v.getLocationOnScreen(location);
		//设置弹出动画
		  popupWindow.setAnimationStyle(R.style.PopupAnimation);
		  popupWindow.showAsDropDown(v);
		  LinearLayout linearLayout1 = (LinearLayout)mMenuView.findViewById(R.id.linearlayout1);
		  LinearLayout linearLayout2 = (LinearLayout)mMenuView.findViewById(R.id.linearlayout2);
		  LinearLayout linearLayout3 = (LinearLayout)mMenuView.findViewById(R.id.linearlayout3);
		  mMenuView.setOnTouchListener(new OnTouchListener() {
		   
		   @Override
		   public boolean onTouch(View v, MotionEvent event) {
		    if(event.getAction() == MotionEvent.ACTION_UP){
		     popupWindow.dismiss();
		    }
		    return true;
		   }
		  });
		  linearLayout1.setOnClickListener(new OnClickListener() {
		   
		   @Override
		   public void onClick(View v2) {
		    popupWindow.dismiss();
		    onPopupListener.OnPopupClickListener1(v2,popupWindow,v);
		   }
		  });
		  linearLayout2.setOnClickListener(new OnClickListener() {
		   
		   @Override
		   public void onClick(View v22) {
		    popupWindow.dismiss();
		    onPopupListener.OnPopupClickListener2(v22,popupWindow,v);
		   }
		  });
		  linearLayout3.setOnClickListener(new OnClickListener() {
		   @Override
		   public void onClick(View v23) {
		    popupWindow.dismiss();
		    onPopupListener.OnPopupClickListener3(v23,popupWindow,v);
		   }
		  });
	}
	/**
	 * Implementers must provide all three methods even if they only use showPopUp2, which never
	 * calls the third. Each receives the clicked row, the popup and the anchor view.
	 */
	public interface PopupClickListener{
		void OnPopupClickListener1(View mViewSelf,PopupWindow popWindow,View mView);
		void OnPopupClickListener2(View mViewSelf,PopupWindow popWindow,View mView);
		void OnPopupClickListener3(View mViewSelf,PopupWindow popWindow,View mView);
	}
}
