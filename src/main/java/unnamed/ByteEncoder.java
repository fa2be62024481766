/*
 * Encodes a string as a two-byte length prefix from ConvertUtil followed by its UTF-8 bytes.
 */
package unnamed;

import com.autonavi.utils.lang.ConvertUtil;

import java.io.ByteArrayOutputStream;

public final class ByteEncoder {
	/**
	 * 编码字符串为帧消息载荷部分
	 * <ul>
	 * <li>字符串长度序列化成2个字节占位</li>
	 * <li>字符串被序列化为utf8字节流</li>
	 * </ul>
	 * 出错时返回长度为1的字节数组
	 */
	public static byte[] toLengthPrefixedUtf8(String string) {
		byte[] payload = null;
		try{
			ByteArrayOutputStream payLoadStream = new ByteArrayOutputStream();
			final byte[] utf8Bytes = string.getBytes("UTF-8");
			// The prefix counts UTF-8 bytes, not characters, so a three-byte character adds 3.
			payLoadStream.write(ConvertUtil.convertShort(utf8Bytes.length));
			payLoadStream.write(utf8Bytes);
			payload = payLoadStream.toByteArray();
		}catch(Exception ex){
			ex.printStackTrace();
			payload = new byte[1];
		}
		return payload;
	}
}
