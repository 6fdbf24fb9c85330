// Stand-in for the Kuaishou ad SDK (closed, not served): a report action; keeps its action id and template.
package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.model.AdTemplate;

public class ReportAction {
    private final long actionType;
    private final AdTemplate adTemplate;

    public ReportAction(long actionType, AdTemplate adTemplate) {
        this.actionType = actionType;
        this.adTemplate = adTemplate;
    }
}
