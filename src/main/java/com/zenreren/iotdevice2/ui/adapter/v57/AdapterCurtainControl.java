/*
 * Pages a list of curtain items for a ViewPager, two per page by default. initView groups the
 * list, creates one CurtainPageView per group and keeps its view in mViews, and the pager attaches
 * and detaches those cached views. Clicks from any page reach the current deviceClickListener.
 * setData with a new list rebuilds all pages, and a null list leaves no pages and a count of zero.
 */
package com.zenreren.iotdevice2.ui.adapter.v57;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenreren.iotdevice2.beans.v57.CurtainBean;
import com.zenreren.iotdevice2.interfaces.OnDeviceClickListener;
import com.zenreren.iotdevice2.weidges.view57.CurtainPageView;

import java.util.ArrayList;
import java.util.List;

public class AdapterCurtainControl extends PagerAdapter {

    private List<CurtainBean> mData;
    private Context mContext;
    private List<View> mViews = new ArrayList<>();
    /**
     * Divisor for paging; zero would throw ArithmeticException in initView and getPageCount.
     */
    private int itemNumOfEachPage = 2;// 每页显示件数

    private OnDeviceClickListener deviceClickListener;

    public AdapterCurtainControl(List<CurtainBean> mData, Context mContext, OnDeviceClickListener deviceClickListener) {
        this.mData = mData;
        this.mContext = mContext;
        this.deviceClickListener = deviceClickListener;
        initView();
    }

    public int getItemNumOfEachPage() {
        return itemNumOfEachPage;
    }

    /**
     * Does not rebuild: the page views use the new size only after the next setData, though
     * getCount applies it immediately.
     */
    public void setItemNumOfEachPage(int itemNumOfEachPage) {
        this.itemNumOfEachPage = itemNumOfEachPage;
    }

    private void initView() {
        mViews.clear();

        if (mData == null) {
            // 如果数据源为空，将不再往下执行
            return;
        }
        // 将数据源转换为页面显示列表的数据源
        List<List<CurtainBean>> pageList = new ArrayList<>();

        // With 5 items, count is 2 and left is 1, so the pages hold items 0-1, 2-3 and 4. The last
        // page's single item is at 2 * 2 + 0 = 4.
        int count = mData.size() / getItemNumOfEachPage(); // 总共可以得到完整页（每页显示满条数的页）的数量
        int left = mData.size() % getItemNumOfEachPage(); // 取模，获取未满条显示的页的条数

        int k = 0;
        for (int i = 0; i < count; i++) {
            List<CurtainBean> page = new ArrayList<>(); // 保存每一页数据的 List
            // Full pages are filled with getItemNumOfEachPage() items, the same size the last
            // page's start index uses.
            for (int j = 0; j < getItemNumOfEachPage(); j++) {
                page.add(mData.get(k++)); // 给每一页填充数据
            }
            pageList.add(page); // 将每一页的数据添加到页面来源数据中
        }
        // Skipped when the size divides evenly, so no empty trailing page is added.
        if (left > 0) {
            List<CurtainBean> last = new ArrayList<>(); // 保存每一页数据的 List
            for (int j = 0; j < left; j++) {
                int index = count * (getItemNumOfEachPage()) + j;
                last.add(mData.get(index)); // 给每一页填充数据
            }
            pageList.add(last); // 添加到页面来源数据集合
        }

        // 填充数据，创建实例
        for (int i = 0; i < pageList.size(); i++) {

            CurtainPageView mPage = new CurtainPageView(mContext, pageList.get(i), i,
                    new OnDeviceClickListener() {
                        @Override
                        public void onClick(int Sender, String ev, Object obj) {
                            // The null check lets the adapter be built without a listener.
                            if (deviceClickListener != null) {
                                deviceClickListener.onClick(Sender, ev, obj);
                            }
                        }
                    });

            mViews.add(mPage.getView());
        }
    }

    /**
     * Same list reference that was passed in; edits to it show only after setData is called again.
     */
    public List<CurtainBean> getData() {
        return mData;
    }

    public void setData(List<CurtainBean> data) {
        this.mData = data;
        initView();
    }

    @Override
    public int getCount() {
        if (mData == null) {
            return 0;
        }
        return getPageCount();
    }

    /**
     * Rounds the item count up to whole pages: 5 items make 3 pages, 4 items make 2.
     */
    private int getPageCount() {
        int count = mData.size() / getItemNumOfEachPage();
        int left = mData.size() % getItemNumOfEachPage();
        if (left > 0) {
            count++;
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Page objects are the views themselves.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Attaches the prebuilt view for this page.
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches only; the cached view remains for later reuse.
        container.removeView((View) object);
    }
}
