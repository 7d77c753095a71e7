// Stand-in for b.b.a.m, the obfuscated name under which the app's scanner screen receives a zxing
// decode result (no registry serves it): holds the served zxing Result, with e() giving its text.
package b.b.a;

import com.google.zxing.Result;

public class m {
    private final Result result;

    public m(Result result) {
        this.result = result;
    }

    /** The decoded text. */
    public String e() {
        return result.getText();
    }
}
