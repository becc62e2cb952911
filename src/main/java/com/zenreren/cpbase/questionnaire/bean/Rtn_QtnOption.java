/*
 * Describes one selectable option of a questionnaire topic: its ID, order number, text, optional
 * image and two required-answer markers, an int MustFill and a boolean IsBlank. String getters
 * decode with Uri.decode, and getOptionContent joins the decoded text with media markup when an
 * image is set.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

import com.zenreren.cpbase.notice.util.SelectFile;

public class Rtn_QtnOption {
    //选项唯一标识
    private String OptionID = null;
    //排序号
    private int OrderNO = 0;
    //是否必填
    private int MustFill = 0;
    /**
     * Package-private flag read by getMustFill and isBlank; the constructor does not set it, so it
     * starts false.
     */
    boolean IsBlank;
    private String OptionImg;
    //选项内容
    private String OptionContent = null;

    public Rtn_QtnOption(String optionID, int orderNO, int mustFill,
                         String optionContent) {
        super();
        OptionID = optionID;
        OrderNO = orderNO;
        MustFill = mustFill;
        OptionContent = optionContent;
    }

    public String getOptionID() {
        return Uri.decode(OptionID);
    }

    public void setOptionID(String optionID) {
        OptionID = optionID;
    }

    public int getOrderNo() {
        return OrderNO;
    }

    public void setOrderNo(int orderNO) {
        OrderNO = orderNO;
    }

    public void setMustFill(int mustFill) {
        MustFill = mustFill;
    }

    /**
     * With no image (decoded path null or empty), returns the decoded text alone. Otherwise it
     * returns the decoded text, a newline, then SelectFile's markup for code 2 and the image path.
     */
    public String getOptionContent() {
        return getOptionImg() == null || "".equals(getOptionImg()) ? Uri.decode(OptionContent) : Uri.decode(OptionContent) + "\n" + SelectFile.getMediaString(2, getOptionImg());
    }

    public String getOptionContent1() {
        return Uri.decode(OptionContent);
    }

    public void setOptionContent(String optionContent) {
        OptionContent = optionContent;
    }

    /**
     * Reads IsBlank, giving 1 for true and 0 for false.
     */
    public int getMustFill() {
        if (IsBlank)
            return 1;
        else
            return 0;

    }

    public boolean isBlank() {
        return IsBlank;
    }

    public void setBlank(boolean blank) {
        IsBlank = blank;

    }

    public String getOptionImg() {
        return Uri.decode(OptionImg);
    }

    public void setOptionImg(String optionImg) {
        this.OptionImg = optionImg;

    }


}
