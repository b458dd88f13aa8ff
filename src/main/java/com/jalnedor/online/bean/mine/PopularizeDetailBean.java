/*
 * Plain holder with public fields and no logic; every value, createTime included, is a string.
 */
package com.jalnedor.online.bean.mine;

/**
 * One row of a promotion's detail list (api/member/myShareClueDetail): a member reached by the
 * promotion.
 */
public class PopularizeDetailBean {
    public String headUrl;
    public String nickName;
    public String mobile;
    public String createTime;
}
