/*
 * Holds one personal check result: source type, member, height and weight as floats, chosen grid
 * items for height, build, skin, face, body form and eye color, price, clothing and fit-color
 * groups, counts, and flags for delivery, payment, redo and display.
 */
package com.jalnedor.online.bean.course.personcheck;

import com.jalnedor.online.bean.course.personcheck.submit.PersonCheckGridItem;

import java.util.List;

public class PersonCheckResultInfo {
    public String id;
    public int sourceType; // 来源类型
    public String sourceTypeName; // 来源类型名称
    public String memberNo;
    public PersonCheckGridItem heightData;
    public PersonCheckGridItem fatThin;
    public float height;
    public float weight;
    public PersonCheckGridItem skinColor;
    /**
     * An int, while sellPriceStr holds a separate string form; nothing in this class keeps the two
     * in step.
     */
    public int sellPrice;
    public PersonCheckGridItem faceShape;
    public String orderTime; // 下单时间
    public String sellPriceStr;
    public ClothsItem clothing;
    /**
     * A flat list, while fitColorMap splits colors into three named lists.
     */
    public List<PersonCheckGridItem> fitColor;
    public PersonCheckGridItem bodyForm;
    public String custQrCodeUrl;
    public String introduceUrl;
    public PersonCheckGridItem eyeColor;
    public FitColorMap fitColorMap;
    public int diagResultType;
    public boolean diagnoseYn; // 是否已下发结果
    public boolean buyYn; // 是否支付
    public int hairCount;
    public int fitColorCount;
    public int clothCount;
    public boolean repeatDiagYn; // 是否重做
    public boolean showYn;
    public String introduceName;
    public String birthday;
    public int age;
    public String profession;
    public String cityName;
    public List<PersonCheckGridItem> hairItems;
    public String createTime;
    public String realName;

}
