/*
 * Binds the home-page classroom list. Each row shows a room's name, building, type icon, power and
 * fault state, current user, password lock and reservation timeline, and its swipe menu offers
 * power on/off and appointment actions. A power command passes through a yes/no dialog, plus a
 * room-password step for non-managers, and then goes out over AppSocketManager, either through
 * DeviceMenuRoomPowerHolder or as an XML socket message built here. Two lists are kept: Rooms
 * holds the full set, and data holds what the rows display, which RoomFilter narrows by keyword
 * from a copy of Rooms. Saved room passwords are read and written per user through PswRecordDB.
 */
package com.zenreren.iotdevice2.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppConstant;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.base.AppSettings;
import com.zenreren.iotdevice2.base.MainActivity;
import com.zenreren.iotdevice2.base.PswRecordDB;
import com.zenreren.iotdevice2.beans.AppSettingsBean;
import com.zenreren.iotdevice2.beans.ClassRoomBean;
import com.zenreren.iotdevice2.beans.CommandBean;
import com.zenreren.iotdevice2.beans.MediaRoomOperateMsgBean;
import com.zenreren.iotdevice2.beans.NetRoomOperateMsgBean;
import com.zenreren.iotdevice2.beans.PswRecordBean;
import com.zenreren.iotdevice2.beans.RoomAppointmentMsgBean;
import com.zenreren.iotdevice2.beans.RoomFunctionType;
import com.zenreren.iotdevice2.beans.RoomType;
import com.zenreren.iotdevice2.beans.socket.RoomOperateMsgBean;
import com.zenreren.iotdevice2.beans.socket.SocketXmlItem;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.interfaces.RecyclerViewItemOnclickListener;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.net.appsocket.AppSocketManager;
import com.zenreren.iotdevice2.net.appsocket.AppSocketMessage;
import com.zenreren.iotdevice2.net.appsocket.AppSocketXmlUtil;
import com.zenreren.iotdevice2.ui.ActivityAppointPagesSwitch;
import com.zenreren.iotdevice2.ui.ActivityRoomAppointmentsPagesSwitch;
import com.zenreren.iotdevice2.ui.MainViews;
import com.zenreren.iotdevice2.utils.DataUtil;
import com.zenreren.iotdevice2.utils.TimeUtil;
import com.zenreren.iotdevice2.weidges.PswText;
import com.zenreren.iotdevice2.weidges.RulerView3;
import com.zenreren.iotdevice2.weidges.UiUtils;
import com.zenreren.iotdevice2.weidges.menus57.DeviceMenuRoomPowerHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class AdapterHomePage extends RecyclerView.Adapter<AdapterHomePage.Holder> implements Filterable {
    /**
     * Used both as the Context for dialogs and resources and for MainActivity members such as
     * ShowToast and mViews.
     */
    MainActivity mContext;
    private String tag = "AdapterHomePage";
    /**
     * The rows bound by onBindViewHolder and counted by getItemCount. publishResults replaces it
     * with a filtered list, and CancelFilter points it back at Rooms.
     */
    private List<ClassRoomBean> data = null;
    /**
     * The full, unfiltered room list. Filtering reads a copy of it and never changes it, and
     * setData refills it.
     */
    private List<ClassRoomBean> Rooms = null;
    private RecyclerViewItemOnclickListener clickListener = null;
    private ICallBack pswFetcherListener = null;
    private RoomFilter roomFilter = null;
    private MainViews mView;

    public AdapterHomePage(MainViews mViews, MainActivity mContext) {
        super();
        this.mView = mViews;
        this.mContext = mContext;
    }

    /**
     * Static, so the first-launch swipe demo is considered only on the first bind in the process.
     * That first bind sets the flag whatever its position, and every later bind snaps the row's
     * swipe menu shut instead.
     */
    private static boolean EXCUSE_ANIM_CHECK = false;

    public void setPswFetcherListener(ICallBack action) {
        this.pswFetcherListener = action;
    }

    /**
     * Holding the adapter lock keeps performFiltering from copying Rooms in the middle of an
     * update. An existing list is cleared and refilled in place rather than replaced, so a list
     * the filter published earlier is overwritten with the full set. A field that is still null
     * takes the caller's list itself, and a null argument leaves existing lists empty. This method
     * does not notify the RecyclerView.
     */
    public void setData(List<ClassRoomBean> data) {
        synchronized (this) {
            if (this.data != null) {
                this.data.clear();
                if (data != null)
                    this.data.addAll(data);
            } else
                this.data = data;
            if (Rooms != null) {
                Rooms.clear();
                if (data != null)
                    Rooms.addAll(data);
            } else
                Rooms = data;
        }
    }

    public List<ClassRoomBean> getRooms() {
        return Rooms;
    }

    public List<ClassRoomBean> getData() {
        return data;
    }

    public void setOnItemClickListener(RecyclerViewItemOnclickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Managers never see the lock icon, and their rooms' HasTestedPwd is left as it is. For other
     * users the icon shows only when device control is allowed (setting value 1), and HasTestedPwd
     * is recomputed on every bind. It becomes true when the room has no password or the user's
     * saved record matches the current password. Otherwise it becomes false and the stale record
     * is deleted, so a changed password must be typed again.
     */
    private void setLockPic(final Holder holder, ClassRoomBean bean) {
        boolean isAdmin = AppContext.getInstance().getPersistentDataCenter().getUserInfo().isManager();
        boolean hasPsw = !TextUtils.isEmpty(bean.Pwd);
        holder.lockPic.setVisibility(View.GONE);
        if (!isAdmin) {
            if (AppContext.getInstance().getSettingsBean().getCanUserDeviceControl() == 1)
                holder.lockPic.setVisibility(View.VISIBLE);
            if (!hasPsw) {
                markPswChecked(bean);
                showUnLockPic(holder);
            } else {//有密码
                if (isPswHasBeanSaved(bean.Pwd, bean.RoomID)) {
                    markPswChecked(bean);
                    showUnLockPic(holder);
                } else {
                    showLockPic(holder);
                    markPswUnChecked(bean);
                    deletePswSaveRecord(bean.RoomID);
                }
            }
        }
    }

    /**
     * Stores the password under the current user id and this room, opening, creating if needed,
     * writing and closing its own PswRecordDB. It is static so AppointPswCallBack can record an
     * accepted password.
     */
    public static void savePswInputRecord(Context mContext, String psw, String roomid) {
        PswRecordDB mPswRecordDB = new PswRecordDB(mContext);
        mPswRecordDB.CreateTable();
        PswRecordBean mPswRecordBean = new PswRecordBean();
        mPswRecordBean.UserId = AppContext.getInstance().getUserId();
        mPswRecordBean.RoomId = roomid;
        mPswRecordBean.Psw = psw;
        mPswRecordDB.insertRecord(mPswRecordBean);
        mPswRecordDB.closeTable();
    }

    /**
     * Removes only the current user's record for this room.
     */
    private void deletePswSaveRecord(String roomid) {
        PswRecordDB mPswRecordDB = new PswRecordDB(mContext);
        mPswRecordDB.CreateTable();
        mPswRecordDB.deleteRecordByRoomId(AppContext.getInstance().getUserId(), roomid);
        mPswRecordDB.closeTable();
    }

    private boolean hasRoomPswInputRecord(String roomid) {
        if (getPswInputRecord(roomid) != null)
            return true;
        return false;
    }

    /**
     * True only when a record exists and its stored password equals the room's current password. A
     * saved value therefore stops counting once the room password changes.
     */
    private boolean isPswHasBeanSaved(String psw, String roomid) {
        PswRecordBean mPswRecord = getPswInputRecord(roomid);
        if (mPswRecord != null)
            if (DataUtil.isStrEqual(psw, mPswRecord.Psw))
                return true;
        return false;
    }

    /**
     * Opens a fresh PswRecordDB for each lookup and closes it before returning. The result is
     * null-checked by callers because a user and room may have no record.
     */
    private PswRecordBean getPswInputRecord(String roomid) {
        PswRecordDB mPswRecordDB = new PswRecordDB(mContext);
        mPswRecordDB.CreateTable();
        PswRecordBean mPswRecord = mPswRecordDB.getRecord(AppContext.getInstance().getUserId(), roomid);
        mPswRecordDB.closeTable();
        return mPswRecord;
    }

    private void showUnLockPic(Holder holder) {
        holder.lockPic.setImageResource(R.mipmap.ic_unlock);
    }

    private void showLockPic(Holder holder) {
        holder.lockPic.setImageResource(R.mipmap.ic_locked);
    }

    private void markPswChecked(ClassRoomBean bean) {
        bean.HasTestedPwd = true;
    }

    private void markPswUnChecked(ClassRoomBean bean) {
        bean.HasTestedPwd = false;
    }

    /**
     * Every row uses the same layout, and viewType is not consulted.
     */
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mview = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_recyclerview_old, parent, false);
        return new Holder(mview);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        if (!EXCUSE_ANIM_CHECK)//只进行一次展开动画的控制
        {
            EXCUSE_ANIM_CHECK = true;
            // The demo runs only for the row at position 0, and only while the stored launch
            // counter is below 3. Each run raises the counter by one, so the demo appears on at
            // most three launches. It expands the swipe menu after 800 ms and closes it at 2000
            // ms, both timed from the same moment.
            if (AppContext.getInstance().getSettingsBean().getShowFirstLaunchAnim() < 3 && position == 0) {
                holder.mSwipeMenuLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.mSwipeMenuLayout.smoothExpand();
                    }
                }, 800L);
                holder.mSwipeMenuLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.mSwipeMenuLayout.smoothClose();
                    }
                }, 2000L);
                AppSettings mSettings = AppContext.getInstance().getPersistentDataCenter().appSettings;
                AppSettingsBean bean = mSettings.getSettings();
                bean.setShowFirstLaunchAnim(bean.getShowFirstLaunchAnim() + 1);
                mSettings.saveSettings(bean);
                AppContext.getInstance().IpReFresh();//执行一次
            }
        } else {
            // Recycled holders can come back with their menu open, so every bind after the first
            // closes it without animation.
            holder.mSwipeMenuLayout.quickClose();
        }
        // Rows read from data, the possibly filtered list, so position indexes displayed rows, not
        // Rooms. The position stored on Root is what the holder's appointment click reads.
        final ClassRoomBean bean = getData().get(position);
        String address = !TextUtils.isEmpty(bean.BuildingName) ? bean.BuildingName : "无地点信息";
        holder.Root.setTag(position);
        holder.roomName.setText("" + bean.Name);
        holder.roomAddress.setText(address);
        // These are reset on every bind because holders are reused. The timeline starts all busy,
        // and the highlight strip and reservation button stay hidden unless this room has
        // reservation data.
        holder.timeLine.setToAllBusyState();
        holder.colorArea.setVisibility(View.GONE);
        holder.orderClass.setVisibility(View.GONE);

        setLockPic(holder, bean);//密码锁图标控制
        //预约控制
        if (AppContext.getInstance().showAppointmentFeature()) {
            // AppointMsgState is written only while it is still -1, so the first outcome recorded
            // for a bean sticks across later binds. It becomes 2 when a bookable slot is seen
            // first, 1 when reservations came back, and 0 when the list is empty.
            if (bean.appointmentMsg != null) {
                List<RoomAppointmentMsgBean.ReservesBean> reserves = bean.appointmentMsg.getReserves();
                if (!DataUtil.isNoData(reserves)) {
                    holder.orderClass.setVisibility(View.VISIBLE);
                    holder.timeLine.setItemNumToInitScaleWidth(reserves.size());
                    for (RoomAppointmentMsgBean.ReservesBean reservesBean : reserves) {
                        // The day arrives in yyMMdd form and is rewritten as yyyyMMdd, then joined
                        // with the HH:mm:ss start time and turned into epoch milliseconds.
                        String strFormatDate = TimeUtil.getTimeByString("" + reservesBean.getDay(), "yyMMdd", "yyyyMMdd");
                        long startTime = TimeUtil.stringToLong(strFormatDate + " " + reservesBean.getStartTime(), "yyyyMMdd HH:mm:ss");
                        long curTime = System.currentTimeMillis();
                        // A slot counts as bookable when its state is 1 and it starts more than
                        // 1000*60*30 = 1,800,000 ms (30 minutes) from now. One such slot turns on
                        // the highlight strip, and every slot is drawn on the timeline with this
                        // flag.
                        boolean availableBooking = reservesBean.getState() == 1 && startTime > curTime + 1000 * 60 * 30;//判断是否已预约
                        if (availableBooking) {
                            // Because only -1 is overwritten, the first reservation decides the
                            // state. With slots [unbookable, bookable], the first pass sets 1 and
                            // the second leaves it at 1, though the strip still shows.
                            if (bean.AppointMsgState == -1)
                                bean.AppointMsgState = 2;//已预约
                            if (holder.colorArea.getVisibility() != View.VISIBLE)
                                holder.colorArea.setVisibility(View.VISIBLE);
                        }
                        if (bean.AppointMsgState == -1)
                            bean.AppointMsgState = 1;//已获取预约数据，但不存在
                        holder.timeLine.setTime(reservesBean.getStartTime(), reservesBean.getEndTime(), availableBooking);
                    }
                    holder.timeLine.postInvalidate();
                } else if (bean.AppointMsgState == -1)
                    bean.AppointMsgState = 0;//已发送获取预约数据请求，但暂无数据返回
            }
        } else
            holder.timeLine.setVisibility(View.GONE);

        holder.roomPic.setImageResource(getPicByRoomType(bean.RoomType));//教室类型图标
        // When the function-type name contains 未知, the room-type name is shown instead.
        String roomFunctionTypeStr = RoomFunctionType.getNameByType(bean.FunctionType);//教室功能类型
        if (roomFunctionTypeStr.contains("未知"))
            roomFunctionTypeStr = RoomType.getRoomNameByRoomType(bean.RoomType);
        holder.roomType.setText(roomFunctionTypeStr);

        // Two background and two text colours for the normal and warning looks; the closed and
        // open branches below set their own colours directly.
        int colorBgNormal = Color.parseColor("#07263b");
        int colorBgWarning = Color.parseColor("#05192b");
        int colorTextNormal = Color.parseColor("#58d4e2");
        int colorTextWarning = Color.parseColor("#f3a161");
        //设置默认状态
        holder.Root.setBackgroundColor(colorBgNormal);
        holder.roomState.setTextColor(colorTextNormal);
        // Starts true and is cleared only by the closed, open and abnormal branches. It stays true
        // for hardware status 2 and for room status 2 with hardware status 1, so those rows never
        // show the user photo.
        boolean isFaulty = true;//故障状态下不显示使用用户的头像
        holder.toggleButton.setSelected(false);
        holder.toggleButton.setChecked(false);//默认为关
        // Hardware status 2 takes priority over room status and draws the row as faulty, yet the
        // toggle still reflects whether the room is on.
        if (bean.HardWareStatus == 2) {
            if (bean.RoomStatus == 1)
                holder.toggleButton.setChecked(true);
            holder.Root.setBackgroundColor(colorBgWarning);
            holder.roomState.setTextColor(colorTextWarning);
            loadResPic(mContext, holder.roomStatePic, R.mipmap.ic_room_bad);
            holder.roomState.setText("有故障");
        } else {
            // Closed and open rows also set the swipe action label, which OpenClassroom and
            // CloseClassroom change again after a confirmed command.
            switch (bean.RoomStatus) {
                case 0:
                    loadResPic(mContext, holder.roomStatePic, R.mipmap.ic_room_close);
                    holder.roomState.setText("已关闭");
                    holder.itemView.setBackgroundColor(Color.parseColor("#07263b"));
                    holder.openClass.setText("开启教室");
                    holder.roomState.setTextColor(Color.parseColor("#045c99"));
                    isFaulty = false;
                    break;
                case 1:
                    holder.toggleButton.setChecked(true);
                    holder.roomState.setText("已开启");
                    holder.itemView.setBackgroundColor(Color.parseColor("#05385b"));
                    holder.openClass.setText("关闭教室");
                    loadResPic(mContext, holder.roomStatePic, R.mipmap.ic_room_open);
                    isFaulty = false;
                    break;
                default:
                    // Any room status other than 0 or 1 lands here. Only status 2 with hardware
                    // status 1 is shown as a fault; everything else is shown as an abnormal state.
                    if (bean.RoomStatus == 2 && bean.HardWareStatus == 1) {
                        holder.toggleButton.setSelected(false);
                        holder.Root.setBackgroundColor(colorBgWarning);
                        holder.roomState.setTextColor(colorTextWarning);
                        loadResPic(mContext, holder.roomStatePic, R.mipmap.ic_room_bad);
                        holder.roomState.setText("故障");
                    } else {
                        holder.toggleButton.setSelected(false);
                        holder.Root.setBackgroundColor(colorBgWarning);
                        holder.roomState.setTextColor(colorTextWarning);
                        loadResPic(mContext, holder.roomStatePic, R.mipmap.ic_room_bad);
                        holder.roomState.setText("状态异常");
                        isFaulty = false;
                    }
                    break;
            }
        }
        // A current user's name replaces the state text. The photo path is loaded only for
        // non-faulty rows, while faulty rows keep the fault icon.
        if (!TextUtils.isEmpty(bean.UserName)) {
            holder.roomState.setText("" + bean.UserName);
            holder.roomState.setTextColor(Color.parseColor("#6afd12"));
            if (!isFaulty)//显示使用用户的头像
                loadResPic(holder.roomStatePic, "" + bean.UserPhoto);
        }

        // Captures the position from bind time. Without a registered item listener a tap does
        // nothing. Otherwise the list is redrawn, and a closed room (status 0) may get an
        // automatic power-on.
        holder.itemView.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.itemView, position);
                    notifyDataSetChanged();
                    powerOnIfNeed(bean, bean.RoomStatus == 0);
                }
            }
        });

        holder.openClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle flips at once, while isChecked keeps its state from before the tap
                // and decides the action. False means the room is off and will be opened; true
                // means it will be closed.
                final Boolean isChecked = holder.toggleButton.isChecked();
                holder.toggleButton.setChecked(!isChecked);
                String roomid = bean.RoomID;

                // A room with a current user cannot be switched, so the flip is undone.
                if (!TextUtils.isEmpty(bean.UserName)) {
                    holder.toggleButton.setChecked(isChecked);
                    mContext.ShowToast("教室正在使用中，不能操作");
                    return;
                }

                if (!AppContext.getInstance().getPersistentDataCenter().getUserInfo().isManager())//如果不是管理员，需要验证密码
                {
                    // The fetcher receives the callback, the room id and the password. The
                    // callback expects params[0] to be a boolean permission, and only true
                    // continues to the password check.
                    if (pswFetcherListener != null) {
                        ICallBack mCallBack = new ICallBack() {
                            @Override
                            public void onBack(Object... params) {
                                boolean canOperate = (boolean) params[0];
                                if (canOperate)
                                    CheckPswAndOperate(isChecked, holder, bean);
                            }
                        };
                        pswFetcherListener.onBack(mCallBack, roomid, bean.Pwd);
                    }
                } else
                    operate(isChecked, holder, bean);
            }
        });
    }

    /**
     * Sends power-on only when the app setting asks for it on entering a room and the caller says
     * it is needed; the content click passes RoomStatus == 0. This path skips the confirmation
     * dialog and the AppConstant.UseSocket check.
     */
    private void powerOnIfNeed(ClassRoomBean bean, boolean sendw) {
        if (AppContext.getInstance().sendPowerOnWhenEnterRoom())
            if (sendw)
                OpenRoomBySocket(bean);
    }

    /**
     * isChecked is the toggle state from before the tap: false opens and true closes, each after a
     * yes/no dialog.
     */
    private void operate(Boolean isChecked, Holder holder, final ClassRoomBean bean) {
        if (!isChecked) {//关闭：开启=true
            OpenClassroom(holder, bean);
        } else {
            CloseClassroom(holder, bean);
        }
    }

    private void CheckPswAndOperate(final Boolean isChecked, final Holder holder, final ClassRoomBean bean) {
        // Skips the prompt when this bean's password was already accepted or the room has none.
        if (bean.HasTestedPwd || TextUtils.isEmpty(bean.Pwd)) {
            operate(isChecked, holder, bean);
            return;
        }
        showPswToConfirm(bean, new ICallBack() {
            @Override
            public void onBack(Object... params) {
                operate(isChecked, holder, bean);
            }
        });
    }

    /**
     * Package-private so AppointPswCallBack can reuse it. The dialog is the shared one from
     * MainViews, and its show listener resets the title, input and message each time it appears.
     * The input callback is replaced on every call, so only the latest caller's iCallBack fires. A
     * match sets HasTestedPwd but writes no record here, so the next setLockPic bind resets it
     * unless a matching record already exists.
     */
    final void showPswToConfirm(final ClassRoomBean bean, final ICallBack iCallBack) {
        mView.getPwDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mView.getPwDialog().setTitleText("" + bean.Name);
                mView.getPwDialog().clearPsw();
                mView.getPwDialog().setNormalMsg("请输入教室密钥");//请输入密钥
            }
        });
        mView.getPwDialog().show();
        mView.getPwDialog().setInputCallBack(new PswText.InputCallBack() {
            @Override
            public void onInputFinish(String psw) {
                // A wrong entry only shows a warning and leaves the dialog open for another try.
                // On a match the dialog closes after 150 ms and iCallBack runs after 800 ms, both
                // on the MainViews handler.
                if (psw.equals("" + bean.Pwd)) {
                    mView.getPwDialog().setNormalMsg("输入正确");
                    bean.HasTestedPwd = true;
                    mView.getPwDialog().HideKeyBord();
                    ////伪用户体验效果////
                    mView.mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mView.getPwDialog().dismiss();
                        }
                    }, 150);
                    mView.mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            iCallBack.onBack();
                        }
                    }, 800);
                } else
                    mView.getPwDialog().setWarningMsg("密钥输入错误");//密钥错误
            }
        });
    }

    private void loadResPic(Context mContext, SimpleDraweeView view, int resid) {
        view.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + resid));
    }

    private void loadResPic(SimpleDraweeView view, String path) {
        view.setImageURI(path);
    }

    private void OpenClassroom(final Holder holder, final ClassRoomBean bean) {
        // Confirming updates the row at once to an opening state and sends the command only when
        // AppConstant.UseSocket is set. Declining sets the toggle back to off, undoing the flip
        // made by the openClass click.
        UiUtils.NewAlertDialog(mContext,
                "",
                "是否开启教室？",
                false,
                "是",
                "否",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        holder.toggleButton.setChecked(true);
                        holder.mSwipeMenuLayout.quickClose();
                        mContext.ShowToast("正在启动教室");
                        holder.itemView.setBackgroundColor(Color.parseColor("#05385b"));
                        holder.openClass.setText("关闭教室");
                        holder.roomState.setText("正在开启");
                        if (AppConstant.UseSocket)
                            OpenRoomBySocket(bean);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        holder.toggleButton.setChecked(false);
                    }
                }).show();
    }

    /**
     * Confirming shows a closing state and sends CloseRoomBySocket when UseSocket is set.
     * Declining sets the toggle back on.
     */
    private void CloseClassroom(final Holder holder, final ClassRoomBean bean) {
        UiUtils.NewAlertDialog(mContext,
                "",
                "是否关闭教室？",
                false,
                "是",
                "否",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        holder.toggleButton.setChecked(false);
                        holder.mSwipeMenuLayout.quickClose();
                        mContext.ShowToast("正在关闭教室");
                        holder.itemView.setBackgroundColor(Color.parseColor("#07263b"));
                        holder.openClass.setText("开启教室");
                        holder.roomState.setText("正在关闭");
                        if (AppConstant.UseSocket)
                            CloseRoomBySocket(bean);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        holder.toggleButton.setChecked(true);
                    }
                }).show();
    }

    /**
     * The protocol is chosen by AppConstant.SOCKET_API_NEW_VERSION. With the new protocol the room
     * id must parse as an integer for DeviceMenuRoomPowerHolder; a failed parse is swallowed and
     * nothing is sent.
     */
    public void OpenRoomBySocket(ClassRoomBean bean) {
        if (AppConstant.SOCKET_API_NEW_VERSION)//新socket协议控制
        {
            try {
                DeviceMenuRoomPowerHolder.OpenRoomBySocket(Integer.valueOf(bean.RoomID));
            } catch (Exception e) {
                // 教室ID非数字时忽略
            }
        } else {
            Logger.e(tag, "一键上电,roomType:" + bean.RoomType);
            // On the legacy path, room type 2 gets the XML media-room message (cid 15, type 5002).
            // Room type 1 with terminal type 3 gets the net-room message, and any other room gets
            // the generic message with state 1.
            if (bean.RoomType == 2) {//多媒体教室
                Logger.e(tag, "多媒体教室发送一键上电");
                AppSocketManager.getInstance().Write(getMediaRoomOpenOrCloseMessageOld(bean.RoomID, 1));//新输入板多媒体教室一键上电
            } else if (bean.RoomType == 1 && bean.TerminalType == 3) {//云模块教室
                // The source field is the socket user id from AppContext and the destination is a
                // fixed string. The cluster IP, which may be null, goes in the last field.
                AppSocketManager.getInstance().Write(getNetRoomOpenOrCloseMessage(1, AppContext.getInstance().getSocketMsgUserId(), "888888", bean.RoomID,
                        bean.ClusterIp));
            } else {//普通教室
                Logger.e(tag, "普通教室发送打开教室");
                AppSocketManager.getInstance().Write(getOpenOrCloseMessage(1, bean.RoomID, bean.RoomType));//新版本输入板
            }
        }
    }

    public void CloseRoomBySocket(ClassRoomBean bean) {
        // The new-protocol check covers only room type 2: those rooms return after
        // DeviceMenuRoomPowerHolder. Other room types fall through to the legacy messages even
        // when the new protocol is on. Closing has no terminal-type-3 case, so those rooms get the
        // generic message with state 2.
        if (AppConstant.SOCKET_API_NEW_VERSION)//新socket协议控制
            if (bean.RoomType == 2) {
                try {
                    DeviceMenuRoomPowerHolder.CloseRoomBySocket(Integer.valueOf(bean.RoomID));
                } catch (Exception e) {
                    // 教室ID非数字时忽略
                }
                return;
            }
        Logger.e(tag, "一键断电,roomType:" + bean.RoomType);
        if (bean.RoomType == 2) {//多媒体教室
            AppSocketManager.getInstance().Write(getMediaRoomOpenOrCloseMessageOld(bean.RoomID, 0));//新输入板多媒体教室一键下电
        } else {
            AppSocketManager.getInstance().Write(getOpenOrCloseMessage(2, bean.RoomID, bean.RoomType));
        }
    }

    private void sendCommandUseSocket(CommandBean commandBean) {
        AppSocketMessage mCommSocketMessage = AppSocketMessage.getSendMessage((short) 15, (short) 5001, commandBean.getCommand());
        Logger.e(tag, "使用socket发送控制命令");
        Logger.e(tag, "AppSocketMessage：" + mCommSocketMessage.toString());
        AppSocketManager.getInstance().Write(mCommSocketMessage);
    }

    private AppSocketMessage getMediaRoomOpenOrCloseMessage(String roomId, int state) {
        String strMeg = "";
        strMeg = state == 1 ? "一键上电$" : "一键断电$";
        strMeg = strMeg + roomId;
        AppSocketMessage mCommSocketMessage = AppSocketMessage.getSendMessage((short) 15, (short) 5001, strMeg);
        return mCommSocketMessage;
    }

    /**
     * Both power paths use this form for room type 2. The bean's msgType, srcIp and roomId fields
     * become XML under a root element, which is encoded and wrapped with cid 15 and type 5002.
     * Callers pass state 1 to power on and 0 to power off.
     */
    private AppSocketMessage getMediaRoomOpenOrCloseMessageOld(String roomId, int state) {
        String[] MSG_xmlProp_name = new String[]{"MsgType", "SrcIp", "RoomId"};
        String mRoomOperateMsgbean = AppSocketXmlUtil.Encode(AppSocketXmlUtil.pullXMLCreate(SocketXmlItem.ObjectToItemsOnlyOneAttr(new MediaRoomOperateMsgBean(0, state + "", roomId + ""),
                MSG_xmlProp_name, "msgType", "srcIp", "roomId"), "root"));
        if (state == 1)
            Logger.e(tag, "发送启动教室消息a0：" + mRoomOperateMsgbean);
        else
            Logger.e(tag, "发送关闭教室消息b0：" + mRoomOperateMsgbean);
        short cid = 15;
        short ctype = 5002;
        AppSocketMessage mCommSocketMessage = AppSocketMessage.getSendMessage(cid, ctype, mRoomOperateMsgbean);
        return mCommSocketMessage;
    }

    /**
     * Static so callers outside the adapter can build it. A null cluster IP becomes an empty
     * string before encoding. Both branches use cid 14 and type 4064 and differ only in the log
     * line, so on and off are told apart only by the state inside the XML.
     */
    public static AppSocketMessage getNetRoomOpenOrCloseMessage(int state, String SrcIp, String DestIp, String RoomId, String inbankip) {
        String inbankipStr = "";
        inbankipStr = inbankip == null ? "" : inbankip;
        String mNetRoomOperateMsgbeanStr = AppSocketXmlUtil.Encode(AppSocketXmlUtil.pullXMLCreate(SocketXmlItem.ObjectToItemsOnlyOneAttr(new NetRoomOperateMsgBean(state, SrcIp, DestIp, RoomId, inbankipStr),
                new String[]{"MsgType", "SrcIp", "DestIp", "RoomId", "StrMsg"}, "msgType", "srcIp", "destIp", "roomId", "strMsg"), "root"));
        AppSocketMessage mAppSocketMessage;
        if (state == 1) {
            short cid = 14;
            short ctype = 4064;
            Logger.e("homePage", "发送启动教室消息b：" + mNetRoomOperateMsgbeanStr);
            mAppSocketMessage = AppSocketMessage.getSendMessage(cid, ctype, mNetRoomOperateMsgbeanStr);
        } else {
            short cid = 14;
            short ctype = 4064;
            Logger.e("homePage", "发送关闭教室消息b：" + mNetRoomOperateMsgbeanStr);
            mAppSocketMessage = AppSocketMessage.getSendMessage(cid, ctype, mNetRoomOperateMsgbeanStr);
        }
        return mAppSocketMessage;
    }

    /**
     * Follows the same pattern with cid 14 and type 4039. The state (1 to open, 2 to close as used
     * here) and the room type travel inside the XML payload.
     */
    public static AppSocketMessage getOpenOrCloseMessage(int state, String roomId, int roomType) {
        String mRoomOperateMsgbean = AppSocketXmlUtil.Encode(AppSocketXmlUtil.pullXMLCreate(SocketXmlItem.ObjectToItemsOnlyOneAttr(new RoomOperateMsgBean(state, roomId + "", roomType + ""),
                new String[]{"SrcIp", "MsgType", "RoomId", "StrMsg"}, "srcIp", "msgType", "roomId", "strMsg"), "root"));
        short cid = 14;
        short ctype = 4039;
        AppSocketMessage mCommSocketMessage;
        if (state == 1) {
            Logger.e("homePage", "发送启动教室消：" + mRoomOperateMsgbean);
            mCommSocketMessage = AppSocketMessage.getSendMessage(cid, ctype, mRoomOperateMsgbean);
        } else {
            Logger.e("homePage", "发送关闭教室消息：" + mRoomOperateMsgbean);
            mCommSocketMessage = AppSocketMessage.getSendMessage(cid, ctype, mRoomOperateMsgbean);
        }
        return mCommSocketMessage;
    }

    /**
     * Counts data, so a filtered list shrinks the row count while Rooms keeps every room.
     */
    @Override
    public int getItemCount() {
        return DataUtil.Size(data);
    }

    /**
     * Looks up every view once per holder. Root and mSwipeMenuLayout resolve the same id, so
     * background colours set on Root land on the swipe layout. The settings read here (device
     * control, appointment feature, manager role) stay fixed for the life of the holder.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView lockPic;
        TextView roomName;
        TextView roomType;
        TextView roomAddress;
        ToggleButton toggleButton;
        SimpleDraweeView roomStatePic;
        TextView roomState;
        ImageView roomPic;
        TextView orderClass;
        TextView openClass;
        SwipeMenuLayout mSwipeMenuLayout;
        View Root;
        RulerView3 timeLine;
        View colorArea;
        ImageView ivBody;

        Holder(View itemView) {
            super(itemView);
            lockPic = (ImageView) itemView.findViewById(R.id.adapter_main_ic_lock);
            mSwipeMenuLayout = (SwipeMenuLayout) itemView.findViewById(R.id.adapter_main_item);
            Root = itemView.findViewById(R.id.adapter_main_item);
            roomAddress = ((TextView) itemView.findViewById(R.id.adapter_homepage_classroom_address));
            roomName = ((TextView) itemView.findViewById(R.id.adapter_homepage_classroomname));
            roomType = ((TextView) itemView.findViewById(R.id.adapter_homepage_classroom_type));
            roomStatePic = ((SimpleDraweeView) itemView.findViewById(R.id.adapter_homepage_classroom_statepic));
            roomPic = ((ImageView) itemView.findViewById(R.id.adapter_homepage_classroom_pic));
            roomState = ((TextView) itemView.findViewById(R.id.adapter_homepage_classroom_usestatetext));
            toggleButton = ((ToggleButton) itemView.findViewById(R.id.adapter_homepage_classroom_togglebt));
            orderClass = ((TextView) itemView.findViewById(R.id.text_order_classroom));
            openClass = ((TextView) itemView.findViewById(R.id.text_open_classroom));
            timeLine = (RulerView3) itemView.findViewById(R.id.time_line);
            colorArea = itemView.findViewById(R.id.adapter_main_lineright);
            ivBody = (ImageView) itemView.findViewById(R.id.iv_body);
            // With device control disabled, the power action is hidden for everyone, managers
            // included.
            boolean remoteControlEnable = AppContext.getInstance().getSettingsBean().getCanUserDeviceControl() == 1;//是否允许设备控制
            if (!remoteControlEnable)
                openClass.setVisibility(View.GONE);
            final boolean isAdmin = AppContext.getInstance().getPersistentDataCenter().getUserInfo().isManager();
            // Only sets the label here. onBindViewHolder hides the button again on each bind and
            // shows it only for rooms with reservation data.
            if (AppContext.getInstance().showAppointmentFeature()) {
                orderClass.setVisibility(View.VISIBLE);
                if (isAdmin)
                    orderClass.setText("查看预约");
                else
                    orderClass.setText("预约教室");
            } else
                orderClass.setVisibility(View.GONE);
            // The position comes from the tag set in onBindViewHolder, so it follows rebinds
            // rather than the position at creation. Managers open the reservation list and others
            // the booking page, both with request code 101 and the day offset from mViews.
            orderClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int postion = (int) Root.getTag();
                    mSwipeMenuLayout.smoothClose();
                    if (isAdmin)//跳转预约记录
                        ActivityRoomAppointmentsPagesSwitch.gotoActivity(mContext,
                                ((ClassRoomBean) getData().get(postion)).RoomID,
                                ((ClassRoomBean) getData().get(postion)).Name,
                                mContext.mViews.getAppointDataDayOffset(), 101);
                    else {
                        final ClassRoomBean bean = getData().get(postion);
                        gotoAppointActivity(postion);
                    }
                }
            });
        }
    }

    /**
     * 跳转预约页面
     *
     * @param postion
     */
    final void gotoAppointActivity(int postion) {
        // Package-private so AppointPswCallBack can open the booking page after a password check.
        // postion indexes data, the displayed list.
        ActivityAppointPagesSwitch.gotoActivity(mContext,
                ((ClassRoomBean) getData().get(postion)).RoomID,
                ((ClassRoomBean) getData().get(postion)).Name,
                mContext.mViews.getAppointDataDayOffset(),
                101);
    }

    //过滤器===================================================================================
    public RoomFilter getRoomFilter() {
        return (RoomFilter) getFilter();
    }

    @Override
    public Filter getFilter() {
        // One RoomFilter is created on first use and reused afterwards, which is what lets
        // getRoomFilter cast the result.
        if (roomFilter == null)
            roomFilter = new RoomFilter();
        return roomFilter;
    }

    public class RoomFilter extends Filter {
        private onFilterDoneListener onFilterDoneListener;

        /**
         * Runs on the Filter's worker thread, on a copy of Rooms taken under the adapter lock that
         * setData also holds. Space-separated words are applied in turn, each narrowing the
         * previous result: "301 开" keeps rooms matching 301, then those among them matching 开.
         * Without a space the whole text is one word. An empty text keeps every room, because
         * every name contains the empty string.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<ClassRoomBean> mSource;
            synchronized (AdapterHomePage.this) {
                mSource = Rooms == null ? null : new ArrayList<>(Rooms);
            }
            List<ClassRoomBean> filterSource = mSource;
            String mqueryString = constraint + "";
            if (mqueryString.contains(" ")) {
                String[] words = (constraint + "").split(" ");
                for (int i = 0; i < words.length; i++)
                    if (!TextUtils.isEmpty(words[i]) || words[i].trim().length() > 0)
                        filterSource = FilterWord(words[i].trim(), filterSource);
            } else
                filterSource = FilterWord(constraint + "", filterSource);
            results.values = filterSource;
            return results;
        }

        /**
         * A room stays when its name, address, current user, status or function type matches the
         * word. A null or empty source returns a new empty list.
         */
        private List<ClassRoomBean> FilterWord(String word, List<ClassRoomBean> mSource) {
            List<ClassRoomBean> filteredList = new ArrayList<>();
            if (DataUtil.isNoData(mSource))
                return filteredList;
            for (ClassRoomBean bean : mSource) {
                Boolean sameName = FilterRoomName(word, bean.Name + "");//教室名
                Boolean sameAddr = FilterRoomAddress(word, bean.Address + "");//地址
                Boolean sameUser = FilterUser(word, bean.UserName);//使用人
                Boolean sameStatus = FilterStatus(word, bean.UserName, bean.RoomStatus, bean.HardWareStatus);//教室状态
                Boolean sameType = FilterType(word, bean.FunctionType);//教室类型
                if (sameName || sameAddr || sameUser)
                    filteredList.add(bean);
                else if (sameStatus || sameType)
                    filteredList.add(bean);
            }
            return filteredList;
        }

        /**
         * Points data back at the Rooms list itself, not a copy, then redraws and notifies the
         * done listener just as publishResults does.
         */
        public void CancelFilter() {
            data = Rooms;
            AdapterHomePage.this.notifyDataSetChanged();
            onFilterDone();
        }

        /**
         * Tests whether the word is a substring of a fixed label for the function type, so partial
         * words match. "PC" or "pc" matches type 2, and an empty word matches every type. Types
         * outside 1 to 6, including 0, use the default label.
         */
        private Boolean FilterType(CharSequence searchText, int type) {
            switch (type) {
                case 1:
                    return "多媒体".contains(searchText);
                case 2:
                    return "普通pc普通PC".contains(searchText);
                case 3:
                    return "云网络".contains(searchText);
                case 4:
                    return "办公".contains(searchText);
                case 5:
                    return "图书馆".contains(searchText);
                case 6:
                    return "校园传播中心".contains(searchText);
                default:
                    return "教学区".contains(searchText);
            }
        }

        /**
         * A room without a current user never matches by user.
         */
        private Boolean FilterUser(CharSequence searchText, String name) {
            if (TextUtils.isEmpty(name)) return false;
            return name.contains(searchText);
        }

        /**
         * Matches status words by substring, so the order of checks matters: "不用" is tested before
         * the single character 用 that it contains. With hardware status 2, an exact 故障 or 有故障
         * matches any room. An open room then matches usage words by whether it has a user, or
         * matches 开; a room that is not open matches 故 or 坏.
         */
        private Boolean FilterStatus(CharSequence searchText, String userName, int roomStatus, int hardWareStatus) {
            Logger.e("searchText", "searchText:" + searchText + "/roomStatus:" + roomStatus);
            String keyword = searchText + "";
            if (hardWareStatus == 2) {
                if (keyword.equals("故障") || keyword.equals("有故障"))
                    return true;
                if (roomStatus == 1) {
                    if (keyword.contains("不用"))
                        return TextUtils.isEmpty(userName);
                    if (keyword.contains("使") || keyword.contains("用"))
                        return !TextUtils.isEmpty(userName);
                    if (keyword.contains("空") || keyword.contains("闲") || keyword.contains("不用"))
                        return TextUtils.isEmpty(userName);
                    return keyword.contains("开");
                }
                return keyword.contains("故") || keyword.contains("坏");
            } else {
                // Hardware not faulted. Closed rooms match 不用, 关, 空 or 闲 and otherwise reach the
                // final false. Open rooms compare the exact word 不用 first: 使用中 matches an open
                // room with a user, and 空闲 matches one without a user.
                if (roomStatus == 0) {
                    if (keyword.contains("不用") || keyword.contains("关") || keyword.contains("空") || keyword.contains("闲"))
                        return true;
                } else if (roomStatus == 1) {
                    if (keyword.equals("不用"))
                        return TextUtils.isEmpty(userName);
                    if (keyword.contains("使") || keyword.contains("用"))
                        return !TextUtils.isEmpty(userName);
                    if (keyword.contains("空") || keyword.contains("闲") || keyword.contains("不用"))
                        return TextUtils.isEmpty(userName);
                    if (keyword.contains("开"))
                        return true;
                    return false;
                } else if (roomStatus == 2)
                    return "故障".equals(keyword) || keyword.contains("坏") ? true : false;
                else {
                    // Room statuses other than 0, 1 and 2 match any of these four words, whatever
                    // the user.
                    return keyword.contains("使用") || keyword.contains("未使用") || keyword.contains("空闲") || keyword.contains("故障"); //其他状态
                }
            }
            return false;
        }

        /**
         * A plain substring test against the Address field; the row itself displays BuildingName.
         */
        private Boolean FilterRoomAddress(CharSequence searchText, String roomAddress) {
            return roomAddress.contains(searchText + "");
        }

        /**
         * A case-sensitive substring test on the room name.
         */
        private Boolean FilterRoomName(CharSequence searchText, String roomName) {
            Logger.e("searchText", "searchText:" + searchText + "/name:" + roomName);
            return roomName.contains(searchText + "");
        }

        /**
         * Runs on the main thread after performFiltering. data becomes the filtered list while
         * Rooms is untouched, then the rows redraw and the done listener fires.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            data = (List<ClassRoomBean>) results.values;
            AdapterHomePage.this.notifyDataSetChanged();
            onFilterDone();
        }

        private void onFilterDone() {
            if (onFilterDoneListener != null)
                onFilterDoneListener.onFilterDone();
        }

        public void setOnFilterDoneListener(onFilterDoneListener onFilterDoneListener) {
            this.onFilterDoneListener = onFilterDoneListener;
        }
    }

    public interface onFilterDoneListener {
        void onFilterDone();
    }

    /**
     * Only room types 1, 2 and 4 have their own icon; any other value, including 3, uses the
     * teaching-area icon.
     */
    private int getPicByRoomType(int roomType) {
        switch (roomType) {
            case 1:
                return R.mipmap.ic_classroom_cloudnet;
            case 2:
                return R.mipmap.ic_classroom_medias;
            case 4:
                return R.mipmap.ic_classroom_office;
            default:
                return R.mipmap.ic_classroom_teachingarea;
        }
    }
}
