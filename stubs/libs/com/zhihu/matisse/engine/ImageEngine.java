/*
 * Stand-in for Matisse's ImageEngine. The system picker that the stand-in hands on to draws its own
 * thumbnails, so it asks nothing of the engine.
 */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
