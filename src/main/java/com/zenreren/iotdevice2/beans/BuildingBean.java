/*
 * A building record with public fields. The string fields start empty rather than null, BuildingID
 * defaults to 0, and toString labels the output Building.
 */
package com.zenreren.iotdevice2.beans;

public class BuildingBean {
    public int BuildingID;
    public String Name="";
    public String Address="";
    public String SchoolID="";

    @Override
    public String toString() {
        return "Building{" +
                "BuildingID=" + BuildingID +
                ", Name='" + Name + '\'' +
                ", Address='" + Address + '\'' +
                ", SchoolID='" + SchoolID + '\'' +
                '}';
    }
}
