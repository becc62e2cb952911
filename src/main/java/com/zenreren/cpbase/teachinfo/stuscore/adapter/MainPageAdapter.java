/*
 * Adapter for the score main page's expandable list. Each Group in mData becomes a header showing
 * its type name, a count line and a type icon, plus a right arrow when the group has real items.
 * Each child Score shows a name, a time and a RingView whose sweep and labels depend on the
 * group's type id. Ids 1–5 pick the ring colors, the count wording and the icon at index id-1;
 * other ids get red rings and no count line. Rows are recycled through view tags: a TextView for
 * headers and a ChildHolder for children.
 */
package com.zenreren.cpbase.teachinfo.stuscore.adapter;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.teachinfo.stuscore.activities.MainPageActivity;
import com.zenreren.cpbase.teachinfo.stuscore.bean.Group;
import com.zenreren.cpbase.teachinfo.stuscore.bean.Score;
import com.zenreren.cpbase.teachinfo.stuscore.utils.StringUtil;
import com.zenreren.cpbase.teachinfo.stuscore.view.RingView;

import java.util.List;
import java.util.regex.PatternSyntaxException;

public class MainPageAdapter extends BaseExpandableListAdapter {
	
	private List<Group> mData;
	private MainPageActivity activity;
	private LayoutInflater inflater;
	
	
	/**
	 * These two fields are scratch references, reassigned on every getView call; they are not
	 * state kept for each row.
	 */
	private ChildHolder chilHolder;
	private TextView tv_groupname;
	
	/**
	 * 初始化的图片资源
	 */
	private int[] typeIcons;
	/**
	 * 缓存的drawable
	 */
	private Drawable[] typeDraws;
	/**
	 * 标题中右侧箭头Drawable
	 */
	private Drawable arrow_right_black;
	/**
	 * 标题 课后任务 考试 的黑色color
	 */
	private int blackColor;
	/**
	 * 灰色color
	 */
	private int grayColor;

	public MainPageAdapter(List<Group> mData,MainPageActivity activity) {
		this.mData = mData;
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		//初始化成绩图片资源
		init();
		
		// Bounds are set because setCompoundDrawables draws a drawable at its own bounds.
		arrow_right_black = activity.getResources().getDrawable(R.drawable.arrow_right_black);
		arrow_right_black.setBounds(0, 0, arrow_right_black.getMinimumWidth(), arrow_right_black.getMinimumHeight());
		blackColor = Color.parseColor("#000000");
		grayColor = Color.parseColor("#535D6D");
	}
	
	@Override
	public int getGroupCount() {
		// A null list shows zero groups.
		return mData!=null ? mData.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mData.get(groupPosition).getItemData().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	@Override
	public Score getChild(int groupPosition, int childPosition) {
		return mData.get(groupPosition).getItemData().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are simply the positions.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = inflater.inflate(R.layout.score_mainpage_item_group, parent,false);
			tv_groupname = (TextView) convertView.findViewById(R.id.tv_score_typename);
			// The tag holds the name TextView, so recycled headers skip findViewById.
			convertView.setTag(tv_groupname);
		}else{
			tv_groupname = (TextView) convertView.getTag();
		}


		tv_groupname.setText(setElvGroupName(mData.get(groupPosition)));

		// The arrow appears only when the group has at least one item and the first one is not
		// fake. Both branches set all four compound drawables, so a recycled header never keeps a
		// stale arrow.
		if (mData.get(groupPosition).getItemData() != null && mData.get(groupPosition).getItemData().size() > 0 && !mData.get(groupPosition).getItemData().get(0).isFakeData()){
			setGroupBGDraw(tv_groupname, mData.get(groupPosition).getTypeID());
		}
		else {
			setGroupBGDrawNoRightArrow(tv_groupname, mData.get(groupPosition).getTypeID());
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if(convertView==null){
			convertView = inflater.inflate(R.layout.score_mainpage_item_child, parent,false);
			chilHolder = new ChildHolder();
			
			chilHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_score_main_child_taskname);
			chilHolder.rv_result = (RingView) convertView.findViewById(R.id.rv_score_main_child_result);
			chilHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_score_main_child_tasktime);
			chilHolder.divider = convertView.findViewById(R.id.view_score_main_child_divider);
			
			convertView.setTag(chilHolder);
		}else{
			chilHolder = (ChildHolder) convertView.getTag();
		}
		
		Score score = getChild(groupPosition, childPosition);
		// A fake item shows the cache notice alone. The other branch sets the hidden views visible
		// again because recycled rows may have hidden them.
		if (score.isFakeData()){
			chilHolder.tv_name.setText(R.string.score_cache_data);
			chilHolder.tv_time.setVisibility(View.GONE);
			chilHolder.rv_result.setVisibility(View.GONE);
			chilHolder.divider.setVisibility(View.GONE);
		}else{
			chilHolder.divider.setVisibility(View.VISIBLE);
			chilHolder.tv_time.setVisibility(View.VISIBLE);
			chilHolder.rv_result.setVisibility(View.VISIBLE);

			chilHolder.tv_name.setText(score.getScoreName());
			chilHolder.tv_time.setText(score.getScoreTime());
			setRvContent(chilHolder.rv_result, groupPosition, childPosition);
		}
		
		return convertView;
	}
	
	/**
	 * 设置RingView的值
	 * @param rv 要设置的RingView
	 * @param groupposition 组的索引
	 * @param childposition 子项的索引
	 */
	private void setRvContent(RingView rv,int groupposition,int childposition){
		//设置RingView的颜色值
		rv.setRingColor(getRVTopColor(mData.get(groupposition).getTypeID()));
		// Both colors come from the group's type id, not the child's.
		rv.setRingBottomColor(getRvBottomColor(mData.get(groupposition).getTypeID()));
		
		// These defaults (full ring, empty labels) remain whenever a case breaks early or the type
		// matches no case.
		float ringRateValue=360f;
		String middlextext="";
		String bottomText="";
		
		Group group = mData.get(groupposition);
		Score score = group.getItemData().get(childposition);
		
		// Integer.MAX_VALUE is handled as the failed-parse value. Such items, and items whose
		// values cannot be used, get the full ring and empty texts.
		int type = StringUtil.safeToInt(group.getTypeID());
		if(type==Integer.MAX_VALUE){
			rv.setRingRate(ringRateValue,middlextext,bottomText);
			return;
		}
		float middledesc;
		float totalmark;
		String[] ss; //课后任务的答案数组
		switch (type) {
		case 1://课后任务
			try{
				// A result such as "85%" splits to ["85"]. A null result is caught as a
				// NullPointerException and the default ring is shown.
				ss = score.getScoreResult().split("%");
			} catch (NullPointerException | PatternSyntaxException ignored){
				// The default full ring with empty labels is shown.
				break;
			}
			middledesc= StringUtil.safeToInt(ss[0]);
			// After this check, a percentage becomes degrees at 18/5 = 3.6 per percent: "85%"
			// gives 18*85/5 = 306 degrees.
			if(middledesc==Integer.MAX_VALUE){
				break;
			}
			//百分比换算成角度
			ringRateValue = 18f*middledesc/5f;
			middlextext = score.getScoreResult();
			bottomText = "正确率";
			break;
		case 3://作业答题
			middledesc= StringUtil.safeToInt(score.getScoreResult());
			totalmark = StringUtil.safeToInt(score.getFullMarks());
			// A zero full mark would divide by zero, so such items, like parse failures, keep the
			// defaults.
			if(totalmark==0 || totalmark==Integer.MAX_VALUE || middledesc==Integer.MAX_VALUE){
				break;
			}
			// Float division keeps the fraction: 45 of 60 gives 360*0.75 = 270 degrees.
			ringRateValue = (360f*((middledesc)/totalmark));
			middlextext = score.getScoreResult();
			bottomText = "得分";
			break;
		case 5://考试
			middledesc= StringUtil.safeToInt(score.getScoreResult());
			totalmark = StringUtil.safeToInt(score.getFullMarks());
			if(totalmark==0 || totalmark==Integer.MAX_VALUE || middledesc==Integer.MAX_VALUE){
				break;
			}
			// Same mapping as case 3: the score over full marks, scaled to 360 degrees.
			ringRateValue = (360f*((middledesc)/totalmark));
			middlextext = score.getScoreResult();
			bottomText = "得分";
			break;
		case 2://课堂回答
			// Types 2 and 4 always draw a full ring; only the raw result text and the label
			// differ.
			ringRateValue = 360f;
			middlextext = score.getScoreResult();
			bottomText = "状态";
			break;
		case 4://自学
			ringRateValue = 360f;
			middlextext = score.getScoreResult();
			bottomText = "用时";
			break;
		}
		rv.setRingRate(ringRateValue,middlextext,bottomText);
		
	}
	
	/**
	 * 获取扇形的顶部颜色值
	 * @param typeId 成绩类型
	 * @return 对应成绩的颜色值
	 */
	private int getRVTopColor(String typeId){
		int type = StringUtil.safeToInt(typeId);
		// Red stays for any id outside 1–5, including a failed parse.
		int color = Color.RED;
		switch (type) {
		case 1:
			color = Color.parseColor("#0A71FF");
			break;
		case 2:
			color = Color.parseColor("#0FDE9F");
			break;
		case 3:
			color = Color.parseColor("#F48B63");
			break;
		case 4:
			color = Color.parseColor("#8DD01B");
			break;
		case 5:
			color = Color.parseColor("#FC5B81");
			break;
		}
		return color;
	}
	/**
	 * 获取扇形的底部颜色值
	 * @param typeId 成绩类型
	 * @return 对应的颜色值
	 */
	private int getRvBottomColor(String typeId){
		int type = StringUtil.safeToInt(typeId);
		// Same fallback as the top color: red for ids outside 1–5.
		int color = Color.RED;
		switch (type) {
		case 1:
			color = Color.parseColor("#C9DFF9");
			break;
		case 2:
			color = Color.parseColor("#9BE9CC");
			break;
		case 3:
			color = Color.parseColor("#F3B98E");
			break;
		case 4:
			color = Color.parseColor("#8DD01B");
			break;
		case 5:
			color = Color.parseColor("#FDCBD5");
			break;
		}
		return color;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Holds a child row's views so recycled rows skip findViewById.
	 */
	private class ChildHolder{
		TextView tv_name;
		TextView tv_time;
		RingView rv_result;
		View divider;
	}
	
	/**
	 * 设置成绩类型的名字。1、课后任务；2、课堂回答；3、作业答题；4、自学；5、考试
	 * @param group 当前的实体对象
	 * @return 要显示的Spannable
	 */
	private SpannableString setElvGroupName(Group group){
		// Stays null when the type name is empty, and the header then gets a null text.
		SpannableString ss = null;
		if(!TextUtils.isEmpty(group.getTypeName())){
			String name = group.getTypeName();
			String desc = getTotalCountDesc(group.getTypeID(), group.getTotalCount());
			ss = new SpannableString(name+"\n"+desc);
			ss.setSpan(new ForegroundColorSpan(blackColor), 0, name.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// The gray span starts after the newline: for a two-char name, black covers 0..2 and
			// gray covers 3 to the end.
			ss.setSpan(new ForegroundColorSpan(grayColor), name.length()+1, ss.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}
	/**
	 * 返回拼凑好的类型的描述。（共计2次预习）
	 * @param typeId 成绩类型
	 * @param totalCount 总数
	 * @return
	 */
	private String getTotalCountDesc(String typeId,String totalCount){
		// An unmatched type returns an empty string, so the header becomes the name followed only
		// by a newline.
		StringBuilder sb = new StringBuilder();
		int type = StringUtil.safeToInt(typeId);
		switch (type) {
		case 1://课后任务
			sb.append("共计"+totalCount+"次预习");
			break;
		case 2://课堂回答
			sb.append("共计"+totalCount+"节课");
			break;
		case 3://作业答题
			sb.append("共计"+totalCount+"个作业");
			break;
		case 4://自学
			sb.append("共计"+totalCount+"个自学");
			break;
		case 5://考试
			sb.append("共计"+totalCount+"次考试");
			break;
		}
		return sb.toString();
	}
	
	/**
	 * 初始化成绩图片资源
	 */
	private void init(){
		//获取图片Id数组
		TypedArray ta = activity.getResources().obtainTypedArray(R.array.score_type_img);
		// Missing entries read as resource id 0.
		typeIcons = new int[ta.length()];
		for(int i=0;i<ta.length();i++){
			typeIcons[i] = ta.getResourceId(i, 0);
		}
		//生成Drawable数组
		typeDraws= new Drawable[ta.length()];
		for(int i=0;i<typeIcons.length;i++){
			typeDraws[i] = activity.getResources().getDrawable(typeIcons[i]);
			typeDraws[i].setBounds(0, 0, typeDraws[i].getMinimumWidth(), typeDraws[i].getMinimumHeight());
		}
		
		// The TypedArray is recycled only after both loops, once every id has been read.
		ta.recycle();	
	}


	/**
	 * 设置组的类型图标和右侧箭头
	 */
	private void setGroupBGDraw(TextView tv,String typeId){ 
		if(!TextUtils.isEmpty(typeId)){
			int type = StringUtil.safeToInt(typeId);
			if(type==Integer.MAX_VALUE){
				return;
			}
			// Id 1 maps to the first icon (index 0); the arrow goes on the right side.
			tv.setCompoundDrawables(typeDraws[type-1], null, arrow_right_black, null);	
		}
	}

	/**
	 * 设置组的类型图标，不显示右侧箭头
	 */
	private void setGroupBGDrawNoRightArrow(TextView tv,String typeId){
		if(!TextUtils.isEmpty(typeId)){
			int type = StringUtil.safeToInt(typeId);
			if(type==Integer.MAX_VALUE){
				return;
			}
			// Same icon lookup as setGroupBGDraw, with the right drawable cleared.
			tv.setCompoundDrawables(typeDraws[type-1], null, null, null);
		}
	}



}
