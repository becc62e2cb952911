/*
 * Record of one folder that xUtils stores as a row of the table named CatalogBean. It holds a
 * FolderID, a PID and a FolderName, plus a persisted selection flag. Every field except the key
 * has its own getter and setter.
 */
package com.zenreren.cpbase.favorite.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "CatalogBean")
public class CatalogBean implements Serializable {

    /**
     * Primary-key column. Neither constructor sets it, and no getter or setter exists for it.
     */
    @Id
    private int id;

    /**
     * Stored as a column along with the folder data, so the selection state is saved too. Both
     * constructors leave it false.
     */
    @Column
    private boolean isSelect = false;// 是否选中

    @Column
    private String FolderID;
    @Column
    private String PID;
    @Column
    private String FolderName;

    public CatalogBean() {
        super();
    }

    public CatalogBean(String FolderID, String PID, String FolderName) {
        this.FolderID = FolderID;
        this.PID = PID;
        this.FolderName = FolderName;
    }

    public String getFolderID() {
        return FolderID;
    }

    public void setFolderID(String folderID) {
        FolderID = folderID;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String pID) {
        PID = pID;
    }

    public String getFolderName() {
        return FolderName;
    }

    public void setFolderName(String folderName) {
        FolderName = folderName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public String toString() {
        // Prints only the three folder strings; id and isSelect are left out.
        return "CatalogBean [FolderID=" + FolderID + ", PID=" + PID
                + ", FolderName=" + FolderName + "]";
    }

}
