/*
 * Fills one list row per ListItem with the subject abbreviation, subject name, date, title, a ring
 * gauge and a coloured corner background. The typeId given at construction applies to every row
 * and chooses the ring colours, the label under the ring, and how ScoreResult becomes a ring
 * angle. The item's SysID chooses one of four corner drawables. For each row, convert sets the
 * texts and then calls setRvContent and setTvBg.
 */
package com.zenreren.cpbase.teachinfo.stuscore.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.teachinfo.stuscore.bean.ListItem;
import com.zenreren.cpbase.teachinfo.stuscore.utils.StringUtil;
import com.zenreren.cpbase.teachinfo.stuscore.view.RingView;
import com.alvoria.adapter.CommonBaseAdapter;
import com.alvoria.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.regex.PatternSyntaxException;

public class ResultListAdapter extends CommonBaseAdapter<ListItem> {

    /**
     * Score kind shared by all rows: 1 to 5 each get their own colours and angle rule, and
     * Integer.MAX_VALUE leaves every ring cleared.
     */
    private int typeId;
    /**
     * Corner backgrounds indexed by the 0 to 3 value that setTvBg computes, so their order here
     * fixes which codes get which drawable.
     */
    private int icons[];

    public ResultListAdapter(Context context, Activity activity,
                             ArrayList<ListItem> listData,
                             int res, int typeId) {
        super(context, listData, res);
        this.typeId = typeId;
        // Exactly four entries, which matches the highest index 3 that setTvBg can produce.
        icons = new int[]{R.drawable.score_list_lefttop_blue,
                R.drawable.score_list_lefttop_green,
                R.drawable.score_list_lefttop_purple,
                R.drawable.score_list_lefttop_cyan};
    }

    @Override
    public void convert(ViewHolder viewHolder, ListItem item, int position) {
        TextView tv_subjectname = viewHolder.getView(R.id.tv_stuscore_resultlist_lv_itemsubjectname);
        TextView tv_resultcreatetime = viewHolder.getView(R.id.tv_stuscore_resultlist_lv_itemresultcreatetime);
        TextView tv_taskname = viewHolder.getView(R.id.tv_stuscore_resultlist_lv_itemtaskname);
        RingView rv = viewHolder.getView(R.id.rv_score_list);
        TextView tv = viewHolder.getView(R.id.tv_stuscore_resultlist_lv_item_subjectimage);
        // safeSubString keeps at most the first two characters of the system name as the row's
        // badge text.
        tv.setText(StringUtil.safeSubString(item.getSysName(), 0, 2));
        tv_subjectname.setText(item.getSubjectName());//学科
        // Only the first ten characters of ScoreTime are shown.
        tv_resultcreatetime.setText(StringUtil.safeSubString(item.getScoreTime(), 0, 10));//时间
        tv_taskname.setText(item.getScoreName());//标题
        // The ring is redrawn from scratch for each row, so a reused row view keeps nothing from
        // the item it showed before.
        setRvContent(rv, item);
        setTvBg(tv, item.getSysID());
    }

    private void setRvContent(RingView rv, ListItem item) {
        // Colours are set and the ring is cleared before the early returns below, so a ring that
        // gets no rate still shows this type's colours and nothing from an earlier row.
        rv.setRingColor(getRVTopColor(typeId + ""));
        rv.setRingBottomColor(getRvBottomColor(typeId + ""));
        rv.setRingRate(0f, "", "");
        // Returns after the clear above, so this type shows an empty ring in its fallback colours.
        if (typeId == Integer.MAX_VALUE) return;

        // These defaults apply when typeId is outside 1 to 5: no case matches, and the ring is
        // drawn full at 360 degrees with empty texts.
        float angle = 360;
        String middlextext = "";
        String bottomText = "";
        switch (typeId) {
            // The result is read as a percentage: "85%" splits to "85", and 18/5 gives 3.6 degrees
            // per percent, so 85 becomes a 306 degree arc. A null result returns with the ring
            // cleared.
            case 1: {//测试
                String[] ss;
                try {
                    ss = item.getScoreResult().split("%");
                } catch (NullPointerException | PatternSyntaxException e) {
                    return;
                }
                float middledesc = StringUtil.safeToInt(ss[0]);
                // A parsed value of Integer.MAX_VALUE is taken as unreadable, and the ring is left
                // empty.
                if (middledesc == Integer.MAX_VALUE) return;
                angle = 18.0f * middledesc / 5.0f;
                middlextext = item.getScoreResult();
                bottomText = "正确率";
                break;
            }
            // Cases 2 and 4 always draw a full ring and show the raw result text, with no parsing.
            case 2://签到
                angle = 360;
                middlextext = item.getScoreResult();
                bottomText = "状态";
                break;
            case 3://习题
                // The angle is the score over full marks times 360: 45 out of 60 gives 270
                // degrees. Full marks of 0 return early rather than dividing by zero, which would
                // give an infinite or NaN angle.
                float middledesc = toScore(item.getScoreResult());
                float totalmark = StringUtil.safeToInt(item.getFullMarks());
                if (totalmark == 0) return;
                angle = middledesc * 360 / totalmark;
                middlextext = item.getScoreResult();
                bottomText = "得分";
                break;
            case 4://抢答
                angle = 360;
                middlextext = item.getScoreResult();
                bottomText = "用时";
                break;
            case 5://考试
                // Same rule as case 3: 90 out of 120 gives 270 degrees, and zero full marks leave
                // the ring empty.
                float middledesc1 = toScore(item.getScoreResult());
                float totalmark1 = StringUtil.safeToInt(item.getFullMarks());
                if (totalmark1 == 0) return;
                angle = middledesc1 * 360 / totalmark1;
                middlextext = item.getScoreResult();
                bottomText = "得分";
                break;
        }
        rv.setRingRate(angle, middlextext, bottomText);
    }

    /**
     * Parsing as a float keeps decimals such as "87.5". Null or non-numeric text falls back to
     * StringUtil.safeToInt.
     */
    private float toScore(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NullPointerException | NumberFormatException e) {
            return StringUtil.safeToInt(text);
        }
    }


    /**
     * typeId arrives as text and is parsed back to an int. Any value other than 1 to 5 gives red.
     */
    private int getRVTopColor(String typeId) {
        int color = Color.RED;
        switch (StringUtil.safeToInt(typeId)) {
            case 1://测试
                color = Color.parseColor("#0A71FF");
                break;
            case 2://签到
                color = Color.parseColor("#0FDE9F");
                break;
            case 3://习题
                color = Color.parseColor("#F48B63");
                break;
            case 4://抢答
                color = Color.parseColor("#8DD01B");
                break;
            case 5://考试
                color = Color.parseColor("#FC5B81");
                break;
        }
        return color;
    }

    /**
     * Type 4 uses the same colour here as in getRVTopColor, so its ring shows a single colour. Any
     * type outside 1 to 5 gives red.
     */
    private int getRvBottomColor(String typeId) {
        int color = Color.RED;
        switch (StringUtil.safeToInt(typeId)) {
            case 1://测试
                color = Color.parseColor("#C9DFF9");
                break;
            case 2://签到
                color = Color.parseColor("#9BE9CC");
                break;
            case 3://习题
                color = Color.parseColor("#F3B98E");
                break;
            case 4://抢答
                color = Color.parseColor("#8DD01B");
                break;
            case 5://考试
                color = Color.parseColor("#FDCBD5");
                break;
        }
        return color;
    }

    /**
     * Each listed SysID maps to an index from 0 to 3. An unlisted, empty or null SysID keeps 0 and
     * gets the first drawable. The bounds check keeps the index inside icons.
     */
    private void setTvBg(TextView tv, String sysID) {
        int num = 0;
        if (!TextUtils.isEmpty(sysID)) {
            if (sysID.equals("630")) {
                num = 0;
            } else if (sysID.equals("B10")) {
                num = 0;
            } else if (sysID.equals("D00")) {
                num = 1;
            } else if (sysID.equals("510")) {
                num = 0;
            } else if (sysID.equals("530")) {
                num = 1;
            } else if (sysID.equals("550")) {
                num = 2;
            } else if (sysID.equals("561")) {
                num = 3;
            } else if (sysID.equals("562")) {
                num = 0;
            } else if (sysID.equals("590")) {
                num = 1;
            } else if (sysID.equals("610")) {
                num = 0;
            } else if (sysID.equals("620")) {
                num = 1;
            } else if (sysID.equals("640")) {
                num = 2;
            } else if (sysID.equals("C10")) {
                num = 3;
            } else if (sysID.equals("730")) {
                num = 0;
            } else if (sysID.equals("740")) {
                num = 1;
            } else if (sysID.equals("750")) {
                num = 2;
            }
        }
        if (num >= 0 && num < icons.length) {
            tv.setBackgroundResource(icons[num]);
        }
    }


}
