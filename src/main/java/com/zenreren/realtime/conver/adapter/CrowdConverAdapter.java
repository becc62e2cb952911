/*
 * Binds rows of a crowd-notification list and sends invite replies and deletions back to the host
 * activity. Each row decodes a pipe-separated content string. Content type 1 is an invitation: it
 * shows refuse, agree and ignore buttons, or a status label once a comma-separated answer code is
 * present. All other types are rendered by dealCrowdConver as fixed sentences with blue names. The
 * reply codes 1 agree, 2 refuse and 3 ignore sent by the buttons are the same codes the status
 * label reads back.
 */
package com.zenreren.realtime.conver.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenreren.realtime.R;
import com.zenreren.realtime.conver.activities.CrowdConverActivity;
import com.zenreren.realtime.conver.bean.CrowdConver;
import com.zenreren.cpbase.view.CircularImageView;
import com.alvoria.adapter.SlideBaseAdapter;
import com.alvoria.adapter.SlideViewHolder;

import java.util.ArrayList;

public class CrowdConverAdapter extends SlideBaseAdapter<CrowdConver> {

    private CrowdConverActivity activity;
    private int blue;


    /**
     * The context must be a CrowdConverActivity or the cast throws; the blue colour is resolved
     * once here and reused for every row.
     */
    public CrowdConverAdapter(Context context, ArrayList<CrowdConver> datas, int itemLayoutId, int slideLayoutId) {
        super(context, datas, itemLayoutId, slideLayoutId);
        this.activity = (CrowdConverActivity) context;
        blue = activity.getResources().getColor(R.color.real_blue);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(SlideViewHolder holder, CrowdConver crowdConver, int position) {
        CircularImageView ciHead = (CircularImageView) holder.getView(R.id.ciHead);
        TextView tvName = (TextView) holder.getView(R.id.tvName);
        TextView tvInfo = (TextView) holder.getView(R.id.tvInfo);
        TextView tvRefuse = (TextView) holder.getView(R.id.tvRefuse);
        TextView tvAgree = (TextView) holder.getView(R.id.tvAgree);
        TextView tvIgnore = (TextView) holder.getView(R.id.tvIgnore);
        TextView tvRightInfo = (TextView) holder.getView(R.id.tvRightInfo);
        View dHolder = holder.getView(R.id.holder);

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.real_conver_notify_icon);
        options.error(R.drawable.real_conver_notify_icon);
        Glide.with(activity).load(crowdConver.getGroupFace()).thumbnail(0.1f).apply(options).into(ciHead);

        tvName.setText(crowdConver.getGroupName());
        String content = crowdConver.getContent();

        if (crowdConver.getContentType() == 1) {
            tvInfo.setText("");
            tvRefuse.setVisibility(View.GONE);
            tvAgree.setVisibility(View.GONE);
            tvIgnore.setVisibility(View.GONE);
            tvRightInfo.setVisibility(View.GONE);
            // Field 1 is the inviter and field 2 the invitee, so invitation content needs at least
            // three fields.
            String strs[] = content.split("\\|");
            tvInfo.append(changTextColor(strs[1], blue));
            tvInfo.append(activity.getString(R.string.real_conver_crowd_invite));
            // A comma in field 2 means the invite is answered: the part before it is the name and
            // the part after it is the answer code. For example, "x,2" shows x followed by the
            // refused label.
            if (strs[2].contains(",")) {
                String[] flags = strs[2].split(",");
                tvInfo.append(changTextColor(flags[0], blue));
                tvRightInfo.setVisibility(View.VISIBLE);
                if ("1".equals(flags[1])) {
                    tvRightInfo.setText(R.string.real_conver_crowd_agreed);
                } else if ("2".equals(flags[1])) {
                    tvRightInfo.setText(R.string.real_conver_crowd_refused);
                } else if ("3".equals(flags[1])) {
                    tvRightInfo.setText(R.string.real_conver_crowd_ignored);
                }
            } else {
                // An unanswered invite gets three buttons that all carry the same position and
                // message ID and differ only in reply type.
                tvRefuse.setVisibility(View.VISIBLE);
                tvRefuse.setOnClickListener(new InviteClickListener(position, 2, crowdConver.getMsgID()));
                tvAgree.setVisibility(View.VISIBLE);
                tvAgree.setOnClickListener(new InviteClickListener(position, 1, crowdConver.getMsgID()));
                tvIgnore.setVisibility(View.VISIBLE);
                tvIgnore.setOnClickListener(new InviteClickListener(position, 3, crowdConver.getMsgID()));
                tvInfo.append(changTextColor(strs[2], blue));
            }
        } else {
            tvRefuse.setVisibility(View.GONE);
            tvAgree.setVisibility(View.GONE);
            tvIgnore.setVisibility(View.GONE);
            tvRightInfo.setVisibility(View.GONE);
            dealCrowdConver(tvInfo, content);
        }
        // Delete goes straight to the activity by position, with no confirmation.
        dHolder.setOnClickListener(new DeleteListener(position));
    }

    /**
     * Handles flags 2 to 5 in the same field layout as the conversation list; flag 1 is not
     * handled here because invitations are drawn in convert. With no catch, a short or non-numeric
     * content throws out of convert.
     */
    private void dealCrowdConver(TextView tvMsg, String content) {
        tvMsg.setText("");
        String strs[] = content.split("\\|");
        int flag = Integer.parseInt(strs[0]);
        if (flag == 2) {
            tvMsg.append(changTextColor(strs[1], blue));
            if (strs[3].equals("1")) {
                tvMsg.append(activity.getString(R.string.real_conver_crowd_agree_join));
            } else {
                tvMsg.append(activity.getString(R.string.real_conver_crowd_refuse_join));
            }
            tvMsg.append(changTextColor(strs[2], blue));
        } else if (flag == 3) {
            tvMsg.append(activity.getString(R.string.real_conver_crowd_removed));
            tvMsg.append(changTextColor(strs[2], blue));
        } else if (flag == 4) {
            tvMsg.append(changTextColor(strs[1], blue));
            tvMsg.append(activity.getString(R.string.real_conver_crowd_jiesan));
        } else if (flag == 5) {
            tvMsg.append(changTextColor(strs[1], blue));
            tvMsg.append(activity.getString(R.string.real_conver_crowd_exitd));
            tvMsg.append(changTextColor(strs[2], blue));
        }
    }

    /**
     * Colours the whole string; EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span
     * uncoloured.
     */
    private SpannableString changTextColor(String content, int color) {
        SpannableString sbs = new SpannableString(content);
        sbs.setSpan(
                new ForegroundColorSpan(color), 0,
                content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sbs;
    }

    /**
     * Captures the row position, reply code and message ID at bind time and passes all three to
     * the activity's reply call.
     */
    private class InviteClickListener implements View.OnClickListener {

        private int position, replyType;
        private String msgID;

        public InviteClickListener(int position, int replyType, String msgID) {
            this.position = position;
            this.replyType = replyType;
            this.msgID = msgID;
        }

        @Override
        public void onClick(View v) {
            activity.netReplyInviteMsg(position, replyType, msgID);
        }
    }

    /**
     * Captures the bind-time position that the activity uses to pick the crowd message to delete.
     */
    private class DeleteListener implements View.OnClickListener {
        private int position;

        public DeleteListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            activity.netDeleteCrowdMsg(position);
        }
    }


}
