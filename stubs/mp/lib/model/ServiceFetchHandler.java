// Stand-in for the Fortumo payment library's model (mp.lib.model, not served by any registry): fetches the
// service info of a service id and hands it to its listener.
package mp.lib.model;

import android.content.Context;

public interface ServiceFetchHandler {

    void setListener(ServiceFetcher.FetchCallback listener);

    void fetchServices(Context context, String serviceId, String appSecret);
}
