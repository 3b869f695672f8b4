// Stand-in for the Decoder.BASE64Decoder library class: own code, hands on to java.util.Base64's MIME decoder (tolerates line breaks).
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {
	public byte[] decodeBuffer(String s) throws IOException {
		return Base64.getMimeDecoder().decode(s);
	}
}
