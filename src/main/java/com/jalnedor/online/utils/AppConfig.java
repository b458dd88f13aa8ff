/*
 * Static fields shared by the whole process. The setters store each list or setting by reference,
 * and any screen can also read or overwrite the public fields directly. Only provinceList is
 * private and is reached through its getter and setter. The phone is stored under the "account"
 * file and the "saved_phone" key of SharedPrefsUtil, and it reads back as an empty string if none
 * was saved.
 */
package com.jalnedor.online.utils;

import com.gy.library.util.SharedPrefsUtil;
import com.jalnedor.online.bean.CityBean;
import com.jalnedor.online.bean.ProvinceBean;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.bean.course.HomeBean;
import com.jalnedor.online.bean.mine.LevelBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings and lists the server sent earlier in this run, kept for the screens that read them
 * later, plus the feature switches. Only the last login phone is kept across runs.
 */
public class AppConfig {

    /**
     * Feature switches: the person check (diagnosis) screens and the collocation screen show their
     * content only when on.
     */
    public static boolean isOnline = true;
    public static boolean personCheckOnline = true;
    public static boolean isFunctionOnline = true;

    /**
     * Cities with online classes (api/order/getOnlineWebCitys).
     */
    public static List<CityBean> cities = new ArrayList<>();

    /**
     * The same city list as picked from on the ticket screen.
     */
    public static List<CityBean> hotCitys;

    /**
     * Null until setCourseClassifies runs, so readers must allow for null.
     */
    public static List<HomeBean.HomeCourseClassify> courseClassifies;

    /**
     * Provinces with their cities (api/system/getProvincialAndUrbanAreas), as the filter screen
     * last stored them.
     */
    private static List<ProvinceBean> provinceList;

    /**
     * Starts as an empty list, so it is never null before saveLevelIds runs.
     */
    public static List<LevelBean.Level> levelList = new ArrayList<>();

    /**
     * Course lists by course type, as last fetched.
     */
    public static Map<String, List<CourseListBean.CourseItemBean>> courseLists = new HashMap<>();

    /**
     * The contact hot line (api/member/contactHotLine), also the phone of the service desk.
     */
    public static String hotLine;
    public static String servicePhone;

    /**
     * The customer service page; no request sets it yet.
     */
    public static String customerServiceUrl;

    public static void setCities(List<CityBean> list) {
        // Stores the caller's list itself, so later changes to that list show here too.
        cities = list;
    }

    public static void saveCityList(List<CityBean> list) {
        hotCitys = list;
    }

    public static void setCourseClassifies(List<HomeBean.HomeCourseClassify> list) {
        courseClassifies = list;
    }

    public static void saveLevelIds(List<LevelBean.Level> list) {
        levelList = list;
    }

    public static void saveCourseList(String courseType, List<CourseListBean.CourseItemBean> list) {
        // Keyed by course type. Saving again for the same type replaces the earlier list.
        courseLists.put(courseType, list);
    }

    public static List<ProvinceBean> getProvinceList() {
        return provinceList;
    }

    public static void saveProvinceList(List<ProvinceBean> list) {
        provinceList = list;
    }

    public static void saveSetting(String contactHotLine) {
        hotLine = contactHotLine;
        servicePhone = contactHotLine;
    }

    public static void saveAccount(String phone) {
        SharedPrefsUtil.putString("account", "saved_phone", phone);
    }

    public static String getSavedPhone() {
        // Returns "" when no phone has been saved.
        return SharedPrefsUtil.getString("account", "saved_phone", "");
    }
}
