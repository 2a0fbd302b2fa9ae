// Stand-in for the Fortumo payment library's model (mp.lib.model, not served by any registry): takes the
// service client's answer, keeps it in ServiceCache and hands it to the fetcher's listener.
package mp.lib.model;

import android.content.Context;

import java.io.IOException;

import mp.lib.DeviceInfo;

public class ServiceFetchCallback {

    private final ServiceFetcher fetcher;
    private final String serviceId;
    private final String appSecret;

    public ServiceFetchCallback(ServiceFetcher fetcher, Context context, String serviceId, String appSecret,
            DeviceInfo.State state) {
        this.fetcher = fetcher;
        this.serviceId = serviceId;
        this.appSecret = appSecret;
    }

    public void onSuccess(ServiceInfo info) {
        ServiceCache.put(serviceId, appSecret, info);
        if (fetcher.listener != null) {
            fetcher.listener.onSuccess(info);
        }
    }

    public void onError(IOException error) {
        if (fetcher.listener != null) {
            fetcher.listener.onError(error);
        }
    }
}
