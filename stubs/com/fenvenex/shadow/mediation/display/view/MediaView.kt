// Stand-in for the fenvenex ad-mediation SDK (V1.5.9): the media part's plain name.
package com.fenvenex.shadow.mediation.display.view

typealias MediaView = lib.ad.mediation.core.display.cell.MediaContainer
