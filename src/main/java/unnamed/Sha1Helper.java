/*
 * Hashes a string's UTF-8 bytes with SHA-1 and returns the digest as lowercase hex text.
 */
package unnamed;

import java.security.MessageDigest;

public final class Sha1Helper {

    /**
     * 字符串的SHA-1摘要（十六进制小写），为空或出错时返回null
     */
    public static String sha1Hex(String source) {
        try {
            if (StringUtils2.isEmpty(source)) {
                return null;
            }
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            sha.update(source.getBytes("UTF-8"));
            byte[] hexBytes = sha.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < hexBytes.length; ++i) {
                // %02x keeps leading zeros and treats negative bytes as unsigned, so byte -1 gives
                // ff and 5 gives 05, and the 20-byte digest always yields 40 characters.
                sb.append(String.format("%02x", hexBytes[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
