/*
 * Callback receiving the zero-based list position of the tapped section.
 */
package com.jalnedor.online.view.aliyunplayer;

/**
 * 播放器目录中选择了某一节
 */
public interface SectionSelectListener {
    void onSectionSelected(int sectionIndex);
}
