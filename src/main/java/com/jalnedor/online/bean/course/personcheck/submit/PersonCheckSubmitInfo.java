package com.jalnedor.online.bean.course.personcheck.submit;

/**
 * Flat request body for the check submit form; the pick fields hold the chosen option values as
 * strings.
 */
public class PersonCheckSubmitInfo {
    public String
            id,
    memberNo,//会员号
    realName,//姓名
    profession,//职业
    provinceId,//省份
    cityId,//城市
    faceShape,//脸型
    skinColor,//肤色
    eyeColor,//眼睛
    bodyForm;//身材
    public String
            height,//身高
    weight,//体重
    age;//年龄


}
