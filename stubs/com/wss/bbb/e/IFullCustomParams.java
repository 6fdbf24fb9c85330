// Stand-in for the WSS ad-mediation SDK (closed, not served): the cache-first query on custom parameters.
package com.wss.bbb.e;

public interface IFullCustomParams {
    boolean isUseCacheFirst(String type, String gametype);
}
