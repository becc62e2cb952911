/*
 * Lists classrooms for a search screen, appending each room's device status in parentheses and
 * marking the selection icon from the bean's selected flag. getView builds the label through
 * getClassStatus and, when the status equals the device-fault string, passes the text through
 * setStatusColor so its tail turns red. updateSingleRow lets the activity refresh one row's icon
 * after toggling a bean, without rebinding the list.
 */
package com.zenreren.cpbase.schedule.adapter;

import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.schedule.activities.SeachClassRoomActivity;
import com.zenreren.cpbase.schedule.bean.ClassRoomInfoBean;

import java.util.ArrayList;

public class SearchClassRoomAdapter extends BaseAdapter{
	private ArrayList<ClassRoomInfoBean> mData;
	private SeachClassRoomActivity activity;
	private ViewHolder holder;
	private boolean isObject=false;
	
	public SearchClassRoomAdapter(ArrayList<ClassRoomInfoBean> mData,SeachClassRoomActivity activity){
		this.mData=mData;
		this.activity=activity;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_schedule_searchteacherinfo_item, null);
			holder = new ViewHolder();
			holder.tvclassroom=(TextView) convertView.findViewById(R.id.tv_schedule_search_item_describle);
			holder.iv_status=(ImageView) convertView.findViewById(R.id.iv_schedule_search_item_status);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// With an ObjectID set, a faulty device shows the object name, while a working or unknown
		// device still shows the classroom name. Without one, the classroom name is used in both
		// cases.
		isObject=!TextUtils.isEmpty(mData.get(position).getObjectID());
		if(isObject){
			if(getClassStatus(mData.get(position).getDeviceErrorFlag()).equals
					(activity.getResources().getString(R.string.schedule_deviceerror))){
				holder.tvclassroom.setText(setStatusColor(mData.get(position).getObjectName()+
						"("+getClassStatus(mData.get(position).getDeviceErrorFlag())+")"));   //设备故障，状态标红
			}else{
				holder.tvclassroom.setText(mData.get(position).getClassRoomName()+"("+
					getClassStatus(mData.get(position).getDeviceErrorFlag())+")");
			}
		}else{
			if(getClassStatus(mData.get(position).getDeviceErrorFlag()).equals
					(activity.getResources().getString(R.string.schedule_deviceerror)))
				holder.tvclassroom.setText(setStatusColor(mData.get(position).getClassRoomName()+
						"("+getClassStatus(mData.get(position).getDeviceErrorFlag())+")"));  //设备故障，状态标红
			else
				holder.tvclassroom.setText(mData.get(position).getClassRoomName()+"("+
						getClassStatus(mData.get(position).getDeviceErrorFlag())+")");
		}
		holder.iv_status.setSelected(mData.get(position).isSelected());
		return convertView;
	}
	//获取教室设备状态
	private String getClassStatus(String flag){
		// "1" maps to the working label, "2" to the fault label and any other non-empty flag to
		// unknown. An empty or null flag gives "", leaving empty parentheses.
		String result="";
		if(!TextUtils.isEmpty(flag)){
			if(flag.equals("1"))
				result=activity.getResources().getString(R.string.schedule_devicewell);   //设备完好
			else if(flag.equals("2"))
				result=activity.getResources().getString(R.string.schedule_deviceerror);      //设备故障
			else
				result=activity.getResources().getString(R.string.schedule_devicestatusunknow);  //设备未知
		}
		return result;
	}
	//设定"设备故障"字体颜色
    private SpannableString setStatusColor(String text){
		SpannableString tss;
    	// Colors only the final six characters, where getView places the status. For example, a
    	// 10-character text is spanned from 4 to 10. Shorter text stays uncolored, and empty input
    	// returns an empty string.
    	if(!TextUtils.isEmpty(text)){
    		tss=new SpannableString(text);
    		if(text.length()>=6){
    			tss.setSpan(new ForegroundColorSpan(getColorSafety(R.color.color_EE1C1C)), text.length()-6,
    				text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
    		}
    	}else{
    		tss=new SpannableString("");
    	}
    	return tss;
    }	
    private int getColorSafety(int ResId){
    	int color;
    	// The two-argument getColor exists from API 23; earlier versions use the single-argument
    	// form.
    	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
    		color=activity.getResources().getColor(ResId, null);
    	else
    		color=activity.getResources().getColor(ResId);
    	return color;
    }
	private class ViewHolder{
		TextView tvclassroom;
		ImageView iv_status;
	}
	public void updateSingleRow(ListView listview,int id){
		// Only visible rows are touched. The child index is the position minus the first visible
		// one, so first visible 5 and id 7 give child 2. Off-screen rows get the new state from
		// getView when scrolled in.
		if(listview!=null){
			int visibleposition=listview.getFirstVisiblePosition();
			if(id>=visibleposition&&id<=listview.getLastVisiblePosition()){
				View view=listview.getChildAt(id-visibleposition);
				ViewHolder holder=(ViewHolder) view.getTag();
				holder.iv_status.setSelected(mData.get(id).isSelected());
			}
		}
	}
}
