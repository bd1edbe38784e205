/*
 * Base for bottom popup menus. From the constructor it inflates the subclass's layout, sets the
 * title, and makes the title text and the down arrow dismiss the popup. The popup is the full
 * window width and 30/75 of it high, focusable, and touchable outside. Because getRootViewLayout
 * and getTitleText are called from the constructor, overrides must not depend on subclass fields.
 */
package com.zenreren.iotdevice2.weidges.menus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppContext;

public abstract class BottomShowMenu extends PopupWindow {

    protected Context mContext;
    protected View mRootView;

    /**
     * 标题
     */
    protected TextView mTitleText = null;
    /**
     * 下箭头
     */
    private View mClickDownView = null;
    private RecyclerView mRecyclerView;

    public BottomShowMenu(Context context){
        super(context);
        mContext = context;
        initRootView();

    }

    public BottomShowMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initRootView();
    }

    protected void initRootView(){
        int screenHeight = AppContext.getInstance().getWindowHeight();
        int screenWidth = AppContext.getInstance().getWindowWidth();
        // Height comes from the width, not the screen height: a 1080 px width gives 1080 * 30 / 75
        // = 432 px.
        int height = screenWidth* 30 / 75;
        int width = screenWidth;

        mRootView = LinearLayout.inflate(mContext, getRootViewLayout(), null);
        findViewIds(mRootView);

        setContentView(mRootView);

        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.bottommenu_animation);

        //设置背景
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

    }

    abstract protected int getRootViewLayout();
    abstract protected String getTitleText() ;

    protected void findViewIds(View rootView){
        mTitleText = mRootView.findViewById(R.id.bottommenu_titletext);
        mClickDownView = mRootView.findViewById(R.id.bottommenu_existclick);

        mTitleText.setText(getTitleText());
        View.OnClickListener existListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };

        mClickDownView.setOnClickListener(existListener);
        mTitleText.setOnClickListener(existListener);
    }


}
