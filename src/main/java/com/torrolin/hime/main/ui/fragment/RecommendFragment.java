/*
 * Shows a paged feed of recommended posts in a list with a swipe-down refresh and a pull-up footer
 * for further pages, fetching each page through RecommendLoader. Paging uses the rex and nex
 * cursor pair and the more flag from the last non-empty response, and a zero pair means "first
 * page", whose result replaces the list rather than appending to it. onCreateView binds the views,
 * onActivityCreated configures the list and wires both refresh listeners, and
 * onFragmentCreateFirst creates the loader and starts the first load. Taps on a row are dispatched
 * by item type to the post details, a like toggle, the share dialog or the author's page.
 */
package com.torrolin.hime.main.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gturedi.views.StatefulLayout;
import com.zallerio.recyclerlibrary.PullToRefreshRecyclerView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseFragment;
import com.torrolin.hime.main.adapter.RecommendAdapter;
import com.torrolin.hime.main.bean.RecommendInfo;
import com.torrolin.hime.main.bean.State;
import com.torrolin.hime.main.load.RecommendLoader;
import com.torrolin.hime.main.ui.DetailsActivity;
import com.torrolin.hime.mine.ui.OtherHomeActivity;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.release.dialog.ShareFragmentDialog;
import com.torrolin.hime.utils.ScreenUtils;
import com.torrolin.hime.utils.bean.ShareData;
import com.torrolin.hime.widget.FastDoubleClickUtils;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import cz.privemex.RefreshMode;

public class RecommendFragment extends BaseFragment implements OnItemClickListener {

    private PullToRefreshRecyclerView listview;
    private SwipeRefreshLayout refresh;
    private StatefulLayout empty;

    private RecommendAdapter adapter;
    private ShareFragmentDialog shareDialog;
    private RecommendLoader recommendLoader;

    /**
     * Cursor pair copied from the last non-empty response and sent with the next footer load; both
     * are 0 for the first request and after a swipe refresh.
     */
    private int mRex = 0;
    private int mNex = 0;

    /**
     * Set from the response's more value; a footer pull only requests another page when this is 1.
     */
    public int mMore;

    private String shareImage;

    private void initView(View view) {

        listview = view.findViewById(R.id.listview);
        // Only the footer end pulls here; the top refresh is handled by the enclosing
        // SwipeRefreshLayout.
        listview.setRefreshMode(RefreshMode.PULL_FROM_END);

        refresh = view.findViewById(R.id.refresh);
        empty = view.findViewById(R.id.empty);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        listview.setListDivide(getResources().getDrawable(R.drawable.divider_horizontal_bg));
        listview.setListDivideHeight(ScreenUtils.dip2px(getContext(), 5));
        // Without an item animator, notifyItemChanged after a like redraws the row with no change
        // animation.
        listview.setItemAnimator(null);
        setListViewRefreshListener();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_recommend, container, false);
        initView(view);
        return view;
    }

    /**
     * rex   上拉加载时传上次返回的 rex 值
     * nex   上拉加载时传上次返回的 nex 值
     * <p>
     * 第一次获取 或 下拉刷新时 传 rex, nex 为0
     */
    private void getRecommendInfo(final int rex, final int nex, boolean isLoading) {
        // The cursor values are captured as finals, so the callbacks can tell a first-page request
        // from a next-page request.
        recommendLoader.getRecommendInfo(rex, nex)
                .subscribe(new BaseObserver<RecommendInfo>(getActivity(), isLoading) {
                    @Override
                    public void onSuccess(RecommendInfo recommendInfo) {
                        // A zero cursor marks the first load or a swipe refresh, the only requests
                        // that can have the swipe spinner showing.
                        if (rex == 0 && nex == 0) {
                            refresh.setRefreshing(false);
                        }

                        // Only a non-empty page updates the cursor and mMore. For example, a
                        // response with rex 5, nex 3 and more 1 makes the next footer pull call
                        // getRecommendInfo(5, 3, false), which appends.
                        if (recommendInfo != null
                                && recommendInfo.getFalls_data() != null
                                && recommendInfo.getFalls_data().size() > 0) {
                            mNex = recommendInfo.getNex();
                            mRex = recommendInfo.getRex();
                            mMore = recommendInfo.getMore();
                            // The first successful page creates the adapter and registers this
                            // fragment as its item listener; later pages replace the data for a
                            // zero cursor or append otherwise.
                            if (adapter == null) {
                                adapter = new RecommendAdapter(getContext(), recommendInfo.getFalls_data(),"Home");
                                listview.setAdapter(adapter);
                                adapter.setListener(RecommendFragment.this);
                            } else {
                                if (rex == 0 && nex == 0) {
                                    adapter.setData(recommendInfo.getFalls_data());
                                } else {
                                    adapter.addData(recommendInfo.getFalls_data());
                                }
                                adapter.notifyDataSetChanged();
                            }
                            // When more is 1 the footer is reset so another pull can load;
                            // otherwise it is marked done.
                            if (recommendInfo.getMore() == 1) {
                                listview.onRefreshFootComplete();
                            } else {
                                listview.setFooterRefreshDone();
                            }
                            empty.showContent();
                        } else {
                            // An empty or null page ends footer loading, but the empty view
                            // appears only when no items are already shown, so existing rows stay
                            // visible.
                            listview.setFooterRefreshDone();
                            if (adapter == null || adapter.getData().size() == 0) {
                                empty.showEmpty();
                            }
                        }
                    }

                    @Override
                    public void onFailing(int code, String msg) {
                        super.onFailing(code, msg);
                        if (refresh != null) {
                            refresh.setRefreshing(false);
                        }
                        // A failed next page ends the footer's loading, so another pull can try
                        // again.
                        if (rex != 0 || nex != 0) {
                            listview.onRefreshFootComplete();
                        }
                        if (adapter == null || adapter.getData(). size() == 0) {
                            empty.showEmpty();
                        }
                    }
                });
    }

    @Override
    public void onFragmentCreateFirst() {
        // The loader is created once and reused; getRecommendInfo depends on it, so this must run
        // before either refresh listener can fire.
        if (recommendLoader == null) {
            recommendLoader = new RecommendLoader(this);
        }
        // The first load passes isLoading true, while user-triggered refreshes pass false.
        getRecommendInfo(0, 0, true);
    }

    @Override
    public void onItemClick(View view, int position, int type) {
        // position indexes adapter.getData(), so it must refer to the list the adapter currently
        // holds.
        switch (type){
            case RecommendAdapter.ITEM_TYPE_ITEM:  //进入详情页面
                Intent intent = new Intent(getContext(), DetailsActivity.class);
                // A plain row tap opens details with "expanded" true, while the comment button
                // below passes false.
                intent.putExtra("expanded",true);
                intent.putExtra("id",adapter.getData().get(position).getPost_id());
                startActivity(intent);

                break;
            case RecommendAdapter.ITEM_TYPE_LIKE: //点赞
                // When FastDoubleClickUtils.check() returns false, no like request is sent and a
                // short toast is shown instead.
                if (FastDoubleClickUtils.check()) {
                    like(position);
                } else {
                    Toast.makeText(getActivity(),"点太快啦~",Toast.LENGTH_SHORT).show();
                }

                break;
            case RecommendAdapter.ITEM_TYPE_SHARE:  //分享
                // The first image of the post becomes the share thumbnail; a post without images
                // shares an empty string.
                if (adapter.getData().get(position).getImages()!=null&&adapter.getData().get(position).getImages().size()>0){
                    shareImage = adapter.getData().get(position).getImages().get(0);
                }else {
                    shareImage ="";
                }

                showShareDialog(adapter.getData().get(position).getTitle(),adapter.getData().get(position).getContent(),adapter.getData().get(position).getShare_url(),shareImage);

                break;
            case RecommendAdapter.ITEM_TYPE_MESSAGE:  //评论
            case RecommendAdapter.ITEM_TYPE_USERICON:  //进入用户主页

                // ITEM_TYPE_MESSAGE falls into the ITEM_TYPE_USERICON label but breaks out here,
                // so only ITEM_TYPE_USERICON reaches the author-page jump.
                if (type == RecommendAdapter.ITEM_TYPE_MESSAGE) {
                    Intent intents = new Intent(getContext(), DetailsActivity.class);
                    Log.i("TAG","adapter.getData().get(position).getPost_id()===="+adapter.getData().get(position).getPost_id());
                    intents.putExtra("id",adapter.getData().get(position).getPost_id());
                    intents.putExtra("expanded",false);
                    startActivity(intents);
                    break;
                }

                // The author page opens only for posts not marked as the viewer's own (is_self not
                // 1) and with a non-empty post_type.
                if (adapter.getData().get(position).getIs_self() != 1 && !adapter.getData().get(position).getPost_type().equals("")) {
                    startActivity(OtherHomeActivity.getStartIntent(getActivity(), adapter.getData().get(position).getCreater_id()));
                }

                break;
        }
    }

    /**
     * 显示分享对话框
     */

    public void showShareDialog(String share_title,String share_description,String share_url,String share_pic){
        // A dialog already held by the fragment manager under this tag is reused as it is;
        // arguments and the listener are set only on a newly created dialog, so a reused one keeps
        // the share data it was created with.
        shareDialog =(ShareFragmentDialog)getFragmentManager().findFragmentByTag(ShareFragmentDialog.TAG);
        if (shareDialog== null){
            shareDialog= new ShareFragmentDialog();
            Bundle bundle=new Bundle();
            ShareData shareData =new ShareData();
            shareData.setWebUrl(share_url);
            shareData.setTitle(share_title);
            shareData.setDescription(share_description);
            shareData.setThumbPic(share_pic);
            bundle.putParcelable("shareData", shareData);
            shareDialog.setArguments(bundle);
            shareDialog.setListener(new UMShareListener() {
                /**
                 * 分享开始的回调
                 *
                 * @param shareMedia 平台类型
                 */
                @Override
                public void onStart(SHARE_MEDIA shareMedia) {

                }

                /**
                 * 分享成功的回调
                 *
                 * @param shareMedia 平台类型
                 */
                @Override
                public void onResult(SHARE_MEDIA shareMedia) {
                    // Only a successful share closes the dialog; errors and cancels leave it open.
                    shareDialog.dismiss();
                }

                /**
                 * 分享失败的回调
                 *
                 * @param shareMedia 平台类型
                 * @param throwable  错误原因
                 */
                @Override
                public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {

                }

                /**
                 * 分享取消的回调
                 *
                 * @param shareMedia 平台类型
                 */
                @Override
                public void onCancel(SHARE_MEDIA shareMedia) {

                }
            });

        }
        // Showing under the same tag lets the lookup at the top of this method find the dialog
        // next time.
        shareDialog.show(getFragmentManager(),ShareFragmentDialog.TAG);

    }




    private void setListViewRefreshListener() {
        if (listview!=null){
            listview.setOnPullFooterToRefreshListener(new PullToRefreshRecyclerView.OnPullFooterToRefreshListener() {
                @Override
                public void onRefresh() {
                    // A footer pull does nothing when the last non-empty response reported no more
                    // pages.
                    if (mMore== 1) {
                        getRecommendInfo(mRex, mNex, false);
                    }
                }
            });

            refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Resetting the cursor to zero makes getRecommendInfo treat the result as a
                    // fresh first page that replaces the list.
                    mRex = 0;
                    mNex = 0;
                    getRecommendInfo(mRex, mNex, false);
                }
            });
        }
    }


    private void like(final int position) {
        if (adapter != null) {
            // The requested state is the opposite of the current one: a post with
            // liked_determining 1 sends 0, and any other value sends 1.
            recommendLoader.like(adapter.getData().get(position).getPost_id(), adapter.getData().get(position).getLiked_determining() == 1 ? 0 : 1)
                    .subscribe(new BaseObserver<State>() {

                        @Override
                        public void onSuccess(State state) {
                            // The row takes its liked flag and count from the server's reply
                            // rather than from the requested value, and only that row is redrawn.
                            if (state.getState() == 1) {
                                adapter.getData().get(position).setLiked_determining(1);
                                adapter.getData().get(position).setLiked_number(state.getLiked_num());
                            }else {
                                adapter.getData().get(position).setLiked_determining(0);
                                adapter.getData().get(position).setLiked_number(state.getLiked_num());
                            }
                            adapter.notifyItemChanged(position);
                        }
                    });
        }
    }
}
