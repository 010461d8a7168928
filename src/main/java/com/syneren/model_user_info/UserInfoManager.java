/*
 * Keeps the login token and fetches the user profile. saveLoginInfo stores the token in shared
 * preferences. requestUserInfo posts the base parameters to the user-info path, stores the
 * returned staff code, user type and name locally, then opens MainActivity and closes the screen
 * that asked. One eagerly created instance serves every caller.
 */
package com.syneren.model_user_info;

import com.blankj.utilcode.util.SPUtils;
import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.login.CheckAccountEntity;
import com.syneren.librarybase.net.entity.login.UserInfoEntity;
import com.syneren.librarybase.sqlite.litepal.manager.UserManager;
import com.syneren.librarybase.sqlite.litepal.user.UserLitePal;
import com.syneren.librarybase.util.RequestUtil;
import com.syneren.librarybase.util.RxUtils;
import com.syneren.model_home.ui.activity.MainActivity;

import io.reactivex.ObservableTransformer;
import me.andy.mvvmhabit.base.BaseViewModel;

public class UserInfoManager {
    private static final UserInfoManager INSTANCE = new UserInfoManager();

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    public void saveLoginInfo(CheckAccountEntity entity) {
        // Stored under the key "token" in the default SPUtils preferences, overwriting any earlier
        // value.
        SPUtils.getInstance().put("token", entity.getContent().getToken());
    }

    public void requestUserInfo(ObservableTransformer<SuccessEntity<UserInfoEntity>, SuccessEntity<UserInfoEntity>> transformer,
                                BaseViewModel viewModel) {
        // The caller's transformer is applied before the scheduler transformer, and
        // DefaultObserver is tied to the same view model that later starts the next screen.
        IdeaApi.getApiService()
                .getUserInfo(RequestUtil.getInstance().buildRequestBody(RequestUtil.getInstance().createBaseParamMap(), "/ump/user/front/getUserInfo"))
                .compose(transformer)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new DefaultObserver<SuccessEntity<UserInfoEntity>>(viewModel) {
                    @Override
                    public void onSuccess(SuccessEntity<UserInfoEntity> entity) {
                        // Only these three fields are copied. The local record is saved before
                        // navigation, and finish follows startActivity, so the current screen
                        // closes after the main one is launched.
                        UserLitePal user = new UserLitePal();
                        user.setStaffCode(entity.getContent().getStaffCode());
                        user.setUserType(entity.getContent().getUserType());
                        user.setUserName(entity.getContent().getUserName());
                        UserManager.getInstance().saveUser(user);
                        viewModel.startActivity(MainActivity.class);
                        viewModel.finish();
                    }
                });
    }
}
