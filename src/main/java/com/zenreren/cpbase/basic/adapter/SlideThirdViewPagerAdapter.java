/*
 * Builds the pages of a ViewPager, one for each entry in drawResId. Each page is inflated from one
 * layout and gets its container background from drawResId, its icon from a fixed three-entry table
 * and a type name by position. Where mData has an entry at that position, the page also shows a
 * bound-count text. Pages are keyed by their own View, and notifyDataSetChanged rebuilds all of
 * them.
 */
package com.zenreren.cpbase.basic.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenreren.cpbase.R;

import java.util.List;

public class SlideThirdViewPagerAdapter extends PagerAdapter {
    /**
     * Indexed by page position like drawResId, so drawResId must hold at most three entries, or
     * instantiateItem throws ArrayIndexOutOfBoundsException at position 3.
     */
    private int[] drawIconResId = {R.drawable.open_bind_weixin_icon,
            R.drawable.open_bind_qq_icon, R.drawable.open_bind_weibo_icon};
    private int[] drawResId;
    private List<String> mData;
    private Context context;
    /**
     * Holds only the holder of the most recently instantiated page, because each instantiateItem
     * call replaces it.
     */
    private ViewHolder viewHolder;

    public SlideThirdViewPagerAdapter(Context context, int[] drawResId, List<String> mData) {
        this.drawResId = drawResId;
        this.context = context;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // The page count comes from drawResId alone, not from mData.
        return drawResId.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_slide_third_content, null);
        Log.e("ViewPagerAdapter", "cause by:instanceItem" + position);
        viewHolder = new ViewHolder(view);
        viewHolder.llViewpagerItemContainer.setBackgroundResource(drawResId[position]);
        viewHolder.ivViewpager.setBackgroundResource(drawIconResId[position]);
        viewHolder.tvSlideThirdAccountTypeName.setText(reduceTypeName(position));
        // mData may be shorter than the page count. With two entries such as "3" and "0", page 0
        // reads 已绑定3个, while page 2 keeps whatever count text the layout defines.
        if (position < mData.size()) {
            viewHolder.tvSlideThirdAccountCount.setText("已绑定" + mData.get(position) + "个");
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes ViewPager destroy and re-instantiate every page on notifyDataSetChanged, so
        // changed counts in mData are drawn again.
        return PagerAdapter.POSITION_NONE;
    }

    private String reduceTypeName(int position) {
        String typeName = "";
        switch (position) {
            case 0:
                typeName = "微信";
                break;
            case 1:
                typeName = "QQ";
                break;
            case 2:
                typeName = "微博";
                break;
        }
        return typeName;
    }

    public class ViewHolder {
        @BindView(R.id.iv_viewpager)
        ImageView ivViewpager;
        @BindView(R.id.tv_slide_third_account_type_name)
        TextView tvSlideThirdAccountTypeName;
        @BindView(R.id.tv_slide_third_account_count)
        TextView tvSlideThirdAccountCount;
        @BindView(R.id.ll_viewpager_item_container)
        LinearLayout llViewpagerItemContainer;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
