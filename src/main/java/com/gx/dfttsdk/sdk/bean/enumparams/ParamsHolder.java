package com.gx.dfttsdk.sdk.bean.enumparams;

import java.util.HashMap;

/**
 * Request parameters by name.
 */
public class ParamsHolder extends HashMap<String, String> {
}
