package com.velviria.bountycommunity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 详情页的一条回答：回答本身（rootComment）与展开后的回复（replyComment）；回复默认收起，
 * 未解锁的回答只露出一部分内容
 */
public class QuestionCommentItemBean implements Serializable {

    public QuestionCommentSingleData rootComment;

    public List<QuestionCommentSingleData> replyComment;

    public boolean currentHideReplyComment = true;

    private boolean needLockContent;

    public QuestionCommentItemBean(QuestionCommentSingleData rootComment, List<QuestionCommentSingleData> replyComment) {
        this.rootComment = rootComment;
        this.replyComment = replyComment;
    }

    public boolean isCurrentHideReplyComment() {
        return currentHideReplyComment;
    }

    public boolean isNeedLockContent() {
        return needLockContent;
    }

    public void setNeedLockContent(boolean needLockContent) {
        this.needLockContent = needLockContent;
    }

    public void setReplyComment(List<QuestionCommentSingleData> replyComment) {
        this.replyComment = replyComment;
    }
}
