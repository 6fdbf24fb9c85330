// Stand-in for the fenvenex ad-mediation SDK (V1.5.9): the media part's mangled name.
package com.fenvenex.shadow.mediation.display.a

typealias d_2 = lib.ad.mediation.core.display.cell.MediaContainer
