/*
 * Drives an air-conditioner control page: it looks up the page's controls, listens for taps,
 * updates the on-screen state, and for most taps builds a CommandBean for DeviceType.AirCondition,
 * addressed with detail's central IP, port, room id and electric type, then hands it to
 * SendCommand. Temperature is held in three fields that must move together: airNum (16 to 30
 * degrees), numIndex (the highlighted cell, 0 to 14, equal to airNum - 16) and lastIndex (the cell
 * to un-highlight next). The minus and plus buttons step all three, while the fifteen cells jump
 * straight to a value. Fan speed and mode cycle through parallel arrays by counters. Power and air
 * direction toggle on the label text currently shown.
 */
package com.zenreren.iotdevice2.weidges.menus;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.ClassRoomDetailBean;
import com.zenreren.iotdevice2.beans.CommandBean;
import com.zenreren.iotdevice2.beans.CurtainBaseBean;
import com.zenreren.iotdevice2.beans.DeviceType;
import com.zenreren.iotdevice2.ui.adapter.AdapterCurtainControl;
import com.zenreren.iotdevice2.utils.ClickSound;

import java.util.List;

public class AirConditionHolder extends AirMenuPageHolder<CurtainBaseBean> implements View.OnClickListener {

    private AdapterCurtainControl mAdapter = null;
    private LinearLayout llSwitch, llAirDirection, llWindSpeed, llPattern;
    private ImageView ivReduce, ivPlus, ivAirDirection, ivWindSpeed, ivPattern;
    private TextView tvAirNum, tvSwitch, tvSwitchText, tvAirDirection, tvWindSpeed, tvPattern;
    private TextView tv16, tv17, tv18, tv19, tv20, tv21, tv22, tv23, tv24, tv25, tv26, tv27, tv28, tv29, tv30;
    private int roomType, terminalType;
    private String roomId, clusterIp;

    /**
     * All three counters advance together on each wind-speed tap, so they stay equal and pick
     * matching entries. They start at 0, so the first tap shows entry 1.
     */
    private int speedTxtIndex = 0, speedImgIndex = 0,speedCodeIndex = 0;
    /**
     * speedTxt, speedImg and speedCode are parallel arrays of four entries, so an entry's label,
     * icon and command must share one position.
     */
    String[] speedTxt = new String[]{"自动", "低风", "中风", "高风"};
    int[] speedImg = new int[]{R.mipmap.ic_auto, R.mipmap.ic_low_wind, R.mipmap.ic_middle_wind, R.mipmap.ic_high_wind};
    String[] speedCode = new String[]{"空调风速_自动","空调风速_低","空调风速_中","空调风速_高"};
    /**
     * Same scheme as the speed counters, over the five parallel mode arrays below.
     */
    private int patternTxtIndex = 0, patternImgIndex = 0,patternCodeIndex = 0;
    String[] patternTxt = new String[]{"自动", "送风", "除湿", "制冷", "制热"};
    int[] patternImg = new int[]{R.mipmap.ic_auto, R.mipmap.ic_air_supply, R.mipmap.ic_dehumidification, R.mipmap.ic_refrigeration, R.mipmap.ic_heating};
    String[] patternCode = new String[]{"空调模式_自动","空调模式_送风","空调模式_除湿","空调模式_制冷","空调模式_制热"};

    /**
     * numCode[i] is the command for 16 + i degrees and matches textViews[i]. Its fifteen entries
     * cover 16 to 30.
     */
    String[] numCode = new String[]{"空调温度_16","空调温度_17","空调温度_18","空调温度_19","空调温度_20","空调温度_21","空调温度_22","空调温度_23",
        "空调温度_24","空调温度_25","空调温度_26","空调温度_27","空调温度_28","空调温度_29","空调温度_30"};

    /**
     * numIndex must stay equal to airNum - 16. The defaults 10 and 26 satisfy this, and so does
     * lastIndex.
     */
    int numIndex = 10;
    int airNum = 26;//默认26度
    /**
     * Previously selected cell. A cell tap uses it to restore the old cell's look and to ignore a
     * tap on the cell already selected.
     */
    int lastIndex = 10;//默认26度
    TextView[] textViews = new TextView[15];
    /**
     * Holds the last command built, and each sending tap overwrites it.
     */
    CommandBean commandBean = null;

    /**
     * Each id must exist in pageView, or the setOnClickListener calls below throw
     * NullPointerException on the null that findViewById returns. This holder becomes the click
     * listener for the six controls and the fifteen temperature cells.
     */
    public AirConditionHolder(Context mContext, View pageView, ClassRoomDetailBean detail, String roomId, int roomType, int terminalType, String clusterIp) {
        super(mContext, pageView, detail);
        this.roomType = roomType;
        this.roomId = roomId;
        this.terminalType = terminalType;
        this.clusterIp = clusterIp;

        llSwitch = pageView.findViewById(R.id.ll_switch);
        llAirDirection = pageView.findViewById(R.id.ll_air_direction);
        llWindSpeed = pageView.findViewById(R.id.ll_wind_speed);
        llPattern = pageView.findViewById(R.id.ll_pattern);

        ivReduce = pageView.findViewById(R.id.iv_air_reduce);
        ivPlus = pageView.findViewById(R.id.iv_plus);
        tvAirNum = pageView.findViewById(R.id.tv_air_num);

        tvSwitch = pageView.findViewById(R.id.tv_switch);
        tvSwitchText = pageView.findViewById(R.id.tv_switch_text);
        ivAirDirection = pageView.findViewById(R.id.iv_air_direction);
        tvAirDirection = pageView.findViewById(R.id.tv_air_direction);
        ivWindSpeed = pageView.findViewById(R.id.iv_wind_speed);
        tvWindSpeed = pageView.findViewById(R.id.tv_wind_speed);
        ivPattern = pageView.findViewById(R.id.iv_pattern);
        tvPattern = pageView.findViewById(R.id.tv_pattern);

        tv16 = pageView.findViewById(R.id.tv_16);
        tv17 = pageView.findViewById(R.id.tv_17);
        tv18 = pageView.findViewById(R.id.tv_18);
        tv19 = pageView.findViewById(R.id.tv_19);
        tv20 = pageView.findViewById(R.id.tv_20);
        tv21 = pageView.findViewById(R.id.tv_21);
        tv22 = pageView.findViewById(R.id.tv_22);
        tv23 = pageView.findViewById(R.id.tv_23);
        tv24 = pageView.findViewById(R.id.tv_24);
        tv25 = pageView.findViewById(R.id.tv_25);
        tv26 = pageView.findViewById(R.id.tv_26);
        tv27 = pageView.findViewById(R.id.tv_27);
        tv28 = pageView.findViewById(R.id.tv_28);
        tv29 = pageView.findViewById(R.id.tv_29);
        tv30 = pageView.findViewById(R.id.tv_30);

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

        // Index i holds the cell for 16 + i degrees, the same indexing as numCode, so setText and
        // setTextPress can address a cell by its temperature index.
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

    }

    @Override
    protected String getTitleText() {
        return "空调控制";
    }

    @Override
    public void setData(List<CurtainBaseBean> items) {
        super.setData(items);
    }

    /**
     * Dispatches on the tapped view's id. Out-of-range minus or plus taps, and taps on the
     * already-selected cell, send nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_air_reduce:
                // At 16 the tap is ignored entirely: no sound, no command.
                if (airNum > 16) {
                    ivPlus.setAlpha(1f);
                    // airNum is still 17 here, so the step is about to reach the lower bound and
                    // the minus button is dimmed.
                    if (airNum == 17) {
                        ivReduce.setAlpha(0.1f);
                    } else {
                        ivReduce.setAlpha(1f);
                    }
                    ClickSound.getInstance().PlayClickSound();
                    // Clear the current cell's highlight before numIndex moves.
                    setText(numIndex);
                    tvAirNum.setText((--airNum + "℃"));
                    // airNum and numIndex drop together. For example, from 26 and 10 this shows
                    // 25℃ and sends numCode[9], 空调温度_25. While airNum stays in 16 to 30 the index
                    // stays in 0 to 14, so the modulo leaves it unchanged.
                    commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.AirCondition, numCode[--numIndex % numCode.length], detail.RoomID, detail.ElectricType);
                    // Highlights the new cell. setTextPress also writes numIndex, here with the
                    // value it already has.
                    setTextPress(numIndex);
                    // Keeps lastIndex in step so a later cell tap restores the right cell.
                    lastIndex = numIndex;
                    if (commandBean != null) SendCommand(commandBean, null);
                }
                break;
            case R.id.iv_plus:
                // At 30 the tap is ignored.
                if (airNum < 30) {
                    ivReduce.setAlpha(1f);
                    // airNum is still 29 here, so this step reaches the upper bound and the plus
                    // button is dimmed.
                    if (airNum == 29) {
                        ivPlus.setAlpha(0.1f);
                    } else {
                        ivReduce.setAlpha(1f);
                    }
                    ClickSound.getInstance().PlayClickSound();
                    setText(numIndex);
                    tvAirNum.setText((++airNum + "℃"));
                    // Mirror of the minus step. From 26 and 10 this shows 27℃ and sends
                    // numCode[11], 空调温度_27.
                    commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.AirCondition, numCode[++numIndex % numCode.length], detail.RoomID, detail.ElectricType);
                    setTextPress(numIndex);
                    lastIndex = numIndex;
                    if (commandBean != null) SendCommand(commandBean, null);
                }
                break;
            case R.id.ll_switch:
                ClickSound.getInstance().PlayClickSound();
                // The state comes from the label alone. "OFF" switches on, and any other text,
                // including whatever the layout first shows, switches off.
                if ("OFF".equals(tvSwitch.getText())) {
                    tvSwitch.setText("ON");
                    tvSwitchText.setText("开启");
                    commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.AirCondition, "打开空调", detail.RoomID, detail.ElectricType);
                } else {
                    tvSwitch.setText("OFF");
                    tvSwitchText.setText("关闭");
                    commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.AirCondition, "关闭空调", detail.RoomID, detail.ElectricType);
                }
                if (commandBean != null) SendCommand(commandBean, null);
                break;
            case R.id.ll_air_direction:
                ClickSound.getInstance().PlayClickSound();
                // Again driven by the label: "自动" switches to manual, and anything else returns to
                // automatic.
                if ("自动".equals(tvAirDirection.getText())) {
                    tvAirDirection.setText("手动");
                    ivAirDirection.setImageResource(R.mipmap.ic_wind_direction_h);
                    commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.AirCondition, "空调风向_手动", detail.RoomID, detail.ElectricType);
                } else {
                    tvAirDirection.setText("自动");
                    ivAirDirection.setImageResource(R.mipmap.ic_wind_direction_a);
                    commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.AirCondition, "空调风向_自动", detail.RoomID, detail.ElectricType);
                }
                if (commandBean != null) SendCommand(commandBean, null);
                break;
            case R.id.ll_wind_speed:
                ClickSound.getInstance().PlayClickSound();
                // Each tap advances one step. From the starting counters the taps show 低风, 中风, 高风,
                // and the fourth tap wraps to 自动 because 4 % 4 is 0.
                tvWindSpeed.setText(speedTxt[++speedTxtIndex % speedTxt.length]);
                ivWindSpeed.setImageResource(speedImg[++speedImgIndex % speedImg.length]);
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.AirCondition, speedCode[++speedCodeIndex % speedCode.length], detail.RoomID, detail.ElectricType);
                if (commandBean != null) SendCommand(commandBean, null);
                break;
            case R.id.ll_pattern:
                ClickSound.getInstance().PlayClickSound();
                // Five modes cycle the same way. The fifth tap wraps to 自动 because 5 % 5 is 0.
                tvPattern.setText(patternTxt[++patternTxtIndex % patternTxt.length]);
                ivPattern.setImageResource(patternImg[++patternImgIndex % patternImg.length]);
                commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.AirCondition, patternCode[++patternCodeIndex % patternCode.length], detail.RoomID, detail.ElectricType);
                if (commandBean != null) SendCommand(commandBean, null);
                break;
            case R.id.tv_16:
                // A tap on the already-selected cell does nothing. At 16 the minus button is
                // dimmed and plus is restored.
                if (lastIndex != 0) {
                    ivReduce.setAlpha(0.1f);
                    ivPlus.setAlpha(1.0f);
                    // The new cell is highlighted before the old one is restored. That order is
                    // harmless because the guard ensures lastIndex differs from the new index.
                    setNum("16", 0);
                    setTextPress(0);
                    airNum = 16;
                    if (lastIndex >= 0)
                        setText(lastIndex);
                    lastIndex = 0;
                }
                break;
            case R.id.tv_17:
                // Cells 17 to 29 follow the 16 case, except that setAlpha re-enables both buttons
                // because neither bound is reached.
                if (lastIndex != 1) {
                    setAlpha();
                    setNum("17", 1);
                    setTextPress(1);
                    airNum = 17;
                    if (lastIndex >= 0)
                        setText(lastIndex);
                    lastIndex = 1;
                }
                break;
            case R.id.tv_18:
                if (lastIndex != 2) {
                    setAlpha();
                    setNum("18", 2);
                    setTextPress(2);
                    airNum = 18;
                    if (lastIndex >= 0)
                        setText(lastIndex);
                    lastIndex = 2;
                }
                break;
            case R.id.tv_19:
                if (lastIndex != 3) {
                    setAlpha();
                    setNum("19", 3);
                    setTextPress(3);
                    airNum = 19;
                    if (lastIndex >= 0)
                        setText(lastIndex);
                    lastIndex = 3;
                }
                break;
            case R.id.tv_20:
                if (lastIndex != 4) {
                    setAlpha();
                    setNum("20", 4);
                    setTextPress(4);
                    airNum = 20;
                    if (lastIndex >= 0)
                        setText(lastIndex);
                    lastIndex = 4;
                }
                break;
            case R.id.tv_21:
                if (lastIndex != 5) {
                    setAlpha();
                    setNum("21", 5);
                    setTextPress(5);
                    airNum = 21;
                    if (lastIndex >= 0)
                        setText(lastIndex);
                    lastIndex = 5;
                }
                break;
            case R.id.tv_22:
                if (lastIndex != 6) {
                    setAlpha();
                    setNum("22", 6);
                    setTextPress(6);
                    airNum = 22;
                    if (lastIndex >= 0)
                        setText(lastIndex);
                    lastIndex = 6;
                }
                break;
            case R.id.tv_23:
                if (lastIndex != 7) {
                    setAlpha();
                    setNum("23", 7);
                    setTextPress(7);
                    airNum = 23;
                    if (lastIndex >= 0)
                        setText(lastIndex);
                    lastIndex = 7;
                }
                break;
            case R.id.tv_24:
                if (lastIndex != 8) {
                    setAlpha();
                    setNum("24", 8);
                    setTextPress(8);
                    airNum = 24;
                    if (lastIndex >= 0)
                        setText(lastIndex);
                    lastIndex = 8;
                }
                break;
            case R.id.tv_25:
                if (lastIndex != 9) {
                    setAlpha();
                    setNum("25", 9);
                    setTextPress(9);
                    airNum = 25;
                    if (lastIndex >= 0)
                        setText(lastIndex);
                    lastIndex = 9;
                }
                break;
            case R.id.tv_26:
                if (lastIndex != 10) {
                    setAlpha();
                    setNum("26", 10);
                    setTextPress(10);
                    airNum = 26;
                    if (lastIndex >= 0)
                        setText(lastIndex);
                    lastIndex = 10;
                }
                break;
            case R.id.tv_27:
                if (lastIndex != 11) {
                    setAlpha();
                    setNum("27", 11);
                    setTextPress(11);
                    airNum = 27;
                    if (lastIndex >= 0)
                        setText(lastIndex);
                    lastIndex = 11;
                }
                break;
            case R.id.tv_28:
                if (lastIndex != 12) {
                    setAlpha();
                    setNum("28", 12);
                    setTextPress(12);
                    airNum = 28;
                    if (lastIndex >= 0)
                        setText(lastIndex);
                    lastIndex = 12;
                }
                break;
            case R.id.tv_29:
                if (lastIndex != 13) {
                    setAlpha();
                    setNum("29", 13);
                    setTextPress(13);
                    airNum = 29;
                    if (lastIndex >= 0)
                        setText(lastIndex);
                    lastIndex = 13;
                }
                break;
            case R.id.tv_30:
                // At 30 the plus button is dimmed and minus is restored.
                if (lastIndex != 14) {
                    ivPlus.setAlpha(0.1f);
                    ivReduce.setAlpha(1.0f);
                    setNum("30", 14);
                    setTextPress(14);
                    airNum = 30;
                    if (lastIndex >= 0)
                        setText(lastIndex);
                    lastIndex = 14;
                }
                break;
        }

    }

    /**
     * Plays the click sound, shows the label and sends numCode[numCodeIndex]. Callers must pass a
     * matching pair, such as "26" with 10.
     */
    private void setNum(String s, int numCodeIndex) {
        ClickSound.getInstance().PlayClickSound();
        tvAirNum.setText(s + "℃");
        commandBean = new CommandBean(detail.CentralIP, detail.CentralPort, DeviceType.AirCondition, numCode[numCodeIndex], detail.RoomID, detail.ElectricType);
        if (commandBean != null) SendCommand(commandBean, null);
    }

    /**
     * Restores the unselected look (white text, shape_num background) without touching numIndex.
     * num must be 0 to 14, or the array access throws.
     */
    private void setText(int num) {
        textViews[num].setTextColor(Color.parseColor("#ffffff"));
        textViews[num].setBackgroundResource(R.drawable.shape_num);
    }

    /**
     * Applies the selected look (black text, shape_num_select) and records the cell as numIndex,
     * which the minus and plus steps continue from.
     */
    private void setTextPress(int num) {
        textViews[num].setTextColor(Color.parseColor("#000000"));
        textViews[num].setBackgroundResource(R.drawable.shape_num_select);
        numIndex = num;
    }

    /**
     * Makes both buttons fully opaque. Used when a chosen cell lies strictly between 16 and 30.
     */
    private void setAlpha() {
        ivReduce.setAlpha(1f);
        ivPlus.setAlpha(1f);
    }

}
