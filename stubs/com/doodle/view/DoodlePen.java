// Stand-in for the doodle editor library the app imports as com.doodle (served by no registry):
// the pens: BRUSH draws the current shape.
package com.doodle.view;

import com.doodle.core.IDoodlePen;

public enum DoodlePen implements IDoodlePen {
    BRUSH
}
