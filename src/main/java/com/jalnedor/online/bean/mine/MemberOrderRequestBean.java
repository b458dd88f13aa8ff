package com.jalnedor.online.bean.mine;

import java.io.Serializable;

/**
 * @ClassName MemberOrderRequestBean
 * @Description 查询会员订单入参
 */
public class MemberOrderRequestBean implements Serializable {
    /**
     * All filters are Strings, including the times and status.
     */
    public String memberMobile;		//会员标志
    public String courseId;			//课程ID
    public String startTime;		//开始时间
    public String endTime;			//结束时间
    public String status;			//订单状态
}
