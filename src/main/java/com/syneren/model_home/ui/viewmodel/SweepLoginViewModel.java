/*
 * Drives a QR-code login confirmation screen. checkAppInfo asks the server which application
 * qrCodeId belongs to, shows its name and starts a countdown. confirmLogin approves the login and
 * cancelLogin withdraws it. On expiry or any error, the screen switches to a rescan state.
 * titleText, messageText and iconRes are the bound values the screen shows, and the title text
 * also serves as the state that decides what the confirm button does. qrCodeId must be set before
 * any request, because every request path embeds it.
 */
package com.syneren.model_home.ui.viewmodel;

import android.app.Application;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.trello.rxlifecycle3.android.ActivityEvent;
import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.BaseEntity;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.home.AppInfoEntity;
import com.syneren.librarybase.popupwindow.TipsPopup;
import com.syneren.librarybase.util.RequestUtil;
import com.syneren.librarybase.util.RxUtils;
import com.syneren.model_home.R;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.andy.mvvmhabit.base.BaseViewModel;
import me.andy.mvvmhabit.binding.command.BindingCommand;
import me.andy.mvvmhabit.bus.RxBus;

import org.litepal.LitePalApplication;

public class SweepLoginViewModel extends BaseViewModel {
    /**
     * Holds either "确认登录" or "重新扫码". onConfirmClick compares against the exact starting string, so
     * both places must change together.
     */
    public ObservableField<String> titleText =new ObservableField<>("确认登录");
    public ObservableField<String> qrCodeId =new ObservableField<>("");
    public ObservableField<String> appCode =new ObservableField<>("");
    public ObservableField<String> messageText =new ObservableField<>("");
    /**
     * Typed as Object so it can carry a drawable resource id; it switches to the error icon
     * whenever the title becomes "重新扫码".
     */
    public ObservableField<Object> iconRes =new ObservableField<>(R.mipmap.sweep_login_icon);
    public BindingCommand confirmCommand = new BindingCommand(() -> onConfirmClick());
    private void onConfirmClick() {
        // Login is confirmed only while the title still reads "确认登录". Any other title closes the
        // screen and sends "重新打开二维码扫描" through RxBus.
        if ("确认登录".equals(titleText.get())){
            confirmLogin();
        }else {
            finish();
            RxBus.getDefault().post("重新打开二维码扫描");
        }
    }

    public BindingCommand cancelCommand = new BindingCommand(() -> cancelLogin());
    public SweepLoginViewModel(@NonNull Application application) {
        super(application);
    }
    //取消登录
    private void cancelLogin() {
        // The response is ignored, and this request is not bound to the lifecycle, unlike the
        // others here, so finish closing the screen right after does not cut it off.
        IdeaApi.getApiService()
                .scanLoginCancel(qrCodeId.get(),
                        RequestUtil.getInstance().buildRequestBody(RequestUtil.getInstance().createBaseParamMap(),String.format("/ump/user/front/mobile/scan/code/cancel/%s",qrCodeId.get())))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new DefaultObserver<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                    }
                });
        // finish runs at once, without waiting for the cancel request to answer.
        finish();
    }
    //确认登录的60秒后倒计时
    private void startCountdown() {
        // Emits 1 through 60 one second apart, starting immediately. The last value comes at about
        // 59 s, so completion, and the expiry it triggers, follows roughly 59 seconds after the
        // start.
        Observable.intervalRange(1, 60 , 0, 1,TimeUnit.SECONDS )//从1开始每秒递增，共60次
                .compose(getLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))//页面销毁时停止
                .observeOn(AndroidSchedulers.mainThread())//主线程中执行
                .doOnNext(integer -> {

                })
                .doOnComplete(() -> onCountdownExpired())
                .subscribe();

    }

    /**
     * 二维码超过60s自动失效
     * @throws Exception
     */
    private void onCountdownExpired() throws Exception {
        // Expiry changes only the displayed state: a later tap on confirm sees the new title and
        // takes the rescan path instead of confirming.
        messageText.set("登录确认已失效，请重新扫码登录");
        titleText.set("重新扫码");
        iconRes.set(R.mipmap.sweep_login_error_icon);
    }

    /**
     * 检车当前应用信息
     */
    public void checkAppInfo() {
        Map map = RequestUtil.getInstance().createBaseParamMap();
        // appCode is added to the base parameters only for this request; the login and cancel
        // calls send the base map alone.
        map.put("appCode",appCode.get());
        IdeaApi.getApiService()
                .appInfo(qrCodeId.get(),
                        RequestUtil.getInstance().buildRequestBody(map,String.format("/ump/user/front/appInfo/%s",qrCodeId.get())))
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new DefaultObserver<SuccessEntity<AppInfoEntity>>() {
                    @Override
                    public void onSuccess(SuccessEntity<AppInfoEntity> appInfoEntitySuccessEntity) {
                        messageText.set(appInfoEntitySuccessEntity.getContent().getAppName()+"扫码登录确认");
                        // The countdown starts only after a successful lookup, so a failed lookup
                        // never starts it.
                        startCountdown();
                    }

                    @Override
                    public void onException(ExceptionReason e) {
                        // onException and onFail both put the screen into the rescan state; only
                        // the source of the message differs.
                        messageText.set(setErrorText(e));
                        titleText.set("重新扫码");
                        iconRes.set(R.mipmap.sweep_login_error_icon);
                    }

                    @Override
                    public void onFail(SuccessEntity appInfoEntitySuccessEntity) {
                        messageText.set(appInfoEntitySuccessEntity.getMessage());
                        titleText.set("重新扫码");
                        iconRes.set(R.mipmap.sweep_login_error_icon);
                    }
                });

    }
    //确认登录
    public void confirmLogin() {
        IdeaApi.getApiService()
                .scanLogin(qrCodeId.get(),
                        RequestUtil.getInstance().buildRequestBody(RequestUtil.getInstance().createBaseParamMap(),String.format("/ump/user/front/mobile/scan/code/%s",qrCodeId.get())))
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .doOnSubscribe(o -> showLoadingDialog(o))
                .subscribe(new DefaultObserver<SuccessEntity>() {


                    @Override
                    public void onSuccess(SuccessEntity entity) {
                        // Shows the tip with the application context from LitePalApplication
                        // rather than an Activity.
                        new TipsPopup(LitePalApplication.getContext(),"授权登录成功",R.mipmap.tips_success_icon).showPopupWindow();
                        // The screen closes 2000 ms later, leaving the tip visible in the
                        // meantime; new Handler() uses the looper of the thread running onSuccess.
                        new Handler().postDelayed(() -> finishAfterDelay(), 2000);
                        dismissDialog();
                    }

                    @Override
                    public void onException(ExceptionReason e) {
                        messageText.set(setErrorText(e));
                        titleText.set("重新扫码");
                        iconRes.set(R.mipmap.sweep_login_error_icon);
                        dismissDialog();
                    }

                    @Override
                    public void onFail(SuccessEntity entity) {
                        messageText.set(entity.getMessage());
                        titleText.set("重新扫码");
                        iconRes.set(R.mipmap.sweep_login_error_icon);
                        dismissDialog();
                    }

                    private void finishAfterDelay() {
                        finish();
                    }
                });
    }

    /**
     * Adapts doOnSubscribe's callback to showDialog; the subscription argument is not used.
     */
    private void showLoadingDialog(Object o) throws Exception {
        showDialog();
    }
}
