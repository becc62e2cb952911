// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served at 2.x by any
// registry: an item that chooses its layout by type (see BaseMultiItemQuickAdapter).
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
