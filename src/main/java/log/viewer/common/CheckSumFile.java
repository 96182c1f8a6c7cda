/*
 * Computes a checksum of a file and hands the text result to an IntegrityHandler, reporting read
 * progress to the same handler as it goes. The constructor does all the work at once: getChecksum
 * gets raw bytes from createChecksum, which uses CRC32 or a MessageDigest algorithm, then renders
 * them as hex, octal, decimal or Base64 text.
 */
package log.viewer.common;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import org.apache.commons.codec.binary.Base64;

public class CheckSumFile {
	IntegrityHandler integrityHandler;
	String sFileName;
	String sAlgorithm;
	String sEncoding;
	
	public CheckSumFile(IntegrityHandler handler, String sFileName, String sAlgorithm, String sEncoding) {
		integrityHandler = handler;
		this.sFileName = sFileName;
		this.sAlgorithm = sAlgorithm;
		this.sEncoding = sEncoding;
		
		// Any failure, such as an unknown algorithm or an unreadable file, is printed and
		// setTargetHash is not called.
		try {
			String sResult = getChecksum(sFileName, sAlgorithm, sEncoding);
			integrityHandler.setTargetHash(sResult);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public byte[] createChecksum(String sFileName, String sAlgorithm) throws Exception {
		
		//사용자가 crc32를 선택 했을 경우
		if(sAlgorithm.equals("CRC32")) {
			// For CRC32 the bytes are the decimal digits of the checksum, so a value of 12345
			// becomes the five characters "12345" before encoding.
			long lValue = getCRC32ChecksumValue(new CRC32(), sFileName);
			return Long.toString(lValue).getBytes();

		
		//사용자가 CRC32 이외의 것을 선택 했을 경우
		} else {
			InputStream fin = new FileInputStream(sFileName);
			try {
			byte[] bBuffers= new byte[2048];
			// Any other name goes to MessageDigest.getInstance, which throws
			// NoSuchAlgorithmException for names it does not know.
			MessageDigest msgDigest =  MessageDigest.getInstance(sAlgorithm);
		    
		    int iValue = 0;
		    while (true) {
		    	int iNumRead= 0;
		    	
		    	iNumRead= fin.read(bBuffers);
		        if (iNumRead > 0) {
		        	msgDigest.update(bBuffers, 0, iNumRead);
		        	// The progress value is the running count of bytes read, e.g. 2048 then 4096,
		        	// so the handler sees absolute bytes rather than a percentage.
		        	iValue += iNumRead;
		        	integrityHandler.setProgressValue(iValue);
		        	
		        }
		        
		        if(iNumRead == -1) break;
		    }
		    return msgDigest.digest();
			} finally {
				fin.close ();
			}
		}
	}
	
	public long getCRC32ChecksumValue(Checksum checksum, String sFileName) {
		  try {
			BufferedInputStream bufferedIn= new BufferedInputStream (new FileInputStream (sFileName));
			try {
			
			byte[] bBytes= new byte[2048];
			  int iLen=0 ;
			  int iValue = 0;
			  while ((iLen=bufferedIn.read (bBytes))>=0) {
				  checksum.update (bBytes, 0, iLen);
				  iValue += iLen;
				  integrityHandler.setProgressValue(iValue);
			  }
			} finally {
			  bufferedIn.close ();
			}
		  } catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		  }
		  // An IOException is rethrown, so no checksum of partial data is returned.
		  return checksum.getValue();
	}
	
	/**
	 * Handles every algorithm that createChecksum accepts.
	 */
	public String getChecksum(String sFileName, String sAlgorithm, String sEncoding) throws Exception {
		
		byte[] bBytes = createChecksum(sFileName, sAlgorithm);
		String sResult = "";

		// Each byte is padded to a fixed width by adding one digit above its range and dropping
		// it: byte 10 gives 266, hex "10a", kept as "0a"; octal 522 is "1012", kept as "012";
		// decimal 1010 keeps "010".
		if(sEncoding.equals("hex")) {
			for (int i=0; i < bBytes.length; i++) {
				sResult +=
					Integer.toString( ( bBytes[i] & 0xff ) + 0x100, 16).substring( 1 );
			}
		} else if(sEncoding.equals("oct")) {
			for (int i=0; i < bBytes.length; i++) {
				sResult +=
					Integer.toString( ( bBytes[i] & 0xff) + 0x200, 8).substring( 1 );
			}
		} else if(sEncoding.equals("dec")) {
			for (int i=0; i < bBytes.length; i++) {
				sResult +=
					Integer.toString( ( bBytes[i] & 0xff ) + 1000, 10).substring( 1 );
			}
		} else if(sEncoding.equals("base64")) {
			byte[] b64s = Base64.encodeBase64(bBytes);
			sResult = new String(b64s);
		}
		// An encoding name other than these four leaves the result empty.
		return sResult;
	}
}
