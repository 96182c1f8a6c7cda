package log.viewer.ia.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class OtherUtils {

	/**
	 * Copies the resource at source to the file sDestPath, replacing it. The copy is made
	 * executable, as the resources extracted this way are programs the caller runs next.
	 */
	public static void extractResource(URL source, String sDestPath) throws IOException {
		InputStream in = source.openStream();
		try {
			Files.copy(in, new File(sDestPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			in.close();
		}
		new File(sDestPath).setExecutable(true);
	}
}
