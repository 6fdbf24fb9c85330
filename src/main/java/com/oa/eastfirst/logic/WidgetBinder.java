/*
 * Handed to clients that bind the widget service, so they can reach its WidgetService instance
 * directly.
 */
package com.oa.eastfirst.logic;

import android.os.Binder;

class WidgetBinder extends Binder {
    private final WidgetService service;

    WidgetBinder(WidgetService service) {
        this.service = service;
    }

    public WidgetService getService() {
        return service;
    }
}
