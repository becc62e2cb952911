/*
 * Binds one item row to a NaireCreateBean in both directions. executeBindings writes the bean's
 * number, title and type into three TextViews, and one InverseBindingListener per TextView copies
 * any later text change back into the bean. bind and inflate create it, and the constructor maps
 * seven views, three of them the up, down and delete LinearLayouts that carry ids but no bound
 * values. Dirty bit 0x1 in mDirtyFlags marks a new item from setItem and bit 0x2 a full refresh
 * from invalidateAll, and executeBindings consumes both. With a null item the texts are cleared
 * and the listeners do nothing.
 */
package com.zenreren.cpbase.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.questionnaire.create.bean.NaireCreateBean;

public class NaireItemCreateBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 6 of the bindings array hold up, down and delete; slots 0 to 3 are the root
        // and the three bound TextViews, found by their layout tags.
        sViewsWithIds.put(R.id.up, 4);
        sViewsWithIds.put(R.id.down, 5);
        sViewsWithIds.put(R.id.delete, 6);
    }
    @NonNull
    public final LinearLayout delete;
    @NonNull
    public final LinearLayout down;
    @NonNull
    public final LinearLayout up;
    /**
     * Current item, possibly null; the listeners read it each time they fire, so they follow
     * setItem without being reattached.
     */
    @Nullable
    private NaireCreateBean mItem;
    /**
     * Copies numberText's current string into the item's number on each text change, once attached
     * on a full refresh.
     */
    private InverseBindingListener numberTextTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of item.number
            //         is item.setNumber((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(numberText);
            boolean itemJavaLangObjectNull = false;
            NaireCreateBean item = mItem;
            // item != null
            itemJavaLangObjectNull = (item) != (null);
            // item.setNumber((String) callbackArg_0)
            if (itemJavaLangObjectNull) {

                item.setNumber(((String) (callbackArg_0)));
            }
        }
    };
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView numberText;
    /**
     * Same pattern for titleText and the item's title.
     */
    private InverseBindingListener titleTextTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of item.title
            //         is item.setTitle((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(titleText);
            boolean itemJavaLangObjectNull = false;
            NaireCreateBean item = mItem;
            // item != null
            itemJavaLangObjectNull = (item) != (null);
            // item.setTitle((String) callbackArg_0)
            if (itemJavaLangObjectNull) {

                item.setTitle(((String) (callbackArg_0)));
            }
        }
    };
    @NonNull
    private final TextView titleText;
    /**
     * Same pattern for typeText and the item's type.
     */
    private InverseBindingListener typeTextTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of item.type
            //         is item.setType((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(typeText);
            NaireCreateBean item = mItem;
            boolean itemJavaLangObjectNull = false;
            // item != null
            itemJavaLangObjectNull = (item) != (null);
            // item.setType((String) callbackArg_0)
            if (itemJavaLangObjectNull) {

                item.setType(((String) (callbackArg_0)));
            }
        }
    };
    @NonNull
    private final TextView typeText;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2 before
     * any pass runs.
     */
    private long mDirtyFlags = -1L;

    public NaireItemCreateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills seven slots in one walk of the tree; each cast below must match the slot's view
        // type or throws ClassCastException.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.delete = ((LinearLayout) (bindings[6]));
        this.down = ((LinearLayout) (bindings[5]));
        this.rootLayout = ((LinearLayout) (bindings[0]));
        // Clears the mapping tag on each bound view.
        this.rootLayout.setTag(null);
        this.numberText = ((TextView) (bindings[1]));
        this.numberText.setTag(null);
        this.titleText = ((TextView) (bindings[2]));
        this.titleText.setTag(null);
        this.typeText = ((TextView) (bindings[3]));
        this.typeText.setTag(null);
        this.up = ((LinearLayout) (bindings[4]));
        setRootTag(root);
        // Ensures the first pass both fills the texts and attaches the three listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full refresh: 0x2 falls inside the 0x3 mask, so it pushes values and also attaches
            // listeners.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 2 is handled; other ids return false, and a variable that isn't a
        // NaireCreateBean throws ClassCastException.
        if (2 == variableId) {
            setItem(((NaireCreateBean) (variable)));
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable NaireCreateBean Item) {
        this.mItem = Item;
        synchronized (this) {
            // Bit 0x1 alone re-pushes the three texts on the next pass without reattaching
            // listeners.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that id 2 changed before the rebind is scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public NaireCreateBean getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false with no registered fields means edits made to the item elsewhere stay
        // invisible until setItem or invalidateAll is called.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and reset under the lock so bits set by a concurrent setItem survive for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTitle = null;
        java.lang.String itemType = null;
        java.lang.String itemNumber = null;
        com.zenreren.cpbase.questionnaire.create.bean.NaireCreateBean item = mItem;
        if ((dirtyFlags & 0x3L) != 0) {


            // Example: setItem(null) gives flags 0x1; the reads are skipped, so all three texts
            // are set to null, and the listener block below is skipped because 0x1 & 0x2 is 0.
            if (item != null) {
                // read item.title
                itemTitle = item.getTitle();
                // read item.type
                itemType = item.getType();
                // read item.number
                itemNumber = item.getNumber();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.numberText, itemNumber);
            TextViewBindingAdapter.setText(this.titleText, itemTitle);
            TextViewBindingAdapter.setText(this.typeText, itemType);
        }
        // Runs only on a full refresh; attaching once is enough because each listener reads mItem
        // when it fires.
        if ((dirtyFlags & 0x2L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.numberText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, numberTextTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.titleText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, titleTextTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.typeText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, typeTextTextAttrChanged);
        }
    }

    @NonNull
    public static NaireItemCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NaireItemCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which builds the binding for this layout and attaches
        // it to root when attachToRoot is true.
        return ((NaireItemCreateBinding) (DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.naire_item_create, root, attachToRoot, bindingComponent)));
    }

    @NonNull
    public static NaireItemCreateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NaireItemCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is passed, so the row is inflated detached and the tag check in bind still
        // applies.
        return bind(inflater.inflate(R.layout.naire_item_create, null, false), bindingComponent);
    }

    @NonNull
    public static NaireItemCreateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NaireItemCreateBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must match this layout's tag string exactly; any other view throws before the
        // constructor casts its children.
        if (!"layout/naire_item_create_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NaireItemCreateBinding(bindingComponent, view);
    }
}
