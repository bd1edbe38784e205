/*
 * Loads, creates and deletes the notices of one room, reporting each outcome to an attached
 * IViewNotices. Each operation chains a NetDataProducer with a request task, a Gson TypeToken
 * parser and a listener, then starts it with ProduceData. Inside each onSuccess, parse errors and
 * unusable results are routed to the same listener's onFail, so the view sees a single failure
 * callback. Loading keeps the latest list and two status flags. Every task reads RoomId when it is
 * built, so setRoomId must come first.
 */
package com.zenreren.iotdevice2.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zenreren.iotdevice2.beans.NoticeBean;
import com.zenreren.iotdevice2.beans.NoticeDataBean;
import com.zenreren.iotdevice2.net.DataProduceListener;
import com.zenreren.iotdevice2.net.ListDataParser;
import com.zenreren.iotdevice2.net.NetDataProducer;
import com.zenreren.iotdevice2.net.ObjectDataParser;
import com.zenreren.iotdevice2.net.ParsedData;
import com.zenreren.iotdevice2.net.requesttasks.CreateNoticeTask;
import com.zenreren.iotdevice2.net.requesttasks.DeleteNoticeTask;
import com.zenreren.iotdevice2.net.requesttasks.NoticesTask;
import com.zenreren.iotdevice2.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticesPresenter extends PresenterBase<IViewNotices> {

    /**
     * Starts as an empty string, and setRoomId stores whatever it is given, including null.
     */
    private String RoomId = "";

    /**
     * Created lazily, then replaced by the parsed list on each successful non-empty load.
     */
    private List<NoticeDataBean> noticeBeans;

    /**
     * Never returns null: before any successful load it creates and keeps an empty list.
     */
    public List<NoticeDataBean> getNoticeBeans() {
        if (noticeBeans == null) {
            noticeBeans = new ArrayList<>();
        }
        return noticeBeans;
    }


    public String getRoomId() {
        return RoomId;
    }

    public void setRoomId(String roomId) {
        RoomId = roomId;
    }

    //------------------------------------------------公告
    private Boolean isGettingData = false;
    /**
     * Becomes true when a load response has no error, even if it holds no notices. It is reset at
     * the start of each load and in onFail.
     */
    private Boolean GetDataHasSuccessed = false;


    public Boolean isGettingData() {
        return isGettingData;
    }

    public Boolean isGetDataHasSuccessed() {
        return GetDataHasSuccessed;
    }

    /********************************加载公告*******************************/
    public void getNoticeFromNet() {
        // Both flags are set before the request starts, so isGettingData reads true until the
        // listener reports.
        isGettingData = true;
        GetDataHasSuccessed = false;

        NetDataProducer.Create().setRequestTask(new NoticesTask(getRoomId())).setDataParser(new ListDataParser<NoticeBean>() {
            @Override
            protected TypeToken getTypeToken() {
                return new TypeToken<List<NoticeDataBean>>() {
                };
            }
        }).setDataProduceListener(new DataProduceListener<NoticeDataBean>() {
            @Override
            public void onSuccess(ParsedData<NoticeDataBean> pData) {
                // Cleared even when the view has detached, so the in-progress flag cannot stay
                // stuck.
                isGettingData = false;
                if (isViewAttached()) {

                    if (pData.HasError()) {
                        // This is the listener's own onFail, which resets both flags and notifies
                        // the view.
                        onFail(pData.getErrorMsg());
                    } else {
                        GetDataHasSuccessed = true;
                        if (pData.hasData()) {
                            if (noticeBeans == null) {
                                noticeBeans = new ArrayList<>();
                            } else {
                                // Clearing empties the previous list object, which the view may
                                // still hold from an earlier onGetNoticeSuccess; the field is then
                                // pointed at the new list.
                                noticeBeans.clear();
                            }
                            noticeBeans = pData.getData();
                            getView().onGetNoticeSuccess(noticeBeans);
                        } else {
                            // An empty response leaves the previously loaded list untouched.
                            getView().onNoticeNoData();
                        }
                    }

                }
            }

            @Override
            public void onFail(String msg) {
                isGettingData = false;
                GetDataHasSuccessed = false;

                if (isViewAttached()) {
                    // Concatenating with "" turns a null message into the text "null".
                    getView().onGetNoticeFail("" + msg);
                }
            }
        })
                .ProduceData();

    }

    /**
     * The server returns only the new notice's id. The rest of the bean is filled in locally, and
     * it is handed to the view without being added to the stored list.
     */
    public void AddNotice(String NoticeStr) {
        NetDataProducer.Create().setDataParser(new ObjectDataParser<CreateNoticeTask.OutPutBean>() {
            @Override
            protected TypeToken getTypeToken() {
                return new TypeToken<CreateNoticeTask.OutPutBean>() {
                };
            }
        }).setRequestTask(new CreateNoticeTask(getRoomId(), NoticeStr)).setDataProduceListener(new DataProduceListener<CreateNoticeTask.OutPutBean>() {
            @Override
            public void onSuccess(ParsedData<CreateNoticeTask.OutPutBean> pData) {
                if (isViewAttached()) {
                    if (pData.HasError()) {
                        onFail(pData.getErrorMsg());
                    } else {
                        if (pData.hasData()) {
                            NoticeDataBean noticeBean = new NoticeDataBean();
                            // Only the first returned element is read; its Value becomes the
                            // notice ID.
                            CreateNoticeTask.OutPutBean outPutBean = pData.getData().get(0);
                            noticeBean.Announce = NoticeStr;
                            noticeBean.RoomID = getRoomId();
                            // The timestamp comes from the device clock at the moment the response
                            // arrives, not from the server.
                            noticeBean.Time = TimeUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss");
                            noticeBean.ID = outPutBean.Value;
                            // A null or empty returned ID counts as a failed creation and goes
                            // through onFail.
                            if (TextUtils.isEmpty(noticeBean.ID)) {
                                onFail("创建失败：noticeBean.ID returned is null");
                            } else {
                                getView().onAddNoticeSuccess(noticeBean);
                            }
                        } else {
                            onFail("创建失败:the returned data  is empty");
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                if (isViewAttached()) {
                    getView().onAddNoticeFail("" + msg);
                }

            }
        }).ProduceData();
    }

    public void onDeleteNotice(String NoticeId, int Position) {
        // A null or empty id fails at once, with no network request.
        if (TextUtils.isEmpty(NoticeId)) {
            getView().onDeleteNoticeFail("传入参数NoticeId为空");
            return;
        }
        DeleteNoticeTask task = new DeleteNoticeTask();
        // The task holds a list of ids, but here it receives exactly one.
        task.getNoticeIDs().add(NoticeId);
        NetDataProducer.Create().setRequestTask(task).setDataParser(new ObjectDataParser<DeleteNoticeTask.OutPutBean>() {
            @Override
            protected TypeToken getTypeToken() {
                return new TypeToken<DeleteNoticeTask.OutPutBean>() {
                };
            }
        }).setDataProduceListener(new DataProduceListener<DeleteNoticeTask.OutPutBean>() {
            @Override
            public void onSuccess(ParsedData<DeleteNoticeTask.OutPutBean> pData) {
                if (isViewAttached()) {
                    if (pData.HasError()) {
                        onFail(pData.getErrorMsg());
                    } else {
                        if (pData.hasData()) {
                            List<DeleteNoticeTask.OutPutBean> outPutBeans = pData.getData();
                            DeleteNoticeTask.OutPutBean outPutBean = outPutBeans.get(0);
                            int deletedNum = 0;
                            try {
                                // Value is stringified first, so any type parses. For example, "1"
                                // gives 1 and succeeds, while "0", null (which becomes "null") or
                                // non-numeric text leave deletedNum at 0 and fail with
                                // deletedNum=0.
                                deletedNum = Integer.valueOf(outPutBean.Value + "");
                            } catch (Exception e) {
                            }
                            if (deletedNum > 0) {
                                // Passes the caller's NoticeId and Position back unchanged.
                                getView().onDeleteNoticeSuccess(NoticeId, Position);
                            } else {
                                onFail("删除失败：deletedNum=" + deletedNum);
                            }
                        } else {
                            onFail("删除失败:the returned data  is empty");
                        }

                    }
                }

            }

            @Override
            public void onFail(String msg) {
                if (isViewAttached()) {
                    // Unlike the other failure paths, msg is passed as is, so a null message
                    // reaches the view as null.
                    getView().onDeleteNoticeFail(msg);
                }

            }
        }).ProduceData();
    }


}
