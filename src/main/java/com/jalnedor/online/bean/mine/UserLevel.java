/*
 * Maps a fixed set of level id strings to icon resources, looked up through getResId.
 */
package com.jalnedor.online.bean.mine;

import android.text.TextUtils;

import com.jalnedor.online.R;

public enum UserLevel {
    LEVEL_0("774040861094027264", R.mipmap.icon_user_level_0),
    LEVEL_1("826209006181191680", R.mipmap.icon_user_level_1),
    LEVEL_2("775670081100734464", R.mipmap.icon_user_level_2),
    LEVEL_3("826209145401110528", R.mipmap.icon_user_level_3),
    LEVEL_4("776556321035894784", R.mipmap.icon_user_level_4),
    LEVEL_5("776556004659544064", R.mipmap.icon_user_level_5),
    LEVEL_6("826209397220347904", R.mipmap.icon_user_level_6),
    LEVEL_7("826209499083214848", R.mipmap.icon_user_level_7),
    ;

    private String id;
    private int resId;

    UserLevel(String id, int resId) {
        this.id = id;
        this.resId = resId;
    }

    /**
     * Scans the eight constants in order and returns the icon of the first whose id equals the
     * argument, so "775670081100734464" yields R.mipmap.icon_user_level_2; a null or unmatched id
     * falls through to -1, so callers must test for -1 before using the result as a resource.
     */
    public static int getResId(String id) {
        for (UserLevel userLevel : values()) {
            if (TextUtils.equals(userLevel.id, id)) {
                return userLevel.resId;
            }
        }
        return -1;
    }
}
