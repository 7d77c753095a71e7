package com.zenvovio.retailplus.mnt.fragment;

import com.google.gson.Gson;
import com.zenvovio.rpsdk.business.common.vo.BluePrintVO;
import com.zenvovio.rpsdk.widgetvo.Point;
import com.zenvovio.widget.addissue.CreatePositionFragment2;

import java.util.List;
import java.util.Map;

/**
 * Where the problem of a request is, shown over its detail page: the first of its blueprints (as
 * maps of BluePrintVO's fields) with the marked point, not movable; the given point and image id,
 * when not null, stand in for the blueprint's own.
 */
public class QuestionLocationFragment extends CreatePositionFragment2 {

    public QuestionLocationFragment() {
    }

    public QuestionLocationFragment(List<Map> bluePrints, Point point, String fileId) {
        super(point != null ? point : first(bluePrints) == null ? null : first(bluePrints).getPoint(), 0,
                fileId != null ? fileId : first(bluePrints) == null ? null : first(bluePrints).getFileId(), false, false);
    }

    private static BluePrintVO first(List<Map> bluePrints) {
        if (bluePrints == null || bluePrints.isEmpty()) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(bluePrints.get(0)), BluePrintVO.class);
    }
}
