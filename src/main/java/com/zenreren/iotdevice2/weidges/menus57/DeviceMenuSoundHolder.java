/*
 * Drives an amplifier panel in which four buttons send sound-type commands for the room. Two
 * buttons step a volume level and two switch the amplifier on or off. The level is kept in
 * CurrentLevel and turned into a command by indexing levels, so each step sends a whole preset
 * string rather than a number.
 */
package com.zenreren.iotdevice2.weidges.menus57;

import android.content.Context;
import android.view.View;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.v57.CommandBean57;
import com.zenreren.iotdevice2.beans.v57.DeviceType57;
import com.zenreren.iotdevice2.beans.v57.RoomBean57;

/**
 * 音量调节view Holder
 */

public class DeviceMenuSoundHolder extends DeviceMenuHolder {


    //硬件通信方式协议
    private String[] levels={
            "功放音量1",
            "功放音量2",
            "功放音量3",
            "功放音量4",
            "功放音量5",
            "功放音量6",
            "功放音量7"};


    /**
     * Index into levels, held in the range 0..6 by the del and add handlers. It starts at 3, the
     * fourth preset, and changes only on those clicks.
     */
    private int CurrentLevel=3;

    public DeviceMenuSoundHolder(Context context, View root, RoomBean57.Basic basic, RoomBean57.Device device) {
        super(context, root, basic, device);
    }




    @Override
    protected void initRootView() {
        super.initRootView();

        View del = mRootView.findViewById(R.id.device_sound_del);
        View add = mRootView.findViewById(R.id.device_sound_add);
        View on = mRootView.findViewById(R.id.device_sound_on);
        View off = mRootView.findViewById(R.id.device_sound_off);


        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrement, then clamp. At 0 a click gives -1, which is reset to 0, and levels[0]
                // is sent again, so a command still goes out at the lower limit.
                CurrentLevel--;
                if(CurrentLevel<=0)
                    CurrentLevel=0;
                SendCommand(new CommandBean57(DeviceType57.Sound, levels[CurrentLevel], basic.RoomID));
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors del: from 3 a click sends levels[4], and at 6 the step to 7 is clamped
                // back so levels[6] is resent. The bound 6 is the last index of the seven presets.
                CurrentLevel++;
                if(CurrentLevel>=6)
                    CurrentLevel=6;
                SendCommand(new CommandBean57(DeviceType57.Sound, levels[CurrentLevel], basic.RoomID));
            }
        });

        on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendCommand(new CommandBean57(DeviceType57.Sound, "功放开关开", basic.RoomID));
            }
        });

        off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendCommand(new CommandBean57(DeviceType57.Sound, "功放开关关", basic.RoomID));
            }
        });


    }



    @Override
    protected String getTitleText() {
        return "功放音量调节";
    }

}
