package app.adapter;

import androidx.annotation.NonNull;

import air.svran.utils.android.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Objects;

public abstract class FileUtils {
	
	/**
	 * Returns 0 on success and -5 when any exception happens during the copy. Once dest is
	 * created, both streams are closed on every path. A dest with no parent throws before the try.
	 */
	public static int copyStream(@NonNull FileInputStream fileInputStream, @NonNull File dest, Boolean override) {
		if (!Objects.requireNonNull(dest.getParentFile()).exists()) {
			dest.getParentFile().mkdirs();
			LogUtils.d("CopyFile: 文件夹" + dest.getParentFile() + "创建成功");
		}
		
		if (dest.exists() && override){
			dest.delete();
			LogUtils.d("CopyFile: 文件" + dest.getAbsolutePath() + "删除成功");
		}
		
		try {
			dest.createNewFile();
			LogUtils.d("CopyFile: 文件"+dest.getAbsolutePath() + "创建成功");
			try (FileInputStream input = fileInputStream;
				 FileOutputStream fileOutputStream = new FileOutputStream(dest)) {
				int bytesRead;
				byte[] buffer = new byte[1024];
				while ((bytesRead = input.read(buffer)) > 0) {
					fileOutputStream.write(buffer, 0, bytesRead);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -5;
		}
		return 0;
	}
	
	public static String generateZipName() {
		long current = System.currentTimeMillis();
		String format = TimestampFormatter.formatTime(current);
		// Appends the millisecond remainder without padding. For example, 7 ms adds "7" and 123 ms
		// adds "123".
		return (format + (current % 1000) + ".zip").replaceAll(" ", "-").replaceAll(":","");
	}
}
