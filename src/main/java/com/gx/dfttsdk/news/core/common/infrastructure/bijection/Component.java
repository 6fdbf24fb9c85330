package com.gx.dfttsdk.news.core.common.infrastructure.bijection;

/**
 * A helper attached to an activity of the news SDK.
 */
public interface Component {
}
