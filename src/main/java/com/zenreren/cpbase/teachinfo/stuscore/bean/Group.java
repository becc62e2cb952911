/*
 * Plain holder for one score type: its ID, its name, a total count kept as text, and a list of
 * Score entries exposed through getItemData and setItemData. No values are checked or copied, so a
 * list passed in is shared with the caller.
 */
package com.zenreren.cpbase.teachinfo.stuscore.bean;

import java.util.List;

public class Group {
    private String TypeID;
    private String TypeName;
    private String TotalCount;
    private List<Score> item;

    public void setTypeID(String TypeID) {
        this.TypeID = TypeID;
    }

    public String getTypeID() {
        return TypeID;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setItemData(List<Score> itemData) {
        this.item = itemData;
    }

    public List<Score> getItemData() {
        return item;
    }

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String totalCount) {
        TotalCount = totalCount;
    }

}
