/*
 * Wraps one NoticeDataBean record with list-display state: date and content text, a checked flag
 * and an oversize flag.
 */
package com.zenreren.iotdevice2.beans;

/**
 * 用于扩展Java对象的作用
 */
public class NoticeBean {
    public String Date;
    public String Content;
    /**
     * Both boxed flags start at false instead of null, so reading them in a condition does not
     * unbox null unless null is assigned later.
     */
    public Boolean IsCheck = false;

    public Boolean isOverSize=false;//通知列表项是否足够多，显示overView象框

    public NoticeDataBean dataBean;

    @Override
    public String toString() {
        return "NoticeBean{" +
                "Date='" + Date + '\'' +
                ", Content='" + Content + '\'' +
                ", IsCheck=" + IsCheck +
                ", isOverSize=" + isOverSize +
                ", dataBean=" + dataBean +
                '}';
    }
}
