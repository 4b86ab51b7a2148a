package com.tencent.ysdk.shell;

/**
 * Runs requests to the SDK's server off the calling thread, on ThreadManager's pool. The callers
 * name the one action in several ways; each hands the request to the pool.
 */
public class RequestManager {
    private static volatile RequestManager instance;

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    public void sendRequest(final HttpRequest request) {
        if (request == null) {
            return;
        }
        ThreadManager.getInstance().runOnPool(new Runnable() {
            @Override
            public void run() {
                try {
                    request.execute();
                } catch (Exception e) {
                    Logger2.error("YSDK_REQUEST", e);
                }
            }
        });
    }

    public void send(HttpRequest request) {
        sendRequest(request);
    }

    public void execute(HttpRequest request) {
        sendRequest(request);
    }

    public void submit(HttpRequest request) {
        sendRequest(request);
    }

    public void addRequest(HttpRequest request) {
        sendRequest(request);
    }

    public void addTask(HttpRequest request) {
        sendRequest(request);
    }
}
