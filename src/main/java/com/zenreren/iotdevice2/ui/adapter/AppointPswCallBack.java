/*
 * Handles the result of an appointment permission check for one row. When the check allows it and
 * the room has an untested password, it prompts through the adapter's password dialog. After a
 * correct entry it saves the password for this user and room, marks it tested, redraws the list
 * and opens the booking page; otherwise it opens the page directly.
 */
package com.zenreren.iotdevice2.ui.adapter;

import android.text.TextUtils;

import com.zenreren.iotdevice2.beans.ClassRoomBean;
import com.zenreren.iotdevice2.interfaces.ICallBack;

class AppointPswCallBack implements ICallBack {
    private final AdapterHomePage page;
    private final ClassRoomBean bean;
    private final int postion;

    AppointPswCallBack(AdapterHomePage page, ClassRoomBean bean, int postion) {
        this.page = page;
        this.bean = bean;
        this.postion = postion;
    }

    @Override
    public void onBack(Object... params) {
        // params[0] must be a boolean, and false ends the flow without opening anything.
        boolean canOperate = (boolean) params[0];
        if (canOperate)
            if (!bean.HasTestedPwd && !TextUtils.isEmpty(bean.Pwd)) //需要密码验证
            {
                page.showPswToConfirm(bean, new ICallBack() {
                    @Override
                    public void onBack(Object... params) {
                        AdapterHomePage.savePswInputRecord(page.mContext, bean.Pwd, bean.RoomID);
                        bean.HasTestedPwd = true;
                        page.notifyDataSetChanged();
                        page.gotoAppointActivity(postion);
                    }
                });
            } else
                    page.gotoAppointActivity(postion);
    }
}
