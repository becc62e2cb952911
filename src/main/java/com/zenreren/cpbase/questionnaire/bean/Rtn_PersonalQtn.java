/*
 * Holds one questionnaire from the user's own list as a database row keyed by the id field, with
 * an update time and a QtnNum count alongside its ID, name and creation time. Setters store
 * strings raw, and getters undo percent-encoding with Uri.decode.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

import com.zenreren.cpbase.forum.util.HtmlEncode;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

public class Rtn_PersonalQtn {
	@Id
	private int id;

	@Column
	private String UpdateTime;
	@Column
	private int QtnNum;

    //问卷ID
    @Column
	private String QtnID = null;
    //问卷名称
    @Column
	private String QtnName = null;
    //创建时间
    @Column
	private String CreateTime = null;

    /**
     * No-argument constructor for reflection-based row mapping; the other constructor leaves
     * UpdateTime null and QtnNum 0.
     */
    public Rtn_PersonalQtn() {
        super();
    }

    public Rtn_PersonalQtn(String qtnID, String qtnName,
                           String createTime) {
        super();
        this.QtnID = qtnID;
        this.QtnName = qtnName;
        this.CreateTime = createTime;
    }
	public String getUpdateTime() {
		return Uri.decode(UpdateTime);
	}
	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public int getQtnNum() {
		return QtnNum;
	}

	public void setQtnNum(int qtnNum) {
		QtnNum = qtnNum;
	}

    public String getQtnID() {
        return Uri.decode(QtnID);
    }

    public void setQtnID(String qtnID) {
        QtnID = qtnID;
    }

    /**
     * Decodes in two stages: Uri.decode runs first, and its result is then passed to
     * HtmlEncode.getHtmlAllStringRecovery, so percent escapes are removed before that step sees
     * the name.
     */
    public String getQtnName() {
        return HtmlEncode.getHtmlAllStringRecovery(Uri.decode(QtnName));
    }

    public void setQtnName(String qtnName) {
        QtnName = qtnName;
    }
    public String getCreateTime() {
        return Uri.decode(CreateTime);
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
