/*
 * Exposes the post, comment, community and message requests of the main screens as observables.
 * Each method forwards its arguments unchanged to one getRequestApi request and passes the result
 * through the inherited observe, which returns an AutoDispose subscribe proxy. The lifecycle owner
 * given to the constructor goes to the base class, and no state is kept here. Callers subscribe to
 * the returned proxy to receive the ResponseInfo payload.
 */
package com.torrolin.hime.main.load;

import android.arch.lifecycle.LifecycleOwner;

import com.uber.autodispose.ObservableSubscribeProxy;
import com.torrolin.hime.best.BestLoader;
import com.torrolin.hime.main.bean.CommentInfo;
import com.torrolin.hime.main.bean.CommentItemInfo;
import com.torrolin.hime.main.bean.DetailsInfo;
import com.torrolin.hime.main.bean.PariseData;
import com.torrolin.hime.main.bean.RecommendInfo;
import com.torrolin.hime.main.bean.ReplyData;
import com.torrolin.hime.main.bean.SecondCommentData;
import com.torrolin.hime.main.bean.State;
import com.torrolin.hime.main.bean.ZoneInfo;
import com.torrolin.hime.network.ResponseInfo;

@SuppressWarnings("all")
public class RecommendLoader extends BestLoader {

    /**
     * Hands the owner to BestLoader; this class stores nothing of its own.
     */
    public RecommendLoader(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * The feed page is bounded by two int post positions, unlike the string offsets the comment
     * calls below take.
     */
    public ObservableSubscribeProxy<ResponseInfo<RecommendInfo>> getRecommendInfo(int firstPost, int latestPost) {
        return observe(getRequestApi().getRecommendInfo(firstPost, latestPost));
    }

    /**
     * Followed-feed paging takes one int offset and returns the same RecommendInfo shape as the
     * recommend feed.
     */
    public ObservableSubscribeProxy<ResponseInfo<RecommendInfo>> getAttentionInfo(int offset) {
        return observe(getRequestApi().getAttentionInfo(offset));
    }

    public ObservableSubscribeProxy<ResponseInfo<DetailsInfo>> getDetailsInfo(String postID, String currentUserID) {
        return observe(getRequestApi().getDetailsInfo(postID, currentUserID));
    }

    public ObservableSubscribeProxy<ResponseInfo<State>> like(String postID, int action) {
        return observe(getRequestApi().like(postID, action));
    }

    public ObservableSubscribeProxy<ResponseInfo<ZoneInfo>> getCommunityList() {
        return observe(getRequestApi().getCommunityList());
    }

    public ObservableSubscribeProxy<ResponseInfo<CommentInfo>> getCommentList(String postId, String offset) {
        return observe(getRequestApi().getCommentList(postId, offset));
    }

    /**
     * Takes the same post id and string offset as getCommentList and returns the same CommentInfo,
     * but calls sortCommentByPraise instead.
     */
    public ObservableSubscribeProxy<ResponseInfo<CommentInfo>> getCommentByPraise(String postId, String offset) {
        return observe(getRequestApi().sortCommentByPraise(postId, offset));
    }

    /**
     * The body is typed Object, so callers can act only on the ResponseInfo wrapper; parentType
     * goes as an int beside parentId.
     */
    public ObservableSubscribeProxy<ResponseInfo<Object>> sendCommentInfo(String parentId, int parentType, String content, String mentionUsers) {
        return observe(getRequestApi().sendCommentInfo(parentId, parentType, content, mentionUsers));
    }

    public ObservableSubscribeProxy<ResponseInfo<CommentItemInfo>> getCommentDetails(String commentId) {
        return observe(getRequestApi().commentDetails(commentId));
    }

    /**
     * The request takes its arguments in the order commentId, offset, count, which matches this
     * method's order.
     */
    public ObservableSubscribeProxy<ResponseInfo<SecondCommentData>> getSecondCommentInfo(String commentId, String offset, String count) {
        return observe(getRequestApi().getSecondComment(commentId, offset, count));
    }

    /**
     * The status is sent as a string and the body is typed Object.
     */
    public ObservableSubscribeProxy<ResponseInfo<Object>> praise(String commentId, String status) {
        return observe(getRequestApi().praise(commentId, status));
    }

    public ObservableSubscribeProxy<ResponseInfo<ReplyData>> replyMe(String offset) {
        return observe(getRequestApi().replyMe(offset));
    }

    public ObservableSubscribeProxy<ResponseInfo<PariseData>> messagePraise(String commentId, String status) {
        return observe(getRequestApi().messagePraise(commentId, status));
    }

    /**
     * Calls deleteComment, and the body is typed Object like the other write calls.
     */
    public ObservableSubscribeProxy<ResponseInfo<Object>> commentDelete(String commentId) {
        return observe(getRequestApi().deleteComment(commentId));
    }
}
