/*
 * Shows a two-column grid popup that holds one of three option lists (type, state, position) at a
 * time and tracks which entry of each list is selected. The popup owns all three lists but binds
 * only the one referenced by mCurrentData to a single adapter. The Show*Menu methods anchor the
 * popup under a view and then swap the bound list. A tap clears the Selected flag across the bound
 * list, sets it on the tapped entry, and reports it to the listener method for that list, while
 * getCurrent* and setCurrentSelected read and write the same flags, so each list keeps its
 * selection across switches.
 */
package com.zenreren.iotdevice2.weidges.menus;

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
import java.util.Iterator;
import java.util.List;

public class HomePageMenu extends PopupWindow {
    private Context mContext ;
    private View mRootView;
    private RecyclerView mRecyclerView;
    private AdapterHomeMenu mAdapter;
    private List<HomeMenuBean> mTypeData = new ArrayList<>();
    private List<HomeMenuBean> mStateData = new ArrayList<>();
    private List<HomeMenuBean> mPositionData= new ArrayList<>();
    /**
     * Holds a reference to one of the three lists, never a copy; the click handler and the
     * Show*Data methods compare it with == to know which list is showing. It starts on the type
     * list.
     */
    private List<HomeMenuBean> mCurrentData= mTypeData;

    /**
     * 菜单选择事件监听器
     */
    private HomeMenuSelectListener mSelectListener=null;

    /**
     * 菜单选择接口
     */
    public interface HomeMenuSelectListener{
        void onTypeSelected(HomeMenuBean bean);
        void onStateSelected(HomeMenuBean bean);
        void onPositionSelected(HomeMenuBean bean);
    }

    /**
     * The whole view is built during construction, so entries are added afterwards through the
     * returned lists or the setters.
     */
    public HomePageMenu(Context context) {
        super(context);
        this.mContext=context;
        initRootView();
    }

    public void initRootView() {
        int screenHeight= AppContext.getInstance().getWindowHeight();
        int screenWidth=AppContext.getInstance().getWindowWidth();
        mRootView= LinearLayout.inflate(mContext, R.layout.view_menu_homemenu,null);
        mRecyclerView= (RecyclerView) mRootView.findViewById(R.id.menu_recyclerview);
        setContentView(mRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focus off and outside touch off, the popup is not set to close on taps outside it,
        // so callers close it with dismiss().
        setFocusable(false);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.popmenu_animation);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext,R.color.homemenu_color_selected)));

        // setData creates mAdapter, so it has to run before RegisterListener, which attaches the
        // click listener to that adapter.
        setData();
        RegisterListener();
    }

    private void RegisterListener() {
        mAdapter.setOnItemClickListener(new RecyclerViewItemOnclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the bound list is cleared; the other two keep their own selected entry,
                // giving one selection per list.
                Iterator<HomeMenuBean> iterator = mAdapter.getData().iterator();
                while (iterator.hasNext()){
                    iterator.next().Selected=false;
                }
                HomeMenuBean bean=(HomeMenuBean) mAdapter.getData().get(position);
                bean.Selected=true;
                mAdapter.notifyDataSetChanged();
                // The selection flags and the redraw are applied even when no listener is set.
                if(mSelectListener==null)
                    return;
                // Identity checks pick the callback: for example, after ShowStateMenu the bound
                // list is mStateData, so a tap calls onStateSelected.
                if(mCurrentData==mStateData){
                    mSelectListener.onStateSelected(bean);
                }else if(mCurrentData==mTypeData){
                    mSelectListener.onTypeSelected(bean);
                }else if(mCurrentData==mPositionData){
                    HomePageMenu.this.mSelectListener.onPositionSelected(bean);
                }
            }
        });
    }

    private void setData() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mAdapter=new AdapterHomeMenu();
        mAdapter.setData(mCurrentData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator( new DefaultItemAnimator());
    }

    /**
     * The popup is shown first and the data switched after; since the adapter is shared, the grid
     * changes to the new list while already on screen.
     */
    public void ShowStateMenu(View view){
        showAsDropDown(view);
        ShowStateData();
    }
    public void ShowPositionMenu(View view) {
        showAsDropDown(view);
        ShowPositionData();
    }
    public void ShowTypeMenu(View view) {
        showAsDropDown(view);
        ShowTypeData();
    }


    /**
     * Rebinds and notifies only when another list is bound, so calling it twice in a row does no
     * extra work.
     */
    public void ShowTypeData(){
        if(mCurrentData!=mTypeData) {
            mCurrentData = mTypeData;
            mAdapter.setData(mCurrentData);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void ShowStateData(){
        if(mCurrentData!=mStateData) {
            mCurrentData = mStateData;
            mAdapter.setData(mCurrentData);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void ShowPositionData(){
        if(mCurrentData!=mPositionData) {
            mCurrentData = mPositionData;
            mAdapter.setData(mCurrentData);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the first entry whose Selected flag is set, or null when none is; taps and
     * setCurrentSelected each leave at most one flagged entry per list.
     */
    public HomeMenuBean getCurrentType(){
        for (HomeMenuBean homeMenuBean : mTypeData){
            if(homeMenuBean.Selected)
                return homeMenuBean;
        }
        return null;
    }
    public HomeMenuBean getCurrentState(){
        for (HomeMenuBean homeMenuBean : mStateData){
            if(homeMenuBean.Selected)
                return homeMenuBean;
        }
        return null;
    }
    public HomeMenuBean getCurrentAddress(){
        for (HomeMenuBean homeMenuBean : mPositionData){
            if(homeMenuBean.Selected)
                return homeMenuBean;
        }
        return null;
    }

    /**
     * 设置当前选中项
     */
    public void setCurrentSelected(HomeMenuBean type, HomeMenuBean state, HomeMenuBean address){
            // Matches by reference, not equality: null or an object that is not an element of its
            // list leaves every entry of that list unselected. The adapter is not notified, so a
            // showing grid keeps its old highlight until it is redrawn.
            for (HomeMenuBean homeMenuBean : mTypeData){
                 if(homeMenuBean==type)
                     homeMenuBean.Selected=true;
                 else
                     homeMenuBean.Selected=false;
             }
            for (HomeMenuBean homeMenuBean : mStateData){
                if(homeMenuBean==state)
                    homeMenuBean.Selected=true;
                else
                    homeMenuBean.Selected=false;
            }
            for (HomeMenuBean homeMenuBean : mPositionData){
                if(homeMenuBean==address)
                    homeMenuBean.Selected=true;
                else
                    homeMenuBean.Selected=false;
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
     * Replaces only the field; the adapter stays on its current list until a Show* call finds that
     * mCurrentData differs and rebinds.
     */
    public void setTypeData(List<HomeMenuBean> mTypeData) {
        this.mTypeData = mTypeData;
    }

    public void setStateData(List<HomeMenuBean> mStateData) {
        this.mStateData = mStateData;
    }

    public void setPositionData(List<HomeMenuBean> mPositionData) {
        this.mPositionData = mPositionData;
    }

    public void setSelectListener(HomeMenuSelectListener mSelectListener) {
        this.mSelectListener = mSelectListener;
    }
}
