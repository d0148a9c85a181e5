/*
 * Declares the HTTP endpoints that Retrofit turns into callable methods, each returning an RxJava
 * Observable that performs the request when subscribed and emits the converted body. Paths
 * starting with a slash are joined to BASE_SERVER_URL, while the two absolute URLs are sent as
 * written, so the weituyun.server property does not redirect them. The SrabbitCloud endpoints take
 * named fields such as userToken, while the Api5 endpoints carry their whole payload in one param
 * field that callers build. Responses declared as String come back raw through the scalars
 * converter; the other types are parsed from JSON by Gson.
 */
package com.tx.weituyuncommunity.api;

import com.tx.weituyuncommunity.entity.AgencyInviteentity;
import com.tx.weituyuncommunity.entity.AgentCenterentity;
import com.tx.weituyuncommunity.entity.Alipayentity;
import com.tx.weituyuncommunity.entity.Awardrecordentity;
import com.tx.weituyuncommunity.entity.Bannerentity;
import com.tx.weituyuncommunity.entity.Billentity;
import com.tx.weituyuncommunity.entity.Codeentity;
import com.tx.weituyuncommunity.entity.Invitation;
import com.tx.weituyuncommunity.entity.Loginentity;
import com.tx.weituyuncommunity.entity.MyInvitationentity;
import com.tx.weituyuncommunity.entity.Profitentity;
import com.tx.weituyuncommunity.entity.Resourcesentity;
import com.tx.weituyuncommunity.entity.Shorthandentity;
import com.tx.weituyuncommunity.entity.UserDetailsentity;
import com.tx.weituyuncommunity.entity.UserInfoentity;
import com.tx.weituyuncommunity.entity.Versionentity;
import com.tx.weituyuncommunity.entity.WXloginentity;
import com.tx.weituyuncommunity.entity.WithdrawRecordentity;
import com.tx.weituyuncommunity.entity.WithdrawalRecordentity;
import com.tx.weituyuncommunity.entity.Withdrawentity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 注释说明：
 * 主要设置请求的接口路径、参数名称和参数
 */
public interface ApiService {

    //获取轮播Banner
    @GET("https://cloud.service.example/Api5/Banner/getInfo")
    Observable<Bannerentity> groupon();

    //Login & User
    @FormUrlEncoded//表单提交方式
    @POST("/SrabbitCloud/Logintwo/registerNew")
    Observable<Loginentity> login(@Field("phone") String phone, @Field("verifyCode") String verifyCode, @Field("appStore") String appStore, @Field("facilityNum") String facilityNum, @Field("joinType") String joinType);

    @FormUrlEncoded//表单提交方式
    @POST("/SrabbitCloud/Usertwo/getUserInfo")
    Observable<UserInfoentity> getUserInfo(@Field("userToken") String userToken, @Field("joinType") String joinType);

    /**
     * Changes nickname and headTmg in one call and decodes only the generic Codeentity result,
     * like many of the update endpoints here.
     */
    @FormUrlEncoded//表单提交方式
    @POST("/SrabbitCloud/Usertwo/editUserName")
    Observable<Codeentity> editUserName(@Field("userToken") String userToken, @Field("nickname") String nickname, @Field("headTmg") String headTmg);

    @FormUrlEncoded//表单提交方式
    @POST("/SrabbitCloud/User/addSuggestions")
    Observable<Codeentity> addSuggestions(@Field("userToken") String userToken, @Field("content") String content, @Field("resourceUrl1") String resourceUrl1);

    /**
     * Amounts such as cash_fee and total_fee, like total_amount in alipay, are passed as strings,
     * so the server receives exactly the text the caller formats; nothing here converts or checks
     * them.
     */
    @FormUrlEncoded//表单提交方式
    @POST("/SrabbitCloud/Wechartpay/addPreTradingRecord")
    Observable<Codeentity> addPreTradingRecord(@Field("user_id") String user_id, @Field("out_trade_no") String out_trade_no, @Field("cash_fee") String cash_fee, @Field("total_fee") String total_fee, @Field("payment_channel") String payment_channel, @Field("trade_type") String trade_type);

    @FormUrlEncoded//表单提交方式
    @POST("/SrabbitCloud/Wechartpay/dealOrder")
    Observable<Codeentity> dealOrder(@Field("user_id") String user_id, @Field("out_trade_no") String out_trade_no);

    @FormUrlEncoded//表单提交方式
    @POST("/SrabbitCloud/Redeemcode/exchangeRedeemCode")
    Observable<Codeentity> exchangeRedeemCode(@Field("userToken") String userToken, @Field("redeemcode") String redeemcode);

    @FormUrlEncoded//表单提交方式
    @POST("/SrabbitCloud/Alipay/yybAlipay")
    Observable<Alipayentity> alipay(@Field("userToken") String userToken, @Field("total_amount") String total_amount);

    //Resources
    @FormUrlEncoded//表单提交方式
    @POST("/SrabbitCloud/Resources/getResources")
    Observable<Resourcesentity> getResources(@Field("userToken") String userToken, @Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

    /**
     * Overloaded by the one-argument withdraw further down, which posts to a different path. Java
     * picks the endpoint by argument count, and both decode into Withdrawentity.
     */
    @FormUrlEncoded//表单提交方式
    @POST("/SrabbitCloud/User/withdraw")
    Observable<Withdrawentity> withdraw(@Field("userToken") String userToken, @Field("amount") String amount);

    @FormUrlEncoded//表单提交方式
    @POST("/SrabbitCloud/User/withdrawRecord")
    Observable<WithdrawRecordentity> withdrawRecord(@Field("userToken") String userToken, @Field("status") String status);


    @FormUrlEncoded//表单提交方式
    @POST("/SrabbitCloud/User/earningsRecord")
    Observable<Profitentity> earningsRecord(@Field("userToken") String userToken, @Field("type") String type);

    /**
     * Words and key words each use four parallel endpoints (get, add, delete, edit); the getters
     * decode into Shorthandentity and the rest into Codeentity.
     */
    @FormUrlEncoded//表单提交方式
    @POST("/Api5/Words/getWords")
    Observable<Shorthandentity> getshorthand(@Field("param") String param);

    @FormUrlEncoded//表单提交方式
    @POST("/Api5/Words/addWords")
    Observable<Codeentity> addshorthand(@Field("param") String param);

    @FormUrlEncoded//表单提交方式
    @POST("/Api5/Words/delWords")
    Observable<Codeentity> deleteshorthand(@Field("param") String param);

    @FormUrlEncoded//表单提交方式
    @POST("/Api5/Words/editWords")
    Observable<Codeentity> editshorthand(@Field("param") String param);

    @FormUrlEncoded//表单提交方式
    @POST("/SrabbitCloud/User/shareRecord")
    Observable<MyInvitationentity> myFriend(@Field("userToken") String userToken);

    @FormUrlEncoded//表单提交方式
    @POST("/SrabbitCloud/Login/sendVerifyMsg")
    Observable<Codeentity> getcode(@Field("phone") String phone);


    @FormUrlEncoded//表单提交方式
    @POST("/SrabbitCloud/Wechartpay/addWxapiLog")
    Observable<Codeentity> addWxapiLog(@Field("userId") String userId, @Field("paramQuest") String paramQuest, @Field("paramWx") String paramWx);

    @FormUrlEncoded//表单提交方式
    @POST("/Api5/User/getInvitationInfo")
    Observable<Invitation> getInvitationInfo(@Field("param")String param);

    /**
     * Shares Shorthandentity with getshorthand, so key words and short-hand words arrive in the
     * same response shape.
     */
    @FormUrlEncoded//表单提交方式
    @POST("/Api5/Words/getKeyWords")
    Observable<Shorthandentity> getKeyWords(@Field("param") String param);

    @FormUrlEncoded//表单提交方式
    @POST("/Api5/Words/delKeyWords")
    Observable<Codeentity> delKeyWords(@Field("param") String param);

    @FormUrlEncoded//表单提交方式
    @POST("/Api5/Words/editKeyWords")
    Observable<Codeentity> editKeyWords(@Field("param") String param);

    @FormUrlEncoded//表单提交方式
    @POST("/Api5/Words/addKeyWords")
    Observable<Codeentity> addKeyWords(@Field("param") String param);



    /**
     * Takes a transactionID alongside the token and, unlike the Api5 calls, names each field
     * instead of packing them into param.
     */
    @FormUrlEncoded//表单提交方式
    @POST("/SrabbitCloud/User/yybMemberCharge")
    Observable<Codeentity> memberCharge(@Field("userToken")String userToken,@Field("transactionID") String transactionID);

    @FormUrlEncoded//表单提交方式
    @POST("/SrabbitCloud/Userextend/shareInvite")
    Observable<Codeentity> shareInvite(@Field("userToken")String userToken);

    @FormUrlEncoded//表单提交方式
    @POST("/SrabbitCloud/Userextend/awardRecord")
    Observable<Awardrecordentity> awardRecord(@Field("userToken") String userToken);

    @FormUrlEncoded//表单提交方式
    @POST("/SrabbitCloud/Userextend/qrcodeUser")
    Observable<Codeentity> qrcodeUser(@Field("userToken") String userToken,@Field("uploadImg") String uploadImg);

    @FormUrlEncoded//表单提交方式
    @POST("/SrabbitCloud/Log/addAPPBehavior")
    Observable<Codeentity> addAPPBehavior(@Field("userToken") String userToken,@Field("pageName") String PageName,@Field("pageBehavior") String PageBehavior,@Field("equipmentNo") String equipmentNo);
    
    /**
     * Declared as Observable<String>, so the scalars converter hands back the body as raw text and
     * any JSON in it is left for the caller to parse.
     */
    @FormUrlEncoded//打开app时调用
    @POST("/SrabbitCloud/Log/addOpenAPP")
    Observable<String> addOpenAPP(@Field("userID") String userID, @Field("status") String status, @Field("sourceName") String sourceName, @Field("source") String source, @Field("version") String version, @Field("ip") String ip, @Field("model") String model, @Field("equipmentNo") String equipmentNo);

    /**
     * Also returns raw text; the single sqversion field is the whole request.
     */
    @FormUrlEncoded//表单提交方式
    @POST("/SrabbitCloud/Softwaretwo/updateVersion")
    Observable<String> setversion(@Field("sqversion") String sqversion);

    @FormUrlEncoded//表单提交方式
    @POST("/Api5/User/editInfo")
    Observable<Codeentity> setuser(@Field("param") String param);

    @FormUrlEncoded//表单提交方式
    @POST("/Api5/Agent/agentCenter")
    Observable<AgentCenterentity> agentCenter(@Field("param") String param);

    @FormUrlEncoded//表单提交方式
    @POST("/Api5/Agent/myInvite")
    Observable<AgencyInviteentity> myInvite(@Field("param") String param);

    @FormUrlEncoded//表单提交方式
    @POST("/Api5/Agent/userDetail")
    Observable<UserDetailsentity> userDetail(@Field("param") String param);

    //个人中心接口集成
    @FormUrlEncoded//表单提交方式
    @POST("/Api5/User/updateSelfInfo")
    Observable<Codeentity> postPersonalinformation1s(@Field("param") String param);

    @FormUrlEncoded//表单提交方式
    @POST("/Api5/User/updateHeaImg")
    Observable<Codeentity> updateHeaImg(@Field("param") String param);

    @FormUrlEncoded//表单提交方式
    @POST("/Api5/User/chargeBill")
    Observable<Billentity> chargeBill(@Field("param") String param);

    //微信统一下单
    @POST("https://api.mch.weixin.qq.com/pay/unifiedorder")
    Observable<String> getprepayid(@Body RequestBody body);

    /**
     * Overloads the banner call groupon(): that one is a GET to an absolute URL, while this one is
     * a form POST to a base-relative path. The argument count decides which request goes out.
     */
    @FormUrlEncoded//表单提交方式
    @POST("/Api5/Apply/groupon")
    Observable<Codeentity> groupon(@Field("param") String param);

    //升级代理链接
    @FormUrlEncoded//表单提交方式
    @POST("/Api5/User/agencyUpgrade")
    Observable<Codeentity> agencyUpgrade(@Field("param") String param);


    //购买代理
    @FormUrlEncoded//表单提交方式
    @POST("/Api5/User/agencyCharge")
    Observable<Codeentity> agencyCharge(@Field("param") String param);


    //申请提现
    @FormUrlEncoded//表单提交方式
    @POST("/Api5/Apply/withdraw")
    Observable<Withdrawentity> withdraw(@Field("param") String param);

    //申请临时VIP
    @FormUrlEncoded//表单提交方式
    @POST("/Api5/Apply/temporaryVIP")
    Observable<Codeentity> temporaryVIP(@Field("param") String param);

    //提现记录
    @FormUrlEncoded//表单提交方式
    @POST("/Api5/Withdraw/withDrawRecord")
    Observable<WithdrawalRecordentity> withDrawRecord(@Field("param") String param);

    //微信快捷登录
    @FormUrlEncoded
    @POST("/Api5/Login/quickLogin")
    Observable<Loginentity> quickLogin(@Field("param") String param);

    //微信登录
    @FormUrlEncoded
    @POST("/Api5/Login/weChartLogin")
    Observable<WXloginentity> weChartLogin(@Field("param") String param);

    /**
     * This path has no leading slash, so it is resolved against the base URL's path instead of
     * replacing it; with a base URL that has no path, both forms reach the same address.
     */
    @FormUrlEncoded
    @POST("Api5/Login/unbindWeChart")
    Observable<Codeentity> unbindWeChart(@Field("param") String param);

    /**
     * Counterpart to unbindWeChart, taking the same single param field.
     */
    @FormUrlEncoded
    @POST("/Api5/Login/buildWeChart")
    Observable<Codeentity> bunodWeChat(@Field("param") String param);

    /**
     * OkHttp's cache keeps only GET responses, so this and the banner call are the requests that
     * the offline rules in ApiRetrofit can answer from disk; the POST endpoints cannot be served
     * from the cache.
     */
    @GET("/SrabbitCloud/Softwaretwo/sqGetSoftware")
    Observable<Versionentity> getversion();
    /**
     * 视频修改分享属性
     */
    @FormUrlEncoded
    @POST("/Api5/Video/editShareStatus")
    Observable<Codeentity> editShareStatusvodie(@Field("param") String param);
    /**
     * 文章修改分享属性
     */
    @FormUrlEncoded
    @POST("/Api5/Article/editShareStatus")
    Observable<Codeentity> editShareStatus(@Field("param") String param);


}
