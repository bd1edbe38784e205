/*
 * A fragment pager with one FraClassroomUseData page per ClassRoomMonthUseTimeBean. Each page gets
 * its days data, its room id and an optional date through its arguments. getItem creates fragments
 * lazily and caches them in mFras by position, so a page's arguments are fixed when it is first
 * built. onDestroy flags every cached fragment as destroyed and then nulls both collections, so
 * nothing may call getItem after it.
 */
package com.zenreren.iotdevice2.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;

import com.zenreren.iotdevice2.beans.ClassRoomMonthUseTimeBean;
import com.zenreren.iotdevice2.ui.FraClassroomUseData;
import com.zenreren.iotdevice2.utils.DataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterClassUseData extends FragmentStatePagerAdapter {
    private String DateTime="";

    private List<ClassRoomMonthUseTimeBean>monthData=new ArrayList<>();
    private Map<Integer,FraClassroomUseData>mFras=new HashMap<>();


    public AdapterClassUseData(FragmentManager fm) {
        super(fm);
    }

    public AdapterClassUseData(FragmentManager fm,List<ClassRoomMonthUseTimeBean>monthData){
        super(fm);
        this.monthData=monthData;
    }
    @Override
    public Fragment getItem(int position) {
        // A null cache entry is treated like a missing one and rebuilt.
        if(!mFras.containsKey(position) || mFras.get(position)==null){
            ClassRoomMonthUseTimeBean  bean = monthData.get(position);
            String roomId=bean.roomsDurationBean.RoomID;

            FraClassroomUseData tempFra=new FraClassroomUseData();
            Bundle bundle=new Bundle();
            // Only page 0 gets loadData true when it is created; every other page gets false.
            if(position==0){
                bundle.putBoolean("loadData",true);
            }else{
                bundle.putBoolean("loadData",false);
            }

            //存放每月的数据
            bundle.putParcelableArrayList("daysData",bean.DaysData);
            // Date and RoomId are added only when they are neither null nor zero length, so the
            // fragment finds no key at all instead of an empty value.
            if(!TextUtils.isEmpty(DateTime)){
                bundle.putString("Date",DateTime);
            }
            if(!TextUtils.isEmpty(roomId)){
                bundle.putString("RoomId",roomId);
            }

            tempFra.setArguments(bundle);
            mFras.put(position, tempFra);
        }
        return mFras.get(position);
    }

    @Override
    public int getCount() {
        return DataUtil.Size(monthData);
    }

    /**
     * Affects only fragments built after this call; cached ones keep the arguments they were
     * created with.
     */
    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }
    public void onDestroy(){
        List<Integer>keys=new ArrayList<>();
        keys.addAll(mFras.keySet());
        // Every cached fragment is flagged before the map is cleared.
        if(keys.size()>0){
            for(Integer key:keys){
                FraClassroomUseData fraClassroomUseData=mFras.get(key);
                if(fraClassroomUseData!=null){
                    fraClassroomUseData.setDestroyed(true);
                }
            }
        }
        mFras.clear();
        monthData.clear();
        monthData=null;
        mFras=null;

    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes the pager drop and re-add all pages on
        // notifyDataSetChanged, but getItem still returns the cached fragment for each position.
        return PagerAdapter.POSITION_NONE;
    }
}
