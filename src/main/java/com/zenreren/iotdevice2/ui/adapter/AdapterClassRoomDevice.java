/*
 * Adapter for a ListView or GridView that draws each ClassRoomDeviceBean as an image and a label
 * from adapter_classroom_device. mData is public and getData returns that same list, so callers
 * change it in place and must then notify the adapter themselves.
 */
package com.zenreren.iotdevice2.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.ClassRoomDeviceBean;

import java.util.ArrayList;
import java.util.List;

public class AdapterClassRoomDevice extends BaseAdapter {
    public List<ClassRoomDeviceBean> mData=new ArrayList<>();

    private Context context;

    public AdapterClassRoomDevice(Context context) {
        this.context = context;
    }

    public List<ClassRoomDeviceBean> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View cumtomView, ViewGroup viewGroup) {
        Holder holder;
        // Row recycling: a new row is inflated and its child views looked up once. When the list
        // passes a row back, the Holder kept in its tag is reused.
        if(cumtomView==null){
            holder=new Holder();
            cumtomView= LinearLayout.inflate(context, R.layout.adapter_classroom_device,null);

            holder.imageView=(ImageView) cumtomView.findViewById(R.id.adapter_device_pic);
            holder.textView=(TextView) cumtomView.findViewById(R.id.adapter_device__name);


            cumtomView.setTag(holder);
        }else{
            holder = (Holder) cumtomView.getTag();
        }
        ClassRoomDeviceBean data=mData.get(position);
        // Pic is used as a drawable resource id and set as the background; Text becomes the label.
        holder.imageView.setBackgroundResource(data.Pic);
        holder.textView.setText(data.Text);
        return cumtomView;
    }

    private class Holder{
        ImageView imageView=null;
        TextView textView=null;
    }
}
