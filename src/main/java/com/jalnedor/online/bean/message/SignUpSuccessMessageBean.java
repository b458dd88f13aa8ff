package com.jalnedor.online.bean.message;

/**
 * Describe: 代预下单
 */
public class SignUpSuccessMessageBean {
    public int id;//课程ID
    public int courseSessionId;//课程期数场次ID
    public String address;//地址
    public int checkIn;//签到功能
    public String checkInName;//签到权益名称
    public int cityId;//城市ID
    public int provinceId;//省份ID
    public String nickName;//用户昵称
    public String courseName;//课程名称
    public String courseSessionName;//课程期数场次名称
    public boolean deleted;//默认false
    public String memberNo;//会员号
    public String mobile;//手机号
    public String realName;//用户姓名
    public String signUpCityName;//报名城市
    public String endTime;//课程结束时间(YYYY-MM-DD HH:mm:ss)
    public String startTime;//课程开始时间(YYYY-MM-DD HH:mm:ss)
    public boolean stageYn;//是否需要报名阶段
    public String stageName;//期数场次是否报名阶段后台配置的阶段名
}
