// Stand-in for the private module com.extra (com.extra.view.ExtraView), not served by any registry:
// an attachment picker view. Its "+" button opens the system picker (the host activity must hand its
// results to onActivityResult_2); each picked item is copied into the view's cache folder and listed
// as a row that removes it when clicked. Pictures, audio, video and other files ("extras") each have
// a maximum count; the button hides when nothing more may be added.
package com.extra.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ExtraView extends LinearLayout {

    private static final int REQUEST_PICK = 7301;
    private static final int PICTURE = 0, AUDIO = 1, VIDEO = 2, EXTRA = 3;

    private final int[] max = {9, 9, 9, 9};
    private final List<File> files = new ArrayList<File>();
    private final List<Integer> kinds = new ArrayList<Integer>();
    private final TextView addButton;
    private final File cacheDir;

    public ExtraView(Context context) {
        this(context, null);
    }

    public ExtraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        cacheDir = new File(context.getCacheDir(), "extraView");
        addButton = new TextView(context);
        addButton.setText("+");
        addButton.setTextSize(24);
        addButton.setPadding(16, 8, 16, 8);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = activity();
                if (activity != null) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    activity.startActivityForResult(intent, REQUEST_PICK);
                }
            }
        });
        addView(addButton);
    }

    public void setMaxExtraNumber(int number) {
        max[EXTRA] = number;
        updateButton();
    }

    public void setMaxPictureNumber(int number) {
        max[PICTURE] = number;
        updateButton();
    }

    public void setMaxAudioNumber(int number) {
        max[AUDIO] = number;
        updateButton();
    }

    public void setMaxVideoNumber(int number) {
        max[VIDEO] = number;
        updateButton();
    }

    /**
     * Takes the result of its own picker request; returns true when the result was its own (the
     * host then has nothing to do with it).
     */
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            add(data.getData());
        }
        return true;
    }

    /** Deletes the cached copies of the picked items. */
    public void clearDiskCache() {
        File[] cached = cacheDir.listFiles();
        if (cached != null) {
            for (File f : cached) {
                f.delete();
            }
        }
    }

    /** Forgets every picked item and removes its row. */
    public void destroy() {
        files.clear();
        kinds.clear();
        removeAllViews();
        addView(addButton);
        updateButton();
    }

    private void add(Uri uri) {
        String type = getContext().getContentResolver().getType(uri);
        String name = displayName(uri);
        int kind = kindOf(type, name);
        if (count(kind) >= max[kind]) {
            return;
        }
        final File copy = new File(cacheDir, System.currentTimeMillis() + "_" + name);
        try {
            cacheDir.mkdirs();
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            if (in == null) {
                return;
            }
            OutputStream out = new FileOutputStream(copy);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        files.add(copy);
        kinds.add(kind);
        final TextView row = new TextView(getContext());
        row.setText(name);
        row.setPadding(16, 8, 16, 8);
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = files.indexOf(copy);
                if (index >= 0) {
                    files.remove(index);
                    kinds.remove(index);
                }
                copy.delete();
                removeView(row);
                updateButton();
            }
        });
        addView(row, getChildCount() - 1);
        updateButton();
    }

    private int count(int kind) {
        int n = 0;
        for (int k : kinds) {
            if (k == kind) {
                n++;
            }
        }
        return n;
    }

    private void updateButton() {
        boolean more = false;
        for (int kind = 0; kind < max.length; kind++) {
            more |= count(kind) < max[kind];
        }
        addButton.setVisibility(more ? VISIBLE : GONE);
    }

    private String displayName(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = getContext().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0).replace('/', '_');
            }
        } catch (RuntimeException ignored) {
            // Not a content uri with a display name: fall back to the last path segment.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        String last = uri.getLastPathSegment();
        return last == null ? "attachment" : last.replace('/', '_');
    }

    private static int kindOf(String mimeType, String name) {
        String type = mimeType;
        if (type == null) {
            int dot = name.lastIndexOf('.');
            String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
            type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        if (type == null) {
            return EXTRA;
        } else if (type.startsWith("image/")) {
            return PICTURE;
        } else if (type.startsWith("audio/")) {
            return AUDIO;
        } else if (type.startsWith("video/")) {
            return VIDEO;
        }
        return EXTRA;
    }

    private Activity activity() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
