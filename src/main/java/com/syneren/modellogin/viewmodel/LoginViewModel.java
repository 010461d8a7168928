/*
 * Backs the login screen as a data-binding view model: bound fields hold the typed account,
 * password, error text and UI state, and BindingCommand fields route clicks to private handlers.
 * Most entry points first require the agreement toggle, whose state lives only in the agreeIcon
 * resource value. Account login validates the two inputs and hands off to LoginRequest through
 * doLogin. The public checkAccount either checks the account with the password or, when requesting
 * is true, checks a third-party binding using the stored profile fields. Both success paths save
 * the returned login info and ask UserInfoManager for the profile, while failures go to
 * errorMessage or open a follow-up activity.
 */
package com.syneren.modellogin.viewmodel;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import io.reactivex.disposables.Disposable;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.syneren.librarybase.enums.ThirdLoginPlatform;
import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.GetLoginNoticeEntity;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.login.CheckAccountEntity;
import com.syneren.librarybase.util.RequestUtil;
import com.syneren.librarybase.util.RxUtils;
import com.syneren.librarybase.util.ObjectUtil;
import com.syneren.librarybase.util.ThirdLoginUtil;
import com.syneren.librarybase.util.ToastUtil;
import com.syneren.librarybase.util.WebUtil;
import com.syneren.model_user_info.UserInfoManager;
import com.syneren.modellogin.LoginType;
import com.syneren.modellogin.R;
import com.syneren.modellogin.activity.LoginForgetPasswordActivity;
import com.syneren.modellogin.activity.LoginNewUserActivity;
import com.syneren.modellogin.activity.LoginPhoneActivity;
import com.syneren.modellogin.activity.LoginSettingPasswordActivity;
import com.syneren.modellogin.activity.LoginThirdBindActivity;
import com.syneren.modellogin.util.LoginCheckUtil;
import com.syneren.modellogin.util.LoginRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.andy.mvvmhabit.base.BaseViewModel;
import me.andy.mvvmhabit.binding.command.BindingCommand;
import me.andy.mvvmhabit.util.KLog;

/**
 * Inherits from BaseViewModel the dialog, navigation and lifecycle helpers (showDialog,
 * dismissDialog, startActivity, getLifecycleProvider) that the handlers below call unqualified.
 */
public class LoginViewModel extends BaseViewModel {
    /**
     * Used for agreement toasts and third-party login calls; it is never assigned in this class,
     * so the owner must set it before those commands fire.
     */
    public Context context;
    /**
     * Both checkAccount and LoginRequest.login receive this list, and clearRequest disposes every
     * entry in it.
     */
    private List<Disposable> disposables = new ArrayList<>();
    //用户名
    public ObservableField<String> userCode = new ObservableField<>(SPUtils.getInstance().getString("userCode"));
    //密码
    public ObservableField<String> password = new ObservableField<>("");

    //错误提示
    public ObservableField<String> errorMessage = new ObservableField<>("");

    //帐号提示颜色
    public ObservableField<Integer> accountHintColor = new ObservableField<>(R.color.color_C9C9C9);

    //密码提示颜色
    public ObservableField<Integer> passwordHintColor = new ObservableField<>(R.color.color_C9C9C9);

    //登录方式选中标签
    public ObservableField<Integer> selectedTab = new ObservableField<>(0);

    //密码是否可见
    public ObservableField<Boolean> passwordVisible = new ObservableField<>(true);
    //密码显示图标
    public ObservableField<Integer> passwordIcon = new ObservableField<>(R.mipmap.close_pw_icon);

    //输入控件
    public ObservableField<EditText> inputView = new ObservableField<>();
    //提示文本内容
    public ObservableField<String> noticeText = new ObservableField<>("请使用示例大学统一身份认证账号登录");
    //协议文字颜色
    public ObservableField<Integer> agreementTextColor = new ObservableField<>(0);
    //协议按钮图标
    public ObservableField<Integer> agreeIcon = new ObservableField<>(R.mipmap.un_select_icon);

    //登录注意事项
    private String loginNoticeUrl = "";
    /**
     * Fallback notice link, opened only when loginNoticeUrl comes back empty; both fields are
     * overwritten on each successful fetch.
     */
    private String loginNoticeH5Url = "";

    //为true时走第三方登录流程
    public ObservableField<Boolean> requesting = new ObservableField<>(false);

    public LoginViewModel(@NonNull Application application) {
        super(application);
    }


    /******************************第三方登录相关********************************************/

    public ObservableField<String> accessToken = new ObservableField<>("");
    /**
     * These profile fields, with accessToken, are copied into the checkBind body under the same
     * key names; any not set are sent as their initial empty strings.
     */
    public ObservableField<String> accountNumber = new ObservableField<>("");
    public ObservableField<String> accountType = new ObservableField<>("");
    public ObservableField<String> nickName = new ObservableField<>("");
    public ObservableField<String> headIcon = new ObservableField<>("");
    public ObservableField<String> thirdOpenId = new ObservableField<>("");
    /******************************第三方登录相关********************************************/

    /**
     * 登录按钮点击事件
     */
    public BindingCommand loginCommand = new BindingCommand<>(this::login);
    /**
     * 手机号登录点击事件
     */
    public BindingCommand phoneLoginCommand = new BindingCommand<>(this::phoneLogin);
    /**
     * 新用户点击事件
     */
    public BindingCommand newUserCommand = new BindingCommand<>(this::openNewUser);
    /**
     * 忘记密码点击事件
     */
    public BindingCommand forgetPasswordCommand = new BindingCommand<>(this::forgetPassword);
    /**
     * 协议点击事件
     */
    public BindingCommand toggleAgreementCommand = new BindingCommand<>(this::toggleAgreement);
    /**
     * 隐私点击事件
     */
    public BindingCommand privacyCommand = new BindingCommand<>(() -> WebUtil.getInstance()
            .openWebPage("https://online.portal.example/lightapp/mbapp.html#/incubator/app/PRIVACY_POLICY_APP_ID", "隐私政策"));
    /**
     * 用户协议点击事件
     */
    public BindingCommand userAgreementCommand = new BindingCommand<>(() -> WebUtil.getInstance()
            .openWebPage("https://online.portal.example/lightapp/mbapp.html#/incubator/app/USER_AGREEMENT_APP_ID", "用户协议"));

    /**
     * QQ登录点击事件
     */
    public BindingCommand qqLoginCommand = new BindingCommand<>(this::qqLogin);

    /**
     * 微信登录点击事件
     */
    public BindingCommand wechatLoginCommand = new BindingCommand<>(this::loginWithWechat);

    /**
     * 登录注意事项点击事件
     */
    public BindingCommand noticeCommand = new BindingCommand<>(this::fetchLoginNotice);

    /**
     * Gates only on the agreement; unlike account login it neither hides the keyboard nor resets
     * requesting.
     */
    private void loginWithWechat() {
        if (isAgreementChecked()) {
            ThirdLoginUtil.getInstance().login(context, ThirdLoginPlatform.WECHAT);
        }
    }

    private void fetchLoginNotice() {
        KeyboardUtils.hideSoftInput(inputView.get());

        // The comma-joined key list appears both as the argument and in the path given to
        // buildRequestBody, so change both together. The dialog is shown on subscribe.
        IdeaApi.getApiService()
                .getLoginNotice("APP_LOGIN_NOTES_URL,APP_LOGIN_NOTES_H5_URL",
                        RequestUtil.getInstance().buildRequestBody(RequestUtil.getInstance().newParams(), String.format("/ump/configSetting/get/%s", "APP_LOGIN_NOTES_URL,APP_LOGIN_NOTES_H5_URL")))
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .doOnSubscribe(o -> showRequestDialog(o))
                .subscribe(new DefaultObserver<SuccessEntity<GetLoginNoticeEntity>>(this) {
                    @Override
                    public void onSuccess(@NonNull SuccessEntity<GetLoginNoticeEntity> entity) {
                        loginNoticeUrl = entity.getContent().getAPP_LOGIN_NOTES_URL();
                        loginNoticeH5Url = entity.getContent().getAPP_LOGIN_NOTES_H5_URL();

                        // The native notice link wins: with both set only loginNoticeUrl opens,
                        // with only the H5 link set that one opens, and with both empty nothing
                        // opens and no message is shown.
                        if (!ObjectUtil.getInstance().isEmpty(loginNoticeUrl)) {
                            WebUtil.getInstance()
                                    .openUrl(loginNoticeUrl);
                        } else if (!ObjectUtil.getInstance().isEmpty(loginNoticeH5Url)) {
                            WebUtil.getInstance()
                                    .openUrl(loginNoticeH5Url);
                        }
                    }

                    // No handling on failure, so both URL fields keep whatever an earlier
                    // successful fetch stored.
                    @Override
                    public void onFail(SuccessEntity<GetLoginNoticeEntity> entity) {

                    }

                    @Override
                    public void onException(ExceptionReason reason) {

                    }
                });
    }

    /**
     * Counts the agreement as accepted unless agreeIcon holds exactly the unselected resource; on
     * refusal it shows a toast through context and returns false so callers stop early.
     */
    private boolean isAgreementChecked() {
        if (agreeIcon.get() == R.mipmap.un_select_icon) {
            ToastUtil.showToast(context, "请阅读并同意隐私政策与用户协议");
            return false;
        }

        return true;
    }


    /**
     * The parameter matches the doOnSubscribe consumer's signature and is ignored; only the dialog
     * is shown.
     */
    private void showRequestDialog(Object o) throws Exception {
        showDialog();
    }

    /***************************login*****************************/


    /**
     * 登录
     */
    private void login() {

        if (!isAgreementChecked()) {
            return;
        }

        // This clears the third-party flag so that a later checkAccount takes the account-check
        // branch instead of checkThirdBind.
        requesting.set(false);
        // Cleared first so a message from an earlier attempt does not stay on screen once this
        // attempt passes the checks.
        errorMessage.set("");
        KeyboardUtils.hideSoftInput(inputView.get());
        // The account is checked before the password, so with both empty only the account prompt
        // is reported.
        if (!LoginCheckUtil.getInstance().checkNotEmpty(userCode, errorMessage, "请输入账号")) {
            return;
        }

        if (!LoginCheckUtil.getInstance().checkNotEmpty(password, errorMessage, "请输入密码")) {
            return;
        }

        // doLogin receives only the current userCode and the ACCOUNT type; the password is not an
        // argument here.
        doLogin(userCode.get(), LoginType.ACCOUNT);
    }

    /**
     * 验证码登录
     */
    private void phoneLogin() {
        // Phone login and new-user entry are gated on the agreement, while forgetPassword opens
        // its page even when the box is unticked.
        if (!isAgreementChecked()) {
            return;
        }

        KeyboardUtils.hideSoftInput(inputView.get());

        startActivity(LoginPhoneActivity.class);
    }

    /**
     * 新用户
     */
    private void openNewUser() {

        if (!isAgreementChecked()) {
            return;
        }

        KeyboardUtils.hideSoftInput(inputView.get());

        startActivity(LoginNewUserActivity.class);
    }

    /**
     * 忘记密码
     */
    private void forgetPassword() {
        KeyboardUtils.hideSoftInput(inputView.get());

        startActivity(LoginForgetPasswordActivity.class);
    }

    /**
     * 协议
     */
    private void toggleAgreement() {

        // The icon resource is itself the agreement state read by isAgreementChecked; flipping it
        // here is the only place in this class that changes that state.
        if (agreeIcon.get() == R.mipmap.un_select_icon) {
            agreeIcon.set(R.mipmap.select_icon);
        } else {
            agreeIcon.set(R.mipmap.un_select_icon);
        }
    }

    /**
     * QQ登录
     */
    private void qqLogin() {

        if (!isAgreementChecked()) {
            return;
        }

        ThirdLoginUtil.getInstance().login(context, ThirdLoginPlatform.QQ);
    }

    @Override
    public void clearRequest() {
        // Entries are disposed but not removed, so a later call disposes them again, which RxJava
        // treats as a no-op.
        for (int i = 0; i < disposables.size(); i++) {
            disposables.get(i).dispose();
        }
    }

    /**
     * 校验账号，第三方登录时检查绑定
     *
     * @param accountBindKey 用户名或者票据
     */
    public void checkAccount(String accountBindKey) {

        KLog.d(requesting.get());
        // False (as login and onPause set it) takes the account check; true takes the third-party
        // binding check with the same key.
        if (!requesting.get()) {
            // The password goes into the secured body while the account key travels in the URL
            // path and in the path string given to buildSecureBody, so those two uses must match.
            Map<String, Object> param = RequestUtil.getInstance().newParams();
            param.put("password", password.get());

            IdeaApi.getApiService()
                    //判断账号是否存在
                    .checkAccount(accountBindKey, RequestUtil.getInstance().buildSecureBody(param, String.format("/ump/mobile/login/account/checkAccount/%s", accountBindKey)))
                    .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(new DefaultObserver<CheckAccountEntity>(disposables) {
                        @Override
                        public void onSuccess(CheckAccountEntity entity) {
                            // Login info is saved before the profile request, which is handed a
                            // lifecycle binding and this view model.
                            UserInfoManager.getInstance().saveLoginInfo(entity);
                            UserInfoManager.getInstance().requestUserInfo(RxUtils.bindToLifecycle(LoginViewModel.this.getLifecycleProvider()), LoginViewModel.this);
                        }

                        @Override
                        public void onFail(CheckAccountEntity entity) {
                            // A code of 20101 opens the set-password screen with that code in the
                            // bundle under "code"; any other failure shows the server's message in
                            // errorMessage.
                            if ("20101".equals(entity.getCode())) {
                                Bundle bundle = new Bundle();
                                bundle.putString("code", entity.getCode());
                                LoginViewModel.this.startActivity(LoginSettingPasswordActivity.class, bundle);
                            } else {
                                errorMessage.set(entity.getMessage());
                            }
                            // The dialog is dismissed on both failure paths but not here on
                            // success, which instead calls requestUserInfo.
                            LoginViewModel.this.dismissDialog();
                        }

                        @Override
                        public void onException(ExceptionReason reason) {
                            // The error field receives the text setErrorText builds from the
                            // exception reason.
                            errorMessage.set(setErrorText(reason));
                            LoginViewModel.this.dismissDialog();
                        }
                    });
            // Saved as soon as the request is subscribed, before any response, and it stores the
            // userCode field rather than accountBindKey; userCode is seeded from this same key
            // when the view model is created.
            SPUtils.getInstance().put("userCode", userCode.get());
        } else {
            //第三方登录流程
            checkThirdBind(accountBindKey);
        }
    }

    /**
     * 是否绑定三方
     *
     * @param code 票据信息
     */
    public void checkThirdBind(final String code) {
        Map<String, Object> param = RequestUtil.getInstance().newParams();
        param.put("accessToken", accessToken.get());
        param.put("accountNumber", accountNumber.get());
        param.put("accountType", accountType.get());
        param.put("nickName", nickName.get());
        param.put("headIcon", headIcon.get());
        param.put("thirdOpenId", thirdOpenId.get());

        // Unlike checkAccount, this request uses buildRequestBody rather than buildSecureBody and
        // is not passed the disposables list.
        IdeaApi.getApiService().checkBind(code, RequestUtil.getInstance().buildRequestBody(param, String.format("/ump/mobile/login/thirdLogin/checkBind/%s", code)))
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new DefaultObserver<CheckAccountEntity>(this) {
                    @Override
                    public void onSuccess(CheckAccountEntity entity) {
                        // An account still in the NOT_ACTIVATED state is not logged in: the code
                        // is stored under "ticket" and the bind activity opens; any other state
                        // saves the login info and fetches the profile as checkAccount does.
                        if ("NOT_ACTIVATED".equals(entity.getContent().getUserState())) {
                            SPUtils.getInstance().put("ticket", code);
                            LoginViewModel.this.startActivity(LoginThirdBindActivity.class);
                        } else {
                            UserInfoManager.getInstance().saveLoginInfo(entity);
                            UserInfoManager.getInstance().requestUserInfo(RxUtils.bindToLifecycle(LoginViewModel.this.getLifecycleProvider()), LoginViewModel.this);

                        }
                    }
                });
    }

    public void doLogin(String userAccount, LoginType type) {
        KLog.d("------------->");
        KeyboardUtils.hideSoftInput(inputView.get());

        // The same account string fills both of the first two account arguments; the view model,
        // the shared disposables list and errorMessage are passed along too.
        LoginRequest.login(this, userAccount, userAccount, type, disposables, errorMessage);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The third-party flag is dropped on pause, so after resuming checkAccount takes the
        // account branch unless the flag is set again.
        requesting.set(false);
    }
}
