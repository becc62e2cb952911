/*
 * Connects one list row's holder to the row's views. The constructor looks up seven child views of
 * a row by resource id and stores each one, cast to its declared type, in the holder's fields.
 * unbind later sets those same fields to null and drops the holder. The holder's constructor
 * reaches this class through ButterKnife.bind, so binding happens once per inflated row. Because
 * unbind clears target on its first call, a second call on the same instance throws.
 */
package com.zenreren.cpbase.teachinfo.executiveclass.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class ExecutiveClassHomepageListAdapter$ViewHolder_ViewBinding<T extends ExecutiveClassHomepageListAdapter.ViewHolder> implements Unbinder {
    /**
     * This is the holder whose fields get filled; it is null once unbind has run, and that is how
     * a repeated unbind is detected.
     */
    protected T target;

    @UiThread
    public ExecutiveClassHomepageListAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: if the id is missing from source, or the view is not of the
        // given class, Utils throws with the quoted field name in the message.
        target.tvExecutiveClassName = Utils.findRequiredViewAsType(source, R.id.tv_executive_class_name, "field 'tvExecutiveClassName'", TextView.class);
        target.tvExecutiveClassMonitor = Utils.findRequiredViewAsType(source, R.id.tv_executive_class_monitor, "field 'tvExecutiveClassMonitor'", TextView.class);
        target.ivExecutiveClassAdjust = Utils.findRequiredViewAsType(source, R.id.iv_executive_class_adjust, "field 'ivExecutiveClassAdjust'", ImageView.class);
        target.ivExecutiveClassUndo = Utils.findRequiredViewAsType(source, R.id.iv_executive_class_undo, "field 'ivExecutiveClassUndo'", ImageView.class);
        target.tvExecutiveClassPeopleNum = Utils.findRequiredViewAsType(source, R.id.tv_executive_class_people_num, "field 'tvExecutiveClassPeopleNum'", TextView.class);
        target.llExecutiveClassPeople = Utils.findRequiredViewAsType(source, R.id.ll_executive_class_people, "field 'llExecutiveClassPeople'", LinearLayout.class);
        target.cardviewExecutiveClassContent = Utils.findRequiredViewAsType(source, R.id.cardview_executive_class_content, "field 'cardviewExecutiveClassContent'", CardView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // The field is copied to a local so that the null check and the field clearing both act on
        // the same holder.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvExecutiveClassName = null;
        target.tvExecutiveClassMonitor = null;
        target.ivExecutiveClassAdjust = null;
        target.ivExecutiveClassUndo = null;
        target.tvExecutiveClassPeopleNum = null;
        target.llExecutiveClassPeople = null;
        target.cardviewExecutiveClassContent = null;

        // Clearing target last makes any later unbind call fail the IllegalStateException check
        // above.
        this.target = null;
    }
}
