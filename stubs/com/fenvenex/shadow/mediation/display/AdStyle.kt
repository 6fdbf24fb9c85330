// Stand-in for the fenvenex ad-mediation SDK (closed, not served): the display options' names in V1.4.6's ad views.
package com.fenvenex.shadow.mediation.display

typealias AdStyle = a_2
typealias DisplayConfig = a_2
