/*
 * Shows the replies addressed to the user as a page-numbered list with swipe refresh and footer
 * paging, fetched through RecommendLoader.replyMe. mPage holds the next page number (the server's
 * current_page plus 1), and mMore says whether current_page is still below last_page. Tapping a
 * row opens a ChatReplyDialog carrying that reply's ids, and the dialog calls back into this
 * fragment to open the reply screen or the post details. The loader is created in
 * onActivityCreated, before onFragmentCreateFirst requests the first page.
 */
package com.torrolin.hime.main.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gturedi.views.StatefulLayout;
import com.zallerio.recyclerlibrary.PullToRefreshRecyclerView;
import com.zallerio.recyclerlibrary.callback.OnItemClickListener;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseFragment;
import com.torrolin.hime.main.adapter.ReplyMeAdapter;
import com.torrolin.hime.main.bean.ReplyData;
import com.torrolin.hime.main.dialog.ChatReplyDialog;
import com.torrolin.hime.main.load.RecommendLoader;
import com.torrolin.hime.main.ui.DetailsActivity;
import com.torrolin.hime.main.ui.ReplyMessageActivity;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.widget.KeyboardChangeListener;

public class ReplyMeFragment extends BaseFragment implements ChatReplyDialog.OnReplyListener {

    /**
     * Null until the first non-null response; the row click listener and the empty-state checks
     * read it.
     */
    public ReplyMeAdapter replyAdapter;

    private PullToRefreshRecyclerView listview;

    private SwipeRefreshLayout refresh;
    private StatefulLayout empty;

    private RecommendLoader loader;
    private ChatReplyDialog replyDialog;

    /**
     * Stays false until a response shows current_page below last_page, so footer pulls are ignored
     * before that.
     */
    private boolean mMore;
    /**
     * Next page to request; a page-1 refresh sets it back to 2 only once the server answers.
     */
    private int mPage = 1; //默认是 1

    private KeyboardChangeListener mKeyboardChangeListener;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reply_me, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        listview = view.findViewById(R.id.listview);
        refresh = view.findViewById(R.id.refresh);
        empty = view.findViewById(R.id.empty);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        loader = new RecommendLoader(this);
        setRefreshListener();
    }

    private void setRefreshListener() {
        listview.setOnPullFooterToRefreshListener(new PullToRefreshRecyclerView.OnPullFooterToRefreshListener() {
            @Override
            public void onRefresh() {
                // Requiring mPage other than 1 keeps footer pulls idle until a first page has
                // arrived.
                if (mMore && mPage != 1) {
                    getReplyMeInfo(mPage,false);
                }
            }
        });

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // mPage follows the server's answer, so a failed refresh keeps the next page.
                getReplyMeInfo(1,false);
            }
        });
    }

    /**
     * 获取回复我的消息
     */
    private void getReplyMeInfo(final int page, boolean isLoading) {
        // The page number is sent as a string.
        loader.replyMe(page + "")
                .subscribe(new BaseObserver<ReplyData>(getActivity(), isLoading) {
                    @Override
                    public void onSuccess(ReplyData replyWords) {
                        if (refresh != null && refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                        if (replyWords != null) {
                            // For example, current_page 2 with last_page 3 gives mPage 3 and mMore
                            // true; current_page 3 with last_page 3 gives mMore false, and the
                            // footer is marked done.
                            mPage = replyWords.getCurrent_page() + 1;
                            mMore = replyWords.getCurrent_page() >= replyWords.getLast_page() ? false : true;
                            // The click listener is registered once, with the first adapter, and
                            // reads adapter data at click time, so it sees rows added later by
                            // setData or addData.
                            if (replyAdapter == null) {
                                replyAdapter = new ReplyMeAdapter(getContext(), replyWords.getData());
                                listview.setAdapter(replyAdapter);

                                listview.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        showDialog(replyAdapter.getData().get(position).getWords_id(),
                                                    replyAdapter.getData().get(position).getTarget_id(),
                                                    replyAdapter.getData().get(position).getLeft_type(),
                                                    replyAdapter.getData().get(position).getPost_id());

                                    }
                                });

                            } else {
                                // Page 1 (the first load or a swipe refresh) replaces the rows;
                                // any other page appends.
                                if (page == 1) {
                                    replyAdapter.setData(replyWords.getData());
                                } else {
                                    replyAdapter.addData(replyWords.getData());
                                }
                                replyAdapter.notifyDataSetChanged();
                            }
                            if (mMore ) {
                                listview.onRefreshComplete();
                            } else {
                                listview.setFooterRefreshDone();
                            }
                        }

                        // The empty or content state is recomputed even when the response is null,
                        // from whatever rows the adapter already holds.
                        if (replyAdapter == null || replyAdapter.getData().size() <= 0) {
                            empty.showEmpty();
                        }else{
                            empty.showContent();
                        }
                    }

                    @Override
                    public void onFailing(int code, String msg) {
                        super.onFailing(code, msg);
                        if (refresh != null && refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                        // A failed next page ends the footer's loading, so another pull can try
                        // again.
                        if (page != 1) {
                            listview.onRefreshFootComplete();
                        }
                        if (replyAdapter == null || replyAdapter.getData().size() <= 0) {
                            empty.showEmpty();
                        }else{
                            empty.showContent();
                        }
                    }
                });
    }


    private void showDialog(String wordsId,String targetId,String leftType, String postId) {
        // The dialog is looked up in the child fragment manager and reused if present; the
        // listener is set only on a new dialog, but the arguments are replaced on every call so it
        // opens with the tapped row's ids.
        replyDialog = (ChatReplyDialog) getChildFragmentManager().findFragmentByTag(ChatReplyDialog.TAG);
        if (replyDialog == null) {
            replyDialog = new ChatReplyDialog();
            replyDialog.replyListener(this);
        }
        Bundle bundle = new Bundle();
        bundle.putString("words_id",wordsId);
        bundle.putString("target_id",targetId);
        bundle.putString("left_type",leftType);
        bundle.putString("post_id",postId);
        replyDialog.setArguments(bundle);
        replyDialog.show(getChildFragmentManager(), ChatReplyDialog.TAG);
    }

    @Override
    public void onFragmentCreateFirst() {
        // The first load uses mPage, which is still 1 here, and shows loading through
        // BaseObserver.
        getReplyMeInfo(mPage,true);
    }

    @Override
    public void onReplyMessage(String leftType, String postId, String wordsId) {
        // replyDialog was assigned by showDialog, which opened the dialog this callback comes
        // from.
        replyDialog.dismiss();
        // An empty leftType, or any value other than "words" or "posts", only closes the dialog.
        if (!TextUtils.isEmpty(leftType)){
            if (leftType.equals("words")){
                startActivity(ReplyMessageActivity.getStartIntent(getActivity(),wordsId,wordsId));
            }else if (leftType.equals("posts")){
                startActivity(ReplyMessageActivity.getStartIntent(getActivity(),wordsId,wordsId));
            }
        }
    }

    @Override
    public void onReplyJump(String leftType, String postId) {
        replyDialog.dismiss();
        // Opens details for the post with only the id extra and no "expanded" flag.
        Intent intent = new Intent(getContext(), DetailsActivity.class);
        intent.putExtra("id",postId);
        startActivity(intent);
    }
}
