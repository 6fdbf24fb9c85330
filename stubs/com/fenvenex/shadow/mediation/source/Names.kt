// Stand-in for the fenvenex ad-mediation SDK (V1.5.9): the material's mangled and plain names.
package com.fenvenex.shadow.mediation.source

import lib.ad.mediation.core.material.AdContent

typealias c_2 = AdContent
typealias AdSource = AdContent
typealias FeedMaterial = AdContent
