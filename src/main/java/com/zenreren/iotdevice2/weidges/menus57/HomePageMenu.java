/*
 * Drop-down popup that lets the user pick one entry from one of three lists (type, state,
 * position), shown as a two-column grid. All three lists share one adapter, and mCurrentData
 * records which list it is bound to. The Show*Menu methods anchor the popup and swap the adapter's
 * list. A click marks a single entry selected and reports it to the listener method for whichever
 * list is current. Selection lives in each bean's Selected flag, so getCurrent* and
 * setCurrentSelected work on the lists directly whether or not the popup is showing.
 */
package com.zenreren.iotdevice2.weidges.menus57;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.beans.HomeMenuBean;
import com.zenreren.iotdevice2.interfaces.RecyclerViewItemOnclickListener;
import com.zenreren.iotdevice2.ui.adapter.AdapterHomeMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页弹出菜单
 */

public class HomePageMenu extends PopupWindow {

    private Context mContext;
    private View mRootView;

    /**
     * The get*Data methods return these same list objects, so callers can fill them; changes
     * appear in the grid after the next notifyDataSetChanged.
     */
    private List<HomeMenuBean> mTypeData = new ArrayList<>();
    private List<HomeMenuBean> mStateData = new ArrayList<>();
    private List<HomeMenuBean> mPositionData = new ArrayList<>();


    private RecyclerView mRecyclerView;
    private AdapterHomeMenu mAdapter;


    /**
     * Identity, not content, decides which list is current: the Show*Data methods and the click
     * handler compare with == against the three fields. It starts as the type list.
     */
    private List<HomeMenuBean> mCurrentData=mTypeData;


    //回调
    private HomeMenuSelectListener mSelectListener=null;

    public HomePageMenu(Context context) {
        super(context);
        this.mContext = context;
        // Builds the view at construction, so the adapter exists before any Show or setter call.
        initRootView();
    }

    public void initRootView() {
        int window_h = AppContext.getInstance().getWindowHeight();
        int window_w = AppContext.getInstance().getWindowWidth();
        mRootView = LinearLayout.inflate(mContext, R.layout.view_menu_homemenu, null);
        mRecyclerView=mRootView.findViewById(R.id.menu_recyclerview);


        setContentView(mRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, and touches outside the popup do not dismiss it.
        setFocusable(false);
        setOutsideTouchable(false);


        //设置动画
        setAnimationStyle(R.style.popmenu_animation);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext,R.color.homemenu_color_selected)));


        // Must run before RegisterListener, which uses mAdapter.
        setData();


        RegisterListener();
    }

    private void RegisterListener() {
        mAdapter.setOnItemClickListener(new RecyclerViewItemOnclickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Clears every flag in the adapter's current list, then sets the clicked one,
                // keeping at most one selection per list. The other two lists are untouched.
                for(HomeMenuBean bean:mAdapter.getData()){
                    bean.Selected=false;
                }

                HomeMenuBean b=mAdapter.getData().get(position);
                b.Selected=true;

                mAdapter.notifyDataSetChanged();


               // If mCurrentData matches none of the three fields, no callback fires.
               if(mSelectListener!=null){
                   if(mCurrentData==mStateData)
                       mSelectListener.onStateSelected(b);
                   else if(mCurrentData==mTypeData)
                       mSelectListener.onTypeSelected(b);
                   else if(mCurrentData==mPositionData)
                       mSelectListener.onPositionSelected(b);
               }

            }
        });
    }

    private void setData() {

        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mAdapter = new AdapterHomeMenu();
        mAdapter.setData(mCurrentData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());


    }


    /**
     * The popup is shown first and its list swapped afterwards; the swap only notifies the adapter
     * when the list actually changes.
     */
    public void ShowStateMenu(View relativeView) {
        showAsDropDown(relativeView);
        ShowStateData();
    }
    public void ShowPositionMenu(View relativeView) {
        showAsDropDown(relativeView);
        ShowPositionData();
    }
    public void ShowTypeMenu(View relativeView) {
        showAsDropDown(relativeView);
        ShowTypeData();
    }

    public void ShowTypeData(){
        // Compares references, so after setTypeData replaces the list, this rebinds the adapter to
        // the new list even if the old type list was on screen.
        if(mCurrentData!=mTypeData){
            mCurrentData=mTypeData;
            mAdapter.setData(mCurrentData);
            mAdapter.notifyDataSetChanged();
        }
    }
    public void ShowStateData(){
        if(mCurrentData!=mStateData){
            mCurrentData=mStateData;
            mAdapter.setData(mCurrentData);
            mAdapter.notifyDataSetChanged();
        }
    }
    public void ShowPositionData(){
        if(mCurrentData!=mPositionData){
            mCurrentData=mPositionData;
            mAdapter.setData(mCurrentData);
            mAdapter.notifyDataSetChanged();
        }
    }



    //获取当前的选择
    public HomeMenuBean getCurrentType(){
        // Returns the first flagged entry, or null when none is selected; the two getters below
        // follow the same pattern.
        for(HomeMenuBean b:mTypeData){
            if(b.Selected)
                return b;
        }
        return null;
    }

    public HomeMenuBean getCurrentState(){
        for(HomeMenuBean b:mStateData){
            if(b.Selected)
                return b;
        }
        return null;
    }

    public HomeMenuBean getCurrentAddress(){
        for(HomeMenuBean b:mPositionData){
            if(b.Selected)
                return b;
        }
        return null;
    }


    //设置选择项
    public void setCurrentSelected(HomeMenuBean mType,HomeMenuBean mSate,HomeMenuBean mAddress){
        // Matches by reference, so a bean with equal content but a different object is not
        // selected. Passing null clears every flag in that list.
        for(HomeMenuBean b:mTypeData){
            if(b==mType)
                b.Selected=true;
            else  b.Selected=false;
        }

        for(HomeMenuBean b:mStateData){
            if(b==mSate)
                b.Selected=true;
            else b.Selected=false;
        }
        for(HomeMenuBean b:mPositionData){
            if(b==mAddress)
                b.Selected=true;
            else b.Selected=false;
        }
    }



    public List<HomeMenuBean> getTypeData() {
        return mTypeData;
    }

    public List<HomeMenuBean> getStateData() {
        return mStateData;
    }

    public List<HomeMenuBean> getPositionData() {
        return mPositionData;
    }


    /**
     * Only replaces the reference. The adapter keeps showing the old list, and mCurrentData still
     * points at it, until ShowTypeData runs.
     */
    public void setTypeData(List<HomeMenuBean> mTypeData) {
        this.mTypeData = mTypeData;
    }

    public void setStateData(List<HomeMenuBean> mStateData) {
        this.mStateData = mStateData;
    }

    public void setPositionData(List<HomeMenuBean> mAddressData) {
        this.mPositionData = mAddressData;
    }

    public void setSelectListener(HomeMenuSelectListener mSelectListener) {
        this.mSelectListener = mSelectListener;
    }

    public interface HomeMenuSelectListener{
        void onTypeSelected(HomeMenuBean bean);
        void onStateSelected(HomeMenuBean bean);
        void onPositionSelected(HomeMenuBean bean);
    }
}
