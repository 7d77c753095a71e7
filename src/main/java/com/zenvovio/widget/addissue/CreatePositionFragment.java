package com.zenvovio.widget.addissue;

import com.zenvovio.rpsdk.widgetvo.Point;

/**
 * Marks a problem position on a floor plan picture: the position picker CreatePositionFragment2
 * under the name its callers use.
 */
public class CreatePositionFragment extends CreatePositionFragment2 {

    public CreatePositionFragment() {
        super();
    }

    public CreatePositionFragment(Point point, int intPosition,
                                  PassIssuePositionCallBack passIssuePositionCallBack, String str,
                                  boolean isCanChange) {
        super(point, intPosition, passIssuePositionCallBack, str, isCanChange);
    }

    public CreatePositionFragment(Point point, int intPosition, String str, boolean isCanChange, boolean isActivity) {
        super(point, intPosition, str, isCanChange, isActivity);
    }
}
