/*
 * Stand-in for Matisse's ImageEngine (com.zhihu.matisse.engine): the system picker draws its own
 * thumbnails, so the engine has nothing to load.
 */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
