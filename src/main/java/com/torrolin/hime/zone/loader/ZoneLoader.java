/*
 * Thin request layer for the zone screens: each public method takes string arguments and forwards
 * them unchanged to the matching call on getRequestApi(). It then passes the resulting observable
 * through the observe helper inherited from BestLoader, which returns an AutoDispose
 * ObservableSubscribeProxy. Only that proxy is returned; the activities below call subscribe on it
 * with a BaseObserver to receive the data or the failure. Beyond the lifecycle owner handed to the
 * superclass, the class holds no state, so calls may be made in any order and repeated.
 */
package com.torrolin.hime.zone.loader;

import android.arch.lifecycle.LifecycleOwner;

import com.uber.autodispose.ObservableSubscribeProxy;
import com.torrolin.hime.best.BestLoader;
import com.torrolin.hime.main.bean.RecommendInfo;
import com.torrolin.hime.network.ResponseInfo;
import com.torrolin.hime.zone.bean.CalendarData;
import com.torrolin.hime.zone.bean.GoodsCommentData;
import com.torrolin.hime.zone.bean.GoodsDetailsData;
import com.torrolin.hime.zone.bean.LotteryDetailsData;
import com.torrolin.hime.zone.bean.LotteryEndData;
import com.torrolin.hime.zone.bean.LotteryJoinData;
import com.torrolin.hime.zone.bean.LotteryResultData;
import com.torrolin.hime.zone.bean.LotteryUnderwayInfo;
import com.torrolin.hime.zone.bean.OrderGoodsData;

import java.util.List;

/**
 * 专区数据加载类
 */
public class ZoneLoader extends BestLoader {

    /**
     * The lifecycle owner goes to BestLoader; the activities pass themselves here.
     */
    public ZoneLoader(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /**
     * 发现页面安利列表 /导航信息列表数据
     */
    public ObservableSubscribeProxy<ResponseInfo<RecommendInfo>> getZoneInfoList(String bid, String type, String ex) {
        // The values arrive already formatted as strings and are forwarded as is, with no
        // parsing or range checks.
        return observe(this.getRequestApi().getZoneInfoDetailList(bid, type, ex));
    }

    /**
     * 获取产品下一期和明年春季相关数据
     */
    public ObservableSubscribeProxy<ResponseInfo<CalendarData>> getCalendarInfo(){
        return observe(this.getRequestApi().getCalendarInfo());
    }

    /**
     * 获取用户预约过的商品简略信息列表
     */
    public ObservableSubscribeProxy<ResponseInfo<CalendarData.CalendarInfo>> getMyReserveList(String lastGoodsId){
        // lastGoodsId is forwarded verbatim; MyReserveActivity always passes an empty string here.
        return observe(this.getRequestApi().getMyReserveList(lastGoodsId));
    }

    /**
     * 从服务器端获取要下载的商品图片地址
     */
    public ObservableSubscribeProxy<ResponseInfo<List<String>>> getPullInfo(){
        return observe(this.getRequestApi().getPullInfo());
    }

    /**
     * 将已下载过的商品图片地址发送给服务器
     */
    public ObservableSubscribeProxy<ResponseInfo<Object>> savePullInfo(String ids){
        // ids is a single string handed to the API unchanged; no splitting or joining happens
        // here.
        return observe(this.getRequestApi().savePullInfo(ids));
    }

    /**
     * 开奖结果
     */
    public ObservableSubscribeProxy<ResponseInfo<LotteryEndData>> getLottery(String page){
        // The method name differs from the API call it wraps: it maps to getLotteryEndInfo, not to
        // a call named getLottery.
        return observe(this.getRequestApi().getLotteryEndInfo(page));
    }
    /**
     * 可参与列表
     */
    public ObservableSubscribeProxy<ResponseInfo<LotteryJoinData>> getLotteryJoin(){
        return observe(this.getRequestApi().getLotteryJoin());
    }

    /**
     * 可参与列表
     */
    public ObservableSubscribeProxy<ResponseInfo<LotteryJoinData>> getLotteryJoinMore(String ex){
        // The same result type as getLotteryJoin, but with the ex cursor for loading further
        // pages.
        return observe(this.getRequestApi().getLotteryJoinMore(ex));
    }

    /**
     * 正在进行列表
     */
    public ObservableSubscribeProxy<ResponseInfo<List<LotteryUnderwayInfo>>> getLotteryUnderway(){
        return observe(this.getRequestApi().getLotteryUnderway());
    }

    /**
     * 将要开始列表
     */
    public ObservableSubscribeProxy<ResponseInfo<List<LotteryUnderwayInfo>>> getLotteryNotStart(){
        return observe(this.getRequestApi().getLotteryNotStart());
    }

    /**
     * 抽奖商品详情
     */
    public ObservableSubscribeProxy<ResponseInfo<LotteryDetailsData>> getLotteryDetails(String draw_id){
        return observe(this.getRequestApi().getLotteryDetails(draw_id));
    }

    /**
     * 抽奖
     */
    public ObservableSubscribeProxy<ResponseInfo<LotteryResultData>> getDrawLottery(String draw_id, String draw_phase){
        // Both values go out unchanged; LotteryDetailsActivity sends draw_phase as null if no draw
        // details have arrived yet.
        return observe(this.getRequestApi().getDrawLottery(draw_id, draw_phase));
    }

    /**
     * 获取商品详情数据
     */
    public ObservableSubscribeProxy<ResponseInfo<GoodsDetailsData>> getGoodsDetails(String goodsId){
        return observe(this.getRequestApi().getGoodsDetailsInfo(goodsId));
    }

    /**
     * 商品预约或取消预约
     */
    public ObservableSubscribeProxy<ResponseInfo<OrderGoodsData>> orderGoods(String commodity_id, String flag){
        // flag is the text form of the requested state; GoodsDetailsActivity sends "1" to reserve
        // and "0" to cancel.
        return observe(this.getRequestApi().orderGoods(commodity_id, flag));
    }

    /**
     * 获取商品评论列表
     */
    public ObservableSubscribeProxy<ResponseInfo<GoodsCommentData>> getGoodsCommentList(String goodsId, String page_limit, String page){
        return observe(this.getRequestApi().getGoodsCommentList(goodsId, page_limit, page));
    }

    /**
     * 发送商品评论
     */
    public ObservableSubscribeProxy<ResponseInfo<Object>> sendGoodsComment(String goodsId, String content){
        // content is sent as given; GoodsDetailsActivity trims it and rejects empty text before
        // calling.
        return observe(this.getRequestApi().sendGoodsComment(goodsId, content));
    }

}
