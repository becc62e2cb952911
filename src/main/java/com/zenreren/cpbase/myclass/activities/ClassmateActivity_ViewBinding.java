/*
 * Binds three views of a ClassmateActivity: the constructor finds the member list and the two
 * parts of the no-data panel by id inside the given root view and stores them in the activity's
 * fields. unbind sets those same fields back to null. A binding can be cleared only once, because
 * unbind drops its target and a second call throws.
 */
package com.zenreren.cpbase.myclass.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class ClassmateActivity_ViewBinding<T extends ClassmateActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ClassmateActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is not in the layout or the view there has another type.
        target.lvMyclassClassmate = Utils.findRequiredViewAsType(source, R.id.lv_myclass_classmate, "field 'lvMyclassClassmate'", ListView.class);
        target.tvIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.tv_include_top_nodata, "field 'tvIncludeTopNodata'", TextView.class);
        target.rlIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.rl_include_top_nodata, "field 'rlIncludeTopNodata'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran on this binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.lvMyclassClassmate = null;
        target.tvIncludeTopNodata = null;
        target.rlIncludeTopNodata = null;

        this.target = null;
    }
}
