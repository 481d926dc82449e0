/*
 * Fetches the not-yet-started lotteries and shows the first one's name, original price, lucky-draw
 * price and main image. The inflated root is kept in a field so the success callback can look up
 * and fill its child views. onActivityCreated builds the ZoneLoader that onFragmentCreateFirst
 * uses for the request. A non-empty list reveals the content view and fills it from element 0; a
 * null or empty list, or a failed request, shows the StatefulLayout's empty state.
 */
package com.torrolin.hime.zone.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gturedi.views.StatefulLayout;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseFragment;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.zone.bean.LotteryUnderwayInfo;
import com.torrolin.hime.zone.loader.ZoneLoader;

import java.util.List;

public class LotteryNotStartFragment extends BaseFragment implements View.OnClickListener{


    /**
     * The root view is kept after inflation because setGoodsInfo and the success callback look up
     * child views by id through it.
     */
    private View view;

    private ImageView image;
    private StatefulLayout empty;

    private ZoneLoader loader;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lucky_notstart,container,false);
        initView(view);

        return view;
    }

    private void initView(View view){
        image = (ImageView) view.findViewById(R.id.image);
        empty = view.findViewById(R.id.empty);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loader = new ZoneLoader(this);
    }

    @Override
    public void onFragmentCreateFirst() {
        loader.getLotteryNotStart().subscribe(new BaseObserver<List<LotteryUnderwayInfo>>(getActivity(),true) {
            @Override
            public void onSuccess(List<LotteryUnderwayInfo> dataList) {
                // Only element 0 is shown; any further items in the list are ignored.
                if (dataList != null && dataList.size() > 0 ){

                    empty.showContent();
                    view.findViewById(R.id.content).setVisibility(View.VISIBLE);
                    setGoodsInfo(dataList.get(0));
                }else {
                    empty.showEmpty();
                }
            }

            @Override
            public void onFailing(int code, String message) {
                super.onFailing(code, message);
                empty.showEmpty();
            }
        });
    }

    private void setGoodsInfo(LotteryUnderwayInfo info){
        // A null first element leaves the content view visible but with nothing filled in.
        if (info != null){

            ((TextView)view.findViewById(R.id.goodsTitle)).setText(info.getCommodity().getCommodity_name());
            ((TextView)view.findViewById(R.id.original_price)).setText(info.getCommodity().getStr_commodity_original_price());
            ((TextView)view.findViewById(R.id.current_price)).setText(info.getCommodity().getStr_lucky_draw_price());

            (Glide.with(this)).load(info.getCommodity().getCommodity_main_image()).into(image);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Every id falls through to default, so a click does nothing.
            default:break;
        }
    }

}
