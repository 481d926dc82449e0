package com.torrolin.hime.network;

import com.torrolin.hime.login.bean.UserData;
import com.torrolin.hime.main.bean.CommentInfo;
import com.torrolin.hime.main.bean.CommentItemInfo;
import com.torrolin.hime.main.bean.DeletePostInfo;
import com.torrolin.hime.main.bean.DetailsInfo;
import com.torrolin.hime.main.bean.PariseData;
import com.torrolin.hime.main.bean.RecommendInfo;
import com.torrolin.hime.main.bean.ReplyData;
import com.torrolin.hime.main.bean.ReportType;
import com.torrolin.hime.main.bean.ResultState;
import com.torrolin.hime.main.bean.SecondCommentData;
import com.torrolin.hime.main.bean.State;
import com.torrolin.hime.main.bean.VersionInfo;
import com.torrolin.hime.main.bean.ZoneInfo;
import com.torrolin.hime.mine.bean.AttentionData;
import com.torrolin.hime.mine.bean.BirthdayInfo;
import com.torrolin.hime.mine.bean.BlackInfo;
import com.torrolin.hime.mine.bean.InviteCodeData;
import com.torrolin.hime.mine.bean.SexInfo;
import com.torrolin.hime.mine.bean.SignatureInfo;
import com.torrolin.hime.mine.bean.UserIconInfo;
import com.torrolin.hime.mine.bean.UserInfo;
import com.torrolin.hime.mine.bean.UserNameInfo;
import com.torrolin.hime.release.bean.AnonymityTypeInfo;
import com.torrolin.hime.release.bean.AnonymousData;
import com.torrolin.hime.release.bean.ReleaseData;
import com.torrolin.hime.release.bean.ZoneItem;
import com.torrolin.hime.zone.bean.CalendarData;
import com.torrolin.hime.zone.bean.GoodsCommentData;
import com.torrolin.hime.zone.bean.GoodsDetailsData;
import com.torrolin.hime.zone.bean.LotteryDetailsData;
import com.torrolin.hime.zone.bean.LotteryEndData;
import com.torrolin.hime.zone.bean.LotteryJoinData;
import com.torrolin.hime.zone.bean.LotteryResultData;
import com.torrolin.hime.zone.bean.LotteryUnderwayInfo;
import com.torrolin.hime.zone.bean.OrderGoodsData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface NetWorkApi {
    /**
     * 登入
     *
     * @param mobile 手机号码
     * @return 返回数据
     */
    @POST("login/mobile")
    @FormUrlEncoded
    Observable<ResponseInfo<UserInfo>> login(@Field("mobile") String mobile,
                                             @Field("code") String code);

    /**
     * 获取版本信息
     *
     * @param system  要获取的版本信息系统类型
     * @param version 当前的版本号
     * @return
     */
    @POST("version/latest")
    @FormUrlEncoded
    Observable<ResponseInfo<VersionInfo>> getVersionInfo(@Field("system") String system,
                                                         @Field("version") String version);

    /**
     * 获取验证码
     *
     * @param mobile 手机号码
     * @return 获得验证码
     */
    @POST("register/verification-code")
    @FormUrlEncoded
    Observable<ResponseInfo<Object>> getCode(@Field("mobile") String mobile);

    /**
     * 获取区列表信息
     *
     * @return 区信息
     */
    @GET("boards/list")
    Observable<ResponseInfo<ZoneInfo>> getCommunityList();

    /**
     * 获取推荐列表
     *
     * @param rex
     * @param nex
     * @return
     */
    @POST("falls/recommend")
    @FormUrlEncoded
    Observable<ResponseInfo<RecommendInfo>> getRecommendInfo(@Field("rex") int rex, @Field("nex") int nex);

    /**
     * 切换用户
     *
     * @param uid 要切换到的用户id
     * @return
     */
    @POST("profiles/a-switch")
    @FormUrlEncoded
    Observable<ResponseInfo<UserInfo>> toggleUser(@Field("tid") String uid);

    /**
     * 获取关注数据
     *
     * @param ex 下一个文章段id
     * @return
     */
    @POST("falls/apage")
    @FormUrlEncoded
    Observable<ResponseInfo<RecommendInfo>> getAttentionInfo(@Field("ex") int ex);

    /**
     * 获取用户个人信息
     *
     * @return
     */
    @GET("profiles/my-page")
    Observable<ResponseInfo<UserInfo>> getUserInfo();

    /**
     * 用户行为
     * 点赞
     *
     * @param articleId
     * @param type
     * @return
     */
    @POST("action/like")
    @FormUrlEncoded
    Observable<ResponseInfo<State>> like(@Field("pid") String articleId, @Field("action") int type);

    /**
     * 收藏
     *
     * @param postId
     * @param action 行为操作
     * @return
     */
    @POST("action/enshrine")
    @FormUrlEncoded
    Observable<ResponseInfo<Object>> collect(@Field("pid") String postId, @Field("action") String action);


    /**
     * 获取详情页面信息
     *
     * @param tid 帖子id
     * @param key 用户id
     * @return
     */
    @POST("topic/detail")
    @FormUrlEncoded
    Observable<ResponseInfo<DetailsInfo>> getDetailsInfo(@Field("tid") String tid, @Field("key") String key);

    /**
     * 获取帖子评论
     *
     * @param pid 文章id
     * @param key 用户id
     * @return 评论列表
     */
    @POST("words/post-words")
    @FormUrlEncoded
    Observable<ResponseInfo<CommentInfo>> getCommentList(@Field("pid") String pid, @Field("key") String key);

    /**
     * 按照热度进行评论排序
     *
     * @param pid 评论所属帖子id
     * @param key 用户id
     * @return 评论列表
     */
    @POST("words/words-list-liked")
    @FormUrlEncoded
    Observable<ResponseInfo<CommentInfo>> sortCommentByPraise(@Field("pid") String pid, @Field("key") String key);

    /**
     * 评论查看二级评论
     *
     * @param tid   评论id
     * @param key   用户id
     * @param count 二级评论打开方式  0:仅展示2条评论 1：刷新2条评论 2：刷新所有评论
     * @return
     */
    @POST("words/words-flush")
    @FormUrlEncoded
    Observable<ResponseInfo<SecondCommentData>> getSecondComment(@Field("tid") String tid, @Field("key") String key, @Field("count") String count);

    /**
     * 评论详情(评论及其回复)
     *
     * @param tid 评论id
     * @return 评论详情
     */
    @POST("words/words-detail")
    @FormUrlEncoded
    Observable<ResponseInfo<CommentItemInfo>> commentDetails(@Field("tid") String tid);

    /**
     * 发布评论 , 第二条评论
     *
     * @param tid 第二条评论的所属评论
     * @param msg 评论内容
     * @param type 转发类型 1帖子 2评论
     * @return
     */
    @POST("words/leavewords")
    @FormUrlEncoded
    Observable<ResponseInfo<Object>> sendCommentInfo(@Field("tid") String tid, @Field("type") int type, @Field("msg") String msg, @Field("img") String img);

    /**
     * 点赞评论或回复
     *
     * @param tid  评论或回复id
     * @param type 0:评论 1：回复
     * @return
     */
    @POST("words/likewords")
    @FormUrlEncoded
    Observable<ResponseInfo<Object>> praise(@Field("tid") String tid, @Field("type") String type);

    /**
     * 获取用户列表
     *
     * @return List<UserData>
     */
    @GET("profiles/a-list")
    Observable<ResponseInfo<List<UserData>>> getUserList();

    /**
     * 发布文章
     *
     * @return
     */
    @POST("topic/posting-general")
    @FormUrlEncoded
    Observable<ResponseInfo<ReleaseData>> releaseArticle(@FieldMap Map<String, Object> map);

    /**
     * 发布树洞
     *
     * @return
     */
    @POST("topic/posting-treehole")
    @FormUrlEncoded
    Observable<ResponseInfo<ReleaseData>> releaseTreeHole(@FieldMap Map<String, Object> map);

    /**
     * 获取我的关注
     *
     * @param ex 下一个id
     * @return
     */
    @POST("action/attention-pool")
    @FormUrlEncoded
    Observable<ResponseInfo<AttentionData>> attention(@Field("ex") String ex, @Field("uid") String uid);

    /**
     * 获取我的粉丝
     *
     * @param ex 粉丝id
     * @return
     */
    @POST("action/attentioned-pool")
    @FormUrlEncoded
    Observable<ResponseInfo<AttentionData>> beingConcerned(@Field("ex") String ex, @Field("uid") String uid);

    /**
     * 获取树洞匿名头像
     *
     * @return
     */
    @GET("treehole/icones")
    Observable<ResponseInfo<List<AnonymityTypeInfo>>> getAnonymityIcon();

    /**
     * 获取随机匿名名字
     *
     * @return
     */
    @GET("treehole/dice")
    Observable<ResponseInfo<String>> getRandomAnonymity();

    /**
     * 获取设置的匿名头像名字
     *
     * @return
     */
    @GET("treehole/get-nickname")
    Observable<ResponseInfo<AnonymousData>> getUserAnonymity();

    /**
     * 设置匿名
     *
     * @param nickName 匿名名字
     * @param iconId   头像 0：随机 1-10：自选
     * @return
     */
    @POST("treehole/save-nickname")
    @FormUrlEncoded
    Observable<ResponseInfo<AnonymousData>> saveAnonymity(@Field("new-nickname") String nickName, @Field("icon-id") String iconId);

    /**
     * 获取区列表
     *
     * @return
     */
    @GET("boards/boards-list")
    Observable<ResponseInfo<List<ZoneItem>>> getZoneInfo();

    /**
     * 获取区详情列表
     *
     * @param bid
     * @param type
     * @param ex
     * @return
     */
    @POST("boards/index")
    @FormUrlEncoded
    Observable<ResponseInfo<RecommendInfo>> getZoneInfoDetailList(@Field("bid") String bid, @Field("type") String type, @Field("ex") String ex);

    /**
     * 获取树洞列表
     *
     * @return
     */
    @GET("topic/show-nicknames")
    Observable<ResponseInfo<List<ZoneItem>>> getTreeHoldName();

    /**
     * 获取可以发布的区列表
     *
     * @return
     */
    @GET("boards/posting-list")
    Observable<ResponseInfo<List<ZoneItem>>> getPostZoneList();

    /**
     * 获取用户拉黑列表
     *
     * @return
     */
    @GET("im/blacklist-query")
    Observable<ResponseInfo<List<BlackInfo>>> getBlackList();

    /**
     * 点赞评论
     *
     * @param tid
     * @param type
     * @return
     */
    @POST("words/likewords")
    @FormUrlEncoded
    Observable<ResponseInfo<PariseData>> messagePraise(@Field("tid") String tid, @Field("type") String type);

    /**
     * 获取登入融云token
     */
    @GET("im/get-token")
    Observable<ResponseInfo<Object>> getRYToken();

    /**
     * 获取融云用户信息
     *
     * @return
     */
    @POST("get/head")
    @FormUrlEncoded
    Observable<ResponseInfo<UserInfo>> getRYUserInfo(@Field("uid") String uid);

    /**
     * 拉黑用户
     *
     * @param tid
     * @return
     */
    @POST("im/blacklist-add")
    @FormUrlEncoded
    Observable<ResponseInfo<Object>> addBlack(@Field("tid") String tid);

    /**
     * 移除黑名单
     *
     * @param tid
     * @return
     */
    @POST("im/blacklist-remove")
    @FormUrlEncoded
    Observable<ResponseInfo<Object>> removeBlack(@Field("tid") String tid);

    /**
     * 获取拉动记录
     *
     * @return
     */
    @GET("runner/pull")
    Observable<ResponseInfo<List<String>>> getPullInfo();

    /**
     * 提交拉动记录
     *
     * @return
     */
    @POST("runner/save")
    @FormUrlEncoded
    Observable<ResponseInfo<Object>> savePullInfo(@Field("data") String data);

    /**
     * 获取用户发布的文章列表，，可用作，用户帖子文章获取，帖子收藏获取等
     *
     * @param uid
     * @param ex
     * @return
     */
    @POST("profiles/users-posts")
    @FormUrlEncoded
    Observable<ResponseInfo<RecommendInfo>> getPostList(@Field("uid") String uid, @Field("ex") String ex);

    /**
     * 获取他人用户信息
     *
     * @param uid
     * @return
     */
    @POST("profiles/user-detail")
    @FormUrlEncoded
    Observable<ResponseInfo<UserInfo>> getOtherUserInfo(@Field("uid") String uid);

    /**
     * 获取他人用户帖子文章
     *
     * @param uid
     * @param ex
     * @return
     */
    @POST("profiles/users-posts")
    @FormUrlEncoded
    Observable<ResponseInfo<RecommendInfo>> getOtherUserPostList(@Field("uid") String uid, @Field("ex") String ex);

    /**
     * 举报
     *
     * @param target_type        举报的类型 2 文章消息 3评论消息，目前只能这两个
     * @param target_id          文章id 或 评论通话id(连同直接id回复的id)
     * @param violation_type_id  举报类型，类型id去提供的接口获取，不节省流量可以自定义
     * @param irregularities     描述类型，violation_type_id 为0，描述为 25个字以内
     * @return Observable<ResponseInfo<Object>>
     */
    @POST("violation/action")
    @FormUrlEncoded
    Observable<ResponseInfo<Object>> report(@Field("target_type") String target_type, @Field("target_id") String target_id, @Field("violation_type_id") String violation_type_id, @Field("irregularities") String irregularities);

    /**
     * 获取举报类型列表数据
     *
     * @return
     */
    @GET("violation/type-list")
    Observable<ResponseInfo<List<ReportType>>> getReportType();

    /**
     * 修改签名
     */
    @POST("profiles/signature_modify")
    @FormUrlEncoded
    Observable<ResponseInfo<SignatureInfo>> setUserIntro(@Field("signature") String param);

    /**
     * 修改昵称
     */
    @POST("profiles/update-nickname")
    @FormUrlEncoded
    Observable<ResponseInfo<UserNameInfo>> setUserName(@Field("nickname") String param);

    /**
     * 设置用户头像
     */
    @POST("profiles/update-icon")
    @FormUrlEncoded
    Observable<ResponseInfo<UserIconInfo>> setUserIcon(@Field("icon") String param);

    /**
     * 修改性别
     */
    @POST("profiles/gender-modify")
    @FormUrlEncoded
    Observable<ResponseInfo<SexInfo>> resetUserSex(@Field("gender") String param);

    /**
     * 修改生日
     */
    @POST("profiles/birthday-modify")
    @FormUrlEncoded
    Observable<ResponseInfo<BirthdayInfo>> getEditBirthday(@Field("birthday") String param);

    /**
     * 获取日历信息
     *
     * @return
     */
    @GET("calendar/index")
    Observable<ResponseInfo<CalendarData>> getCalendarInfo();

    /**
     * 订阅或取消活动
     *
     * @param targetId 目标id
     * @param operate  0:取消活动 1：预定活动
     * @return
     */
    @POST("calendar/r-or-c")
    @FormUrlEncoded
    Observable<ResponseInfo<OrderGoodsData>> orderGoods(@Field("cid") String targetId, @Field("operate") String operate);

    /**
     * 获取小黄条评论列表
     *
     * @param target_id 目标实体的id，一般传特殊活动的id，即，目标实体类型为活动的时候，活动完结之后的id
     * @param page_limit 页面限制取回的条目，-1时为全部,不设置为全部,其他为具体的值
     * @param page 页数
     * @return
     */
    @POST("calendar/discussion-list")
    @FormUrlEncoded
    Observable<ResponseInfo<GoodsCommentData>> getGoodsCommentList(@Field("cid") String target_id, @Field("page_limit") String page_limit, @Field("page") String page);

    /**
     * 发表小黄条评论
     *
     * @param target_id 目标实体的id，一般传特殊活动的id，即，目标实体类型为活动的时候，活动完结之后的id
     * @param msg       问题
     * @return
     */
    @POST("calendar/discussing")
    @FormUrlEncoded
    Observable<ResponseInfo<Object>> sendGoodsComment(@Field("cid") String target_id, @Field("words") String msg);

    /**
     * 获取活动的详情
     *
     * @param cid
     * @return
     */
    @POST("calendar/c-detail")
    @FormUrlEncoded
    Observable<ResponseInfo<GoodsDetailsData>> getGoodsDetailsInfo(@Field("cid") String cid);

    /**
     * 获取我的预定列表
     *
     * @param page 页数
     * @return
     */
    @POST("calendar/reserving-list")
    @FormUrlEncoded
    Observable<ResponseInfo<CalendarData.CalendarInfo>> getMyReserveList(@Field("page") String page);

    /**
     * 获取邀请码
     *
     * @return
     */
    @GET("invite/code-get")
    Observable<ResponseInfo<InviteCodeData>> getInviteCode();

    /**
     * 获取扭蛋活动正在进行中列表
     *
     * @return
     */
    @GET("lottery/underway")
    Observable<ResponseInfo<List<LotteryUnderwayInfo>>> getLotteryUnderway();

    /**
     * 获取扭蛋将要开始列表
     *
     * @return
     */
    @GET("lottery/uninitiated")
    Observable<ResponseInfo<List<LotteryUnderwayInfo>>> getLotteryNotStart();

    /**
     * 获取扭蛋参加的列表
     *
     * @return
     */
    @GET("lottery/participated")
    Observable<ResponseInfo<LotteryJoinData>> getLotteryJoin();

    /**
     * 刷新扭蛋参加的哦列表
     * @param ex
     * @return
     */
    @POST("lottery/participated-flush")
    @FormUrlEncoded
    Observable<ResponseInfo<LotteryJoinData>> getLotteryJoinMore(@Field("ex") String ex);

    /**
     * 获取结束的扭蛋列表
     *
     * @return
     */
    @POST("lottery/finished")
    @FormUrlEncoded
    Observable<ResponseInfo<LotteryEndData>> getLotteryEndInfo(@Field("page") String page);

    /**
     * 获取扭蛋详情
     *
     * @param tid
     * @return
     */
    @POST("lottery/lottery-page")
    @FormUrlEncoded
    Observable<ResponseInfo<LotteryDetailsData>> getLotteryDetails(@Field("draw-id") String tid);

    /**
     * 扭蛋抽奖结果
     *
     * @param did   扭蛋id
     * @param phase 轮数
     * @return
     */
    @POST("lottery/roll-a-die")
    @FormUrlEncoded
    Observable<ResponseInfo<LotteryResultData>> getDrawLottery(@Field("did") String did, @Field("phase") String phase);

    /**
     * 回复我的
     * @return
     */
    @POST("messages/been-replied")
    @FormUrlEncoded
    Observable<ResponseInfo<ReplyData>> replyMe(@Field("page") String page);
    /**
     * 上传用户背景图
     *
     * @return
     */
    @POST("profiles/upload-background-images")
    @FormUrlEncoded
    Observable<ResponseInfo<List<String>>> userBgImgUpload(@FieldMap Map<String, Object> map);

    /**
     * 删除帖子
     *
     * @param pid
     * @param ex
     * @return
     */
    @POST("topic/post-del")
    @FormUrlEncoded
    Observable<ResponseInfo<DeletePostInfo>> deletePost(@Field("pid") String pid, @Field("ex") String ex);

    /**
     * 删除评论
     *
     * @param wid id
     * @return
     */
    @POST("words/w-del")
    @FormUrlEncoded
    Observable<ResponseInfo<Object>> deleteComment(@Field("wid") String wid);

    /**
     * 绑定微信
     *
     * @param phone   手机号码
     * @param code    验证码
     * @param wx_uid  微信id
     * @return
     */
    @POST("login/wx-binding")
    @FormUrlEncoded
    Observable<ResponseInfo<UserInfo>> loginBindWx(@Field("mobile") String phone, @Field("code") String code, @Field("wx-uid") String wx_uid);

    /**
     * 绑定新浪微博
     *
     * @param phone  电话号码
     * @param code   验证码
     * @param wb_uid 微博id
     * @return
     */
    @POST("login/wb-binding")
    @FormUrlEncoded
    Observable<ResponseInfo<UserInfo>> loginBindWb(@Field("mobile") String phone, @Field("code") String code, @Field("wb-uid") String wb_uid);

    /**
     * 绑定qq
     *
     * @param phone  电话号码
     * @param code   验证码
     * @param qq_uid qqid
     * @return
     */
    @POST("login/qq-binding")
    @FormUrlEncoded
    Observable<ResponseInfo<UserInfo>> loginBindQq(@Field("mobile") String phone, @Field("code") String code, @Field("qq-uid") String qq_uid);

    /**
     * 微信登录
     *
     * @param uid      微信uid
     * @param nickname 微信昵称
     * @param icon     微信头像
     * @param gender   微信性别
     * @return
     */
    @POST("login/wx")
    @FormUrlEncoded
    Observable<ResponseInfo<UserInfo>> loginWx(@Field("wx-uid") String uid, @Field("wx-nickname") String nickname, @Field("wx-icon") String icon, @Field("wx-gender") String gender);

    /**
     * QQ登录
     *
     * @param uid      QQ uid
     * @param nickname QQ昵称
     * @param icon     QQ头像
     * @param gender   QQ性别
     * @return
     */
    @POST("login/qq")
    @FormUrlEncoded
    Observable<ResponseInfo<UserInfo>> loginQq(@Field("qq-uid") String uid, @Field("qq-nickname") String nickname, @Field("qq-icon") String icon, @Field("qq-gender") String gender);

    /**
     * 微博登录
     *
     * @param uid      微博uid
     * @param nickname 微博昵称
     * @param icon     微博头像
     * @param gender   微博性别
     * @return
     */
    @POST("login/wb")
    @FormUrlEncoded
    Observable<ResponseInfo<UserInfo>> loginWb(@Field("wb-uid") String uid, @Field("wb-nickname") String nickname, @Field("wb-icon") String icon, @Field("wb-gender") String gender);

    /**
     * 关注或取消关注用户
     *
     * @param userId 目标用户id
     * @param action 行为操作
     * @return
     */
    @POST("action/attention")
    @FormUrlEncoded
    Observable<ResponseInfo<ResultState>> userAttention(@Field("user-id") String userId, @Field("action") int action);

}
