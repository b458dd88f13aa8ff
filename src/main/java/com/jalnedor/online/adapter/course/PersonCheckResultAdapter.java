/*
 * Binds the person-check results as list rows, and each result's item type picks both its row
 * layout and its bind method. Each bind casts the item to its concrete result class. It then fills
 * the header text and rounded images from nullable sub-objects. Last, it builds a new horizontal
 * or two-column grid adapter over item.getList() and sets it on the row's nested RecyclerView.
 * Each grid-adapter field only keeps the adapter from the latest bind of its row type, and nothing
 * in this class reads these fields back.
 */
package com.jalnedor.online.adapter.course;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.personcheck.result.BaseCheckResultGridItem;
import com.jalnedor.online.bean.course.personcheck.result.BasePersonCheckResult;
import com.jalnedor.online.bean.course.personcheck.result.CollocationResult;
import com.jalnedor.online.bean.course.personcheck.result.HairStyleResult;
import com.jalnedor.online.bean.course.personcheck.result.MatchColorResult;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

/**
 * 测试结果显示
*/
public class PersonCheckResultAdapter extends BaseMultiItemQuickAdapter<BasePersonCheckResult, BaseViewHolder> {

    /**
     * Replaced on every hair-style bind, so with several such rows it refers to the one bound
     * last; the two fields below work the same way.
     */
    private HairStyleGridAdapter hairStyleAdapter;

    private MatchColorGridAdapter matchColorAdapter;

    private CollocationGridAdapter collocationAdapter;

    /**
     * Item types are BasePersonCheckResult's ITEM_* codes, which each result returns from
     * getItemType(); convert switches on the same codes.
     */
    public PersonCheckResultAdapter(List<BasePersonCheckResult> data) {
        super(data);
        addItemType(BasePersonCheckResult.ITEM_HAIR_STYLE,R.layout.layout_person_check_result_hair_style_item);
        addItemType(BasePersonCheckResult.ITEM_MATCH_COLOR,R.layout.layout_person_check_result_match_color_item);
        addItemType(BasePersonCheckResult.ITEM_COLLOCATION,R.layout.layout_person_check_result_collocation_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BasePersonCheckResult item) {
        // A type outside the three registered codes is left as inflated, with no views filled.
        int itemType = item.getItemType();
        switch (itemType){
            case BasePersonCheckResult.ITEM_HAIR_STYLE:
                bindHairStyle(holder,item);
                break;
            case BasePersonCheckResult.ITEM_MATCH_COLOR:
                bindMatchColor(holder,item);
                break;
            case BasePersonCheckResult.ITEM_COLLOCATION:
                bindCollocation(holder,item);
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
        return mLayoutInflater.inflate(layoutResId,parent,false);
    }

    /**
     * 显示头发结果
     */
    private void bindHairStyle(BaseViewHolder holder,BasePersonCheckResult item){
        // The cast relies on every ITEM_HAIR_STYLE item being a HairStyleResult; any other class
        // throws ClassCastException here.
        HairStyleResult data = (HairStyleResult) item;
        ((TextView) holder.getView(R.id.tv_hair_count)).setText(data.hairCount + "款");
        // When faceShape is null, neither the image nor the face text is written on this bind.
        if(data.faceShape!=null){
            ImageLoader2.loadUrlRounded(mContext,(ImageView)holder.getView(R.id.iv_face),data.faceShape.baseUrl);
            holder.setText(R.id.tv_face_text, "【"+data.faceShape.title+"】");
        }
        RecyclerView rvHairStyle = holder.getView(R.id.rv_hair_style);
        // A new horizontal LinearLayoutManager is set on each bind, replacing the one from the
        // previous bind of this holder.
        rvHairStyle.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        List<BaseCheckResultGridItem> list = item.getList();
        // setVisible switches between VISIBLE and INVISIBLE, so the tip keeps its space; 3 items
        // hide it and 4 or more show it.
        holder.setVisible(R.id.tv_scroll_tip,list.size()>3);
        hairStyleAdapter = new HairStyleGridAdapter(list);
        rvHairStyle.setAdapter(hairStyleAdapter);
    }

    /**
     * 显示颜色搭配
     */
    private void bindMatchColor(BaseViewHolder holder,BasePersonCheckResult item){
        // Same cast rule as the hair row: ITEM_MATCH_COLOR items must be MatchColorResult.
        MatchColorResult data = (MatchColorResult) item;
        ((TextView) holder.getView(R.id.tv_title)).setText(data.fitColorCount+"种");
        if(data.skinColor!=null){
            ImageLoader2.loadUrlRounded(mContext,(ImageView)holder.getView(R.id.iv_face_color),data.skinColor.baseUrl);
            holder.setText(R.id.tv_face_color, "【"+data.skinColor.title+"】");
        }
        // Skin and eye colors are checked separately, so one can be shown while the other's views
        // stay unwritten.
        if(data.eyeColor!=null){
            ImageLoader2.loadUrlRounded(mContext,(ImageView)holder.getView(R.id.iv_eye_color),data.eyeColor.baseUrl);
            holder.setText(R.id.tv_eye_color, "【"+data.eyeColor.title+"】");
        }
        RecyclerView rvMatchColor = holder.getView(R.id.rv_match_color);
        rvMatchColor.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        List<BaseCheckResultGridItem> list = item.getList();
        matchColorAdapter = new MatchColorGridAdapter(list);
        // The threshold here is more than 5 items, against more than 3 for the hair row.
        holder.setVisible(R.id.tv_scroll_tip,list.size()>5);
        rvMatchColor.setAdapter(matchColorAdapter);
    }

    /**
     * 显示服饰搭配
     */
    private void bindCollocation(BaseViewHolder holder,BasePersonCheckResult item){
        CollocationResult data = (CollocationResult)item;
        ((TextView) holder.getView(R.id.tv_title)).setText(data.clothCount+"款");
        // bodyForm supplies both the image here and the last line of the text below.
        if(data.bodyForm!=null){
            ImageLoader2.loadUrlRounded(mContext,(ImageView) holder.getView(R.id.iv_body_style),data.bodyForm.baseUrl);
        }
        // Builds one text block from up to three titles, each in 【】, with a newline after height
        // and fatThin; for example, height "A" and bodyForm "C" with no fatThin give "【A】\n【C】".
        StringBuilder sb = new StringBuilder();
        if(data.heightData!=null){
            sb.append("【");
            sb.append(data.heightData.title);
            sb.append("】");
            sb.append("\n");
        }

        if(data.fatThin!=null){
            sb.append("【");
            sb.append(data.fatThin.title);
            sb.append("】");
            sb.append("\n");
        }

        if(data.bodyForm!=null){
            sb.append("【");
            sb.append(data.bodyForm.title);
            sb.append("】");
        }

        holder.setText(R.id.tv_body_text,sb.toString());

        RecyclerView rvCollocation = holder.getView(R.id.rv_collocation);
        // Two columns, scrolling vertically, unlike the horizontal lists of the other two rows.
        rvCollocation.setLayoutManager(new GridLayoutManager(mContext,2, GridLayoutManager.VERTICAL,false));
        List<BaseCheckResultGridItem> list = item.getList();

        collocationAdapter = new CollocationGridAdapter(list);
        rvCollocation.setAdapter(collocationAdapter);

        // setGone shows each view when clothCount is non-zero and uses GONE when it is 0, so all
        // five clothing views disappear together when there are no clothes.
        holder.setGone(R.id.ll_top_container,data.clothCount!=0);
        holder.setGone(R.id.iv_top_divider,data.clothCount!=0);
        holder.setGone(R.id.iv_body_collocation_text,data.clothCount!=0);
        holder.setGone(R.id.iv_down2,data.clothCount!=0);
        holder.setGone(R.id.rv_collocation,data.clothCount!=0);
    }


}
