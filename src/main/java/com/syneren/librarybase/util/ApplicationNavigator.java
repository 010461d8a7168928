/*
 * Opens an application entry from its code. openApplication reads the cached visit record for that
 * code from LitePal, builds a MobileVisitIdentBean from it and hands it to dispatchByType, which
 * picks a launch route from the type string. Package, in-app route and mini-program types act at
 * once and then post an access log. Web, schema, empty and unknown types first ask the server for
 * a redirect URL in fetchAndOpenApplication, then open it in a WebView, the system browser or
 * another app. Failures end in the removed-app toast or, for external apps, in the browser with
 * the download URL.
 */
package com.syneren.librarybase.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.syneren.librarybase.net.DefaultObserver;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.GetIntentUrlEntity;
import com.syneren.librarybase.net.entity.SuccessEntity;
import com.syneren.librarybase.net.entity.home.ApplicationListEntity;
import com.syneren.librarybase.sqlite.litepal.home.ApplicationMobileVisitIdentLitePal;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.URLDecoder;
import java.util.Map;

import me.andy.mvvmhabit.base.BaseActivity;
import me.andy.mvvmhabit.util.KLog;

import org.litepal.LitePal;

public class ApplicationNavigator {

    /**
     * 打开平台内应用
     */
    private void openPlatformApp(Context context, String className, String applicationName) {

        // An empty class name leaves no ARouter route to build, so the toast is shown and nothing
        // is navigated.
        if (TextUtils.isEmpty(className)) {
            ToastUtil.showToast(context, "该应用已下架或删除！");
            return;
        }
        // The class name is used as the ARouter path, and the app name travels as the "title"
        // string extra to the target page.
        ARouter.getInstance().build(className).withString("title", applicationName).navigation();

    }

    /**
     * 根据类型分发应用类型
     *
     * @param type
     * @param applicationCode
     * @param applicationName
     * @param mobileVisitIdentBean
     */
    private void dispatchByType(Context context, String type, String applicationCode,
                                String applicationName, ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean mobileVisitIdentBean) {
        // A missing context, code or record stops here with the removed-app toast (openApplication
        // itself stops on a missing cached record). ToastUtil catches the failure if context is null.
        if (context == null || TextUtils.isEmpty(applicationCode) || mobileVisitIdentBean == null) {
            ToastUtil.showToast(context, "该应用已下架或删除！");
            return;
        }
        // This check comes before the switch because switching on a null String throws
        // NullPointerException; an empty or null type goes through the server lookup like a web
        // app.
        if (TextUtils.isEmpty(type)) {
            fetchAndOpenApplication(context, applicationCode, type, applicationName, mobileVisitIdentBean);
            return;
        }
        // Only MOBILE_APP, MOBILE_PLATFORMAPP and MOBILE_WXAPP call reportAccessLog here; the
        // cases routed to fetchAndOpenApplication do not post an access log.
        switch (type) {
            case "MOBILE_WEB":
                //h5应用
                fetchAndOpenApplication(context, applicationCode, type, applicationName, mobileVisitIdentBean);
                break;
            case "MOBILE_APP":
                //移动端包名应用
                launchPackage(context, mobileVisitIdentBean.getAndroidPacketName(), mobileVisitIdentBean.getAndroidDownUrl());
                // The log is posted after the launch attempt whether the package opened or the
                // browser fallback ran, since launchPackage catches its own failures.
                reportAccessLog(context, applicationCode);
                break;
            case "MOBILE_PLATFORMAPP":
                //平台内部应用
                openPlatformApp(context, mobileVisitIdentBean.getClassName(), applicationName);
                reportAccessLog(context, applicationCode);
                break;
            case "MOBILE_WXAPP":
                launchWxApp(context, mobileVisitIdentBean.getUserName(), mobileVisitIdentBean.getPath(),
                        mobileVisitIdentBean.getEnvironment());
                reportAccessLog(context, applicationCode);
                //小程序
                break;
            // Schema apps need the server's redirect URL as the parameter source for
            // launchWithParams, so they take the fetch path like web apps.
            case "MOBILE_SCHEMA":
                fetchAndOpenApplication(context, applicationCode, type, applicationName, mobileVisitIdentBean);
                break;
            default:
                fetchAndOpenApplication(context, applicationCode, type, applicationName, mobileVisitIdentBean);
                break;
        }
    }

    /**
     * 使用浏览器打开链接
     *
     * @param context
     * @param h5Url
     */
    private void openUrlInBrowser(Context context, String h5Url) {
        // Unlike openView, an empty URL is caught up front, so the toast shows without building an
        // intent.
        if (TextUtils.isEmpty(h5Url)) {
            ToastUtil.showToast(context, "该应用已下架或删除！");
            return;
        }
        try {
            Uri uri = Uri.parse(h5Url);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            // NEW_TASK lets startActivity work from a non-Activity context, since callers may pass
            // any Context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            KLog.d(e);
            ToastUtil.showToast(context, "该应用已下架或删除！");
        }
    }


    private ApplicationNavigator() {

    }

    /**
     * Holder idiom: the JVM runs the holder's initialization once, on the first getInstance call,
     * so INSTANCE is created only then.
     */
    private static class SingletonHolder {
        private static final ApplicationNavigator INSTANCE = new ApplicationNavigator();
    }

    public static ApplicationNavigator getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 跳转应用
     */
    public void openApplication(Context context, String type, String applicationCode, String applicationName) {
        // Takes the first cached row whose applicationCode matches; the type still comes from the
        // caller, not from the row.
        ApplicationMobileVisitIdentLitePal applicationMobileVisitIdentLitePal = LitePal.where("applicationCode=?",
                applicationCode).findFirst(ApplicationMobileVisitIdentLitePal.class);
        ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean mobileVisitIdentBean = null;
        // A missing record stops here, so dispatchByType only ever sees a bean built from cached
        // data.
        if (ObjectUtil.getInstance().isEmpty(applicationMobileVisitIdentLitePal)) {
            ToastUtil.showToast(context, "该应用已下架或删除！");
            return;
        } else {
            // Each cached field passes through nullToEmpty before it reaches the bean, which every
            // later launch step reads.
            mobileVisitIdentBean = new ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean(
                    ObjectUtil.getInstance().nullToEmpty(applicationMobileVisitIdentLitePal.getH5Url()),
                    ObjectUtil.getInstance().nullToEmpty(applicationMobileVisitIdentLitePal.getAndroidPacketName()),
                    ObjectUtil.getInstance().nullToEmpty(applicationMobileVisitIdentLitePal.getAndroidDownUrl()),
                    ObjectUtil.getInstance().nullToEmpty(applicationMobileVisitIdentLitePal.getMyClassName()),
                    ObjectUtil.getInstance().nullToEmpty(applicationMobileVisitIdentLitePal.getWxAppId()),
                    ObjectUtil.getInstance().nullToEmpty(applicationMobileVisitIdentLitePal.getUserName()),
                    ObjectUtil.getInstance().nullToEmpty(applicationMobileVisitIdentLitePal.getPath()),
                    ObjectUtil.getInstance().nullToEmpty(applicationMobileVisitIdentLitePal.getEnvironment()),
                    ObjectUtil.getInstance().nullToEmpty(applicationMobileVisitIdentLitePal.getH5UrlOpenWay()),
                    ObjectUtil.getInstance().nullToEmpty(applicationMobileVisitIdentLitePal.getAndroidThelf()),
                    ObjectUtil.getInstance().nullToEmpty(applicationMobileVisitIdentLitePal.getStartPage()));
        }

        KLog.d(type);
        KLog.d(mobileVisitIdentBean);
        dispatchByType(context, type, applicationCode, applicationName, mobileVisitIdentBean);
    }

    /**
     * 应用访问日志
     */
    public void reportAccessLog(Context context, String applicationCode) {
        // The same params map and access-log path feed both the bound request and the fallback
        // request below.
        Map<String, Object> map = RequestUtil.getInstance().newParams();
        map.put("applicationCode", applicationCode);
        try {
            // The cast doubles as a type test: a context that is not a BaseActivity throws
            // ClassCastException, and the catch sends the same request without lifecycle binding.
            RxAppCompatActivity rxAppCompatActivity = (BaseActivity) context;
            // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so a
            // late response reaches none of the callbacks.
            IdeaApi.getApiService().mobileApplicationAccessLog(RequestUtil.getInstance().buildRequestBody(map, "/ump/application/mobileApplicationAccessLog"))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new DefaultObserver<SuccessEntity<GetIntentUrlEntity>>() {
                        // All three callbacks are empty here, so this code does nothing with the
                        // response.
                        @Override
                        public void onSuccess(SuccessEntity<GetIntentUrlEntity> result) {
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onFail(SuccessEntity<GetIntentUrlEntity> result) {
                        }
                    });
        } catch (Exception e) {
            // Fallback for non-BaseActivity contexts: the same request on the same schedulers, but
            // it runs until the call completes instead of ending with an activity.
            IdeaApi.getApiService().mobileApplicationAccessLog(RequestUtil.getInstance().buildRequestBody(map, "/ump/application/mobileApplicationAccessLog"))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<SuccessEntity>() {
                        @Override
                        public void onSuccess(SuccessEntity result) {
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onFail(SuccessEntity result) {
                        }
                    });
        }

    }

    /**
     * Posts the app code to the getApplicationUrl path and opens the returned redirect URL
     * according to type; the bean supplies the open way for web apps and the package data for
     * schema launches.
     */
    private void fetchAndOpenApplication(Context context, String applicationCode,
                                         String type, String applicationName,
                                         ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean mobileVisitIdentBean) {
        Map<String, Object> map = RequestUtil.getInstance().newParams();
        map.put("applicationCode", applicationCode);
        try {
            // As in reportAccessLog, a context that is not a BaseActivity makes the cast throw,
            // and the catch runs the request with no wait dialog and no lifecycle binding.
            BaseActivity baseActivity = (BaseActivity) context;
            // doOnSubscribe shows the wait dialog as the request starts; onSuccess, onError and
            // onFail each dismiss it, so any new result path must dismiss it too.
            IdeaApi.getApiService().getApplicationUrl(RequestUtil.getInstance().buildRequestBody(map, "/ump/officeHall/getApplicationUrl"))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .compose(baseActivity.bindUntilEvent(ActivityEvent.DESTROY))
                    //显示对话框
                    .doOnSubscribe(disposable -> baseActivity.showDialog("请稍后"))
                    .subscribe(new DefaultObserver<SuccessEntity<GetIntentUrlEntity>>() {
                        @Override
                        public void onSuccess(SuccessEntity<GetIntentUrlEntity> result) {
                            // The empty-type case forwarded by dispatchByType returns early, so it
                            // must dismiss the dialog itself before skipping the common dismiss
                            // below.
                            if (ObjectUtil.getInstance().isEmpty(type)) {
                                openView(context, result.getContent().getRedirectUrl());
                                baseActivity.dismissDialog();
                                return;
                            }
                            switch (type) {
                                case "MOBILE_WEB":
                                    // Worked case: MOBILE_WEB with open way "1" loads the URL in
                                    // the in-app WebView with the app name; an open way of "" or
                                    // "2" hands it to the system through ACTION_VIEW.
                                    if ("1".equals(mobileVisitIdentBean.getH5UrlOpenWay())) {
                                        openInWebView(result.getContent().getRedirectUrl(), applicationName);
                                    } else {
                                        openView(context, result.getContent().getRedirectUrl());
                                    }
                                    break;
                                case "MOBILE_SCHEMA":
                                    // For schema apps the redirect URL carries the launch
                                    // parameters, and the download URL is the fallback if the
                                    // launch fails.
                                    launchWithParams(context, result.getContent().getRedirectUrl(), mobileVisitIdentBean.getAndroidDownUrl(), mobileVisitIdentBean);
                                    break;
                                default:
                                    openView(context, result.getContent().getRedirectUrl());
                                    break;
                            }

                            baseActivity.dismissDialog();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // super.onError and super.onFail keep the base observer's handling
                            // before the dialog is dismissed.
                            super.onError(throwable);
                            baseActivity.dismissDialog();
                        }

                        @Override
                        public void onFail(SuccessEntity<GetIntentUrlEntity> result) {
                            super.onFail(result);
                            baseActivity.dismissDialog();
                        }
                    });
        } catch (Exception e) {
            // Same routing as above minus the dialog calls; onError and onFail are not overridden,
            // so DefaultObserver handles them.
            IdeaApi.getApiService().getApplicationUrl(RequestUtil.getInstance().buildRequestBody(map, "/ump/officeHall/getApplicationUrl"))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<SuccessEntity<GetIntentUrlEntity>>() {
                        @Override
                        public void onSuccess(SuccessEntity<GetIntentUrlEntity> result) {
                            if (ObjectUtil.getInstance().isEmpty(type)) {
                                openView(context, result.getContent().getRedirectUrl());
                                return;
                            }
                            switch (type) {
                                case "MOBILE_WEB":
                                    if ("1".equals(mobileVisitIdentBean.getH5UrlOpenWay())) {
                                        openInWebView(result.getContent().getRedirectUrl(), applicationName);
                                    } else {
                                        openView(context, result.getContent().getRedirectUrl());
                                    }
                                    break;
                                case "MOBILE_SCHEMA":
                                    launchWithParams(context, result.getContent().getRedirectUrl(), mobileVisitIdentBean.getAndroidDownUrl(), mobileVisitIdentBean);
                                    break;
                                default:
                                    openView(context, result.getContent().getRedirectUrl());
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * 使用WebView打开
     *
     * @param h5Url
     * @param applicationName
     */
    private void openInWebView(String h5Url, String applicationName) {
        // WebUtil.openWebPage takes no context, unlike the intent-based openers; it receives the
        // app name along with the URL.
        WebUtil.getInstance().openWebPage(h5Url, applicationName);
    }

    /**
     * 打开映射链接
     *
     * @param context
     * @param h5Url
     */
    private void openView(Context context, String h5Url) {
        // A failure in parse or startActivity, such as an empty URL or no app handling it, is
        // logged and shown as the removed-app toast.
        try {
            Uri uri = Uri.parse(h5Url);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            KLog.d(e);
            ToastUtil.showToast(context, "该应用已下架或删除！");
        }
    }


    /**
     * 系统启动应用
     *
     * @param context            上下文
     * @param androidPacketName  包名
     * @param androidDownloadUrl 下载地址
     */
    private void launchPackage(Context context, String androidPacketName, String androidDownloadUrl) {
        KLog.d(androidPacketName + "----------" + androidDownloadUrl);
        try {
            // getLaunchIntentForPackage returns null for a package that is not installed or has no
            // launcher activity; startActivity then throws and the catch opens the download URL
            // instead.
            context.startActivity(context.getPackageManager().
                    getLaunchIntentForPackage(androidPacketName));
        } catch (Exception e) {
            KLog.d(e);
            // An empty download URL ends in the removed-app toast inside openUrlInBrowser.
            openUrlInBrowser(context, androidDownloadUrl);
        }
    }

    /**
     * 跳转微信小程序
     *
     * @param context
     * @param userName
     * @param path
     * @param environment
     */
    private void launchWxApp(Context context, String userName, String path, String environment) {
        // 不启动小程序，只读取运行环境
        switch (environment) {
            default:
                break;
        }
    }

    /**
     * 使用参数唤起应用
     *
     * @param androidDownloadUrl   应用下载地址
     * @param mobileVisitIdentBean 所有参数
     */
    private void launchWithParams(Context context, String url, String androidDownloadUrl, ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean mobileVisitIdentBean) {
        KLog.d(mobileVisitIdentBean);
        KLog.d(url);
        Intent intent;
        try {
            // androidThelf picks the mode: "NO" passes the whole decoded URL as intent data,
            // "ComponentName" starts the activity named by startPage, and any other value opens
            // the package's launcher activity with the query parameters as extras.
            if ("NO".equals(mobileVisitIdentBean.getAndroidThelf())) {
                //直接启动应用 并且携带链接数据
                //decode URL
                intent = context.getPackageManager().getLaunchIntentForPackage(mobileVisitIdentBean.getAndroidPacketName());
                // The full URL is decoded once before parsing, so escapes become real characters
                // in the Uri; for example "a%3Fb%3D1" becomes the data "a?b=1".
                intent.setData(Uri.parse(URLDecoder.decode(url, "utf-8")));
                //打开自带页面
                context.startActivity(intent);
            } else if ("ComponentName".equals(mobileVisitIdentBean.getAndroidThelf())) {
                //组件名称唤醒
                ComponentName componentName = new ComponentName(mobileVisitIdentBean.getAndroidPacketName(), mobileVisitIdentBean.getStartPage());
                // An explicit component needs no launch intent from PackageManager, so this mode
                // can target an activity other than the launcher one; it adds NEW_TASK itself.
                intent = new Intent();
                //逐条解析参数
                String[] splits = url.split("\\?", 2);
                // Only the text after the first '?' is split, on '&'. Worked example:
                // "a?b=1&c=x%3Dy&e" gives extras b="1", c="x=y" and e="". Keys stay undecoded, and
                // a '+' in a value decodes to a space.
                String[] split = splits.length > 1 ? splits[1].split("&") : new String[0];
                for (String spl : split) {
                    // Limit 2 keeps any later '=' inside the value, so "k=a=b" yields key k with
                    // value "a=b".
                    String[] pair = spl.split("=", 2);
                    intent.putExtra(pair[0], pair.length > 1 ? URLDecoder.decode(pair[1], "utf-8") : "");
                }
                intent.setComponent(componentName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                intent = context.getPackageManager().getLaunchIntentForPackage(mobileVisitIdentBean.getAndroidPacketName());
                //逐条解析参数
                String[] splits = url.split("\\?", 2);
                // Same parameter parsing as the ComponentName branch, but the extras ride on the
                // package's own launch intent.
                String[] split = splits.length > 1 ? splits[1].split("&") : new String[0];
                for (String spl : split) {
                    String[] pair = spl.split("=", 2);
                    intent.putExtra(pair[0], pair.length > 1 ? URLDecoder.decode(pair[1], "utf-8") : "");
                }
                context.startActivity(intent);
            }

        } catch (Exception e) {
            // Every failure in the three modes, including a null launch intent, ends in the browser
            // with the download URL. A URL with no query, or a parameter with no value, is no
            // failure.
            KLog.d(e);
            e.printStackTrace();
            openUrlInBrowser(context, androidDownloadUrl);
        }
    }
}
