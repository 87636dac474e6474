/*
 * Hashes a string with MD5 and returns the 32-character lowercase hex digest, or null on any
 * failure, including null input.
 */
package Fast.Helper;

import java.security.MessageDigest;

/** 
 * MD5 编码助手
 */  
public class MD5Hepler {    	
	public static String getMD5(String bytesMsg) {
		String md5 = null;
		try {
			byte[] bytes = bytesMsg.getBytes();
	    	MessageDigest messageDigest = MessageDigest.getInstance("MD5");
	        messageDigest.update(bytes);
	        byte[] resultByte = messageDigest.digest();
	        StringBuffer sBuffer = new StringBuffer();
	        for (int i = 0; i < resultByte.length; i++) {
				// 获取字节并转化为正整数
	        	int value = resultByte[i] & 0xFF;
	        	// Pads small bytes to two hex digits, e.g. 0x0a becomes "0a", not "a".
	        	if (value < 16) {
					sBuffer.append("0");
				}
	        	sBuffer.append(Integer.toHexString(value));
			}
	        md5 = sBuffer.toString();
		} catch (Exception e) {
			md5 = null;
		}
    	return md5;
    }
    
}
