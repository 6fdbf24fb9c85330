package com.privovan.shunxin.weather.model

/**
 * The enabled flag is ignored, so true and false have the same effect.
 */
fun AppViewModelToggle(enabled: Boolean) {
    // Intentionally does nothing.
}
