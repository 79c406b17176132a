/*
 * Loads an AppSkin from a skin JSON file through the asset manager. getDependencies names the
 * texture atlas and a FreeType font asset for each BitmapFont entry whose file ends in .ttf, and
 * records those entries in the fonts list. Once the manager has loaded them, loadSync builds the
 * skin on the atlas, adds overrides and the generated fonts, then reads the JSON. Because the list
 * is a field, loadSync relies on getDependencies having run first for the same file.
 */
package app.assets.fonts;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import app.ui.AppSkin;

public class FontAtlasLoader
        extends AsynchronousAssetLoader<AppSkin, FontAtlasLoader.Parameters>
{
    /**
     * Optional settings; a null atlasPath means the atlas sits beside the skin file with the
     * .atlas extension.
     */
    public static class Parameters
            extends AssetLoaderParameters<AppSkin>
    {
        public final String atlasPath;
        /**
         * Named objects added to the skin before its JSON is read; may be null.
         */
        public final ObjectMap< String, Object > overrides;

        public Parameters() {
            this(null,null);
        }

        public Parameters(String atlasPath,
                          ObjectMap<String, Object> overrides)
        {
            this.atlasPath = atlasPath;
            this.overrides = overrides;
        }
    }

    private Json json = new Json();
    /**
     * Font specs found by the latest getDependencies call, read back by loadSync.
     */
    private Array<FontSpec> fonts = new Array<FontSpec>();

    /** Constructs a new AsynchronousAssetLoader. */
    public FontAtlasLoader (FileHandleResolver resolver)
    {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName,
                                                  FileHandle file,
                                                  Parameters parameter)
    {
        Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
        String atlasName;
        if (parameter != null && parameter.atlasPath != null) {
            atlasName = parameter.atlasPath;
        } else {
            // Derived from the skin path, e.g. ui/skin.json gives ui/skin.atlas.
            atlasName = file.pathWithoutExtension() + ".atlas";
        }

        if (atlasName != null)
            dependencies.add(new AssetDescriptor(atlasName, TextureAtlas.class));

        JsonValue json = new JsonReader().parse(file.read());
        // Fonts are listed under the fully qualified BitmapFont class name, as in the standard
        // scene2d skin format.
        JsonValue fonts = json.get(BitmapFont.class.getName());
        this.fonts.clear();

        for(int i = 0; fonts != null && i < fonts.size; ++i)
        {
            JsonValue v = fonts.get(i);
            String fontFile = v.getString("file", null);
            // Entries without a file key are skipped, as are non-.ttf files below; those are built
            // later by AppSkin's font serializer.
            if (fontFile == null)
                continue;

            FontSpec spec = this.json.readValue(FontSpec.class,
                                                v);

            if (fontFile.endsWith(".ttf"))
            {
                FreetypeFontLoader.FreeTypeFontLoaderParameter param =
                        new FreetypeFontLoader.FreeTypeFontLoaderParameter();
                param.fontFileName = spec.file;
                // The spec read from the entry doubles as the generator settings.
                param.fontParameters = spec;
                // Registered under the entry name plus .ttf, e.g. entry title becomes title.ttf,
                // the name AppSkin's serializer asks the skin for.
                spec.assetName = v.name + ".ttf";
                this.fonts.add(spec);
                dependencies.add(new AssetDescriptor(spec.assetName,
                                          BitmapFont.class,
                                          param));
            }
        }
        return dependencies;
    }

    @Override
    public void loadAsync(AssetManager am,
                          String fileName,
                          FileHandle file,
                          Parameters parameter)
    {
        // Do nothing
    }

    @Override
    public AppSkin loadSync(AssetManager am,
                            String fileName,
                            FileHandle file,
                            Parameters parameter)
    {
        String atlasName;
        ObjectMap<String, Object> overrides = null;

        if (parameter != null)
        {
            atlasName = parameter.atlasPath;
            if (atlasName == null)
                atlasName = file.pathWithoutExtension() + ".atlas";
            overrides = parameter.overrides;
        } else {
            atlasName = file.pathWithoutExtension() + ".atlas";
        }

        TextureAtlas atlas = am.get(atlasName, TextureAtlas.class);
        AppSkin skin = new AppSkin(atlas);
        // Overrides go in before the JSON is read, so they are present when its entries are
        // resolved.
        if (overrides != null)
        {
            for (ObjectMap.Entry<String, Object> entry : overrides.entries())
            {
                skin.add(entry.key, entry.value);
            }
        }

        // Fonts must be in the skin before load, since TTF entries in the JSON are resolved by
        // name to these already generated fonts.
        for(FontSpec spec : this.fonts)
        {
            skin.add(spec.assetName,
                     am.get(spec.assetName, BitmapFont.class));
        }

        skin.load(file);
        return skin;
    }
}
