/*
 * Shows a remote image in scene2d Image widgets by trying, in order, the in-memory cache, a copy
 * in local storage, and finally an HTTP GET, with the skin's "avatar" drawable shown as a
 * placeholder meanwhile. Downloads run one at a time: startNextDownload moves the head of queue
 * into current and sends it, and the shared listener handles the reply before starting the next.
 * On a 200 reply the body is written to local storage and the texture is built on the render
 * thread, where waiting images are updated and callbacks run. Requests for a url already queued or
 * running join that request instead of downloading again. Changes to queue and current made by
 * setImageWithCallback and startNextDownload happen while holding the lock on queue.
 */
package com.synefen.onet.image;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.synefen.onet.Logger;
import com.synefen.onet.Onet;
import com.synefen.onet.text.FileNames;
import com.synefen.onet.text.StringUtils;

public class ImageLoader {

    private final Onet game;
    /**
     * Pending downloads, taken from index 0 first; priority requests are inserted at the front.
     * The array also serves as the lock for queue and current.
     */
    private Array<DownloadRequest> queue;
    /**
     * Maps a url to its drawable; only loadTexture adds entries, and nothing here removes them.
     */
    private ObjectMap<String, Drawable> textureCache;
    /**
     * Set when a request is sent and cleared when its reply arrives, while current stays set until
     * startNextDownload replaces it.
     */
    private boolean busy = false;
    private DownloadRequest current = null;
    /**
     * Placeholder from game.skin, fetched on the first setImageWithCallback call, so the skin must
     * hold "avatar" by then.
     */
    private Drawable avatar;

    public ImageLoader(Onet game) {
        this.game = game;

        this.queue = new Array<>();
        this.textureCache = new ObjectMap<>();
    }

    /**
     * One url's download together with every image and callback waiting on it; both lists are
     * created only when first asked for.
     */
    private class DownloadRequest {
        public String url, path;
        private Array<Image> images;
        private Array<Runnable> callbacks;

        public DownloadRequest(String url) {
            this.url = url;
            // Uses the same mapping as the local-file check, so a finished download lands where
            // later calls look with exists().
            this.path = imagePath(url);
        }

        public Array<Runnable> getCallbacks() {
            if (callbacks == null) {
                callbacks = new Array<>();
            }
            return callbacks;
        }

        public Array<Image> getImages() {
            if (images == null) {
                images = new Array<>();
            }
            return images;
        }
    }

    /**
     * All local copies live under "images/", with the file name built from the url by
     * FileNames.toFileName.
     */
    private String imagePath(String url) {
        return "images/" + FileNames.toFileName(url);
    }

    /**
     * Builds the texture with linear filtering for both minifying and magnifying and caches it
     * under the url. Any exception, such as a file that is not an image, gives null and caches
     * nothing, so the caller falls back to downloading. Must run on the render thread.
     */
    private Drawable loadTexture(String url, FileHandle file) {
        try {
            Texture t = new Texture(file);
            Texture.TextureFilter filter = Texture.TextureFilter.Linear;
            t.setFilter(filter, filter);
            TextureRegion region = new TextureRegion(t);
            TextureRegionDrawable drawable = new TextureRegionDrawable(region);
            textureCache.put(url, drawable);
            return drawable;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * One listener serves every request, which works because only one download is in flight and
     * current says which one it is.
     */
    private Net.HttpResponseListener listener = new Net.HttpResponseListener() {

        @Override
        public void cancelled() {
            ImageLoader.this.busy = false;
            startNextDownload();
        }

        @Override
        public void failed(final Throwable t) {
            ImageLoader.this.busy = false;
            startNextDownload();
        }

        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {
            Logger.log("download done");

            // With no current request there is nothing to attach the reply to, so the loader just
            // moves on.
            if (current == null) {
                ImageLoader.this.busy = false;
                startNextDownload();
                return;
            }

            if (httpResponse.getStatus().getStatusCode() == 200) {
                // Creates the images directory if needed and overwrites any older file for this
                // url, since append is false.
                final FileHandle file = Gdx.files.local(current.path);
                file.parent().mkdirs();
                file.write(httpResponse.getResultAsStream(), false);

                ImageLoader.this.busy = false;

                // Captured here because startNextDownload below resets current before the posted
                // runnable gets to run.
                final DownloadRequest request = current;
                // Textures must be created on the render thread.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Drawable drawable = loadTexture(request.url, file);
                        if (drawable != null) {
                            for (Image image : request.getImages()) {
                                image.setDrawable(drawable);
                            }
                            for (Runnable runnable : request.getCallbacks()) {
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }
                        }
                    }
                });
                // The next download starts at once on this thread, while the texture for this one
                // is still waiting on the render thread.
                startNextDownload();
            } else {
                ImageLoader.this.busy = false;
                startNextDownload();
            }

        }
    };

    /**
     * Ends the current download and starts the next queued one. With the queue empty the loader
     * is idle, and the next setImageWithCallback starts it again.
     */
    private void startNextDownload() {
        // Holds the same lock as setImageWithCallback so a caller can't join a request while it is
        // being swapped into current.
        synchronized (queue) {
            current = null;
            if (queue.size > 0) {
                this.busy = true;
                current = queue.removeIndex(0);
                Logger.log("download: " + current.url);
                Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
                request.setUrl(current.url);
                Gdx.net.sendHttpRequest(request, listener);
            }
        }
    }

    /**
     * Plain form: no front-of-queue placement and no callback.
     */
    public void setImage(Image image, String url) {
        setImageWithCallback(image, url, false, null);
    }

    /**
     * The callback runs at once when the url is empty, cached or already on disk, and otherwise
     * later on the render thread after a successful download.
     */
    public void setImageWithCallback(Image image, String url, boolean priority, Runnable callback) {

        if (avatar == null) {
            avatar = game.skin.getDrawable("avatar");
        }
        // The placeholder goes on first so a reused Image never keeps showing a picture from an
        // earlier url.
        image.setDrawable(avatar);

        // An empty url keeps the placeholder for good.
        if (StringUtils.isEmpty(url)) {
            if (callback != null) {
                callback.run();
            }
            return;
        }

        Drawable drawable = textureCache.get(url, null);
        if (drawable != null) {
            image.setDrawable(drawable);
            if (callback != null) {
                callback.run();
            }
            return;
        }

        String path = imagePath(url);
        FileHandle f = Gdx.files.local(path);
        // If the stored file exists but fails to load, control falls through to the download,
        // which then overwrites that file.
        if (f.exists()) {
            drawable = loadTexture(url, f);
            if (drawable != null) {
                image.setDrawable(drawable);
                if (callback != null) {
                    callback.run();
                }
                return;
            }
        }

        synchronized (queue) {
            // Join a queued or running download of the same url, else queue a new one.
            boolean needAdd = true;

            // Only the first queued request with this url is joined.
            for (int i = 0; i < queue.size; i++) {
                DownloadRequest request = queue.get(i);
                if (url.equals(request.url)) {
                    request.getImages().add(image);
                    if (callback != null) {
                        request.getCallbacks().add(callback);
                    }
                    needAdd = false;
                    break;
                }
            }

            // Also joins the download in flight, so a url being fetched is never queued a second
            // time.
            if (current != null && url.equals(current.url)) {
                current.getImages().add(image);
                if (callback != null) {
                    current.getCallbacks().add(callback);
                }
                needAdd = false;
            }

            if (needAdd) {
                DownloadRequest request = new DownloadRequest(url);
                request.getImages().add(image);
                // Priority only puts the request first in line; it does not interrupt the download
                // already running.
                if (priority) {
                    queue.insert(0, request);
                    if (callback != null) {
                        request.getCallbacks().insert(0, callback);
                    }
                } else {
                    queue.add(request);
                    if (callback != null) {
                        request.getCallbacks().add(callback);
                    }
                }
            }

            // A running download will call startNextDownload when it finishes, and current stays set
            // until then, even once busy is cleared. Starting another here would run two at once.
            if (busy || current != null) {
                return;
            }

            // Reached only when idle, so this starts the request just queued, or the head of the
            // queue.
            startNextDownload();
        }
    }

}
