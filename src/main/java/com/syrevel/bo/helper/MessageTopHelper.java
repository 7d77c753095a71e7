/*
 * Keeps a top flag per chat target in a caller-owned list of MessageTopModel entries built from
 * the target's id, name and type. Each method builds a fresh model from the target and uses
 * MessageTopModel.equals, directly or through contains, to find the matching entry, which it then
 * reads or changes in place.
 */
package com.syrevel.bo.helper;

import com.gotye.api.GotyeChatTarget;
import com.syrevel.bo.MessageTopModel;

import java.util.ArrayList;
import java.util.List;

public class MessageTopHelper {

    public static boolean isTop(List<MessageTopModel> modelList, GotyeChatTarget target) {
        boolean top = false;
        MessageTopModel model = new MessageTopModel(target.getId(), target.getName(), target.getType());
        if (modelList == null || modelList.isEmpty()) return false;
        // The loop does not stop at the first match, so if several entries are equal, the last one
        // decides the result.
        for (MessageTopModel topModel : modelList) {
            if (topModel.equals(model)) {
                top = topModel.isTop();
            }
        }
        return top;
    }

    public static void addToTop(List<MessageTopModel> modelList, GotyeChatTarget target) {
        MessageTopModel model = new MessageTopModel(target.getId(), target.getName(), target.getType());
        // A new entry is appended already flagged; an existing match keeps its position and has
        // its flag set, on every equal entry.
        if (!modelList.contains(model)) {
            model.setTop(true);
            modelList.add(model);
        } else {
            for (MessageTopModel model1 : modelList) {
                if (model1.equals(model)) {
                    model1.setTop(true);
                }
            }
        }
    }

    public static void removeFromTop(List<MessageTopModel> modelList, GotyeChatTarget target) {
        MessageTopModel model = new MessageTopModel(target.getId(), target.getName(), target.getType());
        // An unknown target is still recorded, with the flag cleared, so later lookups find an
        // explicit entry.
        if (!modelList.contains(model)) {
            model.setTop(false);
            modelList.add(model);
        } else {
            for (MessageTopModel model1 : modelList) {
                if (model1.equals(model)) {
                    model1.setTop(false);
                }
            }
        }
    }

    public static void addToModel(List<MessageTopModel> modelList, GotyeChatTarget target) {
        List<MessageTopModel> models = new ArrayList<>();
        MessageTopModel model = new MessageTopModel(target.getId(), target.getName(), target.getType());
        // An empty list is left unchanged, so this method never adds the first target; otherwise
        // an unknown target is appended unflagged and a known one is left as is.
        if (!modelList.isEmpty()) {
            if(!modelList.contains(model)) {
                model.setTop(false);
                models.add(model);
            }
        }
        modelList.addAll(models);
    }
}
