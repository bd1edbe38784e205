/*
 * Settings screen for four on/off preferences and an image cache cleaner. Each toggle starts from
 * the values held by AppContext. Turning a toggle on asks for confirmation and saves only if the
 * user agrees, while turning it off saves at once. Saving writes the shared settings bean through
 * AppSettings and then calls IpReFresh. The cache size label is computed on worker threads and
 * delivered through mHandler, with a request counter so only the most recent computation is shown.
 * Users whose device-control flag is not 1 see only item1, the cache cleaner.
 */
package com.zenreren.iotdevice2.ui;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppContext;
import com.zenreren.iotdevice2.base.AppSettings;
import com.zenreren.iotdevice2.beans.AppSettingsBean;
import com.zenreren.iotdevice2.ui.base.BaseActivity;
import com.zenreren.iotdevice2.weidges.UiUtils;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ActivityAppSetting extends BaseActivity implements View.OnClickListener {
    private String tag = "AppSetting";
    private View item1, item2, item3, item4, item5;
    private ToggleButton mEnterRoomSoundToggle;
    private ToggleButton mClickDeviceSoundToggle;
    private Toolbar mToolbar;
    private View mCleanCache;
    private TextView mCacheNum;
    private ToggleButton mGiveLight;
    private ToggleButton mPlay;
    private DecimalFormat df;
    /**
     * Set on the main thread by mHandler from the result of the latest initCacheNum request.
     */
    private String cashNum = "0 K";
    /**
     * Increased on the main thread by every initCacheNum call; a result whose arg1 differs is
     * dropped, so an older, slower walk cannot overwrite a newer size.
     */
    private int cacheNumRequest;
    private File mFile;
    /**
     * The directory both measured by getFileSize and deleted by cleanFileCache.
     */
    private String pathname = AppSettings.AppFilePathDir + "/caches/iotdevicepiccache";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appsetting);
        initView();
        setToolBar();
        initCacheNum();
    }

    /**
     * Walks the cache directory on a worker thread, then posts what=1. The handler shows msg.obj
     * only when arg1 matches the latest request.
     */
    private void initCacheNum() {
        // The number is captured before the thread starts, so the worker carries the id of the
        // request that launched it.
        final int request = ++cacheNumRequest;
        new Thread(new Runnable() {
            @Override
            public void run() {
                mFile = new File(pathname);
                double fileSize = getFileSize(mFile);

                String num = mathCacheSize(fileSize);
                Message message = Message.obtain();
                message.obj = num;
                message.what = 1;
                message.arg1 = request;
                // The field is read once so the check and the send use the same reference; it
                // becomes null in onDestroy, and the result is then discarded.
                Handler handler = mHandler;
                if (handler != null)
                    handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && msg.arg1 == cacheNumRequest) {
                cashNum = (String) msg.obj;
                mCacheNum.setText(cashNum);
            }
        }
    };

    private void initView() {
        item1 = findViewById(R.id.item_layout1);
        item2 = findViewById(R.id.item_layout2);
        item3 = findViewById(R.id.item_layout3);
        item4 = findViewById(R.id.item_layout4);
        item5 = findViewById(R.id.item_layout5);

        mEnterRoomSoundToggle = findViewById(R.id.enter_room_sound_toggle);
        mClickDeviceSoundToggle = findViewById(R.id.click_device_toggle);
        mToolbar = findViewById(R.id.toolbar);
        // Same view as item1; its clicks reach onClick under the item_layout1 case.
        mCleanCache = findViewById(R.id.item_layout1);
        mCacheNum = findViewById(R.id.cachenum);
        mGiveLight = findViewById(R.id.givelight);
        mPlay = findViewById(R.id.playvideo);
        mGiveLight.setChecked(AppContext.getInstance().sendPowerOnWhenEnterRoom());
        // This toggle reads inverted: checked means video plays automatically only on Wi-Fi, which
        // is stored as auto-play 0.
        mPlay.setChecked(!AppContext.getInstance().autoPlayVideoWhileCurrentNotWifi());
        mEnterRoomSoundToggle.setChecked(AppContext.getInstance().soundWhileEnterRoom());
        mClickDeviceSoundToggle.setChecked(AppContext.getInstance().soundWhileClickDevice());
        mClickDeviceSoundToggle.setOnClickListener(this);
        mEnterRoomSoundToggle.setOnClickListener(this);
        mGiveLight.setOnClickListener((View.OnClickListener) this);
        mPlay.setOnClickListener((this));
        mCleanCache.setOnClickListener(this);
        // Only a value of exactly 1 counts as admin; anything else hides item2 to item5 and leaves
        // item1 visible.
        Boolean isAdmin = AppContext.getInstance().getSettingsBean().getCanUserDeviceControl() == 1;
        if (!isAdmin) {
            //不拥有管理员权限的隐藏
            Gone(item2, item3, item4, item5);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen; the super call still runs afterwards.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setToolBar() {
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("应用设置");
            }
            // The background is replaced only when the layout contains the toolbar.
            mToolbar.setBackground(getDrawable());
        }

    }

    private Drawable getDrawable() {
        return ContextCompat.getDrawable(this, R.mipmap.ic_appsetting_background);
    }

    /**
     * By the time onClick runs the ToggleButton has already flipped, so isChecked gives the new
     * state. Turning a toggle on shows a dialog: yes keeps it checked and saves 1, while no
     * unchecks it and leaves the stored value untouched. Turning it off saves 0 with no dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_device_toggle:
                if (mClickDeviceSoundToggle.isChecked()) {
                    UiUtils.NewAlertDialog(this, "", "设备控制时播放音效？", false, "是", "否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mClickDeviceSoundToggle.setChecked(true);
                            saveSoundWhileClickDevice(1);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mClickDeviceSoundToggle.setChecked(false);
                        }
                    }).show();
                } else {
                    mClickDeviceSoundToggle.setChecked(false);
                    saveSoundWhileClickDevice(0);
                }

                break;
            case R.id.enter_room_sound_toggle:
                if (mEnterRoomSoundToggle.isChecked()) {
                    UiUtils.NewAlertDialog(this, "", "进入教室时播放音效？", false, "是", "否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mEnterRoomSoundToggle.setChecked(true);
                            saveSoundWhileEnterRoom(1);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mEnterRoomSoundToggle.setChecked(false);
                        }
                    }).show();
                } else {
                    mEnterRoomSoundToggle.setChecked(false);
                    saveSoundWhileEnterRoom(0);
                }
                break;
            case R.id.item_layout1:
                UiUtils.NewAlertDialog(this, "", "是否清理缓存？", false, "是", "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes everything under the cache path; the recursion itself refreshes
                        // the size label.
                        cleanFileCache(pathname);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                }).show();
                break;
            case R.id.givelight:
                if (mGiveLight.isChecked()) {
                    UiUtils.NewAlertDialog(this, "", "进入教室自动上电？", false, "是", "否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mGiveLight.setChecked(true);
                            saveSendRoomPowerOn(1);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mGiveLight.setChecked(false);
                        }
                    }).show();
                } else {
                    mGiveLight.setChecked(false);
                    saveSendRoomPowerOn(0);
                }
                break;

            case R.id.playvideo:
                if (mPlay.isChecked()) {
                    UiUtils.NewAlertDialog(this, "", "仅在WiFi下自动播放监控视频？", false, "是", "否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPlay.setChecked(true);
                            // For this toggle the stored value is the opposite of the check state:
                            // confirming Wi-Fi-only saves 0, and unchecking saves 1.
                            saveNeedAutoPlayVideo(0);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPlay.setChecked(false);
                        }
                    }).show();
                } else {
                    mPlay.setChecked(false);
                    saveNeedAutoPlayVideo(1);
                }

                break;
        }
    }

    /**
     * Each save method edits the bean held by AppContext in place, persists it through
     * AppSettings, then calls IpReFresh; the four differ only in which field they set.
     */
    private void saveSoundWhileEnterRoom(int i) {
        AppSettings appSettings = AppContext.getInstance().getPersistentDataCenter().getAppSettings();
        AppSettingsBean settingsBean = AppContext.getInstance().getSettingsBean();
        settingsBean.setSoundWhileEnterRoom(i);
        appSettings.saveSettings(settingsBean);
        AppContext.getInstance().IpReFresh();
    }
    private void saveSoundWhileClickDevice(int i) {
        AppSettings appSettings = AppContext.getInstance().getPersistentDataCenter().getAppSettings();
        AppSettingsBean settingsBean = AppContext.getInstance().getSettingsBean();
        settingsBean.setSoundWhileClickDevice(i);
        appSettings.saveSettings(settingsBean);
        AppContext.getInstance().IpReFresh();
    }

    private void saveSendRoomPowerOn(int i) {
        AppSettings appSettings = AppContext.getInstance().getPersistentDataCenter().getAppSettings();
        AppSettingsBean settingsBean = AppContext.getInstance().getSettingsBean();
        settingsBean.setSendPowerOnWhenEnterRoom(i);
        appSettings.saveSettings(settingsBean);
        AppContext.getInstance().IpReFresh();
    }

    private void saveNeedAutoPlayVideo(int i) {
        AppSettings appSettings = AppContext.getInstance().getPersistentDataCenter().getAppSettings();
        AppSettingsBean settingsBean = AppContext.getInstance().getSettingsBean();
        settingsBean.setAutomPlayVideoWhileCurrentIsNotAWifi(i);
        appSettings.saveSettings(settingsBean);
        AppContext.getInstance().IpReFresh();
    }

    //根据路径删除指定的目录或文件，无论存在与否
    private void cleanFileCache(String filePath) {
        /* 判断给定路径是否为空*/
        if (TextUtils.isEmpty(filePath)) {
            // An empty path deletes nothing but still refreshes the size label.
            initCacheNum();
            return;
        }
        File mFile = new File(filePath);
        /* 判断是文件还是目录*/
        if (mFile.isDirectory()) {// 若是目录,获得目录下的所有文件或目录
            File files[] = mFile.listFiles();
            // Children are deleted first so the directory can be removed once it is empty.
            for (int i = 0; i < files.length; i++) {// 删除子文件或子目录
                cleanFileCache(files[i].getAbsolutePath());
            }
        }
        /* 删除空目录或文件*/
        if (!mFile.isDirectory()) {// 不是目录,就是文件
            mFile.delete();
        } else {// 是目录,为空时删除
            // A directory is deleted only if its listing is now empty, so it stays when any child
            // could not be removed.
            if (mFile.listFiles().length == 0) {
                mFile.delete();
            }
        }
        // Called at every level of the recursion, so one clean launches one size walk per visited
        // path; the request counter lets only the last one update the label.
        initCacheNum();
    }

    /* 根据大小判断单位并进行相应的转换
     */
    public String mathCacheSize(double size) {
        // Picks the unit by thresholds of 1024. Under 1024 bytes it keeps one decimal with B, so
        // 500 gives 500.0B. Under 1024 squared it rounds kilobytes half-up to a whole number, so
        // 1536 gives 1.5 and then 2K. Otherwise it uses megabytes with one decimal, so 3145728
        // gives 3.0M. The formatter is rebuilt on each call and kept in df.
        df = new DecimalFormat("0.0");//格式化小数，保留1位
        String fileSizeString = "";
        String templetSize = df.format(size);
        //如果文件大小小于1024byte为B
        if (size / 1024 < 1.0) {
            fileSizeString = templetSize + "B";
        }
        //小于1024的平方时以K为单位
        else if ((size / 1024) / 1024 < 1.0) {
            //  BigDecimal：大浮点数（即精度更高）
            BigDecimal b = new BigDecimal(Double.toString(size / 1024));
            //  setScale:设置结果的位数，第一个参数为结果的精度，第二个参数为采用的取整模式  ROUND_HALF_UP 这个是四舍五入取整
            fileSizeString = b.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        } else {
            fileSizeString = df.format(size / 1024 / 1024) + "M";
        }
        return fileSizeString;
    }

    /**
     * Sums file lengths recursively below the given directory. listFiles returns null for a
     * missing path or a plain file, so those give 0, and an absent cache directory shows as 0.0B.
     */
    public double getFileSize(File file) {
        File flist[] = file.listFiles();
        if (flist == null) return 0;
        double size = 0;
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSize(flist[i]);
            } else {
                size = size + flist[i].length();
            }
        }
        return size;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending size messages are dropped and the field is nulled; workers still running then
        // see null and skip sending.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }
}
