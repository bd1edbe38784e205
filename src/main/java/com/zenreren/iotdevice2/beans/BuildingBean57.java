/*
 * A building record whose field names differ from BuildingBean (BuildingName and BuildingAddress
 * instead of Name and Address), with Flag and FloorNumber added, so the two types are not
 * interchangeable. Strings start empty, ints default to 0, and toString labels the output
 * V57BuildingBean.
 */
package com.zenreren.iotdevice2.beans;

public class BuildingBean57 {

    /**
     * BuildingID : 0
     * BuildingName : string
     * BuildingAddress : string
     * SchoolID : string
     * Flag : 0
     * FloorNumber : 0
     */

    public int BuildingID;
    public String BuildingName="";
    public String BuildingAddress="";
    public String SchoolID="";
    public int Flag;
    public int FloorNumber;

    @Override
    public String toString() {
        return "V57BuildingBean{" +
                "BuildingID=" + BuildingID +
                ", BuildingName='" + BuildingName + '\'' +
                ", BuildingAddress='" + BuildingAddress + '\'' +
                ", SchoolID='" + SchoolID + '\'' +
                ", Flag=" + Flag +
                ", FloorNumber=" + FloorNumber +
                '}';
    }
}
