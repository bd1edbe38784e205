/*
 * Shows either a page from the APK's asset folder or a remote address in a WebView. Callers start
 * it through LoadAssets or LoadUrl, which pack the address, title and, for assets, encoding and
 * background colour into intent extras. onCreate finds the views; afterFindId then reads the
 * extras through getThisIntent, configures the WebView, loads the address, sets up the toolbar and
 * applies the background. Links open inside the same WebView, and Back walks the WebView history
 * before closing the screen.
 */
package com.zenreren.iotdevice2.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.logger.ExceptionLogger;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.ui.base.BaseActivity;
import com.zenreren.iotdevice2.utils.StatusBarCompat;

/**
 *
 * 用WebView显示网页或Asset页面
 */
public class ActivityWithWebView extends BaseActivity {

    /**
     * Log tag for the progress and empty-URL messages.
     */
    private  String tag=  "ActivityWebBrowser";
    private String Url;
    private String Name;
    private Toolbar mToolbar = null;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private int BackGround = Color.WHITE;
    /**
     * Stays empty, or becomes null when no extra is passed; either way the WebView's default text
     * encoding is left unchanged.
     */
    private String FileCode = "";//文件编码

    /**
     * 加载Asset下的HTML文件
     * @param context
     * @param bgColor 页面的背景颜色
     * @param url asset文件夹下的资源路径
     * @param title 页面的标题
     * @param fileCode 文件编码
     */
    public static void LoadAssets(Context context, int bgColor, String url,String title,String fileCode){
        // The path is relative to the assets folder, so for example help/index.html becomes an
        // android_asset file URL for that file.
        url = "file:///android_asset/" +url ;
        context.startActivity(new Intent()
                .putExtra("url", url)
                .putExtra("titleName",title)
                .putExtra("FileCode", fileCode)
                .putExtra("BackGround", bgColor)
                .setClass(context,ActivityWithWebView.class));
    }

    /**
     * 加载远程地址
     * @param context
     * @param url
     * @param title
     */
    public static void LoadUrl(Context context, String url,String title){
        // Sends no FileCode or BackGround extras, so the page keeps its default encoding and a
        // white background.
        context.startActivity(new Intent()
                .putExtra("url", url)
                .putExtra("titleName",title)
                .setClass(context,ActivityWithWebView.class));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps back through pages visited in the WebView and only closes the
            // screen when no history is left; returning true consumes the key either way.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_webview);
        // findViewId must run first because afterFindId uses the WebView and progress bar it looks
        // up.
        findViewId();
        afterFindId();
    }

    protected void findViewId(){
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mWebView = (WebView)findViewById(R.id.resourceplay_webview);
        mProgressBar = (ProgressBar) findViewById(R.id.resourceplay_webview_progressBar);
        mProgressBar.setProgressDrawable(ContextCompat.getDrawable(this,R.drawable.color_progressbar));
    }
    protected void afterFindId(){
        getThisIntent();
        mWebView.getSettings().setJavaScriptEnabled(true);
        //滚动条
        mWebView.setHorizontalScrollBarEnabled(false);

        // getThisIntent has just filled FileCode, so the encoding is applied before any page is
        // loaded.
        if (!TextUtils.isEmpty(FileCode)){
            mWebView.getSettings().setDefaultTextEncodingName(FileCode);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this WebView instead of being handed to another app;
                // returning true tells the WebView the navigation has been handled.
                mWebView.loadUrl(url);
                return true;
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logger.e(tag,"newProgress:"+newProgress);
                // The bar shows while loading and hides once progress reaches 100.
                if(newProgress!=100){
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }else{
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        // With no url extra nothing is loaded; the empty URL is only logged.
        if(!TextUtils.isEmpty(Url)){
            mWebView.loadUrl(Url);
        }else{
            Logger.e(tag,"TextUtils.isEmpty(url)");
            ExceptionLogger.log(tag,"url 为空");
        }
        setToolBar();
        // BackGround is white unless LoadAssets passed a colour.
        mWebView.setBackgroundColor(BackGround);
    }

    /**
     * Reads the extras only while Url is still null, so the first call on a fresh activity fills
     * all four fields and any later call keeps them.
     */
    protected void getThisIntent(){
        //如果未空 就去取地址
        if(Url == null){
            Intent intent = getIntent();
            Url =  intent.getStringExtra("url");
            Name =  intent.getStringExtra("titleName");
            FileCode = intent.getStringExtra("FileCode");
            BackGround = intent.getIntExtra("BackGround", Color.WHITE);
        }

    }



    /**
     * 设置ToolBar
     */
    private void setToolBar() {

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("" + Name);
            }
            //设置toolbar颜色
            mToolbar.setBackgroundColor(getToolBarColor());
            //设置状态栏颜色
            StatusBarCompat.compat(this, getToolBarColor());
        }
    }


    /**
     * 获取ToolBar颜色
     *
     * @return
     */
    private int getToolBarColor() {


        // The toolbar and the status bar both take this colour resource.
        return ContextCompat.getColor(this, R.color.toolbarcolor);
    }

}
