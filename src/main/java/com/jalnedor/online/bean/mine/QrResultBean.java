package com.jalnedor.online.bean.mine;

import java.io.Serializable;

/**
 * @ClassName QrResultBean
 * @Description 二维码扫描后 返回的结果类   type 去做相应的操作,info是需要使用的信息
 */
public class QrResultBean implements Serializable {
    public String type;

    public String info;
}
