/*
 * A BasePopupWindow that shows the same popup_mult_delete layout as BottomDeleteLayout. It sets no
 * show animation, no animated view and no tap-to-dismiss view. onCreatePopupView inflates the
 * layout and binds the three rows. setOnClickListener then hands one listener to all three rows
 * through setViewClickListener.
 */
package com.zenreren.cpbase.email.view;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenreren.cpbase.R;

import razerdp.basepopup.BasePopupWindow;

public class DeletePopWindow extends BasePopupWindow
{


    View.OnClickListener listener;
    @BindView(R.id.pop_mark)
    LinearLayout popMark;
    @BindView(R.id.pop_cancel_mark)
    LinearLayout popCancelMark;
    @BindView(R.id.pop_delete)
    LinearLayout popDelete;

    /**
     * 创建一个弹窗的context
     *
     * @param context
     */
    public DeletePopWindow(Activity context)
    {
        super(context);
    }

    @Override
    protected Animation initShowAnimation()
    {
        // Returns no show animation.
        return null;
    }

    @Override
    public View getClickToDismissView()
    {
        // Returns no view that dismisses the popup when tapped.
        return null;
    }

    @Override
    public View onCreatePopupView()
    {
        View view = createPopupById(R.layout.popup_mult_delete);
        // Fields are bound from the inflated popup view, not the activity. setOnClickListener can
        // only reach the rows once this has run.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public View initAnimaView()
    {
        // Returns no view to animate.
        return null;
    }

    public void setOnClickListener(View.OnClickListener listener)
    {
        this.listener = listener;
        // Passes the bound rows, which are null until onCreatePopupView has bound them.
        setViewClickListener(listener, popCancelMark, popDelete, popMark);

    }
}
