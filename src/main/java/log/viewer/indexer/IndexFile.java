/*
 * Adds or replaces documents in a Lucene index for a single file or a whole directory tree.
 * startIndexer indexes each configured log path into an Index_Dir subdirectory of that path. index
 * opens the writer, decides whether to append or create, and hands files to indexFile. indexFile
 * replaces any document with the same path, so repeated runs do not duplicate entries. Directory
 * walks skip folders named Index_Dir, so the index never indexes itself.
 */
package log.viewer.indexer;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;

import log.viewer.common.IndexerScheduleHandler;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class IndexFile {

   static final String INDEX_DIR = "Index_Dir";

   /**
    * Deletes the immediate entries and then the directory itself, ignoring each File.delete
    * result. Removing the directory succeeds only if it is empty by then.
    */
   public static void clearIndexDir(File fIndexDir) throws Exception {
      if (!fIndexDir.exists()) {
         throw new java.io.IOException(fIndexDir.getAbsolutePath() + " does not exist");
      }

      File[] files = fIndexDir.listFiles();
      for (int i = 0; i < files.length; i++) {
         files[i].delete();
      }

      fIndexDir.delete();
   }
   
   public static int index(File fIndexDir, File fDir) throws IOException {
      if (!fDir.exists()) {
         throw new java.io.IOException(fDir + " does not exist");
      }

      IndexWriter writer = null;

      // segments.gen is a file Lucene writes in an existing index. If it is present the writer
      // appends with create=false; otherwise create=true starts a fresh index in that directory.
      if ((new File(fIndexDir + "/segments.gen")).exists()) {
         writer = new IndexWriter(fIndexDir, new StandardAnalyzer(), false);
      } else {
         writer = new IndexWriter(fIndexDir, new StandardAnalyzer(), true);
      }

      try {
         // Lifts the per-field token limit so that long log files are indexed in full rather than
         // cut off after the default number of terms.
         writer.setMaxFieldLength(Integer.MAX_VALUE);
         // A merge factor of 1000 lets many segments pile up during the run instead of merging
         // often. The optimize call below then merges them into one.
         writer.setMergeFactor(1000);
         writer.setMaxMergeDocs(9999999);

         if (fDir.isDirectory()) {
            indexDirectory(writer, fDir);
         } else {
            indexFile(writer, fDir);
         }

         // docCount covers every document in the index, including those from earlier runs, not only
         // the ones added by this call; before optimize it still counts the ones this call replaced.
         int iNumIndexed = writer.docCount();
         writer.optimize();
         return iNumIndexed;
      } finally {
         // Closing in finally releases the index write lock even when indexing throws, so the next
         // call can open a writer on the same directory.
         writer.close();
      }
   }

   /**
    * Recurses depth-first, skips subdirectories named Index_Dir at every depth, and passes every
    * other entry to indexFile.
    */
   private static void indexDirectory(IndexWriter writer, File fDir)
         throws IOException {
      File[] files = fDir.listFiles();

      for (int i = 0; i < files.length; i++) {
         File f = files[i];
         if (f.isDirectory()) {
            if (f.getName().equals(INDEX_DIR)) {
               continue;
            }
            indexDirectory(writer, f);
         }
         else {
            indexFile(writer, f);
         }
      }
   }

   private static void indexFile(IndexWriter writer, File f) throws IOException {
      // Hidden, missing, unreadable and zero-length files are skipped without a document, so an
      // empty file never reaches the zip or gzip readers.
      if (f.isHidden() || !f.exists() || !f.canRead() || f.length() == 0)
         return;

      // Every entry in the archive becomes its own document. Each document replaces the one of the
      // same path, so a file indexed again is not found twice.
      if (f.getName().endsWith(".zip")) {
         ZipFile zip = new ZipFile(f);
         try {
            ZipEntry zipEntry = null;
            Enumeration entries = zip.getEntries();
            while (entries.hasMoreElements()) {
               zipEntry = (ZipEntry) entries.nextElement();
               writer.updateDocument(new Term("path", f.getPath() + "(" + zipEntry.getName() + ")"), FileDocument.addZipContents(zip, zipEntry, f));
            }
         } finally {
            // The archive is closed only after every entry's document has been added, because each
            // contents Reader still reads from this archive.
            zip.close();
         }

      } else {
         // The Term must equal the path field FileDocument sets. Otherwise updateDocument would
         // add a second document instead of replacing the old one.
         writer.updateDocument(new Term("path", f.getPath()), FileDocument.Document(f));
      }

      System.out.println("Indexing : " + f.getCanonicalPath());
   }

   /**
    * Indexes each configured path in turn into its own Index_Dir. An IOException from one path
    * ends the loop, so later paths are not indexed in that call. The printed count is the index's
    * total document count returned by index.
    */
   public static void startIndexer(IndexerScheduleHandler handler) throws IOException {
      for(int i = 0; i < handler.arLogPath.size(); i++) {
         String sPath = handler.arLogPath.get(i).toString();
         File fIndexDir = new File(sPath + "/" + INDEX_DIR);      // Index directory Setting
         File fDataDir = new File(sPath);
         
         long lStart = new Date().getTime();
      
         int iNumIndexed = index(fIndexDir, fDataDir);

         long lEnd = new Date().getTime();
      
         System.out.println("Indexing : " + iNumIndexed + " files took " + (lEnd - lStart) + " milliseconds");
      }
   }
   
   private IndexFile() {
   }
}
