/*
 * Lists section titles, colours the row at currentSection, and reports row taps by position to a
 * SectionSelectListener.
 */
package com.jalnedor.online.view.aliyunplayer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;

import java.util.List;

/**
 * 全屏播放时的目录列表，正在播放的一节高亮
 */
public class SectionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * -1 matches no row, so nothing is highlighted until a section is set.
     */
    private int currentSection = -1;
    private SectionSelectListener sectionSelectListener;

    public SectionAdapter(@Nullable List<String> data) {
        super(R.layout.adapter_section_item, data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are ignored while no listener is set.
                if (sectionSelectListener != null) {
                    sectionSelectListener.onSectionSelected(position);
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView nameText = helper.getView(R.id.tv_section_name);
        nameText.setText(item);
        boolean playing = helper.getLayoutPosition() == currentSection;
        nameText.setTextColor(mContext.getResources().getColor(playing ? R.color.color_FF5C77 : R.color.white));
    }

    public void setCurrentSection(int currentSection) {
        this.currentSection = currentSection;
        // Rebinds every row because both the old and the new highlighted rows change colour.
        notifyDataSetChanged();
    }

    public void setSectionSelectListener(SectionSelectListener sectionSelectListener) {
        this.sectionSelectListener = sectionSelectListener;
    }
}
