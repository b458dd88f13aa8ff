/*
 * Binds the second style of result rows: the hair-style and clothing rows get nested grids, and
 * the color row fills up to three titled color groups from a FitColorMap. Before it fills a color
 * group, bindColorGroup makes the group's child count match its list. It moves extra children into
 * the shared recycledViews pool and takes from that pool before inflating new ones, so child views
 * can move between groups and rows. Each child then loads its item's image and opens
 * PhotoViewActivity with that image's URL when tapped.
 */
package com.jalnedor.online.adapter.course;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.personcheck.FitColorMap;
import com.jalnedor.online.bean.course.personcheck.result.BaseCheckResultGridItem;
import com.jalnedor.online.bean.course.personcheck.result.BasePersonCheckResult;
import com.jalnedor.online.bean.course.personcheck.result.CollocationResult;
import com.jalnedor.online.bean.course.personcheck.result.MatchColorResult;
import com.jalnedor.online.bean.course.personcheck.submit.PersonCheckGridItem;
import com.jalnedor.online.ui.common.PhotoViewActivity;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.LinkedList;
import java.util.List;

/**
 * 测试结果显示
 */
public class PersonCheckResultAdapter2 extends BaseMultiItemQuickAdapter<BasePersonCheckResult, BaseViewHolder> {

    /**
     * Both grid-adapter fields are overwritten on each bind of their row type and are not read
     * elsewhere in this class.
     */
    private HairStyleGridAdapter2 hairStyleAdapter;

    private CollocationGridAdapter2 collocationAdapter;

    /**
     * One pool for every color group of every row. It is created the first time it is needed and
     * holds detached color children until another group needs more.
     */
    private LinkedList<View> recycledViews;

    public PersonCheckResultAdapter2(List<BasePersonCheckResult> data) {
        super(data);
        addItemType(BasePersonCheckResult.ITEM_HAIR_STYLE, R.layout.layout_person_check_result_hair_style_2_item);
        addItemType(BasePersonCheckResult.ITEM_MATCH_COLOR, R.layout.layout_person_check_result_fit_color_map_item);
        addItemType(BasePersonCheckResult.ITEM_COLLOCATION, R.layout.layout_person_check_result_cloth_style_2_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BasePersonCheckResult item) {
        int itemType = item.getItemType();
        switch (itemType) {
            case BasePersonCheckResult.ITEM_HAIR_STYLE:
                bindHairStyle(holder, item);
                break;
            case BasePersonCheckResult.ITEM_MATCH_COLOR:
                bindFitColorMap(holder, item);
                break;
            case BasePersonCheckResult.ITEM_COLLOCATION:
                bindCollocation(holder, item);
                break;
            default:
                break;
        }
    }

    /**
     * Inflates with the RecyclerView as parent, so the row root's layout params from XML apply.
     */
    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    /**
     * 显示头发结果
     */
    private void bindHairStyle(BaseViewHolder holder, BasePersonCheckResult item) {
        RecyclerView rvHairStyle = holder.getView(R.id.rv_hair_style);
        // Hair styles scroll horizontally; this row shows no count, face image or scroll tip.
        rvHairStyle.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        List<BaseCheckResultGridItem> list = item.getList();
        hairStyleAdapter = new HairStyleGridAdapter2(list);
        rvHairStyle.setAdapter(hairStyleAdapter);
    }

    /**
     * 显示颜色搭配
     */
    private void bindFitColorMap(BaseViewHolder holder, BasePersonCheckResult item) {
        MatchColorResult data = (MatchColorResult) item;
        FitColorMap map = data.fitColorMap;
        // With a null map, none of the three containers is shown, hidden or refilled on this bind.
        if (map != null) {
            // A色
            if (map.ACOLOR != null && !map.ACOLOR.isEmpty()) {
                holder.setGone(R.id.first_color_container, true);
                // The three containers share one inner layout, so tv_title and ll_color_group are
                // looked up inside each container to reach that container's own copies.
                LinearLayout firstContainer = holder.getView(R.id.first_color_container);
                ((TextView) firstContainer.findViewById(R.id.tv_title)).setText("主色");
                LinearLayout firstColorGroup = firstContainer.findViewById(R.id.ll_color_group);
                bindColorGroup(firstColorGroup, map.ACOLOR);
            } else {
                holder.setGone(R.id.first_color_container, false);
            }
            // B色
            if (map.BCOLOR != null && !map.BCOLOR.isEmpty()) {
                holder.setGone(R.id.second_color_container, true);
                LinearLayout secondContainer = holder.getView(R.id.second_color_container);
                ((TextView) secondContainer.findViewById(R.id.tv_title)).setText("点缀色");
                LinearLayout secondColorGroup = secondContainer.findViewById(R.id.ll_color_group);
                // BCOLOR is shown under the title "点缀色", after ACOLOR's "主色".
                bindColorGroup(secondColorGroup, map.BCOLOR);
            } else {
                holder.setGone(R.id.second_color_container, false);
            }
            // 无彩色
            if (map.COLOR != null && !map.COLOR.isEmpty()) {
                holder.setGone(R.id.three_color_container, true);
                LinearLayout threeContainer = holder.getView(R.id.three_color_container);
                ((TextView) threeContainer.findViewById(R.id.tv_title)).setText("无彩色");
                LinearLayout threeColorGroup = threeContainer.findViewById(R.id.ll_color_group);
                // COLOR is shown under the title "无彩色".
                bindColorGroup(threeColorGroup, map.COLOR);
            } else {
                holder.setGone(R.id.three_color_container, false);
            }
        }
    }

    /**
     * 显示服饰搭配
     */
    private void bindCollocation(BaseViewHolder holder, BasePersonCheckResult item) {
        CollocationResult data = (CollocationResult) item;
        RecyclerView rvCollocation = holder.getView(R.id.rv_cloth);
        // Clothes use three columns here.
        rvCollocation.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        List<BaseCheckResultGridItem> list = item.getList();

        collocationAdapter = new CollocationGridAdapter2(list);
        rvCollocation.setAdapter(collocationAdapter);
    }

    private void bindColorGroup(LinearLayout containerLayout, List<PersonCheckGridItem> list) {
        // First the child count is made equal to the list size. For example, a group with 5
        // children and 3 items gives its last 2 children to the pool, and a later group with 1
        // child and 4 items takes those 2 and inflates 1 more.
        int targetCount = list.size();
        // 如果子View多了，从父布局中删除
        while (containerLayout.getChildCount() > targetCount) {
            // 获取最后一个子View
            View lastChild = containerLayout.getChildAt(containerLayout.getChildCount() - 1);
            containerLayout.removeView(lastChild);  // 从父布局中移除

            // 将多余的View回收到recycledViews中
            if (recycledViews == null) {
                // Created the first time a surplus child needs a place.
                recycledViews = new LinkedList();
            }
            recycledViews.add(lastChild);
        }
        // 如果子View少了，复用recycledViews中的View
        while (containerLayout.getChildCount() < targetCount) {
            // 从recycledViews中获取View
            View imageView = null;
            if (recycledViews != null && !recycledViews.isEmpty()) {
                // poll takes the view at the head of the pool.
                imageView = recycledViews.poll();
            } else {
                recycledViews = new LinkedList();
            }

            // 如果没有可复用的View，创建新的View
            if (imageView == null) {
                // Inflated with no parent, so the root's XML layout params are dropped, and
                // addView gives it the LinearLayout's default params.
                imageView = LayoutInflater.from(mContext).inflate(R.layout.layout_fit_color_image_item, null);
            }

            // 将View添加到父布局
            containerLayout.addView(imageView);
        }

        // After resizing, child i lines up with list item i, so each child shows one item's image.
        for (int i = 0; i < list.size(); i++) {
            PersonCheckGridItem colorItem = list.get(i);
            View childView = containerLayout.getChildAt(i);
            ImageView imageView = childView.findViewById(R.id.img);
            ImageLoader2.loadUrlPlaceholder(mContext, imageView, colorItem.baseUrl);
            // A new listener replaces the old one on each bind. colorItem is captured, so a tap
            // opens that item's image URL even after the child is reused.
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoViewActivity.start(mContext, colorItem.baseUrl);
                }
            });
        }

    }


}
