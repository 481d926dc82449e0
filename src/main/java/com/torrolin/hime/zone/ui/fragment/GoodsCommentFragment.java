/*
 * Loads the comments for one goods item, identified by the "cid" argument, through the loader of
 * the hosting GoodsDetailsActivity and lists them in a vertical RecyclerView. The first load runs
 * from BaseFragment's onFragmentCreateFirst hook. Each CommentSucceed event on the default
 * EventBus reloads the list on the main thread. The activity reference lives from onAttach to
 * onDetach, and loads depend on it being set.
 */
package com.torrolin.hime.zone.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseFragment;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.zone.adapter.GoodsCommentAdapter;
import com.torrolin.hime.zone.bean.CommentSucceed;
import com.torrolin.hime.zone.bean.GoodsCommentData;
import com.torrolin.hime.zone.ui.GoodsDetailsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsCommentFragment extends BaseFragment {
    private RecyclerView listview;

    private String cid;

    /**
     * Requests up to 1000 comments on page 1, so one request is meant to return the whole list and
     * no paging follows.
     */
    private int pageLimit = 1000;
    private int page = 1;


    private GoodsDetailsActivity activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_comment,container,false);
        listview = view.findViewById(R.id.listview);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered on the default bus here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        cid = getArguments().getString("cid");

        listview.setLayoutManager(new LinearLayoutManager(getActivity(),OrientationHelper.VERTICAL,false));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is a GoodsDetailsActivity, so this
        // fragment only works inside that activity.
        activity = (GoodsDetailsActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onFragmentCreateFirst() {
        getConmmentList();
    }

    private void getConmmentList(){
        // The limit and page are sent as strings, "1000" and "1".
        activity.getLoader().getGoodsCommentList(cid,pageLimit+"",page+"").subscribe(new BaseObserver<GoodsCommentData>(getActivity(),true) {
            @Override
            public void onSuccess(GoodsCommentData goodsCommentData) {
                if (goodsCommentData != null){
                    // Every successful load builds a new adapter that replaces whatever was shown.
                    // A null response leaves the previous list in place.
                    GoodsCommentAdapter adapter = new GoodsCommentAdapter(getContext(),goodsCommentData.getInfo());
                    listview.setAdapter(adapter);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentRefresh(CommentSucceed succeed){
        // Reloads with the same cid, limit and page, so after a comment is posted the whole list
        // is fetched and rebuilt.
        getConmmentList();
    }
}
