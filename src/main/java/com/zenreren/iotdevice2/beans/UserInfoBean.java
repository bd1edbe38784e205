/*
 * Holds a user's profile, login and school details as public fields. Every public String starts as
 * an empty string rather than null and ChildName starts with a fixed default label, so readers can
 * concatenate or compare them without a null check unless a caller assigns null; the two int
 * fields start at 0.
 */
package com.zenreren.iotdevice2.beans;

/**
 * 类描述：用于将要存取的变量
 */
public class UserInfoBean {

    /**
     * UserObject.getDefault copies UserID, UserType and Token from this bean when building its
     * default instance.
     */
    public String UserID = "";
    public String UserName = "";
    public String GroupID = "";
    public String GroupName = "";
    public String SubjectIDs = "";
    public String SubjectName = "";
    /**
     * UserType starts at 0 here, whereas UserObject.getDefault uses -1 for its fallback when no
     * bean exists.
     */
    public int UserType;
    public int UserClass;
    public String PhotoPath = "";
    public String PreLoginTime = "";
    public String PreLoginIP = "";
    public String ShortName = "";
    public String Sign = "";
    public String SchoolID = "";
    public String UpdateTime = "";
    public String Token = "";
    public String LoginInfo = "";
    public String Gender = "";
    public String GradeID = "";
    public String Securecode = "";
    public String BaseAdress = "";

    /**
     * Unlike the public strings, classid starts as null, so toString shows 'null' for it until a
     * value is assigned.
     */
    private String classid = null;      //班级ID
    private ClassBean classbean;		//班级类

    public String Childid = "";
    public String ChildName = "孩子";

    @Override
    public String toString() {
        return "UserInfoBean [UserID=" + UserID + ", UserName=" + UserName + ", GroupID=" + GroupID +
                ", GroupName=" + GroupName + ", SubjectIDs=" + SubjectIDs + ", SubjectNams=" + SubjectName +
                ", UserType=" + UserType + ", UserClass=" + UserClass + ", PhotoPath=" + PhotoPath +
                ", PreLoginTime=" + PreLoginTime + ", PreLoginIP=" + PreLoginIP + ", ShortName=" + ShortName +
                ", Sign=" + Sign + ", SchoolID=" + SchoolID + ", UpdateTime=" + UpdateTime + ", Token=" + Token +
                ", LoginInfo=" + LoginInfo + ", Gender=" + Gender + ", GradeID=" + GradeID + ", Securecode=" + Securecode +
                ", BaseAdress=" + BaseAdress + ", classid=" + classid + ", classbean=" + classbean +
                ", Childid=" + Childid + ", ChildName=" + ChildName + "]";
    }

}
