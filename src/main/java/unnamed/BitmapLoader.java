/*
 * Static helpers for AJX resources: loading bitmaps by path, checking and validating bundle
 * directories against bundle_info.json, and reading and writing text files. loadBitmap resolves a
 * scheme-less path against the directory of the context's JS file, looks up the patch index of the
 * path's bundle, and passes both to loadLocalBitmap. isBundleDirValid combines readFileText and
 * parseBundleFileNames to compare a directory's .ajx files with the names listed in its JSON.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.FileUtil;
import com.autonavi.minimap.ajx3.util.ImageSizeUtils;
import com.autonavi.minimap.ajx3.util.PathUtils;
import com.autonavi.utils.io.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BitmapLoader
{
    private static final int schemeSeparatorLength = "://".length();
    /**
     * startOffset and endOffset are used by trimBundleFileName: skip the prefix plus one more
     * character, then drop the last four characters.
     */
    private static final int startOffset = 1;
    private static final int endOffset = 4;
    public static boolean debugMode = false;

    /**
     * When VersionInfo.enabled is set and the size-specific file under the external "js/"
     * directory exists, that file's decode result is returned, even if it is null, and the
     * AjxFileInfo lookup below is not tried. Otherwise the bytes come from AjxFileInfo.
     */
    private static Bitmap loadLocalBitmap(Context context, String path, int patchIndex)
    {
        Bitmap bitmap = null;

        if (VersionInfo.enabled) {
            String external = FileUtil.getAbsolutePath(FileUtil.getExternalFilesDir(context), "js/" + PathUtils.getNoSchemeUrl(path));
            String imagePathBySize = ImageSizeUtils.getImagePathBySize(external, ImageSizeUtils.getSizeNameInFile(context, external));

            File file = new File(imagePathBySize);
            if (file.exists()) {

                FileInputStream inputStream = null;

                try {
                    inputStream = new FileInputStream(file);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    IOUtil.closeQuietly(inputStream);
                }
                return bitmap;
            }
        }

        if (TextUtils.isEmpty(path)) {
            path = null;
        } else {
            String schemePrefix = Uri.parse(path).getScheme();
            if (!TextUtils.isEmpty(schemePrefix)) {
                path = path.substring(schemeSeparatorLength + schemePrefix.length());
            }
        }
        // The size-specific variant name is looked up with the same patchIndex that is used to
        // read the bytes. If no data is found, the method returns null.
        byte[] data = AjxFileInfo.getFileDataByPath(ImageSizeUtils.getImagePathBySize(path, ImageSizeUtils.getSizeNameFromAjxFile(context.getApplicationContext(), path, patchIndex)), patchIndex);
        if (data != null) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return bitmap;
    }

    /**
     * Example: for jsPath "pages/home/index.js", dirPath is "pages/home/". If jsPath has no '/',
     * lastIndexOf returns -1, so dirPath is "". Paths that carry a scheme are not rewritten.
     */
    public static Bitmap loadBitmap(IAjxContext context, String path)
    {
        String scheme = Uri.parse(path).getScheme();
        String jsPath = context.getJsPath();
        if (TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(jsPath)) {
            String dirPath = jsPath.substring(0, jsPath.lastIndexOf("/") + 1);
            path = PathUtils.processPath(dirPath, path);
        }

        String bundleName = AjxFileInfo.getBundleName(path);
        return loadLocalBitmap(context.getNativeContext(), path, context.getPatchIndex(bundleName));
    }

    public static Bitmap load(IAjxContext context, String path) {
        return loadBitmap(context, path);
    }

    /*
       检查目标文件夹是否包含 AJX 资源包

       @param dirPath 目标文件夹
       @return true:该目录下包含 ajx 的资源包，false:非法的目录
    */
    public static boolean containsAjxBundle(String dirPath)
    {
        boolean isContained = false;
        File dir = new File(dirPath);
        File[] files = dir.listFiles();

        // A missing path, or one that is not a directory, makes listFiles return null, and the
        // method returns false.
        if(files == null) return isContained;
        if(files != null && files.length != 0)
        for(File file : files){
            if(!file.isFile()){
                String[] fileNames = file.list(new FilenameFilter(){
                    public final boolean accept(File dir , String name){
                        return name.endsWith(".ajx");
                    }
                });

                if(fileNames != null && fileNames.length > 0){
                   isContained = true;
                }

                return isContained;
            } else {
                if(file.getName().endsWith(".json")){
                    continue;
                } else {
                   return file.getName().endsWith(".ajx");
                }
            }
        }

        return isContained;
    }

    /**
     * Example: ("home_main.ajx", "home") gives substring(5, 9), which is "main". It returns null
     * if either argument is empty. A name shorter than prefix length + 5 makes substring throw.
     */
    public static String trimBundleFileName(String fileName, String prefix)
    {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(prefix)) {
            return null;
        }
        int length = fileName.length();
        return fileName.substring(startOffset + prefix.length(), length - endOffset);
    }

    /**
     * Runs AjxBundleManager.check() and returns false in every case.
     */
    public static boolean clearAjxCache()
    {
        Context context = AMapAppGlobal.getApplication();
        String dirName = FeatureFlags.getBundleDirName();
        new File(context.getFilesDir(), dirName);
        AjxBundleManager.check();
        return false;
    }

    /*
        确保目录存在
    */
    public static void ensureDirectory(String path)
    {
        // mkdirs also creates any missing parent directories; its result is not checked.
        File dir = new File(path);
        if(!dir.exists()){
            dir.mkdirs();
        }
    }

    /*
        检查版本号变更
    */
    public static boolean isVersionChanged(String version)
    {
        // Compares the third dot-separated part of version with SdkVersion.buildNumber as
        // integers. Example: "9.20.15" against "15" gives false and against "16" gives true. A
        // version of "0", an empty build number, or fewer than three parts gives false, and
        // non-numeric parts throw NumberFormatException.
        boolean isChanged = false;
        String appCache = SdkVersion.buildNumber;
        if("0".equals(version) || TextUtils.isEmpty(appCache)){
            return false;
        }

        String[] split = version.split("\\.");
        if(split.length > 2){
            isChanged = Integer.parseInt(split[2]) != Integer.parseInt(appCache);
        }

        return isChanged;
    }

    /*
        读文件
        @param filePath 文件路径
        @return 文件内容
    */
    public static String readFileText(String filePath)
    {
        // Any failure, including a missing file, yields "".
        ReentrantReadWriteLock.ReadLock readLock = new ReentrantReadWriteLock().readLock();
        File file = new File(filePath);
        String text = "";
        FileInputStream inputStream = null;

        try{
            readLock.lock();
            if(file.exists()){
                inputStream = new FileInputStream(file);
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                text = new String(buffer , "UTF-8");
            }
        } catch (FileNotFoundException e){
            return text;
        } catch (Exception e){
            return text;
        } finally {
            readLock.unlock();
            com.autonavi.common.tool.IOUtil.closeQuietly(inputStream);
        }

        return text;
    }

    /**
     * filePath must have a parent. The parent directories and the file are created even for empty
     * text. createNewFile leaves an existing file's content as is, so only non-empty text
     * overwrites the file. IOExceptions are printed, not thrown.
     */
    public static void writeFileText(String text , String filePath)
    {
        ReentrantReadWriteLock.WriteLock writeLock = new ReentrantReadWriteLock().writeLock();
        FileOutputStream outputStream = null;

        try{
            writeLock.lock();
            File file = new File(filePath);

            if(!file.getParentFile().exists()){
                file.getParentFile().mkdirs();
            }

            file.createNewFile();
            if(!TextUtils.isEmpty(text)){
                outputStream = new FileOutputStream(file);
                OutputStreamWriter writer = new OutputStreamWriter(outputStream, "UTF-8");
                writer.write(text);
                writer.flush();
                writer.close();
            }
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            writeLock.unlock();
        }
    }

    /*
        判断是否是合法的 Bundle 文件夹
    */
    public static boolean isBundleDirValid(String bundePath)
    {
        // Valid only if the directory and its bundle_info.json exist and the .ajx files present
        // match the listed fileName values in count and membership. Example: files a.ajx and b.ajx
        // against a list of a.ajx and a.ajx give equal counts, but b.ajx is missing from the list,
        // so the result is false. An empty JSON file and a directory with no .ajx files both give
        // size 0, so the result is true.
        boolean isValid = false;
        File dir = new File(bundePath);
        String path = bundePath + "" + "/" + "bundle_info.json";
        File json = new File(path);
        if(!dir.exists() || !json.exists()) return isValid;
        String infoJson = readFileText(path);
        List<String> bundleInfo = parseBundleFileNames(infoJson);
        String[] ajxArr = dir.list(new FilenameFilter(){
            public final boolean accept(File dir, String name) {
                return name.endsWith(".ajx");
            }
        });
        if(ajxArr == null || bundleInfo == null || ajxArr.length != bundleInfo.size()) return isValid;
        for(String ajxName : ajxArr){
            if(!bundleInfo.contains(ajxName)){
                return isValid;
            }
        }

        return true;
    }

    /**
     * Returns bare file names, not full paths. A missing directory gives an empty list.
     */
    public static List<String> listAjxFiles(String packagePath)
    {
        List<String> ajxList = new ArrayList<>();
        File f = new File(packagePath);

        if(!f.exists()){
            return ajxList;
        }

        String[] names = f.list(new FilenameFilter(){
            public final boolean accept(File dir, String name) {
                return name.endsWith(".ajx");
            }
        });
        if (names != null && names.length > 0) {
            ajxList.addAll(Arrays.asList(names));
        }
        return ajxList;
    }

    /**
     * Expects {"bundles":[{"fileName":...},...]}. It returns null when "bundles" is absent, empty,
     * or has length 0, and an empty list for empty input. Each element is read as a string and
     * parsed again as an object, and elements without a non-empty fileName are skipped. A
     * JSONException returns the names collected so far.
     */
    private static List<String> parseBundleFileNames(String json)
    {
        List<String> bundleNames = new ArrayList<>();

        if (TextUtils.isEmpty(json)) {
            return bundleNames;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.has("bundles")) {
                return null;
            }

            String bundles = jsonObject.getString("bundles");
            if (TextUtils.isEmpty(bundles)) {
                return null;
            }
            JSONArray bundlesArray = new JSONArray(bundles);
            int length = bundlesArray.length();
            if (length <= 0) {
                return null;
            }

            for (int i = 0; i < length; i++) {
                String str = bundlesArray.getString(i);
                if (!TextUtils.isEmpty(str)) {
                    JSONObject bundleJsonObject = new JSONObject(str);
                    if (bundleJsonObject.has("fileName")) {
                        String fileName = bundleJsonObject.getString("fileName");
                        if (!TextUtils.isEmpty(fileName)) {
                            bundleNames.add(fileName);
                        }
                    }
                }
            }
            return bundleNames;
        } catch (JSONException e) {
        }
        return bundleNames;
    }
}
