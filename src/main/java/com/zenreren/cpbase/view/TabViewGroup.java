/*
 * Keeps pairs of views (such as an icon and a label) in step as tabs, so that selecting either
 * view selects its whole pair and clears the others. add registers a pair with one callback, and
 * setSelected marks a pair by index. Clicks on a registered view select the matching pair by view
 * id and then invoke that pair's callback.
 */
package com.zenreren.cpbase.view;

import android.view.View;

import java.util.ArrayList;

/**
 * 一组Tab对象(TabImageView/TabTextView)的统一管理
 */
public class TabViewGroup 
{
	/**
	 * The three lists are parallel: index i holds the two views and the callback of one pair.
	 */
	private ArrayList<View> mViewList1 = null;
	private ArrayList<View> mViewList2 = null;
	private ArrayList<TabViewOnClickListener> mClickListenerList = null;
	
	public TabViewGroup()
	{
		mViewList1 = new ArrayList<>();
		mViewList2 = new ArrayList<>();
		mClickListenerList = new ArrayList<>();
	}
	
	/**
	 * 将View的任意一对对象加入后,TabViewGroup管理其选中状态
	 * @param view1
	 * @param view2
	 * @param clickListener
	 * TabViewOnClickListener
	 */
	public void add(View view1, View view2, TabViewOnClickListener clickListener)
	{
		mViewList1.add(view1);
		mViewList2.add(view2);
		mClickListenerList.add(clickListener);
		
		// Each view gets its own listener instance, but all instances share the outer lists.
		view1.setOnClickListener(new ViewClickListener());
		view2.setOnClickListener(new ViewClickListener());
	}
	
	/**
	 * 设置指定的一对对象为选中状态,其余对象为不选中状态
	 * @param selectedIndex
	 */
	public void setSelected(int selectedIndex)
	{
		// An index outside 0..size-1 leaves every pair unselected.
		for (int i=0; i<mViewList1.size(); i++)
		{
			View view1 = mViewList1.get(i);
			View view2 = mViewList2.get(i);
			if (i == selectedIndex)
			{
				view1.setSelected(true);
				view2.setSelected(true);
			}
			else
			{
				view1.setSelected(false);
				view2.setSelected(false);
			}
		}
	}
	
	/**
	 * 管理这些对象的单击事件,当其中任意一个对象单击时,此组的对象都全部设置为不选中状态,
	 * 当前的对象设置为选中状态,并且回调ClickListener的onClick方法
	 */
	private class ViewClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// Pairs are matched by view id, not identity. If several views share an id, every
			// matching pair is selected and index ends at the last match.
			int id = v.getId();
			// If no id matches, index stays 0, so the first pair's callback runs.
			int index = 0;
			if (mViewList1.contains(v))
			{
				//与被点击对象id相同的一对设为选中,其余设为不选中
				for (int i=0; i<mViewList1.size(); i++)
				{
					View view1 = mViewList1.get(i);
					View view2 = mViewList2.get(i);
					
					int id1 = view1.getId();
					if (id1 == id)
					{
						index = i;
						view1.setSelected(true);
						view2.setSelected(true);
					}
					else
					{
						view1.setSelected(false);
						view2.setSelected(false);
					}
				}
			}
			// A view present in both lists runs this second pass, which overrides the first.
			if (mViewList2.contains(v))
			{
				for (int i=0; i<mViewList1.size(); i++)
				{
					View view1 = mViewList1.get(i);
					View view2 = mViewList2.get(i);
					
					int id2 = view2.getId();
					if (id2 == id)
					{
						index = i;
						view1.setSelected(true);
						view2.setSelected(true);
					}
					else
					{
						view1.setSelected(false);
						view2.setSelected(false);
					}
				}
			}
			TabViewOnClickListener listener = mClickListenerList.get(index);
			listener.onClick(v);
		}
	}
	
	/**
	 * 自定义的OnClickListener
	 */
	public interface TabViewOnClickListener 
	{
		public void onClick(View v);
	}
}
