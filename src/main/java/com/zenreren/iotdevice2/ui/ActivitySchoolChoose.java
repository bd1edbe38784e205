/*
 * Lists the basic platforms stored in the persistent data center as a two-column grid and lets the
 * user pick one, then reports the choice back to the caller of startActivityForResult. When a
 * tapped platform has an IP and schools, its http base address is written into the saved user
 * info. When it has no IP, the screen goes on with no server. Each path that continues ends in
 * onSelected, which after a 300 ms delay stores the school code in the app settings, calls
 * IpReFresh on AppContext, sets the result and finishes. GridSpacingItemDecoration spaces the grid
 * cells.
 */
package com.zenreren.iotdevice2.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.base.AppSettings;
import com.zenreren.iotdevice2.beans.AppSettingsBean;
import com.zenreren.iotdevice2.beans.BasicPlatformBean;
import com.zenreren.iotdevice2.beans.UserInfoBean;
import com.zenreren.iotdevice2.interfaces.ICallBack;
import com.zenreren.iotdevice2.ui.adapter.AdapterSchoolChoose;
import com.zenreren.iotdevice2.ui.base.BaseActivity;
import com.zenreren.iotdevice2.utils.DataUtil;
import com.zenreren.iotdevice2.utils.StatusBarCompat;
import com.zenreren.iotdevice2.weidges.LoadingDialog;
import com.zenreren.iotdevice2.weidges.UiUtils;

import java.util.List;

public class ActivitySchoolChoose extends BaseActivity {

    private Toolbar mToolbar;

    private RecyclerView mRecyclerView;
    private AdapterSchoolChoose mAdapter;

    private TextView mMsgText;

    /**
     * Result code sent back by onSelected on every selection; it is fixed and does not depend on
     * the code the caller passed in.
     */
    public static final int RESULT_CODE = 105;
    private LoadingDialog loadingDialog;

    /**
     * Created in iniData and used by onSelected for the delayed finish; onDestroy clears its queue
     * and sets it to null.
     */
    private Handler handler;
    /**
     * The resultCode parameter goes to startActivityForResult, so it is the request code the
     * caller sees in onActivityResult, while the reply itself always carries RESULT_CODE.
     */
    public static void gotoSchoolChoose(AppCompatActivity activity,int resultCode,Boolean isFirstTime){

        Intent intent = new Intent(activity, ActivitySchoolChoose.class);
        //为false时显示工具栏
        intent.putExtra("isFirstTime",isFirstTime);
        activity.startActivityForResult(intent,resultCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_choose);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mMsgText = findViewById(R.id.text_msg);
        mRecyclerView = findViewById(R.id.recyclerView);
        setToolBar();

        iniData();

    }

    private void iniData() {
        handler = new Handler();
        loadingDialog = new LoadingDialog(this, "");
        mAdapter = new AdapterSchoolChoose(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // With span 2, spacing 20 and no edge spacing, each row gets a 20 px gap between its two
        // cells and none on the outer sides; see getItemOffsets.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 20, false));

        // A missing extra reads as false, so Show is called on the toolbar.
        Boolean isFirstTime = getIntent().getBooleanExtra("isFirstTime",false);
        if (isFirstTime == false){
            Show(mToolbar);
        }

        List<BasicPlatformBean> list = AppContext.getInstance().getPersistentDataCenter().getBasicPlatforms();
        mAdapter.setData(list);
        mRecyclerView.setAdapter(mAdapter);
        // The count text uses the adapter's item count after setData, so it matches the list just
        // loaded.
        mMsgText.setText("共发现" + mAdapter.getItemCount() + "所学校");

        mAdapter.setOnItemClickListener(new ICallBack() {
            @Override
            public void onBack(Object... objects) {
                Boolean cancelable = false;
                // The adapter's callback passes the tapped BasicPlatformBean as its first
                // argument.
                BasicPlatformBean ip = (BasicPlatformBean)objects[0];
                UserInfoBean userInfoBean = AppContext.getInstance().getPersistentDataCenter().getUserInfo().getInfo();
                // A platform with a null or empty IP has no server address, so the dialog's button
                // returns with isHasServer false and an empty school code.
                if(TextUtils.isEmpty(ip.IP)){
                    UiUtils.showAppDialog(ActivitySchoolChoose.this, "该学校没有配置基础平台地址", cancelable, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onSelected(false,"");
                        }
                    },null);
                }


                else{
                    // With an IP but no Schools entries, the dialog only leads on when this is the
                    // first run and the list holds exactly one platform; otherwise its button
                    // takes no further action here.
                    if(DataUtil.isNoData(ip.Schools)){

                        UiUtils.showAppDialog(ActivitySchoolChoose.this, "该学校没有School数据，无法进入", cancelable, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //如果是单个学校且没有Schools则进入登录界面设置学校
                                if (isFirstTime&&mAdapter.getItemCount()==1){
                                    onSelected(false,"");
                                }
                            }
                        },null);
                    }

                    else{
                        userInfoBean.BaseAdress = "http://" + ip.IP + ":" +ip.Port+"/";
                        AppContext.getInstance().getPersistentDataCenter().getUserInfo().saveUserInfo(userInfoBean);
                        AppContext.getInstance().IpReFresh();
                        // Only the first school of the platform is used; its Code is turned into a
                        // string for onSelected.
                        onSelected(true,ip.Schools.get(0).Code+"");
                    }
                }
            }
        });

    }


    /**
     * Shows the loading dialog, then after 300 ms writes SchoolCode into the saved app settings,
     * calls IpReFresh, returns isHasServer in the result intent under RESULT_CODE and finishes; an
     * empty SchoolCode is stored as is.
     */
    public void onSelected(Boolean isHasServer, String SchoolCode) {
        loadingDialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppSettings appSettings = AppContext.getInstance().getPersistentDataCenter().getAppSettings();
                AppSettingsBean settings = appSettings.getSettings();
                settings.setSchoolCode(SchoolCode+"");
                appSettings.saveSettings(null);
                appSettings.saveSettings(settings);
                AppContext.getInstance().IpReFresh();
                Intent intent = new Intent();
                intent.putExtra("isHasServer",isHasServer);
                setResult(RESULT_CODE,intent);
                finish();
            }
        },300);


    }

    @Override
    protected Boolean onBackPress() {
        if (mToolbar.getVisibility()==View.VISIBLE){
            return super.onBackPress();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setToolBar closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog.isShowing()){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Dropping pending callbacks keeps the delayed runnable from onSelected from calling
        // setResult and finish after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        handler = null;

    }


    /**
     * 设置ToolBar
     */
    private void setToolBar() {

        if (mToolbar != null) {
            // Makes the toolbar the action bar so the up arrow can be enabled and the title
            // cleared.
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("");
            }
            //设置toolbar颜色
            mToolbar.setBackgroundColor(getToolBarColor());
            //设置状态栏颜色
            StatusBarCompat.compat(this, getToolBarColor());
        }
    }


    /**
     * 获取ToolBar颜色
     *
     * @return
     */
    private int getToolBarColor() {
        return  Color.parseColor("#05131f");
    }

    /**
     * Gives each grid cell offsets so the cells in a row share the spacing evenly; includeEdge
     * decides whether the outer edges get spacing too.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Example with spanCount 2 and spacing 20: column 0 gets left 20 and right 10,
                // column 1 gets left 10 and right 20, so each outer edge and the gap between
                // columns all come to 20.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing here, while every cell gets bottom spacing,
                // so rows stay one spacing apart.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Example used by this screen, spanCount 2 and spacing 20: column 0 gets left 0
                // and right 10, column 1 gets left 10 and right 0, leaving a 20 gap between
                // columns and none at the sides.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Rows after the first get top spacing, so the first row sits flush with the top
                // of the list.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

}
