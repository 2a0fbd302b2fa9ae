/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters, two per byte.
 * For example, byte 0xAB gives 171, whose high nibble 10 maps to 87+10, which is 'a', and whose
 * low nibble 11 maps to 'b'.
 */
package com.ixsatix.olsdk.util;

import java.security.MessageDigest;

/**
 * <br>类描述: 一些常用的加密的方法
 */
public class TGSecurityUtil {

	  /**
     * <br>功能简述: Md5 md5 值
     * @param str
     * @return
     */
    public static String md5Encode(String str) {
        StringBuffer sb = new StringBuffer();
        MessageDigest md = null;
        try {
			md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes("UTF-8"));
			byte b[] = md.digest();
	        int i;
	        for (int offset = 0; offset < b.length; offset++) {
	            i = b[offset];
	            // Java bytes are signed, so adding 256 turns -85 back into 171 before the nibbles
	            // are split.
	            if (i < 0) {
					i += 256;
				}//if
	            char c1 = (char) ((i >>> 4) >= 10 ? 87+(i >>> 4) : 48+(i >>> 4));
	            char c2 = (char) ((i&0x0f) >= 10 ? 87+(i&0x0f) : 48+(i&0x0f));
	            sb.append(c1).append(c2); 
            }
		}  catch (Exception e) {
			throw new RuntimeException(e);
		}
        return sb.toString(); 
    }//md5Encode
    
	public static void main(String[] args) {
	}
	
}
