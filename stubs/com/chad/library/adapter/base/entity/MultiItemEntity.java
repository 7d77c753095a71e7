// Stand-in for BRVAH 2.x (not served): a list item that tells its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
