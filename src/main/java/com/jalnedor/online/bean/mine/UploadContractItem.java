/*
 * Holds one tile of the grid. getItemType returns type, so a multi-type adapter chooses the
 * picture or the add layout from it; path matters only for picture tiles.
 */
package com.jalnedor.online.bean.mine;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A tile of the contract upload grid: type 1 is a picked picture at path, type 2 the add tile.
 */
public class UploadContractItem implements MultiItemEntity {

    private int type;
    private String path;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
