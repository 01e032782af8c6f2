package com.evlato.puma.push;

import com.igexin.sdk.PushService;

/**
 * The push channel's own service, started through PushManager.initialize and kept alive by
 * LocationService.
 */
public class GetuiPushService extends PushService {
}
