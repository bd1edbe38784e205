/*
 * Shows a bottom menu of five PC actions from layout view_bottommenu_computers and turns each
 * button tap into one call on a PcControllerClickListener. findViewIds makes this class the click
 * listener of all five buttons, and onClick picks the callback by view id. The listener field is
 * read at tap time, so it can be set after construction; while it is null, taps do nothing.
 */
package com.zenreren.iotdevice2.weidges.menus57;

import android.content.Context;
import android.view.View;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.weidges.menus.BottomShowMenu;

public class ControlMenuPc extends BottomShowMenu implements View.OnClickListener{
    private PcControllerClickListener pcControllerClickListener;

    public ControlMenuPc(Context context) {
        super(context);
    }

    @Override
    protected void initRootView() {
        super.initRootView();
        // Set after super.initRootView() so these two values are the last ones written during
        // setup.
        setOutsideTouchable(false);
        setFocusable(false);
    }

    @Override
    protected void findViewIds(View rootView) {
        super.findViewIds(rootView);
        // Each id must exist in the root layout, or the setOnClickListener calls below fail on a
        // null view.
        View clickOn = rootView.findViewById(R.id.menu_pc_control_on);
        View clickOff = rootView.findViewById(R.id.menu_pc_control_off);
        View clickReStart = rootView.findViewById(R.id.menu_pc_control_restart);
        View clickSignIn = rootView.findViewById(R.id.menu_pc_control_signin);
        View clickSignOut = rootView.findViewById(R.id.menu_pc_control_signout);
        clickOn.setOnClickListener(this);
        clickOff.setOnClickListener(this);
        clickReStart.setOnClickListener(this);
        clickSignIn.setOnClickListener(this);
        clickSignOut.setOnClickListener(this);
    }

    public void setPcControllerClickListener(PcControllerClickListener l){
        this.pcControllerClickListener=l;
    }

    @Override
    protected String getTitleText() {
        return "学生电脑操作";
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.view_bottommenu_computers;
    }

    @Override
    public void onClick(View view) {
        // This class is set as listener only on the five buttons above, and each case forwards to
        // exactly one callback.
        switch (view.getId()) {
            case R.id.menu_pc_control_on:
                if (pcControllerClickListener!=null)
                pcControllerClickListener.onOn();
                break;
            case R.id.menu_pc_control_off:
                if (pcControllerClickListener!=null)
                pcControllerClickListener.onOff();
                break;
            case R.id.menu_pc_control_signin:
                if (pcControllerClickListener!=null)
                pcControllerClickListener.onSignIn();
                break;
            case R.id.menu_pc_control_signout:
                if (pcControllerClickListener!=null)
                pcControllerClickListener.onSignOut();
                break;
            case R.id.menu_pc_control_restart:
                if (pcControllerClickListener!=null)
                pcControllerClickListener.onReStart();
                break;
        }
    }

    /**
     * Implemented by the menu's owner; each method matches one button and may be called any number
     * of times as the user taps.
     */
    public interface PcControllerClickListener {
        void onOn();

        void onOff();

        void onSignIn();

        void onSignOut();

        void onReStart();
    }


}
