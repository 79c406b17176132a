/*
 * Caches skin drawables by name, and returns a shared "unknown" drawable for names that are empty
 * or that the skin lacks. A missing name is stored in the cache against the fallback, so only its
 * first lookup reaches the skin.
 */
package com.synefen.onet.profile;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.ObjectMap;
import com.synefen.onet.Onet;
import com.synefen.onet.text.StringUtils;

public class DrawableCache {

    private ObjectMap<String, Drawable> cache;
    private Drawable fallbackDrawable;
    private final Onet onet;

    public DrawableCache(Onet onet) {
        cache = new ObjectMap<>();
        this.onet = onet;
    }


    /**
     * Null or empty names are treated as "unknown"; the skin must contain "unknown", because the
     * fallback lookup is outside the try block.
     */
    public Drawable getDrawable(String name) {


        if (StringUtils.isEmpty(name))
            name = "unknown";

        Drawable drawable = cache.get(name, null);
        if (drawable == null) {
            try {
                // Skin.getDrawable throws when no resource has that name; the catch turns this
                // into the fallback case.
                drawable = onet.skin.getDrawable(name);
            } catch (Exception e) {
                drawable = null;
            }

            if (drawable == null) {
                if (fallbackDrawable == null)
                    fallbackDrawable = onet.skin.getDrawable("unknown");

                drawable = fallbackDrawable;

            }
            cache.put(name, drawable);
        }

        return drawable;

    }
}
