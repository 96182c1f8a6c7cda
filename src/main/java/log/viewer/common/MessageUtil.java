/*
 * Converts an object to bytes and back using standard Java serialization. The object graph must be
 * Serializable, and reading needs the same classes on the classpath.
 */
package log.viewer.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class MessageUtil
{
	public static byte[] objectToBytes(Object object)
		throws IOException
	{
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bs);
		out.writeObject(object);
		// Closing first flushes the buffered stream data into bs, so toByteArray returns the
		// complete stream.
		out.close();
		return bs.toByteArray();
	}

	public static Object bytesToObject(byte[] bBytes)
		throws IOException, ClassNotFoundException
	{
		ByteArrayInputStream bs = new ByteArrayInputStream( bBytes);
		ObjectInputStream in = new ObjectInputStream(bs);
		Object res = in.readObject();
		in.close();
		bs.close();
		return res;
	}
}
