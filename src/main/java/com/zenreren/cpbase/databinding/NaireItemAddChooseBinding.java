/*
 * Binds one choice-option row to a ChooseOptionBean in both directions. executeBindings pushes the
 * bean's option label, text, image path and blank flag into the row's views, and three
 * InverseBindingListener fields copy user edits of the label, text and check box back into the
 * bean. Instances come from bind or inflate, and the constructor maps nine views and calls
 * invalidateAll. The dirty bits in mDirtyFlags connect setChooseBean, invalidateAll and
 * executeBindings, which runs later on request rather than inside the setters. A null bean clears
 * the texts, unchecks the box and makes every listener ignore edits.
 */
package com.zenreren.cpbase.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.email.view.CircleTextView;
import com.zenreren.cpbase.questionnaire.create.bean.ChooseOptionBean;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.ClearEditText;

public class NaireItemAddChooseBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry ids but no bound expressions, mapped to fixed slots 6 to 8 of the bindings
     * array so the constructor can fetch them; the bound views take slots 0 to 5 from their layout
     * tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.up, 6);
        sViewsWithIds.put(R.id.choose_delete, 7);
        sViewsWithIds.put(R.id.down, 8);
    }
    @NonNull
    public final AutoBgImageView chooseDelImage;
    @NonNull
    public final TextView chooseDelete;
    @NonNull
    public final AutoBgImageView chooseImage;
    @NonNull
    public final ClearEditText chooseText;
    @NonNull
    public final TextView down;
    @NonNull
    public final CircleTextView option;
    @NonNull
    public final TextView up;
    /**
     * Current bean, possibly null; executeBindings and the three listeners all read this field
     * when they run, so swapping the bean redirects edits without reattaching listeners.
     */
    @Nullable
    private ChooseOptionBean mChooseBean;
    /**
     * Attached to chooseText only on a full refresh; fires on each text change and copies the
     * view's current string into the bean's chooseText.
     */
    private InverseBindingListener chooseTextTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of chooseBean.chooseText
            //         is chooseBean.setChooseText((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(chooseText);
            boolean chooseBeanJavaLangObjectNull = false;
            ChooseOptionBean chooseBean = mChooseBean;
            // chooseBean != null
            chooseBeanJavaLangObjectNull = (chooseBean) != (null);
            // chooseBean.setChooseText((String) callbackArg_0)
            if (chooseBeanJavaLangObjectNull) {

                chooseBean.setChooseText(((String) (callbackArg_0)));
            }
        }
    };
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final CheckBox blankCheckBox;
    /**
     * Same pattern for the check box: its checked state becomes the bean's blank flag.
     */
    private InverseBindingListener blankCheckBoxCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of chooseBean.blank
            //         is chooseBean.setBlank((boolean) callbackArg_0)
            boolean callbackArg_0 = blankCheckBox.isChecked();
            ChooseOptionBean chooseBean = mChooseBean;
            // chooseBean != null
            boolean chooseBeanJavaLangObjectNull = (chooseBean) != (null);
            if (chooseBeanJavaLangObjectNull) {

                chooseBean.setBlank(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Same pattern for the option label, which writes into the bean's option.
     */
    private InverseBindingListener optionTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of chooseBean.option
            //         is chooseBean.setOption((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(option);
            boolean chooseBeanJavaLangObjectNull = false;
            ChooseOptionBean chooseBean = mChooseBean;
            // chooseBean != null
            chooseBeanJavaLangObjectNull = (chooseBean) != (null);
            // chooseBean.setOption((String) callbackArg_0)
            if (chooseBeanJavaLangObjectNull) {

                chooseBean.setOption(((String) (callbackArg_0)));
            }
        }
    };
    /**
     * Bit 0x1 marks a new bean and bit 0x2 a full refresh, always read and written under this
     * object's lock; the initial -1L is replaced by 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public NaireItemAddChooseBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree once and fills a nine-slot array by layout tag and by sViewsWithIds;
        // each cast below depends on that slot order and throws ClassCastException on a mismatched
        // view type.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.chooseDelImage = ((AutoBgImageView) (bindings[4]));
        // Clears the tag mapBindings used to find the view, leaving the tag free for other use.
        this.chooseDelImage.setTag(null);
        this.chooseDelete = ((TextView) (bindings[7]));
        this.chooseImage = ((AutoBgImageView) (bindings[3]));
        this.chooseImage.setTag(null);
        this.chooseText = ((ClearEditText) (bindings[2]));
        this.chooseText.setTag(null);
        this.down = ((TextView) (bindings[8]));
        this.rootLayout = ((LinearLayout) (bindings[0]));
        this.rootLayout.setTag(null);
        this.blankCheckBox = ((CheckBox) (bindings[5]));
        this.blankCheckBox.setTag(null);
        this.option = ((CircleTextView) (bindings[1]));
        this.option.setTag(null);
        this.up = ((TextView) (bindings[6]));
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x2 rather than OR-ing it in, because a full refresh covers the bean bit
            // too: 0x2 & 0x3 is nonzero, so values are pushed as well as listeners attached.
            mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings instead of running it here, so flag changes made before the
        // pass runs are handled together.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings still owes work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 1 is handled; a variable of another type throws ClassCastException, and any
        // other id returns false so the caller knows nothing was set.
        if (1 == variableId) {
            setChooseBean(((ChooseOptionBean) (variable)));
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setChooseBean(@Nullable ChooseOptionBean ChooseBean) {
        this.mChooseBean = ChooseBean;
        synchronized (this) {
            // Only bit 0x1 is added, so the next pass re-pushes values but does not reattach
            // listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public ChooseOptionBean getChooseBean() {
        return mChooseBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the constructor passes 0), so changes made inside
        // the bean after binding reach the views only when setChooseBean or invalidateAll runs
        // again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setter running during this pass marks bits
            // for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String chooseBeanOption = null;
        java.lang.String chooseBeanPathUrl = null;
        java.lang.String chooseBeanChooseText = null;
        com.zenreren.cpbase.questionnaire.create.bean.ChooseOptionBean chooseBean = mChooseBean;
        boolean chooseBeanBlank = false;
        // Example: after setChooseBean the flags are 0x1, so 0x1 & 0x3 reads and pushes values
        // here, while 0x1 & 0x2 is 0 and skips the listener block below.
        if ((dirtyFlags & 0x3L) != 0) {


            if (chooseBean != null) {
                // read chooseBean.option
                chooseBeanOption = chooseBean.getOption();
                // read chooseBean.pathUrl
                chooseBeanPathUrl = chooseBean.getPathUrl();
                // read chooseBean.chooseText
                chooseBeanChooseText = chooseBean.getChooseText();
                // read chooseBean.blank
                chooseBeanBlank = chooseBean.isBlank();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // delImage receives the whole bean, null included, while loadImage gets only the path.
            ChooseOptionBean.delImage(this.chooseDelImage, chooseBean);
            ChooseOptionBean.loadImage(this.chooseImage, chooseBeanPathUrl);
            TextViewBindingAdapter.setText(this.chooseText, chooseBeanChooseText);
            CompoundButtonBindingAdapter.setChecked(this.blankCheckBox, chooseBeanBlank);
            TextViewBindingAdapter.setText(this.option, chooseBeanOption);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.chooseText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, chooseTextTextAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.blankCheckBox, (CompoundButton.OnCheckedChangeListener) null, blankCheckBoxCheckedAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.option, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, optionTextAttrChanged);
        }
    }

    @NonNull
    public static NaireItemAddChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NaireItemAddChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return ((NaireItemAddChooseBinding) (DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.naire_item_add_choose, root, attachToRoot, bindingComponent)));
    }

    @NonNull
    public static NaireItemAddChooseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NaireItemAddChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then checks the tag through bind.
        return bind(inflater.inflate(R.layout.naire_item_add_choose, null, false), bindingComponent);
    }

    @NonNull
    public static NaireItemAddChooseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NaireItemAddChooseBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view whose tag doesn't name this layout, so a wrong layout fails here instead
        // of at a cast in the constructor.
        if (!"layout/naire_item_add_choose_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NaireItemAddChooseBinding(bindingComponent, view);
    }
}
