/*
 * Builds a chat-style input bar from an inflated layout: a text box, a send button that hands its
 * Editable to a listener, an add-picture button offering camera or gallery, and a button that
 * toggles a paged emoji panel. Every resource is looked up by name at run time through
 * getIdentifier. The emoji grids are built once in the constructor, one page per 20 emojis plus a
 * trailing delete cell, with dots that follow the pager. A tapped emoji inserts its text code
 * under an image span, and the delete cell removes such a span whole. The panel and the soft
 * keyboard are kept from showing together.
 */
package com.ixlefen.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlefen.global.EmojiGlobal;
import com.ixlefen.res.DimenRes;
import com.ixlefen.res.LayoutRes;
import com.ixlefen.res.StringRes;
import com.ixlefen.util.CameraAppUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Message input bar with an emoji panel: a text box, a smile button that opens pages of emojis
 * (20 a page, the last cell deletes), a send button and an optional add-picture button. A tapped
 * emoji puts its code ("[/:name]", from the app's utils.EmojiUtil field named like the emoji's
 * drawable ee_static_NNN) into the text, shown as the emoji image.
 */
public class EmojiView extends LinearLayout {

    /** Called with the text box content when the send button is pressed. */
    public interface OnClickSendBtnListener {
        void send(Editable editable);
    }

    /**
     * Emoji drawables and EmojiUtil fields share names built from this prefix and a three-digit
     * index.
     */
    private static final String EMOJI_NAME_PREFIX = "ee_static_";
    /**
     * Name of the last cell on every page; it is looked up as a drawable and also compared in the
     * grid's click handler to tell delete apart.
     */
    private static final String EMOJI_DELETE_NAME = "emoji_delete";
    /**
     * With 20 per page, 60 emojis give three pages of 21 cells each.
     */
    private static final int TOTAL_EMOJI_NUMBER = 60;
    private static final int EACH_PAGE_EMOJI_NUMBER = 20;

    private EditText mContentText;
    private ImageView mSmileImageView;
    private View mSendButton;
    private View mAddImageView;
    private View mEmojiLayout;
    private ViewPager mSmileViewPager;
    private LinearLayout mDotLinearLayout;
    private final List<View> mDotViewList = new ArrayList<View>();
    private OnClickSendBtnListener mSendListener;

    public EmojiView(Context context) {
        this(context, null);
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Inflates into this view itself, so the lookups below search the inflated layout. They
        // must run before initSmilePages and registerListener, which use these fields.
        LayoutInflater.from(context).inflate(layout(LayoutRes.emojiview), this, true);
        mContentText = (EditText) findViewById(id("contentText"));
        mSmileImageView = (ImageView) findViewById(id("smileImageView"));
        mSendButton = findViewById(id("sendButton"));
        mAddImageView = findViewById(id("addImageView"));
        mEmojiLayout = findViewById(id("emojiLayout"));
        mSmileViewPager = (ViewPager) findViewById(id("smileViewPager"));
        mDotLinearLayout = (LinearLayout) findViewById(id("dotLinearLayout"));
        initSmilePages();
        registerListener();
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    private int layout(String name) {
        return getResources().getIdentifier(name, "layout", getContext().getPackageName());
    }

    private int drawable(String name) {
        return getResources().getIdentifier(name, "drawable", getContext().getPackageName());
    }

    private int dimen(String name) {
        return getResources().getDimensionPixelSize(
                getResources().getIdentifier(name, "dimen", getContext().getPackageName()));
    }

    private String string(String name) {
        return getResources().getString(getResources().getIdentifier(name, "string", getContext().getPackageName()));
    }

    private void registerListener() {
        mSmileImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles: closing the panel brings the keyboard up, and opening the
                // panel first hides the keyboard so the two do not share the screen.
                if (mEmojiLayout.getVisibility() == View.VISIBLE) {
                    mEmojiLayout.setVisibility(View.GONE);
                    showKeyboard();
                } else {
                    hideKeyboard();
                    mEmojiLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        mContentText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any tap on the text box closes the panel. Returning false leaves the touch to
                // the EditText for cursor placement and the keyboard.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mEmojiLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });
        mSendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSendListener != null) {
                    // The listener gets the box's live Editable, so clearing it there clears the
                    // box.
                    mSendListener.send(mContentText.getText());
                }
            }
        });
        mAddImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddPictureDialog();
            }
        });
    }

    /** Pages of 20 emojis plus the delete cell, with one dot per page. */
    private void initSmilePages() {
        int dotWH = dimen(DimenRes.emoji_dotView_wh);
        int dotMarginLR = dimen(DimenRes.emoji_dotView_margin_lr);
        // ceil(60 / 20.0) is 3; a total that 20 does not divide would add a shorter last page.
        int pageNum = (int) Math.ceil(TOTAL_EMOJI_NUMBER / (double) EACH_PAGE_EMOJI_NUMBER);
        final List<View> pages = new ArrayList<View>(pageNum);
        for (int i = 0; i < pageNum; i++) {
            View dotView = LayoutInflater.from(getContext()).inflate(layout(LayoutRes.emoji_view_dot), mDotLinearLayout, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWH, dotWH);
            params.leftMargin = dotMarginLR;
            params.rightMargin = dotMarginLR;
            mDotLinearLayout.addView(dotView, params);
            mDotViewList.add(dotView);
            // The pager opens on page 0, so only the first dot starts selected.
            dotView.setSelected(i == 0);

            List<String> names = new ArrayList<String>();
            // Page i covers indexes i*20 up to min((i+1)*20, 60) - 1; for example, page 2 holds 40
            // to 59.
            int end = Math.min((i + 1) * EACH_PAGE_EMOJI_NUMBER, TOTAL_EMOJI_NUMBER);
            for (int n = i * EACH_PAGE_EMOJI_NUMBER; n < end; n++) {
                // Zero-padded to three digits; for example, index 7 gives ee_static_007.
                names.add(EMOJI_NAME_PREFIX + String.format("%03d", n));
            }
            names.add(EMOJI_DELETE_NAME);
            GridView gridView = (GridView) LayoutInflater.from(getContext()).inflate(
                    layout(LayoutRes.emoji_viewpager_item_smile), mSmileViewPager, false);
            gridView.setAdapter(new SmileGridAdapter(names));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions come from SmileGridAdapter's list, so position 20 on a full page
                    // is the delete cell.
                    String name = (String) parent.getItemAtPosition(position);
                    if (EMOJI_DELETE_NAME.equals(name)) {
                        deleteTextOrEmoji();
                    } else {
                        insertEmoji(name);
                    }
                }
            });
            pages.add(gridView);
        }
        mSmileViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Pages are made once and kept in this list; the pager only adds them to and
                // removes them from its container, never recreating them.
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mSmileViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mDotViewList.size(); i++) {
                    mDotViewList.get(i).setSelected(i == position);
                }
            }
        });
    }

    /** The code of an emoji, read from the app's EmojiUtil field of the same name; null if none. */
    private String emojiCode(String name) {
        try {
            // The class name is the host package name plus .utils.EmojiUtil, so the codes must be
            // defined there.
            Class<?> clz = Class.forName(getContext().getPackageName() + ".utils.EmojiUtil");
            Field field = clz.getField(name);
            // Only a public static String field works: getField sees public fields, the null
            // receiver needs a static one, and any failure, including a wrong type, ends in null.
            return (String) field.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    private void insertEmoji(String name) {
        String code = emojiCode(name);
        int resId = drawable(name);
        // Without both a code and an image the tap does nothing, so a missing field or drawable
        // never inserts bare code text.
        if (code == null || resId == 0) {
            return;
        }
        SpannableString span = new SpannableString(code);
        Drawable drawable = getResources().getDrawable(resId);
        // The image is 1.3 times the text size; for example, 20px text gives 26px.
        int size = (int) (mContentText.getTextSize() * 1.3f);
        drawable.setBounds(0, 0, size, size);
        // The span covers the whole code, so the text holds the code while the image is shown in
        // its place; exclusive ends keep later typing outside the span.
        span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable editable = mContentText.getEditableText();
        // Selection start is -1 when the box has no selection, so it is clamped to 0. With a range
        // selected, the code goes before the range and the range stays.
        int index = Math.max(0, mContentText.getSelectionStart());
        editable.insert(index, span);
    }

    /** Deletes the emoji code just before the cursor as a whole, or else one character. */
    private void deleteTextOrEmoji() {
        Editable editable = mContentText.getEditableText();
        int end = mContentText.getSelectionStart();
        // With the cursor at 0, or no selection, there is nothing before it to delete.
        if (end <= 0) {
            return;
        }
        // Finds image spans overlapping the character before the cursor; any ImageSpan counts, not
        // just emojis.
        ImageSpan[] spans = editable.getSpans(end - 1, end, ImageSpan.class);
        for (ImageSpan span : spans) {
            // Only a span ending exactly at the cursor is removed whole. For example, a
            // five-character code at 5..10 with the cursor at 10 deletes 5..10.
            if (editable.getSpanEnd(span) == end) {
                int start = editable.getSpanStart(span);
                editable.removeSpan(span);
                editable.delete(start, end);
                return;
            }
        }
        // No span ends here, so a single character is removed, as with backspace.
        editable.delete(end - 1, end);
    }

    private void showAddPictureDialog() {
        // startActivityForResult needs an Activity, so with any other context the button does
        // nothing.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) getContext();
        // Order matters: the click handler below treats position 0 as camera and any other
        // position as gallery.
        final String[] items = {string(StringRes.emoji_dialog_camera), string(StringRes.emoji_dialog_gallery)};
        View view = LayoutInflater.from(activity).inflate(layout(LayoutRes.emoji_dialog), null);
        TextView titleText = (TextView) view.findViewById(id("titleText"));
        titleText.setText(string(StringRes.emoji_dialog_picture_title));
        android.widget.ListView listView = (android.widget.ListView) view.findViewById(id("listView"));
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.length;
            }

            @Override
            public Object getItem(int position) {
                return items[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(layout(LayoutRes.emoji_dialog_listview_item), parent, false);
                }
                ((TextView) convertView.findViewById(id("itemText"))).setText(items[position]);
                return convertView;
            }
        });
        // The dialog is created before the click listener is set, so the listener can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                dialog.dismiss();
                if (position == 0) {
                    CameraAppUtil.openCameraApp(activity);
                } else {
                    // Picks one image from the external media store; the result returns to the
                    // activity under REQUEST_CODE_GALLERY, as the camera's does under
                    // REQUEST_CODE_CAMERA.
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    activity.startActivityForResult(intent, EmojiGlobal.REQUEST_CODE_GALLERY);
                }
            }
        });
        dialog.show();
    }

    public void setContentHint(String hint) {
        mContentText.setHint(hint);
    }

    public void setContentMaxLen(int maxLen) {
        // Replaces every existing filter of the box with this single length limit.
        mContentText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
    }

    public void setContentText(String text) {
        mContentText.setText(text);
        mContentText.setSelection(mContentText.getText().length());
    }

    public void setUseAddPictureFunction(boolean use) {
        mAddImageView.setVisibility(use ? View.VISIBLE : View.GONE);
    }

    public void setOnClickSendBtnListener(OnClickSendBtnListener listener) {
        mSendListener = listener;
    }

    /** Focuses the text box and opens the soft keyboard (closing the emoji panel). */
    public void showKeyboard() {
        // The panel is hidden first so it and the keyboard are not shown together; requestFocus
        // gives the keyboard its target.
        mEmojiLayout.setVisibility(View.GONE);
        mContentText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mContentText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mContentText.getWindowToken(), 0);
        }
    }

    private class SmileGridAdapter extends BaseAdapter {
        /**
         * Cell names in order; each one is both the grid item and the drawable name drawn in its
         * cell.
         */
        private final List<String> names;

        SmileGridAdapter(List<String> names) {
            this.names = names;
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(layout(LayoutRes.emoji_gridview_item_smile), parent, false);
            }
            ImageView iconImageView = (ImageView) convertView.findViewById(id("iconImageView"));
            // The delete cell shows the emoji_delete drawable through the same name lookup as the
            // emojis.
            iconImageView.setImageResource(drawable(names.get(position)));
            return convertView;
        }
    }
}
