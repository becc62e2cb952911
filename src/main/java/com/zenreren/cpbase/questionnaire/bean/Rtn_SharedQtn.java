/*
 * Holds one shared questionnaire as a database row keyed by the id field: its ID, name, creator,
 * use count, creation and update times, and a QtnNum value. Setters keep raw strings and getters
 * apply Uri.decode; the name additionally passes through HtmlEncode.getHtmlAllStringRecovery. The
 * use count is stored in UsedNum but exposed as UsedCount by its getter, setter and constructor
 * argument.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

import com.zenreren.cpbase.forum.util.HtmlEncode;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

public class Rtn_SharedQtn {
	@Id
	private int id;

    //问卷ID
    @Column
	private String QtnID = null;
    //问卷名称
    @Column
	private String QtnName = null;
    //创建人名称
    @Column
	private String CreatorName = null;

    @Column
	private int QtnNum;

    public int getQtnNum() {
        return QtnNum;
    }
    public String getUpdateTime() {
        return Uri.decode(UpdateTime);
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public void setQtnNum(int qtnNum) {
        QtnNum = qtnNum;
    }

    /**
     * Read and written by getUpdateTime and setUpdateTime above; placing the field after those
     * methods does not affect access.
     */
    @Column
    private String UpdateTime;
    
  //被使用数量
    @Column
	private int UsedNum = 0;
   //创建时间
    @Column
	private String CreateTime = null;

    public Rtn_SharedQtn() {
        super();
    }

    /**
     * Leaves QtnNum at 0 and UpdateTime at null.
     */
    public Rtn_SharedQtn(String qtnID, String qtnName, String creatorName,
                         int usedCount, String createTime) {
        super();
        QtnID = qtnID;
        QtnName = qtnName;
        CreatorName = creatorName;
        UsedNum = usedCount;
        CreateTime = createTime;
    }

    public String getQtnID() {
        return Uri.decode(QtnID);
    }

    public void setQtnID(String qtnID) {
        QtnID = qtnID;
    }

    /**
     * Uri.decode runs before the HtmlEncode step, so percent escapes are removed first and the
     * recovery step sees the decoded text.
     */
    public String getQtnName() {
        return HtmlEncode.getHtmlAllStringRecovery(Uri.decode(QtnName));
    }

    public void setQtnName(String qtnName) {
        QtnName = qtnName;
    }
    public String getCreatorName() {
        return Uri.decode(CreatorName);
    }

    public void setCreatorName(String creatorName) {
        CreatorName = creatorName;
    }

    public int getUsedCount() {
        return UsedNum;
    }

    public void setUsedCount(int usedCount) {
        UsedNum = usedCount;
    }
    public String getCreateTime() {
        return Uri.decode(CreateTime);
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
	
}
