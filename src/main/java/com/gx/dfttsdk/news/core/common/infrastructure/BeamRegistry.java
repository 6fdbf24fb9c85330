/*
 * Two static slots hold one PresenterFactory and one ComponentFactory for the whole process. The
 * setters fill them, a later call replaces the earlier factory, and null is stored as given.
 */
package com.gx.dfttsdk.news.core.common.infrastructure;

import com.gx.dfttsdk.news.core.common.infrastructure.bijection.ComponentFactory;
import com.gx.dfttsdk.news.core.common.infrastructure.expansion.delegate.PresenterFactory;

/**
 * The factories the SDK's activities take their presenter and component from.
 */
public class BeamRegistry {
    private static PresenterFactory presenterFactory;
    private static ComponentFactory componentFactory;

    public static void setPresenterFactory(PresenterFactory factory) {
        presenterFactory = factory;
    }

    public static void setComponentFactory(ComponentFactory factory) {
        componentFactory = factory;
    }
}
