package com.jalnedor.online.bean.mine;

/**
 * One row of a promotion's detail list (api/member/myShareClueDetail).
 */
public class PopularizeDetailBean {
}
