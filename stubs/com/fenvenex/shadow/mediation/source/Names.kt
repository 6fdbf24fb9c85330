// Stand-in for the fenvenex ad-mediation SDK (V1.5.9): the material's plain names.
package com.fenvenex.shadow.mediation.source

typealias AdSource = c_2
typealias FeedMaterial = c_2
