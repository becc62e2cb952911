/*
 * Shows a personal disk listing where each PersonalEntityBean is either a folder (empty file path)
 * or a file, each with its own layout and holder. Every row has a pull icon and an action strip,
 * and the bean's isExpand flag decides whether the strip shows. A click on the icon is forwarded
 * to the registered OnPullClickListener with the position, the row's holder and its kind. The
 * adapter never changes isExpand itself. A click therefore changes nothing on screen until the
 * listener updates the bean and the list is redrawn, or edits the holder's views directly.
 */
package com.zenreren.cpbase.persondisk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.persondisk.bean.PersonalEntityBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 个人网盘的listView的Adapter
 */
public class PersonalAdapter extends BaseAdapter
{


    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<PersonalEntityBean> mDataList;
    /**
     * May stay null; pull-icon clicks are then ignored.
     */
    private OnPullClickListener mListener;

    private final int FIRST_TYPE = 0;
    private final int SECOND_TYPE = 1;

    /**
     * Kind of the position most recently drawn by getView; getItemViewType uses its own local
     * variable instead.
     */
    private int CurremtType = -1;
    private final int TYPE_COUNT = 2;

    public PersonalAdapter(Context context, ArrayList<PersonalEntityBean> data)
    {
        mContext = context;
        mDataList = data;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount()
    {
        // A null list gives no rows instead of throwing.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public PersonalEntityBean getItem(int position)
    {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // A bean whose file path is null or empty is a folder (0); otherwise it is a file (1). If
        // reading the bean throws, the row falls back to the folder kind.
        int CurremtType = 0;
        try
        {
            if (TextUtils.isEmpty(mDataList.get(position).getFilePath()))
            {
                CurremtType = FIRST_TYPE;
            }
            else
            {
                CurremtType = SECOND_TYPE;
            }
        }
        catch (Exception e)
        {
        }
        return CurremtType;
    }

    /**
     * Two kinds, so recycled rows are pooled per kind and a convertView here always carries the
     * holder class its kind created.
     */
    @Override
    public int getViewTypeCount()
    {
        // 枚举类型
        return TYPE_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        CurremtType = getItemViewType(position);
        View view = null;

        if (CurremtType == FIRST_TYPE)
        {
            view = convertView;
            FolderViewHolder folderViewHolder;//文件夹类型的
            if (view == null)
            {
                // Inflating with a null parent means the root element's layout attributes are not
                // applied, and the ListView supplies the row's layout parameters.
                view = mInflater.inflate(R.layout.personal_listview_item, null);
                folderViewHolder = new FolderViewHolder();
                folderViewHolder.titleText = (TextView) view.findViewById(R.id.folderNameIV);
                folderViewHolder.pullIcon = (ImageView) view.findViewById(R.id.folderPullIcon);
                folderViewHolder.contentRL = (RelativeLayout) view.findViewById(R.id.personal_contentRL);
                folderViewHolder.removeLL = (LinearLayout) view.findViewById(R.id.remove_ll);
                folderViewHolder.deleteLL = (LinearLayout) view.findViewById(R.id.delete_ll);
                folderViewHolder.editLL = (LinearLayout) view.findViewById(R.id.edit_ll);
                view.setTag(folderViewHolder);
            }
            else
            {

                folderViewHolder = (FolderViewHolder) view.getTag();
            }
            // Errors while filling a folder row are caught and printed, and the row is returned as
            // far as it got.
            try
            {
                folderViewHolder.titleText.setText(mDataList.get(position).getFileName());
                // Expanded rows show the action strip and the pressed pull icon. Collapsed rows
                // hide the strip, which also resets a recycled row that was left expanded.
                if (mDataList.get(position).isExpand())
                {
                    folderViewHolder.contentRL.setVisibility(View.VISIBLE);
                    folderViewHolder.pullIcon.setImageResource(R.drawable.personal_pull_icon_click);
                }
                else
                {
                    folderViewHolder.contentRL.setVisibility(View.GONE);
                    folderViewHolder.pullIcon.setImageResource(R.drawable.personal_pull_icon_normal);
                }
                // The click listener is replaced on every bind, so a recycled row reports its
                // current position. The final copies let the anonymous class capture the holder
                // and the position.
                final FolderViewHolder holder = folderViewHolder;
                folderViewHolder.pullIcon.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (mListener != null)
                        {
                            mListener.onPull((ImageView) view, position, holder, FIRST_TYPE);
                        }
                    }
                });
            }
            catch (Exception e)
            {
                System.out.println("怎么空指针了");
            }

        }
        else
        {
            FileViewHolder viewHolders = null;//文件类型的
            view = convertView;
            if (view == null)
            {
                view = mInflater.inflate(R.layout.personal_listview_item_res, null);
                viewHolders = new FileViewHolder();
                viewHolders.pullIcon = (ImageView) view.findViewById(R.id.resPullIcon);
                viewHolders.titleText = (TextView) view.findViewById(R.id.resNameTV);
                viewHolders.timeText = (TextView) view.findViewById(R.id.resTimeTV);
                viewHolders.resIcon = (ImageView) view.findViewById(R.id.resIV);
                viewHolders.sizeText = (TextView) view.findViewById(R.id.resSizeTV);
                viewHolders.contentRL = (RelativeLayout) view.findViewById(R.id.personal_res_contentRL);
                viewHolders.removeLL = (LinearLayout) view.findViewById(R.id.res_remove_ll);
                viewHolders.deleteLL = (LinearLayout) view.findViewById(R.id.res_delete_ll);
                viewHolders.editLL = (LinearLayout) view.findViewById(R.id.res_edit_ll);
                viewHolders.downloadLL = (LinearLayout) view.findViewById(R.id.res_download_ll);
                view.setTag(viewHolders);
            }
            else
            {
                viewHolders = (FileViewHolder) view.getTag();
            }
            // File rows show the name, the update time through formatTime and the size through
            // formatSize.
            String resTypeName = mDataList.get(position).getFileName();
            String type = mDataList.get(position).getFileType();
            viewHolders.titleText.setText(resTypeName);
            viewHolders.timeText.setText(formatTime(mDataList.get(position).getUpdateTime()));
            viewHolders.sizeText.setText(formatSize(Double.valueOf(mDataList.get(position).getFileSize())));
            if (mDataList.get(position).isExpand())
            {
                viewHolders.contentRL.setVisibility(View.VISIBLE);
                viewHolders.pullIcon.setImageResource(R.drawable.personal_pull_icon_click);
            }
            else
            {
                viewHolders.contentRL.setVisibility(View.GONE);
                viewHolders.pullIcon.setImageResource(R.drawable.personal_pull_icon_normal);
            }
            // The bean's file type is a numeric code compared as a string. Any code other than 1
            // to 4, including null, falls through to the generic icon.
            if ("1".equals(type))
            {
                // doc
                viewHolders.resIcon.setImageResource(R.drawable.favorite_res_type_doc);
            }
            else if ("3".equals(type))
            {
                // audio
                viewHolders.resIcon.setImageResource(R.drawable.favorite_res_type_music);
            }
            else if ("2".equals(type))
            {
                // video
                viewHolders.resIcon.setImageResource(R.drawable.personal_move_icon);
            }
            else if ("4".equals(type))
            {
                // picture
                viewHolders.resIcon.setImageResource(R.drawable.resshare_detail_pic);
            }
            else
            {
                // other or package
                viewHolders.resIcon.setImageResource(R.drawable.favorite_res_type_other);
            }
            final FileViewHolder holder = viewHolders;
            viewHolders.pullIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (mListener != null)
                    {
                        mListener.onPull((ImageView) view, position, holder, SECOND_TYPE);
                    }
                }
            });
        }

        return view;
    }

    /**
     * Drops the last colon part when the time has three or more colon-separated parts, and turns
     * each '/' into '-'. For example, "x/y 10:20:30" becomes "x-y 10:20", while "10:20" is left as
     * it is. A null input throws inside the try, the error is printed, and null is returned.
     */
    public String formatTime(String s)
    {
        try
        {
            if (s.split(":").length > 2)
            {
                s = s.substring(0, s.lastIndexOf(":"));
            }
            if (s.contains("/"))
            {
                s = s.replaceAll("/", "-");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return s;
    }

    //格式化文件大小
    private String formatSize(double size)
    {
        String fmSize = new String();
        DecimalFormat df = new DecimalFormat("#.00");
        if (size == 0)
        {
            fmSize = "0B";
        }
        else if (size > 1024 * 1024 * 1024)
        {
            for (int i = 0; i < 3; i++)
            {
                size /= 1024;
            }
            fmSize = df.format(size) + "G";
        }
        else if (size > 1024 * 1024)
        {
            for (int i = 0; i < 2; i++)
            {
                size /= 1024;
            }
            fmSize = df.format(size) + "M";
        }
        else if (size > 1024)
        {
            size /= 1024;
            fmSize = df.format(size) + "K";
        }
        else
        {
            fmSize = size + "B";
        }
        return fmSize;
    }


    /**
     * Common base of both holders, so the listener can take one type. The nodeType argument tells
     * which subclass the holder is.
     */
    public class ViewHolder
    {
        public TextView titleText;
        public RelativeLayout contentRL;
    }

    public class FolderViewHolder extends ViewHolder
    {
        public ImageView pullIcon;

        public LinearLayout removeLL;
        public LinearLayout deleteLL;
        public LinearLayout editLL;
    }

    public class FileViewHolder extends ViewHolder
    {
        public TextView timeText;
        public ImageView resIcon;
        public TextView sizeText;
        public ImageView pullIcon;

        public LinearLayout removeLL;
        public LinearLayout deleteLL;
        public LinearLayout editLL;
        public LinearLayout downloadLL;
    }

    /**
     * Passing null turns click forwarding off.
     */
    public void setOnPullClickListener(OnPullClickListener l)
    {
        mListener = l;
    }

    public interface OnPullClickListener
    {
        /**
         * nodeType is 0 for folder rows and 1 for file rows, and imageView is the clicked pull
         * icon.
         */
        void onPull(ImageView imageView, int position, ViewHolder v, int nodeType);
    }
}
