/*
 * Deletes a file or a whole directory tree given as a path string, and reports each outcome
 * through Debug. A plain delete is tried first. If a directory refuses, delDirectory empties it
 * depth first and the delete is retried.
 */
package com.talnomex.basis.file;

import com.talnomex.basis.util.Debug;

import java.io.File;

public class DirectoryAllDelete {

    public static final String _sRevision = "0.10";

    public DirectoryAllDelete() {
    }

    public static void delete(String path) {
         File file = new File(path);

         // A missing path only logs a message; nothing is thrown.
         if(!file.exists())
                Debug.message(path, "파일 또는 디렉토리가 존재하지 않습니다.");
         else {
              if(file.isFile()){
                   file.delete();
                  Debug.message(path, "파일이 성공적으로 삭제되었습니다.");
              }
              if(file.isDirectory()){
                   // File.delete returns false for a non-empty directory, and that false is what
                   // triggers emptying it.
                   if( !file.delete())
                     delDirectory(file);//폴더가 not empty 일때 폴더 비움

                  file.delete();
                  // The result is judged by whether the path still exists, not by the return value
                  // of delete.
                  if(file.exists())
                      Debug.message(path, "디렉토리를 삭제하지 못했습니다.");
                  else
                      Debug.message(path, "디렉토리가 성공적으로 삭제되었습니다.");
              }
         }
    }

    //폴더가 not empty 일때 폴더 비움
    public static void delDirectory(File file){
         // list() gives null when the path is not a readable directory, so recursion stops there.
         String []str = file.list();
         if(str == null)
             return;
         int size = str.length;

         for(int k=0; k < size; k++){
                 File f = new File(file,str[k]);

               if(f.isFile()){
                   Debug.message(str[k],"File is DELETED!!");
                   f.delete();
                }
                else if(f.isDirectory()){
                       Debug.message(str[k],"Directory is DELETED!!");
                       // Children are emptied before the directory itself is deleted. For
                       // a/b/c.txt, b is emptied of c.txt, then b is deleted, and then the caller
                       // deletes a.
                       delDirectory(f);
                    f.delete();
               }
         }
    }


}
