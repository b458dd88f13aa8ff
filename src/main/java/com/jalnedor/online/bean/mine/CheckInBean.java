/*
 * One check-in entry: identifiers and timestamps as strings, plus group and session ids. It is
 * Serializable, so it can be passed whole.
 */
package com.jalnedor.online.bean.mine;

import java.io.Serializable;

public class CheckInBean implements Serializable {
    public int id;
    /**
     * All of these share the String type in one declaration. The inline note applies only to
     * referMemberNo.
     */
    public String checkInNo,
            memberNo,
            createTime,
            checkTime,
            creator,
            modify,
            modifyTime,
            mobile,
            proofPath,
            courseName,
            //推荐会员号
            referMemberNo;
    /**
     * Primitive boolean, so it reads false when no value is set.
     */
    public boolean deleted;
    public int groupId;

    public int courseSessionId;

}
