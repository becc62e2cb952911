/*
 * Describes one answer option together with its statistics: how many times it was chosen, its
 * percentage text, partial answer content and option number. Counts start at zero and references
 * at null.
 */
package com.zenreren.cpbase.questionnaire.entity;

import com.zenreren.cpbase.utils.ParseUtil;

public class OptionAnswerEntity {
    public String optionID;
    public int mustFill;
    public ParseUtil.ViewDataEntity content;
    public int chooseOptionCount;
    public String chooseOptionPercent;
    public String partAnswerContent;
    public int optionNum;

    public OptionAnswerEntity() {
        optionID = null;
        mustFill = 0;
        content = null;
        chooseOptionCount = 0;
        chooseOptionPercent = null;
        partAnswerContent = null;
        optionNum = 0;
    }
}
