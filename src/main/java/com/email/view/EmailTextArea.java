package com.email.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.FilterQueryProvider;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.email.drawable.TextDrawable;
import com.email.entity.ChooseObjEntity;
import com.email.global.DatabaseGlobal;
import com.email.imp.OnShowSearchListener;
import com.email.res.LayoutRes;
import com.email.res.ViewRes;

import java.util.ArrayList;

/**
 * Recipient field: the chosen recipients stand as chips (name on a rounded rectangle) ahead of the
 * text being typed. Tapping a chip selects it, tapping it again removes it (when click-delete is
 * on); deleting its text removes it too. Typed text goes to the search listener and is completed
 * from the recipients used before (kept in email.db).
 */
public class EmailTextArea extends MultiAutoCompleteTextView {

    /** Reports removed recipients. */
    public interface OnDeleteObjListener {
        /** A recipient's text was deleted; key is its outKey. */
        void delete(String key);

        /** A recipient was removed by tapping its chip. */
        void deleteOne(ChooseObjEntity entity);
    }

    /** The text watcher callbacks of the field. */
    public interface OnTextChangedListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    private static final String SEPARATOR = ",";
    private static final char FIELD_SEPARATOR = '\u0001';

    private final ArrayList<ChooseObjEntity> mObjList = new ArrayList<ChooseObjEntity>();
    private boolean mCanInput = true;
    private boolean mClickDelete = true;
    private float mRoundRectTextSize;
    private boolean mSelfChange = false;
    private OnDeleteObjListener mDeleteObjListener;
    private OnShowSearchListener mSearchListener;
    private OnTextChangedListener mTextChangedListener;
    private ObjDbHelper mDbHelper;
    private ObjCursorAdapter mAdapter;

    public EmailTextArea(Context context) {
        super(context);
        init();
    }

    public EmailTextArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmailTextArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mRoundRectTextSize = getTextSize();
        setTokenizer(new CommaTokenizer());
        setThreshold(1);
        addTextChangedListener(new Watcher());
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (mSearchListener != null) {
                    mSearchListener.onEnterSend(EmailTextArea.this);
                    return true;
                }
                return false;
            }
        });
        mDbHelper = new ObjDbHelper(getContext());
        mAdapter = new ObjCursorAdapter(getContext());
        mAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                return queryHistory(constraint == null ? "" : constraint.toString().trim());
            }
        });
        setAdapter(mAdapter);
    }

    /** Replaces the recipients by these (names shown, ids kept as addresses, keys as outKeys). */
    public void setContent(String[] names, String[] ids, String[] keys) {
        clearContent();
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.length; i++) {
            String id = ids != null && i < ids.length ? ids[i] : null;
            String key = keys != null && i < keys.length ? keys[i] : id;
            addObj(names[i], id, key);
        }
    }

    /** Removes every recipient and the typed text. */
    public void clearContent() {
        mSelfChange = true;
        mObjList.clear();
        setText("");
        mSelfChange = false;
    }

    /** Removes every recipient and the typed text, and closes the completion list. */
    public void clearALL() {
        clearContent();
        dismissDropDown();
    }

    /** The outKeys of the recipients, in order. */
    public String[] getOutKeys() {
        String[] keys = new String[mObjList.size()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = mObjList.get(i).outKey;
        }
        return keys;
    }

    /** Forgets the recipients used before. */
    public void deleteDatas() {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.delete(DatabaseGlobal.TABLE_EMAIL_OBJS, null, null);
    }

    public void onDestroy() {
        Cursor cursor = mAdapter.getCursor();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        mDbHelper.close();
    }

    /** Whether text can be typed (otherwise the field only shows and removes recipients). */
    public void setCanInput(boolean canInput) {
        mCanInput = canInput;
        setFocusable(canInput);
        setFocusableInTouchMode(canInput);
        setCursorVisible(canInput);
        setClickable(true);
    }

    /** Whether tapping a chip (twice) removes it. */
    public void setClickDelete(boolean clickDelete) {
        mClickDelete = clickDelete;
    }

    /** Text size of the chips, in sp. */
    public void setTextSizeOfRoundRect(int sizeSp) {
        mRoundRectTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                getResources().getDisplayMetrics());
    }

    public void setOnDeleteObjListener(OnDeleteObjListener listener) {
        mDeleteObjListener = listener;
    }

    public void setOnSearchListener(OnShowSearchListener listener) {
        mSearchListener = listener;
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        mTextChangedListener = listener;
    }

    private void addObj(String name, String address, String outKey) {
        ChooseObjEntity entity = new ChooseObjEntity();
        entity.name = name;
        entity.address = address;
        entity.outKey = outKey;
        entity.drawable = new TextDrawable(name, mRoundRectTextSize, Color.BLACK, Color.rgb(0xDD, 0xEE, 0xFF),
                Color.WHITE, Color.rgb(0x33, 0x88, 0xDD));
        String text = (name == null ? "" : name) + SEPARATOR;
        SpannableString span = new SpannableString(text);
        span.setSpan(new ObjSpan(entity), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable editable = getText();
        int position = chipsEnd(editable);
        mSelfChange = true;
        editable.insert(position, span);
        mSelfChange = false;
        entity.start = position;
        entity.end = position + text.length();
        mObjList.add(entity);
        saveHistory(entity);
        setSelection(getText().length());
    }

    private void removeObj(ChooseObjEntity entity) {
        Editable editable = getText();
        ObjSpan span = spanOf(editable, entity);
        mSelfChange = true;
        if (span != null) {
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);
            editable.removeSpan(span);
            editable.delete(start, end);
        }
        mSelfChange = false;
        mObjList.remove(entity);
    }

    /** End of the chips, where the typed text begins. */
    private int chipsEnd(Editable editable) {
        int end = 0;
        for (ObjSpan span : editable.getSpans(0, editable.length(), ObjSpan.class)) {
            end = Math.max(end, editable.getSpanEnd(span));
        }
        return end;
    }

    private ObjSpan spanOf(Editable editable, ChooseObjEntity entity) {
        for (ObjSpan span : editable.getSpans(0, editable.length(), ObjSpan.class)) {
            if (span.entity == entity) {
                return span;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            // The nearest boundary of a tap on a chip's right half is the chip's end: the tap belongs to that chip.
            if (offset > 0 && getLayout().getPrimaryHorizontal(offset) > event.getX() - getTotalPaddingLeft() + getScrollX()) {
                offset--;
            }
            Editable editable = getText();
            for (ObjSpan span : editable.getSpans(0, editable.length(), ObjSpan.class)) {
                int start = editable.getSpanStart(span);
                int end = editable.getSpanEnd(span);
                if (offset >= start && offset < end) {
                    onChipClick(span.entity);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private void onChipClick(ChooseObjEntity entity) {
        if (!mClickDelete) {
            return;
        }
        if (entity.isSelected) {
            removeObj(entity);
            if (mDeleteObjListener != null) {
                mDeleteObjListener.deleteOne(entity);
            }
            return;
        }
        for (ChooseObjEntity obj : mObjList) {
            obj.isSelected = obj == entity;
            obj.drawable.setSelected(obj.isSelected);
        }
        invalidate();
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        if (selectedItem instanceof Cursor) {
            Cursor cursor = (Cursor) selectedItem;
            return cursor.getString(cursor.getColumnIndexOrThrow(DatabaseGlobal.FIELD_NAME)) + FIELD_SEPARATOR
                    + cursor.getString(cursor.getColumnIndexOrThrow(DatabaseGlobal.FIELD_ADDRESS)) + FIELD_SEPARATOR
                    + cursor.getString(cursor.getColumnIndexOrThrow(DatabaseGlobal.FIELD_OUT_KEY));
        }
        return super.convertSelectionToString(selectedItem);
    }

    /** A chosen completion replaces the typed text by its recipient chip. */
    @Override
    protected void replaceText(CharSequence text) {
        String[] parts = text.toString().split(String.valueOf(FIELD_SEPARATOR), -1);
        Editable editable = getText();
        mSelfChange = true;
        editable.delete(chipsEnd(editable), editable.length());
        mSelfChange = false;
        if (parts.length < 3) {
            return;
        }
        for (ChooseObjEntity obj : mObjList) {
            if (obj.outKey != null && obj.outKey.equals(parts[2])) {
                return;
            }
        }
        addObj(parts[0], parts[1], parts[2]);
    }

    private void saveHistory(ChooseObjEntity entity) {
        if (entity.outKey == null) {
            return;
        }
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.delete(DatabaseGlobal.TABLE_EMAIL_OBJS, DatabaseGlobal.FIELD_OUT_KEY + "=?", new String[]{entity.outKey});
        ContentValues values = new ContentValues();
        values.put(DatabaseGlobal.FIELD_NAME, entity.name);
        values.put(DatabaseGlobal.FIELD_ADDRESS, entity.address);
        values.put(DatabaseGlobal.FIELD_OUT_KEY, entity.outKey);
        db.insert(DatabaseGlobal.TABLE_EMAIL_OBJS, null, values);
    }

    private Cursor queryHistory(String constraint) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String like = "%" + constraint + "%";
        return db.query(DatabaseGlobal.TABLE_EMAIL_OBJS, null,
                DatabaseGlobal.FIELD_NAME + " LIKE ? OR " + DatabaseGlobal.FIELD_ADDRESS + " LIKE ?",
                new String[]{like, like}, null, null, DatabaseGlobal.FIELD_ID + " DESC");
    }

    /** Text typed after the chips. */
    private String typedText(Editable s) {
        return s.subSequence(chipsEnd(s), s.length()).toString();
    }

    /** Removes chips whose text was partly deleted, and passes typed text on. */
    private class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (mTextChangedListener != null) {
                mTextChangedListener.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mTextChangedListener != null) {
                mTextChangedListener.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!mSelfChange) {
                if (!mCanInput) {
                    int typedStart = chipsEnd(s);
                    if (typedStart < s.length()) {
                        mSelfChange = true;
                        s.delete(typedStart, s.length());
                        mSelfChange = false;
                    }
                }
                for (ChooseObjEntity entity : new ArrayList<ChooseObjEntity>(mObjList)) {
                    ObjSpan span = spanOf(s, entity);
                    int length = (entity.name == null ? 0 : entity.name.length()) + SEPARATOR.length();
                    if (span == null || s.getSpanEnd(span) - s.getSpanStart(span) != length) {
                        removeObj(entity);
                        if (mDeleteObjListener != null) {
                            mDeleteObjListener.delete(entity.outKey);
                        }
                    }
                }
                if (mSearchListener != null) {
                    String typed = typedText(s);
                    mSearchListener.onGetSearchData(s, typed);
                    mSearchListener.onAutoSearchSend(s, typed);
                }
            }
            for (ChooseObjEntity entity : mObjList) {
                ObjSpan span = spanOf(s, entity);
                if (span != null) {
                    entity.start = s.getSpanStart(span);
                    entity.end = s.getSpanEnd(span);
                }
            }
            if (mTextChangedListener != null) {
                mTextChangedListener.afterTextChanged(s);
            }
        }
    }

    /** The chip of one recipient. */
    private static class ObjSpan extends ImageSpan {
        final ChooseObjEntity entity;

        ObjSpan(ChooseObjEntity entity) {
            super(entity.drawable, ImageSpan.ALIGN_BOTTOM);
            this.entity = entity;
        }
    }

    /** The recipients used before, in DatabaseGlobal's table. */
    private static class ObjDbHelper extends SQLiteOpenHelper {
        ObjDbHelper(Context context) {
            super(context, DatabaseGlobal.DATABASE_NAME, null, DatabaseGlobal.DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + DatabaseGlobal.TABLE_EMAIL_OBJS + " ("
                    + DatabaseGlobal.FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + DatabaseGlobal.FIELD_NAME + " TEXT, "
                    + DatabaseGlobal.FIELD_OUT_KEY + " TEXT, "
                    + DatabaseGlobal.FIELD_ADDRESS + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** Completion rows: name and address (layout emailtextarea). */
    private static class ObjCursorAdapter extends CursorAdapter {
        ObjCursorAdapter(Context context) {
            super(context, null, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            int layout = context.getResources().getIdentifier(LayoutRes.emailtextarea, "layout", context.getPackageName());
            return LayoutInflater.from(context).inflate(layout, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            String pkg = context.getPackageName();
            TextView nameText = (TextView) view.findViewById(context.getResources().getIdentifier(ViewRes.nameText, "id", pkg));
            TextView addressText = (TextView) view.findViewById(context.getResources().getIdentifier(ViewRes.addressText, "id", pkg));
            nameText.setText(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseGlobal.FIELD_NAME)));
            addressText.setText(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseGlobal.FIELD_ADDRESS)));
        }

        @Override
        public CharSequence convertToString(Cursor cursor) {
            return cursor.getString(cursor.getColumnIndexOrThrow(DatabaseGlobal.FIELD_NAME));
        }
    }
}
