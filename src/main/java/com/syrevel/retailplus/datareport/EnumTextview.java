/*
 * A TextView that carries an item id alongside its visible text. The view itself never shows or
 * checks the id. The constructors forward to TextView for code and XML creation.
 */
package com.syrevel.retailplus.datareport;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EnumTextview extends TextView {
    private String itemId;

    public EnumTextview(Context context) {
        super(context);
    }

    public EnumTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnumTextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
