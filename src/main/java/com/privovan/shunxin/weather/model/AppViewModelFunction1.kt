package com.privovan.shunxin.weather.model

/**
 * Takes no arguments and returns Unit, so callers get nothing back to check.
 */
fun AppViewModelFunction1() {
    // Intentionally does nothing.
}
