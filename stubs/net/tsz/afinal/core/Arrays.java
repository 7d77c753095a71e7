// Stand-in for afinal's net.tsz.afinal.core.Arrays (afinal is served by no registry): the one
// member the app calls, asList, handed on to java.util.Arrays.
package net.tsz.afinal.core;

import java.util.List;

public class Arrays {
    @SafeVarargs
    public static <T> List<T> asList(T... array) {
        return java.util.Arrays.asList(array);
    }
}
