/*
 * Describes one selectable option of a question: its ID, must-fill flag, order number and view
 * content, all empty at construction.
 */
package com.zenreren.cpbase.questionnaire.entity;

import com.zenreren.cpbase.utils.ParseUtil;

public class OptionEntity {
    public String optionID;
    public int mustFill;
    public int optionOrderNo;
    public ParseUtil.ViewDataEntity content;

    public OptionEntity() {
        optionID = null;
        mustFill = 0;
        optionOrderNo = 0;
        content = null;
    }
}
