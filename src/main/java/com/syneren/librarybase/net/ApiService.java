/*
 * Declares the server endpoints as Retrofit methods, and IdeaApi builds the implementation. Each
 * call returns an Observable that sends one POST with the given JSON body when it is subscribed.
 * Gson parses each reply into an entity type that extends BaseEntity, so DefaultObserver can check
 * its code. Paths are relative to the configured base URL, and the {…} segments are filled from
 * the @Path arguments.
 */
package com.syneren.librarybase.net;

import com.syneren.librarybase.net.entity.BaseEntity;
import com.syneren.librarybase.net.entity.ConfigEntity;
import com.syneren.librarybase.net.entity.GetIntentUrlEntity;
import com.syneren.librarybase.net.entity.GetLoginNoticeEntity;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.home.AppInfoEntity;
import com.syneren.librarybase.net.entity.home.ApplicationListEntity;
import com.syneren.librarybase.net.entity.home.ContentListEntity;
import com.syneren.librarybase.net.entity.home.HomeCardListEntity;
import com.syneren.librarybase.net.entity.home.MessageToDeal;
import com.syneren.librarybase.net.entity.home.MessageToRead;
import com.syneren.librarybase.net.entity.login.CheckAccountEntity;
import com.syneren.librarybase.net.entity.login.UserInfoEntity;
import com.syneren.librarybase.net.entity.micro_application.calendar.CalendarDailyEntity;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiService {
    /**
     * Wrapped responses use SuccessEntity, whose content field holds the typed payload. Here that
     * payload is a ConfigEntity holding a list of banner items.
     */
    @POST("ump/user/front/listBanner")
    Observable<SuccessEntity<ConfigEntity>> listBanner(@Body RequestBody body);

    @POST("ump/officeHallPageHome/mobileApplicationItemize")
    Observable<SuccessEntity<ApplicationListEntity>> mobileApplicationItemize(@Body RequestBody body);

    @POST("ump/officeHallPageHome/mobileApplicationCollects")
    Observable<SuccessEntity<ApplicationListEntity>> mobileApplicationCollects(@Body RequestBody body);

    /**
     * Unlike the SuccessEntity methods, this returns an entity type that declares its own content
     * field, so the reply is parsed as HomeCardListEntity directly. getCalendarDaily and
     * contentList follow the same pattern.
     */
    @POST("ump/appHomeCardLayout/home")
    Observable<HomeCardListEntity> getHomeCardLayoutList(@Body RequestBody body);

    @POST("ump/message/listMessageToDeal")
    Observable<SuccessEntity<MessageToDeal>> listMessageToDeal(@Body RequestBody body);

    @POST("ump/message/listMessageToRead")
    Observable<SuccessEntity<MessageToRead>> listMessageToRead(@Body RequestBody body);

    @POST("generalservice/calendarTeachYear/listTeachYearActionDaily")
    Observable<CalendarDailyEntity> getCalendarDaily(@Body RequestBody body);

    @POST("ump/news/contentList")
    Observable<ContentListEntity> contentList(@Body RequestBody body);

    @POST("ump/officeHall/getApplicationUrl")
    Observable<SuccessEntity<GetIntentUrlEntity>> getApplicationUrl(@Body RequestBody body);

    /**
     * Uses GetIntentUrlEntity as its payload type, the same as getApplicationUrl.
     */
    @POST("ump/application/mobileApplicationAccessLog")
    Observable<SuccessEntity<GetIntentUrlEntity>> mobileApplicationAccessLog(@Body RequestBody body);

    /**
     * qrCodeId is inserted into the URL path. Retrofit URL-encodes it by default, so a value that
     * contains "/" stays one segment.
     */
    @POST("ump/user/front/appInfo/{qrCodeId}")
    Observable<SuccessEntity<AppInfoEntity>> appInfo(@Path("qrCodeId") String qrCodeId, @Body RequestBody body);

    /**
     * The raw SuccessEntity types only code and message. Its content, if present, is parsed as a
     * generic Object.
     */
    @POST("ump/user/front/mobile/scan/code/{qrCodeId}")
    Observable<SuccessEntity> scanLogin(@Path("qrCodeId") String qrCodeId, @Body RequestBody body);

    @POST("ump/user/front/mobile/scan/code/cancel/{qrCodeId}")
    Observable<BaseEntity> scanLoginCancel(@Path("qrCodeId") String qrCodeId, @Body RequestBody body);

    /**
     * keys fills one path segment. The reply's two fields are the APP_LOGIN_NOTES URL keys.
     */
    @POST("ump/configSetting/get/{keys}")
    Observable<SuccessEntity<GetLoginNoticeEntity>> getLoginNotice(@Path("keys") String keys, @Body RequestBody body);

    /**
     * checkAccount and checkBind share CheckAccountEntity, whose content carries a token and a
     * userState.
     */
    @POST("ump/mobile/login/account/checkAccount/{account}")
    Observable<CheckAccountEntity> checkAccount(@Path("account") String account, @Body RequestBody body);

    @POST("ump/mobile/login/thirdLogin/checkBind/{ticket}")
    Observable<CheckAccountEntity> checkBind(@Path("ticket") String ticket, @Body RequestBody body);

    @POST("ump/user/front/getUserInfo")
    Observable<SuccessEntity<UserInfoEntity>> getUserInfo(@Body RequestBody body);
}
