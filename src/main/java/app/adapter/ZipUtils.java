/*
 * Extracts zip archives into a directory and builds zip archives from files and folder trees.
 * unzip walks the entries of a ZipFile, creates directory entries, and streams file entries into
 * outputs opened by createEntryStream. Both of those paths go through requireInside, which rejects
 * any entry that resolves outside the destination. zip wraps the caller's stream in a buffered
 * ZipOutputStream and adds each file recursively through addToZip, naming each entry by its path
 * below the given roots.
 */
package app.adapter;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public abstract class ZipUtils {
    
    private static OutputStream createEntryStream(@NonNull String parentDir, @NonNull ZipEntry entry) throws IOException {
        // ZipFile has already decoded the name (UTF-8), so it is used as it is.
        String entryName = parentDir + File.separator + entry.getName();
        File file = requireInside(new File(parentDir + File.separator), new File(entryName));
        // An existing file is not created again; FileOutputStream then truncates it, so its old
        // contents are overwritten.
        if (!file.exists()) {
            File makeParent = file.getParentFile();
            if (!makeParent.exists()) {
                makeParent.mkdirs();
            }
            file.createNewFile();
        }
        return new FileOutputStream(file);
    }

    /**
     * Both paths are canonicalised first, so ".." segments and symbolic links are resolved before
     * the check. Example: base /d with entry "../x" resolves to /x, which lacks the prefix "/d/",
     * so it throws. The separator is appended so that /d2 does not pass as being inside /d. A
     * target equal to the base itself is accepted.
     */
    private static File requireInside(@NonNull File base, @NonNull File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + target.getPath());
        }
        return target;
    }
    
    //从压缩包中加载资源
    public static void unzip(@NonNull File from, @NonNull String dest, boolean deleteSrc) throws IOException {
        // An IOException from any entry, including a path rejected by requireInside, ends the
        // whole extraction and reaches the caller. The source is then not deleted.
        File destDir = new File(dest);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        try (ZipFile zipFile = new ZipFile(from)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                if (zipEntry.isDirectory()) {
                    String name = zipEntry.getName();
                    // mkdir creates only the last level of a directory entry; file entries create
                    // any missing parents themselves in createEntryStream.
                    requireInside(new File(dest, ""), new File(dest, name)).mkdir();
                    continue;
                }
                try (InputStream inputStream = zipFile.getInputStream(zipEntry);
                     OutputStream stream = createEntryStream(dest, zipEntry)) {
                    byte[] buffer = new byte[1048576];
                    int bytesRead;
                    while (true) {
                        bytesRead = inputStream.read(buffer);
                        // A read that returns 0 or -1 ends the copy of this entry.
                        if (bytesRead <= 0) {
                            break;
                        }
                        stream.write(buffer, 0, bytesRead);
                    }
                }
            }
            // Deletion happens only after every entry has been written, and before the ZipFile is
            // closed.
            if (deleteSrc) {
                from.delete();
            }
        }
    }
    
    private static void addToZip(File from, ZipOutputStream zipOut, @NonNull String parent) throws IOException{
        // Top-level items get their bare name, and children get parent + separator + name, so a
        // folder "a" holding "b.txt" yields the entry "a/b.txt". A parent made only of spaces
        // counts as empty.
        String entryPath = parent + (parent.trim().isEmpty() ? "" : File.separator) + from.getName();
        if(!from.isDirectory()){
            byte[] buffer = new byte[1048576];
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(from),1048576);
            ZipEntry zipEntry = new ZipEntry(entryPath);
            zipOut.putNextEntry(zipEntry);
            while (true){
                int bytesRead = bufferedInputStream.read(buffer);
                if(bytesRead == -1) break;
                zipOut.write(buffer, 0, bytesRead);
            }
            bufferedInputStream.close();
            zipOut.flush();
            zipOut.closeEntry();
            return;
        }
        // Only regular files get entries, so an empty directory adds nothing to the archive.
        File[] files = from.listFiles();
        for (File file : files) {
            addToZip(file,zipOut,entryPath);
        }
    }
    //将文件压缩至压缩包
    public static void zip(Collection from, FileOutputStream to) throws IOException {
        ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(to,1048576));
        // The raw collection is cast, so every element must be a File.
        for (File file : (Collection<File>) from) {
            addToZip(file, zipOutputStream,"");
        }
        // Closing the ZipOutputStream writes the central directory and also closes the caller's
        // stream.
        zipOutputStream.close();
    }
}
