/*
 * Obtains ServiceInfo for a service id and app secret and hands the result or an error to one
 * FetchCallback. It stops early with an error when airplane mode is on. It answers from
 * ServiceCache when caching is enabled and the device, not an emulator, has a SIM but no
 * connection. Otherwise it starts a ServiceClient fetch with the current device state.
 */
package mp.lib.model;

import android.content.Context;

import java.io.IOException;

import mp.lib.DeviceInfo;
import mp.lib.Logger;
import mp.lib.ResponseException;
import mp.lib.ServiceClient;

public class ServiceFetcher implements ServiceFetchHandler {

  FetchCallback listener;

  public ServiceFetcher() {
  }

  @Override
  public void setListener(FetchCallback listener) {
    this.listener = listener;
  }

  @Override
  public void fetchServices(Context context, String serviceId, String appSecret) {
    // A listener must be set first; without one the call only logs and returns.
    if (this.listener == null) {
      Logger.LOG.error("ServiceFetcher without listener!");
      return;
    }

    if (DeviceInfo.isAirplaneModeOn(context)) {
      listener.onError(new ResponseException(true, -72, "Airplane mode is enabled."));
      return;
    }

    // Service info is taken from the local source instead of being fetched
    if (ServiceCache.enabled && !DeviceInfo.isConnected(context) && DeviceInfo.hasSimCard(context) && !DeviceInfo.isEmulator()) {
      listener.onSuccess(ServiceCache.get(serviceId, appSecret));
      return;
    }
    DeviceInfo.State state = DeviceInfo.getState(context);
    ServiceClient fetcher = new ServiceClient(context);
    fetcher.fetch(new ServiceFetchCallback(this, context, serviceId, appSecret, state), serviceId, appSecret, state);
  }

  public static interface FetchCallback {

    void onError(IOException exception);

    void onSuccess(ServiceInfo info);
  }
}
