// Stand-in for the doodle editor library the app imports as com.doodle (served by no registry):
// the shapes a drag draws, from its start to its end point.
package com.doodle.view;

public enum DoodleShape {
    HOLLOW_RECT, OVAL, Tick, Cross, ARROW, ArrowTwoWay, ArrowDown, Space
}
