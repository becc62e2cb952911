/*
 * A click listener that toggles a TextView between a collapsed state (one line, ellipsized at the
 * end) and an expanded state (multi-line, no ellipsis). It also swaps the arrow image on the
 * clicked ImageView. The two-argument constructor additionally waits for the first layout pass.
 * Then it shows the given image view only when the text's full one-line width reaches the
 * TextView's width.
 */
package com.zenreren.cpbase.email.view;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.cpbase.R;

public class moreButtonListener implements View.OnClickListener
{

    /**
     * true means collapsed. It starts true, matching a single-line, ellipsized TextView.
     */
    Boolean flag = true;
    TextView textView;
    View imgView;

    public moreButtonListener(TextView v)
    {

        this.textView = v;
    }

    public moreButtonListener(TextView v, View imgView)
    {

        this.textView = v;
        this.imgView = imgView;

        // The overflow check is deferred to a layout callback because the TextView has no width
        // before layout.
        TvOverFlowed(textView, imgView);
    }


    private void TvOverFlowed(TextView textView, View img)
    {

        final TextView tv = textView;
        final View finalImg = img;
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {

            @Override
            public void onGlobalLayout()
            {

                // Removed first, so the check runs once per constructor call; later text changes
                // are not re-checked.
                tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                tv.getHeight();
                double w0 = tv.getWidth();
                // measureText gives the width of the whole text on one line with the view's paint.
                // For example, w0 = 300 and w1 = 420 means overflow, so the image is shown.
                double w1 = tv.getPaint().measureText(tv.getText().toString());


                if (w1 >= w0)
                {
                    // 文本宽度超出控件宽度
                    finalImg.setVisibility(View.VISIBLE);
                } else
                {
                    // INVISIBLE keeps the image's space, so the row layout does not shift.
                    finalImg.setVisibility(View.INVISIBLE);
                }

                Log.i("ttt", w0 + " " + w1);

            }
        });

    }

    @Override
    public void onClick(View v)
    {

        // The clicked view must be an ImageView, or this cast throws.
        ImageView imageButton = (ImageView) v;
        if (flag)
        {
            flag = false;
            // Clearing ellipsize before setSingleLine(false) lets the full text wrap onto several
            // lines.
            textView.setEllipsize(null);
            textView.setSingleLine(flag);
            imageButton.setImageResource(R.drawable.naire_arrow_t);
        } else
        {
            flag = true;
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine(flag);
            imageButton.setImageResource(R.drawable.naire_arrow_b);
        }
    }

}
