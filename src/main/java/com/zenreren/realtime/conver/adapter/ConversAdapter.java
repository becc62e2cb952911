/*
 * Binds each conversation row of a sliding list: avatar, name, time, unread badge and a one-line
 * preview built from the conversation's content, plus the pin, more and delete actions shown by
 * sliding. Rows with sender type zero or above get a preview parsed into typed JSON parts. Rows
 * with sender type -1 show a crowd notification decoded from a pipe-separated string by
 * dealCrowdConver. Pin and more clicks go to callbacks registered through the two setters, while
 * delete asks for confirmation and then has the fragment remove the conversation locally and over
 * the network.
 */
package com.zenreren.realtime.conver.adapter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.zenreren.realtime.R;
import com.zenreren.realtime.chat.utils.HtmlEncode;
import com.zenreren.realtime.conver.bean.Conver;
import com.zenreren.realtime.conver.fragment.ConversFragment;
import com.zenreren.realtime.utils.DateUtils;
import com.zenreren.realtime.utils.EmojiUtil;
import com.zenreren.realtime.utils.StringUtil;
import com.zenreren.realtime.utils.WindowUtil;
import com.zenreren.cpbase.view.CircularImageView;
import com.alvoria.adapter.SlideBaseAdapter;
import com.alvoria.adapter.SlideViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class ConversAdapter extends SlideBaseAdapter<Conver> {

    /**
     * Supplies strings, resources, the Glide lifecycle and the two delete calls, so the adapter
     * only works inside this fragment.
     */
    private ConversFragment conversFragment;
    /**
     * The same list object handed to the superclass constructor; notifyDataByMap empties and
     * refills it in place.
     */
    private ArrayList<Conver> converList = null;


    /**
     * The fragment's activity becomes the base adapter's context, so the fragment must be attached
     * when the adapter is built.
     */
    public ConversAdapter(ConversFragment context, ArrayList<Conver> datas, int itemLayoutId, int slideLayoutId, int rightMenuWidth) {
        super(context.getActivity(), datas, itemLayoutId, slideLayoutId, rightMenuWidth);
        this.converList = datas;
        conversFragment = context;
    }

    /**
     * Fills every view of one row from conver; the click listeners capture the conver, its sender
     * ID and the position current at bind time.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void convert(SlideViewHolder holder, Conver conver, final int position) {
        CircularImageView ivHead = (CircularImageView) holder.getView(R.id.ciHead);
        TextView tvConverName = (TextView) holder.getView(R.id.tvConverName);
        ImageView ivMsgState = (ImageView) holder.getView(R.id.ivMsgState);
        TextView tvTime = (TextView) holder.getView(R.id.tvTime);
        TextView tvMsgNum = (TextView) holder.getView(R.id.tvMsgNum);
        TextView tvMsg = (TextView) holder.getView(R.id.tvMsg);
        View dHolder = holder.getView(R.id.holder);
        View toTop = holder.getView(R.id.toTop);
        View moreOperate = holder.getView(R.id.moreOperate);
        TextView toTopTV = (TextView) holder.getView(R.id.toTopTV);
        TextView moreOperateTV = (TextView) holder.getView(R.id.moreOperateTV);
        RelativeLayout talkBg = (RelativeLayout) holder.getView(R.id.realtimeTalkBg);

        // A sender type above 0 prefixes the preview with the sender name and a full-width colon
        // and uses the crowd placeholder icon. Exactly 0 shows the bare preview with the contact
        // icon. Other negative values skip this block and the -1 block and only get the shared
        // name, time, badge and pin setup below.
        if (conver.getSenderType() >= 0) {

            moreOperateTV.setText("更多");

            String str = conver.getContent();
            // Only content beginning with "[" goes through StringUtil.escape before parsing; other
            // content is parsed as it is.
            if (str != null && str.startsWith("[")) {
                str = StringUtil.escape(str);
            }
            // Null content skips parsing and shows the picture placeholder string, with no sender
            // prefix even for a sender type above 0.
            if (str == null) {
                str = conversFragment.getString(R.string.real_msg_pic);
                tvMsg.setText(str);
            } else {
                List<JsonObject> list = conver.getConverContent(str);
                // A null parse result becomes an empty list, which goes to the multi-part branch
                // and renders just the prefix, or nothing for sender type 0.
                if (list == null) {
                    list = new ArrayList<JsonObject>();
                }
                int count = list.size();
                // With exactly one part, type 1 or 3 is shown as text with emoji, and types 2, 4,
                // 5 and 6 are replaced by fixed placeholder strings. Any part missing "type" or
                // "value" throws, and the exception is dropped.
                if (count == 1) {
                    JsonObject jo = list.iterator().next();
                    try {
                        int type = jo.get("type").getAsInt();
                        String value = jo.get("value").getAsString();
                        if (type == 1 || type == 3) {
                            if (conver.getSenderType() > 0) {
                                // The HTML-encoded value is restored first and the emoji are
                                // converted after the sender prefix is added, so a prefix "A" and
                                // value "hi" becomes the span for "A：hi".
                                Spannable span = EmojiUtil
                                        .getEmojiText(conversFragment.getActivity(), conver.getFromName()+"："+ HtmlEncode.getHtmlAllStringRecovery(value));
                                tvMsg.setText(span, TextView.BufferType.SPANNABLE);
                            } else {
                                Spannable span = EmojiUtil.getEmojiText(conversFragment.getActivity(), HtmlEncode
                                        .getHtmlAllStringRecovery(value));
                                tvMsg.setText(span, TextView.BufferType.SPANNABLE);
                            }
                        } else if (type == 2) {
                            if (conver.getSenderType() > 0) {
                                str = conver.getFromName() + "：" + conversFragment.getString(R.string.real_msg_pic);
                            } else {
                                str = conversFragment.getString(R.string.real_msg_pic);
                            }
                            tvMsg.setText(str);
                        } else if (type == 4) {
                            if (conver.getSenderType() > 0) {
                                str = conver.getFromName() + "：" + conversFragment.getString(R.string.real_msg_folder_text);
                            } else {
                                str = conversFragment.getString(R.string.real_msg_folder_text);
                            }
                            tvMsg.setText(str);
                        } else if (type == 5) {
                            if (conver.getSenderType() > 0) {
                                str = conver.getFromName() + "：" + conversFragment.getString(R.string.real_msg_test);
                            } else {
                                str = conversFragment.getString(R.string.real_msg_test);
                            }
                            tvMsg.setText(str);
                        } else if (type == 6) {
                            if (conver.getSenderType() > 0) {
                                str = conver.getFromName() + "：" + conversFragment.getString(R.string.real_msg_voice);
                            } else {
                                str = conversFragment.getString(R.string.real_msg_voice);
                            }
                            tvMsg.setText(str);
                        }

                    } catch (Exception e) {
                    }
                } else {
                    // statusPic records why the scan stopped: 0 means all parts were joined as
                    // text, 2, 4 or 5 is the first non-text type met, and -1 means a part could
                    // not be read.
                    StringBuilder remMsg = new StringBuilder();
                    int statusPic = 0;
                    try {
                        // Only types 2, 4 and 5 stop the scan; every other part, type 6 included,
                        // has its value appended. For example, parts "a" (type 1) and "b" (type 3)
                        // give "ab", while "a" followed by a type 2 part gives the
                        // picture-with-text placeholder.
                        for (JsonObject item : list) {
                            if (item.get("type").getAsInt() == 2) {
                                statusPic = 2;
                                break;
                            }
                            if (item.get("type").getAsInt() == 4) {
                                statusPic = 4;
                                break;
                            }
                            if (item.get("type").getAsInt() == 5) {
                                statusPic = 5;
                                break;
                            }
                            remMsg.append(item.get("value").getAsString());
                        }
                    } catch (Exception e) {
                        // On a read failure no branch below matches, so the preview text is not
                        // set for this row.
                        statusPic = -1;
                    }
                    if(statusPic == 0){
                        if (conver.getSenderType() > 0) {
                            Spannable span = EmojiUtil
                                    .getEmojiText(conversFragment.getActivity(), conver.getFromName()+"："+ HtmlEncode
                                            .getHtmlAllStringRecovery(remMsg.toString()));
                            tvMsg.setText(span, TextView.BufferType.SPANNABLE);
                        } else {
                            Spannable span = EmojiUtil
                                    .getEmojiText(conversFragment.getActivity(), HtmlEncode
                                            .getHtmlAllStringRecovery(remMsg.toString()));
                            tvMsg.setText(span, TextView.BufferType.SPANNABLE);
                        }
                    }else if(statusPic == 2){
                        if (conver.getSenderType() > 0) {
                            str = conver.getFromName() + "：" + conversFragment.getString(R.string.real_msg_pic_text);
                        } else {
                            str = conversFragment.getString(R.string.real_msg_pic_text);
                        }
                        tvMsg.setText(str);
                    }else if(statusPic == 4){
                        if (conver.getSenderType() > 0) {
                            str = conver.getFromName() + "：" + conversFragment.getString(R.string.real_msg_folder_text);
                        } else {
                            str = conversFragment.getString(R.string.real_msg_folder_text);
                        }
                        tvMsg.setText(str);
                    }else if(statusPic == 5){
                        if (conver.getSenderType() > 0) {
                            str = conver.getFromName() + "：" + conversFragment.getString(R.string.real_msg_test);
                        } else {
                            str = conversFragment.getString(R.string.real_msg_test);
                        }
                        tvMsg.setText(str);
                    }
                }
            }
            // The avatar loads at a tenth-size thumbnail first, and the placeholder and error
            // image both depend on whether this is a sender-type-above-0 row.
            if (conver.getSenderType() > 0) {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.realtime_crowd_default_icon);
                options.error(R.drawable.realtime_crowd_default_icon);
                Glide.with(conversFragment).load(conver.getSenderFace()).thumbnail(0.1f).apply(options).into(ivHead);
            } else {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.realtime_contact_default_icon);
                options.error(R.drawable.realtime_contact_default_icon);
                Glide.with(conversFragment).load(conver.getSenderFace()).thumbnail(0.1f).apply(options).into(ivHead);
            }
        } else if (conver.getSenderType() == -1) {
            moreOperateTV.setText("清空");
            // The stored content is unescaped before being split on "|"; the notification icon
            // replaces any loaded avatar.
            dealCrowdConver(tvMsg, StringUtil.unescape(conver.getContent()));
            ivHead.setImageResource(R.drawable.real_conver_notify_icon);
            // This has to happen before the name is set below, because that line reads
            // getSenderName and so shows this fixed crowd-notice title.
            conver.setSenderName(conversFragment.getString(R.string.real_conver_crowd_notify));
        }

        // Each branch sets both the action label and the row background, so neither keeps a value
        // from an earlier bind; a stick value of 1 gives the grey row.
        if (1 == conver.getStick()) {
            toTopTV.setText("取消置顶");
            talkBg.setBackgroundColor(Color.rgb(242,242,242));
        } else {
            toTopTV.setText("置顶");
            talkBg.setBackgroundColor(Color.rgb(255,255,255));
        }
        tvConverName.setText(StringUtil.unescape(conver.getSenderName()));
        // The send time string is turned into milliseconds and then into a Date so DateUtils can
        // produce the displayed timestamp.
        tvTime.setText(DateUtils.getTimestampString(new Date(DateUtils.timeStrToLong(conver.getSendTime()))));
        int msgCount = conver.getCount();
        // The unread badge appears only for a positive count and is removed from layout (GONE) for
        // zero or negative.
        if (msgCount > 0) {
            tvMsgNum.setVisibility(View.VISIBLE);
            tvMsgNum.setText(String.valueOf(msgCount));
        } else {
            tvMsgNum.setVisibility(View.GONE);
        }
        // Delete is keyed by sender ID, pin by the Conver object, and more by list position.
        dHolder.setOnClickListener(new DeleteListener(conver.getSenderID()));
        toTop.setOnClickListener(new ToTopClickListener(conver));
        moreOperate.setOnClickListener(new ClickMoreOperateButtonListener(position));
    }

    /**
     * Rows follow the map's insertion order, so the caller controls the display order through the
     * LinkedHashMap; duplicate keys are already merged by the map.
     */
    public void notifyDataByMap(LinkedHashMap<String, Conver> curMap) {
        converList.clear();
        converList.addAll(curMap.values());
        notifyDataSetChanged();
    }

    /**
     * The content is split on "|", and field 0 is an integer flag choosing the sentence. Names in
     * fields 1 and 2 are coloured blue around fixed strings. A short, non-numeric or null content
     * throws, is printed, and leaves whatever was appended before the failure.
     */
    @SuppressLint("StringFormatMatches")
    private void dealCrowdConver(TextView tvMsg, String content) {
        tvMsg.setText("");
        try {
            int blue = conversFragment.getResources().getColor(R.color.real_blue);
            String strs[] = content.split("\\|");
            int flag = Integer.parseInt(strs[0]);
            // Flag 1 needs at least three fields; if field 2 holds a comma, only the part before
            // the first comma is shown.
            if (flag == 1) {
                tvMsg.append(changTextColor(strs[1], blue));
                tvMsg.append(conversFragment.getString(R.string.real_conver_crowd_invite));
                if (strs[2].contains(",")) {
                    tvMsg.append(changTextColor(strs[2].split(",")[0], blue));
                } else {
                    tvMsg.append(changTextColor(strs[2], blue));
                }
            } else if (flag == 2) {
                // Flag 2 needs four fields; field 3 equal to "1" selects the agree string, and any
                // other value selects the refuse string.
                tvMsg.append(changTextColor(strs[1], blue));
                if (strs[3].equals("1")) {
                    tvMsg.append(conversFragment.getString(R.string.real_conver_crowd_agree_join));
                } else {
                    tvMsg.append(conversFragment.getString(R.string.real_conver_crowd_refuse_join));
                }
                tvMsg.append(changTextColor(strs[2], blue));
            } else if (flag == 3) {
                // Flag 3 shows only field 2 after the removed string; field 1 is not used.
                tvMsg.append(conversFragment.getString(R.string.real_conver_crowd_removed));
                tvMsg.append(changTextColor(strs[2], blue));
            } else if (flag == 4) {
                tvMsg.append(changTextColor(strs[1], blue));
                tvMsg.append(conversFragment.getString(R.string.real_conver_crowd_jiesan));
            } else if (flag == 5) {
                tvMsg.append(changTextColor(strs[1], blue));
                tvMsg.append(conversFragment.getString(R.string.real_conver_crowd_exitd));
                tvMsg.append(changTextColor(strs[2], blue));
            }
        } catch (Exception e) {
            e.printStackTrace();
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
     * Both stay null until the host calls the setters, and the row click handlers then do nothing.
     */
    private ClickTopButton mListener;
    private ClickMoreOperateButton mMoreOperateListener;

    public void setOnClickTopButtonListener(ClickTopButton listener) {
        mListener = listener;
    }

    public void setOnClickMoreOperateButtonListener(ClickMoreOperateButton listener) {
        mMoreOperateListener = listener;
    }

    /**
     * Receives the bound Conver so the host can toggle its stick state.
     */
    public interface ClickTopButton {
        void clickTopButton(Conver conver);
    }

    /**
     * Holds the Conver from bind time and forwards it only when a pin callback is registered.
     */
    private class ToTopClickListener implements View.OnClickListener {

        private Conver conver;

        public ToTopClickListener(Conver conver) {
            this.conver = conver;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null)
                mListener.clickTopButton(conver);
        }
    }

    public interface ClickMoreOperateButton {
        void clickMoreOperateButton(int position);
    }

    /**
     * Forwards the position captured at bind time, so it refers to the list as it was when the row
     * was last bound.
     */
    private class ClickMoreOperateButtonListener implements View.OnClickListener {

        private int position;

        public ClickMoreOperateButtonListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (mMoreOperateListener != null)
                mMoreOperateListener.clickMoreOperateButton(position);
        }
    }


    // 退出对话
    private class DeleteListener implements View.OnClickListener {
        /**
         * The sender ID of the row, used as the conversation ID for both deletes.
         */
        private String converID = "";

        public DeleteListener(String converID) {
            this.converID = converID;
        }

        @Override
        public void onClick(View v) {
            createExitCrowdDialog(R.string.real_conver_clear_conver, converID);
        }
    }

    /**
     * The database delete runs before the network delete, and both happen only inside the click
     * listener handed to WindowUtil.showSysAlertDialog.
     */
    private void createExitCrowdDialog(int msgID, final String converID) {
        WindowUtil.showSysAlertDialog(conversFragment.getActivity(), conversFragment.getActivity().getString(msgID), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int id) {
                conversFragment.dbDeleteConver(converID);
                conversFragment.netDeleteConver(converID);
            }
        });
    }

    /**
     * A value with at least three colon-separated parts loses its first five characters and
     * everything from the last colon, then slashes become dashes. For example, yyyy/MM/dd HH:mm:ss
     * becomes MM/dd HH:mm and then MM-dd HH:mm. Shorter input only has its slashes replaced, and
     * any exception is printed and the value reached so far is returned.
     */
    public String formatTime(String time) {
        try {
            if (time.split(":").length > 2) {
                time = time.substring(5, time.lastIndexOf(":"));
            }
            if (time.contains("/")) {
                time = time.replaceAll("/", "-");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }


}
