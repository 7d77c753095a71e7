// Stand-in for the ad-hoc "Decoder" jar's BASE64Encoder (served by no registry): Base64 text of
// bytes, lines of 76 characters, handed on to java.util.Base64.
package Decoder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BASE64Encoder {
    public String encode(byte[] bytes) {
        return new String(Base64.getMimeEncoder(76, new byte[]{'\n'}).encode(bytes), StandardCharsets.US_ASCII);
    }
}
