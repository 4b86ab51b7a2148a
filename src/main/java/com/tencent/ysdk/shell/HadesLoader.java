package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Context;

import com.tencent.ysdk.hadeslib.HadesManager;
import com.tencent.ysdk.shell.framework.YSDKCore;

import java.io.File;
import java.net.URL;
import java.util.Map;

public class HadesLoader
{
    public HadesLoader(String url, String fileName, String key)
    {
        initHades(url, fileName, key);
    }

    // Writes the transformed library next to the source file with a "D" suffix
    private File prepareLibraryFile(File file, String key)
    {
        FileTransformer transformer = new FileTransformer();
        File outputFile = new File(file.getAbsolutePath() + "D");
        if (outputFile.exists()) {
            outputFile.delete();
        }
        if (!transformer.transform(2, file, outputFile, key)) {
            return null;
        }
        return outputFile;
    }

    public static void sendEvent(String event, int errCode, String errType, Map params)
    {
        Logger2.debug("Hades", event + ":" + errType);
        EventReporter.reportLoginEvent(event, errCode, errType, params);
    }

    private void initHades(String url, String fileName, final String key)
    {
        Logger2.debug("Hades", "init");

        try {
            String hadesPath = getContext().getApplicationInfo().dataDir;
            final String libPath = hadesPath + "/" + fileName;
            final File hadesFile = new File(libPath);
            if (!hadesFile.exists()) {
                URL libUrl = new URL(url);
                final DownloadManager manager = DownloadManager.getInstance();
                manager.addListener(new DownloadManager.DownloadListener()
                {
                    @Override
                    public void onDownloadComplete(DownloadManager.DownloadResult result)
                    {
                        if ((result.filePath.equals(libPath)) || (hadesFile.exists()))
                        {
                            loadLibrary(hadesFile, key);
                            manager.removeListener(this);
                        }
                    }

                    @Override
                    public void onDownloadError(DownloadManager.DownloadResult result) {}
                });
                manager.download(libUrl, libPath, fileName);
            }
            else
            {
                loadLibrary(hadesFile, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadLibrary(File file, String key)
    {
        HadesManager.getInstance().setContext(getActivity());
        file = prepareLibraryFile(file, key);
        if (file != null) {
            HadesManager.getInstance().load(file.getAbsolutePath(), key);
        }
    }

    public Activity getActivity()
    {
        return YSDKCore.getInstance().getCurrentActivity();
    }

    public Context getContext()
    {
        return YSDKCore.getInstance().getAppContext();
    }
}
