// Stand-in for the Fortumo payment library's model (mp.lib.model, not served by any registry): the service
// infos fetched in this process, used while the device is offline.
package mp.lib.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceCache {

    public static boolean enabled = true;

    private static final Map<String, ServiceInfo> infos = new ConcurrentHashMap<>();

    private ServiceCache() {}

    /** The info last fetched for the service and secret, or null. */
    public static ServiceInfo get(String serviceId, String appSecret) {
        return infos.get(serviceId + "\n" + appSecret);
    }

    static void put(String serviceId, String appSecret, ServiceInfo info) {
        if (info != null) {
            infos.put(serviceId + "\n" + appSecret, info);
        }
    }
}
