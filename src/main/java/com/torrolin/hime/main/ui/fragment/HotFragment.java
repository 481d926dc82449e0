/*
 * Shows a paged list of hot posts for the board of the host activity, and handles taps on their
 * rows. The activity is stored in onAttach and the views in onCreateView. Listeners are wired in
 * onActivityCreated, and the loader is created in onFragmentCreateFirst, which starts the first
 * load. getZoneHotInfo sends the cursor mEx and then, from the reply, stores the next cursor and
 * the more flag. It then replaces or appends the adapter rows, sets the footer state and shows or
 * hides the empty view. A swipe refresh resets the cursor to 0, and a footer pull continues from
 * it only while mMore is 1.
 */
package com.torrolin.hime.main.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallerio.recyclerlibrary.PullToRefreshRecyclerView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseFragment;
import com.torrolin.hime.main.adapter.HoldTreeAdapter;
import com.torrolin.hime.main.bean.RecommendInfo;
import com.torrolin.hime.main.bean.State;
import com.torrolin.hime.main.ui.CommunityClassifyActivity;
import com.torrolin.hime.main.ui.DetailsActivity;
import com.torrolin.hime.mine.ui.OtherHomeActivity;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.release.dialog.ShareFragmentDialog;
import com.torrolin.hime.utils.ScreenUtils;
import com.torrolin.hime.utils.ToastUtils;
import com.torrolin.hime.utils.bean.ShareData;
import com.torrolin.hime.widget.FastDoubleClickUtils;
import com.torrolin.hime.widget.listener.OnItemClickListener;
import com.torrolin.hime.zone.loader.ZoneLoader;

import cz.privemex.RefreshMode;

import java.util.List;

public class HotFragment extends BaseFragment implements OnItemClickListener {
    private PullToRefreshRecyclerView listview;
    private SwipeRefreshLayout refresh;
    private HoldTreeAdapter adapter;
    /**
     * Paging cursor sent as the ex argument, where 0 asks for the first page; each non-null reply
     * overwrites it with the server's next cursor.
     */
    private int mEx;
    /**
     * Server's more flag from the last non-null reply; only the value 1 lets a footer pull request
     * another page.
     */
    private int mMore;
    /**
     * Empty-state view: visible when there is no adapter or it has no rows, hidden otherwise.
     */
    private NestedScrollView scrollView;
    private ZoneLoader zoneLoader;
    /**
     * Host activity, cast in onAttach; it supplies the board id and the recommend loader, and is
     * set to null in onDestroy.
     */
    private CommunityClassifyActivity activity;
    private ShareFragmentDialog shareDialog;
    /**
     * First image URL of the post being shared, or an empty string when the post has none.
     */
    private String shareImage;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (listview != null) {
            listview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            // Only pulling at the end is enabled on the list itself; a pull at the top goes
            // through the SwipeRefreshLayout instead.
            listview.setRefreshMode(RefreshMode.PULL_FROM_END);
            listview.setListDivide(getResources().getDrawable(R.drawable.divider_horizontal_bg));
            listview.setListDivideHeight(ScreenUtils.dip2px(getContext(), 5));
            // With no item animator, the notifyItemChanged call made after a like redraws the row
            // without a change animation.
            listview.setItemAnimator(null);
        }
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor makes the reply handler see ex == 0 and replace the rows
                // instead of appending them.
                mEx = 0;
                getZoneHotInfo(mEx, false);
            }
        });
        listview.setOnPullFooterToRefreshListener(new PullToRefreshRecyclerView.OnPullFooterToRefreshListener() {
            @Override
            public void onRefresh() {
                // When the last reply said there are no more pages, a footer pull requests
                // nothing.
                if (mMore == 1) {
                    getZoneHotInfo(mEx, false);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onFragmentCreateFirst() {
        // The loader is created once and reused if this method runs again.
        if (zoneLoader == null)
            zoneLoader = new ZoneLoader(this);
        getZoneHotInfo(mEx, true);
    }

    private void initView(View view) {
        listview = (PullToRefreshRecyclerView) view.findViewById(R.id.listview);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        scrollView = (NestedScrollView) view.findViewById(R.id.scroll);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a CommunityClassifyActivity, or this cast throws ClassCastException.
        activity = (CommunityClassifyActivity) context;

    }

    /**
     * Loads one "hot" page for the host's board, sending the cursor as a string, and passes
     * showDialog to BaseObserver. For example, a refresh sends "0" and the rows in the reply
     * replace the list. If that reply carries ex 10 with more 1, the next footer pull sends "10"
     * and its rows are appended.
     */
    public void getZoneHotInfo(final int ex, boolean showDialog) {
        zoneLoader.getZoneInfoList(activity.getBoardsId(), "hot", ex + "")
                .subscribe(new BaseObserver<RecommendInfo>(getActivity(), showDialog) {
                    @Override
                    public void onSuccess(RecommendInfo recommendInfo) {
                        // The swipe spinner is stopped for every successful reply, whether or not
                        // it holds data.
                        refresh.setRefreshing(false);

                        if (recommendInfo != null) {
                            // The cursor and more flag are read only from a response that exists.
                            mEx = recommendInfo.getEx();
                            mMore = recommendInfo.getMore();
                            List<RecommendInfo.FallsData> data = recommendInfo.getFalls_data();
                            if (data != null && data.size() > 0) {
                                // The first non-empty page creates the adapter and attaches this
                                // fragment as its click listener; later pages reuse it.
                                if (adapter == null) {
                                    adapter = new HoldTreeAdapter(getContext(), data);
                                    listview.setAdapter(adapter);
                                    adapter.setListener(HotFragment.this);
                                } else {
                                    // This tests the captured request cursor ex, not mEx, which
                                    // has already been replaced by the reply's cursor above.
                                    if (ex == 0)
                                        adapter.setData(data);
                                    else
                                        adapter.addData(data);
                                    adapter.notifyDataSetChanged();
                                }
                                // 是否还有数据
                                if (recommendInfo.getMore() == 1) {
                                    listview.onRefreshFootComplete();
                                } else {
                                    // The server reports no further pages, so the footer is put
                                    // into its finished state.
                                    listview.setFooterRefreshDone();
                                }
                            } else {
                                // An empty first page or refresh clears the rows shown before.
                                if (ex == 0 && adapter != null) {
                                    adapter.getData().clear();
                                    adapter.notifyDataSetChanged();
                                }
                                listview.setFooterRefreshDone();
                            }

                        } else {
                            // A null reply also puts the footer into its finished state, and the
                            // rows stay as they were.
                            listview.setFooterRefreshDone();
                        }

                        // The empty view depends only on the current row count, so a failed append
                        // keeps it hidden while rows remain.
                        if (adapter != null && adapter.getData().size() > 0) {
                            scrollView.setVisibility(View.GONE);
                        } else {
                            scrollView.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onFailing(int errorCode, String errorMessage) {
                        // BaseObserver's own failure handling runs before this fragment resets its
                        // refresh and footer views.
                        super.onFailing(errorCode, errorMessage);
                        if (refresh != null) {
                            refresh.setRefreshing(false);
                        }
                        // A failed next page ends the footer's loading, so another pull can try
                        // again.
                        if (ex != 0) {
                            listview.onRefreshFootComplete();
                        }
                        if (adapter != null && adapter.getData().size() > 0) {
                            scrollView.setVisibility(View.GONE);
                        } else {
                            scrollView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position, int type) {
        switch (type) {
            // A row tap opens the post's details by its post id.
            case HoldTreeAdapter.ITEM_TYPE_ITEM:
                Intent intent = new Intent(getContext(), DetailsActivity.class);
                intent.putExtra("id", adapter.getData().get(position).getPost_id());
                startActivity(intent);
                break;
            case HoldTreeAdapter.ITEM_TYPE_LIKE:
                // A like is sent only when the double-click guard allows it; otherwise a toast
                // says the taps are too fast.
                if (FastDoubleClickUtils.check()) {
                    like(position);
                } else {
                    ToastUtils.showToast("点太快啦~");
                }
                break;
            case HoldTreeAdapter.ITEM_TYPE_SHARE:
                // Only the first image of the post becomes the share thumbnail.
                if (adapter.getData().get(position).getImages() != null && adapter.getData().get(position).getImages().size() > 0) {
                    shareImage = adapter.getData().get(position).getImages().get(0);
                } else {
                    shareImage = "";
                }
                showShareDialog(adapter.getData().get(position).getTitle(),
                        adapter.getData().get(position).getContent(),
                        adapter.getData().get(position).getShare_url(), shareImage);
                break;
            case HoldTreeAdapter.ITEM_TYPE_MESSAGE:
                Intent mIntent = new Intent(getContext(), DetailsActivity.class);
                Log.i("TAG", "adapter.getData().get(position).getPost_id()====" + adapter.getData().get(position).getPost_id());
                mIntent.putExtra("id", adapter.getData().get(position).getPost_id());
                // The comment button opens the same details screen as a row tap, with the extra
                // "expanded" set to false.
                mIntent.putExtra("expanded", false);
                startActivity(mIntent);
                break;
            case HoldTreeAdapter.ITEM_TYPE_USERICON:
                // A user's profile opens only for posts that are not of type "tree-hole" and not
                // written by the current user (is_self 0).
                if (!isHoldTree(adapter.getData().get(position)) && adapter.getData().get(position).getIs_self() == 0) {
                    startActivity(OtherHomeActivity.getStartIntent(getActivity(), adapter.getData().get(position).getCreater_id()));
                }
                break;

        }
    }

    /**
     * Returns true only for a non-null post whose post_type is exactly "tree-hole".
     */
    private boolean isHoldTree(RecommendInfo.FallsData info) {
        if (info != null) {
            if (info.getPost_type().equals("tree-hole")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public void showShareDialog(String title, String description, String webUrl, String thumbPic) {
        // A dialog already in the fragment manager under the tag is shown again as it is;
        // arguments and the listener are set only on a new dialog.
        shareDialog = (ShareFragmentDialog) getFragmentManager().findFragmentByTag(ShareFragmentDialog.TAG);
        if (shareDialog == null) {
            shareDialog = new ShareFragmentDialog();
            Bundle bundle = new Bundle();
            ShareData shareData = new ShareData();
            shareData.setWebUrl(webUrl);
            shareData.setTitle(title);
            shareData.setDescription(description);
            shareData.setThumbPic(thumbPic);
            bundle.putParcelable("shareData", shareData);
            shareDialog.setArguments(bundle);
            // Every share callback is empty, so share results cause nothing in this fragment.
            shareDialog.setListener(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {

                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                }
            });
        }
        shareDialog.show(getFragmentManager(), ShareFragmentDialog.TAG);
    }

    private void like(final int position) {
        if (adapter != null) {
            // Sends the opposite of the current like flag: 0 when the post is liked (1), and 1
            // otherwise.
            activity.getRecommendLoader().like(adapter.getData().get(position).getPost_id(),
                    adapter.getData().get(position).getLiked_determining() == 1 ? 0 : 1)
                    .subscribe(new BaseObserver<State>() {
                        @Override
                        public void onSuccess(State state) {
                            // The server's state decides the local flag, and the liked count comes
                            // from the server in both branches.
                            if (state.getState() == 1) {
                                adapter.getData().get(position).setLiked_determining(1);
                                adapter.getData().get(position).setLiked_number(state.getLiked_num());
                            } else {
                                adapter.getData().get(position).setLiked_determining(0);
                                adapter.getData().get(position).setLiked_number(state.getLiked_num());
                            }
                            // Only the changed row is redrawn.
                            adapter.notifyItemChanged(position);
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the host reference once the fragment is destroyed.
        activity = null;
    }
}
