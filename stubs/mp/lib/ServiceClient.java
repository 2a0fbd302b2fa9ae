// Stand-in for the Fortumo payment library's service client (mp.lib, not served by any registry). There
// is no billing service to ask, so it answers on a worker thread with the service as the request names it
// (its id as name, the in-app secret as app id) and no price quotes: nothing can be bought through it.
package mp.lib;

import android.content.Context;

import java.util.Collections;

import mp.lib.model.ServiceFetchCallback;
import mp.lib.model.ServiceInfo;
import mp.lib.model.ServiceQuote;

public class ServiceClient {

    public ServiceClient(Context context) {
    }

    public void fetch(ServiceFetchCallback callback, String serviceId, String appSecret, DeviceInfo.State state) {
        new Thread(() -> {
            if (state != null && !state.connected) {
                callback.onError(new ResponseException(true, -1, "No network connection."));
                return;
            }
            callback.onSuccess(new ServiceInfo(serviceId, serviceId, appSecret, 0,
                    Collections.<ServiceQuote>emptyList()));
        }, "mp-service-fetch").start();
    }
}
