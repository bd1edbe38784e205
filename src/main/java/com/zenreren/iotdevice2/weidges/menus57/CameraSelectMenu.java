/*
 * Builds a popup listing camera names as tappable white text rows separated by divider images,
 * sized from the names themselves. The caller sets the data first and then calls initView.
 * initView measures the widest name, estimates the total height, adds the rows and configures the
 * window. Taps and PerformClick both reach the select listener, with a flag that tells a real tap
 * (true) from a call in code (false).
 */
package com.zenreren.iotdevice2.weidges.menus57;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.v57.CameraMenuItem57;
import com.zenreren.iotdevice2.utils.DisPlayUtil;

import java.util.List;

/**
 * 获得选择摄像头的菜单
 */

public class CameraSelectMenu extends PopupWindow {
    private OnCameraSelectListener onCameraSelectListener;

    public void setOnCameraSelectListener(OnCameraSelectListener onCameraSelectListener) {
        this.onCameraSelectListener = onCameraSelectListener;
    }

    public interface OnCameraSelectListener{
        void onSelect(CameraMenuItem57 camera, Boolean fromClick);
    }


    /**
     * Read by initView, so it must be set before that call; the rows are not rebuilt when it
     * changes later.
     */
    private List<CameraMenuItem57> mData;
    private Context mContext;
    private View mRootView;
    private LinearLayout ParentView;

    /**
     * Text size in sp, used both for the rows and for the height estimate.
     */
    private int TextSize=13;
    private int LeftMarginInDp=15;
    private int RightMarginInDp=15;
    private int TopMarginInDp=5;
    private int BottomMarginInDp=5;

    public void setData(List<CameraMenuItem57> datas){
        mData=datas;
    }


    public List<CameraMenuItem57> getData(){
        return  this.mData;
    }

    public CameraSelectMenu(Context context) {
        super(context);
        mContext=context;
    }

    public void initView(int arrowDistanceInPx){
        mRootView=LayoutInflater.from(mContext).inflate(R.layout.view_cameramenu,null);
        ParentView= (LinearLayout) mRootView.findViewById(R.id.cameramenu_layout);
        // Width is the widest name plus the side margins, plus the arrow offset passed in pixels.
        int mWindowWidth = (int) (getViewWidth()+arrowDistanceInPx);
        int mWindowHeight=(int) getViewHeight();

        AddChildView();//添加子布局

        setContentView(mRootView);
        setWidth(mWindowWidth);
        setHeight(mWindowHeight);
        // Focusable and outside-touchable, with a background drawable set, so touches outside the
        // popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popmenu_animation);
        // A transparent color drawable; the visible look comes from the inflated layout.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
        RegisterListener();
    }
    /**
     * Index must lie within mData or List.get throws; fromClick is false so the listener can tell
     * this call from a tap.
     */
    public void PerformClick(int Index){
        if(onCameraSelectListener!=null)
            onCameraSelectListener.onSelect(mData.get(Index),false);
    }
    /**
     * 添加子布局
     */
    private void AddChildView(){
        // Rows and dividers alternate: n names give n rows and n-1 dividers, so three cameras
        // yield row, divider, row, divider, row.
        if(mData==null||mData.size()==0)
            return;
        int i = 0;
        while (i < mData.size() - 1){
            addItemText(mData.get(i));
            addDivider();
            i++;
        }
        // After the loop i equals size-1, so this adds the last row with no divider after it.
        addItemText(mData.get(i));
    }

    /**
     * 添加子布局之间的分隔符
     */
    private void addDivider(){
        ImageView divider=new ImageView(mContext);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity= Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin= DisPlayUtil.dip2px(mContext,TopMarginInDp);
        layoutParams.bottomMargin= DisPlayUtil.dip2px(mContext, BottomMarginInDp);

        divider.setLayoutParams(layoutParams);
        divider.setImageResource(R.mipmap.ic_divicer);
        ParentView.addView(divider);
    }

    /**
     * 添加TextView类型的子布局
     */
    private void addItemText(final CameraMenuItem57 item){
        TextView textView= getItemTextView();
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity=Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin= DisPlayUtil.dip2px(mContext, 10);
        textView.setLayoutParams(layoutParams);
        // Prefixing an empty string shows a null name as the text "null" instead of failing.
        textView.setText(""+item.CameraName);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelect(item,true);
            }
        });
        ParentView.addView(textView);
    }

    public void onSelect(CameraMenuItem57 item,Boolean fromClick){
        if(onCameraSelectListener!=null){
            onCameraSelectListener.onSelect(item,fromClick);
        }
    }
    private TextView getItemTextView(){
        TextView textView=new TextView(mContext);
        textView.setTextSize(TextSize);
        textView.setMaxLines(1);
        textView.setTextColor(Color.WHITE);
        return textView;
    }

    /**
     * 确定菜单的宽度
     */
    private float getViewWidth(){
        // With no data, a fixed 100 pixels is used for both width and height.
        if(mData==null||mData.size()==0)
            return 100;
        TextView textView= getItemTextView();
        Paint paint=textView.getPaint();
        float max=0;
        for (CameraMenuItem57 tem:mData){
            // Measured with the same paint settings the rows use, so the width follows the drawn
            // text.
            float s1=paint.measureText(""+tem.CameraName);
            if(s1>max)
                max=s1;
        }
        return max+DisPlayUtil.dip2px(mContext, LeftMarginInDp)+DisPlayUtil.dip2px(mContext,RightMarginInDp);
    }

    /**
     * 确定菜单的高度
     */
    private float getViewHeight(){
        if(mData==null||mData.size()==0)
            return 100;
        float ItemHeight= getItemTextHeight();
        // Each divider counts as 2 pixels in this estimate.
        float DividerHeight=2;
        float height=0;

        // For n items the height is (n-1)*(item+2), then one more item plus 10dp of margin; three
        // items give three item heights, 4 pixels and 10dp.
        for(int i=0;i<mData.size()-1;i++){
            height+=(ItemHeight+DividerHeight);
        }
        float marginTop=DisPlayUtil.dip2px(mContext,5);
        float marginBottom=DisPlayUtil.dip2px(mContext,5);
        height+=(ItemHeight+marginTop+marginBottom);
        return height;
    }

    private float getItemTextHeight(){
        // One item is the text size plus 3sp, converted to pixels, plus the 5dp top and bottom
        // margins.
        return DisPlayUtil.sp2px(mContext, TextSize+3)+DisPlayUtil.dip2px(mContext,TopMarginInDp)+DisPlayUtil.dip2px(mContext,BottomMarginInDp);
    }

    private void RegisterListener(){

    }
}
