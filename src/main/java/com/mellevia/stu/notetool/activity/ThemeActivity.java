/*
 * Shows the theme layout, and setToolBar sets the toolbar background to the drawable whose
 * resource id is saved under "background" in the private "setting" preferences, falling back to
 * notetool_head_bg when nothing is saved.
 */
package com.mellevia.stu.notetool.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.mellevia.stu.notetool.R;

public class ThemeActivity extends AppCompatActivity {
    private Toolbar toolbar;

    private SharedPreferences userSettings;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lgnotelib_activity_theme);
    }

    /**
     * Marked for API 16 and up because View.setBackground exists only from Jelly Bean.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setToolBar(Context context){
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        userSettings=getSharedPreferences("setting",Context.MODE_PRIVATE);
        // The saved int is used directly as a drawable resource id, so it must name a drawable in
        // this app's resources.
        int  backgroundID=userSettings.getInt("background",R.mipmap.notetool_head_bg);
        Resources resources=context.getResources();
        Drawable mDrawable=resources.getDrawable(backgroundID);
        toolbar.setBackground(mDrawable);
    }

}
