package com.tencent.ysdk.shell;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads files over HTTP on ThreadManager's pool and tells every registered listener how each
 * download ended. A download is written to path + ".tmp" and renamed to path when complete.
 */
public class DownloadManager {
    private static volatile DownloadManager instance;
    private final List<DownloadListener> listeners = new ArrayList<DownloadListener>();

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addListener(DownloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    public void download(final URL url, final String path, final String name) {
        download(url, path, name, null);
    }

    /**
     * With an md5, a file whose MD5 differs is deleted and the download counts as failed.
     */
    public void download(final URL url, final String path, final String name, final String md5) {
        ThreadManager.getInstance().runOnPool(new Runnable() {
            @Override
            public void run() {
                DownloadResult result = new DownloadResult(DownloadManager.this, url.toString(), path, name);
                boolean ok = fetch(url, path) && checkMd5(path, md5);
                List<DownloadListener> current;
                synchronized (DownloadManager.this) {
                    current = new ArrayList<DownloadListener>(listeners);
                }
                for (DownloadListener listener : current) {
                    if (ok) {
                        listener.onDownloadComplete(result);
                    } else {
                        listener.onDownloadError(result);
                    }
                }
            }
        });
    }

    private boolean checkMd5(String path, String md5) {
        if (StringUtils.isEmpty(md5)) {
            return true;
        }
        File file = new File(path);
        String actual = Md5Util.fileMd5(file);
        if (md5.equalsIgnoreCase(actual)) {
            return true;
        }
        Logger2.error("YSDK_DOWNLOAD", path + " has MD5 " + actual + ", expected " + md5);
        file.delete();
        return false;
    }

    private boolean fetch(URL url, String path) {
        File tmp = new File(path + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != 200) {
                Logger2.error("YSDK_DOWNLOAD", url + " answered " + connection.getResponseCode());
                return false;
            }
            File dir = tmp.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            in = connection.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            out = null;
            return tmp.renameTo(new File(path));
        } catch (Exception e) {
            Logger2.error("YSDK_DOWNLOAD", "download " + url + " failed: " + e.getMessage());
            return false;
        } finally {
            StreamUtil.closeQuietly(in);
            StreamUtil.closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
            tmp.delete();
        }
    }

    public interface DownloadListener {
        void onDownloadComplete(DownloadResult result);

        void onDownloadError(DownloadResult result);
    }

    public static class DownloadResult {
        public final DownloadManager manager;
        public final String url;
        public final String filePath;
        public final String name;

        DownloadResult(DownloadManager manager, String url, String filePath, String name) {
            this.manager = manager;
            this.url = url;
            this.filePath = filePath;
            this.name = name;
        }
    }
}
