/*
 * Maps the two questionnaire row layouts to their binding classes. getDataBinder turns a layout id
 * into a binding on the given view, and getLayoutId turns a view's layout tag back into that id.
 * convertBrIdToString turns a binding-variable id into its name by indexing a fixed table. An
 * unknown id or tag yields null or 0, which callers must read as "no binding".
 */
package android.databinding;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.databinding.NaireItemAddChooseBinding;
import com.zenreren.cpbase.databinding.NaireItemCreateBinding;

/**
 * Hand-kept form of the mapper that the data-binding compiler generates for the app: it tells
 * DataBindingUtil which binding class belongs to which layout (the two questionnaire rows).
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 21;

    public DataBinderMapper() {
    }

    /**
     * Compares layoutId with each row layout in turn; any other id gives null.
     */
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        if (layoutId == R.layout.naire_item_add_choose) {
            return NaireItemAddChooseBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.naire_item_create) {
            return NaireItemCreateBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * Binding from several root views is not supported for any layout here, so this form returns
     * null for every id.
     */
    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        return null;
    }

    /**
     * Tags have the form layout/<name>_0. A null tag or any other string maps to 0, which is never
     * a valid resource id.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        if ("layout/naire_item_add_choose_0".equals(tag)) {
            return R.layout.naire_item_add_choose;
        }
        if ("layout/naire_item_create_0".equals(tag)) {
            return R.layout.naire_item_create;
        }
        return 0;
    }

    /**
     * The id indexes sKeys directly: 1 gives chooseBean and 2 gives item. A negative or too-large
     * id gives null rather than throwing.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * Each name's index is its binding-variable id, so inserting a name shifts every later id.
     */
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
                "_all"
                , "chooseBean"
                , "item"};
    }
}
