/*
 * Drives the amplifier menu, where each of the four views sends a Sound command built from the
 * room detail through SendCommand. Two buttons step a level index that starts at 3 and is clamped
 * to 0 through 6, then send the level name at that index. The other two buttons send fixed on and
 * off commands. The level lives only in this holder and is never read back from the device.
 */
package com.zenreren.iotdevice2.weidges.menus;

import android.content.Context;
import android.view.View;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.beans.ClassRoomDetailBean;
import com.zenreren.iotdevice2.beans.CommandBean;
import com.zenreren.iotdevice2.beans.DeviceType;

public class DeviceMenuSoundHolder extends DeviceMenuHolder {
    private View
            DelClick = null,
            AddClick = null,
            OnClick = null,
            OffClick = null;

    /**
     * There are seven names, indexed 0 to 6, and the clamps in the step handlers keep the index
     * inside this range.
     */
    private String[] levels = new String[]{"功放音量一档", "功放音量二档", "功放音量三档",
            "功放音量四档", "功放音量五档", "功放音量六档", "功放音量七档"};
    /**
     * Starts at index 3, the fourth name. Nothing in this class resets it, so it carries over
     * between clicks.
     */
    private int CurrentLevel = 3;

    public DeviceMenuSoundHolder(Context context, View root, ClassRoomDetailBean detail) {
        super(context, root, detail);
    }

    @Override
    protected void initRootView() {
        super.initRootView();
        DelClick = mRootView.findViewById(R.id.device_sound_del);
        AddClick = mRootView.findViewById(R.id.device_sound_add);
        OnClick = mRootView.findViewById(R.id.device_sound_on);
        OffClick = mRootView.findViewById(R.id.device_sound_off);

        DelClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrement, then clamp. At 0 the index drops to -1 and is raised back to 0, so a
                // press at the bottom resends the lowest level.
                CurrentLevel--;
                if (CurrentLevel <= 0) CurrentLevel = 0;
                CommandBean command = new CommandBean(
                        detail.CentralIP,
                        detail.CentralPort,
                        DeviceType.Sound,
                        levels[CurrentLevel],
                        detail.RoomID,
                        detail.ElectricType);
                SendCommand(command, null);
            }
        });

        AddClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 6 the index rises to 7 and is lowered back to 6, which keeps
                // levels[CurrentLevel] in bounds; a press at the top resends the top level.
                CurrentLevel++;
                if (CurrentLevel >= 6) CurrentLevel = 6;
                CommandBean command = new CommandBean(
                        detail.CentralIP,
                        detail.CentralPort,
                        DeviceType.Sound,
                        levels[CurrentLevel],
                        detail.RoomID,
                        detail.ElectricType);
                SendCommand(command, null);
            }
        });

        OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On and off leave CurrentLevel untouched, so the next step after them moves from
                // the last index used.
                CommandBean command = new CommandBean(
                        detail.CentralIP,
                        detail.CentralPort,
                        DeviceType.Sound,
                        "功放开",
                        detail.RoomID,
                        detail.ElectricType);
                SendCommand(command, null);
            }
        });

        OffClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommandBean command = new CommandBean(
                        detail.CentralIP,
                        detail.CentralPort,
                        DeviceType.Sound,
                        "功放关",
                        detail.RoomID,
                        detail.ElectricType);
                SendCommand(command, null);
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "功放音量调节";
    }
}
