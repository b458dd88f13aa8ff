/*
 * Holds a member's personal check inputs: name, gender, location ids, profession, birthday, height
 * and weight kept as strings, plus grid item lists for skin color, body form, eye shape and face
 * shape.
 */
package com.jalnedor.online.bean.course.personcheck;

import com.jalnedor.online.bean.course.personcheck.submit.PersonCheckGridItem;

import java.util.List;

public class PersonCheckInfoBean {

    public String realName;
    public String gender;
    public String memberNo;
    public String cityId;
    public String provinceId;
    public String profession;
    public String birthday;
    public String height;
    public String weight;

    public List<PersonCheckGridItem> skinColorItems;
    public List<PersonCheckGridItem> bodyFormItems;
    public List<PersonCheckGridItem> eyeShapeItems;
    public List<PersonCheckGridItem> faceShapeItems;
}
