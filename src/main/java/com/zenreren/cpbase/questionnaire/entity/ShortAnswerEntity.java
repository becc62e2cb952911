/*
 * Pairs a short-answer count with partial answer content; both start at zero or null.
 */
package com.zenreren.cpbase.questionnaire.entity;

public class ShortAnswerEntity {
    public int shortAnswerCount;
    public String partAnswerContent;

    public ShortAnswerEntity() {
        shortAnswerCount = 0;
        partAnswerContent = null;
    }
}
