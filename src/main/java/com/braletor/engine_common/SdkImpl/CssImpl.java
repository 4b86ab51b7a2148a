package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.braletor.engine_common.event.ActivityResult;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.listener.ICustomServiceListener;
import com.braletor.engine_common.parameter.CssParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the wrapper of the maker's customer-service SDK (FAQ, tickets and replies), whose
 * servers are not rebuilt: it keeps and logs what it is asked and answers each server call through
 * the app's ICustomServiceListener on its error path. The album that a ticket's picture comes
 * from is the device's: openAlbum opens it, and the chosen picture, copied into the app's cache,
 * is answered by its path.
 */
public class CssImpl extends StandInSdk implements EventBus.EventListener {

    public static final int REQUEST_ALBUM = 7103;

    private static final CssImpl sInstance = new CssImpl();

    private ICustomServiceListener listener;
    private Activity activity;

    public static CssImpl getInstance() {
        return sInstance;
    }

    public void setListener(ICustomServiceListener listener) {
        this.listener = listener;
    }

    public void setConfig(Activity activity, CssParameter parameter) {
        keep("setConfig " + parameter);
    }

    public void showCss(Activity activity) {
        noServer("showCss", "showCss");
    }

    public void getFaqTypeList() {
        noServer("getFaqTypeList", "getFaqTypeList");
    }

    public void faqSearchById(int faqTypeId, int page, int size) {
        noServer("faqSearchById", "faqSearchById " + faqTypeId + " " + page + " " + size);
    }

    public void faqSearchByContent(String content, int page, int size) {
        noServer("faqSearchByContent", "faqSearchByContent " + content + " " + page + " " + size);
    }

    public void faqEvaluate(int faqId, ICustomServiceListener.FaqEvaluation evaluation) {
        noServer("faqEvaluate", "faqEvaluate " + faqId + " " + evaluation);
    }

    public void createTicket(ICustomServiceListener.TicketType ticketType, String content,
                             ICustomServiceListener.ContactType contactType, String contact) {
        noServer("createTicket", "createTicket " + ticketType + " " + content + " " + contactType + " " + contact);
    }

    public void getTicketList(int page, int size) {
        noServer("getTicketList", "getTicketList " + page + " " + size);
    }

    public void getTicketMsgList(int ticketId, int page, int size) {
        noServer("getTicketMsgList", "getTicketMsgList " + ticketId + " " + page + " " + size);
    }

    public void ticketReply(int ticketId, String content) {
        noServer("ticketReply", "ticketReply " + ticketId + " " + content);
    }

    /** Opens the device's album; the activity's result (event -9) brings the chosen picture. */
    public void openAlbum(Activity activity) {
        keep("openAlbum");
        this.activity = activity;
        EventBus.getInstance().register(this);
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), REQUEST_ALBUM);
    }

    public void deleteAlbumWithFile(String filePath) {
        keep("deleteAlbumWithFile " + filePath);
        if (new File(filePath).delete()) {
            onSuccess("deleteAlbumWithFile", filePath);
        } else {
            onFail("deleteAlbumWithFile", -1, "no file " + filePath);
        }
    }

    @Override
    public void onEvent(int event, Object o) {
        if (event != -9 || ((ActivityResult) o).getRequestCode() != REQUEST_ALBUM) {
            return;
        }
        EventBus.getInstance().unregister(this);
        Intent data = ((ActivityResult) o).getData();
        if (((ActivityResult) o).getResultCode() != Activity.RESULT_OK || data == null || data.getData() == null) {
            onFail("openAlbum", -2, "no picture chosen");
            return;
        }
        File file = new File(activity.getCacheDir(), "css_album_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            onSuccess("openAlbum", file.getPath());
        } catch (Exception e) {
            onFail("openAlbum", -1, String.valueOf(e));
        }
    }

    private void noServer(String method, String call) {
        keep(call);
        onFail(method, -1, "CssImpl: no server here for " + call);
    }

    private void onFail(String method, int code, String message) {
        note("onFail " + method + " " + code + " " + message);
        if (listener != null) {
            listener.onFail(method, code, message);
        }
    }

    private void onSuccess(String method, String data) {
        note("onSuccess " + method + " " + data);
        if (listener != null) {
            listener.onSuccess(method, data);
        }
    }

    private void note(String answer) {
        keep(answer + (listener == null ? " (no listener)" : ""));
    }
}
