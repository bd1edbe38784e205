/*
 * An Android screen for changing a room's password. It reads the room id, room name and stored
 * password from the launching Intent. Three text watchers re-run one validation pass on every
 * keystroke, and that pass turns the finish button on or off. A valid submit posts the change
 * through NetDataProducer. On success it returns result code 258 with the new password, pushes the
 * password over the app socket, and closes after 400 ms. Pausing the screen for any other reason
 * broadcasts a close-room action and ends it. initData writes to the views, so findViewIds must
 * have run before it.
 */
package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.socket.RoomOperateMsgBean;
import com.zenreren.iotdevice2.beans.socket.SocketXmlItem;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.NetDataProducer;
import com.zenreren.iotdevice2.net.ObjectDataParser;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.appsocket.AppSocketManager;
import com.zenreren.iotdevice2.net.appsocket.AppSocketMessage;
import com.zenreren.iotdevice2.net.appsocket.AppSocketXmlUtil;
import com.zenreren.iotdevice2.net.requesttasks.RoomKeySettingTask;
import com.zenreren.iotdevice2.ui.base.UiSwitchActivity;
import com.zenreren.iotdevice2.weidges.LoadingDialog;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityRoomKeySetting extends UiSwitchActivity {

    /**
     * Mirrors whether the finish button is enabled; only onCheckConfirmView sets it, and
     * FinishKeyChange does nothing while it is false.
     */
    private Boolean CanConfirmCode = false;

    private Boolean OldCodeInputRight = false;
    private Boolean NewCodeInputRight = false;
    private Boolean ConfirmCodeInputRight = false;

    private String RoomName = null;
    private String RoomID = null;
    private String OldPwd = null;
    private String NewPwd = null;
    /**
     * The typed values start as "" rather than null, so the isEmpty checks and the length() log in
     * onCheckConfirmView work before anything is typed.
     */
    private String InputConfirmPwd = "";
    private String InputOldPwd = "";
    private String InputNewPwd = "";

    private TextView mFinishText;
    private TextView mRoomNameText;
    private TextView mOldCodeInputText;
    private EditText mNewCodeInputText;
    private EditText mConfirmCodeInputText;
    private ImageView mOldCodeInputRightPic;
    private ImageView mNewCodeInputRightPic;
    private ImageView mConfirmCodeInputRightPic;

    /**
     * Set by finish() so onPause can tell a deliberate close from the user leaving the screen.
     */
    private Boolean isFinishing = false;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void initData() {
        super.initData();
        mLoadingDialog = new LoadingDialog(this, "");
        RoomName = getIntent().getStringExtra("RoomName");
        RoomID = getIntent().getStringExtra("RoomId");
        OldPwd = getIntent().getStringExtra("OldPwd");

        // Without a room id no request can be built, so the screen closes; the return also skips
        // the view setup below.
        if (TextUtils.isEmpty(RoomID)) {
            ShowToast("传入参数有误");
            finish();
            return;
        }

        if (TextUtils.isEmpty(RoomName)) {
            RoomName = "未知教室";
        }
        // The stored password is kept only if Integer.valueOf accepts it. For example "123456" is
        // kept, while "12ab" or "99999999999" (beyond int range) becomes "", which the validation
        // treats as having no password.
        if (TextUtils.isEmpty(OldPwd)) {
            OldPwd = "";
        } else {
            try{
                Integer.valueOf(OldPwd);
            }catch (Exception e){
                OldPwd="";
            }
        }
        Logger.e("OldPwd",OldPwd.length()+"");
        Logger.e("RoomID",RoomID+"");
        mRoomNameText.setText(RoomName);
        // Pre-fills the old-password field with the stored value.
        mOldCodeInputText.setText(OldPwd);
        // Draws the initial ticks and button state; with the new and confirm fields empty, the
        // button starts disabled.
        onCheckConfirmView();
    }

    @Override
    protected void registerListener() {
        super.registerListener();

        // Each watcher copies its field's full text in onTextChanged and re-runs the whole
        // validation, so all flags reflect the latest keystroke.
        mOldCodeInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                InputOldPwd = charSequence.toString();
                onCheckConfirmView();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mNewCodeInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                InputNewPwd = charSequence.toString();
                onCheckConfirmView();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mConfirmCodeInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                InputConfirmPwd = charSequence.toString();
                onCheckConfirmView();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_roomkey_setting;
    }


    @Override
    protected void findViewIds() {
        super.findViewIds();
        mFinishText = findViewById(R.id.roomkey_finish_text);
        mRoomNameText = findViewById(R.id.room_keysetting_text_roomname);
        mOldCodeInputText = findViewById(R.id.room_keysetting_text_oldcode);
        mNewCodeInputText = findViewById(R.id.room_keysetting_text_newcode);
        mConfirmCodeInputText = findViewById(R.id.room_keysetting_text_confirmcode);
        mOldCodeInputRightPic = findViewById(R.id.room_keysetting_text_oldcode_rightpic);
        mNewCodeInputRightPic = findViewById(R.id.room_keysetting_text_newcode_rightpic);
        mConfirmCodeInputRightPic = findViewById(R.id.room_keysetting_text_confirmcode_rightpic);
    }


    private void onCanNotConfirmCodeView() {
        // Translucent white marks the disabled state, and setClickable(false) stops taps on the
        // finish text.
        mFinishText.setTextColor(Color.parseColor("#77ffffff"));
        mFinishText.setClickable(false);
    }

    private void onCanConfirmCodeView() {
        mFinishText.setTextColor(Color.parseColor("#ffffff"));
        mFinishText.setClickable(true);
    }

    private void onCheckConfirmView() {

        // The old password must match the stored one as an exact string; no number conversion is
        // done here.
        if (InputOldPwd != null && OldPwd != null && InputOldPwd.equals(OldPwd)) {
            OldCodeInputRight = true;
        } else {
            OldCodeInputRight = false;
        }


        // An empty entry against an empty stored password also counts as correct, so rooms without
        // a password pass this step.
        if(TextUtils.isEmpty(InputOldPwd) && TextUtils.isEmpty(OldPwd)){
            OldCodeInputRight = true;
        }else{
            Logger.e("onCheckConfirmView",""+InputOldPwd.length());
        }
        Logger.e("onCheckConfirmView","OldCodeInputRight:"+OldCodeInputRight);
        // The new password must be exactly six characters. "12345" and "1234567" both fail; the
        // characters themselves are not checked here.
        if (!TextUtils.isEmpty(InputNewPwd) && InputNewPwd.length() == 6) {
            NewCodeInputRight = true;
        } else {
            NewCodeInputRight = false;
        }

        // Confirm is only judged once the new password is valid, and it must then equal it
        // exactly; new "123456" with confirm "123465" fails.
        if (NewCodeInputRight) {
            if (!TextUtils.isEmpty(InputNewPwd) && !TextUtils.isEmpty(InputConfirmPwd) && InputConfirmPwd.length() == 6 && InputNewPwd.equals(InputConfirmPwd)) {
                ConfirmCodeInputRight = true;
            } else {
                ConfirmCodeInputRight = false;
            }
        } else {
            ConfirmCodeInputRight = false;
        }

        OldCodeInputView();
        NewCodeInputView();
        ConfirmCodeInputView();

        // The button is enabled only when all three flags are true.
        if (!OldCodeInputRight || !NewCodeInputRight || !ConfirmCodeInputRight) {
            CanConfirmCode = false;
            onCanNotConfirmCodeView();
        } else {
            CanConfirmCode = true;
            onCanConfirmCodeView();
        }
    }

    private void OldCodeInputView() {
        onInputView(OldCodeInputRight, mOldCodeInputRightPic);
    }

    private void NewCodeInputView() {
        onInputView(NewCodeInputRight, mNewCodeInputRightPic);
    }

    private void ConfirmCodeInputView() {
        onInputView(ConfirmCodeInputRight, mConfirmCodeInputRightPic);
    }

    /**
     * The Boolean is unboxed; a tick is shown for a valid field, and GONE removes it from the
     * layout otherwise.
     */
    private void onInputView(Boolean isRight, ImageView view) {
        if (isRight) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /*完成密码修改*/
    public void FinishKeyChange(View view) {
        // Validation runs again before sending, and the toast names the first field that fails, in
        // the order old, new, confirm.
        if (CanConfirmCode) {
            onCheckConfirmView();
            if (!OldCodeInputRight) {
                ShowToast("旧密码输入不正确");
                return;
            }

            if (!NewCodeInputRight) {
                ShowToast("新密码输入不正确");
                return;
            }

            if (!ConfirmCodeInputRight) {
                ShowToast("确认密码输入不正确");
                return;
            }

            //请求后台数据修改密码
            PostNewPwdToServer();
        }
    }

    private void PostNewPwdToServer() {

        // The dialog stays up until onChangeCodeSuccess or onChangeCodeFail dismisses it.
        mLoadingDialog.show();
        //修改密码请求
        NetDataProducer.Create("PostNewPwdToServer")
                .setRequestTask(new RoomKeySettingTask(RoomID, OldPwd, InputNewPwd))
                .setDataParser(new ObjectDataParser<RoomKeySettingTask.OutPutBean>() {
                    @Override
                    protected TypeToken getTypeToken() {
                        return new TypeToken<RoomKeySettingTask.OutPutBean>() {
                        };
                    }
                })
                .setDataProduceListener(new DataProduceListener<RoomKeySettingTask.OutPutBean>() {
                    @Override
                    public void onSuccess(ParsedData<RoomKeySettingTask.OutPutBean> data) {
                        // Callbacks can arrive after the screen is destroyed; each one returns
                        // early then, so it touches no dead views.
                        if (IsActivityDestroied())
                            return;
                        if (data.HasError()) {
                            onFail("修改失败：" + data.getErrorMsg());
                        } else if (data.hasData()) {
                            // Success is read from the Value of the first item in the parsed list.
                            Boolean success = data.getData().get(0).Value;
                            onChangeCodeSuccess(success);
                        } else {
                            // A response with neither an error nor data is reported with a fixed
                            // failure message.
                            onFail("修改失败：0x01");
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        if (IsActivityDestroied())
                            return;
                        onChangeCodeFail(errorMsg);
                    }
                }).ProduceData();
    }


    private void onChangeCodeSuccess(Boolean success) {
        // Posted with runOnUiThread so the dialog, toasts and finish are handled on the main
        // thread, whichever thread the listener calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                if (success) {

                    Intent intent = new Intent();//数据是使用Intent返回
                    // InputConfirmPwd equals InputNewPwd here, since validation required it;
                    // appending "" turns a null into the text "null".
                    intent.putExtra("newPwd", (InputConfirmPwd + ""));
                    // The caller reads result code 258 and the "newPwd" extra.
                    setResult(258, intent);//设置结果码和数据

                    //通过socket发送新密码
                    senNewPswToServer(InputConfirmPwd + "");
                    ShowToast("修改成功了");


                    // finish runs from the Timer's own thread 400 ms later, so the success toast
                    // appears before the screen closes.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 400);

                } else {
                    ShowToast("修改失败了");
                }
            }
        });
    }

    private void senNewPswToServer(String NewPsw) {
        sendPswMessageBySocket(RoomID, NewPsw);
    }

    /**
     * Static so other screens can send the same message. It serializes a RoomOperateMsgBean
     * holding type 0, the room id and the new password into XML under a "root" element. It encodes
     * that XML, wraps it in a send message with the header values 17 and 7007, and writes it
     * through the shared AppSocketManager.
     */
    public static void sendPswMessageBySocket(String RoomId, String NewPsw) {

        String[] special = {"MsgType", "RoomId", "StrMsg"};
        String strUtfXml = AppSocketXmlUtil.Encode(AppSocketXmlUtil.pullXMLCreate(SocketXmlItem.ObjectToItemsOnlyOneAttr(new RoomOperateMsgBean(0, (RoomId + ""), (NewPsw)), special, "msgType", "roomId", "strMsg"), "root"));
        Logger.e("SendEnterRoomMessage", "发修改密码消息：" + RoomId);
        AppSocketMessage appSocketMessage = AppSocketMessage.getSendMessage((short) 17, (short) 7007, strUtfXml);
        AppSocketManager.getInstance().Write(appSocketMessage);
    }

    private void onChangeCodeFail(String errorMsg) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                // Appending "" keeps a null error message from reaching the toast as a null
                // reference.
                ShowToast(errorMsg + "");
            }
        });
    }

    @Override
    public void finish() {
        // Set before super.finish so the onPause that follows a finish does not broadcast the
        // close-room action.
        isFinishing = true;
        super.finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Any pause that is not a finish, such as leaving for another app, broadcasts
        // ActivityClassRoom.ACTION_CLOSE_ROOM and closes this screen; that finish sets
        // isFinishing, so the broadcast is not sent twice.
        if (!isFinishing) {
            Intent intent = new Intent(ActivityClassRoom.ACTION_CLOSE_ROOM);
            sendBroadcast(intent);
            finish();
        }
    }
}
