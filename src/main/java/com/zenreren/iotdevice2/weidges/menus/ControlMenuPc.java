/*
 * Bottom popup menu for student computers. It has five buttons, and each one calls the matching
 * method of the computer control listener. It drops the outside-touch and focus settings that the
 * base enables, so it closes only through the title or the arrow. Clicks made while no listener is
 * set do nothing.
 */
package com.zenreren.iotdevice2.weidges.menus;

import android.content.Context;
import android.view.View;

import com.zenreren.iotdevice2.R;

/**
 * 电脑操作菜单
 */

public class ControlMenuPc extends BottomShowMenu implements View.OnClickListener {

    public interface PcControllerClickListener{
        void onReStart();
        void onSignIn();
        void onSignOut();
        void onOff();
        void onOn();
    }

    private PcControllerClickListener pcControllerClickListener;



    public ControlMenuPc(Context context) {
        super(context);
    }

    /**
     * super must run first, because it turns both settings on; these lines then switch them back
     * off.
     */
    @Override
    protected void initRootView() {
        super.initRootView();
        setOutsideTouchable(false);
        setFocusable(false);

    }

    /**
     * This runs from the base constructor, before the setter can be called, so the listener field
     * is read only when a click happens.
     */
    @Override
    protected void findViewIds(View rootView) {
        super.findViewIds(rootView);

        View on = rootView.findViewById(R.id.menu_pc_control_on);
        View off = rootView.findViewById(R.id.menu_pc_control_off);
        View reStart = rootView.findViewById(R.id.menu_pc_control_restart);
        View signIn = rootView.findViewById(R.id.menu_pc_control_signin);
        View signOut = rootView.findViewById(R.id.menu_pc_control_signout);

        on.setOnClickListener(this);
        off.setOnClickListener(this);
        reStart.setOnClickListener(this);
        signIn.setOnClickListener(this);
        signOut.setOnClickListener(this);
    }

    public void setPcControllerClickListener(PcControllerClickListener pcControllerClickListener) {
        this.pcControllerClickListener = pcControllerClickListener;
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.view_bottommenu_computers;
    }

    @Override
    protected String getTitleText() {
        return "学生电脑操作";
    }

    /**
     * The view id picks the callback; ids not listed here and a missing listener both do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.menu_pc_control_on:
                if (pcControllerClickListener != null)
                    pcControllerClickListener.onOn();
                break;
            case R.id.menu_pc_control_off:
                if (pcControllerClickListener != null)
                    pcControllerClickListener.onOff();
                break;
            case R.id.menu_pc_control_restart:
                if (pcControllerClickListener != null)
                    pcControllerClickListener.onReStart();
                break;
            case R.id.menu_pc_control_signin:
                if (pcControllerClickListener != null)
                    pcControllerClickListener.onSignIn();
                break;
            case R.id.menu_pc_control_signout:
                if (pcControllerClickListener != null)
                    pcControllerClickListener.onSignOut();
                break;
            default:
                break;
        }
    }
}
