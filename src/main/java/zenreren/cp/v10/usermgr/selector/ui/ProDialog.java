/*
 * A progress dialog that replaces the default content with a spinner centred on a padded,
 * translucent block, without dimming the screen behind it. The layout is built in onCreate, so it
 * applies when the dialog is first shown. The static show overloads create the dialog, set its
 * cancel rules and show it in a single call.
 */
package zenreren.cp.v10.usermgr.selector.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class ProDialog extends ProgressDialog {
    private static final int PADDING = 15;
    /**
     * Padding in dp. initProLayout converts it to pixels.
     */
    private int proPadding = PADDING;

    public ProDialog(Context context, int padding) {
        super(context);
        proPadding = padding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initProLayout();
    }

    private void initProLayout() {
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        RelativeLayout proBarLayout = new RelativeLayout(getContext());
        // ARGB hex, giving a partly transparent black behind the spinner.
        proBarLayout.setBackgroundColor(Color.parseColor("#55000000"));
        // Adding the block to a RelativeLayout gives it RelativeLayout.LayoutParams, which the
        // CENTER_IN_PARENT cast relies on.
        layout.addView(proBarLayout);

        ProgressBar bar = new ProgressBar(getContext());
        proBarLayout.addView(bar);

        ((RelativeLayout.LayoutParams) proBarLayout.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);

        // The same padding is applied on all four sides, so the block grows evenly around the
        // spinner.
        int pad = dip2px(getContext(), proPadding);
        proBarLayout.setPadding(pad, pad, pad, pad);

        setContentView(layout);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dimAmount of 0 leaves the screen behind the dialog undimmed.
        params.dimAmount = 0.0f;
        window.setAttributes(params);
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static ProDialog show(Context context, int padding, boolean isCancel) {
        ProDialog dialog = new ProDialog(context, padding);
        // Touching outside never dismisses the dialog, and isCancel only decides whether the back
        // key can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(isCancel);
        dialog.show();
        return dialog;
    }

    public static ProDialog show(Context context, boolean isCancel) {
        return show(context, PADDING, isCancel);
    }

    /**
     * Uses the default 15dp padding and allows cancelling.
     */
    public static ProDialog show(Context context) {
        return show(context, true);
    }
}
