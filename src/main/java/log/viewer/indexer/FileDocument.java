/*
 * Builds Lucene documents for log files. Each document gets three stored, untokenized fields: the
 * path, the modification time at minute resolution and the size as a string. It also gets a
 * "contents" field that is read from a Reader, tokenized and not stored. Plain files and .gz files
 * each become one document, and gzip data is decompressed while it is read. addZipContents instead
 * makes one document per zip entry, with the entry name in parentheses after the archive path.
 * IndexFile uses that path value as the update key, so the formats here must match the Terms built
 * there.
 */
package log.viewer.indexer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.lucene.document.DateTools;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class FileDocument {

   /**
    * Chooses the content source by the ".gz" suffix, and the three metadata fields are the same in
    * both branches. Size is the length on disk, so for a .gz file it is the compressed byte count.
    * If a plain file cannot be opened, FileNotFoundException propagates to the caller. If a gzip
    * file cannot be opened, addGzipContents only prints the error.
    */
   public static Document Document(File file)
         throws java.io.FileNotFoundException {
      Document doc = new Document();
      if (file.getName().endsWith(".gz")) {
         doc.add(new Field("path", file.getPath(), Field.Store.YES,
               Field.Index.UN_TOKENIZED));
         
         // DateTools at MINUTE resolution turns the millisecond timestamp into a sortable
         // yyyyMMddHHmm string in GMT. The same string is read back as the modified date in search
         // results.
         doc.add(new Field("modified", DateTools.timeToString(file.lastModified(),
               DateTools.Resolution.MINUTE), Field.Store.YES, Field.Index.UN_TOKENIZED));
         
         doc.add(new Field("size", file.length()+"", Field.Store.YES, Field.Index.UN_TOKENIZED));
         
         doc = addGzipContents(file, doc);

      } else {
         doc.add(new Field("path", file.getPath(), Field.Store.YES,
               Field.Index.UN_TOKENIZED));

         doc.add(new Field("modified", DateTools.timeToString(file.lastModified(),
               DateTools.Resolution.MINUTE), Field.Store.YES, Field.Index.UN_TOKENIZED));
         
         doc.add(new Field("size", file.length()+"", Field.Store.YES, Field.Index.UN_TOKENIZED));
         
         doc.add(new Field("contents", new FileReader(file)));
      }

      return doc;
   }

   /**
    * Returns the same document it was given. If the file cannot be opened, or the GZIPInputStream
    * constructor rejects the header, the exception is printed. The document then keeps only its
    * path, modified and size fields.
    */
   private static Document addGzipContents(File file, Document doc) {
      try {
         doc.add(new Field("contents", new InputStreamReader(new GZIPInputStream(
               new FileInputStream(file)))));
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      }
      return doc;
   }

   /**
    * Size comes from the entry's uncompressed size, and the modified time comes from the archive
    * file rather than the entry. The contents Reader wraps the entry's stream and is read only
    * when the writer adds the document. The ZipFile must therefore stay open until then. If
    * getInputStream fails, the exception is printed and a document without contents is still
    * returned.
    */
   public static Document addZipContents(ZipFile zip, ZipEntry zipEntry, File file) {
      Document doc = new Document();
      
      try {
         doc.add(new Field("path", file.getPath() + "(" + zipEntry.getName() + ")", Field.Store.YES,
               Field.Index.UN_TOKENIZED));
         
         doc.add(new Field("modified", DateTools.timeToString(file.lastModified(),
               DateTools.Resolution.MINUTE), Field.Store.YES, Field.Index.UN_TOKENIZED));
         
         doc.add(new Field("size", zipEntry.getSize()+"" , Field.Store.YES, Field.Index.UN_TOKENIZED));
         
         doc.add(new Field("contents", new InputStreamReader(zip.getInputStream(zipEntry))));
         
         System.out.println("Indexing : " + file.getPath() + "(" + zipEntry.getName() + ")");

      } catch (FileNotFoundException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      }
      return doc;

   }

   private FileDocument() {
   }

}
