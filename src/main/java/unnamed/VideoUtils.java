package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.autonavi.server.aos.serverkey;

import java.io.File;

/**
 * 视频相关类
 */
public final class VideoUtils {
	/**
	 * Computed once when the class loads, so the directory paths stay fixed for the rest of the
	 * process.
	 */
	private static String rootDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ File.separator
			+ serverkey.getSdRoot() + File.separator;

	public static String videoDir = VideoUtils.rootDir + "video" + File.separator;
	public static String compressDir = VideoUtils.videoDir + "compress" + File.separator;
	public static String thumbDir = VideoUtils.videoDir + "thumb" + File.separator;

	/**
	 * 压缩视频
	 *
	 * @param c
	 * @param src
	 *            原视频路径
	 * @param dest
	 *            视频保存路径
	 * @return 压缩好的文件路径
	 */
	public static String compressVideo(Context c, String src, String dest) {
		if (TextUtils.isEmpty(src)) {
			return null;
		}
		if (!src.startsWith("file://")) {
			File srcFile = new File(src);
			if (!srcFile.exists()) {
				return null;
			}
		} else {
			src = src.substring(7);
			File srcFile = new File(src);
			if (!srcFile.exists()) {
				return null;
			}
		}
		File compressDir = new File(VideoUtils.compressDir);
		if (!compressDir.exists()) {
			compressDir.mkdirs();
		}
		String tempDest = dest;
		if (TextUtils.isEmpty(dest)) {
			// The name is a millisecond timestamp, so two calls in the same millisecond would
			// write to the same file.
			tempDest = VideoUtils.compressDir + System.currentTimeMillis() + ".mp4";
		} else {
			// A given dest must contain '/'; everything before the last one is treated as its
			// folder and created if missing.
			String dirPath = tempDest
					.substring(0, tempDest.lastIndexOf("/"));
			File destDir = new File(dirPath);
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
		}
		try {
			// 压缩参数
			TranscodeTask.TranscodeParams transcodeParams = TranscodeTask.createParams(c);
			transcodeParams.source = new TranscodeTask.FileSource(src);
			transcodeParams.outputPath = tempDest;

			// 获取视频码率信息，码率上限为2000kb/s
			MediaMetadataRetriever r = new MediaMetadataRetriever();
			r.setDataSource(c, Uri.fromFile(new File(src)));
			// If the bitrate metadata is absent, parseInt throws and the catch below turns that
			// into a null result.
			int bitrate = Integer.parseInt(r
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
			// Example: 3,500,000 is cut to 2,000,000, 1,200,000 is kept, and 0 leaves the bitrate
			// TranscodeTask.createParams set.
			if (bitrate > 0) {
				if (bitrate > 2000000) {
					bitrate = 2000000;
				}
				transcodeParams.bitrate = bitrate;
			}
			// Success is judged only by the output file, not by any value transcode returns.
			TranscodeTask.transcode(transcodeParams.context, transcodeParams);
			File destFile = new File(tempDest);
			return (destFile.exists() && destFile.length() > 0) ? tempDest
					: null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取视频播放时长 注意，该方法会阻塞当前线程，请在子线程中调用
	 *
	 * @param c
	 * @param src
	 * @return 播放时长，单位为毫秒
	 */
	public static int getVideoDuration(Context c, String src) {
		MediaMetadataRetriever r = new MediaMetadataRetriever();
		r.setDataSource(c, Uri.fromFile(new File(src)));
		int duration = Integer.parseInt(r
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		return duration;
	}

	/**
	 * 获取视频的第一帧作为缩略图
	 *
	 * @param src
	 *            源视频路径
	 * @param dest
	 *            缩略图输出路径
	 * @param filename
	 *            缩略图命名，不需要带扩展名
	 * @return 缩略图路径，为空表示失败
	 */
	public static String extractThumbnail(String src, String dest,
			String filename) {
		Bitmap thumb = null;
		if (!TextUtils.isEmpty(src)) {
			String filePath = src;
			if (src.startsWith("file://")) {
				filePath = src.substring(7);
			}
			File srcFile = new File(filePath);
			if (srcFile.exists()) {
				MediaMetadataRetriever r = new MediaMetadataRetriever();
				r.setDataSource(filePath);
				// The time is in microseconds, so this asks for the sync frame closest to 1 µs,
				// which is the opening keyframe.
				thumb = r.getFrameAtTime(1,
						MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
			}
		}
		if (thumb == null) {
			return null;
		}
		if (TextUtils.isEmpty(dest)) {
			dest = VideoUtils.thumbDir;
		}
		if (TextUtils.isEmpty(filename)) {
			// Example: "/a/b/clip.mp4" gives "clip"; "/a/b/clip" has no dot after the last slash,
			// so the whole tail "clip" is used.
			int start = src.lastIndexOf("/") + 1;
			int end = src.lastIndexOf(".");
			filename = src.substring(start, end >= start ? end : src.length());
		}
		File thumbDir = new File(dest);
		if (!thumbDir.exists()) {
			thumbDir.mkdirs();
		}
		String savePath = BitmapFileSaver.save(dest, thumb, filename + ".jpg");
		// The bitmap is recycled once it has been saved and must not be used afterwards.
		thumb.recycle();
		File thumbFile = new File(savePath);
		return (thumbFile.exists() && thumbFile.length() > 0) ? savePath
				: null;
	}
}
