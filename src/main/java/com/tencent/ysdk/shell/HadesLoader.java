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
    public HadesLoader(String paramString1, String paramString2, String paramString3)
    {
        initHades(paramString1, paramString2, paramString3);
    }

    // Writes the transformed library next to the source file with a "D" suffix
    private File prepareLibraryFile(File paramFile, String paramString)
    {
        FileTransformer localFileTransformer = new FileTransformer();
        File outputFile = new File(paramFile.getAbsolutePath() + "D");
        if (outputFile.exists()) {
            outputFile.delete();
        }
        if (!localFileTransformer.transform(2, paramFile, outputFile, paramString)) {
            return null;
        }
        return outputFile;
    }

    public static void sendEvent(String paramString1, int paramInt, String paramString2, Map paramMap)
    {
        Logger2.debug("Hades", paramString1 + ":" + paramString2);
        EventReporter.reportLoginEvent(paramString1, paramInt, paramString2, paramMap);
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
                    public void onDownloadComplete(DownloadManager.DownloadResult paramAnonymousDownloadResult)
                    {
                        if ((paramAnonymousDownloadResult.filePath.equals(libPath)) || (hadesFile.exists()))
                        {
                            loadLibrary(hadesFile, key);
                            manager.removeListener(this);
                        }
                    }

                    @Override
                    public void onDownloadError(DownloadManager.DownloadResult paramAnonymousDownloadResult) {}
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

    private void loadLibrary(File paramFile, String paramString)
    {
        HadesManager.getInstance().setContext(getActivity());
        paramFile = prepareLibraryFile(paramFile, paramString);
        if (paramFile != null) {
            HadesManager.getInstance().load(paramFile.getAbsolutePath(), paramString);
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
