package com.zenreren.cpbase.questionnaire.create.base;

/**
 * Presenter contract. getData's flag chooses between a refresh and a further page.
 */
public interface IBasePresenter {

    /**
     * @param isRefresh true刷新 false请求更多
     */
    void getData(boolean isRefresh);

    //获取更多数据
    void getMoreData();
}
