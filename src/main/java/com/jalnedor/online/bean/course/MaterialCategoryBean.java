/*
 * Serializable material category node. children holds nested nodes of the same type, so the
 * categories form a tree that is walked recursively.
 */
package com.jalnedor.online.bean.course;

import java.io.Serializable;
import java.util.List;

public class MaterialCategoryBean implements Serializable {
    public String id;
    public int pid;
    public String title;
    public int sort;
    // 子类(嵌套)
    public List<MaterialCategoryBean> children;
    public String creator;
    public String createTime;
    public String modify;
    public String modifyTime;
    public int type; // 1为默认资料分类 2为自定义资料
}
