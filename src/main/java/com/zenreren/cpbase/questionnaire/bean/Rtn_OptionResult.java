/*
 * Describes one option of a question together with its tally in a result view: how many times it
 * was chosen, plus any partial answer text. The ID, image and answer getters decode their stored
 * strings with Uri.decode. getOptionContent appends SelectFile media markup to the option text
 * when an image is set, while getOptionContent1 returns only the decoded text.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

import com.zenreren.cpbase.notice.util.SelectFile;

public class Rtn_OptionResult {

    //选项唯一标识
    private String OptionID = null;
    //排序号
    private int OrderNO = 0;
    //是否必填
    private boolean IsBlank;

    /**
     * Optional image path, read by getOptionContent to decide whether media markup is appended.
     */
    private String OptionImg;

    public String getOptionImg() {
        return Uri.decode(OptionImg);
    }
    public void setOptionImg(String optionImg) {
        OptionImg = optionImg;
    }

    //选项内容
    private String OptionContent = null;
    //选择次数
    private int ChooseOptionCount = 0;
    //回答内容

    private String PartAnswerContent = null;

    public Rtn_OptionResult(String optionID, int orderNO, boolean isBlank,
                            String optionContent, int chooseOptionCount,
                            String partAnswerContent) {
        super();
        OptionID = optionID;
        OrderNO = orderNO;
        IsBlank = isBlank;
        OptionContent = optionContent;
        ChooseOptionCount = chooseOptionCount;
        PartAnswerContent = partAnswerContent;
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

    /**
     * Turns the boolean flag into 1 for true and 0 for false.
     */
    public int getIsBlank() {
        if (IsBlank)
            return 1;
        else
            return 0;
    }

    public void setOptionContent(String optionContent) {
        OptionContent = optionContent;

    }

    public int getChooseOptionCount() {
        return ChooseOptionCount;
    }

    public void setChooseOptionCount(int chooseOptionCount) {
        ChooseOptionCount = chooseOptionCount;
    }

    public String getPartAnswerContent() {
        return Uri.decode(PartAnswerContent);
    }

    public void setPartAnswerContent(String partAnswerContent) {
        PartAnswerContent = partAnswerContent;
    }

    /**
     * If the decoded image path is null or an empty string, the stored option text is returned on
     * its own. Otherwise the text, a newline and the markup SelectFile builds for code 2 and that
     * path are joined. Here the text part is used as stored, while getOptionContent1 runs it
     * through Uri.decode.
     */
    public String getOptionContent() {
        return getOptionImg() == null || "".equals(getOptionImg()) ? OptionContent : OptionContent + "\n" + SelectFile.getMediaString(2, getOptionImg());
    }

    public String getOptionContent1() {
        return Uri.decode(OptionContent);
    }
}
