/*
 * A lazily created single instance with file-size helpers: the size of one file read through an
 * input stream, the total length of all files under a directory found by recursion, a decimal
 * B/K/M/G label for a byte count, and a recursive count of non-directory entries.
 */
package galmevel.filemanager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileSizeUtil {
	
	private static FileSizeUtil instance = null;
	
    public static FileSizeUtil getInstance() {
		if (instance == null) {
			instance = new FileSizeUtil();
		}
		
		return instance;
	}

    public long getFileSize(File file) 
    {
         long size = 0;     
         if (file.exists()){
             FileInputStream fis = null;
             try {
                 fis = new FileInputStream(file);
                 // The stream's available() count is taken as the size; any exception is printed
                 // and leaves size at 0.
                 size = fis.available();
             } catch (FileNotFoundException e) {                 
                 e.printStackTrace();
             } catch(IOException e){                 
            	 e.printStackTrace();             
            } finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
         }
         else{
             // 文件不存在时创建空文件
             try {
            	 file.createNewFile();
			 } catch (IOException e) {
				 e.printStackTrace();
			 }
         }         
         return size;
    }
    
    /**
     * Adds up the files under f and its folders, so f must be a directory, because listFiles()
     * gives null otherwise.
     */
    public long getFilesSize(File f) 	   
    {
			long size = 0;
			File flist[] = f.listFiles();
			// Directories add the recursive total of their contents and nothing for themselves, so
			// an empty directory adds 0.
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getFilesSize(flist[i]);
				}
				else {
					size = size + flist[i].length();
				}
			}
			
			return size;
    }

    public String formatFileSize(long size)
    {
        	DecimalFormat df = new DecimalFormat("#.00");
        	String fileSizeString = ""; 
        	// Thresholds are powers of 1000, not 1024: 1500 becomes "1.50K", and 0 becomes ".00B"
        	// because the # pattern drops a zero integer part.
        	if (size < 1000) {
        		fileSizeString = df.format((double) size) + "B";
        	} else if (size < 1000000) {
           	 	fileSizeString = df.format((double) size / 1000) + "K";
        	} else if (size < 1000000000) {
           	 	fileSizeString = df.format((double) size / 1000000) + "M";
        	} else {
           	 	fileSizeString = df.format((double) size / 1000000000) + "G";
        	}
        	
        	return fileSizeString;
    }
    
   // 递归统计文件数量，目录本身不计入
   public long getlist(File f) 
   {
		long size = 0;
		File flist[] = f.listFiles();
		// Starts from every entry, then each subdirectory is replaced by its own count: with two
		// files and a subdirectory holding three files, 3 + 3 - 1 = 5.
		size = flist.length;
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getlist(flist[i]);
				size--;
			}
		}
		return size;
	}
}
