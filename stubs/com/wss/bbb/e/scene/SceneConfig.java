// Stand-in for the WSS ad SDK's scene module (closed, not served): scene configuration; the builder keeps what it is given.
package com.wss.bbb.e.scene;

public final class SceneConfig {
    final Object activityClickListener;
    final WallpaperListener wallpaperListener;
    final ISceneController sceneController;

    private SceneConfig(Builder b) {
        this.activityClickListener = b.activityClickListener;
        this.wallpaperListener = b.wallpaperListener;
        this.sceneController = b.sceneController;
    }

    public static final class Builder {
        private Object activityClickListener;
        private WallpaperListener wallpaperListener;
        private ISceneController sceneController;

        /** The listener's type is not visible at the call site, so any object is kept. */
        public Builder activityClickListener(Object listener) {
            this.activityClickListener = listener;
            return this;
        }

        public Builder wallpaperListener(WallpaperListener listener) {
            this.wallpaperListener = listener;
            return this;
        }

        public Builder sceneController(ISceneController controller) {
            this.sceneController = controller;
            return this;
        }

        public SceneConfig build() {
            return new SceneConfig(this);
        }
    }
}
