/*
 * Binds a day's list of PushMessageManagerBean schedule entries to list rows for a teacher. Each
 * row shows time slot, subject, time range, class, teacher, room, student count and a status
 * label, plus an operation bar for schedule type codes 31, 32 and 33. getView reads each bean,
 * parses its schedule type string into an int code, and passes that code with teacher and room IDs
 * to private helpers that choose label text, colour, and which operations are enabled. Enabled
 * operations get an OperateClickListener holding an action number and the row position, which
 * calls back into the owning TeacherDayScheduleActivity. Enabling also reads the static
 * Schedule.userid and Schedule.isUpdatePower, so these must be set before rows are drawn.
 */
package com.zenreren.cpbase.schedule.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.schedule.activities.TeacherDayScheduleActivity;
import com.zenreren.cpbase.schedule.base.Schedule;
import com.zenreren.cpbase.schedule.base.ViewHolder;
import com.zenreren.cpbase.schedule.bean.PushMessageManagerBean;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;

import java.util.ArrayList;

/**
 * The adapter keeps the caller's list reference rather than a copy: getCount and getItem read
 * mData directly, so list changes appear only after the caller notifies the adapter.
 */
public class TeacherDayScheduleAdapter extends BaseAdapter {
    private TeacherDayScheduleActivity activity;
    /**
     * Holder of the row currently being bound; getView reassigns it on every call, so it only
     * means something inside that call.
     */
    private ViewHolder holder;

    /**
     * Last substitute-button state computed in getView; the initial 11 matches the unavailable
     * code that getSubstituteStatus returns.
     */
    private int supplyClassStatus = 11;
    /**
     * Last stop-button state computed in getView; it is overwritten for every row that shows the
     * operation bar.
     */
    private int stopClassStatus = 11;
    private boolean isShowUndoClassroom = false;
    private boolean isChangeClassroom = false;
    /**
     * Integer schedule type code of the row being bound, overwritten per row and shared by all the
     * status helpers below.
     */
    private int type;
    // 当日排课的数据源
    private ArrayList<PushMessageManagerBean> mData;
    /**
     * Labels indexed by getClassStatus; the resource array needs at least ten entries, because
     * code 34 maps to index 9.
     */
    private String[] status;//排课项状态

    /**
     * One drawable shared by every row, placed to the right of the room text when a room change
     * can be undone.
     */
    private Drawable draw_undoclassroom;//撤销换教室标志

    public TeacherDayScheduleAdapter(ArrayList<PushMessageManagerBean> mData, TeacherDayScheduleActivity activity) {
        super();
        this.mData = mData;
        this.activity = activity;
        // Labels are loaded once here so getView does not read resources for each row.
        status = activity.getResources().getStringArray(R.array.schedule_teacher_list_item_status);
        // The two-argument getDrawable with a theme exists only from API 21; older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            draw_undoclassroom = activity.getResources().getDrawable(R.drawable.schedule_changeclass_disable, null);
            // Bounds are required because getView uses setCompoundDrawables, which draws using the
            // drawable's bounds rather than its intrinsic size; without them the icon would not
            // appear.
            draw_undoclassroom.setBounds(0, 0, 50, 50);
        } else {
            draw_undoclassroom = activity.getResources().getDrawable(R.drawable.schedule_changeclass_disable);
            draw_undoclassroom.setBounds(0, 0, 50, 50);
        }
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
        // IDs follow the position, not the data, so they change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views are looked up once and cached in the tag; recycled
        // rows reuse that cached holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_schedule_pushmessage_item, null);
            holder = new ViewHolder();

            holder.tv_classstatus = (TextView) convertView.findViewById(R.id.tv_schedule_item_classstatus);
            holder.tv_classrange = (TextView) convertView.findViewById(R.id.tv_schedule_item_classrangeid);
            holder.tv_classtime = (TextView) convertView.findViewById(R.id.tv_schedule_item_classtime);
            holder.tv_classname = (TextView) convertView.findViewById(R.id.tv_schedule_pushmessage_item_coursename);
            holder.tv_classlocation = (TextView) convertView.findViewById(R.id.tv_schedule_pushmessage_item_courselocation);

            holder.tv_classCoursename = (TextView) convertView.findViewById(R.id.tv_schedule_pushmessage_item_classcoursename);
            holder.tv_classteachername = (TextView) convertView.findViewById(R.id.tv_schedule_pushmessage_item_courseteachername);
            holder.ll_studentNum = (LinearLayout) convertView.findViewById(R.id.ll_schedule_listitem_classstudentnum);
            holder.ll_teachername = (LinearLayout) convertView.findViewById(R.id.ll_schedule_listitem_courseteachername);
            holder.tv_classstudentnum = (TextView) convertView.findViewById(R.id.tv_schedule_pushmessage_item_classstudentnum);

            holder.ll_operate = (LinearLayout) convertView.findViewById(R.id.ll_schedule_listitem_isoperate);
            holder.tv_changerTeacher = (TextView) convertView.findViewById(R.id.tv_schedule_listitem_changeteacher);
            holder.tv_changerClassroom = (TextView) convertView.findViewById(R.id.tv_schedule_listitem_changeclassroom);
            holder.tv_stopclass = (TextView) convertView.findViewById(R.id.tv_schedule_listitem_stopclass);

            // Set only when the row is first created; nothing later hides it, so recycled rows
            // keep it visible.
            holder.ll_studentNum.setVisibility(View.VISIBLE);
            holder.tv_classconfirm = (TextView) convertView.findViewById(R.id.tv_schedule_listitem_confirm);
            holder.ll_totaloperate = (LinearLayout) convertView.findViewById(R.id.ll_schedule_listitem_totaloperate);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Cycles three slot backgrounds by position: position 4 gives 4 % 3 = 1 and the second
        // background, position 5 the third, and position 6 starts over with the first.
        if (position % 3 == 2) {
            holder.tv_classrange.setBackgroundResource(R.drawable.schedule_thirdclass);
        } else if (position % 3 == 1) {
            holder.tv_classrange.setBackgroundResource(R.drawable.schedule_secondclass);
        } else {
            holder.tv_classrange.setBackgroundResource(R.drawable.schedule_firstclass);
        }

        // Slot text is a period prefix chosen by the slot type, followed by the slot name; see
        // getRange.
        holder.tv_classrange.setText(getRange(mData.get(position).getClassHourType(), mData.get(position).getClassHourName()));
        holder.tv_classname.setText(mData.get(position).getSubjectName());
        holder.tv_classtime.setText(mData.get(position).getStartDate() + "-" + mData.get(position).getEndDate());
        holder.tv_classCoursename.setText(mData.get(position).getCourseClassName());
        // A non-empty substitute teacher name wins over the original; null or empty falls back to
        // the original teacher.
        if (TextUtils.isEmpty(mData.get(position).getReplaceTeacherName())) {
            holder.tv_classteachername.setText(mData.get(position).getOriginalTeacherName());
        } else {
            holder.tv_classteachername.setText(mData.get(position).getReplaceTeacherName());
        }
        holder.tv_classstudentnum.setText(mData.get(position).getCountStu());

        // safeStringToInt turns the bean's type string into the code that every helper below
        // switches on.
        type = StringUtils.safeStringToInt(mData.get(position).getScheduleType());
        holder.tv_classstatus.setTextColor(getTextStatusColor(type));
        holder.tv_classstatus.setText(getClassStatus(type));

        // As with the teacher, a non-empty replacement room name wins over the original room.
        if (TextUtils.isEmpty(mData.get(position).getReplaceClassRoomName())) {
            holder.tv_classlocation.setText(mData.get(position).getOriginalClassRoomName());
        } else {
            holder.tv_classlocation.setText(mData.get(position).getReplaceClassRoomName());
        }

        // Rows outside codes 31 to 33 hide the whole bar, and the room text must drop any undo
        // icon and listener a recycled row may still carry.
        if (!isShowOperate(type)) {
            holder.ll_totaloperate.setVisibility(View.GONE);
            holder.tv_classlocation.setCompoundDrawables(null, null, null, null);
            holder.tv_classlocation.setOnClickListener(null);
        } else {
            holder.ll_totaloperate.setVisibility(View.VISIBLE);
            supplyClassStatus = getSubstituteStatus(type, mData.get(position).getReplaceTeacherID(), mData.get(position).getOriginalTeacherID());

            if (supplyClassStatus == 11) { //不显示"找人代课"
                holder.tv_changerTeacher.setText("找人代课");
                holder.tv_changerTeacher.setSelected(true);
                holder.tv_changerTeacher.setOnClickListener(null);
            } else if (supplyClassStatus == 12) {//找人代课
                holder.tv_changerTeacher.setText("找人代课");
                holder.tv_changerTeacher.setSelected(false);
                // An available action is clickable only when Schedule.isUpdatePower is 1;
                // otherwise it is drawn selected with no listener, the same as the unavailable
                // states.
                if (Schedule.isUpdatePower == 1) {
                    holder.tv_changerTeacher.setOnClickListener(new OperateClickListener(1, position));
                } else {
                    holder.tv_changerTeacher.setSelected(true);
                    holder.tv_changerTeacher.setOnClickListener(null);
                }
            } else if (supplyClassStatus == 21) {//撤销代课
                holder.tv_changerTeacher.setText("撤销代课");
                holder.tv_changerTeacher.setSelected(false);
                if (Schedule.isUpdatePower == 1) {
                    holder.tv_changerTeacher.setOnClickListener(new OperateClickListener(4, position));
                } else {
                    holder.tv_changerTeacher.setOnClickListener(null);
                    holder.tv_changerTeacher.setSelected(true);
                }
            } else if (supplyClassStatus == 22) {//不显示"撤销代课"
                holder.tv_changerTeacher.setText("撤销代课");
                holder.tv_changerTeacher.setSelected(true);
                holder.tv_changerTeacher.setOnClickListener(null);
            }

            // Same four-state pattern as the substitute button, with action 2 to stop the class
            // and action 6 to undo the stop.
            stopClassStatus = getStopClassStatus(type, mData.get(position).getReplaceTeacherID(), mData.get(position).getOriginalTeacherID());
            if (stopClassStatus == 11) {//终止上课（不显示）
                holder.tv_stopclass.setText("终止上课");
                holder.tv_stopclass.setSelected(true);
                holder.tv_stopclass.setOnClickListener(null);
            } else if (stopClassStatus == 12) {//终止上课（显示）
                holder.tv_stopclass.setText("终止上课");
                holder.tv_stopclass.setSelected(false);

                if (Schedule.isUpdatePower == 1) {
                    holder.tv_stopclass.setOnClickListener(new OperateClickListener(2, position));
                } else {
                    holder.tv_stopclass.setOnClickListener(null);
                    holder.tv_stopclass.setSelected(true);
                }
            } else if (stopClassStatus == 21) {//撤销终止（显示）
                holder.tv_stopclass.setText("撤销终止");
                holder.tv_stopclass.setSelected(false);

                if (Schedule.isUpdatePower == 1) {
                    holder.tv_stopclass.setOnClickListener(new OperateClickListener(6, position));
                } else {
                    holder.tv_stopclass.setOnClickListener(null);
                    holder.tv_stopclass.setSelected(true);
                }
            } else if (stopClassStatus == 22) {//撤销终止（不显示）
                holder.tv_stopclass.setText("撤销终止");
                holder.tv_stopclass.setSelected(true);
                holder.tv_stopclass.setOnClickListener(null);
            }

            // The room-change button keeps its layout text; only its selected state and action 3
            // listener change.
            isChangeClassroom = isChangeClassroom(type, mData.get(position).getReplaceTeacherID(), mData.get(position).getOriginalTeacherID());
            if (isChangeClassroom) { //换教室
                holder.tv_changerClassroom.setSelected(false);
                if (Schedule.isUpdatePower == 1) {
                    holder.tv_changerClassroom.setOnClickListener(new OperateClickListener(3, position));
                } else {
                    holder.tv_changerClassroom.setOnClickListener(null);
                    holder.tv_changerClassroom.setSelected(true);
                }
            } else {
                holder.tv_changerClassroom.setSelected(true);
                holder.tv_changerClassroom.setOnClickListener(null);
            }

            //显示撤销换教室图标
            isShowUndoClassroom = isUndoChangeClassroom(type, mData.get(position).getReplaceClassRoomID(), mData.get(position).getOriginalClassRoomID(),
                    mData.get(position).getReplaceTeacherID(), mData.get(position).getOriginalTeacherID());
            // The undo icon and action 5 attach to the room text itself rather than a button;
            // without update power the room shows no icon at all.
            if (isShowUndoClassroom) {
                holder.tv_classlocation.setCompoundDrawablePadding(10);
                if (Schedule.isUpdatePower == 1) {
                    holder.tv_classlocation.setCompoundDrawables(null, null, draw_undoclassroom, null);
                    holder.tv_classlocation.setOnClickListener(new OperateClickListener(5, position));
                } else {
                    holder.tv_classlocation.setCompoundDrawables(null, null, null, null);
                    holder.tv_classlocation.setOnClickListener(null);
                }
            } else {
                holder.tv_classlocation.setCompoundDrawables(null, null, null, null);
                holder.tv_classlocation.setOnClickListener(null);
            }

            // The confirm control is the only one not gated by Schedule.isUpdatePower: type 32
            // gets action 7 and the confirm label, every other shown type gets the confirmed label
            // and no listener.
            if (isConfirmed(type)) {
                holder.tv_classconfirm.setSelected(false);
                holder.tv_classconfirm.setOnClickListener(new OperateClickListener(7, position));
                holder.tv_classconfirm.setText(R.string.schedule_confirm);
            } else {
                holder.tv_classconfirm.setSelected(true);
                holder.tv_classconfirm.setOnClickListener(null);
                holder.tv_classconfirm.setText(R.string.schedule_confirmed);
            }

        }

        return convertView;
    }

    /**
     * Maps the ten known codes to status indexes 0 to 9 in ascending code order; any unknown code
     * falls back to index 0, the same label as code 11.
     */
    private String getClassStatus(int classStatus) {
        String result;
        switch (classStatus) {
            case 11:
                result = status[0];
                break;
            case 12:
                result = status[1];
                break;
            case 13:
                result = status[2];
                break;
            case 21:
                result = status[3];
                break;
            case 22:
                result = status[4];
                break;
            case 23:
                result = status[5];
                break;
            case 31:
                result = status[6];
                break;
            case 32:
                result = status[7];
                break;
            case 33:
                result = status[8];
                break;
            case 34:
                result = status[9];
                break;
            default:
                result = status[0];
                break;
        }

        return result;
    }

    /**
     * Returns an empty string when either argument is null or empty. Otherwise it prefixes the
     * name with a period label for slot types "1", "2" or "3", and with nothing for any other
     * type. For example type "2" with name "X" gives the second label followed by X, while type
     * "4" gives just X.
     */
    private String getRange(String WhichRange, String name) {
        String result;
        if (TextUtils.isEmpty(WhichRange) | TextUtils.isEmpty(name)) {
            result = "";
        } else {
            result = "";
            if (WhichRange.equals("1")) {
                result = "上午";
            }
            if (WhichRange.equals("2")) {
                result = "下午";
            }
            if (WhichRange.equals("3")) {
                result = "晚上";
            }
            result += name;
        }
        return result;
    }


    /**
     * 是否显示排课其他项（子）操作按钮
     */
    private boolean isShowOperate(int type) {
        // Only codes 31, 32 and 33 show the operation bar; for every other code getView skips the
        // button helpers below.
        boolean isOperate = false;
        if (type == 31 || type == 32 || type == 33) {
            isOperate = true;
        }

        return isOperate;
    }

    /**
     * 找人代课按钮的状态  11--找人代课（不可用）  12--找人代课（可用）  21--撤销代课（可用）  22--撤销代课（不可用）
     */
    private int getSubstituteStatus(int matchCourseType, String replaceTeacherid, String originTeacherid) {
        int supplyStatus = 11;
        boolean isphoneuser;
        boolean isoriginteacher;
        // isphoneuser is true only when the substitute ID equals the current Schedule.userid; a
        // null ID gives false.
        isphoneuser = replaceTeacherid != null && replaceTeacherid.equals(Schedule.userid);

        // A row counts as the original teacher's when no substitute ID is set or when the
        // substitute equals the original.
        if ((TextUtils.isEmpty(replaceTeacherid))) {
            isoriginteacher = true;
        } else if (replaceTeacherid.equals(originTeacherid)) {
            isoriginteacher = true;
        } else {
            isoriginteacher = false;
        }

        // Substituted by someone other than the current user: undo is offered (21) for 31 or 32
        // and shown unavailable (22) otherwise. Example: substitute A, original B, user C, type 33
        // gives 22.
        if ((!TextUtils.isEmpty(replaceTeacherid)) && (!isoriginteacher) && (!isphoneuser)) {
            if (matchCourseType == 31 || matchCourseType == 32) {
                supplyStatus = 21;
            } else {
                supplyStatus = 22;
            }
        } else {
            // The original teacher may seek a substitute (12) only for 31 or 32. When the current
            // user is the substitute, isoriginteacher is false, so the result is 11 for every
            // type.
            if (isoriginteacher) {
                if (matchCourseType == 31 || matchCourseType == 32) {
                    supplyStatus = 12;
                } else {
                    supplyStatus = 11;
                }
            } else {
                supplyStatus = 11;
            }
        }
        return supplyStatus;
    }

    /**
     * 终止上课按钮的状态  11--终止上课（不可用）  12--终止上课（可用）  21--撤销终止（可用）  22--撤销终止（不可用）
     */
    private int getStopClassStatus(int matchCourseType, String replaceteacherid, String originteacherid) {
        boolean isphoneuser;
        boolean isorigin;
        int stopStatus = 11;
        // Uses the same substitute tests as getSubstituteStatus; a row taught by a substitute
        // other than the current user blocks both stopping and undoing.
        isphoneuser = replaceteacherid != null && replaceteacherid.equals(Schedule.userid);

        if ((TextUtils.isEmpty(replaceteacherid))) {
            isorigin = true;
        } else if (replaceteacherid.equals(originteacherid)) {
            isorigin = true;
        } else {
            isorigin = false;
        }

        // Type 33 yields the undo-stop states, 31 and 32 the stop states, and every other code
        // stop-unavailable (11).
        if (matchCourseType == 33) {
            if (((!TextUtils.isEmpty(replaceteacherid)) && (!isphoneuser)) && (!isorigin)) { //由他人代课，不可撤销终止
                stopStatus = 22;
            } else {
                stopStatus = 21;
            }
        } else if (matchCourseType == 31 || matchCourseType == 32) {
            if (((!TextUtils.isEmpty(replaceteacherid)) && (!isphoneuser)) && (!isorigin)) {//由他人代课，不可终止上课
                stopStatus = 11;
            } else {
                stopStatus = 12;
            }
        } else {
            stopStatus = 11;
        }

        return stopStatus;
    }

    /**
     * Type 32 always allows a room change. Type 31 allows it unless another teacher substitutes,
     * meaning a non-empty substitute ID that is neither the original nor Schedule.userid. Every
     * other type, including 33, disallows it.
     */
    private boolean isChangeClassroom(int type, String replaceid, String originid) {
        boolean isChangeClassRoom;
        if (type == 32) {
            isChangeClassRoom = true;
        } else if (type == 31) {
            if ((!TextUtils.isEmpty(replaceid)) && (!replaceid.equals(originid)) && (!replaceid.equals(Schedule.userid))) {
                isChangeClassRoom = false;
            } else {
                isChangeClassRoom = true;
            }
        } else {
            isChangeClassRoom = false;
        }
        return isChangeClassRoom;

    }

    /**
     * True only for type 31 with a non-empty replacement room that differs from the original, and
     * only when the current user is the substitute, or there is no substitute and the user is the
     * original teacher. Example: replacement room R2, original R1, no substitute, user equal to
     * the original teacher gives true.
     */
    private boolean isUndoChangeClassroom(int type, String replaceClassroom, String originClassroom, String replaceteacherid, String originteacherid) {
        return (type == 31)
                && (!TextUtils.isEmpty(replaceClassroom))
                && (!replaceClassroom.equals(originClassroom))
                && (Schedule.userid.equals(replaceteacherid) || (TextUtils.isEmpty(replaceteacherid) && Schedule.userid.equals(originteacherid)));
    }

    /**
     * Code 32 is the only one that still shows an active confirm button.
     */
    private boolean isConfirmed(int type) {
        return type == 32;
    }

    /**
     * 排课项状态字体颜色
     */
    private int getTextStatusColor(int statustype) {
        // Codes are grouped into shared colours; any code not listed stays black.
        int ansColor = Color.BLACK;
        switch (statustype) {
            case 11:
            case 12:
                ansColor = Color.parseColor("#666666");
                break;
            case 21:
            case 22:
                ansColor = Color.parseColor("#009900");
                break;
            case 31:
                ansColor = Color.parseColor("#427AFE");
                break;
            case 32:
            case 34:
                ansColor = Color.parseColor("#FF6600");
                break;
            case 13:
            case 23:
            case 33:
                ansColor = Color.parseColor("#FF0000");
                break;
            default:
                break;
        }
        return ansColor;
    }

    /**
     * Binds one action number to one row position when the row is bound; getView creates a new
     * listener each time, so the captured position matches the row even after views are recycled.
     */
    private class OperateClickListener implements View.OnClickListener {
        private int position;
        private int type;

        public OperateClickListener(int type, int position) {
            this.position = position;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // Numbers 1 to 7 match those passed in getView, and each forwards the row position to
            // a different activity method; any other number does nothing.
            switch (type) {
                case 1://找人代课
                    activity.goToChangeTeacher(position);
                    break;
                case 2://终止上课
                    activity.ShowStopDialog(position);
                    break;
                case 3://换教室
                    activity.goToChangeClassRoom(position);
                    break;
                case 4://撤销代课
                    activity.showUndoChangeTeacherTipDialog(position);
                    break;
                case 5://撤销换教室
                    activity.showUnDoChangeClassroomDialog(position);
                    break;
                case 6: //撤销终止
                    activity.showUndoStopClassTipDialog(position);
                    break;
                case 7://单个排课项确认按钮
                    activity.doSingleConfirm(position);
                    break;
                default:
                    break;
            }

        }

    }
}
