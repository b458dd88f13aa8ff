package com.jalnedor.online.bean.mine;

/**
 * depict, operator and sections are typed Object, so their contents depend on the parser.
 */
public class LearnVideoBean {
    //创建时间
    public String createTime;
    //	实体创建者ID
    public String creator;
    //	备注
    public Object depict;
    //	描述
    public String description;
    //	id
    public String id;
    //	封面图片Url
    public String imageUrl;
    //	视频名称
    public String name;
    //	操作人ID
    public Object operator;
    //	总节数
    public int sectionCount;
    //	视频 上次观看到的节
    public Object sections;
    //	竖屏封面地址
    public String vcImageUrl;
}
