package com.syneren.model_home.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.home.ContentListEntity;
import com.syneren.librarybase.util.ParamsUtil;
import com.syneren.librarybase.util.RxUtils;

import me.andy.mvvmhabit.b.b_2;
import me.andy.mvvmhabit.base.BaseViewModel;

public class InformationViewModel extends BaseViewModel {
    public InformationViewModel(@NonNull Application application) {
        super(application);
    }
    //请求资讯
    public void loadContentList() {
        // Nothing is kept on this view model. A successful response is only handed to
        // b_2.a().b(...), and failures get DefaultObserver's default handling because only
        // onSuccess is overridden.
        IdeaApi
                .getApiService()
                .contentList(ParamsUtil.getInstance().buildParams(ParamsUtil.getInstance().getBaseParams(),"/ump/news/contentList"))
                .p(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .p(RxUtils.schedulersTransformer())
                .a(new DefaultObserver<ContentListEntity>() {
                    @Override
                    public void onSuccess(ContentListEntity trial) {
                       b_2.a().b(trial);
                    }
                });
    }
}
