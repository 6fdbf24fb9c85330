// Stand-in for the fenvenex ad-mediation SDK (closed, not served): the material's name in V1.4.6's ad views.
package com.fenvenex.shadow.mediation.source

typealias FeedAd = c_2
