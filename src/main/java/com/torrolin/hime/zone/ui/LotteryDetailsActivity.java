/*
 * Lottery screen for one draw id from the start intent. onCreate wires the views, then requests
 * the draw details; the reply fills the product header and stores the draw phase in a field.
 * Tapping the lottery button sends the draw id with that stored phase. A single LotteryCodeAdapter
 * shows the codes: it is created by whichever response first has them and refilled in place by
 * later responses.
 */
package com.torrolin.hime.zone.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.widget.RadiusImageView;
import com.torrolin.hime.zone.adapter.LotteryCodeAdapter;
import com.torrolin.hime.zone.bean.LotteryDetailsData;
import com.torrolin.hime.zone.bean.LotteryResultData;
import com.torrolin.hime.zone.loader.ZoneLoader;

/**
 * 抽奖商品详情
 */
public class LotteryDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ZoneLoader loader;
    /**
     * Draw id from the "drawId" extra, used for both the details and the draw request.
     */
    private String drawId;
    private RecyclerView listview;
    /**
     * Created lazily by the first response that carries codes and reused afterwards, so the list
     * view gets its adapter only once.
     */
    private LotteryCodeAdapter lotteryCodeAdapter;
    private RadiusImageView imageIcon;
    /**
     * Draw phase from the details response; it stays null until details with a draw arrive, and
     * drawLottery sends whatever value it holds.
     */
    private String phase;

    /**
     * The key "drawId" must match the one onCreate reads.
     */
    public static Intent getStartIntent(Context context, final String drawId) {
        Intent intent = new Intent(context, LotteryDetailsActivity.class);
        intent.putExtra("drawId", drawId);
        return intent;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_details);
        drawId = getIntent().getStringExtra("drawId");
        Log.i("TAG","drawId==="+drawId);
        initView();
        // The loader is created before getDetailsInfo, which uses it at once.
        loader = new ZoneLoader(this);
        getDetailsInfo(drawId);
    }

    private void initView(){
        imageIcon = findViewById(R.id.imageIcon);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.lottery).setOnClickListener(this);
        listview = findViewById(R.id.listview);
        // Codes are listed vertically in normal order.
        listview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.lottery:
                drawLottery();
                break;
        }
    }

    private void getDetailsInfo(String drawId){
        // Unlike the other requests here, this observer is built with the no-argument BaseObserver
        // constructor.
        loader.getLotteryDetails(drawId).subscribe(new BaseObserver<LotteryDetailsData>() {
            @Override
            public void onSuccess(LotteryDetailsData result) {
                setGoodsDetailsInfo(result);
            }
        });
    }


    private void setGoodsDetailsInfo(LotteryDetailsData result){
       // A null result changes nothing; the content area becomes visible only once a non-null
       // result arrives.
       if(result != null){
           findViewById(R.id.content).setVisibility(View.VISIBLE);
           if(result.getDraw() != null){
               phase = result.getDraw().getDraw_phase();
           }
           if(result.getCommodity() != null){
               // Header fields are filled only when commodity data is present; otherwise they keep
               // the layout's values.
               Glide.with(this).load(result.getCommodity().getCommodity_intro_image()).into(imageIcon);
               ((TextView)findViewById(R.id.goodsTitle)).setText(result.getCommodity().getCommodity_name());
               ((TextView)findViewById(R.id.originalPrice)).getPaint().setStrikeThruText(true);
               ((TextView)findViewById(R.id.originalPrice)).setText(result.getCommodity().getStr_commodity_original_price());
               ((TextView)findViewById(R.id.lotteryPrice)).setText(result.getCommodity().getStr_lucky_draw_price());
           }
           // A null or empty code list leaves any codes already shown untouched.
           if(result.getLottery() != null && result.getLottery().size() > 0){
               if(lotteryCodeAdapter == null){
                   lotteryCodeAdapter = new LotteryCodeAdapter(this, result.getLottery());
                   listview.setAdapter(lotteryCodeAdapter);
               }else{
                   // The same adapter instance is refilled and redrawn rather than replaced.
                   lotteryCodeAdapter.setData(result.getLottery());
                   lotteryCodeAdapter.notifyDataSetChanged();
               }
           }
       }
    }


    /**
     * 抽奖
     */
    private void drawLottery(){
        // phase may be null if the details response had no draw or has not arrived yet.
        loader.getDrawLottery(drawId, phase).subscribe(new BaseObserver<LotteryResultData>(this, true) {
            @Override
            public void onSuccess(LotteryResultData result) {
                // A successful draw replaces the listed codes with the result's
                // lottery_yards_list, sharing the adapter with the details load.
                if(result != null && result.getLottery_yards_list() != null){
                    if(lotteryCodeAdapter == null){
                        lotteryCodeAdapter = new LotteryCodeAdapter(LotteryDetailsActivity.this, result.getLottery_yards_list());
                        listview.setAdapter(lotteryCodeAdapter);
                    }else{
                        lotteryCodeAdapter.setData(result.getLottery_yards_list());
                        lotteryCodeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
