// Stand-in for the Fortumo payment library's model (mp.lib.model, not served by any registry): a billing
// service and the price quotes it offers.
package mp.lib.model;

import java.util.ArrayList;
import java.util.List;

public class ServiceInfo {

    private final String serviceId;
    private final String serviceName;
    private final String appId;
    private final int type;
    private final List<ServiceQuote> quotes;

    public ServiceInfo(String serviceId, String serviceName, String appId, int type, List<ServiceQuote> quotes) {
        this.serviceId = serviceId;
        this.serviceName = serviceName;
        this.appId = appId;
        this.type = type;
        this.quotes = new ArrayList<>(quotes);
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getAppId() {
        return appId;
    }

    public int getType() {
        return type;
    }

    public ServiceQuote getQuote(int index) {
        return quotes.get(index);
    }
}
