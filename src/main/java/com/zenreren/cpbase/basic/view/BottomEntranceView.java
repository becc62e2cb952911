/*
 * An entrance tile built from an inflated layout holding a module name text and an icon that can
 * carry a badge. The constructor inflates the layout into this LinearLayout and keeps both child
 * views. The setters then forward the name, the icon and the badge state to those views.
 */
package com.zenreren.cpbase.basic.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.temp.BGABadgeImageView;

public class BottomEntranceView extends LinearLayout {
    public BottomEntranceView(Context context) {
        this(context, null);
    }

    private TextView tvModuleName;
    private BGABadgeImageView ivModuleIcon;

    public BottomEntranceView(Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With this view passed as root, inflate attaches the layout to this view and returns it,
        // so the lookups below search the inflated children.
        View inflate = inflate(context, R.layout.view_desktop_bottom_content,
                this);
        tvModuleName = (TextView) inflate
                .findViewById(R.id.tv_view_desktop_bottom_module_name);
        ivModuleIcon = (BGABadgeImageView) inflate
                .findViewById(R.id.iv_view_desktop_bottom_icon);
    }

    /**
     * The null checks guard only the name and icon setters. The badge methods below dereference
     * the icon directly, so they need the layout to contain it.
     */
    public void setModuleIcon(@DrawableRes int ResId) {
        if (ivModuleIcon != null) {
            ivModuleIcon.setImageResource(ResId);
        }
    }

    public void setModuleName(String ModuleName) {
        if (tvModuleName != null) {
            tvModuleName.setText(ModuleName);
        }
    }

    /**
     * Visible shows a badge with empty text; a number is shown through setRedDotCount instead.
     */
    public void setRedDotVisible(boolean visible) {
        if (!visible)
            ivModuleIcon.hiddenBadge();
        else
            ivModuleIcon.showTextBadge("");
    }
    public void setRedDotCount(String count) {
        ivModuleIcon.showTextBadge(count);
    }

    /**
     * Forwards the flag to the icon's badge helper.
     */
    public void setDragable(boolean Dragable) {
        ivModuleIcon.getBadgeViewHelper().setDragable(Dragable);
    }


}
