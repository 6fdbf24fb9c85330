// Stand-in for the Kuaishou ad SDK (closed, not served): ad template model (empty; no ads are served).
package com.kwad.sdk.core.response.model;

public class AdTemplate {
}
