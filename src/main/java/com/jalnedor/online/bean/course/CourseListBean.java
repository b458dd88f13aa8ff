/*
 * Models a page of courses (total, current maximum id and CourseItemBean entries) and nests the
 * types a course entry uses: a sign-up record, a gift entry and the item itself. updateSourceView
 * writes a course's source into three TextViews, using CourseSource codes to pick which extra view
 * to show. The nested item classes are Serializable, and CourseItemBean fixes its
 * serialVersionUID.
 */
package com.jalnedor.online.bean.course;

import android.view.View;
import android.widget.TextView;

import com.jalnedor.online.bean.teacher.CourseTeacherBean;

import java.io.Serializable;
import java.util.List;

public class CourseListBean {
    public int length;
    public String maxId;
    public List<CourseItemBean> data;

    /**
     * 根据课程来源判断课程来源关系，并更新对应view
     * 课程来源：1.购买课程 2.手动添加 3.购买赠送 4.签到赠送 5.课程更换 6.转让课程 7.共享课程
     *
     * @param courseItem
     * @param sourceTv
     * @param transferTv
     * @param changeTv
     */
    public static void updateSourceView(CourseItemBean courseItem, TextView sourceTv, TextView transferTv, TextView
            changeTv) {
        // Both extra views are hidden first, so reusing the same views for another item never
        // leaves an earlier transfer or change line showing. At most one of them is shown again
        // below.
        changeTv.setVisibility(View.GONE);
        transferTv.setVisibility(View.GONE);
        // The label always comes from sourceName; a null sourceName shows as the text null.
        sourceTv.setText("课程来源：" + courseItem.sourceName);
        // Code 6 shows the transferrer and code 7 shows the giver in the same view. Code 5 shows
        // the original course. Codes 1 to 4, or any other value, leave both extra views hidden.
        // For example, source 7 makes transferTv visible with the giver prefix and
        // transferRealName.
        if (courseItem.source == CourseSource.COURSE_ASSIGNMENT.getSource()) {
            transferTv.setVisibility(View.VISIBLE);
            transferTv.setText("转让人：" + courseItem.transferRealName);
        } else if (courseItem.source == CourseSource.COURSE_SHARE.getSource()) {
            transferTv.setVisibility(View.VISIBLE);
            // 转让人姓名
            transferTv.setText("赠送人：" + courseItem.transferRealName);
        } else if (courseItem.source == CourseSource.COURSE_CHANGE.getSource()) {
            // 课程互换，原课程
            changeTv.setVisibility(View.VISIBLE);
            changeTv.setText("原课程：" + courseItem.originalCourse);
        }
    }

    /**
     * Sign-up record attached to a course item: city and province ids, check-in code and name,
     * session, times, delivery flag and address.
     */
    public static class SignRecord implements Serializable {

        public String signUpCityName;
        public String cityId;
        public String provinceId;
        public int checkIn;
        public String checkInName;
        public String startTime;
        public String endTime;
        public String courseSessionName;
        public String courseSessionId;
        public boolean deliveryYn;
        public String address;
        public boolean deleted;
    }

    public static class CourseItemBean implements Serializable {
        /**
         * A fixed serialVersionUID keeps serialized instances readable after compatible changes to
         * the class.
         */
        private static final long serialVersionUID = 9060527069391618394L;
        public String appUrl;
        public String originalCourse;
        public String howManyBuyCount;
        public String vcImageUrl;
        public String id;
        public String name;
        public String depict;
        public String imageUrl;
        public String teacherName;
        public String typeId;
        public String typeName;
        /**
         * sellPrice and sellPriceStr are separate fields. Nothing here keeps them consistent, so
         * each must be set on its own.
         */
        public int sellPrice;
        public String sellPriceStr;
        public int vipCourseType; // 1固定价格，2自定义
        public String vipSellPriceStr;
        public String income;
        public boolean recommend;
        public boolean deleted;
        public boolean commission;
        public String locationId;
        public String locationName;
        public String createTime;
        public String creator;
        public boolean enabled;
        public String content;
        public String description;
        public String modify;
        public String modifyTime;
        public boolean free; // 是否免费
        public String vipCourseYnStr; // VIP是否强转购买:1是0否
        public boolean vipCourseYn;
        public List<String> deliveryCodeStrs; // 配货信息，BC约课页面用，1是2否
        /**
         * updateSourceView compares this value with CourseSource codes and also handles codes 5 to
         * 7, beyond the four listed here.
         */
        public int source;// 课程来源：1.购买课程 2.手动添加 3.购买赠送 4.签到赠送
        public String sourceName;// 课程来源名称
        public String startCourseCity;// 转让人城市
        public String transferRealName;// 转让人姓名
        public List<String> teacherList; // 讲师列表
        public SignRecord signRecord; // 报名记录
        public List<CourseTeacherBean> teachers;
        public List<Object> courseList;
        public List<CourseSectionItemBean> sections;
        public int status; // 1上线 2 下线
        public boolean activation; // 是否激活
        public List<CampBean> camps;
        public CampBean campResp;//当前营地的信息，用于查看营地信息
        public boolean camp; // 是否开营 true是 false否
        public boolean bookMark;
        public int oto; // 是否线下课 3线下
        public boolean buy; // 是否购买
        public int courseSectionCount; // 课次数量
        public boolean setMeal; // 是否是套餐
        public boolean diagCourseYn; // 是否导出课程 true是 false否
        public boolean ticketYn; // 是否有门票 true是 false否
        public boolean courseGiftYn; // 是否有赠品 true是 false否
        public List<CourseGift> courseGiftItems; // 赠品内容
        public boolean enableMBuyYn; // 是否可折价
        public boolean hiddenNoticeYn; // 是否隐藏通知 true是 false否
        public boolean saleOnPos;
        public String childrenTypeId;
    }

    /**
     * giftId is a boxed Long, so it is null when no id was set.
     */
    public static class CourseGift implements Serializable {

        public Long giftId;
        public String giftName;
        public String giftImgUrl;
    }
}
