// Stand-in for BasePopup 1.x (razerdp.basepopup.BasePopupWindow), not served at 1.x by any registry:
// a full-screen PopupWindow built in the constructor from the subclass's onCreatePopupView; a click
// on the getClickToDismissView view closes it.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    protected Activity mContext;
    protected View mPopupView;
    protected View mAnimaView;
    protected PopupWindow mPopupWindow;

    public BasePopupWindow(Activity context) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mAnimaView = initAnimaView();
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
        }
    }

    /** The content of the popup. */
    public abstract View onCreatePopupView();

    /** The view the show animation runs on (may be null). */
    public abstract View initAnimaView();

    protected abstract Animation initShowAnimation();

    /** A click on this view (may be null) closes the popup. */
    public abstract View getClickToDismissView();

    public View createPopupById(int resId) {
        if (resId == 0) {
            return null;
        }
        return LayoutInflater.from(mContext).inflate(resId, null);
    }

    protected void setViewClickListener(View.OnClickListener listener, View... views) {
        if (views != null) {
            for (View view : views) {
                if (view != null && listener != null) {
                    view.setOnClickListener(listener);
                }
            }
        }
    }

    public Context getContext() {
        return mContext;
    }
}
