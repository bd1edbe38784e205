/*
 * Shows a first-run consent notice before the app moves on to login or the main screen. onCreate
 * reads the saved settings; when the first-launch flag is 0 it schedules the notice through
 * popupHandler, otherwise it forwards at once. The notice text has two clickable ranges that build
 * and show popups filled from HTML assets, and each popup dims the window while it is open.
 * Refusing finishes the activity. Agreeing stores the flag as 1 and relaunches this activity in a
 * cleared task before killing the process, so the next run forwards directly.
 */
package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenreren.cpbase.authentication.activities.LoginActivity;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppConstant;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.base.AppSettings;
import com.zenreren.iotdevice2.base.MainActivity;
import com.zenreren.iotdevice2.base.UserInfo;
import com.zenreren.iotdevice2.beans.AppSettingsBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ActivityLaunch extends AppCompatActivity implements View.OnClickListener{

    private View noticeView;
    private PopupWindow noticePop;
    private PopupWindow agreeMentPop;
    private PopupWindow privacyPop;
    private View agreeMentView;
    private View privacyView;
    private TextView tvRefuse;
    private TextView tvAgree;
    private TextView tvContent;
    private TextView tvAgreeMent;
    private TextView tvPrivacy;
    /**
     * The settings store and the bean read from it in onCreate; onClick changes the bean and
     * writes it back through the store.
     */
    private AppSettings settings;
    private AppSettingsBean settingsBean;

    /**
     * Runs on the thread that built the activity. Code 0 is the only message handled; it is posted
     * once from onCreate and removed in onDestroy.
     */
    private Handler popupHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0){
                showNoticePop();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = AppContext.getInstance().getPersistentDataCenter().appSettings;
        settingsBean = settings.getSettings();
        setContentView(R.layout.activity_launch);
        initNoticePop();
        // A value of 0 means consent has not been recorded. Any other value, such as the 1 stored
        // on agree, skips the notice.
        if(settingsBean.isFirstLaunch() == 0){
            setContentView(R.layout.activity_launch);
            initNoticePop();
            // The notice appears one second later, after onCreate has returned, because
            // showAtLocation needs the decor view to be attached to a window.
            popupHandler.sendEmptyMessageDelayed(0, 1000);
        }else{
            gotoLoginActivity();
        }
    }

    @Override
    protected void onDestroy() {
        // A notice still pending when the screen closes must not open on its finished window.
        popupHandler.removeMessages(0);
        super.onDestroy();
    }

    /**
     * 提示弹窗显示
     */
    private void showNoticePop(){
        // Acts as a toggle: a call while the notice is visible closes it instead of showing it
        // again.
        if (noticePop != null && noticePop.isShowing()){
            noticePop.dismiss();
            return;
        }else{
            noticePop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0,0);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Alpha 0.3 with FLAG_DIM_BEHIND darkens the activity behind the popup; the dismiss
            // listener set in initNoticePop restores alpha 1 and clears the flag.
            lp.alpha = 0.3f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
        }
    }

    /**
     * 初始化提示弹窗
     */
    private void initNoticePop(){
        noticeView=getLayoutInflater().inflate(R.layout.notice_pop,null);
        tvRefuse = noticeView.findViewById(R.id.tv_refuse);
        tvAgree = noticeView.findViewById(R.id.tv_agree);
        tvContent = noticeView.findViewById(R.id.tv_content);

        // 设置提示文字，《服务协议》和《隐私协议》可点击
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append("　　欢迎使用设备管控！在您使用我们的产品/服务时，需要连接移动网络或WiFi，产生的流量费用请咨询当地运营商。\n" + "　　设备管控为了更好地保护您的隐私和信息安全，根据国家相关法律制定了《服务协议》和《隐私协议》。请您在使用前务必仔细阅读并透彻理解，您同意并接受全部条款后再开始使用我们的产品/服务。");

        // The spans use fixed character offsets into the text above, 90 to 96 and then 97 to 103,
        // so any edit before or inside those ranges moves the clickable words.
        spanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Each click inflates a fresh view and PopupWindow and replaces the previous
                // agreement popup reference.
                initAgreementPop();
                showAgreeMentPop();
            }
        }, 90,  96, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                initPrivacy();
                showPrivacyPop();
            }
        }, 97, 103, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvContent.setText(spanBuilder);
        // LinkMovementMethod routes taps on the text to the ClickableSpan handlers; without it the
        // spans do nothing.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        tvRefuse.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
        // 创建提示弹窗
        noticePop =new PopupWindow(noticeView, WindowManager.LayoutParams.WRAP_CONTENT, 800);
        // Outside taps do not close the notice, which leaves the refuse and agree views as its way
        // out.
        noticePop.setOutsideTouchable(false);
        noticePop.setFocusable(false);
        noticePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * 初始化服务协议弹窗
     */
    private void initAgreementPop(){
        agreeMentView = getLayoutInflater().inflate(R.layout.agreement_pop, null);
        View view = agreeMentView.findViewById(R.id.tv_back);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreeMentPop.dismiss();
            }
        });
        // Lines are appended with no separator, so a line break in the asset adds no whitespace. A
        // failed read is only logged, and the popup shows whatever was read, possibly nothing.
        StringBuilder agreementContent = new StringBuilder();
        try{
            InputStreamReader isr = new InputStreamReader(getResources().getAssets().open("serviceProtocol.html"));
            BufferedReader br = new BufferedReader(isr);
            String line = "";
            while ((line=br.readLine()) != null){
                agreementContent.append(line);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        tvAgreeMent = agreeMentView.findViewById(R.id.tv_content);
        tvAgreeMent.setText(Html.fromHtml(agreementContent.toString()));
        agreeMentPop = new PopupWindow(agreeMentView, WindowManager.LayoutParams.WRAP_CONTENT, 1200);
        // Unlike the notice, this popup is focusable and closes on outside touches as well as
        // through the back view.
        agreeMentPop.setOutsideTouchable(true);
        agreeMentPop.setFocusable(true);
        agreeMentPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Alpha is not reset here, so the 0.3 set by the still-open notice underneath
                // remains in effect.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     *  显示服务协议弹窗
     */
    private void showAgreeMentPop(){
        if (agreeMentPop != null && agreeMentPop.isShowing()){
            noticePop.dismiss();
            return;
        }else {
            agreeMentPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0,0);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
        }
    }

    /**
     * 初始化隐私协议弹窗
     */
    private void initPrivacy(){
        // Mirrors initAgreementPop with the privacy layout and asset, and is likewise rebuilt on
        // every click.
        privacyView = getLayoutInflater().inflate(R.layout.privacy_pop, null);
        View view = privacyView.findViewById(R.id.tv_back);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyPop.dismiss();
            }
        });
        //读取隐私协议内容
        StringBuilder privacyContent = new StringBuilder();
        try{
            InputStreamReader isr = new InputStreamReader(getResources().getAssets().open("privacyProtocol.html"));
            BufferedReader br = new BufferedReader(isr);
            String line = "";
            while ((line=br.readLine()) != null){
                privacyContent.append(line);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        tvPrivacy = privacyView.findViewById(R.id.tv_content);
        tvPrivacy.setText(Html.fromHtml(privacyContent.toString()));
        privacyPop = new PopupWindow(privacyView, WindowManager.LayoutParams.WRAP_CONTENT, 1200);
        privacyPop.setOutsideTouchable(true);
        privacyPop.setFocusable(true);
        privacyPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * 显示隐私协议弹窗
     */
    private void showPrivacyPop(){
        // Toggles in the same way as the notice: a call while it is visible dismisses it.
        if (privacyPop != null && privacyPop.isShowing()){
            privacyPop.dismiss();
            return;
        }else {
            privacyPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0,0);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
        }
    }


    /**
     *  跳转到下一页
     */
    private void gotoLoginActivity(){
        //判断是否跳过登录
        if(AppConstant.shouldPassLogin){
            // Skipping login goes straight to MainActivity; finish() keeps this screen off the
            // back stack in both branches.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }else{
            // Before the login screen opens, any earlier session is wiped: the success flag, the
            // stored user info, and the login operation's own logout.
            AppConstant.loginSuccess = false;
            UserInfo userInfo = new UserInfo(this);
            userInfo.clear();
            LoginOperate loginOperate = new LoginOperate(this);
            loginOperate.logOut();
            Intent intent = new Intent(ActivityLaunch.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Refusing only closes this screen. Nothing is saved, so the notice comes back on the
            // next launch.
            case R.id.tv_refuse:
                finish();
                break;
            case R.id.tv_agree:
                // The flag must be persisted before the process is killed below, or the next
                // launch would show the notice again.
                settingsBean.setIsFirstLaunch(1);
                settings.saveSettings(settingsBean);
                // An explicit launcher intent for this activity. NEW_TASK with CLEAR_TASK starts
                // it in a fresh task with the existing activities removed.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setClassName("com.zenreren.iotdevice2","com.zenreren.iotdevice2.ui.ActivityLaunch");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // The intent is dispatched before the process ends, so the relaunched activity
                // runs in a new process where onCreate reads the saved 1 and calls
                // gotoLoginActivity.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                break;
        }
    }
}
