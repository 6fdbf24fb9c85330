package com.gx.dfttsdk.news.core.common.infrastructure.bijection;

import com.gx.dfttsdk.sdk.news.common.base.BasePresenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the presenter class created for an activity of the news SDK.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindPresenter {
    Class<? extends BasePresenter> presenter();
}
