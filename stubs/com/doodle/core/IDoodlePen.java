// Stand-in for the doodle editor library the app imports as com.doodle (served by no registry):
// what a drag on the picture does.
package com.doodle.core;

public interface IDoodlePen {
}
