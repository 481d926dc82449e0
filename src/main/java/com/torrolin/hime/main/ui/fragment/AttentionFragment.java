/*
 * Shows a paged feed of posts from the loader's attention request in a pull-to-refresh list.
 * onCreateView finds the views, onActivityCreated sets up the list and both refresh listeners, and
 * onFragmentCreateFirst creates the loader and asks for the first page. Each request passes the
 * cursor mEx: 0 replaces the list, and any other value appends to it. Every non-empty response
 * stores the next cursor and the more-pages flag, which the footer pull reads. Row taps open post
 * details, and the adapter reports taps on the user icon and share button back through
 * onItemClick.
 */
package com.torrolin.hime.main.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gturedi.views.StatefulLayout;
import com.zallerio.recyclerlibrary.PullToRefreshRecyclerView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseFragment;
import com.torrolin.hime.main.adapter.AttentionAdapter;
import com.torrolin.hime.main.bean.RecommendInfo;
import com.torrolin.hime.main.load.RecommendLoader;
import com.torrolin.hime.main.ui.DetailsActivity;
import com.torrolin.hime.mine.ui.OtherHomeActivity;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.release.dialog.ShareFragmentDialog;
import com.torrolin.hime.utils.ScreenUtils;
import com.torrolin.hime.utils.bean.ShareData;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import cz.privemex.RefreshMode;

/**
 * @name 关注
 */
public class AttentionFragment extends BaseFragment implements OnItemClickListener {

    /**
     * Holds the spinner for the top pull; both request callbacks stop it.
     */
    private SwipeRefreshLayout refresh;
    private PullToRefreshRecyclerView listview;
    private StatefulLayout empty;
    /**
     * mEx is the cursor sent with the next request, with 0 meaning the first page. A non-empty
     * response replaces it with the server's ex value. mMore is 1 when the server has more pages,
     * and stays 0 until the first response.
     */
    private int mEx = 0, mMore;

    /**
     * Thumbnail for the share dialog: the first image of the tapped item, or "" when it has none.
     */
    private String shareImage;
    /**
     * Stays null until the first non-empty response, so the empty checks treat null as no rows.
     */
    private AttentionAdapter adapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already run initView by this point, so the list exists unless inflation
        // failed.
        if (listview != null) {
            listview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            listview.setListDivide(getResources().getDrawable(R.drawable.divider_horizontal_bg));
            listview.setListDivideHeight(ScreenUtils.dip2px(getContext(), 5));
            // With no item animator, the full notifyDataSetChanged after each page redraws without
            // change animations.
            listview.setItemAnimator(null);
        }

        // The listeners go in after the view setup, because refresh.setOnRefreshListener needs the
        // views from initView.
        setListViewRefreshListener();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_recommend, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        listview = view.findViewById(R.id.listview);
        // The list handles only the pull at its end; the pull at the top belongs to the
        // SwipeRefreshLayout.
        listview.setRefreshMode(RefreshMode.PULL_FROM_END);
        refresh = view.findViewById(R.id.refresh);
        empty = view.findViewById(R.id.empty);
    }

    @Override
    public void onFragmentCreateFirst() {
        // The loader is created once and reused by every later refresh and page load.
        if (recommendLoader == null) {
            recommendLoader = new RecommendLoader(this);
        }

        // mEx is 0 here, so this loads the first page without a progress dialog.
        getAttentionInfo(mEx, false);
    }

    /**
     * Assigned in onFragmentCreateFirst, which must run before any call to getAttentionInfo.
     */
    private RecommendLoader recommendLoader;

    private void getAttentionInfo(final int ex, final boolean isShowDialog) {

        recommendLoader.getAttentionInfo(ex).subscribe(new BaseObserver<RecommendInfo>(getActivity(), isShowDialog) {
            @Override
            public void onSuccess(RecommendInfo response) {
                refresh.setRefreshing(false);
                // A null or empty page leaves mEx and mMore as they were, so a later pull repeats
                // the same cursor.
                if (response != null && response.getFalls_data() != null && response.getFalls_data().size() > 0) {
                    mEx = response.getEx();
                    mMore = response.getMore();
                    // The first non-empty response builds the adapter, makes this fragment its
                    // listener for icon and share taps, and adds the row tap that opens details.
                    if (adapter == null) {
                        adapter = new AttentionAdapter(getContext(), response.getFalls_data());
                        listview.setAdapter(adapter);
                        adapter.setListener(AttentionFragment.this);
                        listview.setOnItemClickListener(new com.zallerio.recyclerlibrary.callback.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(getContext(), DetailsActivity.class);
                                // The position indexes the adapter's current data, which includes
                                // rows appended by later pages.
                                intent.putExtra("id", adapter.getData().get(position).getPost_id());
                                startActivity(intent);
                            }
                        });
                    } else {
                        // A swipe refresh sends ex 0, which replaces the rows; a footer pull sends
                        // the stored cursor, which appends them.
                        if (ex == 0) {
                            adapter.setData(response.getFalls_data());
                        } else {
                            adapter.addData(response.getFalls_data());
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // With mMore 1 the footer only ends its loading and can be pulled again. With
                    // 0 it is marked done, and the footer listener would also skip the request.
                    if (mMore == 1){
                        listview.onRefreshFootComplete();
                    }else{
                        listview.setFooterRefreshDone();
                    }
                    empty.showContent();
                } else {
                    // On an empty response the spinner was already stopped above; the footer is
                    // marked done and only the empty view may change.
                    listview.setFooterRefreshDone();
                    // A later page that comes back empty keeps the rows already on screen; the
                    // empty view appears only when there are no rows at all.
                    if (adapter == null || adapter.getData().size() == 0) {
                        empty.showEmpty();
                    }
                }
            }

            @Override
            public void onFailing(int code, String msg) {
                super.onFailing(code, msg);
                // The null check covers a failure that arrives when no view was created.
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }
                // A failed next page ends the footer's loading, so another pull can try again.
                if (ex != 0) {
                    listview.onRefreshFootComplete();
                }
                // The empty view appears only when nothing has been loaded yet, so a failed
                // refresh keeps the old rows visible.
                if (adapter == null || adapter.getData().size() == 0) {
                    empty.showEmpty();
                }
            }
        });
    }

    /**
     * type tells which part of the row was tapped; any other type does nothing.
     */
    @Override
    public void onItemClick(View view, int position, int type) {
        switch (type) {
            case AttentionAdapter.ITEM_TYPE_USER_ICON:
                // Opens the creator's home page only for posts that are not the user's own
                // (is_self not 1) and whose post type is not empty.
                if (adapter.getData().get(position).getIs_self() != 1 && !adapter.getData().get(position).getPost_type().equals("")) {
                    startActivity(OtherHomeActivity.getStartIntent(getActivity(), adapter.getData().get(position).getCreater_id()));
                }
                break;
            case AttentionAdapter.ITEM_TYPE_SHARE:
                // Falls back to "" when the images list is null or empty, so get(0) is never
                // reached on an empty list.
                if (adapter.getData().get(position).getImages() != null &&
                        adapter.getData().get(position).getImages().size() > 0) {
                    shareImage = adapter.getData().get(position).getImages().get(0);
                } else {
                    shareImage = "";
                }
                showShareDialog(adapter.getData().get(position).getTitle(), adapter.getData().get(position).getContent(), adapter.getData().get(position).getShare_url(), shareImage);
                break;
        }
    }

    private ShareFragmentDialog shareDialog;

    /**
     * If a dialog with this tag is already in the fragment manager, it is shown again with its
     * earlier share data. The arguments passed here are only used when a new dialog is built.
     */
    public void showShareDialog(String title, String content, String url, String imgUrl) {
        shareDialog = (ShareFragmentDialog) getFragmentManager().findFragmentByTag(ShareFragmentDialog.TAG);
        if (shareDialog == null) {
            shareDialog = new ShareFragmentDialog();
            Bundle bundle = new Bundle();
            ShareData shareData = new ShareData();
            shareData.setWebUrl(url);
            shareData.setTitle(title);
            shareData.setDescription(content);
            shareData.setThumbPic(imgUrl);
            bundle.putParcelable("shareData", shareData);
            shareDialog.setArguments(bundle);
            // Only a share result dismisses the dialog; start, error and cancel leave it open.
            shareDialog.setListener(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    shareDialog.dismiss();
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                }
            });

        }
        // Shows the dialog under the shared tag, so the lookup above can find it on the next call.
        shareDialog.show(getFragmentManager(), ShareFragmentDialog.TAG);
    }

    /**
     * Does nothing when the share dialog was never shown.
     */
    public void dismissShareDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    private void setListViewRefreshListener() {
        if (listview != null) {
            listview.setOnPullFooterToRefreshListener(new PullToRefreshRecyclerView.OnPullFooterToRefreshListener() {
                @Override
                public void onRefresh() {
                    // A footer pull sends no request unless the last response reported more pages.
                    if (mMore == 1) {
                        getAttentionInfo(mEx, false);
                    }
                }
            });

            refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Resetting the cursor to 0 makes the response replace the list rather than
                    // append to it.
                    mEx = 0;
                    getAttentionInfo(mEx, false);
                }
            });
        }
    }
}
