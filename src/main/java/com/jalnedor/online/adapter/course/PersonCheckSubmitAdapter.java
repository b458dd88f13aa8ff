/*
 * Builds the person-check submit form as a list of row types: a header, a base-info row of text
 * fields, and face-shape, skin-color, eye-color and body picture grids. The base-info row copies
 * non-empty BaseInfoItem values into its EditTexts. It writes name and job edits back into that
 * same item and passes taps on birthday, city, height and weight to the caller's
 * OnInfoClickListener. Each grid bind creates a selection adapter and keeps it in a field, so the
 * matching getter can report the picked position. Each getter returns -1 until its row has been
 * bound.
 */
package com.jalnedor.online.adapter.course;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.personcheck.submit.BaseInfoItem;
import com.jalnedor.online.bean.course.personcheck.submit.BasePersonCheckSubmitItem;
import com.jalnedor.online.bean.course.personcheck.submit.BodyItem;
import com.jalnedor.online.bean.course.personcheck.submit.EyeColorItem;
import com.jalnedor.online.bean.course.personcheck.submit.FaceShapeItem;
import com.jalnedor.online.bean.course.personcheck.submit.SkinColorItem;

import java.util.List;

/**
 * 个人测试提交adapter
*/
public class PersonCheckSubmitAdapter extends BaseMultiItemQuickAdapter<BasePersonCheckSubmitItem, BaseViewHolder> {


    /**
     * Each field is overwritten when its row is bound again, so a getter reads the adapter from
     * the latest bind.
     */
    private PersonCheckSubmitGridAdapter faceShapeAdapter;
    private PersonCheckSubmitGridAdapter skinColorAdapter;
    private PersonCheckSubmitGridAdapter eyeColorAdapter;
    private PersonCheckSubmitBodyGridAdapter bodyAdapter;

    /**
     * ITEM_FACE, ITEM_FACE_COLOR and ITEM_EYE_COLOR share one grid layout and are told apart only
     * by their bind methods. ITEM_BODY uses the body grid layout.
     */
    public PersonCheckSubmitAdapter(List<BasePersonCheckSubmitItem> data) {
        super(data);
        addItemType(BasePersonCheckSubmitItem.ITEM_HEADER, R.layout.layout_check_submit_item_head);
        addItemType(BasePersonCheckSubmitItem.ITEM_BASE_INFO, R.layout.layout_check_submit_item_base_info);
        addItemType(BasePersonCheckSubmitItem.ITEM_FACE, R.layout.layout_check_submit_grid_item);
        addItemType(BasePersonCheckSubmitItem.ITEM_FACE_COLOR, R.layout.layout_check_submit_grid_item);
        // ITEM_EYE_COLOR is registered before ITEM_BODY, but only the type code matters, not the
        // order.
        addItemType(BasePersonCheckSubmitItem.ITEM_EYE_COLOR, R.layout.layout_check_submit_grid_item);

        addItemType(BasePersonCheckSubmitItem.ITEM_BODY, R.layout.layout_check_submit_grid_body_item);
    }

    /**
     * Null until setInfoClickListener is called; until then the four taps do nothing.
     */
    private OnInfoClickListener infoClickListener;


    @Override
    protected void convert(@NonNull BaseViewHolder helper, BasePersonCheckSubmitItem item) {
        int itemType = item.getItemType();
        switch (itemType){
            case BasePersonCheckSubmitItem.ITEM_HEADER:
                // The header row has nothing to fill from the item.
                break;
            case BasePersonCheckSubmitItem.ITEM_BASE_INFO:
                bindBaseInfo(helper,item);
                break;
            case BasePersonCheckSubmitItem.ITEM_FACE:
                bindFaceShape(helper,item);
                break;
            case BasePersonCheckSubmitItem.ITEM_FACE_COLOR:
                bindSkinColor(helper,item);
                break;
            case BasePersonCheckSubmitItem.ITEM_EYE_COLOR:
                bindEyeColor(helper,item);
                break;
            case BasePersonCheckSubmitItem.ITEM_BODY:
                bindBody(helper,item);
                break;
            default:
                break;
        }
    }

    private void bindBaseInfo(final BaseViewHolder helper,BasePersonCheckSubmitItem item){
        // An ITEM_BASE_INFO item that is not a BaseInfoItem is left unbound.
        if(item instanceof BaseInfoItem){
            BaseInfoItem data = (BaseInfoItem) item;
            // An empty or null value skips setText, so that field keeps whatever it already shows.
            if(!TextUtils.isEmpty(data.age)){
                helper.setText(R.id.et_birthday,data.age);
            }
            if(!TextUtils.isEmpty(data.location)){
                helper.setText(R.id.et_city,data.location);
            }
            if(!TextUtils.isEmpty(data.height)){
                helper.setText(R.id.et_height,data.height);
            }
            if(!TextUtils.isEmpty(data.weight)){
                helper.setText(R.id.et_weight,data.weight);
            }
            if(!TextUtils.isEmpty(data.realName)){
                helper.setText(R.id.et_name,data.realName);
            }
            if(!TextUtils.isEmpty(data.profession)){
                helper.setText(R.id.et_job,data.profession);
            }
            // Only name and job get watchers, so they are the two values written back into the
            // item as they are typed.
            EditText etName = helper.getView(R.id.et_name);
            // Added after the setText calls above, so the fill done on this bind does not fire
            // this watcher.
            etName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the whole current text on every change, so data.realName always holds
                    // the field's latest content.
                    data.realName = s.toString();
                }
            });

            EditText etJob = helper.getView(R.id.et_job);
            etJob.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    data.profession = s.toString();
                }
            });


            // Birthday, city, height and weight have no watcher. Their taps are only passed on,
            // and the adapter never sets these values itself.
            helper.getView(R.id.et_birthday).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(infoClickListener!=null){
                        infoClickListener.onBirthdayClick();
                    }
                }
            });

            helper.getView(R.id.et_city).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(infoClickListener!=null){
                        infoClickListener.onCityClick();
                    }
                }
            });

            helper.getView(R.id.et_height).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(infoClickListener!=null){
                        infoClickListener.onHeightClick();
                    }
                }
            });

            helper.getView(R.id.et_weight).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(infoClickListener!=null){
                        infoClickListener.onWeightClick();
                    }
                }
            });

        }

    }

    private void bindBody(BaseViewHolder helper, BasePersonCheckSubmitItem item){
        // Body row: its title, its label icon, and a shown bottom line; the three other grid rows
        // hide that line.
        helper.setText(R.id.tv_submit_title,"个人体型看图选择");
        helper.setImageResource(R.id.iv_label,R.mipmap.icon_body_label);
        helper.setGone(R.id.view_bottom_line,true);
        BodyItem data = (BodyItem)item;
        // The body grid adapter is built from bodyFormItems and has no item type argument, unlike
        // the other three grids.
        bodyAdapter = new PersonCheckSubmitBodyGridAdapter(data.bodyFormItems);
        RecyclerView rv = helper.getView(R.id.rv_grid);
        // Two columns for body forms, against three for the face and color grids.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,2, GridLayoutManager.VERTICAL,false);
        rv.setAdapter(bodyAdapter);
        rv.setLayoutManager(gridLayoutManager);
    }

    private void bindEyeColor(BaseViewHolder helper, BasePersonCheckSubmitItem item){
        helper.setText(R.id.tv_submit_title,"个人瞳色看图选择");
        helper.setImageResource(R.id.iv_label,R.mipmap.icon_eye_color_label);
        helper.setGone(R.id.view_bottom_line,false);
        EyeColorItem data = (EyeColorItem)item;
        // The shared grid adapter gets the row's item type along with the eye-color items.
        eyeColorAdapter = new PersonCheckSubmitGridAdapter(data.eyeShapeItems,item.getItemType());
        RecyclerView rv = helper.getView(R.id.rv_grid);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,3, GridLayoutManager.VERTICAL,false);
        rv.setAdapter(eyeColorAdapter);
        rv.setLayoutManager(gridLayoutManager);
    }

    private void bindSkinColor(BaseViewHolder helper, BasePersonCheckSubmitItem item){
        helper.setText(R.id.tv_submit_title,"个人肤色看图选择");
        helper.setImageResource(R.id.iv_label,R.mipmap.icon_face_color_label);
        helper.setGone(R.id.view_bottom_line,false);
        SkinColorItem data = (SkinColorItem)item;
        // Same build as the eye-color row, using skinColorItems.
        skinColorAdapter = new PersonCheckSubmitGridAdapter(data.skinColorItems,item.getItemType());
        RecyclerView rv = helper.getView(R.id.rv_grid);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,3, GridLayoutManager.VERTICAL,false);
        rv.setAdapter(skinColorAdapter);
        rv.setLayoutManager(gridLayoutManager);
    }


    private void bindFaceShape(BaseViewHolder helper, BasePersonCheckSubmitItem item){
        helper.setText(R.id.tv_submit_title,"个人脸型看图选择");
        helper.setImageResource(R.id.iv_label,R.mipmap.icon_face_label);
        helper.setGone(R.id.view_bottom_line,false);
        FaceShapeItem data = (FaceShapeItem)item;
        // Same build again, using faceShapeItems.
        faceShapeAdapter = new PersonCheckSubmitGridAdapter(data.faceShapeItems,item.getItemType());
        RecyclerView rv = helper.getView(R.id.rv_grid);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,3,GridLayoutManager.VERTICAL,false);
        rv.setAdapter(faceShapeAdapter);
        rv.setLayoutManager(gridLayoutManager);
    }

    /**
     * Returns -1 while nothing is selected or the body row has never been bound.
     */
    public int getBodySelection(){
        if(bodyAdapter == null){
            return -1;
        }
        return bodyAdapter.getSelectedPosition();
    }

    /**
     * Returns -1 while the eye-color row has never been bound, as the adapter field is still null.
     */
    public int getEyeColorSelection(){
        if(eyeColorAdapter == null){
            return -1;
        }
        return eyeColorAdapter.getSelectedPosition();
    }

    /**
     * Returns -1 until the skin-color row is bound; after that, it returns whatever the grid
     * adapter reports.
     */
    public int getSkinColorSelection(){
        if(skinColorAdapter == null){
            return -1;
        }
        return skinColorAdapter.getSelectedPosition();
    }

    /**
     * Returns -1 until the face-shape row is bound.
     */
    public int getFaceShapeSelection(){
        if(faceShapeAdapter == null){
            return -1;
        }
        return faceShapeAdapter.getSelectedPosition();
    }


    /**
     * May be set at any time; each click handler reads the field when tapped, so it does not
     * matter when the row was bound.
     */
    public void setInfoClickListener(OnInfoClickListener listener){
        this.infoClickListener = listener;
    }

    /**
     * Callbacks for the four tap-only fields. The adapter only calls them and leaves it to the
     * caller to pick a value and update the item.
     */
    public interface OnInfoClickListener{
        void onBirthdayClick();
        void onHeightClick();
        void onCityClick();
        void onWeightClick();
    }
}
