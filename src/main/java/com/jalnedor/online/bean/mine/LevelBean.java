/*
 * Holds a teacher's level summary with scores, course, order and member counts, income text and a
 * rule page link, plus every level as a Level entry in levelIds.
 */
package com.jalnedor.online.bean.mine;

import java.io.Serializable;
import java.util.List;

public class LevelBean implements Serializable{

    //老师等级ID
    public String level;
    //老师等级名称
    public String levelName;
    //差分
    public int diffScore;
    //目前得分
    public int currentScore;
    //我的课程数
    public int myCourseCount;
    //我的订单数
    public int myOrderCount;
    //	个人佣金
    public String myIncome;
    //	成员数
    public int myMemberCount;
    //	等级列表
    public List<Level> levelIds;
    //	老师等级规则页面链接
    public String levelRuleUrl;

    /**
     * One level entry: an id, a display name and an int score.
     */
    public static class Level implements Serializable{

        public String levelId;
        public String levelName;
        public int levelScore;
    }
}
