// Stand-in for the fenvenex ad-mediation SDK (closed, not served): the media part as the class V1.4.6's ad views subclass.
package com.fenvenex.shadow.mediation.display.media

abstract class MediaView : com.fenvenex.shadow.mediation.display.a.d_2
