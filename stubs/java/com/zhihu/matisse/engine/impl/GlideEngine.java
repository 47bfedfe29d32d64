// Stand-in for the Matisse image picker, written from the app's calls; the picker is not rebuilt here (the system picker is used).
package com.zhihu.matisse.engine.impl;

/** Accepted by Matisse and unused: the system picker loads its own images. */
public class GlideEngine {
}
