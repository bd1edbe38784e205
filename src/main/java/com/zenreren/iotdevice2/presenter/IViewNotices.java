/*
 * Callbacks for a notice list: loading gives a list, no data or a failure message. Adding returns
 * the created notice, and deleting returns the removed id and its list position.
 */
package com.zenreren.iotdevice2.presenter;

import com.zenreren.iotdevice2.beans.NoticeDataBean;

import java.util.List;

public interface IViewNotices extends IViewBase {
    void onGetNoticeSuccess(List<NoticeDataBean> model);

    void onNoticeNoData();

    void onGetNoticeFail(String message);

    //-------------新增公告
    void onAddNoticeSuccess(NoticeDataBean model);

    void onAddNoticeFail(String message);

    //-------------删除公告
    void onDeleteNoticeSuccess(String noticeId, int position);

    void onDeleteNoticeFail(String message);
}
