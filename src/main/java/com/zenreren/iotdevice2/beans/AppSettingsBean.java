/*
 * Holds the app's settings as one mutable object: two server endpoints (a base one and an
 * education bureau one, each split into IP, address and port), a school code, a door port and a
 * set of on/off switches. The switches are ints rather than booleans, with defaults set at field
 * initialization. A fresh instance has isFirstLaunch at 0; the intro animation, appointment
 * feature, both sounds and user device control at 1; and the power-on and video switches at 0.
 * Strings start empty rather than null.
 */
package com.zenreren.iotdevice2.beans;

public class AppSettingsBean {
    private int isFirstLaunch = 0;//是否是第一次启动程序 1是 0不是
    private String BaseIp = "";
    private String BaseAddr = "";
    /**
     * Has no initializer, so it is 0 until set; nothing here checks the port range. The same holds
     * for EducationBureauBasePort and DoorPort.
     */
    private int BasePort;

    private int ShowFirstLaunchAnim = 1;//显示引导动画

    private String SchoolCode = "";//学校编码
    private String EducationBureauBaseIp = "";
    private String EducationBureauAddr = "";//教育局地址
    private int EducationBureauBasePort;

    private int showAppointmentFeature = 1;//是否显示预约查询课室功能

    private int DoorPort;//门禁端口

    /**
     * Defaults to 0, unlike the sound and control switches, which default to 1.
     */
    private int SendPowerOnWhenEnterRoom = 0;
    private int AutomPlayVideoWhileCurrentIsNotAWifi = 0;

    private int SoundWhileEnterRoom = 1;//进入课室时是否播放语音
    private int SoundWhileClickDevice = 1;//点击设备时是否播放语音
    private int  CanUserDeviceControl = 1;//是否允许用户控制设备,默认情况下可以

    public int getDoorPort() {
        return DoorPort;
    }

    public void setDoorPort(int doorPort) {
        DoorPort = doorPort;
    }

    public int getCanUserDeviceControl() {
        return CanUserDeviceControl;
    }

    public void setCanUserDeviceControl(int canUserDeviceControl) {
        CanUserDeviceControl = canUserDeviceControl;
    }

    public int getSoundWhileEnterRoom() {
        return SoundWhileEnterRoom;
    }

    public void setSoundWhileEnterRoom(int soundWhileEnterRoom) {
        SoundWhileEnterRoom = soundWhileEnterRoom;
    }

    public int getSoundWhileClickDevice() {
        return SoundWhileClickDevice;
    }

    public void setSoundWhileClickDevice(int soundWhileClickDevice) {
        SoundWhileClickDevice = soundWhileClickDevice;
    }

    public int getShowFirstLaunchAnim() {
        return ShowFirstLaunchAnim;
    }

    public void setShowFirstLaunchAnim(int showFirstLaunchAnim) {
        ShowFirstLaunchAnim = showFirstLaunchAnim;
    }

    public String getBaseIp() {
        return BaseIp;
    }

    /**
     * Returns an int and is named isFirstLaunch rather than getIsFirstLaunch, so it does not pair
     * with setIsFirstLaunch by the usual getter naming. Any int can be stored, not only 1 or 0.
     */
    public int isFirstLaunch() {
        return isFirstLaunch;
    }

    public void setIsFirstLaunch(int isFirstLaunch) {
        this.isFirstLaunch = isFirstLaunch;
    }

    public void setBaseIp(String baseIp) {
        BaseIp = baseIp;
    }

    public String getEducationBureauBaseIp() {
        return EducationBureauBaseIp;
    }

    public void setEducationBureauBaseIp(String educationBureauBaseIp) {
        EducationBureauBaseIp = educationBureauBaseIp;
    }

    public String getSchoolCode() {
        return SchoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        SchoolCode = schoolCode;
    }

    public int getEducationBureauBasePort() {
        return EducationBureauBasePort;
    }

    public void setEducationBureauBasePort(int educationBureauBasePort) {
        EducationBureauBasePort = educationBureauBasePort;
    }

    public int getShowAppointmentFeature() {
        return showAppointmentFeature;
    }

    public void setShowAppointmentFeature(int showAppointmentFeature) {
        this.showAppointmentFeature = showAppointmentFeature;
    }

    public int getBasePort() {
        return BasePort;
    }

    public void setBasePort(int basePort) {
        BasePort = basePort;
    }

    public int getSendPowerOnWhenEnterRoom() {
        return SendPowerOnWhenEnterRoom;
    }

    public void setSendPowerOnWhenEnterRoom(int sendPowerOnWhenEnterRoom) {
        SendPowerOnWhenEnterRoom = sendPowerOnWhenEnterRoom;
    }

    public int getAutomPlayVideoWhileCurrentIsNotAWifi() {
        return AutomPlayVideoWhileCurrentIsNotAWifi;
    }

    public void setAutomPlayVideoWhileCurrentIsNotAWifi(int automPlayVideoWhileCurrentIsNotAWifi) {
        AutomPlayVideoWhileCurrentIsNotAWifi = automPlayVideoWhileCurrentIsNotAWifi;
    }

    public String getEducationBureauAddr() {
        return EducationBureauAddr;
    }

    public void setEducationBureauAddr(String educationBureauAddr) {
        EducationBureauAddr = educationBureauAddr;
    }

    public String getBaseAddr() {
        return BaseAddr;
    }

    public void setBaseAddr(String baseAddr) {
        BaseAddr = baseAddr;
    }

    /**
     * Prints only some fields. BaseAddr, EducationBureauAddr, DoorPort, ShowFirstLaunchAnim, both
     * sound switches and CanUserDeviceControl do not appear, so a logged instance does not show
     * them.
     */
    @Override
    public String toString() {
        return "AppSettingsBean{" +
                "isFirstLaunch=" + isFirstLaunch +
                ", BaseIp='" + BaseIp + '\'' +
                ", BasePort=" + BasePort +
                ", SchoolCode='" + SchoolCode + '\'' +
                ", EducationBureauBaseIp='" + EducationBureauBaseIp + '\'' +
                ", EducationBureauBasePort=" + EducationBureauBasePort +
                ", showAppointmentFeature=" + showAppointmentFeature +
                ", SendPowerOnWhenEnterRoom=" + SendPowerOnWhenEnterRoom +
                ", AutomPlayVideoWhileCurrentIsNotAWifi=" + AutomPlayVideoWhileCurrentIsNotAWifi +
                '}';
    }
}
