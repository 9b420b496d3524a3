/*
 * Downloads a game's resource zip, unpacks it into a local cache folder and reports the HTML entry
 * file to a callback. preloadGame is the entry point: it derives the folder from the game name and
 * returns at once if the saved zip URL matches and the folder exists. Otherwise it wipes the whole
 * cache root, downloads on a background thread and unzips. zipUrl, localDir and the callback live
 * in fields that each preloadGame call overwrites, and the callback may fire on the caller's
 * thread or on the download thread.
 */
package com.lorriria.driverlibrary.preload;

import android.content.Context;

import com.lorriria.sdk.util.LogUtil;
import com.lorriria.sdk.util.SPUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PreloadUtil {
    private final String TAG = PreloadUtil.class.getSimpleName();
    /**
     * Root under which every game folder is created; deleteCache removes everything below it, and
     * setPreloadPath changes it for all instances.
     */
    public static String preloadPath = "/sdcard/egretGame/hsjx/";
    private String localDir;
    private String zipUrl;
    private StringBuffer mStringBuffer;
    private PreloadCallback mPreloadCallback;
    private int fileSize;
    private final String ZIP_URL = "zipUrl";
    private boolean isDownloadFinish = false;
    private Context mContext;

    public PreloadUtil(Context mContext) {
        this.mContext = mContext;
    }

    //1、检查是否存在了zip包
    private boolean checkVersionExist(final String url,
                                      final String dir) {
        // Returns true only when the URL recorded after the last successful unzip equals url and
        // the folder still exists.
        String saveZipUrl = SPUtil.getInstance(mContext).getString(ZIP_URL);
        if (url.equals(saveZipUrl) && new File(dir).exists()) {
            LogUtil.i(TAG, "sp:zip已经存在");
            return true;
        }
        return false;
    }

    //2、下载zip包
    private boolean downRes(String urlStr, File localFile) {
        FileOutputStream fos = null;
        InputStream is = null;
        HttpURLConnection con = null;
        // isSuccess turns false only on an exception; a non-200 response writes nothing and still
        // returns true.
        boolean isSuccess = true;
        try {
            URL url = new URL(urlStr);
            con = (HttpURLConnection) url.openConnection();
            fileSize = con.getContentLength();
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = con.getInputStream();
                // Opened in append mode, so bytes are added after any existing content of
                // localFile.
                fos = new FileOutputStream(localFile, true);
                byte[] buffer = new byte[4096];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            }
            if (fileSize == localFile.length()) {
                isDownloadFinish = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
                if (con != null) {
                    con.disconnect();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    //3、下载游戏資源
    private void downloadGameRes(final String url,
                                 final String dir) {
        // The zip is named after the last path segment of url; a URL ending in /res/game.zip is
        // saved as dir + game.zip, so dir must end with a separator.
        final String[] key = url.split("/");
        final String fileName = key[key.length - 1];
        final File file = new File(dir + fileName);
        //缓存判断，判断zip包是否存在
        if (file.exists()) {
            LogUtil.i(TAG, "zip包已经存在");
            // An existing zip is treated as already unpacked and reported as success without
            // unzipping again.
            if (mPreloadCallback != null) {
                //zip包存在 则返回成功（资源加载完毕）获取index.html
                String indexHtml = getIndexHtml(dir);
                mPreloadCallback.downloadFinish(true, "zip包已经存在", indexHtml);
            }
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //3、下载zip包
                if (downRes(url, file)) {
                    //4、下载成功解压缩zip包
                    unzip(file);
                } else {
                    if (mPreloadCallback != null) {
                        mPreloadCallback.downloadFinish(false, "", "error.html");
                    }
                }
            }
        };
        // Download and unzip run on a new thread, so the callback from those steps arrives off the
        // caller's thread.
        new Thread(runnable).start();
    }

    //4、解压缩zip包
    private void unzip(File zipFile) {
        //获取zip包父目录
        String zipDir = zipFile.getParent() + "/";
        //解压zip包
        try (InputStream is = new FileInputStream(zipFile.getAbsolutePath());
             ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is))) {
            ZipEntry ze;

            // Entries are processed in stream order. The first failing entry reports failure and
            // stops the loop, leaving earlier entries on disk.
            while ((ze = zis.getNextEntry()) != null) {
                try {
                    byte[] buffer = new byte[4096];
                    int count = -1;

                    String fileName = ze.getName();
                    // An entry named ../x.js resolves to a path beside zipDir, fails the prefix
                    // check below and is skipped.
                    File file = new File(zipDir + fileName);
                    // 跳过解压后不在目标目录内的条目
                    if (!file.getCanonicalPath().startsWith(new File(zipDir).getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    // 需要创建的是文件夹
                    if (fileName.endsWith("/")) {
                        file.mkdirs();
                        continue;
                    }
                    // 需要创建的是文件
                    File parent = new File(file.getParent());
                    // Parents are created here because a file entry may come before its folder
                    // entry, or without one.
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    //写入文件
                    FileOutputStream fos = new FileOutputStream(file);
                    try (BufferedOutputStream bos = new BufferedOutputStream(fos, 4096)) {
                        while ((count = zis.read(buffer, 0, 4096)) != -1) {
                            bos.write(buffer, 0, count);
                        }
                        bos.flush();
                    }
                } catch (Exception e) {
                    if (mPreloadCallback != null) {
                        mPreloadCallback.downloadFinish(false, e.getMessage(), "error.html");
                    }
                    e.printStackTrace();
                    return;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mPreloadCallback != null) {
                mPreloadCallback.downloadFinish(false, e.getMessage(), "error.html");
            }
            return;
        }

        // The zip URL is recorded only when a callback is set. Because checkVersionExist needs
        // that record, it matches on the next preloadGame only after a reported success. zipUrl
        // and localDir are read from the fields set by preloadGame.
        if (mPreloadCallback != null) {
            SPUtil.getInstance(mContext).putString(ZIP_URL, zipUrl);
            String indexHtml = getIndexHtml(localDir);
            mPreloadCallback.downloadFinish(true, "", indexHtml);
        }
    }

    //获取html文件
    public String getIndexHtml(String dir) {
        // Falls back to index.html. Otherwise it returns the first regular file whose name
        // contains html, in the order listFiles gives, which the platform does not sort.
        String htmlFile = "index.html";
        //获取当前目录下所有文件列表
        File[] listFiles = new File(dir).listFiles();
        //遍历当前目录
        for (File file : listFiles) {
            if (file.isFile() && file.getName().contains("html")) {
                //遍历查找html文件
                htmlFile = file.getName();
                break;
            }
        }
        return htmlFile;
    }

    //根据url生成目录名：去掉文件名，将 :// 替换为 /，将 : 替换为 #0A
    private static String getFileDirByUrl(final String url) {
        return url.substring(0, url.lastIndexOf('/') + 1)
                .replaceFirst("://", "/").replace(":", "#0A");
    }

    //删除目录下缓存文件（在下载zip包之前会清空所有文件，包括zip包）
    public void deleteCache() {
        File file = new File(preloadPath);
        deleteDirWihtFile(file);
    }

    public void deleteDirWihtFile(File dir) {
        // Anything that is not an existing directory is just deleted; directories are emptied
        // depth-first before being removed themselves.
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            dir.delete();
            return;
        }
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete();
            else if (file.isDirectory())
                deleteDirWihtFile(file);
        }
        dir.delete();
    }

    public static void setPreloadPath(String preloadPath) {
        PreloadUtil.preloadPath = preloadPath;
    }

    /**
     * Receives the success flag, a message that may be empty, and the HTML file name to open,
     * which is error.html on every failure path.
     */
    public interface PreloadCallback {
        void downloadFinish(boolean isSuccess, String errMsg,
                            String indexHtml);
    }

    /**
     * 获取资源压缩包并加载
     *
     * @param url      资源地址
     * @param gameName 游戏地址
     */
    public void preloadGame(String url,
                            final String gameName,
                            final PreloadCallback callback) {
        zipUrl = url;
        mPreloadCallback = callback;
        // The folder comes from gameName, not url, so a new zip URL for the same game reuses and
        // rewrites the same folder.
        localDir = preloadPath + getFileDirByUrl(gameName);
        //1 判断当前zip包是否已经下载过
        if (checkVersionExist(url, localDir)) {
            String indexHtml = getIndexHtml(localDir);
            if (mPreloadCallback != null) {
                mPreloadCallback.downloadFinish(true, "已经存在了ZIP包了啊", indexHtml);
            }
            return;
        }

        //如果zip包已经存在，则返回成功；不存在，则删除缓存；
        deleteCache();
        // deleteCache above removes the whole preload root, including other games' folders, so the
        // folder must be recreated before downloading.
        File file = new File(localDir);
        if (!file.exists()) {
            //创建目录
            file.mkdirs();
        }

        //2、下载zip包
        downloadGameRes(url, localDir);
    }

    //遍历目录下面所有文件
    public StringBuffer loopDir(String path) {
        File file = new File(path);
        mStringBuffer = new StringBuffer();
        loopDir(file);
        return mStringBuffer;
    }

    private void loopDir(File file) {
        if (mStringBuffer == null) {
            mStringBuffer = new StringBuffer();
        }
        File[] files = null;
        if (file != null && file.exists() && file.isDirectory()) {
            files = file.listFiles();
        } else {
            return;
        }
        for (File f : files) {
            if (f.isFile()) {
                // is file
                mStringBuffer.append(f.getName() + "\n");
            } else if (f.isDirectory()) {
                // is dir
                loopDir(f);
            }
        }
        // The directory's own name is appended after its contents, so a directory d holding file f
        // gives f then d.
        mStringBuffer.append(file.getName() + "\n");
    }
}
