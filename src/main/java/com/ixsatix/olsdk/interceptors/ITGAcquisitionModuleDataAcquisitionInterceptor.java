/*
 * Caches the game's role id, role name, server id, server name and game name in TGCache, then
 * calls the intercepted method with no arguments. The caller always receives null.
 */
package com.ixsatix.olsdk.interceptors;

import com.ixsatix.olsdk.util.TGCache;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ITGAcquisitionModuleDataAcquisitionInterceptor implements InvocationHandler {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // At least five non-null arguments are required in this order; a missing one or a null one
        // throws before anything is cached.
        String roleId = args[0].toString();
        String roleName = args[1].toString();
        String serverId = args[2].toString();
        String serverName = args[3].toString();
        String gameName = args[4].toString();

        // Cache the data into local
        TGCache.getInstance().setGameRoleId(roleId);
        TGCache.getInstance().setGameRoleName(roleName);
        TGCache.getInstance().setGameServerId(serverId);
        TGCache.getInstance().setGameServerName(serverName);
        TGCache.getInstance().setGameName(gameName);

        // The intercepted method's result is discarded; only the cached values are the lasting
        // effect.
        method.invoke(proxy);

        return null;
    }

    public static void main(String[] args) { }
}
