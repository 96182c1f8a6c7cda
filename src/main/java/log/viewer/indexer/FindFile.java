/*
 * Runs a query against a Lucene index and turns every hit into a FindFileHandler holding the
 * stored path, modified stamp and size. One shared instance remembers the index directory. The
 * one-argument searchFiles reuses whatever directory was last passed to setIndexDirectory or to
 * the two-argument form. Each search opens its own IndexReader and closes it in finally, so no
 * reader is held between calls.
 */
package log.viewer.indexer;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.FilterIndexReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Searcher;

public class FindFile {
   private String sIndexDir;

   /**
    * Wraps a reader so that a norms request for any field is answered with the norms of the single
    * field given here. The method parameter shadows the field, which is why the body reads
    * this.sField.
    */
   private static class OneNormsReader extends FilterIndexReader {
      private String      sField;

      public OneNormsReader(IndexReader in, String sField) {
         super(in);
         this.sField = sField;
      }

      public byte[] norms(String sField) throws IOException {
         return in.norms(this.sField);
      }
   }

   private static final FindFile search = new FindFile();

   public static FindFile getInstance() {
      return search;
   }

   private FindFile() {
   }

   public void setIndexDirectory(String sPath) {
      this.sIndexDir = sPath;
   }

   public String getIndexDirectory() {
      return this.sIndexDir;
   }

   public Vector<FindFileHandler> searchFiles(String sQuery) throws Exception {
      return searchFiles(sIndexDir, sQuery);
   }

   /**
    * Returns null, not an empty vector, when the directory does not exist, so callers must check
    * for null. When the directory exists, it also becomes the instance's default for later
    * one-argument calls.
    */
   public Vector<FindFileHandler> searchFiles(String sIndexDir, String q) throws Exception {
      if (!(new File(sIndexDir).exists())) {
         System.out.println("[searchFiles] Not exists indexDir");
         return null;
      }
      this.sIndexDir = sIndexDir;
      final String sField = "contents";
      final String sQueries = q;
      final String      sNormsField = null;
      FindFileHandler handler = null;
      Vector<FindFileHandler> vcFiles = new Vector<FindFileHandler>();
      
      IndexReader reader = IndexReader.open(sIndexDir);
      try {
      
      if (sNormsField != null) {
         reader = new OneNormsReader(reader, sNormsField);
      }

      Searcher searcher = new IndexSearcher(reader);
      Analyzer analyzer = new StandardAnalyzer();

      // Query terms with no explicit field search "contents", analysed with the same
      // StandardAnalyzer that IndexFile uses when writing.
      QueryParser parser = new QueryParser(sField, analyzer);
      Query query = parser.parse(sQueries);
      System.out.println("Searching for: " + query.toString(sField));

      // Hits fetches stored documents on demand, so hits.doc inside the loop needs the reader
      // still open. The reader is closed only in finally, after the loop.
      Hits hits = searcher.search(query);
      for (int iStart = 0; iStart < hits.length(); iStart++) {
         handler = new FindFileHandler();
         Document doc = hits.doc(iStart);
         
         handler.sFilePath = doc.get("path");
         handler.sModifiedDate = doc.get("modified");
         // FileDocument stored the size as a decimal string, so parsing it back gives the original
         // long value.
         handler.lSize = Long.parseLong(doc.get("size"));
         
         System.out.println((iStart+1) + ". " + handler.sFilePath + "(size : " + handler.lSize + " date : " + handler.sModifiedDate + ")");
         
         vcFiles.add(handler);
      }
      if(hits.length() == 0)
         System.out.println("결과가 없습니다.");
      } finally {
         reader.close();
      }
      
      return vcFiles;
   }
}
