/*
 * Pairs a result flag with a sign string.
 */
package com.jalnedor.online.bean.mine;

/**
 * 小鹅跳转临时凭证
 */
public class TempSign {
    public boolean result;
    public String sign;
}
