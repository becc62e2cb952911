package com.zenreren.cpbase.questionnaire.create.bean;

/**
 * One row of the question list on the create screen (bound by naire_item_create): the question
 * number, its title and its type text.
 */
public class NaireCreateBean {

    private String number;//题号
    private String title;//题目
    private String type;//题型

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
