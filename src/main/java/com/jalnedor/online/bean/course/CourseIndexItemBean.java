/*
 * Serializable section index entry with a name, id and description.
 */
package com.jalnedor.online.bean.course;

import java.io.Serializable;

public class CourseIndexItemBean implements Serializable {

    private String sectionDescription;
    private String sectionId;

    private String sectionName;

    /**
     * This is the only constructor and it requires the section name, so the class has no
     * no-argument constructor. The id and description start as null and are filled by their
     * setters.
     */
    public CourseIndexItemBean(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionDescription() {
        return sectionDescription;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionDescription(String sectionDescription) {
        this.sectionDescription = sectionDescription;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
}
