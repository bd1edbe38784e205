/*
 * Drives the air-conditioner control page: it builds one selector tab per unit, shows reported
 * unit state on the power, mode, fan-speed, airflow-direction and temperature widgets, and turns
 * each tap into a CommandBean57 sent through the inherited SendCommand. State moves both ways
 * through shared fields: updateStatus parses a pipe-separated status string into the cycling
 * indices, airNum and numIndex, and onClick advances those same fields before it builds a command,
 * so the next tap continues from whatever was last reported or chosen. The temperature is kept in
 * three linked forms: the value airNum (16..30), its offset numIndex into textViews and numCode,
 * and lastIndex, the grid cell currently highlighted.
 */
package com.zenreren.iotdevice2.weidges.menus57;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.CurtainBaseBean;
import com.zenreren.iotdevice2.beans.v57.CommandBean57;
import com.zenreren.iotdevice2.beans.v57.DeviceState57;
import com.zenreren.iotdevice2.beans.v57.DeviceType57;
import com.zenreren.iotdevice2.beans.v57.RoomBean57;
import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.ui.ActivityClassRoom57;
import com.zenreren.iotdevice2.utils.ClickSound;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for its own widgets, so one onClick dispatches by view id for power, fan, direction,
 * mode, plus/minus and all fifteen temperature cells; the unit tabs get their own listeners in
 * getTextMenu.
 */
public class AirConditionHolder extends AirMenuPageHolder<CurtainBaseBean> implements View.OnClickListener {

    /**
     * Holds the unit tabs made by showTextMenu, so a tap on one tab can reset every other tab's
     * background; stays empty when there is only one unit.
     */
    private List<TextView> menuTexts = new ArrayList<>();

    private LinearLayout textMenuLayout;

    /**
     * Loaded once in the constructor and shared by every tab; they must be set before showTextMenu
     * runs, because getTextMenu reads them.
     */
    private Drawable menuTextNormal;
    private Drawable menuTextSelected;

    private LinearLayout llSwitch, llAirDirection, llWindSpeed, llPattern;
    private ImageView ivReduce, ivPlus;
    private TextView tvAirNum, tvSwitch, tvSwitchText;

    private ImageView ivAirDirection;
    private TextView tvAirDirection;
    private ImageView ivWindSpeed;
    private TextView tvWindSpeed;
    private ImageView ivPattern;
    private TextView tvPattern;
    /**
     * One cell per whole degree from 16 to 30; the constructor also stores them in textViews, so a
     * cell can be reached by its offset.
     */
    private TextView tv16, tv17, tv18, tv19, tv20, tv21, tv22, tv23, tv24, tv25, tv26, tv27, tv28, tv29, tv30;
    /**
     * Three counters kept in step: updateStatus sets all three to the same reported value and each
     * fan-speed tap pre-increments each once, so label, icon and command code are read at the same
     * position modulo 4. Example: from 0 a tap makes all three 1, showing 低风 and sending 空调风速低;
     * from 3 the next tap gives 4 % 4 = 0 and wraps to 自动.
     */
    private int speedTxtIndex = 0, speedImgIndex = 0, speedCodeIndex = 0;
    /**
     * Parallel tables indexed by the same speed position: label, icon and command string must keep
     * the same order and length.
     */
    String[] speedTxt = {"自动", "低风", "中风", "高风"};
    int[] speedImg = {R.mipmap.ic_auto, R.mipmap.ic_low_wind, R.mipmap.ic_middle_wind, R.mipmap.ic_high_wind};
    String[] speedCode = {"空调风速自动", "空调风速低", "空调风速中", "空调风速高"};

    /**
     * Same scheme as the speed counters, modulo 5; from 4 a mode tap gives 5 % 5 = 0, back to 自动.
     */
    private int patternTxtIndex = 0, patternImgIndex = 0, patternCodeIndex = 0;
    String[] patternTxt = {"自动", "送风", "除湿", "制冷", "制热"};
    int[] patternImg = {R.mipmap.ic_auto, R.mipmap.ic_air_supply, R.mipmap.ic_dehumidification, R.mipmap.ic_refrigeration, R.mipmap.ic_heating};
    String[] patternCode = {"空调模式自动", "空调模式送风", "空调模式除湿", "空调模式制冷", "空调模式制热"};

    /**
     * Entry i is the command for 16 + i degrees, so the offset used for textViews also picks the
     * matching command; 15 entries cover 16..30.
     */
    String[] numCode = {"空调温度16度", "空调温度17度", "空调温度18度", "空调温度19度", "空调温度20度",
                       "空调温度21度", "空调温度22度", "空调温度23度", "空调温度24度", "空调温度25度",
                       "空调温度26度", "空调温度27度", "空调温度28度", "空调温度29度", "空调温度30度",};
    /**
     * Defaults describe 26 degrees, so numIndex and lastIndex start at 26 - 16 = 10. numIndex is
     * the offset the plus/minus buttons move from; lastIndex is the cell the grid handlers compare
     * against and un-highlight.
     */
    int numIndex = 10, airNum = 26, lastIndex = 10;
    /**
     * Position i holds the cell for 16 + i degrees once the constructor has filled it.
     */
    TextView[] textViews = new TextView[15];

    /**
     * Shared by every handler, each of which overwrites it just before sending.
     */
    CommandBean57 commandBean = null;

    /**
     * Resolves every widget from itemView, registers this as listener, fills textViews in
     * ascending order, and only then builds the unit tabs, since getTextMenu needs the menu
     * drawables and the inherited title view. The device argument is read only for its
     * DeviceNumber.
     */
    public AirConditionHolder(Context context, View itemView, RoomBean57.Basic Basic, RoomBean57.Device device) {
        super(context, itemView, Basic);

        menuTextNormal = mContext.getResources().getDrawable(R.drawable.shape_aircondition_normal);
        menuTextSelected = mContext.getResources().getDrawable(R.drawable.shape_aircondition_selected);

        textMenuLayout = itemView.findViewById(R.id.aircondition_text_layout);
        llSwitch = itemView.findViewById(R.id.ll_switch);
        llAirDirection = itemView.findViewById(R.id.ll_air_direction);
        llWindSpeed = itemView.findViewById(R.id.ll_wind_speed);
        llPattern = itemView.findViewById(R.id.ll_pattern);
        ivReduce = itemView.findViewById(R.id.iv_air_reduce);
        ivPlus = itemView.findViewById(R.id.iv_plus);
        tvAirNum = itemView.findViewById(R.id.tv_air_num);
        tvSwitch = itemView.findViewById(R.id.tv_switch);
        tvSwitchText = itemView.findViewById(R.id.tv_switch_text);

        ivAirDirection = itemView.findViewById(R.id.iv_air_direction);
        tvAirDirection = itemView.findViewById(R.id.tv_air_direction);
        ivWindSpeed = itemView.findViewById(R.id.iv_wind_speed);
        tvWindSpeed = itemView.findViewById(R.id.tv_wind_speed);
        ivPattern = itemView.findViewById(R.id.iv_pattern);
        tvPattern = itemView.findViewById(R.id.tv_pattern);
        tv16 = itemView.findViewById(R.id.tv_16);
        tv17 = itemView.findViewById(R.id.tv_17);
        tv18 = itemView.findViewById(R.id.tv_18);
        tv19 = itemView.findViewById(R.id.tv_19);
        tv20 = itemView.findViewById(R.id.tv_20);
        tv21 = itemView.findViewById(R.id.tv_21);
        tv22 = itemView.findViewById(R.id.tv_22);
        tv23 = itemView.findViewById(R.id.tv_23);
        tv24 = itemView.findViewById(R.id.tv_24);
        tv25 = itemView.findViewById(R.id.tv_25);
        tv26 = itemView.findViewById(R.id.tv_26);
        tv27 = itemView.findViewById(R.id.tv_27);
        tv28 = itemView.findViewById(R.id.tv_28);
        tv29 = itemView.findViewById(R.id.tv_29);
        tv30 = itemView.findViewById(R.id.tv_30);

        llAirDirection.setOnClickListener(this);
        llWindSpeed.setOnClickListener(this);
        llPattern.setOnClickListener(this);
        ivReduce.setOnClickListener(this);
        ivPlus.setOnClickListener(this);
        llSwitch.setOnClickListener(this);
        tv16.setOnClickListener(this);
        tv17.setOnClickListener(this);
        tv18.setOnClickListener(this);
        tv19.setOnClickListener(this);
        tv20.setOnClickListener(this);
        tv21.setOnClickListener(this);
        tv22.setOnClickListener(this);
        tv23.setOnClickListener(this);
        tv24.setOnClickListener(this);
        tv25.setOnClickListener(this);
        tv26.setOnClickListener(this);
        tv27.setOnClickListener(this);
        tv28.setOnClickListener(this);
        tv29.setOnClickListener(this);
        tv30.setOnClickListener(this);
        // This order must match numCode and the 16 + i mapping; setText, setTextPress and the
        // temperature branches all index by it.
        textViews[0] = tv16;
        textViews[1] = tv17;
        textViews[2] = tv18;
        textViews[3] = tv19;
        textViews[4] = tv20;
        textViews[5] = tv21;
        textViews[6] = tv22;
        textViews[7] = tv23;
        textViews[8] = tv24;
        textViews[9] = tv25;
        textViews[10] = tv26;
        textViews[11] = tv27;
        textViews[12] = tv28;
        textViews[13] = tv29;
        textViews[14] = tv30;

        showTextMenu(device.DeviceNumber);
    }

    /**
     * Appends count tabs, numbered from 1, to textMenuLayout; with count 0 or 1 nothing is added
     * and menuTexts is left as it was, so the page has no selector. Example: count 3 yields tabs
     * 空调1, 空调2 and 空调3, the first shown selected.
     */
    private void showTextMenu(int count) {
        //少于等于1个就不展示菜单了
        if (count > 1) {
            menuTexts.clear();//清除
            for (int i = 0; i < count; i++) {
                TextView textMenu = getTextMenu(i);
                menuTexts.add(textMenu);
                textMenuLayout.addView(textMenu);
            }
        }
    }

    /**
     * Builds the tab for zero-based unit index. Tab 0 starts with the selected background and sets
     * the title to unit 1; every other tab starts with the normal background.
     */
    private TextView getTextMenu (int index) {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins and padding are raw pixel values; setTextSize(18) is in sp by the framework
        // default.
        params.leftMargin = 20;
        params.rightMargin = 20;
        textView.setLayoutParams(params);
        textView.setPadding(15, 7, 15, 7);
        textView.setTextSize(18);
        textView.setTextColor(Color.WHITE);
        textView.setBackground(menuTextNormal);
        if (index == 0) {
            textView.setBackground(menuTextSelected);
            mTitleText.setText("空调1控制");
        }
        textView.setText(" 空调" + (index + 1) + " ");
        // index is captured per tab, so each listener knows which unit it selects.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //改变操作的空调的index
                for (TextView textView : menuTexts) {
                    textView.setBackgroundDrawable(menuTextNormal);
                }
                // Outside the loop, textView names the captured tab that was tapped again, so only
                // that tab is shown as selected.
                textView.setBackgroundDrawable(menuTextSelected);
                // updateStatus reads the status entry at this position, so the index must be set
                // before the refresh below.
                CurrentAirConditionIndex = index;
                mTitleText.setText("空调" + (index + 1) + "控制");
                //切换控制页面即更新显示状态
                try {
                    // The refresh goes through the host activity's presenter; if the context is
                    // not an ActivityClassRoom57 the cast fails, the error is logged, and the
                    // widgets keep the previous unit's values.
                    ActivityClassRoom57 activityClassRoom57 = (ActivityClassRoom57) mContext;
                    activityClassRoom57.getPresenter().getDeviceStatus();
                } catch (Exception e) {
                    Logger.e("获取空调状态失败", e.toString());
                }
            }
        });
        return textView;
    }

    @Override
    protected String getTitleText() {
        return "空调控制";
    }

    /**
     * Reads the entry for the selected unit and expects at least five '|'-separated fields: power,
     * mode, temperature, fan speed, direction. A missing entry, short string or non-numeric field
     * is caught and logged, and widgets updated before the failing field keep their new values.
     * Example: "1|1|24|0|1" shows ON, mode position 3 (制冷), 24℃, fan 自动 and manual direction.
     */
    public void updateStatus(List<DeviceState57> list) {
        try {
            String deviceStatus = list.get(CurrentAirConditionIndex).getDeviceStatus();
            String[] split = deviceStatus.split("\\|");
            // Only the exact string "1" counts as on; any other value shows OFF, which the power
            // toggle in onClick later reads.
            if ("1".equals(split[0])) {
                tvSwitch.setText("ON");
                tvSwitchText.setText("开启");
            } else {
                tvSwitch.setText("OFF");
                tvSwitchText.setText("关闭");
            }
            // Reported mode values 1 and 3 are swapped before indexing, so status 1 shows position
            // 3 and status 3 shows position 1; other values index directly.
            if ("1".equals(split[1])) {
                split[1] = "3";
            } else if ("3".equals(split[1])) {
                split[1] = "1";
            }
            // All three mode counters take the same value, so the next mode tap advances from the
            // reported mode; larger values wrap through the modulo, e.g. 6 % 5 = 1.
            patternTxtIndex = Integer.parseInt(split[1]);
            patternImgIndex = Integer.parseInt(split[1]);
            patternCodeIndex = Integer.parseInt(split[1]);
            tvPattern.setText(patternTxt[patternTxtIndex % patternTxt.length]);
            ivPattern.setImageResource(patternImg[patternImgIndex % patternImg.length]);
            int reportedNum = Integer.parseInt(split[2]);
            // A temperature outside 16..30 leaves airNum, the grid, the buttons and numIndex
            // unchanged.
            if (reportedNum >= 16 && reportedNum <= 30) {
                airNum = reportedNum;
                // Buttons are dimmed at the ends of the range: minus at 16, plus at 30.
                if (airNum == 16) {
                    ivReduce.setAlpha(0.1f);
                } else {
                    ivReduce.setAlpha(1f);
                }
                if (airNum == 30) {
                    ivPlus.setAlpha(0.1f);
                } else {
                    ivPlus.setAlpha(1f);
                }
                // Un-highlights the old cell before numIndex is recomputed; after the next lines
                // the old offset is gone.
                setText(numIndex);
                tvAirNum.setText(airNum + "℃");
                // Example: a reported 24 gives numIndex 8 and highlights tv24; lastIndex follows,
                // so a later grid tap un-highlights the right cell.
                numIndex = airNum - 16;
                setTextPress(numIndex);
                lastIndex = numIndex;
            }
            // Fan speed uses the same 1/3 swap as mode before indexing the four-entry tables.
            if ("1".equals(split[3])) {
                split[3] = "3";
            } else if ("3".equals(split[3])) {
                split[3] = "1";
            }
            speedTxtIndex = Integer.parseInt(split[3]);
            speedImgIndex = Integer.parseInt(split[3]);
            speedCodeIndex = Integer.parseInt(split[3]);
            tvWindSpeed.setText(speedTxt[speedTxtIndex % speedTxt.length]);
            ivWindSpeed.setImageResource(speedImg[speedImgIndex % speedImg.length]);
            // "1" means manual direction; any other value shows automatic.
            if ("1".equals(split[4])) {
                tvAirDirection.setText("手动");
                ivAirDirection.setImageResource(R.mipmap.ic_wind_direction_h);
            } else {
                tvAirDirection.setText("自动");
                ivAirDirection.setImageResource(R.mipmap.ic_wind_direction_a);
            }
        } catch (Exception e) {
            Logger.e("更新空调状态", e.toString());
        }
    }

    @Override
    public void setData(List<CurtainBaseBean> dataList) {
        super.setData(dataList);
    }


    /**
     * Each branch updates the widgets first and then sends its command without waiting for a
     * reply; the next updateStatus overwrites the widgets with what the unit reports.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_switch:
                ClickSound.getInstance().PlayClickSound();
                // Chooses the command from the label now shown, so whatever updateStatus or the
                // last tap set decides which way this tap toggles.
                if ("OFF".equals(tvSwitch.getText())) {
                    tvSwitch.setText("ON");
                    tvSwitchText.setText("开启");
                    commandBean = new CommandBean57(DeviceType57.AIRCONDITIONER, "打开空调", basic.RoomID);
                } else {
                    tvSwitch.setText("OFF");
                    tvSwitchText.setText("关闭");
                    commandBean = new CommandBean57(DeviceType57.AIRCONDITIONER, "关闭空调", basic.RoomID);
                }
                if (commandBean != null) {
                    SendCommand(commandBean, null);
                }
            break;
            case R.id.ll_wind_speed:
                ClickSound.getInstance().PlayClickSound();
                // Each counter is pre-incremented before indexing, so the tap shows and sends the
                // next speed, not the current one.
                tvWindSpeed.setText(speedTxt[++speedTxtIndex % speedTxt.length]);
                ivWindSpeed.setImageResource(speedImg[++speedImgIndex % speedImg.length]);
                commandBean = new CommandBean57(DeviceType57.AIRCONDITIONER, speedCode[++speedCodeIndex % speedCode.length], basic.RoomID);
                SendCommand(commandBean, null);
                break;
            case R.id.ll_air_direction:
                ClickSound.getInstance().PlayClickSound();
                // Toggles on the shown label, like the power switch: 自动 switches to manual,
                // anything else back to automatic.
                if ("自动".equals(tvAirDirection.getText())) {
                    tvAirDirection.setText("手动");
                    ivAirDirection.setImageResource(R.mipmap.ic_wind_direction_h);
                    commandBean = new CommandBean57(DeviceType57.AIRCONDITIONER, "空调风向手动", basic.RoomID);
                } else {
                    tvAirDirection.setText("自动");
                    ivAirDirection.setImageResource(R.mipmap.ic_wind_direction_a);
                    commandBean = new CommandBean57(DeviceType57.AIRCONDITIONER, "空调风向自动", basic.RoomID);
                }
                SendCommand(commandBean, null);
                break;
            case R.id.ll_pattern:
                ClickSound.getInstance().PlayClickSound();
                // Example: from 制冷 (position 3) a tap moves to 4, showing 制热 and sending 空调模式制热.
                tvPattern.setText(patternTxt[++patternTxtIndex % patternTxt.length]);
                ivPattern.setImageResource(patternImg[++patternImgIndex % patternImg.length]);
                commandBean = new CommandBean57(DeviceType57.AIRCONDITIONER, patternCode[++patternCodeIndex % patternCode.length], basic.RoomID);
                SendCommand(commandBean, null);
                break;
            case R.id.iv_air_reduce:
                // A tap at 16 does nothing. Minus is dimmed here when airNum is still 17, because
                // this tap brings it to 16.
                if (airNum > 16) {
                    ivPlus.setAlpha(1f);
                    if (airNum == 17) {
                        ivReduce.setAlpha(0.1f);
                    } else {
                        ivReduce.setAlpha(1f);
                    }
                    ClickSound.getInstance().PlayClickSound();
                    // Order matters: the old cell is reset, airNum and numIndex drop by one
                    // together, the command uses the new offset, and the new cell is highlighted.
                    // Example: 26/10 becomes 25/9 and sends numCode[9], 空调温度25度.
                    setText(numIndex);
                    tvAirNum.setText(--airNum + "℃");
                    commandBean = new CommandBean57(DeviceType57.AIRCONDITIONER, numCode[--numIndex % numCode.length], basic.RoomID);
                    setTextPress(numIndex);
                    lastIndex = numIndex;
                    if (commandBean != null) {
                        SendCommand(commandBean, null);
                    }
                }
                break;
            case R.id.iv_plus:
                // Mirrors the minus branch with a ceiling of 30; plus is dimmed when airNum is 29,
                // since this tap reaches 30.
                if (airNum < 30) {
                    ivReduce.setAlpha(1f);
                    if (airNum == 29) {
                        ivPlus.setAlpha(0.1f);
                    } else {
                        ivReduce.setAlpha(1f);
                    }
                    ClickSound.getInstance().PlayClickSound();
                    setText(numIndex);
                    tvAirNum.setText(++airNum + "℃");
                    // Example: 29/13 becomes 30/14 and sends numCode[14], 空调温度30度.
                    commandBean = new CommandBean57(DeviceType57.AIRCONDITIONER, numCode[++numIndex % numCode.length], basic.RoomID);
                    setTextPress(numIndex);
                    lastIndex = numIndex;
                    if (commandBean != null) {
                        SendCommand(commandBean, null);
                    }
                }
                break;
            // Tapping the cell already highlighted sends nothing. The end cells dim one button
            // each; the middle cells call setAlpha to enable both.
            case R.id.tv_16:
                if (lastIndex != 0) {
                    ivReduce.setAlpha(0.1f);
                    ivPlus.setAlpha(1f);
                    // setTextPress also sets numIndex, so later plus/minus taps continue from this
                    // cell; the old cell is reset only after the new one is pressed, and the guard
                    // above keeps the two different.
                    setNum("16", 0);
                    setTextPress(0);
                    airNum = 16;
                    // Keeps the textViews access in range before resetting the previous cell.
                    if (lastIndex >= 0) {
                        setText(lastIndex);
                    }
                    lastIndex = 0;
                }
                break;
            case R.id.tv_17:
                if (lastIndex != 1) {
                    // Every middle cell follows this pattern: enable both buttons, send the
                    // matching numCode entry, highlight the cell, store airNum, reset the previous
                    // cell and record lastIndex.
                    setAlpha();
                    setNum("17", 1);
                    setTextPress(1);
                    airNum = 17;
                    if (lastIndex >= 0) {
                        setText(lastIndex);
                    }
                    lastIndex = 1;
                }
                break;
            case R.id.tv_18:
                if (lastIndex != 2) {
                    setAlpha();
                    setNum("18", 2);
                    setTextPress(2);
                    airNum = 18;
                    if (lastIndex >= 0) {
                        setText(lastIndex);
                    }
                    lastIndex = 2;
                }
                break;
            case R.id.tv_19:
                if (lastIndex != 3) {
                    setAlpha();
                    setNum("19", 3);
                    setTextPress(3);
                    airNum = 19;
                    if (lastIndex >= 0) {
                        setText(lastIndex);
                    }
                    lastIndex = 3;
                }
                break;
            case R.id.tv_20:
                if (lastIndex != 4) {
                    setAlpha();
                    setNum("20", 4);
                    setTextPress(4);
                    airNum = 20;
                    if (lastIndex >= 0) {
                        setText(lastIndex);
                    }
                    lastIndex = 4;
                }
                break;
            case R.id.tv_21:
                if (lastIndex != 5) {
                    setAlpha();
                    setNum("21", 5);
                    setTextPress(5);
                    airNum = 21;
                    if (lastIndex >= 0) {
                        setText(lastIndex);
                    }
                    lastIndex = 5;
                }
                break;
            case R.id.tv_22:
                if (lastIndex != 6) {
                    setAlpha();
                    setNum("22", 6);
                    setTextPress(6);
                    airNum = 22;
                    if (lastIndex >= 0) {
                        setText(lastIndex);
                    }
                    lastIndex = 6;
                }
                break;
            case R.id.tv_23:
                if (lastIndex != 7) {
                    setAlpha();
                    setNum("23", 7);
                    setTextPress(7);
                    airNum = 23;
                    if (lastIndex >= 0) {
                        setText(lastIndex);
                    }
                    lastIndex = 7;
                }
                break;
            case R.id.tv_24:
                if (lastIndex != 8) {
                    setAlpha();
                    setNum("24", 8);
                    setTextPress(8);
                    airNum = 24;
                    if (lastIndex >= 0) {
                        setText(lastIndex);
                    }
                    lastIndex = 8;
                }
                break;
            case R.id.tv_25:
                if (lastIndex != 9) {
                    setAlpha();
                    setNum("25", 9);
                    setTextPress(9);
                    airNum = 25;
                    if (lastIndex >= 0) {
                        setText(lastIndex);
                    }
                    lastIndex = 9;
                }
                break;
            case R.id.tv_26:
                if (lastIndex != 10) {
                    setAlpha();
                    setNum("26", 10);
                    setTextPress(10);
                    airNum = 26;
                    if (lastIndex >= 0) {
                        setText(lastIndex);
                    }
                    lastIndex = 10;
                }
                break;
            case R.id.tv_27:
                if (lastIndex != 11) {
                    setAlpha();
                    setNum("27", 11);
                    setTextPress(11);
                    airNum = 27;
                    if (lastIndex >= 0) {
                        setText(lastIndex);
                    }
                    lastIndex = 11;
                }
                break;
            case R.id.tv_28:
                if (lastIndex != 12) {
                    setAlpha();
                    setNum("28", 12);
                    setTextPress(12);
                    airNum = 28;
                    if (lastIndex >= 0) {
                        setText(lastIndex);
                    }
                    lastIndex = 12;
                }
                break;
            case R.id.tv_29:
                if (lastIndex != 13) {
                    setAlpha();
                    setNum("29", 13);
                    setTextPress(13);
                    airNum = 29;
                    if (lastIndex >= 0) {
                        setText(lastIndex);
                    }
                    lastIndex = 13;
                }
                break;
            case R.id.tv_30:
                if (lastIndex != 14) {
                    // Mirrors the 16 cell at the top of the range: plus is dimmed and minus
                    // enabled.
                    ivPlus.setAlpha(0.1f);
                    ivReduce.setAlpha(1f);
                    setNum("30", 14);
                    setTextPress(14);
                    airNum = 30;
                    if (lastIndex >= 0) {
                        setText(lastIndex);
                    }
                    lastIndex = 14;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Plays the click, shows the label and sends numCode[index]; the caller passes the label and
     * offset of the same cell, e.g. ("21", 5), and updates airNum and numIndex itself.
     */
    private void setNum(String num, int index) {
        ClickSound.getInstance().PlayClickSound();
        tvAirNum.setText(num + "℃");
        commandBean = new CommandBean57(DeviceType57.AIRCONDITIONER, numCode[index], basic.RoomID);
        if (commandBean != null) {
            SendCommand(commandBean, null);
        }
    }

    /**
     * Restores cell i to the normal look; callers pass the offset that was highlighted before.
     */
    private void setText(int i) {
        textViews[i].setTextColor(Color.parseColor("#ffffff"));
        textViews[i].setBackgroundResource(R.drawable.shape_num);
    }

    /**
     * Highlights the cell and also stores its offset in the field numIndex, so any caller that
     * highlights a cell moves the plus/minus starting point with it; the parameter shadows the
     * field, hence this.numIndex.
     */
    private void setTextPress(int numIndex) {
        textViews[numIndex].setTextColor(Color.parseColor("#000000"));
        textViews[numIndex].setBackgroundResource(R.drawable.shape_num_select);
        this.numIndex = numIndex;
    }

    /**
     * Used by the middle cells 17..29, where both directions remain possible.
     */
    private void setAlpha() {
        ivReduce.setAlpha(1f);
        ivPlus.setAlpha(1f);
    }

}
