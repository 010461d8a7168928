/*
 * Requests the news content list and broadcasts the parsed ContentListEntity on the default RxBus,
 * so screens that listen for that type receive it. The request body is built from the base
 * parameter map together with the endpoint path, and the call is bound to the lifecycle provider,
 * so it stops when the owner's lifecycle ends.
 */
package com.syneren.model_home.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.home.ContentListEntity;
import com.syneren.librarybase.util.RequestUtil;
import com.syneren.librarybase.util.RxUtils;

import me.andy.mvvmhabit.bus.RxBus;
import me.andy.mvvmhabit.base.BaseViewModel;

/**
 * Has no fields, so each loadContentList call starts a fresh, independent request.
 */
public class InformationViewModel extends BaseViewModel {
    public InformationViewModel(@NonNull Application application) {
        super(application);
    }
    //请求资讯
    public void loadContentList() {
        // Nothing is kept on this view model. A successful response is only handed to
        // RxBus.getDefault().post(...), and failures get DefaultObserver's default handling because only
        // onSuccess is overridden.
        IdeaApi
                .getApiService()
                .contentList(RequestUtil.getInstance().buildRequestBody(RequestUtil.getInstance().createBaseParamMap(),"/ump/news/contentList"))
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new DefaultObserver<ContentListEntity>() {
                    @Override
                    public void onSuccess(ContentListEntity contentListEntity) {
                       // Listeners must register for ContentListEntity on the default RxBus to get
                       // this result.
                       RxBus.getDefault().post(contentListEntity);
                    }
                });
    }
}
