/*
 * Holds one prop category read from JSON by Gson, whose @SerializedName keys "Category" and
 * "CategoryID" fill the name and id fields; main parses a sample object and prints both fields.
 */
package com.zenvovio.maintainsdk.business.props.vo;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class PropCategory {
    /**
     * CategoryID : string
     * Category : string
     */

    @SerializedName("Category")
    private String categoryName;
    @SerializedName("CategoryID")
    private String categoryId;

    public static void main(String[] args){
        JsonObject json = new JsonObject();
        json.addProperty("CategoryID","123");
        json.addProperty("Category","名字");
        String sJson = json.toString();
        Gson gson =new Gson();
        // Gson sets the private fields directly, so no setter is needed; a key missing from the
        // JSON leaves its field null.
        PropCategory data = gson.fromJson(sJson,PropCategory.class);
        System.out.println("CategoryID=" + data.categoryId + ", Category=" + data.categoryName);
    }
}
