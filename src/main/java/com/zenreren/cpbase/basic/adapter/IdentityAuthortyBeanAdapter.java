/*
 * Lists a user's identity authorities as expandable rows. Each row shows whether the authority is
 * held, a role icon and label chosen from the power id, the power name, and a detail area that
 * opens or closes with an arrow. Clicking any of four header views flips the bean's expander flag
 * in the shared list, and notifyDataSetChanged then rebinds every row from those flags. The
 * adapter stores no open/closed state of its own, so the beans in the list are that state.
 */
package com.zenreren.cpbase.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.bean.IdentityAuthorityBean;
import com.zenreren.cpbase.global.Constant;

import java.util.ArrayList;

public class IdentityAuthortyBeanAdapter extends BaseAdapter {
	/**
	 * The caller's list, kept by reference. Click handlers change the beans in it directly.
	 */
	ArrayList<IdentityAuthorityBean> List;
	Context context;

	public IdentityAuthortyBeanAdapter(Context context,ArrayList<IdentityAuthorityBean> List) {
		this.List=List;
		this.context=context;
	}
	@Override
	public int getCount() {
		return  List.size();
	}

	@Override
	public Object getItem(int position) {
		return List.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hoder hoder=null;
		if (convertView == null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.listitem_slidemeun_identity_authorty, null);
			hoder=new Hoder();
			hoder.ll_slidemeun_identity_authorty_have= (LinearLayout)
					convertView.findViewById(R.id.ll_slidemeun_identity_authorty_have);
			hoder.iv_slidemeun_identity_authorty_powertype= (ImageView)
					convertView.findViewById(R.id.iv_slidemeun_identity_authorty_powertype);
			hoder.tv_slidemeun_identity_authorty_powerName= (TextView)
					convertView.findViewById(R.id.tv_slidemeun_identity_authorty_powerName);
			hoder.iv_slidemeun_identity_authorty_expander= (ImageView)
					convertView.findViewById(R.id.iv_slidemeun_identity_authorty_expander);
			hoder.tv_slidemeun_identity_authorty_powerLabelname= (TextView)
					convertView.findViewById(R.id.tv_slidemeun_identity_authorty_powerLabelname);
			hoder.tv_slidemeun_identity_authorty_powerLabel= (TextView)
					convertView.findViewById(R.id.tv_slidemeun_identity_authorty_powerLabel);
			hoder.ll_slidemeun_identity_suthorty_bottomview= (LinearLayout)
					convertView.findViewById(R.id.ll_slidemeun_identity_suthorty_bottomview);
			hoder.v_slidemeun_identity_bottomview=convertView.findViewById(R.id.v_slidemeun_identity_bottomview);
			convertView.setTag(hoder);
		}else{
			hoder=(Hoder) convertView.getTag();
		}


		// Only a power sign equal to "1" gets the held-authority background, and every other value
		// gets the other background. getPowerSign must not be null, since equals is called on it.
		if (List.get(position).getPowerSign().equals("1")){// 拥有权限
			hoder.ll_slidemeun_identity_authorty_have.setBackgroundResource(R.drawable.slidemeun_identity_have_authority);
		}else{
			hoder.ll_slidemeun_identity_authorty_have.setBackgroundResource(R.drawable.slidemeun_identity_haveno_authority);
		}
		// Power ids "1" to "5" each pick an icon and a label prefix. For id "5", the label depends
		// on Constant.EnvironmentType being 2. Any other id gets the leader icon and the same
		// label as id "1".
		if (List.get(position).getPowerID().equals("1")){// 1代表是老师
			hoder.iv_slidemeun_identity_authorty_powertype.setImageResource(R.drawable.slidemeun_identity_authority_instructor);
			hoder.tv_slidemeun_identity_authorty_powerLabelname.setText("所属班级:");
		}else if(List.get(position).getPowerID().equals("2")){// 2代表班主任
			hoder.iv_slidemeun_identity_authorty_powertype.setImageResource(R.drawable.slidemeun_identity_authority_headmaster);
			hoder.tv_slidemeun_identity_authorty_powerLabelname.setText("所管班级:");
		}else if(List.get(position).getPowerID().equals("3")){// 3代表教研组长
			hoder.iv_slidemeun_identity_authorty_powertype.setImageResource(R.drawable.slidemeun_identity_authority_teaching);
			hoder.tv_slidemeun_identity_authorty_powerLabelname.setText("教研学科:");
		}else if(List.get(position).getPowerID().equals("4")){// 4代表备课组长
			hoder.iv_slidemeun_identity_authorty_powertype.setImageResource(R.drawable.slidemeun_identity_authority_subject);
			hoder.tv_slidemeun_identity_authorty_powerLabelname.setText("所管学科:");
		}else if(List.get(position).getPowerID().equals("5")){// 5代表校领导
			hoder.iv_slidemeun_identity_authorty_powertype.setImageResource(R.drawable.slidemeun_identity_authority_headmaster);
			hoder.tv_slidemeun_identity_authorty_powerLabelname.setText(Constant.EnvironmentType==2?"院系领导:":"校系领导:");
		}else{
			hoder.tv_slidemeun_identity_authorty_powerLabelname.setText("所属班级:");
			hoder.iv_slidemeun_identity_authorty_powertype.setImageResource(R.drawable.slidemeun_identity_authority_leader);
		}
		// 设置权限名称
		hoder.tv_slidemeun_identity_authorty_powerName.setText(List.get(position).getPowerName());

		// One expander flag drives both the arrow image (up when open) and the detail area's
		// visibility. That keeps the two in step on every bind.
		hoder.iv_slidemeun_identity_authorty_expander.setImageResource(List.get(position).isExpander()?
				R.drawable.slidemeun_identity_upcoin:R.drawable.slidemeun_identity_downcoin);
		
		hoder.tv_slidemeun_identity_authorty_powerLabel.setText(List.get(position).getPowerLabel());

		if(List.get(position).isExpander()){
			hoder.ll_slidemeun_identity_suthorty_bottomview.setVisibility(View.VISIBLE);
		}else{
			hoder.ll_slidemeun_identity_suthorty_bottomview.setVisibility(View.GONE);
		}
		
		// New listeners are attached on every bind, so a recycled row always toggles the item it
		// currently shows and not the one it was first built for.
		hoder.ll_slidemeun_identity_authorty_have.setOnClickListener(new OnClick(position,hoder));
		hoder.iv_slidemeun_identity_authorty_powertype.setOnClickListener(new OnClick(position,hoder));
		hoder.tv_slidemeun_identity_authorty_powerName.setOnClickListener(new OnClick(position,hoder));
		hoder.iv_slidemeun_identity_authorty_expander.setOnClickListener(new OnClick(position,hoder));
		// The bottom spacer view is visible only on the last row.
		if (position == List.size()-1){
			hoder.v_slidemeun_identity_bottomview.setVisibility(View.VISIBLE);
		}else{
			hoder.v_slidemeun_identity_bottomview.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	// 监听类
		private class OnClick implements View.OnClickListener{
			/**
			 * The row position captured when the listener was attached. It indexes the shared list
			 * when the click arrives.
			 */
			int position;
			Hoder hoder;
			public OnClick(int position,Hoder hoder) {
				this.position=position;
				this.hoder=hoder;
			}
			@Override
			public void onClick(View v) {
				// All four attached views toggle the same bean. The default branch is not reached
				// by the views this adapter registers.
				switch (v.getId()) {
				case R.id.iv_slidemeun_identity_authorty_powertype:
				case R.id.tv_slidemeun_identity_authorty_powerName:
				case R.id.ll_slidemeun_identity_authorty_have:
				case R.id.iv_slidemeun_identity_authorty_expander:
					List.get(position).setExpander(!List.get(position).isExpander());
					// Rebinding all rows redraws the arrow and the detail area from the changed
					// flag.
					IdentityAuthortyBeanAdapter.this.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		}
		/**
		 * Caches the row's views in the convertView tag, so findViewById runs only when a row is
		 * first inflated.
		 */
		class Hoder{
			LinearLayout ll_slidemeun_identity_authorty_have;
			ImageView iv_slidemeun_identity_authorty_powertype;
			TextView tv_slidemeun_identity_authorty_powerName;
			ImageView iv_slidemeun_identity_authorty_expander;
			TextView tv_slidemeun_identity_authorty_powerLabelname;
			TextView tv_slidemeun_identity_authorty_powerLabel;
			LinearLayout ll_slidemeun_identity_suthorty_bottomview;
			View v_slidemeun_identity_bottomview;
		}
}
