// Stand-in for the fenvenex ad-mediation SDK (V1.5.9): the display data's mangled and plain names.
package com.fenvenex.shadow.mediation.display

typealias a_2 = lib.ad.mediation.core.display.AdData
typealias DisplayOptions = lib.ad.mediation.core.display.AdData
