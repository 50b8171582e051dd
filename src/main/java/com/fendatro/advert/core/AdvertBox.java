/*
 * Manages a small cache of downloaded ad videos stored as <hash>.mp4 in the app's internal files
 * directory. save writes a video under its hash, checkAdvert looks one up and refreshes its
 * modified time, delete removes one by hash, and deleteOldestAdvert trims the cache by evicting
 * the file with the oldest modified time. Because checkAdvert touches the timestamp on each hit,
 * eviction favours videos that have not been looked up recently.
 */
package com.fendatro.advert.core;

import android.text.TextUtils;

import com.fendatro.advert.common.ContextHolder;
import com.fendatro.advert.common.data.WzAdParams;
import com.fendatro.sdk.log.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

//广告机
public class AdvertBox {

    //验证广告是否存在
    public boolean checkAdvert(String mVideoUrlHashCode) {
        if (TextUtils.isEmpty(mVideoUrlHashCode)) {
            return false;
        }
        boolean isExist = false;
        File file = new File("" + ContextHolder.getContext().getFilesDir());
        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.isDirectory()) {
                    return false;
                }
                // The filter lowercases the path, so X.MP4 is listed, but the loop below also
                // requires a lowercase .mp4 name before comparing.
                return pathname.toString().toLowerCase().endsWith(".mp4");
            }
        });
        if (files == null) {
            return false;
        }
        for (File f : files) {
            if (f.isFile()) {
                if (f.getName().endsWith(".mp4")) {
                    // The hash is the name before the first dot, so a.b.mp4 is compared as a.
                    String hashcodeFile = f.getName().split("\\.")[0];
                    if (hashcodeFile.equals(mVideoUrlHashCode)) {
                        // Refreshing the modified time on a hit keeps this file from being picked
                        // by deleteOldestAdvert.
                        f.setLastModified(System.currentTimeMillis());
                        isExist = true;
                        break;
                    }
                }
            }
        }
        return isExist;
    }

    //删除最老一个
    public void deleteOldestAdvert() {
        File file = new File("" + ContextHolder.getContext().getFilesDir());
        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.isDirectory()) {
                    return false;
                }
                return pathname.toString().toLowerCase().endsWith(".mp4");
            }
        });
        if (files == null) {
            return;
        }
        // Runs only with six or more files and deletes a single file per call, so seven files drop
        // to six, not to five.
        if (files.length > 5) {
            Log.i("advert cache number >5 ,  delete");
            long timeMin = 0;
            int file_num = 0;
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                long currentTs = f.lastModified();
                // timeMin starts at zero, so the first file's time becomes the baseline while
                // file_num stays 0. For example, times 30, 10, 20 select index 1.
                if (timeMin == 0) {
                    timeMin = currentTs;
                } else {
                    if (currentTs < timeMin) {
                        timeMin = currentTs;
                        file_num = i;
                    }
                }
            }
            File deleteFile = files[file_num];
            deleteFile.delete();
        } else {//缓存个数不多于规定个数，就什么都不做
            Log.i("advert cache number <5 , don't delete");
        }
    }

    /**
     * Returns an empty string on success and the exception message on failure. The input stream is
     * closed here in all cases, so callers hand over ownership of it.
     */
    public String save(WzAdParams params, InputStream in, long fsize) {
        String result = "";
        FileOutputStream out = null;
        byte[] buffer = new byte[1024 * 2];
        File dir = new File("" + ContextHolder.getContext().getFilesDir());
        try {
            File file = new File(dir, params.getVideoHash() + ".mp4");
            // Rejects a hash that would resolve outside the files directory, such as one
            // containing a path separator or "..", by requiring the canonical parent to equal the
            // canonical directory.
            if (!dir.getCanonicalFile().equals(file.getCanonicalFile().getParentFile())) {
                throw new IOException("invalid video file name: " + file.getName());
            }
            out = new FileOutputStream(file);
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            result = "";
        } catch (Exception e) {
            e.printStackTrace();
            result = e.getMessage();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // A failure while closing the output overrides the result, so a fully copied
                    // file can still be reported as failed.
                    result = e.getMessage();
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public boolean delete(String mVideoUrlHashCode) {
        if (TextUtils.isEmpty(mVideoUrlHashCode)) {
            return false;
        }
        boolean deleteSucess = false;
        File file = new File("" + ContextHolder.getContext().getFilesDir());
        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.isDirectory()) {
                    return false;
                }
                return pathname.toString().toLowerCase().endsWith(".mp4");
            }
        });
        for (int i = 0; i < files.length; i++) {
            // The name before the first dot is compared, as in checkAdvert; only the first match is removed.
            if (files[i].getName().split("\\.")[0].equals(mVideoUrlHashCode)) {
                files[i].delete();
                deleteSucess = true;
                Log.i("advert hashcode " + mVideoUrlHashCode + " is not compeleted and bad , delete it");
                break;
            }
        }
        return deleteSucess;
    }
}
