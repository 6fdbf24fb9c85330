// Stand-in for the fenvenex ad-mediation SDK (closed, not served): the media part's interface name in V1.4.6's ad views.
package com.fenvenex.shadow.mediation.display.api

typealias IMediaView = com.fenvenex.shadow.mediation.display.a.d_2
