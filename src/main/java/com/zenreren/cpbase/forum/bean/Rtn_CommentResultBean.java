/*
 * Returns the outcome of adding a comment: a status object and the resulting comment information.
 * Both are set in the constructor.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 评论结果
 */

public class Rtn_CommentResultBean {
    /**
     * Either part may be null; the constructor and setters store whatever they receive without
     * checks.
     */
    private Rtn_CommentResultStatus ResultModel = null;//评论的状态
    private Rtn_CommentOfReply AddTopicCommentModel = null;//增加评论后的评论信息

    public Rtn_CommentResultBean(Rtn_CommentResultStatus ResultModel,
                                 Rtn_CommentOfReply AddTopicCommentModel) {
        this.ResultModel = ResultModel;
        this.AddTopicCommentModel = AddTopicCommentModel;
    }

    public Rtn_CommentResultStatus getResultModel() {
        return ResultModel;
    }

    public void setResultModel(Rtn_CommentResultStatus resultModel) {
        this.ResultModel = resultModel;
    }

    public Rtn_CommentOfReply getAddTopicCommentModel() {
        return AddTopicCommentModel;
    }

    public void setAddTopicCommentModel(Rtn_CommentOfReply addTopicCommentModel) {
        this.AddTopicCommentModel = addTopicCommentModel;
    }

}
