/*
 * Shows the first ongoing lottery item returned by the zone loader: its title, prices and image,
 * plus a countdown page loaded into the embedded web view. onCreateView builds the layout, then
 * onFragmentCreateFirst subscribes to the loader. A non-empty list reveals the content and
 * switches the stateful layout to content; an empty list or a failed request shows the empty
 * state. The draw id saved from that item is what the lottery click hands to the details screen.
 */
package com.torrolin.hime.zone.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gturedi.views.StatefulLayout;
import com.tencent.smtt.sdk.WebSettings;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseFragment;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.utils.X5WebView;
import com.torrolin.hime.zone.bean.LotteryUnderwayInfo;
import com.torrolin.hime.zone.loader.ZoneLoader;
import com.torrolin.hime.zone.ui.GuidelinesActivity;
import com.torrolin.hime.zone.ui.LotteryDetailsActivity;

import java.util.List;

/**
 * 抽奖进行中
 */
public class LotteryUnderwayFragment extends BaseFragment implements View.OnClickListener {

    private StatefulLayout empty;
    private ZoneLoader loader;
    private ImageView image;
    /**
     * Kept so the async callbacks and setGoodsInfo can look up child views after inflation.
     */
    private View view;
    /**
     * Set only in setGoodsInfo, so a lottery click before data arrives passes null.
     */
    private String drawId;
    private X5WebView webview;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lucky_underway, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // need_know opens the guidelines page.
        view.findViewById(R.id.need_know).setOnClickListener(this);
        view.findViewById(R.id.lottery).setOnClickListener(this);
        image = view.findViewById(R.id.image);
        empty=view.findViewById(R.id.empty);
        webview = view.findViewById(R.id.webview);
        // Colour 0 is fully transparent, so the layout behind shows through the page.
        webview.setBackgroundColor(0); // 设置背景色
    }

    @Override
    public void onFragmentCreateFirst() {
        // Reuses an existing loader, so repeated first-create calls don't build a new one.
        if (loader==null) {
            loader = new ZoneLoader(this);
        }
        loader.getLotteryUnderway().subscribe(new BaseObserver<List<LotteryUnderwayInfo>>() {
            @Override
            public void onSuccess(List<LotteryUnderwayInfo> list) {
                // Null and zero-size lists both count as empty; with three items only list.get(0)
                // is shown.
                if (list!=null&&list.size()>0) {
                    setGoodsInfo(list.get(0));
                    view.findViewById(R.id.content).setVisibility(View.VISIBLE);
                    empty.showContent();
                }else {
                    empty.showEmpty();
                }
            }

            @Override
            public void onFailing(int code,String msg) {
                // The base observer's failure handling runs before switching to the empty state.
                super.onFailing(code,msg);
                empty.showEmpty();
            }
        });
    }

    private void setWebviewInfo( long time) {
        Log.i("TAG","TIME===="+time);
        WebSettings webSettings = webview.getSettings();
        // Wide viewport plus overview mode make the page scale to fit the view's width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The base address comes from a system property, with a built-in fallback; the timestamp
        // is the whole query string, so 1700000000 loads countDown.html?1700000000.
        webview.loadUrl(System.getProperty("hime.countdown.url", "http://home.countdown-host.example:8040") + "/countDown.html?" + time);

    }

    private void setGoodsInfo(LotteryUnderwayInfo info) {
        if (info!=null) {
            drawId=info.getDraw_id();
            setWebviewInfo(info.getLottery_timestamp());
            ((TextView)view.findViewById(R.id.goodsTitle)).setText(info.getCommodity().getCommodity_name());
            ((TextView)view.findViewById(R.id.original_price)).getPaint().setStrikeThruText(true);
            ((TextView)view.findViewById(R.id.original_price)).setText(info.getCommodity().getStr_commodity_original_price());
            ((TextView)view.findViewById(R.id.current_price)).setText(info.getCommodity().getStr_lucky_draw_price());
            Glide.with(this).load(info.getCommodity().getCommodity_main_image()).into(image);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other id fall through and do nothing.
        switch (v.getId()) {
            case R.id.lottery:
                startActivity(LotteryDetailsActivity.getStartIntent(getContext(),drawId));
                break;
            case R.id.need_know:
                startActivity(new Intent(getContext(), GuidelinesActivity.class));
                break;
        }
    }

}
