/*
 * Hooks for showing and hiding loading, ending a refresh and showing a network error.
 */
package com.zenreren.cpbase.questionnaire.create.base;

public interface IBaseView {
    void showLoading();

    void hideLoading();

    void finishRefresh();

    void showNetError();
}
