/*
 * Shows a paged list of posts for the board of the hosting CommunityClassifyActivity, fetched
 * through ZoneLoader with the "time" argument and a paging cursor. The first fetch runs from
 * onFragmentCreateFirst. Swipe-to-refresh resets the cursor to 0 and replaces the rows, while
 * pulling the footer fetches the next page using the cursor and more flag saved from the previous
 * response. Row clicks from HoldTreeAdapter open details, toggle likes through the activity's
 * recommend loader, open a share dialog, or open the author's home page. After every load or
 * failure, the empty-state scroll view is shown only if the adapter holds no rows.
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

public class TimeFragment extends BaseFragment implements OnItemClickListener {

    /**
     * Created on the first response that has rows, and null until then; several branches below
     * check for that.
     */
    private HoldTreeAdapter adapter;
    private ZoneLoader zoneLoader;
    private PullToRefreshRecyclerView listview;
    private SwipeRefreshLayout refresh;
    private NestedScrollView scrollView;
    private CommunityClassifyActivity activity;
    private ShareFragmentDialog shareDialog;
    private String shareImage;
    /**
     * Paging cursor taken from the last response's ex; 0 stands for the first page, and the footer
     * pull sends the stored value back unchanged.
     */
    private int mEx;
    /**
     * More-pages flag from the last response; footer pulls fetch only while it equals 1.
     */
    public int mMore;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Relies on onCreateView having already run initView, so refresh, listview and scrollView
        // are bound before the listeners are attached.
        super.onActivityCreated(savedInstanceState);
        if (listview != null) {
            listview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            // The list's own refresh is limited to footer pulls; pull-from-top is left to the
            // surrounding SwipeRefreshLayout.
            listview.setRefreshMode(RefreshMode.PULL_FROM_END);
            listview.setListDivide(getResources().getDrawable(R.drawable.divider_horizontal_bg));
            listview.setListDivideHeight(ScreenUtils.dip2px(getContext(), 5));
            listview.setItemAnimator(null);
        }
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A cursor of 0 makes onSuccess stop the spinner and replace the rows instead of
                // appending them.
                mEx = 0;
                getZoneTimeInfo(mEx, false);
            }
        });
        listview.setOnPullFooterToRefreshListener(new PullToRefreshRecyclerView.OnPullFooterToRefreshListener() {
            @Override
            public void onRefresh() {
                // If the last response reported no more pages, the footer pull does nothing.
                if (mMore == 1) {
                    getZoneTimeInfo(mEx, false);
                }
            }
        });
    }

    /**
     * 获取条目信息
     */
    public void getZoneTimeInfo(final int ex, boolean showDialog) {

        // The ex argument is both the request cursor and the replace-or-append switch. Example: a
        // refresh sends 0 and the rows are replaced; the server answers ex 20 and more 1; the next
        // footer pull sends 20 and those rows are appended.
        zoneLoader.getZoneInfoList(activity.getBoardsId(), "time", ex + "").subscribe(new BaseObserver<RecommendInfo>(getActivity(), showDialog) {
            @Override
            public void onSuccess(RecommendInfo info) {
                // Only cursor-0 requests come from the swipe gesture or the first load, so only
                // those stop the spinner here.
                if (ex == 0) {
                    refresh.setRefreshing(false);
                }
                if (info != null) {
                    // The cursor and flag are saved before the rows are applied, so the next
                    // footer pull uses this response's values.
                    mEx = info.getEx();
                    mMore = info.getMore();
                    List<RecommendInfo.FallsData> falls_data = info.getFalls_data();
                    if (falls_data != null && falls_data.size() > 0) {
                        // The first non-empty page builds the adapter and registers this fragment
                        // as its click listener; later pages reuse the same adapter.
                        if (adapter == null) {
                            adapter = new HoldTreeAdapter(getContext(), falls_data);
                            listview.setAdapter(adapter);
                            adapter.setListener(TimeFragment.this);
                        } else {
                            if (ex == 0) {
                                adapter.setData(falls_data);
                            } else {
                                adapter.addData(falls_data);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // A more flag of 1 re-arms the footer for another pull; any other value
                        // marks loading as done.
                        if (info.getMore() == 1) {
                            listview.onRefreshFootComplete();
                        } else {
                            listview.setFooterRefreshDone();
                        }
                    } else {
                        // An empty page also marks the footer done, so an empty response ends
                        // paging; an empty first page or refresh clears the rows shown before.
                        if (ex == 0 && adapter != null) {
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                        }
                        listview.setFooterRefreshDone();
                    }
                } else {
                    listview.setFooterRefreshDone();
                }
                // The empty state depends on the total row count, not on this page, so an empty
                // later page keeps the earlier rows visible.
                if (adapter != null && adapter.getData().size() > 0) {
                    scrollView.setVisibility(View.GONE);
                } else {
                    scrollView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailing(int code, String msg) {
                super.onFailing(code, msg);
                // On failure the spinner stops whatever the cursor was, and the empty state
                // follows the same row-count rule as on success.
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }
                // A failed next page ends the footer's loading, so another pull can try again.
                if (ex != 0) {
                    listview.onRefreshFootComplete();
                }
                if (adapter == null || adapter.getData().size() <= 0) {
                    scrollView.setVisibility(View.VISIBLE);
                } else {
                    scrollView.setVisibility(View.GONE);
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
        // The loader is created only once; the first fetch uses the current cursor (0 at start)
        // and passes true as BaseObserver's second argument, where the refresh paths pass false.
        if (zoneLoader == null) {
            zoneLoader = new ZoneLoader(this);
        }
        getZoneTimeInfo(mEx, true);
    }

    private void initView(View view) {
        listview = view.findViewById(R.id.listview);
        refresh = view.findViewById(R.id.refresh);
        scrollView = view.findViewById(R.id.scroll);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means a host that is not a CommunityClassifyActivity throws ClassCastException
        // on attach.
        activity = (CommunityClassifyActivity) context;
    }

    @Override
    public void onItemClick(View view, int position, int type) {
        // The type codes come from the adapter: 0 opens details, 1 toggles like, 2 shares, 3 opens
        // details with "expanded" false, and 4 opens the author's home page; position indexes
        // adapter.getData().
        switch (type) {
            case HoldTreeAdapter.ITEM_TYPE_ITEM:
                Intent intent = new Intent(getContext(), DetailsActivity.class);
                intent.putExtra("id", adapter.getData().get(position).getPost_id());
                startActivity(intent);
                break;
            case HoldTreeAdapter.ITEM_TYPE_LIKE:
                // The like request is sent only when FastDoubleClickUtils.check() returns true;
                // otherwise only a toast is shown.
                if (FastDoubleClickUtils.check()) {
                    like(position);
                } else {
                    ToastUtils.showToast("点太快啦~");
                }
                break;
            case HoldTreeAdapter.ITEM_TYPE_SHARE:
                if (adapter.getData().get(position).getImages() != null && adapter.getData().get(position).getImages().size() > 0) {
                    // The first image becomes the share thumbnail; a post without images gets an
                    // empty string.
                    shareImage = adapter.getData().get(position).getImages().get(0);
                } else {
                    shareImage = "";
                }
                showShareDialog(adapter.getData().get(position).getTitle(), adapter.getData().get(position).getContent(), adapter.getData().get(position).getShare_url(), shareImage);
                break;
            case HoldTreeAdapter.ITEM_TYPE_MESSAGE:
                intent = new Intent(getContext(), DetailsActivity.class);
                intent.putExtra("id", adapter.getData().get(position).getPost_id());
                intent.putExtra("expanded", false);
                startActivity(intent);
                break;
            case HoldTreeAdapter.ITEM_TYPE_USERICON:
                // The author page opens only for posts that are not "tree-hole" posts and whose
                // is_self value is 0.
                if (!isHoldTree(adapter.getData().get(position)) && adapter.getData().get(position).getIs_self() == 0) {
                    startActivity(OtherHomeActivity.getStartIntent(getActivity(), adapter.getData().get(position).getCreater_id()));
                }
                break;
        }
    }

    private boolean isHoldTree(RecommendInfo.FallsData data) {
        // Returns true only for non-null data whose post type equals "tree-hole".
        if (data != null) {
            if (data.getPost_type().equals("tree-hole")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 显示分享弹窗
     */
    public void showShareDialog(String title, String content, String url, String image) {
        // A dialog already registered under ShareFragmentDialog.TAG is reused and keeps the
        // ShareData it was created with; only a newly built dialog gets this title, content, URL
        // and image under "shareData".
        shareDialog = (ShareFragmentDialog) getFragmentManager().findFragmentByTag(ShareFragmentDialog.TAG);
        if (shareDialog == null) {
            shareDialog = new ShareFragmentDialog();
            Bundle bundle = new Bundle();
            ShareData data = new ShareData();
            data.setWebUrl(url);
            data.setTitle(title);
            data.setDescription(content);
            data.setThumbPic(image);
            bundle.putParcelable("shareData", data);
            shareDialog.setArguments(bundle);
            // Every share callback is empty, so the outcome of a share is not acted on here.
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
            // Asks for the opposite of the current state (1 becomes 0, any other value becomes 1).
            // The row is then updated from the server's reply. Example: the row is liked (1), so 0
            // is sent; a reply with state 0 and liked_num 4 shows the row as unliked with 4 likes.
            activity.getRecommendLoader().like(adapter.getData().get(position).getPost_id(), adapter.getData().get(position).getLiked_determining() == 1 ? 0 : 1).subscribe(new BaseObserver<State>() {
                @Override
                public void onSuccess(State state) {
                    if (state.getState() == 1) {
                        adapter.getData().get(position).setLiked_determining(1);
                        adapter.getData().get(position).setLiked_number(state.getLiked_num());
                    } else {
                        adapter.getData().get(position).setLiked_determining(0);
                        adapter.getData().get(position).setLiked_number(state.getLiked_num());
                    }
                    // Only the affected row is redrawn.
                    adapter.notifyItemChanged(position);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The host reference is cleared when the fragment is destroyed.
        activity = null;
    }
}
