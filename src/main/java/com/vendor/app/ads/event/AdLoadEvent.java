package com.vendor.app.ads.event;

/**
 * An ad finished loading.
 */
public class AdLoadEvent {
}
