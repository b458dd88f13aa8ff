/*
 * Holds a member's booking for a stage session and gives it value equality. equals and hashCode
 * both cover all twenty fields, so two instances are equal and hash alike only when every field
 * matches, which lets collections compare or deduplicate instances by content.
 */
package com.jalnedor.online.bean.course;

import java.util.Objects;

public class StageSessionInfo {

    public String id;
    public int buyCourseId;
    public int courseSessionId;
    public String stageId;
    public String stageName;
    public String sessionName;
    public String courseSessionTypeName;
    public int status;
    public String statusName;
    public int groupId;
    public String sessionStartTime;
    public String sessionEndTime;
    public boolean allCheckInYn;
    public int shouldCheckInCounter;
    public int alreadyCheckInCounter;
    public String courseId;
    public String memberNo;
    public String address;
    public String memberMobile;
    public String signNo;

    /**
     * getClass is used rather than instanceof, so a subclass instance never equals a
     * StageSessionInfo; primitives compare with ==, and Objects.equals counts two null strings as
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || StageSessionInfo.class != obj.getClass()){
            return false;
        }
        StageSessionInfo data = (StageSessionInfo) obj;
        // status is an int, so Objects.equals boxes both sides and compares the Integer values,
        // giving the same result as ==.
        return buyCourseId == data.buyCourseId &&
                courseSessionId == data.courseSessionId&&
                groupId == data.groupId&&
                allCheckInYn == data.allCheckInYn&&
                shouldCheckInCounter == data.shouldCheckInCounter&&
                alreadyCheckInCounter == data.alreadyCheckInCounter&&
                Objects.equals(id, data.id)&&
                Objects.equals(stageId, data.stageId)&&
                Objects.equals(stageName, data.stageName)&&
                Objects.equals(sessionName, data.sessionName)&&
                Objects.equals(courseSessionTypeName, data.courseSessionTypeName)&&
                Objects.equals(status, data.status)&&
                Objects.equals(statusName, data.statusName)&&
                Objects.equals(sessionStartTime, data.sessionStartTime)&&
                Objects.equals(sessionEndTime, data.sessionEndTime)&&
                Objects.equals(courseId, data.courseId)&&
                Objects.equals(memberNo, data.memberNo)&&
                Objects.equals(address, data.address)&&
                Objects.equals(memberMobile, data.memberMobile)&&
                Objects.equals(signNo, data.signNo);
    }

    /**
     * Hashes the same twenty fields that equals compares, so equal instances always share a hash
     * code; changing a field after the instance is a HashMap key or HashSet member leaves it filed
     * under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, buyCourseId,  courseSessionId,stageId,stageName,sessionName,courseSessionTypeName,status,statusName,groupId,sessionStartTime,sessionEndTime,allCheckInYn,shouldCheckInCounter,alreadyCheckInCounter,courseId,memberNo,address,memberMobile,signNo);
    }
}
