/*
 * Shows the notice list for one room, whose id comes in as the "RoomId" intent extra, and lets the
 * user post a new notice from a bottom sheet. Loading, adding and deleting go through
 * NoticesPresenter, which calls back into the IViewNotices methods here. Each of those callbacks
 * rebuilds the RecyclerView from the presenter's list through RefreshView. A successful add is
 * also pushed as an XML message over the shared app socket. The activity closes itself, and
 * broadcasts a close-room action, whenever it is paused for any reason other than its own finish
 * call.
 */
package com.zenreren.iotdevice2.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.NoticeBean;
import com.zenreren.iotdevice2.beans.NoticeDataBean;
import com.zenreren.iotdevice2.beans.socket.SocketBackMessageBean;
import com.zenreren.iotdevice2.beans.socket.SocketXmlItem;
import com.zenreren.iotdevice2.interfaces.IAppSocketDataCallBack;
import com.zenreren.iotdevice2.logger.ExceptionLogger;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.net.appsocket.AppSocketManager;
import com.zenreren.iotdevice2.net.appsocket.AppSocketMessage;
import com.zenreren.iotdevice2.net.appsocket.AppSocketXmlUtil;
import com.zenreren.iotdevice2.presenter.IViewNotices;
import com.zenreren.iotdevice2.presenter.NoticesPresenter;
import com.zenreren.iotdevice2.ui.adapter.AdapterNotice;
import com.zenreren.iotdevice2.ui.base.MvpUiSwitchActivity;
import com.zenreren.iotdevice2.utils.TimeUtil;
import com.zenreren.iotdevice2.weidges.LoadingDialog;
import com.zenreren.iotdevice2.weidges.RecyclerViewDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityNotice extends MvpUiSwitchActivity<IViewNotices, NoticesPresenter> implements IViewNotices, IAppSocketDataCallBack {

    private BottomSheetBehavior mNoticeBehavior;
    private TextInputEditText mNoticeInput;
    private LoadingDialog mLoadingDialog;
    private RecyclerView mRecyclerView;
    private TextView mTextNum;
    /**
     * Stays null until the first RefreshView call, so CreateNotice treats a null adapter as no
     * list loaded yet.
     */
    private AdapterNotice mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private String tag = "ActivityNotice";
    @Override
    protected void findViewIds() {
        super.findViewIds();
        // The sheet behavior is looked up here, but its starting state and peek height are set
        // later in initData through setBottomSheetHeight.
        mNoticeBehavior = BottomSheetBehavior.from(findViewById(R.id.notice_bottom_sheet));
        mNoticeInput = (TextInputEditText) findViewById(R.id.notice_inputedittext);
        mRecyclerView = (RecyclerView) findViewById(R.id.notice_recyclerview);
        mTextNum = (TextView) findViewById(R.id.notice_textnum);
    }

    @Override
    protected void registerListener() {
        super.registerListener();

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshlayout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull refresh reloads from the network. Each of the three load callbacks calls
                // finishRefresh, so the spinner stops whatever the outcome.
                getPresenter().getNoticeFromNet();
            }
        });

        mNoticeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length against the 28-character limit that the
                // filter below enforces, e.g. "(5/28)".
                mTextNum.setText("("+s.length()+"/28)");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Caps the text at 28 characters by trimming what is being inserted. Example: with 25
        // characters present and "abcdef" pasted, Sum is 31 and NeedCutNum is 3, so only "abc" is
        // kept. Once 28 characters are present, every insert returns "" and is dropped.
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                String insertStr = source.toString();
                // Only an insert that is exactly one "&" is emptied; a longer insert that contains
                // "&" passes through unchanged.
                if(insertStr.equals("&")){
                    insertStr = insertStr.replaceAll("&","");
                }

                int insLen = insertStr.length();
                int originalLen = dest.toString().length();
                // An empty insert returns "" here, which also covers the emptied "&" case above.
                if(insLen <= 0 || originalLen >= 28){
                    return "";
                }

                int Sum = originalLen + insLen;
                if(Sum <= 28){
                    return insertStr;
                }else {
                    int NeedCutNum = Sum - 28;
                    Logger.e("rrrrr",originalLen +"/"+insLen+"/"+NeedCutNum);
                    return insertStr.substring(0,insLen-NeedCutNum);
                }

            }
        };

        // setFilters replaces any filters the view already had, including one set by an XML
        // maxLength.
        mNoticeInput.setFilters(new InputFilter[]{filter});

    }

    @Override
    protected void initData() {
        super.initData();
        mLoadingDialog = new LoadingDialog(this,"");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerViewDecoration());
        // The presenter must hold the room id before the check below reads it back. A missing or
        // empty extra shows a toast and finishes the activity without loading.
        getPresenter().setRoomId(getIntent().getStringExtra("RoomId"));
        getPresenter().AttachView(this);
        setBottomSheetHeight();
        if(TextUtils.isEmpty(getPresenter().getRoomId())){
            ShowToast("传入参数有误");
            this.finish();
        }else {
            ShowLoadingView();
            getPresenter().getNoticeFromNet();
        }
    }

    private void setBottomSheetHeight(){
        mNoticeBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // A peek height equal to the window height makes the collapsed state fill the window, so
        // the collapsed state set in ShowBottomSheet shows the sheet at full size.
        mNoticeBehavior.setPeekHeight(AppContext.getInstance().getWindowHeight());
    }

    public void CreateNotice(View view) {
        // The sheet opens only after a load has finished and the presenter reports it succeeded.
        // While loading, a toast is shown; in the remaining cases nothing happens.
        if(mAdapter != null && !getPresenter().isGettingData()){
            if(!getPresenter().isGetDataHasSuccessed()){

            }else {
                ShowBottomSheet();
            }

        }else{
            if(getPresenter().isGettingData()){
               ShowToast("加载中");
            }
        }

    }

    public void SendNotice(View view) {
        String content = ""+mNoticeInput.getText().toString();
        // Whitespace-only input is rejected, but the untrimmed text is what goes to the presenter.
        if(TextUtils.isEmpty((""+content).trim())){
            ShowToast("输入不能为空");
            return;
        }
        // The dialog stays up until onAddNoticeSuccess or onAddNoticeFail dismisses it.
        mLoadingDialog.show();
        getPresenter().AddNotice(content);
    }

    public void HideNotice(View view) {
        if(isSoftShowing()){
            HideSoftInput();
        }
        // The sheet is hidden on the UI thread 500 ms after the keyboard is asked to close. The
        // destroyed check covers the delay ending after the activity is gone.
        mNoticeInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!IsActivityDestroied()) {
                    HideBottomSheet();
                }
            }
        }, 500);
    }

    @Override
    protected Boolean onBackPress() {
        // Returning true consumes the back press, so it closes the sheet instead of leaving the
        // activity.
        if(isNoticeShowing()){
            HideNotice(null);
            return true;
        }
        return super.onBackPress();
    }

    private void ShowBottomSheet(){
        mNoticeBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        ShowKeyBord();
    }

    private void HideBottomSheet(){
        mNoticeBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private Boolean isNoticeShowing(){
        // Collapsed, expanded and settling count as visible; hidden and dragging do not.
        return mNoticeBehavior != null &&
                ( mNoticeBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED
                        || mNoticeBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED
                        || mNoticeBehavior.getState() == BottomSheetBehavior.STATE_SETTLING
                );
    }

    public void ShowKeyBord(){
        // The keyboard is shown 100 ms after the sheet state change, posted on the input view's
        // handler.
        mNoticeInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                ShowSoftInput();
            }
        },100);
    }

    private void ShowSoftInput() {
        mNoticeInput.setFocusable(true);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(mNoticeInput,0);
    }

    private void HideSoftInput() {
        // toggleSoftInput flips the keyboard, so it is only called when the keyboard is judged to
        // be up. Below API 17 the condition short-circuits before isSoftShowing, which relies on
        // getRealMetrics, added in API 17.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                || isSoftShowing()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    0);
        }
    }

    /**
     * Returns the navigation bar height as the gap between the real display height and the usable
     * height. For example, 1920 real and 1794 usable give 126; equal heights give 0.
     */
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight){
            return realHeight - usableHeight;
        }else{
            return 0;
        }
    }

    /**
     * Subtracts the visible frame's bottom and the navigation bar from the decor height, and takes
     * any leftover as keyboard space. Example: decor 1920, bottom 1794 and bar 126 leave 0, so the
     * result is false. With a keyboard raising the bottom to 1100 the leftover is 694, so the
     * result is true.
     */
    private boolean isSoftShowing() {
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return (screenHeight - rect.bottom - getSoftButtonsBarHeight() != 0);
    }

    @Override
    protected NoticesPresenter CreatePresenter() {
        return new NoticesPresenter();
    }

    @Override
    public NoticesPresenter getPresenter() {
        return super.getPresenter();
    }

    /**
     * Rebuilds the adapter's own list in place rather than handing it a new one, so the adapter
     * created on the first call keeps the same list. A null input clears the list, and null
     * entries are skipped.
     */
    private void RefreshView(List<NoticeDataBean> dataBeans){
        if(dataBeans == null){
            dataBeans = new ArrayList<>();
        }
        if(mAdapter == null){
            mAdapter = new AdapterNotice(this,getPresenter());
            mAdapter.setData(new ArrayList<NoticeBean>());
            mRecyclerView.setAdapter(mAdapter);
        }
        List<NoticeBean> noticeBeans = mAdapter.getData();
        noticeBeans.clear();
        for (int i = 0; i < dataBeans.size(); i++) {
            if(dataBeans.get(i) != null){
                NoticeBean noticeBean = new NoticeBean();
                noticeBean.dataBean = dataBeans.get(i);
                if(noticeBean.dataBean != null){
                    // Reformats the server time from "yyyy-MM-dd HH:mm:ss" to "yyyy/MM/dd" for
                    // display.
                    noticeBean.Date = ""+ TimeUtil.getTimeByString(noticeBean.dataBean.Time,"yyyy-MM-dd HH:mm:ss","yyyy/MM/dd");
                }else{
                    noticeBean.Date = "";
                }
                noticeBean.Content = ""+dataBeans.get(i).Announce;
                noticeBeans.add(noticeBean);
            }
        }
        mAdapter.notifyDataSetChanged();
        // The layout animation is scheduled only on API 21 and above, and only when there is at
        // least one row.
        if(noticeBeans.size() > 0 && Build.VERSION.SDK_INT >= 21){
            mRecyclerView.scheduleLayoutAnimation();
        }
    }


    /**
     * messageView 点击事件
     */
    private View.OnClickListener MessageViewReTryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShowLoadingView();
            getPresenter().getNoticeFromNet();
        }
    };

    @Override
    public void onGetNoticeSuccess(List<NoticeDataBean> dataBeans) {
        mSmartRefreshLayout.finishRefresh();
        RefreshView(dataBeans);
        ShowDataViewWithAnimation();
    }

    @Override
    public void onNoticeNoData() {
        mSmartRefreshLayout.finishRefresh();
        mMessageView.setMessageText("无公告数据");
        // Clearing the listener stops a tap on the empty-state message from retrying, unlike the
        // failure case, which sets the retry listener.
        mMessageView.setOnClickListener(null);
        // Clears any rows left over from an earlier load.
        RefreshView(new ArrayList<NoticeDataBean>());
        ShowMessageViewWithAnimation();
    }

    @Override
    public void onGetNoticeFail(String error) {
        mSmartRefreshLayout.finishRefresh();
        mMessageView.setMessageText(error);
        ShowMessageViewWithAnimation();
        mMessageView.setOnClickListener(MessageViewReTryClick);
    }

    @Override
    public void onAddNoticeSuccess(NoticeDataBean noticeDataBean) {
        HideNotice(null);
        mLoadingDialog.dismiss();
        // The new notice goes to index 0 of the presenter's list so it appears first. The data
        // view is shown at once because the screen may have been showing the empty-state message.
        getPresenter().getNoticeBeans().add(0,noticeDataBean);
        ShowDataViewRightNow();
        RefreshView(getPresenter().getNoticeBeans());
        ShowToast("添加成功");
        mNoticeInput.setText("");
        // A second keyboard hide runs 400 ms later in case the keyboard is still up. HideSoftInput
        // checks first, so it does not toggle a hidden keyboard back on.
        mNoticeInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                HideSoftInput();
            }
        },400);

        //发送socket
        NotifyNoticeToSeats(noticeDataBean);
    }


    /**
     * 发送socket
     */
    private void NotifyNoticeToSeats(NoticeDataBean noticeDataBean) {

        // Nothing is sent for a null, empty or whitespace-only announcement.
        if (!TextUtils.isEmpty(noticeDataBean.Announce)
                && !TextUtils.isEmpty(("" + noticeDataBean.Announce).trim())) {

        } else {
            return;
        }

        //socket发送的公告
        int MsgType = 100;
        // The SrcIp slot carries the current time as "yyyy-MM-dd HH:mm:ss". DestIp is empty and is
        // left out of the key list below.
        String SrcIp = TimeUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss");
        String DestIp = "";
        String RoomId = noticeDataBean.RoomID;
        String StrMsg = "" + noticeDataBean.Announce;
        StrMsg=StrMsg.trim();
        String socketItem_keys[] = {"MsgType","SrcIp","RoomId","StrMsg"};
        SocketBackMessageBean messageBean = new SocketBackMessageBean(MsgType,SrcIp,DestIp,RoomId,StrMsg);
        // The four bean fields named in socketItem_keys are mapped, in order, to the attribute
        // names msgType, srcIp, roomId and strMsg. The result is then built into an XML document
        // with root element "root" and encoded before sending.
        List<SocketXmlItem> list = SocketXmlItem.ObjectToItemsOnlyOneAttr(messageBean,socketItem_keys,"msgType","srcIp","roomId","strMsg");
        String xmlContent = AppSocketXmlUtil.Encode(AppSocketXmlUtil.pullXMLCreate(list,"root"));

        Logger.e(tag+" socket send msg",""+xmlContent);
        ExceptionLogger.log(tag+" socket send msg",""+xmlContent);

        AppSocketMessage message = AppSocketMessage.getSendMessage((short)0x000E,(short)0x0FCF,xmlContent);
        AppSocketManager.getInstance().Write(message);
    }


    @Override
    public void onAddNoticeFail(String error) {
        mLoadingDialog.dismiss();
        ShowToast(error);
    }

    @Override
    public void onDeleteNoticeSuccess(String id, int Position) {
        if (!IsActivityDestroied()) {

            // With no list in the presenter, the method returns without updating the view or
            // showing a toast.
            if (getPresenter().getNoticeBeans() != null && getPresenter().getNoticeBeans().size() > 0){

            }else{
                return;
            }

            // The notice is looked up by id first, since positions can shift. The position from
            // the callback is used only if the id is not found.
            int tempPosition = -1;
            for (int i = 0; i < getPresenter().getNoticeBeans().size(); i++) {
                if (id.equals(getPresenter().getNoticeBeans().get(i).ID)) {
                    tempPosition = i;
                    break;
                }
            }

            if(tempPosition >= 0){

            }else{
                tempPosition = Position;
            }

            getPresenter().getNoticeBeans().remove(tempPosition);

            // Removing the last notice switches to the empty-state view instead of showing an
            // empty list.
            if (getPresenter().getNoticeBeans().size() == 0) {
                onNoticeNoData();
            }else{
                RefreshView(getPresenter().getNoticeBeans());
            }
            Logger.e("删除成功","NoticeId/Position:"+id+"/"+Position);
            ShowToast("删除成功");
        }
    }

    @Override
    public void onDeleteNoticeFail(String error) {
        ShowToast("删除失败");
    }


    /**
     * Set by finish so that onPause can tell a pause caused by closing this activity from any
     * other pause.
     */
    private Boolean isFinishing = false;
    @Override
    public void finish() {
        isFinishing = true;
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any other pause, such as another app coming to the front, broadcasts
        // ActivityClassRoom.ACTION_CLOSE_ROOM and then closes this activity. Closing sets the
        // flag, so the close is not repeated.
        if(!isFinishing)
        {
            Intent intent = new Intent(ActivityClassRoom.ACTION_CLOSE_ROOM);
            sendBroadcast(intent);
            finish();
        }
    }

    /**
     * 这里不做逻辑处理，只做日志记录
     */
    @Override
    public void onFail(String s) {
        Logger.e(tag,"socket onFail:"+s);
        ExceptionLogger.log(tag,"socket onFail:"+s);
    }

    /**
     * Socket exceptions and replies are ignored here; of the socket callbacks, only onFail does
     * anything.
     */
    @Override
    public void onSocketException(Throwable throwable) {

    }

    @Override
    public void onSuccess(short i, short i1, String s) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected String getTitleText() {
        return "";
    }
}
