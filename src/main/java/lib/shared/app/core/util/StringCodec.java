package lib.shared.app.core.util;

import java.nio.charset.StandardCharsets;

public class StringCodec {
    public static byte[] encode(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
