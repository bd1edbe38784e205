/*
 * A class record with public fields that default to empty strings, except ClassName, which starts
 * with a non-empty placeholder, and ClassType, which starts at 1. toString labels the type field
 * Classtype.
 */
package com.zenreren.iotdevice2.beans;

public class ClassBean {
    public String UserID = "";
    public String ClassID = "";
    public String ClassName = "班级";
    public String TeacherID="";
    public String TeacherName="";
    public int ClassType=1;//班级类型

    @Override
    public String toString() {
        return "ClassBean [UserID=" + UserID + ", ClassID=" + ClassID
                + ", ClassName=" + ClassName + ", TeacherID=" + TeacherID
                + ", TeacherName=" + TeacherName + ", Classtype=" + ClassType
                + "]";
    }
}
