// Stand-in for the fenvenex ad-mediation SDK (V1.5.9): the display options' plain name.
package com.fenvenex.shadow.mediation.display

typealias DisplayOptions = a_2
