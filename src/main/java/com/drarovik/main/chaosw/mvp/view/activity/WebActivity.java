/*
 * Shows the page whose address and title arrive as intent extras in a Tencent X5 WebView, and
 * decides where each link the page follows goes. A link containing FIXEDDOMAINNAME is split by
 * isCompanyDomain into path segments and opens ConfirmOrderActivity: a first segment of "tiku"
 * carries a ProductInfoBean, any other first segment carries a CourseDetails of that type. Links
 * with other schemes go to outside apps, and remaining http or www links load in the same view.
 * The chrome client hides the loading indicator when progress reaches 100, uses the page title
 * when none was passed, and swaps full-screen custom views in place of the WebView; onDestroy
 * detaches and destroys it.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.model.CourseDetails;
import com.drarovik.main.chaosw.mvp.model.ProductInfoBean;
import com.drarovik.main.chaosw.util.LogUtil;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.drarovik.main.fsjy.R;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class WebActivity extends MvpActivity {

    private WebSettings mWebSettings;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.action_bar)
    MyActionBar mb;
    public static final String URL = "url";
    public static final String TITLE = "title";
    /**
     * Used as the separator in isCompanyDomain, so whatever follows it in a link becomes the
     * product path.
     */
    public static final String FIXEDDOMAINNAME = "m.portal.example";
    private String url;
    private String title;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int setLayout() {
        return com.drarovik.main.chaosw.R.layout.activity_web;
    }

    @Override
    protected boolean isCheckLogin() {
        // Reports that this screen needs no login check, so it can be opened signed out.
        return false;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Null when the activity is started without the extra; it is still passed to loadUrl at
        // the end of this method.
        url = getIntent().getStringExtra(URL);
        title = getIntent().getStringExtra(TITLE);
        mb.setOnClickListener(this);
        // A null or empty title here is later replaced by the page's own title in onReceivedTitle.
        mb.setTitle(title);
        LogUtil.d("x5内核是否加载成功" + webview.getX5WebViewExtension());
        //得到设置属性
        mWebSettings = webview.getSettings();
        //允许使用js
        mWebSettings.setJavaScriptEnabled(true);
        //设置支持缩放
        mWebSettings.setSupportZoom(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        mWebSettings.setBuiltInZoomControls(false);
        //将图片调整为适合webView的大小
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //将图片调整为适合webView的大小
        mWebSettings.setLoadWithOverviewMode(true);
        // Enables DOM storage for pages that use localStorage or sessionStorage.
        mWebSettings.setDomStorageEnabled(true);
        webview.setWebViewClient(new WebViewClient() {

            //拦截url
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false leaves a null link to the WebView's default handling.
                if (url == null){
                    return false;
                }

                try {
                    // An empty list means the link does not contain the fixed domain or has no
                    // path after it.
                    List<String> productInfoBean=isCompanyDomain(url);
                    if(ObjectUtil.isNullOrEmpty(productInfoBean)) {
                        LogUtil.d("当前触发的url=====" + url);

                        //启动一个新的app界面
                        if (!url.startsWith("http") && !url.startsWith("www")) {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent1.addCategory(Intent.CATEGORY_BROWSABLE);
                            // Clearing component and selector makes the intent resolve only by
                            // action, category and data.
                            intent1.setComponent(null);
                            intent1.setSelector(null);
                            startActivity(intent1);
                            return true;
                        } else {
                            //在当前的webView里面跳转
                            view.loadUrl(url);
                            return true;
                        }
                    }else {
                        Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                        //跳转到对应的题库购买界面
                        if("tiku".equals(productInfoBean.get(0))){
                          ProductInfoBean productInfoBean1=new ProductInfoBean();
                          // Only exactly two segments set an id. ["tiku"] or ["tiku","42","x"]
                          // sends a bean with no id.
                          if(productInfoBean.size()==2){
                          productInfoBean1.setId(productInfoBean.get(1));
                          }
                          intent.putExtra("ProductInfoBean", productInfoBean1);

                        }else {
                            //跳转到对应的课程购买界面
                            CourseDetails productInfoBean1=new CourseDetails();
                            productInfoBean1.setType(productInfoBean.get(0));
                            if(productInfoBean.size()==2){
                                productInfoBean1.setId(productInfoBean.get(1));
                            }
                            intent.putExtra("courseDetails", productInfoBean1);
                        }
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    // Any failure while reading or acting on the link falls back to letting the
                    // WebView load it.
                    return false; // 如果url携带的信息有误，默认不拦截url
                }
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                LogUtil.d("当前触发的事件=====" + i);
                super.onProgressChanged(webView, i);
                // 100 means the page has finished loading, which ends the loading state shown
                // after loadUrl below.
                if (i == 100) {
                    hideLoading();
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // The page title is used only when the caller passed no title.
                if (TextUtils.isEmpty(title)) {
                    mb.setTitle(s);
                }
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String s, JsResult jsresult) {
                return super.onJsConfirm(webView, url, s, jsresult);
            }

            // Set in onShowCustomView and used in onHideCustomView to undo the swap.
            IX5WebChromeClient.CustomViewCallback customViewCallback;
            View customView;

            @Override
            public boolean onJsAlert(WebView webView, String url, String s, JsResult jsresult) {
                return super.onJsAlert(null, url, s, jsresult);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                LogUtil.d("x5有新view要显示的" + view);
                // The custom view, for example a full-screen video, takes the WebView's place in
                // the same parent.
                ViewGroup vg = (ViewGroup) webview.getParent();
                vg.removeView(webview);
                vg.addView(view);
                customView = view;
                customViewCallback = callback;
            }

            @Override
            public void onHideCustomView() {
                LogUtil.d("x5有新view要隐藏的");
                // The X5 callback is told once that the view is hidden, then dropped so it is not
                // called again.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                // Puts the WebView back into the parent that held the custom view.
                if (customView != null) {
                    ViewGroup vg = (ViewGroup) customView.getParent();
                    vg.removeView(customView);
                    vg.addView(webview);
                }
            }
        });
        LogUtils.d("加载的web链接" + url);
        webview.loadUrl(url);
        // Shown after the load starts; onProgressChanged hides it at 100.
        showLoading(true);
    }

    /**
     * 截取url，判断是否属于自己公司的域名
     */
    private List<String> isCompanyDomain(String url){
        // -1 means the domain is absent, and an empty list is returned.
        int i=  url.indexOf(FIXEDDOMAINNAME);
        List<String> stringList=new ArrayList<>();
        if(i!=-1){
            String[] strs=url.split(FIXEDDOMAINNAME);
            if(strs.length>=2){
                String[] strMessage=strs[1].split("/");
                for(String str:strMessage){
                    // The empty piece before the leading slash, and any from a double slash, are
                    // dropped, leaving ["tiku","42"].
                    if(!ObjectUtil.isNullOrEmpty(str)) {
                        stringList.add(str);
                    }
            }
        }

    }
        return stringList;
    }

    //点击事件
    @Override
    public void clickListener(View v) {
        // Only the back icon in the action bar is handled here.
        switch (v.getId()) {
            case R.id.iv_back_left:
                //点击返回键
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before it is stopped, cleared and destroyed.
        // Throwable is caught so that super.onDestroy still runs if any step fails.
        if (webview != null) {
            try {
                ViewParent parent = webview.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webview);
                }
                webview.stopLoading();
                webview.getSettings().setJavaScriptEnabled(false);
                webview.clearHistory();
                webview.clearView();
                webview.removeAllViews();
                webview.destroy();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        super.onDestroy();
    }


    /**
     * 启动
     */
    public static void startAction(Context context, String web_url, String title) {
        // Entry point for other screens: puts the address and title under the URL and TITLE keys
        // that initView reads.
        Intent i = new Intent(context, WebActivity.class);
        i.putExtra(URL, web_url);
        i.putExtra(WebActivity.TITLE, title);
        context.startActivity(i);
    }
}
