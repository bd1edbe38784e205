/*
 * Popup that lists camera names as single-line white text items, with a divider image between each
 * pair of items. Its size is worked out from the names' measured text and the number of items.
 * Call setData before initView, because initView builds the items and the size from mData. Tapping
 * an item passes it to the select listener with true, and PerformClick passes an item by index
 * with false.
 */
package com.zenreren.iotdevice2.weidges.menus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.CameraMenuItem;
import com.zenreren.iotdevice2.utils.DisPlayUtil;

import java.util.List;

/**
 * 视角选择菜单
 */
public class CameraSelectMenu extends PopupWindow{

    private Context mContext;
    private View mRootView;
    private List<CameraMenuItem> mData;
    /**
     * Text size in sp, the unit TextView.setTextSize uses by default; the margin fields below are
     * in dp.
     */
    private int TextSize=13;
    private int LeftMarginInDp=15;
    private int RightMarginInDp=15;
    private int TopMarginInDp=5;
    private int BottomMarginInDp=5;
    private LinearLayout ParentView;

    public void setOnCameraSelectListener(OnCameraSelectListener onCameraSelectListener) {
        this.onCameraSelectListener = onCameraSelectListener;
    }

    private OnCameraSelectListener onCameraSelectListener;
    public void setData(List<CameraMenuItem> mData) {
        this.mData = mData;
    }

    public List<CameraMenuItem> getData() {
        return mData;
    }

    public CameraSelectMenu(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * The width is the widest name plus its side margins, plus the fullWidth given by the caller.
     * The height depends on the item count. Calling this again inflates a fresh root view.
     */
    public void initView(int fullWidth){

        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_cameramenu, null);
        ParentView=mRootView.findViewById(R.id.cameramenu_layout);
        int width=(int)getViewWidth()+fullWidth;
        int height = (int)getViewHeight();
        AddChildView();

        setContentView(mRootView);

        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popmenu_animation);

        //设置背景
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
        RegisterListener();

    }

    /**
     * pos must be a valid index into mData. The false flag marks the selection as triggered in
     * code rather than by a tap.
     */
    public void PerformClick(int pos)
    {
        if(onCameraSelectListener!=null)
            onCameraSelectListener.onSelect(mData.get(pos),false);
    }

    /**
     * n items add n-1 dividers, one between each pair and none after the last.
     */
    private void AddChildView() {
        if(mData==null||mData.size()==0) return;
        for( int i=0;i<mData.size()-1;i++)
        {
            addItemText(mData.get(i));
            addDivider();
        }
        addItemText(mData.get(mData.size()-1));

    }

    private void addDivider()
    {
        ImageView img=new ImageView(mContext);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.topMargin=DisPlayUtil.dip2px(mContext,TopMarginInDp);
        lp.bottomMargin=DisPlayUtil.dip2px(mContext,BottomMarginInDp);
        img.setLayoutParams(lp);
        img.setImageResource(R.mipmap.ic_divicer);
        ParentView.addView(img);
    }

    private void addItemText(final CameraMenuItem c)
    {
        TextView t=getItemTextView();
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin=DisPlayUtil.dip2px(mContext,10);
        t.setLayoutParams(lp);
        t.setText(""+c.CameraName);
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    onSelect(c,true);
            }
        });

        ParentView.addView(t);

    }

    public void onSelect(CameraMenuItem cm,Boolean _PerformClickListener)
    {
        if(onCameraSelectListener!=null)
            onCameraSelectListener.onSelect(cm,_PerformClickListener);
    }

    private TextView getItemTextView()
    {
        TextView t=new TextView(mContext);
        t.setTextSize(TextSize);
        t.setMaxLines(1);
        t.setTextColor(Color.WHITE);
        return t;
    }


    /**
     * With no data this returns 100 px. Otherwise it is the widest measured name plus 15dp on each
     * side, so long names widen the popup.
     */
    private float getViewWidth()
    {
        if(mData==null||mData.size()==0) return 100f;
        Paint paint = getItemTextView().getPaint();
        float max=0;
        for(CameraMenuItem c:mData)
        {
            float width=paint.measureText(""+c.CameraName);
            if(width>max)
                max=width;

        }
        return max + DisPlayUtil.dip2px(mContext, LeftMarginInDp) +DisPlayUtil.dip2px(mContext, RightMarginInDp) ;
    }

    /**
     * Example with 3 items, each of height h: totalH = 2 × (h + 2), then h + 10dp is added. Here h
     * is the pixel size of 16sp plus 5dp + 5dp of margins.
     */
    private float getViewHeight()
    {
        if(mData==null||mData.size()==0) return 100f;
        float h=getItemTextHeight();
        float totalH=0;
        for(int i=0;i<mData.size()-1;i++)
        {
            totalH+=h+2f;
        }

        return totalH+h+ DisPlayUtil.dip2px(mContext,5f) + DisPlayUtil.dip2px(mContext,5f) ;

    }

    private float getItemTextHeight()
    {
        return (float) DisPlayUtil.sp2px(mContext,TextSize+3)+DisPlayUtil.dip2px(mContext,TopMarginInDp)+ DisPlayUtil.dip2px(mContext,BottomMarginInDp);
    }

    private void RegisterListener() {


    }

    public interface OnCameraSelectListener
    {
        public void onSelect(CameraMenuItem menuItem,Boolean _PerformClickListener);
    }


}
