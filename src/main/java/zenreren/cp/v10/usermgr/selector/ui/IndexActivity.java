/*
 * Demo screen that builds a Selector, adds two buttons that open the selector view, and prints the
 * returned results. The buttons pass the same empty string and null and differ only in the two
 * boolean flags. onActivityResult hands requestCode and data to selector.getResults and writes
 * what comes back into a TextView.
 */
package zenreren.cp.v10.usermgr.selector.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import zenreren.cp.v10.usermgr.selector.Selector;
import zenreren.cp.v10.usermgr.selector.entity.Result;

public class IndexActivity extends Activity {
    private LinearLayout layout;
    private Selector selector;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selector = new Selector("address", this, "userId", "token");
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);

        addBtn("无数据选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selector.openSelectView("", null, false, true);
            }
        });

        addBtn("单选", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selector.openSelectView("", null, true, false);
            }
        });

        // Added after the buttons, so the output appears below them.
        textView = new TextView(this);
        layout.addView(textView);
    }

    private void addBtn(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        layout.addView(button);
        button.setOnClickListener(listener);
    }

    /**
     * Builds three fixed Result samples. The last two strings of each are slash-separated paths
     * ending in the item's own name.
     */
    private ArrayList<Result> test() {
        ArrayList<Result> results = new ArrayList<>();
        results.add(new Result("教师0", "教师0", "教师", "xingzheng/jiaoshi/教师0", "行政结构/教师/教师0"));
        results.add(new Result("教师1", "教师1", "教师", "xingzheng/jiaoshi/教师1", "行政结构/教师/教师1"));
        results.add(new Result("教师2", "教师2", "教师", "xingzheng/jiaoshi/教师2", "行政结构/教师/教师2"));
        return results;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Writes each result on its own line, separated by "\r\n". A null list shows the no-data
        // message instead.
        ArrayList<Result> results = selector.getResults(requestCode, data);
        if (results != null) {
            textView.setText("");
            for (Result r : results)
                textView.append(r.toString() + "\r\n");
        } else {
            textView.setText("未选择数据");
        }
    }
}
