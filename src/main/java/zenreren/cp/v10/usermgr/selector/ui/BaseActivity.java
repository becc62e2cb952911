/*
 * Base activity that replaces the support action bar with an inflated custom layout, and adds
 * toast and keyboard helpers. onCreate reads the theme's action bar height before it calls
 * initActionBar, because initActionBar sizes the left icon from that height. setLeftEvent and
 * setCenterTitle look up views inside the custom view, so they only work after initActionBar has
 * run. They also need a layout that contains ivActionBarLeft and tvActionBarCenter.
 */
package zenreren.cp.v10.usermgr.selector.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreren.selector.R;

public class BaseActivity extends AppCompatActivity {
    public static final String TAG = "selector";
    /**
     * Holds the action bar height in pixels, or 0 when the theme does not resolve actionBarSize.
     */
    public int mActionBarHei;
    private InputMethodManager inputManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TypedValue tv = new TypedValue();
        // complexToDimensionPixelSize converts the theme dimension into pixels for the screen
        // density.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            mActionBarHei = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        initActionBar(R.layout.select_actionbar);
    }

    public void initActionBar(int resource) {
        ActionBar actionBar = getSupportActionBar();
        // These params make the custom view fill the whole bar, centred.
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        actionBar.setCustomView(LayoutInflater.from(this).inflate(resource, null), lp);
        // setDisplayOptions replaces every display flag, so only the custom view is shown and the
        // default title and home views are not.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        ImageView ivActionBarLeft = (ImageView) actionBar.getCustomView().findViewById(R.id.ivActionBarLeft);
        // Changes the icon width only when the layout has the icon and the height was resolved to
        // more than 10 px. The width is set equal to the bar height.
        if (ivActionBarLeft != null && mActionBarHei > 10) {
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) ivActionBarLeft.getLayoutParams();
            leftParams.width = mActionBarHei;
        }
    }

    /**
     * Makes the left view visible before it gets the listener. A null lookup here throws.
     */
    public void setLeftEvent(View.OnClickListener listener) {
        View ivActionBarLeft = getSupportActionBar().getCustomView().findViewById(R.id.ivActionBarLeft);
        ivActionBarLeft.setVisibility(View.VISIBLE);
        ivActionBarLeft.setOnClickListener(listener);
    }

    public void setCenterTitle(int resId) {
        View view = getSupportActionBar().getCustomView();
        TextView tvActionBarCenter = (TextView) view.findViewById(R.id.tvActionBarCenter);
        tvActionBarCenter.setText(resId);
    }

    public void setCenterTitle(String title) {
        View view = getSupportActionBar().getCustomView();
        TextView tvActionBarCenter = (TextView) view.findViewById(R.id.tvActionBarCenter);
        tvActionBarCenter.setText(title);
    }

    public void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches the input manager once and reuses it. Nothing is hidden when no view has focus.
     */
    public void hideKeyboard() {
        if (inputManager == null)
            inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        if (getCurrentFocus() != null)
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
