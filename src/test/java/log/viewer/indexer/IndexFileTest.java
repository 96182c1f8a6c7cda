/*
 * Writes a folder of plain, gzip and zip logs, indexes it with IndexFile.index and searches the
 * index folder through the FindFile singleton. Hits are compared as sorted base names, and a zip
 * entry is reported as archive(entry).
 */
package log.viewer.indexer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A folder indexed with Lucene and files found by word and by date, as the server's find job does. */
public class IndexFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The modification time is set after the write, since writing would reset it, and the date
	 * query matches on it.
	 */
	static File write(File f, String s, long lModified) throws Exception {
		Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
		f.setLastModified(lModified);
		return f;
	}

	/**
	 * The names are sorted, so the checks do not depend on the order of hits.
	 */
	private static Vector<String> paths(Vector<FindFileHandler> vcFound) {
		Vector<String> vcPaths = new Vector<String>();
		for (FindFileHandler handler : vcFound) {
			vcPaths.add(new File(handler.sFilePath).getName());
		}
		Collections.sort(vcPaths);
		return vcPaths;
	}

	@Test
	public void indexesAFolderAndFindsFilesByWordAndDate() throws Exception {
		File fLogs = tmp.newFolder("logs");
		// The old file's time is parsed from the same yyyyMMddHHmm form that the modified range
		// below uses.
		long lOld = new SimpleDateFormat("yyyyMMddHHmm").parse("200901021030").getTime();
		write(new File(fLogs, "old.log"), "login failed for alpha\n", lOld);
		write(new File(fLogs, "new.log"), "login ok for beta\n", System.currentTimeMillis());
		try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(new File(fLogs, "c.log.gz")))) {
			out.write("gamma failed\n".getBytes(StandardCharsets.UTF_8));
		}
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(fLogs, "d.zip")))) {
			out.putNextEntry(new ZipEntry("d1.log"));
			out.write("delta failed\n".getBytes(StandardCharsets.UTF_8));
			out.putNextEntry(new ZipEntry("d2.log"));
			out.write("delta ok\n".getBytes(StandardCharsets.UTF_8));
		}
		File fIndex = new File(tmp.getRoot(), "Index_Dir");
		// Five documents: the two plain files, the gzip file and each of the two zip entries.
		assertEquals(5, IndexFile.index(fIndex, fLogs));

		FindFile find = FindFile.getInstance();
		assertEquals("[c.log.gz, d.zip(d1.log), old.log]", paths(find.searchFiles(fIndex.getPath(), "failed")).toString());
		assertEquals("[d.zip(d2.log), new.log]", paths(find.searchFiles(fIndex.getPath(), "ok")).toString());
		// The query joins a word with AND and an inclusive range on modified that covers only the
		// old file's month.
		Vector<FindFileHandler> vcOld = find.searchFiles(fIndex.getPath(), "login AND modified:[200901010000 TO 200901312359]");
		assertEquals("[old.log]", paths(vcOld).toString());
		// The first 12 characters of the found date are the time set on the file.
		assertEquals("200901021030", vcOld.get(0).sModifiedDate.substring(0, 12));
		assertEquals(new File(fLogs, "old.log").length(), vcOld.get(0).lSize);
		// searchFiles returns null for an index folder that does not exist.
		assertNull(find.searchFiles(new File(fLogs, "none").getPath(), "ok"));
	}

	@Test
	public void indexingAFolderAgainFindsEachFileOnce() throws Exception {
		File fLogs = tmp.newFolder("logs");
		write(new File(fLogs, "a.log"), "login failed\n", System.currentTimeMillis());
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(fLogs, "b.zip")))) {
			out.putNextEntry(new ZipEntry("b1.log"));
			out.write("failed again\n".getBytes(StandardCharsets.UTF_8));
		}
		// Here the index folder sits inside the indexed folder, and indexing twice must still give
		// each file once.
		File fIndex = new File(fLogs, "Index_Dir");
		IndexFile.index(fIndex, fLogs);
		IndexFile.index(fIndex, fLogs);
		assertEquals("[a.log, b.zip(b1.log)]", paths(FindFile.getInstance().searchFiles(fIndex.getPath(), "failed")).toString());
	}
}
