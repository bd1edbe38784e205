/*
 * Menu entry with a selected flag, display text, an "all" flag and an arbitrary tag object. Each
 * constructor fills a different subset, and fields not passed keep false, empty text or null. The
 * tag constructor derives the text from a HomeMenuTagBean. toString omits IsAll and DataTag.
 */
package com.zenreren.iotdevice2.beans;

public class HomeMenuBean {
    public Boolean Selected = false;
    public String MenuText = "";
    public Boolean IsAll = false;
    public Object DataTag = null;

    @Override
    public String toString() {
        return "HomeMenuBean{" +
                "Selected=" + Selected +
                ", MenuText='" + MenuText + '\'' +
                '}';
    }

    public HomeMenuBean(Boolean selected, Boolean isAll, String menuText) {
        this.MenuText = menuText;
        this.Selected = selected;
        this.IsAll = isAll;
    }


    public HomeMenuBean(Boolean selected, Boolean isAll, String menuText, Object dataTag) {
        this.MenuText = menuText;
        this.Selected = selected;
        this.IsAll = isAll;
        this.DataTag = dataTag;
    }

    /**
     * Same fields as the first constructor, told apart only by parameter order: Boolean, String,
     * Boolean.
     */
    public HomeMenuBean(Boolean selected, String menuText, Boolean isAll) {
        this.MenuText = menuText;
        this.Selected = selected;
        this.IsAll = isAll;
    }

    /**
     * IsAll stays false here.
     */
    public HomeMenuBean(Boolean selected, String menuText, Object dataTag) {
        this.MenuText = menuText;
        this.Selected = selected;
        this.DataTag = dataTag;
    }

    public HomeMenuBean(Boolean selected, String menuText) {
        this.MenuText = menuText;
        this.Selected = selected;
    }

    /**
     * A null tag throws NullPointerException at the first field read.
     */
    public HomeMenuBean(Boolean selected, Boolean isAll, HomeMenuTagBean tag) {
        this.Selected = selected;
        this.IsAll = isAll;
        // Room type wins over room state, and -1 marks unset: a tag with type -1 and state 2 takes
        // its text from RoomState. With both -1, as from newAdress, MenuText stays empty.
        if (tag.RoomType != -1) {
            this.MenuText = RoomType.getRoomNameByRoomType(tag.RoomType);
        }else if (tag.RoomState != -1) {
            this.MenuText= RoomState.getNameByState(tag.RoomState);
        }
        this.DataTag = tag;
    }

    public void setAll(Boolean isAll) {
        this.IsAll = isAll;
    }
}
